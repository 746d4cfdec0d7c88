// Stand-in for Umeng push (com.umeng.message), a plain stand-in written for this project: the push
// statistics cloud can't be had, so tracked clicks are only logged (tag "UTrack").
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.d("UTrack", "message click: " + msg.title);
    }
}
