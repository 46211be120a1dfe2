/*
 * Lists the logged-in user's VIP cards and shows their total days. initData requests the card list
 * for the current user. showVIPData then adds up each record's duration for the summary line and
 * hands the same record list to VipCardAdapter, which also handles activation.
 */
package com.cyrevel.wisdom.structure.vipCard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.dialog.BaseDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.List;

public class VIPCardShowDialog extends BaseDialog {
    private ListView mLVShowCard;
    private TextView mTVIntroduce;

    public VIPCardShowDialog(@NonNull Context context) {
        super(context, R.layout.dialog_vip_card_show);
        // The list view is looked up right after the layout is set. showVIPData later attaches the
        // adapter to it.
        mLVShowCard = findViewById(R.id.list_view);
    }

    @Override
    protected void initView() {
        super.initView();
        // Both the back button and the root view close the dialog.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTVIntroduce = findViewById(R.id.tv_introduce);
        FontUtils.setFontType(findViewById(R.id.title));
    }

    @Override
    protected void initData() {
        super.initData();
        final UserModule userModel = UserModelManger.getInstance().getUserModel();
        // The request is asynchronous. Success fills the list, and failure only shows the server
        // message as a toast.
        RetrofitRequest.getInstance().getUserRetrofit().getUserCardList(userModel.getUserId(), userModel.getUserId(), userModel.getMobile(), userModel.getUserCode(), 1000).enqueue(new BaseCallback<BaseVipCardData>() {
            @Override
            public void onSuccess(BaseVipCardData baseVipCardData) {

                showVIPData(baseVipCardData);
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Builds the summary from the whole record list, not from the visible rows.
     */
    private void showVIPData(BaseVipCardData baseVipCardData) {
        List<BaseVipCardData.DataBean.RecordsBean> records = baseVipCardData.getData().getRecords();
        int allDay = 0;
        for (int i = 0; i < records.size(); i++) {
            String duration = records.get(i).getDuration();
            // A missing duration counts as 0 days.
            if (TextUtils.isEmpty(duration)) {
                duration = "0";
            }
            // A duration that is not an integer is logged and skipped. Example: durations "30",
            // "", "x" and "7" give 30 + 0 + 0 + 7 = 37 days.
            try {
                int numDay = Integer.parseInt(duration);
                allDay += numDay;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The adapter gets the same list object, so later activation changes made through the
        // adapter act on these records.
        mTVIntroduce.setText("累计获得" + allDay + "天VIP会员权限");
        VipCardAdapter vipCardAdapter = new VipCardAdapter(getContext(), records);
        mLVShowCard.setAdapter(vipCardAdapter);
    }
}
