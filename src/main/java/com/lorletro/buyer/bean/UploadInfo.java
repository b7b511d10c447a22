/*
 * Reads the uploaded image URL out of an HttpResp2 reply wrapper.
 */
package com.lorletro.buyer.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UploadInfo {
    public String image_url;

    public static UploadInfo parse(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HttpResp2<UploadInfo>>() {
            }.getType();
            HttpResp2<UploadInfo> resp = gson.fromJson(json, type);
            // Empty input makes resp null, so the call throws NullPointerException, which the
            // catch below turns into a null return.
            return resp.getResult();
        } catch (Exception e) {
        }
        return null;
    }
}
