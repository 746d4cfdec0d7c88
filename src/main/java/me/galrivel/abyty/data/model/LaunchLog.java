/*
 * Launch record that collects app version, device id and type, address and coordinates. It
 * declares only setters, so only code in the same package can read the fields back.
 */
package me.galrivel.abyty.data.model;

/**
 * 启动日志：设备与位置信息
 */
public class LaunchLog {
    String version;
    String device_id;
    String deviceType;
    String address;
    String latitude;
    String longitude;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Coordinates are kept as strings, so the caller's formatting is stored unchanged.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
