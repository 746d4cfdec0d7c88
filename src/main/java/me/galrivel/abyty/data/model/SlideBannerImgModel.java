/*
 * Read-only carousel banner: title, image reference and target link, set only through the
 * package-private fields.
 */
package me.galrivel.abyty.data.model;

/**
 * 轮播图
 */
public class SlideBannerImgModel {
    String bannerTitle;
    String bannerImg;
    String bannerUrl;

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
