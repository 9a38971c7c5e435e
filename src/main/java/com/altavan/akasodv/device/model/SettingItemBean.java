/*
 * Groups a Setting with its list of Params choices and an int settingType; all three start null or
 * 0 and are set through setters. setParamsList keeps the list reference passed in, so later
 * changes to that list show here too.
 */
package com.altavan.akasodv.device.model;

import java.util.List;

public class SettingItemBean {
    private Setting setting;
    private int settingType;
    private List<Params> paramsList;

    public List<Params> getParamsList() {
        return paramsList;
    }

    public Setting getSetting() {
        return setting;
    }

    public int getSettingType() {
        return settingType;
    }

    public void setParamsList(List<Params> paramsList) {
        this.paramsList = paramsList;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }
}
