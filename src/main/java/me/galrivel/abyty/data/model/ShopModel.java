/*
 * Holds a shop entry's barcode string and its share information, with plain accessors and no
 * further logic.
 */
package me.galrivel.abyty.data.model;

/**
 * Description:发现界面中的商圈
 */
public class ShopModel {
    String barcode;//二维码

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public ShareModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    ShareModel shareInfo;

}
