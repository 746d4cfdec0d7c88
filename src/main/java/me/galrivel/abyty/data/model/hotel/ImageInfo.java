/*
 * Holds one hotel image's name and address, both read-only Strings.
 */
package me.galrivel.abyty.data.model.hotel;

/**
 * 酒店图片
 */
public class ImageInfo {
    String imageName;
    String imageUrl;

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
