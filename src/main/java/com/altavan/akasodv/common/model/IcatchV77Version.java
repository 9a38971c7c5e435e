/*
 * Holds six string fields, ssid, bssid, uuid, otaver, softver and hwver, and three ints,
 * wifireboot, camnum and curcamid, each with a plain getter and setter. Strings default to null
 * and ints to 0, and no field is checked against another, so curcamid is not bounded by camnum.
 */
package com.altavan.akasodv.common.model;

public class IcatchV77Version {
    /**
     * An int rather than a boolean, so any value is accepted.
     */
    private int wifireboot;
    private String ssid;
    private String bssid;
    private String uuid;
    /**
     * Version values are text; this class does not compare or parse them.
     */
    private String otaver;
    private String softver;
    private String hwver;
    private int camnum;
    private int curcamid;

    public String getBssid() {
        return bssid;
    }

    public int getCamnum() {
        return camnum;
    }

    public int getCurcamid() {
        return curcamid;
    }

    public String getHwver() {
        return hwver;
    }

    public String getOtaver() {
        return otaver;
    }

    public String getSoftver() {
        return softver;
    }

    public String getSsid() {
        return ssid;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWifireboot() {
        return wifireboot;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setCamnum(int camnum) {
        this.camnum = camnum;
    }

    public void setCurcamid(int curcamid) {
        this.curcamid = curcamid;
    }

    public void setHwver(String hwver) {
        this.hwver = hwver;
    }

    public void setOtaver(String otaver) {
        this.otaver = otaver;
    }

    public void setSoftver(String softver) {
        this.softver = softver;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWifireboot(int wifireboot) {
        this.wifireboot = wifireboot;
    }
}
