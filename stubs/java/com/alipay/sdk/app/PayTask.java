// Stand-in for the Alipay SDK (com.alipay.sdk.app, not served by any registry). Billing is not rebuilt: no order is
// ever paid; every payment answers as one the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order through Alipay.
 */
public class PayTask {

    /**
     * resultStatus of a payment the user cancelled.
     */
    private static final String STATUS_USER_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Pays orderInfo and answers with the keys resultStatus, result and memo. Without Alipay the
     * order is never paid: resultStatus is "6001" (cancelled by the user), result is empty and
     * memo says why.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_USER_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
