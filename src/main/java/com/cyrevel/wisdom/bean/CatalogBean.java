/*
 * Holds one catalog id with its name and can be sent through a Parcel. writeToParcel writes id and
 * then catalogName, the Parcel constructor reads them back in that order, and CREATOR links the
 * two.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One book catalog (category) of book/queryCatalogList. An empty id stands for all catalogs.
 */
public class CatalogBean implements Parcelable {
    private String id = "";
    private String catalogName = "";

    public CatalogBean() {
    }

    /**
     * Only the name is set; id keeps its empty default, so a bean made this way stands for all
     * catalogs.
     */
    public CatalogBean(String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * Reads in writeToParcel's order: id, catalogName.
     */
    protected CatalogBean(Parcel in) {
        id = in.readString();
        catalogName = in.readString();
    }

    public static final Creator<CatalogBean> CREATOR = new Creator<CatalogBean>() {
        @Override
        public CatalogBean createFromParcel(Parcel in) {
            return new CatalogBean(in);
        }

        @Override
        public CatalogBean[] newArray(int size) {
            return new CatalogBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCatalogName() {
        return catalogName;
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(catalogName);
    }
}
