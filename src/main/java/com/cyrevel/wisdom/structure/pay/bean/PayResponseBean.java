package com.cyrevel.wisdom.structure.pay.bean;

/**
 * Answer of users/order/createOrderInfo: resultCode "0" with the signed order string for Alipay,
 * or an error message.
 */
public class PayResponseBean {
    private String resultCode;
    private String message;
    private String signString;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getSignString() {
        return signString;
    }
}
