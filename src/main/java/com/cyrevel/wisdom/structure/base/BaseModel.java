package com.cyrevel.wisdom.structure.base;

import com.cyrevel.wisdom.structure.user.UserModelManger;

/**
 * Base of the structure models, with what their requests need from the signed-in user.
 */
public class BaseModel {

    /**
     * Id of the current user, as kept by UserModelManger.
     */
    protected String getUserId() {
        return UserModelManger.getInstance().getUserId();
    }
}
