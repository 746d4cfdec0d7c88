/*
 * Collects the filters for a tour-line search as nullable strings: departure city, group type,
 * trip days, line quality, line alias, current city and transport mode. isHasWhere reports whether
 * any filter is set. The four string constants name the tour categories written beside them.
 */
package me.galrivel.abyty.data.model;

import android.text.TextUtils;

public class LineWhereModel {
    //玩(跟团游)
    public final static String AROUND = "around";
    //品(高品质游)
    public final static String QUALITY = "quality";
    //赏(特色游)
    public final static String SPECIAL = "special";
    //定(关怀游)
    public final static String CARE = "care";

    //检索出发城市
    String goCity;
    //检索团队类型
    String groupType;
    //检索行程天数
    String days;
    //检索线路质量
    String lineQuality;
    //检索线路别名
    String lineType;
    //当前城市
    String cityName;
    //交通方式
    String trafficType;

    public String getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getGoCity() {
        return goCity;
    }

    public void setGoCity(String goCity) {
        this.goCity = goCity;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getLineQuality() {
        return lineQuality;
    }

    public void setLineQuality(String lineQuality) {
        this.lineQuality = lineQuality;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    /**
     * 是否有检索条件
     */
    public boolean isHasWhere() {
        // Returns false only when all seven fields are null or empty, since TextUtils.isEmpty
        // treats both the same. For example, a model with only days = "3" set returns true. A new
        // filter field has to be added to this check, or it will not count as a condition.
        if (TextUtils.isEmpty(cityName)&&TextUtils.isEmpty(goCity)&&TextUtils.isEmpty(groupType)&&TextUtils.isEmpty(days)&&TextUtils.isEmpty(lineQuality)&&TextUtils.isEmpty(lineType)&&TextUtils.isEmpty(trafficType)) {
            return false;
        }
        return true;
    }
}
