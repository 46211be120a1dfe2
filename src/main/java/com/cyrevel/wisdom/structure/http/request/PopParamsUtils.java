package com.cyrevel.wisdom.structure.http.request;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.util.HashMap;

/**
 * The public parameters every request to the server carries, the same set BaseEntry adds:
 * client version, package, Android version and app type. Callers add their own keys (operatorId,
 * ...) and then the token from EncryptTokenUtils.
 */
public class PopParamsUtils {

    /**
     * @return a new map each time, so callers may add to it
     */
    public static HashMap<String, String> getPopParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(ApplicationConfig.ClientVersion, WisDomApplication.getInstance().getPackageVersionName());
        params.put(ApplicationConfig.ClientPackage, PackageUtils.getPackageName());
        params.put(ApplicationConfig.SystemVersion, ApplicationConfig.getAndroidVersion());
        params.put(ApplicationConfig.AppType, ApplicationConfig.Android);
        return params;
    }
}
