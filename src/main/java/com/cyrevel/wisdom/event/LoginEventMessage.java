/*
 * Carries the outcome of a login as an event. The code is set only by the public constructor and
 * is carried through a Parcel as a single int.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a login attempt: loginType 0 is a successful login, -1 a failure (for example no
 * network).
 */
public class LoginEventMessage implements Parcelable {
    private int loginType = -1;

    public LoginEventMessage(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Reads back the one int that writeToParcel wrote, so a parceled event keeps its loginType.
     */
    protected LoginEventMessage(Parcel in) {
        this.loginType = in.readInt();
    }

    public static final Creator<LoginEventMessage> CREATOR = new Creator<LoginEventMessage>() {
        @Override
        public LoginEventMessage createFromParcel(Parcel in) {
            return new LoginEventMessage(in);
        }

        @Override
        public LoginEventMessage[] newArray(int size) {
            return new LoginEventMessage[size];
        }
    };

    /**
     * There is no setter, so receivers see the value chosen at construction.
     */
    public int getLoginType() {
        return loginType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.loginType);
    }
}
