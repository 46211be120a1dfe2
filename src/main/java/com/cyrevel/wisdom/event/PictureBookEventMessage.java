/*
 * Carries one of three payloads, an age group, a catalog or a list of picture books, tagged with a
 * what code, and it can be parceled. Each typed constructor sets one payload and leaves the others
 * at their defaults: null beans and an empty list. writeToParcel writes what, then the two beans,
 * then the list. The Parcel constructor reads them back in that same order, using each bean
 * class's loader and PictureBookBean.CREATOR.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevel.wisdom.bean.AgeGroupBean;
import com.cyrevel.wisdom.bean.CatalogBean;
import com.cyrevel.wisdom.bean.PictureBookBean;

import java.util.ArrayList;
import java.util.List;

public class PictureBookEventMessage implements Parcelable {
    /**
     * Set by the sender to tell receivers which payload to use; it is 0 when the no-argument
     * constructor is used.
     */
    private int what = 0;
    private AgeGroupBean ageGroupBean = null;
    private CatalogBean catalogBean = null;
    private List<PictureBookBean> pictureBookBeanList = new ArrayList<>();

    public PictureBookEventMessage() {
    }

    protected PictureBookEventMessage(Parcel in) {
        what = in.readInt();
        // The bean's class loader lets the Parcel find that class's creator; a null bean written
        // by writeParcelable reads back as null.
        ageGroupBean = in.readParcelable(AgeGroupBean.class.getClassLoader());
        catalogBean = in.readParcelable(CatalogBean.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so a list set to null
        // before parceling comes back as null and not empty.
        pictureBookBeanList = in.createTypedArrayList(PictureBookBean.CREATOR);
    }

    public static final Creator<PictureBookEventMessage> CREATOR = new Creator<PictureBookEventMessage>() {
        @Override
        public PictureBookEventMessage createFromParcel(Parcel in) {
            return new PictureBookEventMessage(in);
        }

        @Override
        public PictureBookEventMessage[] newArray(int size) {
            return new PictureBookEventMessage[size];
        }
    };

    public PictureBookEventMessage(AgeGroupBean ageGroupBean, int what) {
        this.ageGroupBean = ageGroupBean;
        this.what = what;
    }

    public PictureBookEventMessage(CatalogBean catalogBean, int what) {
        this.catalogBean = catalogBean;
        this.what = what;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this message.
     */
    public PictureBookEventMessage(List<PictureBookBean> pictureBookBeanList, int what) {
        this.pictureBookBeanList = pictureBookBeanList;
        this.what = what;
    }

    public List<PictureBookBean> getPictureBookBeanList() {
        return pictureBookBeanList;
    }

    public void setPictureBookBeanList(List<PictureBookBean> pictureBookBeanList) {
        this.pictureBookBeanList = pictureBookBeanList;
    }

    public AgeGroupBean getAgeGroupBean() {
        return ageGroupBean;
    }

    public void setAgeGroupBean(AgeGroupBean ageGroupBean) {
        this.ageGroupBean = ageGroupBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(what);
        // Nested beans are written with flags 0 rather than the flags passed in.
        dest.writeParcelable(ageGroupBean, 0);
        dest.writeParcelable(catalogBean, 0);
        dest.writeTypedList(pictureBookBeanList);
    }


    public CatalogBean getCatalogBean() {
        return catalogBean;
    }

    public void setCatalogBean(CatalogBean catalogBean) {
        this.catalogBean = catalogBean;
    }

    public int getWhat() {
        return what;

    }

    public void setWhat(int what) {
        this.what = what;
    }
}
