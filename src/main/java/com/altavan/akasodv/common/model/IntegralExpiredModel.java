/*
 * Holds title and content strings, an int integrals, an integralsExpire string and an int
 * notifyId. Only an explicit no-arg constructor exists, so every field starts null or 0 until its
 * setter runs.
 */
package com.altavan.akasodv.common.model;

public class IntegralExpiredModel {
    private String content;
    private int integrals;
    /**
     * Kept as a string, so no date parsing happens here.
     */
    private String integralsExpire;
    private int notifyId;
    private String title;

    public IntegralExpiredModel() {
    }

    public String getContent() {
        return content;
    }

    public int getIntegrals() {
        return integrals;
    }

    public String getIntegralsExpire() {
        return integralsExpire;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntegrals(int integrals) {
        this.integrals = integrals;
    }

    public void setIntegralsExpire(String integralsExpire) {
        this.integralsExpire = integralsExpire;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
