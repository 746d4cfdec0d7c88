/*
 * Describes one payment option: an int icon value, a title, a subtitle, a checked flag and a
 * payType string. The three constants supply string values for payType.
 */
package me.galrivel.abyty.data.model.order;

public class PayTypeModel {

    public static final String Ali_Pay = "alipay";
    public static final String Weichat_Pay = "wxpay";
    public static final String UnionPay = "unionPay";


    private int pay_ico_resource;
    private String subTitle;
    private String payTitle;
    /**
     * Its setter is setChecked and its getter isChecked. The title field is reached through
     * getPayName and setPayName, and the icon through getPay_ico and setPay_ico.
     */
    private boolean isChecked;
    private String payType;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPayName() {
        return payTitle;
    }

    public void setPayName(String payName) {
        this.payTitle = payName;
    }

    public int getPay_ico() {
        return pay_ico_resource;
    }

    public void setPay_ico(int pay_ico) {
        this.pay_ico_resource = pay_ico;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }


}
