/*
 * Models the payload of a custom chat message, built from JSON by jsonToBean through Gson, which
 * fills fields by their names. msgType says what the message is about and noticeType how it is
 * announced, each expected to match one of the string constants below. actionParams nests a
 * MessageParamsModel describing the action to run. The class is Serializable so an instance can be
 * passed whole between components.
 */
package me.galrivel.abyty.data.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义消息
 */
public class MessageCustomModel implements Serializable {

    /**
     * A fixed version id for Java serialization. Changing it makes instances serialized earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = 607026673313183102L;
    String msgType;
    MessageParamsModel actionParams;
    String noticeType;
    /**
     * Read and written by getDemandId and setDemandId. Gson maps JSON keys to field names, so this
     * field takes the JSON key "selectId", and renaming it would change which key is read.
     */
    String selectId;
    List<String> selectedUserId;

    // 不提示
    public static final String NOTICE_TYPE_NO = "no";
    // 提示，不带参数
    public static final String NOTICE_TYPE_BACK = "back";
    // 提示，带参数
    public static final String NOTICE_TYPE_ALL = "all";
    // 普通，不提示
    public static final String MSG_TYPE_NORMAL = "normal";
    // 被报价
    public static final String MSG_TYPE_QUOTED = "quoted";
    //回散客，拒绝同行的邀请
    public static final String MSG_TYPE_SPREADS ="spread";
    // 报名的客人
    public static final String MSG_TYPE_CANDIDATE = "candidate";
    // 需求被选中
    public static final String MSG_TYPE_SELECT = "select";
    //需求被选中(不报价)
    public static final String MSG_TYPE_SELECT_DISCUSS = "discuss";
    // 需求截止
    public static final String MSG_TYPE_OVER = "over";
    //剩余订单
    public static final String MSG_TYPE_SURPLUS_ORDER = "surplusOrder";
    // 好友验证
    public static final String MSG_TYPE_FRIEND_VERIFY = "friendVerify";
    // 特价
    public static final String MSG_TYPE_SPECIAL= "specialOffer";
    //广略新闻
    public static final String MSG_TYPE_GLLNEWS = "gllNews";

    String userId;

    public MessageParamsModel getActionParams() {
        return actionParams;
    }

    public void setActionParams(MessageParamsModel actionParams) {
        this.actionParams = actionParams;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getDemandId() {
        return selectId;
    }

    public void setDemandId(String demandId) {
        this.selectId = demandId;
    }

    /**
     * Creates a new Gson on each call. A null or empty string yields null, malformed JSON throws
     * JsonSyntaxException, and any key missing from the JSON leaves its field null.
     */
    public static MessageCustomModel jsonToBean(String msgParams) {
        Gson gson = new Gson();
        return gson.fromJson(msgParams, MessageCustomModel.class);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
