/*
 * Mutable bundle of the four values a share needs: title, description, link and image. The getters
 * and setters do no checks, so null or empty values pass through unchanged.
 */
package me.galrivel.abyty.data.model;

/**
 * 分享信息
 */
public class ShareModel {
    String shareTitle;
    String shareDesc;
    String shareUrl;
    String shareImg;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }
}
