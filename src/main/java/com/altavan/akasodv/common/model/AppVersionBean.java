package com.altavan.akasodv.common.model;

/**
 * The app version reply, read without the usual response envelope. retEntity is null until set.
 */
public class AppVersionBean {

    /**
     * An int, unlike the String code of the envelope models; 200 means success.
     */
    private int code;
    private RetEntityBean retEntity;

    public AppVersionBean() {
    }

    public int getCode() {
        return code;
    }

    public RetEntityBean getRetEntity() {
        return retEntity;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRetEntity(RetEntityBean retEntity) {
        this.retEntity = retEntity;
    }

    public static class RetEntityBean {

        /**
         * Kept as text; callers parse it to compare it with the installed version code.
         */
        private String versionCode;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }
    }
}
