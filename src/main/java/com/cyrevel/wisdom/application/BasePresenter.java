package com.cyrevel.wisdom.application;

import com.cyrevel.wisdom.bean.UserModule;

/**
 * Base of the screen presenters: keeps the screen that owns the presenter and the user who was
 * signed in when it was made (a subclass that needs a later login reads it again from
 * WisDomApplication). The screen calls onDestroy when it goes away; subclasses override it to
 * cancel their requests and call super.
 */
public class BasePresenter {

    protected BaseActivity activity;

    protected UserModule userModule;

    public BasePresenter(BaseActivity activity) {
        this.activity = activity;
        this.userModule = WisDomApplication.getInstance().getUserModule();
    }

    public void onDestroy() {
    }
}
