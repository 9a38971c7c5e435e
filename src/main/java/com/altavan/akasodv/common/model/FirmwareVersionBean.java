/*
 * Serializable holder of one firmware release description with string fields only: OTA log, model,
 * version name, minimum version name, source, an MD5 check value, modification date and file size.
 * Nothing is parsed here, so size and date stay text and no versions are compared in this class.
 */
package com.altavan.akasodv.common.model;

import java.io.Serializable;

public class FirmwareVersionBean implements Serializable {

    private String otaLog;
    private String model;
    /**
     * Underscore names are kept in the accessors, e.g. getVersion_name.
     */
    private String version_name;
    private String min_version_name;
    private String src;
    private String md5check;
    private String modify_date;
    /**
     * Kept as a String; convert it before any arithmetic.
     */
    private String fileSize;

    public String getFileSize() {
        return fileSize;
    }

    public String getMd5check() {
        return md5check;
    }

    public String getMin_version_name() {
        return min_version_name;
    }

    public String getModel() {
        return model;
    }

    public String getModify_date() {
        return modify_date;
    }

    public String getOtaLog() {
        return otaLog;
    }

    public String getSrc() {
        return src;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    public void setMin_version_name(String min_version_name) {
        this.min_version_name = min_version_name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModify_date(String modify_date) {
        this.modify_date = modify_date;
    }

    public void setOtaLog(String otaLog) {
        this.otaLog = otaLog;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
