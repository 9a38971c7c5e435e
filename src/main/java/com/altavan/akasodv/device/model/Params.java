/*
 * Describes one selectable value of a setting: a key (paramsId), the raw value, a display name and
 * the id of its setting, plus select and gray flags for the UI. Each constructor fills a different
 * subset of fields and leaves the rest null or false. getKey/setKey and
 * getValidValue/setValidValue read and write paramsId and value under other names.
 */
package com.altavan.akasodv.device.model;

public class Params {
    private boolean select;
    private boolean whetherToGray = false;//是否要置灰
    private String paramsId;
    /**
     * Untyped, so readers must cast it to whatever type the setting uses.
     */
    private Object value;
    private String displayName;//ui显示名称
    private String settingId;

    public Params(String displayName) {
        this.displayName = displayName;
    }

    /**
     * With two String arguments this constructor wins over (String, Object), so a String second
     * argument is taken as settingId; to store a String value, cast it to Object.
     */
    public Params(String displayName, String settingId) {
        this.displayName = displayName;
        this.settingId = settingId;
    }

    public Params(String paramsId, Object value) {
        this.paramsId = paramsId;
        this.value = value;
    }

    public Params(String paramsId, Object value, String displayName) {
        this.paramsId = paramsId;
        this.value = value;
        this.displayName = displayName;
    }

    public Params(String paramsId, Object value, String displayName, String settingId) {
        this.paramsId = paramsId;
        this.value = value;
        this.displayName = displayName;
        this.settingId = settingId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getKey() {
        return paramsId;
    }

    public String getSettingId() {
        return settingId;
    }

    public Object getValidValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isWhetherToGray() {
        return whetherToGray;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setKey(String key) {
        this.paramsId = key;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public void setValidValue(Object validValue) {
        this.value = validValue;
    }

    public void setWhetherToGray(boolean whetherToGray) {
        this.whetherToGray = whetherToGray;
    }

    /**
     * settingId, select and whetherToGray are left out of this text.
     */
    @Override
    public String toString() {
        return "Params{" +
                "key='" + paramsId + '\'' +
                ", validValue='" + value + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
