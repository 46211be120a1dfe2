package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.UserModule;

/**
 * Result of refreshing the user's data from the server.
 */
public interface OnUpdateUserDataListener {
    void onUpdate(UserModule userModule);

    void onUpdateError(String error);
}
