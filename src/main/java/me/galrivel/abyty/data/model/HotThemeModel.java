/*
 * Read-only hot theme entry that holds only its name.
 */
package me.galrivel.abyty.data.model;

/**
 * 热门主题
 */
public class HotThemeModel {
    String themeName;

    public String getThemeName() {
        return themeName;
    }
}
