/*
 * Binds VIP card records to list rows and runs card activation. Each row shows the title, creation
 * time and duration. Rows whose isActive is 0 get a clickable "激活" button. A tap asks for
 * confirmation in an EnsureDialog, then calls the activation request. On success the record is
 * marked active in memory and the list is refreshed, so the row redraws as "已激活" without fetching
 * the list again.
 */
package com.cyrevel.wisdom.structure.vipCard;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.List;

public class VipCardAdapter extends BaseAdapter {
    /**
     * This is the list that VIPCardShowDialog passed in. Activation changes records in it
     * directly.
     */
    private List<BaseVipCardData.DataBean.RecordsBean> dataList;
    private Context context;
    /**
     * Created on the first activation, reused for later ones, and shared by every row.
     */
    LoadingDialog loadingDialog;

    public VipCardAdapter(Context context, List<BaseVipCardData.DataBean.RecordsBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Every branch below must therefore reset the listener, tag,
        // background, text and color so nothing carries over from the row's earlier use.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_card, parent, false);
        }
        TextView account = convertView.findViewById(R.id.account),
                time = convertView.findViewById(R.id.time),
                day = convertView.findViewById(R.id.day),
                active = convertView.findViewById(R.id.tv_active);
        BaseVipCardData.DataBean.RecordsBean recordsBean = dataList.get(position);
        account.setText(recordsBean.getTitleText());
        // Keeps only the first 11 characters of the creation time, the date part as the inline
        // note says.
        time.setText(recordsBean.getCreateTime().substring(0, 11));//只显示年月日
        day.setText(recordsBean.getDuration() + "天");
        if (recordsBean.getIsActive() == 0) {//是否激活 0-未激活 1-已激活
            active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the tag set during the latest bind, so a recycled
                    // view acts on its current record.
                    int pos = (int) v.getTag();
                    final BaseVipCardData.DataBean.RecordsBean recordsBeanTemp = dataList.get(pos);
                    active(recordsBeanTemp);
                }
            });
            active.setTag(position);
            active.setBackgroundResource(R.drawable.bg_tv_button_vip_active);
            active.setText("激活");
            active.setTextColor(context.getResources().getColor(R.color.text_color_tv_button_vip_active));
        } else {
            // Removing the listener stops a recycled view that used to belong to an unactivated
            // row from starting another activation.
            active.setOnClickListener(null);
            active.setBackgroundResource(0);
            active.setText("已激活");
            active.setTextColor(context.getResources().getColor(R.color.text_color_tv_button_vip_actived));
            account.setClickable(false);
        }
        return convertView;
    }

    private void active(final BaseVipCardData.DataBean.RecordsBean recordsBeanTemp) {
        // The confirmation text includes the card's duration in days.
        EnsureDialog ensureDialog = new EnsureDialog(context, "是否激活该卡包(期限:" + recordsBeanTemp.getDuration() + "天)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Every button closes the dialog, but only the positive button starts activation.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    requestActive(recordsBeanTemp, recordsBeanTemp.getId());
                }
            }
        });
        ensureDialog.show();
    }

    /**
     * The record is passed along so that a successful response can flip its isActive flag without
     * looking it up again.
     */
    private void requestActive(final BaseVipCardData.DataBean.RecordsBean recordsBeanTemp, int id) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            // Back can close the loading dialog while the request is still running.
            loadingDialog.setCanBackClickDismiss(true);
        }
        loadingDialog.show();
        UserModule userModule = UserModelManger.getInstance().getUserModel();
        String userId = userModule.getUserId();
        RetrofitRequest.getInstance().getUserRetrofit()
                .activeUserCardInfo(userId, id, userModule.getMobile(), userModule.getUserCode())
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        loadingDialog.dismiss();
                        // The record is updated in memory and the list is rebound, so the row
                        // switches to its activated state without a new fetch.
                        recordsBeanTemp.setIsActive(1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // On failure the row stays unactivated and its button can be tapped again.
                        loadingDialog.dismiss();
                    }
                });
    }
}
