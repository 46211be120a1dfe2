package com.cyrevel.wisdom.presenter;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;

/**
 * Presenter of the login screen. LoginActivity creates it before logging in, but the login itself
 * runs through Retrofit in LoginActivity, which also receives the outcome as LoginEventMessage.
 */
public class LoginPresenter extends BasePresenter {

    public LoginPresenter(BaseActivity activity) {
        super(activity);
    }
}
