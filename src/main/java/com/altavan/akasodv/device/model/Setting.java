/*
 * Describes one entry in the settings UI: its key (settingId), display name, icon, the chosen
 * Params, how it is shown (uiType) and its group (groupType), plus enabled, select and gray flags.
 * Constructors fill different subsets, while groupType, iconRes and settingDesc are set only
 * through setters. getKey/setKey and getDisplayName/setDisplayName map to settingId and name.
 */
package com.altavan.akasodv.device.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Setting {
    /**
     * A String key, unlike the int code groups below.
     */
    public static final String ATTR_UPDATE_FIRMWARE = "ATTR_UPDATE_FIRMWARE";
    /**
     * UI type codes sit in the 200s, groups in the 300s and sources in the 100s, so a stored
     * number shows which set it comes from.
     */
    public static final int UI_TYPE_LIST = 201;//是列表
    public static final int UI_TYPE_SWITCH = 202;//是复选框
    public static final int UI_TYPE_ALERT_DIALOG = 203;//点击弹出dialog
    public static final int UI_TYPE_TEXT = 204;//text
    public static final int UI_PROGRESS_TEXT = 205;//text


    public static final int GROUP_TOP_SETTING = 301;//最上面的
    public static final int GROUP_BOTTOM_LEFT = 302;//底部左边的
    public static final int GROUP_BOTTOM_RIGHT = 303;//底部右边的
    public static final int GROUP_COMMON_SETTING = 304;//从列表点击进入的
    public static final int GROUP_SETTING_AUTO = 305;//从列表点击进入的
    public static final int GROUP_SETTING_MANUAL = 306;//从列表点击进入的

    public static final int SOURCE_TYPE_WORK_MODE = 101;
    public static final int SOURCE_TYPE_SYSTEM = 102;
    public static final int SOURCE_TYPE_OTHER = 103;

    /**
     * These annotations list no allowed values, so marking a parameter with them does not restrict
     * which ints it takes; SOURCE retention drops them at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UiType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }


    private String name;//名称
    private String settingId;
    private int iconRes;
    private Params params;
    /**
     * sourceType and sequence are deprecated but still stored and exposed; sourceType is set only
     * by the five-argument constructor or setSourceType.
     */
    @Deprecated
    private int sourceType;//系统的，本地的
    @Deprecated
    private int sequence;
    private int uiType;
    /**
     * Starts true, unlike the other flags, so a new setting is enabled until setEnabled(false) is
     * called.
     */
    private boolean enabled = true;
    /**
     * 0 until setGroupType is called, which matches none of the GROUP_ constants.
     */
    private int groupType;
    private boolean select;
    private boolean whetherToGray = false;//是否要置灰

    private String settingDesc;

    /**
     * Leaves every field at its default, so settingId, name and params are null.
     */
    public Setting() {
    }

    public Setting(String settingId) {
        this.settingId = settingId;
    }

    public Setting(int uiType, String name) {
        this.uiType = uiType;
        this.name = name;
    }


    /**
     * Same as the four-argument constructor but also stores the deprecated sourceType.
     */
    public Setting(String name, String settingId, Params params, @Deprecated int sourceType, int uiType) {
        this.name = name;
        this.settingId = settingId;
        this.params = params;
        this.sourceType = sourceType;
        this.uiType = uiType;
    }

    /**
     * sourceType stays 0, matching none of the SOURCE_TYPE_ constants.
     */
    public Setting(String name, String settingId, Params params, int uiType) {
        this.name = name;
        this.settingId = settingId;
        this.params = params;
        this.uiType = uiType;
    }

    public String getDisplayName() {
        return name;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getKey() {
        return settingId;
    }

    public Params getParams() {
        return params;
    }

    public int getSequence() {
        return sequence;
    }

    public String getSettingDesc() {
        return settingDesc;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getUiType() {
        return uiType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isWhetherToGray() {
        return whetherToGray;
    }

    public void setDisplayName(String displayName) {
        this.name = displayName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setKey(String key) {
        this.settingId = key;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSettingDesc(String settingDesc) {
        this.settingDesc = settingDesc;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public void setWhetherToGray(boolean whetherToGray) {
        this.whetherToGray = whetherToGray;
    }
 }
