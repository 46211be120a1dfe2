/*
 * Wraps a single int code, what, so it can be passed as an object or parceled as one int. There is
 * no no-argument constructor, so each instance gets what either from the caller or from a Parcel.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolHuiBenExistEvent implements Parcelable {
    /**
     * The -1 default is overwritten by both constructors.
     */
    private int what = -1;

    protected SchoolHuiBenExistEvent(Parcel in) {
        // Must stay the mirror of writeToParcel, which writes only this one int.
        this.what = in.readInt();
    }

    public static final Creator<SchoolHuiBenExistEvent> CREATOR = new Creator<SchoolHuiBenExistEvent>() {
        @Override
        public SchoolHuiBenExistEvent createFromParcel(Parcel in) {
            return new SchoolHuiBenExistEvent(in);
        }


        @Override
        public SchoolHuiBenExistEvent[] newArray(int size) {
            return new SchoolHuiBenExistEvent[size];
        }
    };

    public int getWhat() {
        return what;
    }

    public SchoolHuiBenExistEvent(int what) {
        this.what = what;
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
