/*
 * Holds an extra string and a Spread_ChatModel content; it has setters only.
 */
package me.galrivel.abyty.rong.model;

/**
 * 上传服务器的推广消息内容
 */
public class SpreadMessageModel {
    String extra;
    Spread_ChatModel content;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setContent(Spread_ChatModel content) {
        this.content = content;
    }
}
