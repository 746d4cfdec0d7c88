// Stand-in for Umeng share (com.umeng.socialize), a plain stand-in written for this project: what a
// share sends: image, link, text and title.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public UMImage mMedia;
    public String mTargetUrl;
    public String mText;
    public String mTitle;
}
