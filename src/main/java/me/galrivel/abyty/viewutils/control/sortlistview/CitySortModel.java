/*
 * Holds one city for the sorted city list, with plain getters and setters and no checks, so any
 * field may be null. PinyinComparator and SortAdapter group and order cities by getLetter alone,
 * and SortAdapter shows getName as the row text; the other fields are only carried along.
 */
package me.galrivel.abyty.viewutils.control.sortlistview;

/**
 * 城市列表的一项：城市 id、名称、拼音（letter）、拼音首字母（jp）、所属省份和国家。
 */
public class CitySortModel {

    private String cityid;
    private String name;
    /**
     * 拼音，首字母决定城市在哪个字母分组
     */
    private String letter;
    /**
     * 拼音首字母，如 "北京" 为 "bj"
     */
    private String jp;
    private String province;
    private String conuntryName;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getConuntryName() {
        return conuntryName;
    }

    public void setConuntryName(String conuntryName) {
        this.conuntryName = conuntryName;
    }
}
