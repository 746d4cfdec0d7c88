/*
 * Holds an extra string and a Bargain_ChatModel content; it has setters only.
 */
package me.galrivel.abyty.rong.model;

/**
 * 上传服务器的特价消息内容
 */
public class ClearMessageModel {
    String extra;
    Bargain_ChatModel content;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setContent(Bargain_ChatModel content) {
        this.content = content;
    }
}
