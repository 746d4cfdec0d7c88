/*
 * Read-only province entry that pairs an id with a display name.
 */
package me.galrivel.abyty.data.model;

/**
 * 系统省份
 */
public class SysProvinceModel {
    String provinceId;
    String provinceName;

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
