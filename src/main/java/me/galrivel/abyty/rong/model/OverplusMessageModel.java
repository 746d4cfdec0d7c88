/*
 * Holds an extra string and an OverPlus_ChatModel content; it has setters only.
 */
package me.galrivel.abyty.rong.model;

/**
 * 上传服务器的剩余消息内容
 */
public class OverplusMessageModel {
    String extra;
    OverPlus_ChatModel content;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setContent(OverPlus_ChatModel content) {
        this.content = content;
    }
}
