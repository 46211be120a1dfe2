/*
 * Holds, as one int code, which reading-state list finished loading. The code is set only by the
 * public constructor and is carried through a Parcel as a single int.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tells the reading-state screen which list was loaded: 0 the book records, 1 the class records,
 * 2 the student records.
 */
public class ReadStateInfoEvent implements Parcelable {
    private int what = -1;

    public ReadStateInfoEvent(int what) {
        this.what = what;
    }

    /**
     * Reads the single int that writeToParcel wrote. A new field must be read here in the same
     * order it is written.
     */
    protected ReadStateInfoEvent(Parcel in) {
        this.what = in.readInt();
    }

    public static final Creator<ReadStateInfoEvent> CREATOR = new Creator<ReadStateInfoEvent>() {
        @Override
        public ReadStateInfoEvent createFromParcel(Parcel in) {
            return new ReadStateInfoEvent(in);
        }

        @Override
        public ReadStateInfoEvent[] newArray(int size) {
            return new ReadStateInfoEvent[size];
        }
    };

    /**
     * There is no setter, so the code never changes after construction.
     */
    public int getWhat() {
        return what;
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
