// Stand-in for Umeng share (com.umeng.socialize.shareboard), a plain stand-in written for this
// project: one entry of the share board, the platform and the word it is shown by.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mShowWord;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(String showWord, SHARE_MEDIA platform) {
        mShowWord = showWord;
        mPlatform = platform;
    }
}
