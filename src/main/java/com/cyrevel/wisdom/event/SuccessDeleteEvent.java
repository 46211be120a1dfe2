/*
 * Wraps a single int code, what, so it can be passed as an object or parceled as one int. There is
 * no no-argument constructor, so what always comes from the caller or from a Parcel.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SuccessDeleteEvent implements Parcelable {

    /**
     * The -1 default is overwritten by both constructors.
     */
    private int what = -1;


    public static final Creator<SuccessDeleteEvent> CREATOR = new Creator<SuccessDeleteEvent>() {
        @Override
        public SuccessDeleteEvent createFromParcel(Parcel in) {
            return new SuccessDeleteEvent(in);
        }

        @Override
        public SuccessDeleteEvent[] newArray(int size) {
            return new SuccessDeleteEvent[size];
        }
    };

    public int getWhat() {
        return what;
    }

    public SuccessDeleteEvent(int what) {
        this.what = what;
    }

    protected SuccessDeleteEvent(Parcel in) {
        // Mirrors writeToParcel, which writes only this one int.
        this.what = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.what);
    }
}
