/*
 * Holds one file reference as an integer type and a URL. The type is not interpreted here and
 * reads as 0 until set.
 */
package com.altavan.akasodv.common.model;

public class UiModel {

    private int fileType;
    private String fileUrl;

    public int getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
