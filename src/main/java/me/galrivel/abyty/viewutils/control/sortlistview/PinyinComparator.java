package me.galrivel.abyty.viewutils.control.sortlistview;

import java.util.Comparator;

/**
 * 按拼音排序城市：A 到 Z，拼音不以字母开头的（"#" 组）排在最后。
 */
public class PinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        return comparePinyin(o1.getLetter(), o2.getLetter());
    }

    /**
     * Compares two pinyin strings by their letter group first ("#" after Z), then as text
     * ignoring case.
     */
    static int comparePinyin(String letter1, String letter2) {
        char section1 = getSection(letter1);
        char section2 = getSection(letter2);
        if (section1 != section2) {
            if (section1 == '#') {
                return 1;
            }
            if (section2 == '#') {
                return -1;
            }
            return section1 - section2;
        }
        return String.valueOf(letter1).compareToIgnoreCase(String.valueOf(letter2));
    }

    /**
     * 分组字母：拼音首字母大写，不是 A-Z 时为 '#'
     */
    static char getSection(String letter) {
        if (letter == null || letter.length() == 0) {
            return '#';
        }
        char c = Character.toUpperCase(letter.charAt(0));
        return (c >= 'A' && c <= 'Z') ? c : '#';
    }
}
