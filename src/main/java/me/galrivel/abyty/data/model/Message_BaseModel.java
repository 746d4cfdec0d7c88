/*
 * Message center entry: title, type, content, time, thumbnail and a read flag. Its jump parameters
 * come in two forms, the parsed object from the server and its JSON text read back from the
 * database. getActionParams merges the two, so either source yields the same string to store.
 */
package me.galrivel.abyty.data.model;

import com.google.gson.Gson;

/**
 * 消息中心的消息
 */
public class Message_BaseModel {
    String msgId;
    String msgTitle;
    String msgType;
    String msgContent;
    String publishTime;
    String thumbImg;
    /**
     * Defaults to false until setRead is called.
     */
    boolean read;
    // 服务器返回的跳转参数
    MessageParamsModel actionParams;
    // 跳转参数的json文本（存入数据库后读回）
    String msgParams;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * 跳转参数的json文本，用于存入数据库
     */
    public String getActionParams() {
        // When the parsed object is present, a fresh Gson serialises it. Otherwise the stored text
        // is returned, and if neither is set the result is null.
        if (actionParams != null) {
            return new Gson().toJson(actionParams);
        }
        return msgParams;
    }

    public String getMsgParams() {
        return msgParams;
    }

    public void setMsgParams(String msgParams) {
        this.msgParams = msgParams;
    }
}
