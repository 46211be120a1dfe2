package com.cyrevel.wisdom.structure.pay.bean;

/**
 * One membership offer (the "result" list of mpay/order/getSysMemberInfo): its code, title,
 * price, length in days and remark. degree "1" marks the recommended offer.
 */
public class PayBean {
    private String mcode;
    private String title;
    private String salePrice;
    private int duration;
    private String remark;
    private String degree;
    private String degreeName;

    public String getMcode() {
        return mcode;
    }

    public String getTitle() {
        return title;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public int getDuration() {
        return duration;
    }

    public String getRemark() {
        return remark;
    }

    public String getDegree() {
        return degree;
    }

    public String getDegreeName() {
        return degreeName;
    }
}
