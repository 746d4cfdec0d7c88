/*
 * Holds one country or region with its phone zone code. The index letter and the short-pinyin
 * field jp are the only fields with setters, so they can be filled in after the object is created.
 */
package me.galrivel.abyty.data.model;

/**
 * 国家/地区电话区号
 */
public class ZonCodeInfo {
    String countryName;
    String zoneCode;
    String letter;
    // 简拼
    String jp;

    public String getCountryName() {
        return countryName;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public String getLetter() {
        return letter;
    }

    /**
     * Setting letter here replaces whatever value the object already had.
     */
    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }
}
