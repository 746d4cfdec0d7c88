/*
 * Describes one share event to be counted: which content, what kind of content and through which
 * channel, all as strings. The constants are the content-type codes, also kept as text.
 */
package me.galrivel.abyty.data.model;

public class ShareCntRecordModel {
    /**
     * The codes run from "0" to "5" and then jump to "9"; no values between them are defined here.
     */
    public final static String SHARE_VISITCARD_CNT="0"; //- 名片分享统计，不要用
    public final static String SHARE_DEMAND_CNT="1";  //- 资源分享统计
    public final static String SHARE_SQR_CODE_CNT="2"; //- 二维码分享统计
    public final static String SHARE_TUSHUO_CNT="3"; //- 图说列表
    public final static String SHARE_ACT_CNT="4"; //-活动列表
    public final static String SHARE_SPECIAL_BROADCAT_CNT="5"; //- 专线广播
    public final static String SHARE_REGISTER_CNT="9"; //- 邀请好友

    String contentId;
    String contentType;
    String shareChannel;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }
}
