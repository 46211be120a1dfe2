/*
 * Base class for HTTP request wrappers. A subclass builds a parameter map and calls getUrl or
 * postUrl. Those methods cancel any earlier Call, skip the request once the Activity is gone or
 * finishing, add device parameters and a signature token, and register this object with
 * RetrofitUtil as the string callback. The reply arrives in praseResone, and daoType, which the
 * chosen constructor sets, decides what happens next. NULL hands the raw string to
 * parseResponseString for subclasses. The other types pull out resultCode, message and, where
 * needed, a named data field and paging numbers, then pass them to the matching callback.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevel.http.RetrofitStringCallback;
import com.cyrevel.http.RetrofitUtil;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.config.HttpResultCode;
import com.cyrevel.wisdom.im.PostDaoEntryCallBack;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListPageEntryCallBack;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;

public class BaseEntry implements RetrofitStringCallback {

    /**
     * Held weakly so that a pending request does not keep a closed screen in memory; once get()
     * returns null, new requests are skipped.
     */
    protected WeakReference<Activity> activity;

    protected PostDaoEntryCallBack postDaoEntryCallBack;
    protected QueryDaoEntryCallBack queryDaoEntryCallBack;
    protected QueryDaoListEntryCallBack queryDaoListEntryCallBack;
    protected PostJsonObjectEntryCallBack postJsonObjectEntryCallBack;

    /**
     * Name of the JSON field whose raw string goes to the DAO callbacks. Each getUrl or postUrl
     * call overwrites it.
     */
    protected String jsonObjectName = "";
    /**
     * Decides how praseResone handles a reply. It is fixed by the constructor and always holds one
     * of the BaseResponseDaoType values.
     */
    protected int daoType = -1;
    protected String pathUrl = "";
    protected HashMap<String, String> params = new HashMap<>();
    protected QueryDaoListPageEntryCallBack queryDaoListPageEntryCallBack;

    /**
     * The most recent request. Each new request cancels the previous Call before replacing it.
     */
    protected Call call;

    /**
     * The values daoType can take. DAO, DAO_LIST and DAO_LIST_PAGE read the jsonObjectName field.
     * EMPTY reads only resultCode and message. JsonObject also passes the whole parsed object.
     */
    public static final class BaseResponseDaoType {
        public static final int NULL = 0;
        public static final int DAO_LIST = 1;
        public static final int DAO_LIST_PAGE = 2;
        public static final int DAO = 3;
        public static final int EMPTY = 4;
        public static final int JsonObject = 5;
    }

    /**
     * Leaves every callback null and daoType NULL, so subclasses built this way see replies only
     * by overriding parseResponseString.
     */
    public BaseEntry(Activity activity) {
        this.activity = new WeakReference<>(activity);
        daoType = BaseResponseDaoType.NULL;
    }

    public BaseEntry(Activity activity, PostDaoEntryCallBack postDaoEntryCallBack) {
        this.activity = new WeakReference<>(activity);
        this.postDaoEntryCallBack = postDaoEntryCallBack;
        daoType = BaseResponseDaoType.EMPTY;

    }

    public BaseEntry(Activity activity, PostJsonObjectEntryCallBack postJsonObjectEntryCallBack) {
        this.activity = new WeakReference<>(activity);
        this.postJsonObjectEntryCallBack = postJsonObjectEntryCallBack;
        daoType = BaseResponseDaoType.JsonObject;

    }

    public BaseEntry(Activity activity, QueryDaoEntryCallBack queryDaoEntryCallBack) {
        this.activity = new WeakReference<>(activity);
        this.queryDaoEntryCallBack = queryDaoEntryCallBack;
        daoType = BaseResponseDaoType.DAO;

    }

    public BaseEntry(Activity activity, QueryDaoListEntryCallBack queryDaoListEntryCallBack) {
        this.activity = new WeakReference<>(activity);
        this.queryDaoListEntryCallBack = queryDaoListEntryCallBack;
        daoType = BaseResponseDaoType.DAO_LIST;
    }

    public BaseEntry(Activity activity, QueryDaoListPageEntryCallBack queryDaoListPageEntryCallBack) {
        this.activity = new WeakReference<>(activity);
        this.queryDaoListPageEntryCallBack = queryDaoListPageEntryCallBack;
        this.daoType = BaseResponseDaoType.DAO_LIST_PAGE;
    }


    /**
     * Called by RetrofitUtil with the raw reply body. For types other than NULL, the finally block
     * delivers to the callback even when parsing throws. The callback then gets whatever was set
     * before the failure: for a body that is not JSON that means empty strings, zero paging and a
     * null jsonObject.
     */
    @Override
    public void praseResone(String resultStr) {
        Log.i("response", "praseResone: " + resultStr);
        if (daoType == BaseResponseDaoType.NULL) {
            parseResponseString(resultStr);
        }else {
            JSONObject jsonObject = null;
            String resultCode = "";
            String message = "";
            String resultDataStr = "";
            int pageSize = 0;
            int pageNumber = 0;

            try {
                jsonObject = new JSONObject(resultStr);
                resultCode = jsonObject.optString("resultCode");
                message = jsonObject.optString("message");
                // EMPTY and JsonObject need no data field, so these branches do nothing.
                if (daoType == BaseResponseDaoType.EMPTY ) {

                } else if (daoType == BaseResponseDaoType.JsonObject) {

                } else {
                    // optString returns an empty string when the field is missing, so the
                    // callbacks get "" rather than null.
                    resultDataStr = jsonObject.optString(jsonObjectName);

                    if (daoType == BaseResponseDaoType.DAO_LIST_PAGE) {
                        pageSize = jsonObject.optInt("pageSize");

                        // The page index is accepted under either pageNumber or pageNum.
                        // pageNumber wins when both are present, and 0 stays when neither is.
                        if (jsonObject.has("pageNumber")) {
                            pageNumber = jsonObject.optInt("pageNumber");
                        } else if (jsonObject.has("pageNum")) {
                            pageNumber = jsonObject.optInt("pageNum");
                        }

                    }

                    // Only the exact text "[]" becomes the no-data code, so callers can tell an
                    // empty result apart from a list with items; "[ ]" or a missing field keeps
                    // the server's code.
                    if (resultDataStr.equals("[]")) {
                        resultCode = HttpResultCode.HTTP_RESULT_NO_DATA;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only the callback that matches daoType fires, and only when it is non-null. A
                // NULL type is handled above and never reaches this block.
                if (daoType == BaseResponseDaoType.EMPTY) {
                    if (postDaoEntryCallBack != null) {
                        postDaoEntryCallBack.postDaoFinish(resultCode, message);
                    }
                } else if (daoType == BaseResponseDaoType.DAO) {
                    if (queryDaoEntryCallBack != null) {
                        queryDaoEntryCallBack.queryDaoFinish(resultCode, message, resultDataStr);
                    }
                } else if (daoType == BaseResponseDaoType.DAO_LIST) {
                    if (queryDaoListEntryCallBack != null) {
                        queryDaoListEntryCallBack.queryDaoListFinish(resultCode, message, resultDataStr);
                    }
                } else if (daoType == BaseResponseDaoType.DAO_LIST_PAGE) {
                    if (queryDaoListPageEntryCallBack != null) {
                        queryDaoListPageEntryCallBack.queryDaoListFinish(resultCode, message, resultDataStr, pageSize, pageNumber);
                    }
                } else if (daoType == BaseResponseDaoType.JsonObject) {
                    if (postJsonObjectEntryCallBack != null) {
                        // jsonObject is null here when the reply could not be parsed.
                        postJsonObjectEntryCallBack.postDaoFinish(resultCode, message, jsonObject);
                    }
                }
            }
        }
    }

    /**
     * Handles replies when daoType is NULL; the base version ignores them.
     */
    public void parseResponseString(String resultStr) {
    }

    /**
     * An empty baseUrl makes the five-argument overload call RetrofitUtil.getUrl without a base
     * address.
     */
    public void getUrl(String pathUrl, HashMap<String, String> params, String jsonObjectName, long sillTime) {
        getUrl("", pathUrl, params, jsonObjectName, sillTime);
    }

    /**
     * sillTime is passed to RetrofitUtil unchanged. The fields are stored before the Activity
     * check, so getPathUrl and getParams show the last attempt even when it was skipped.
     */
    public void getUrl(String baseUrl, String pathUrl, HashMap<String, String> params, String jsonObjectName, long sillTime) {
        this.jsonObjectName = jsonObjectName;
        this.pathUrl = pathUrl;
        this.params = params;
        if (call != null) {
            call.cancel();
        }

        if (this.activity.get() == null || this.activity.get().isFinishing()) {
            return;
        }

        // addDevieceDefaultParams adds to the map it receives and returns that same map, so the
        // caller's params, also held in this.params, gain the device keys and the token.
        HashMap<String, String> nextParams = addDevieceDefaultParams(params);
        if (TextUtils.isEmpty(baseUrl)) {
            call = RetrofitUtil.build().getUrl(pathUrl, nextParams, sillTime, this);
            logUrl(pathUrl, nextParams);
        } else {
            call = RetrofitUtil.build().getUrl(baseUrl, pathUrl, nextParams, sillTime, this);
            logUrl(baseUrl+pathUrl, nextParams);
        }
    }


    public void postUrl(String pathUrl, HashMap<String, String> params, String jsonArrayName) {
        postUrl("", pathUrl, params, jsonArrayName);
    }

    /**
     * Follows the same steps as getUrl but sends through RetrofitUtil.postUrl, which takes no
     * sillTime.
     */
    public void postUrl(String baseUrl, String pathUrl, HashMap<String, String> params, String jsonArrayName) {
        this.jsonObjectName = jsonArrayName;
        this.pathUrl = pathUrl;
        this.params = params;
        if (call != null) {
            call.cancel();
        }

        if (this.activity.get() == null || this.activity.get().isFinishing()) {
            return;
        }
        HashMap<String, String> nextParams = addDevieceDefaultParams(params);

        if (TextUtils.isEmpty(baseUrl)) {
            call = RetrofitUtil.build().postUrl(pathUrl, nextParams, this);
            logUrl(pathUrl, nextParams);
        } else {
            call = RetrofitUtil.build().postUrl(baseUrl, pathUrl, nextParams, this);
            logUrl(baseUrl+pathUrl, nextParams);
        }
    }

    /**
     * Clears call after cancelling it, so a later request or a second cancelEntry does not cancel
     * it again.
     */
    public void cancelEntry() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * Adds client version, package name, SDK level and platform to the map. The token goes in last
     * because encryptToken signs every key already present.
     */
    public HashMap<String, String> addDevieceDefaultParams(HashMap<String, String> hashMap) {

        hashMap.put(ApplicationConfig.ClientVersion, WisDomApplication.getInstance().getPackageVersionName());
        hashMap.put(ApplicationConfig.ClientPackage, PackageUtils.getPackageName());
        hashMap.put(ApplicationConfig.SystemVersion, ApplicationConfig.getAndroidVersion());
        hashMap.put(ApplicationConfig.AppType, ApplicationConfig.Android);

        UserModule mUserModule = WisDomApplication.getInstance().getUserModule();
        // With no logged-in user, an operatorId the caller supplied is replaced by "-999" whatever
        // its value. Maps without that key are left alone.
        if (TextUtils.isEmpty(mUserModule.getUserId()) && hashMap.containsKey(ApplicationConfig.OperatorId)) {
            hashMap.put(ApplicationConfig.OperatorId, "-999");
        }

        // userId is replaced only when the caller supplied it and left it empty, unlike operatorId
        // above.
        if (TextUtils.isEmpty(mUserModule.getUserId()) && hashMap.containsKey("userId") && TextUtils.isEmpty((String) hashMap.get("userId"))) {
            hashMap.put("userId", "-999");
        }

        // The token is computed before the token key is put into the map, so for a fresh map the
        // signature does not cover itself.
        String tokenScrect = encryptToken(hashMap);
        hashMap.put(ApplicationConfig.Token, tokenScrect);

        return hashMap;
    }


    /**
     * Builds url?k=v&k=v in HashMap iteration order, then drops the final character. That
     * character is the trailing & or, for an empty map, the ?.
     */
    private void logUrl(String url, HashMap<String, String> sourceParams) {

        String result = url + "?";

        Set<String> keySet = sourceParams.keySet();
        Iterator<String> keyIterator = keySet.iterator();
        while (keyIterator.hasNext()) {
            String nextKey = keyIterator.next();
            String nextVale = sourceParams.get(nextKey);
            // keep credentials out of the log
            if (ApplicationConfig.Token.equals(nextKey) || "password".equals(nextKey)) {
                nextVale = "***";
            }
            result = result + nextKey + "=" + nextVale + "&";
        }
        Log.i("requestUrl", "logUrl: " + result.substring(0, result.length() - 1));
    }

    /**
     * Concatenates the user's token (passed through CommonUtils.nullToString) with each key
     * followed by its value in sorted key order, then keeps characters 8 to 23 of the MD5Util
     * result. For token t and params {b=2, a=1} the input is ta1b2; a null value is appended as
     * the text null.
     */
    public String encryptToken(Map<String, String> hashMap) {
        UserModule mUserModule = WisDomApplication.getInstance().getUserModule();

        Object[] arr = hashMap.keySet().toArray();
        // Sorting makes the signature independent of HashMap order. Strings compare in natural
        // order, so appType comes before clientPackage.
        Arrays.sort(arr);
        StringBuffer sb = new StringBuffer();
        sb.append(CommonUtils.nullToString(mUserModule.getToken()));
        for (Object o : arr) {
            sb.append(o);
            Object value = hashMap.get(o);
            sb.append(value);
        }
        // subSequence(8, 24) keeps 16 characters and needs a result at least 24 characters long.
        return MD5Util.getMD5Code(sb.toString()).subSequence(8, 24).toString();
    }

    public String getPathUrl() {
        return pathUrl;
    }

    /**
     * Once a request is built, this map also holds the added device keys and the token.
     */
    public HashMap<String, String> getParams() {
        return params;
    }
}
