// Stand-in for Umeng share (com.umeng.socialize), a plain stand-in written for this project: the
// share entry an activity hands its results to. A share here never waits on another app's screen
// (ShareAction answers at once), so a result finds no share to finish and is only logged.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (com.umeng.socialize.utils.Log.LOG) {
            Log.d("UMShare", "activity result " + requestCode + "/" + resultCode + ": no share waiting");
        }
    }
}
