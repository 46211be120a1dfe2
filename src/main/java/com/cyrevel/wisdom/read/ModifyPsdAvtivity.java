/*
 * Validates a password-change form and forwards it to QueryUserinfoPresenter, closing itself when
 * the background is tapped or when a UserInfoEvent arrives. onCreate binds the views through
 * ButterKnife, registers with the default EventBus and builds the presenter. Clicks on the button
 * or the background go through onClick to onViewClick. The bus registration made in onCreate is
 * released in onDestroy, so the two calls must stay paired.
 */
package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.event.UserInfoEvent;
import com.cyrevel.wisdom.presenter.QueryUserinfoPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPsdAvtivity extends BaseActivity {
    @BindView(R.id.modify_psd_old)
    EditText modifyPsdOld;
    @BindView(R.id.modify_psd_new)
    EditText modifyPsdNew;
    @BindView(R.id.modify_psd_sure)
    EditText modifyPsdSure;
    @BindView(R.id.modify_psd_btn)
    Button modifyPsdBtn;
    @BindView(R.id.modify_psd_bg)
    FrameLayout modifyPsdBg;

    private QueryUserinfoPresenter queryUserinfoPresenter;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psd_avtivity);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        queryUserinfoPresenter = new QueryUserinfoPresenter(this);

        // Turning focusability off drops any focus the fields hold at start, and the next three
        // calls make them focusable by touch again.
        modifyPsdOld.setFocusable(false);
        modifyPsdNew.setFocusable(false);
        modifyPsdSure.setFocusable(false);

        modifyPsdOld.setFocusableInTouchMode(true);
        modifyPsdNew.setFocusableInTouchMode(true);
        modifyPsdSure.setFocusableInTouchMode(true);
    }

    @OnClick({R.id.modify_psd_btn, R.id.modify_psd_bg})
    public void onClick(View view) {
        onViewClick(view);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.modify_psd_bg:
                finish();
                break;
            case R.id.modify_psd_btn:
                modifyPsd();
                break;
        }
    }

    //修改密码网络请求
    private void modifyPsd() {

        // newPsdConfirmString holds the new-password field and passwordString holds the
        // confirmation field; all three values are taken untrimmed.
        String newPsdConfirmString = modifyPsdNew.getText().toString();
        String passwordString = modifyPsdSure.getText().toString();
        String nowpasswordString = modifyPsdOld.getText().toString();

        if (TextUtils.isEmpty(nowpasswordString)) {
            CommonUtils.showShortToast(ModifyPsdAvtivity.this, "请输入原密码");
        } else if (!TextUtils.isEmpty(newPsdConfirmString) && !TextUtils.isEmpty(passwordString)) {
            if (!TextUtils.equals(newPsdConfirmString, passwordString)) {
                CommonUtils.showShortToast(ModifyPsdAvtivity.this, "两次输入的密码不符");
            } else if (newPsdConfirmString.length() < 6 || newPsdConfirmString.length() > 20) {
                CommonUtils.showShortToast(ModifyPsdAvtivity.this, "密码长度应为6-20位");
            } else {
                // Only a fully validated form reaches the presenter, which gets the user id and
                // type from the BaseActivity user module.
                queryUserinfoPresenter.modifyUserPsd(getUserModule().getUserId(), nowpasswordString, newPsdConfirmString,getUserModule().getUserType());
            }
        } else {
            // Reached when either new field is empty, even if the other holds text.
            CommonUtils.showShortToast(ModifyPsdAvtivity.this, "请输入新密码");
        }

    }

    /**
     * Any UserInfoEvent posted on the default bus while registered closes this screen, on the main
     * thread, at priority 998.
     */
    @Subscribe(priority = 998, threadMode = ThreadMode.MAIN)
    public void userInfoEvent(UserInfoEvent userInfoEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
