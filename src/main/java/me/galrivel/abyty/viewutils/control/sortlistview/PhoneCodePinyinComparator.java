/*
 * Orders ZonCodeInfo entries by getLetter through the same rule PinyinComparator uses for cities,
 * so both lists group alike.
 */
package me.galrivel.abyty.viewutils.control.sortlistview;

import java.util.Comparator;

import me.galrivel.abyty.data.model.ZonCodeInfo;

/**
 * 按国家名的拼音排序电话区号：A 到 Z，"#" 组排在最后。
 */
public class PhoneCodePinyinComparator implements Comparator<ZonCodeInfo> {

    @Override
    public int compare(ZonCodeInfo o1, ZonCodeInfo o2) {
        return PinyinComparator.comparePinyin(o1.getLetter(), o2.getLetter());
    }
}
