/*
 * Wraps a list of recommended picture books so it can be passed as one object or parceled. The
 * list is the only payload. It is written with writeTypedList and rebuilt with
 * PictureBookBean.CREATOR, so PictureBookBean needs a matching CREATOR for the round trip.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevel.wisdom.bean.PictureBookBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendBooksEvent implements Parcelable {
    private List<PictureBookBean> pictureBookBeanList = new ArrayList<>();

    protected RecommendBooksEvent(Parcel in) {
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        pictureBookBeanList = in.createTypedArrayList(PictureBookBean.CREATOR);
    }

    public static final Creator<RecommendBooksEvent> CREATOR = new Creator<RecommendBooksEvent>() {
        @Override
        public RecommendBooksEvent createFromParcel(Parcel in) {
            return new RecommendBooksEvent(in);
        }

        @Override
        public RecommendBooksEvent[] newArray(int size) {
            return new RecommendBooksEvent[size];
        }
    };

    /**
     * Keeps the caller's list reference; changes made to it afterwards show through this event.
     */
    public RecommendBooksEvent(List<PictureBookBean> pictureBookBeanList) {
        this.pictureBookBeanList = pictureBookBeanList;
    }

    public List<PictureBookBean> getPictureBookBeanList() {
        return pictureBookBeanList;
    }

    public void setPictureBookBeanList(List<PictureBookBean> pictureBookBeanList) {
        this.pictureBookBeanList = pictureBookBeanList;
    }

    @Override
    public int describeContents() {
        return 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list alone makes up the parceled form, so every element must be a PictureBookBean
        // that writes itself.
        dest.writeTypedList(pictureBookBeanList);
    }


}
