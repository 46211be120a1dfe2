package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Posted when a user information request has finished: what 0 after the user record was
 * reloaded, 1 after a profile or password change or a reload of the teacher's classes.
 */
public class UserInfoEvent implements Parcelable {
    private int what = -1;

    public UserInfoEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    protected UserInfoEvent(Parcel in) {
        // Must mirror writeToParcel, which writes only this int.
        this.what = in.readInt();
    }

    public static final Creator<UserInfoEvent> CREATOR = new Creator<UserInfoEvent>() {
        @Override
        public UserInfoEvent createFromParcel(Parcel in) {
            return new UserInfoEvent(in);
        }

        @Override
        public UserInfoEvent[] newArray(int size) {
            return new UserInfoEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.what);
    }
}
