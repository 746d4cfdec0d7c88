/*
 * Holds an extra string and a Chat_ProductModel content; it has setters only.
 */
package me.galrivel.abyty.rong.model;

/**
 * 上传服务器的产品/询价消息内容
 */
public class ProductMessageModel {
    String extra;
    Chat_ProductModel content;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setContent(Chat_ProductModel content) {
        this.content = content;
    }
}
