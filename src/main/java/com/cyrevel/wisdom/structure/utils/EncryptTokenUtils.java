package com.cyrevel.wisdom.structure.utils;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.util.Arrays;
import java.util.Map;

/**
 * Request token, computed the same way as BaseEntry's: the user's login token followed by every
 * key and value of the parameters in key order, MD5, characters 8 to 24.
 */
public class EncryptTokenUtils {

    public static String getToken(Map<String, String> params) {
        UserModule userModule = WisDomApplication.getInstance().getUserModule();

        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.nullToString(userModule.getToken()));
        for (Object key : keys) {
            sb.append(key);
            sb.append(params.get(key));
        }
        return MD5Util.getMD5Code(sb.toString()).substring(8, 24);
    }
}
