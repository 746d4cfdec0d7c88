// Stand-in for Umeng push (com.umeng.message.entity), a plain stand-in written for this project: one
// push message, read from a JSON object with the string members "title", "text", "ticker", "custom"
// (the app's own payload) and "activity" (the class name a click opens); a missing member reads as "".
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String activity;

    public UMessage(JSONObject json) {
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
        custom = json.optString("custom");
        activity = json.optString("activity");
    }
}
