/*
 * Pairs a drawable resource id with an optional tips string; the one-argument constructor leaves
 * tips null.
 */
package com.altavan.akasodv.common.model;

public class DeviceGuideBean {

    /**
     * An int resource id, stored as passed without checking.
     */
    private int drawableRes;
    private String tips;

    public DeviceGuideBean(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public DeviceGuideBean(int drawableRes, String tips) {
        this.drawableRes = drawableRes;
        this.tips = tips;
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
