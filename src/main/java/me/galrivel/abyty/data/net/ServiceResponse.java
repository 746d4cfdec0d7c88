/*
 * Common part of every server reply: the request classes parse JSON into this class or a subclass,
 * treat errorcode "0" as success and show msg on failure; with no setters, its fields are set only
 * by parsing.
 */
package me.galrivel.abyty.data.net;

/**
 * 服务器返回数据的公共部分，各接口的返回数据继承此类
 */
public class ServiceResponse {
    // 0:成功
    String errorcode;
    String msg;
    String access_token;
    String chat_token;
    String verifyCode;
    String expires_in;

    public String getErrorcode() {
        return errorcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getChat_token() {
        return chat_token;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
