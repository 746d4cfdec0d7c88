// Stand-in for Umeng share (com.umeng.socialize.bean), a plain stand-in written for this project:
// the platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
