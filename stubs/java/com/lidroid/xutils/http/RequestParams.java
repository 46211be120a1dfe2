// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the parameters of an HTTP request.
package com.lidroid.xutils.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Body parameters, sent as a multipart form.
 */
public class RequestParams {

    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    /**
     * Adds file as the form part named key, with the file's name.
     */
    public void addBodyParameter(String key, File file) {
        body.addFormDataPart(key, file.getName(), RequestBody.create(FILE_TYPE, file));
    }

    /**
     * The multipart body of the parameters added so far.
     */
    public RequestBody getEntity() {
        return body.build();
    }
}
