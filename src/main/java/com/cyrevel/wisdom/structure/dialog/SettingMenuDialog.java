/*
 * Settings menu dialog that builds one row per label and performs that row's action when tapped.
 * The label text doubles as each row's tag and as the key in onClick's switch, so every label must
 * be unique. The share row appears only when PackageUtils.isNormal() holds. Every tap runs its
 * action and then closes the menu; a tap on the background only closes it.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lornevik.update.UpdateManager;
import com.cyrevel.db.SearchRecordBean;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.read.AiliaoShareActivity;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.ModifyPsdAvtivity;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.tencent.xinge.XGPushManger;
import com.cyrevel.wisdom.structure.user.activity.FeedbackActivity;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private PercentRelativeLayout mRootView;
    private ListView mListView;
    /**
     * These finals are initialised with literals, which makes them compile-time constants and lets
     * onClick use them as case labels.
     */
    private final String EYE_PROTECT = "视力保护";
    private final String ABOUT_US = "关于我们";
    private final String SHARE = "分享绘本森林";
    private final String FEED_BACK = "问题反馈";
    private final String EDIT_PASSWORD = "修改密码";
    private final String CHECK_NEW_VERSION = "检查版本";
    private final String QUIT = "退出";
    private List<String> stringList;

    public SettingMenuDialog(@NonNull Activity context) {
        super(context, R.style.dialog2);
        mContext = context;
        mRootView = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.menu, null);
        mRootView.setOnClickListener(view -> dismiss());
        addContentView(mRootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initData();
        initView();
    }

    private void initData() {
        stringList = new ArrayList<>();
        stringList.add(EYE_PROTECT);
        stringList.add(ABOUT_US);
        // The share entry is added only for this check, so row count and order vary between six
        // and seven items.
        if (PackageUtils.isNormal())
            stringList.add(SHARE);
        stringList.add(FEED_BACK);
        stringList.add(EDIT_PASSWORD);
        stringList.add(CHECK_NEW_VERSION);
        stringList.add(QUIT);
    }

    private void initView() {
        LinearLayout contentView = (LinearLayout) mRootView.findViewById(R.id.menu_list);
        for (int i = 0; i < stringList.size(); i++) {

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_menu, null);
            linearLayout.setOnClickListener(this);
            // The tag is the label itself, read back in onClick to pick the action.
            linearLayout.setTag(stringList.get(i));
            TextView textView = (TextView) linearLayout.findViewById(R.id.text);
            textView.setText(stringList.get(i));
            FontUtils.setFontType(textView);
            contentView.addView(linearLayout);
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // An unmatched tag runs no case but still dismisses below.
        switch (tag) {
            // Reads the same "eyeProtectTime" key that EyeProtectDialog writes, with "0" when
            // nothing is saved, and passes the parsed index in.
            case EYE_PROTECT:
                //视力保护
                String eyeProtectTime = UserSharedPreferences.getString(mContext, "eyeProtectTime", "0");
                new EyeProtectDialog(mContext,Integer.parseInt(eyeProtectTime)).show();
                break;
            case ABOUT_US:
                //关于我们
                AboutMeDialog aboutMeDialog = new AboutMeDialog(mContext);
                aboutMeDialog.show();
                break;
            // intent declared here is reused by the EDIT_PASSWORD case, since the switch is one
            // scope.
            case SHARE:
                //分享绘本森林
                Intent intent = new Intent(mContext, AiliaoShareActivity.class);
                intent.putExtra("shareBean", new ShareBean(0));
                mContext.startActivity(intent);
                break;
            case FEED_BACK:
                //问题反馈
                Intent fintent = new Intent(mContext, FeedbackActivity.class);
                mContext.startActivity(fintent);
                break;
            case EDIT_PASSWORD:
                //修改密码
                intent = new Intent(mContext, ModifyPsdAvtivity.class);
                mContext.startActivity(intent);
                break;
            case CHECK_NEW_VERSION:
                //检查版本
                UpdateManager.getInstance().checkVersion(mContext, PackageUtils.getPackageName(), true, null);
                break;
            case QUIT:
                //退出
                quit();
                break;
        }
        // Closes the menu after every action, including after quit has finished the host activity.
        dismiss();
    }

    /**
     * Logout order: clear the account, delete cached search records, unregister push, drop the
     * user module, then open login and finish the host activity so it is left behind.
     */
    private void quit() {
        UserAccountManage.exitUserAccount(mContext);
        // Failures here are printed and ignored so logout still completes. unRegister runs even if
        // deleteAll throws.
        try {
            WisDomApplication.getInstance().getCacheDbUtils().deleteAll(SearchRecordBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            XGPushManger.getInstance().unRegister(getContext());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        WisDomApplication.getInstance().setUserModule(null);
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
        mContext.finish();
    }
}
