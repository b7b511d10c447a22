/*
 * Stand-in for Umeng push's message (com.umeng.message.entity), which no registry serves. Reads a
 * push message in Umeng's JSON form: {"msg_id": ..., "body": {"title", "text", "ticker",
 * "custom", ...}}; getRaw gives the JSON back.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;

    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
