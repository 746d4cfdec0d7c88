/*
 * Groups a detail link, a ShareModel for sharing and a string collect flag in a plain holder. It
 * implements neither Parcelable nor Serializable, so its getters and setters are its whole
 * contract.
 */
package me.galrivel.abyty.data.model;

public class DetailBaseModel {
    /**
     * 详情
     */
    String detailUrl;
    /**
     * 分享信息
     */
    ShareModel shareInfo;
    /**
     * 收藏状态:0未收藏1已收藏
     */
    String collectState;

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public ShareModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareModel shareInfo) {
        this.shareInfo = shareInfo;
    }
}
