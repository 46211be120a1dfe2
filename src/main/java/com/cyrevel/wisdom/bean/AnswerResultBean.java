/*
 * Holds one answer result (an item number, whether it was right, a total and a long id) and
 * carries it between Android components through a Parcel, writing and reading the four fields in
 * the same order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerResultBean implements Parcelable{
    public AnswerResultBean(int item, boolean isright, int total,long id) {
        this.item = item;
        this.isright = isright;
        this.total=total;
        this.id=id;
    }
    /**
     * Rebuilds instances from a Parcel through the protected constructor; the platform looks up
     * this static field by the name CREATOR when unparcelling.
     */
    public static final Creator<AnswerResultBean> CREATOR = new Creator<AnswerResultBean>() {
        @Override
        public AnswerResultBean createFromParcel(Parcel in) {
            return new AnswerResultBean(in);
        }

        @Override
        public AnswerResultBean[] newArray(int size) {
            return new AnswerResultBean[size];
        }
    };

    private int item;
    private boolean isright;
    private int total;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private long id;



    /**
     * Reads in the order writeToParcel writes: int, byte, int, long; reordering either side would
     * shift every later field.
     */
    protected AnswerResultBean(Parcel in) {
        item = in.readInt();
        isright = in.readByte() != 0;
        total = in.readInt();
        id=in.readLong();
    }

       public int getItem() {
        return item;
    }

    public boolean isright() {
        return isright;
    }

    public int getTotal() {
        return total;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setIsright(boolean isright) {
        this.isright = isright;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(item);
        // True is stored as byte 1 and false as 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isright ? 1 : 0));
        dest.writeInt(total);
        dest.writeLong(id);
    }
}
