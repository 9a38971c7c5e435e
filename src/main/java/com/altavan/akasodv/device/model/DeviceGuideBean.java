/*
 * Pairs a drawable resource id with an optional tip text for one guide entry.
 */
package com.altavan.akasodv.device.model;

public class DeviceGuideBean {
    private int drawableRes;
    private String tips;

    public DeviceGuideBean(int drawableRes, String tips) {
        this.drawableRes = drawableRes;
        this.tips = tips;
    }

    /**
     * Leaves tips null, so readers of getTips must handle a missing tip.
     */
    public DeviceGuideBean(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getTips() {
        return tips;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
