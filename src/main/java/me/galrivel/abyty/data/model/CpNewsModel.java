/*
 * Read-only home page news item: title, subtitle, link and source, set through package-private
 * fields and read through the getters.
 */
package me.galrivel.abyty.data.model;

/**
 * 首页资讯
 */
public class CpNewsModel {
    String newTitle;
    String newSubTitle;
    String newUrl;
    String source;

    public String getNewTitle() {
        return newTitle;
    }

    public String getNewSubTitle() {
        return newSubTitle;
    }

    public String getNewUrl() {
        return newUrl;
    }

    public String getSource() {
        return source;
    }
}
