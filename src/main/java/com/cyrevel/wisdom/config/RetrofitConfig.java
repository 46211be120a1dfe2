/*
 * Base addresses for API, payment and profile requests; the upload endpoint adds a path to the API
 * base. The type tags name media kinds and the record-book kind.
 */
package com.cyrevel.wisdom.config;

public class RetrofitConfig {

    public final static String BaseUrl = "https://m.reading-service.example/huiyuedu2/";
    public final static String PAY_URL = "https://m.reading-service.example/";
    public final static String UserInfoModifyUrl = "https://m.reading-service.example/";
    public final static String UpLoadBaseUrl = BaseUrl + "file/upload";

    public static final String imageType = "image";
    public static final String videoType = "video";
    public static final String photoType = "photo";
    public static final String textType = "text";
    public static final String audioType = "audio";

    public static final String recordBookType = "recordBook";

}
