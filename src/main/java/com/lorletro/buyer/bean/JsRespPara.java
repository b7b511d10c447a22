/*
 * Parameter fields decoded from JSON with Gson: token, user id and name, status, url, ad name and
 * page. parse catches any exception, logs a fixed debug message and returns null.
 */
package com.lorletro.buyer.bean;

import com.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsRespPara extends BaseModel{
    public String access_token;
    public String user_id;
    public String status;
    public String url;
    public String ad_name;
    public String user_name;
    public String page;

    /**
     * Catches every Exception, not only syntax errors, so any parse failure yields null and the
     * only record is the fixed log line.
     */
    public static JsRespPara parse(String json) {
        JsRespPara result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<JsRespPara>() {
            }.getType();
            result = gson.fromJson(json, type);
        } catch (Exception ex) {
            Logger.debug("fromJson", "fromJson error");
        }
        return result;
    }
}
