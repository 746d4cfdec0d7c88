// Stand-in for Umeng share (com.umeng.socialize.media), a plain stand-in written for this project:
// the image of a share, a drawable resource or an image URL.
package com.umeng.socialize.media;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMImage {
    private int resId;
    private String url;

    public UMImage(Context context, int resId) {
        ContextUtil.setContext(context);
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        ContextUtil.setContext(context);
        this.url = url;
    }
}
