// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

/** Outcome of a registration. */
public class XGPushRegisterResult {

    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
