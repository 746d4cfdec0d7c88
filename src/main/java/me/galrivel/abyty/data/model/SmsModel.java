/*
 * Groups the SMS purpose codes as string constants; the class holds no state.
 */
package me.galrivel.abyty.data.model;

public class SmsModel {
    public final static String SMS_TYPE_REGISTER_CODE="1";
    public final static String SMS_TYPE_RESETPWD="2";
    public final static String SMS_TYPE_ATTENSTATION="3";
    public final static String SMS_TYPE_CASHOUT="4"; //提现
}
