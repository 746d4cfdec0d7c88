/*
 * Holds one business-card photo: its image address and a description, both read-only Strings.
 */
package me.galrivel.abyty.data.model;

/**
 * 名片照片
 */
public class Visit_TravelImageModel {
    String imgUrl;
    String imgDesc;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgDesc() {
        return imgDesc;
    }
}
