/*
 * Holds the details of an available new app version, all as Strings read through getters: version
 * code, name and description, plus the file's size in megabytes, download address and MD5 value.
 */
package me.galrivel.abyty.data.model;

/**
 * 新版本信息
 */
public class UpdateInfo {
    String versionCode;
    String versionName;
    String versionDesc;
    // 单位M
    String fileSize;
    String fileUrl;
    String fileMd5;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }
}
