/*
 * Holds a banner response: code, state and message strings plus a list of FileParams entries, each
 * giving a file URL, a detail URL, a file type and a sort number. Only plain getters and setters
 * exist; nothing is validated or sorted here.
 */
package com.altavan.akasodv.common.model;

import java.util.List;

public class BannerModel {
    private String code;

    /**
     * Null until setData is called; the setter stores the list reference as passed.
     */
    private List<FileParams> data;


    private String message;

    private String state;

    public String getCode() {
        return code;
    }

    public List<FileParams> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<FileParams> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * One banner item; its fields are read and written only through the accessors.
     */
    public static class FileParams {
        private String detailUrl;

        private int fileType;//文件类型
        
        
        private String fileUrl;

        /**
         * Stored only; this class does not order data by it.
         */
        private int sortNum;

        public String getDetailUrl() {
            return detailUrl;
        }

        public int getFileType() {
            return fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }
    }

}
