/*
 * Lists camera work modes, each marked as video or not and given a default display name. Enum
 * constants are single shared instances, yet displayName, key, select and isVideo can be changed
 * through setters and init, so a change is seen by every user of that mode in the process.
 * drawableRes is never set in this code and stays 0.
 */
package com.altavan.akasodv.device.model;

/**
 * 工作模式
 */
public enum WorkMode {
    NORMAL_PHOTO(false, "拍照"), BURST_PHOTO(false, "连拍"), DELAY_PHOTO(false, "倒计时拍照"),
    LONG_EXPOSURE_PHOTO(false, "长曝光"), TIME_LAPSE_PHOTO(false, "缩时拍照"), LIGHT_PAINTING_PHOTO(false, "光绘拍照"), NORMAL_VIDEO(true, "录像"),
    TIME_LAPSE_VIDEO(true, "缩时录影"), LOOP_VIDEO(true, "循环录像"), VIDEO_PHOTO(true, "录中拍"), SLOW_VIDEO(true, "慢动作摄影"), FAST_VIDEO(true, "快动作"),
    /**
     * UNKNOW is a non-video fallback whose display name is its own constant name.
     */
    CARD_VIDEO(true, "车载模式"), MOTION_LAPSE_VIDEO(true, "移动延时"), HDR_VIDEO(true, "HDR"), ULTRA_NIGHT_VIDEO(true, "超清夜视"), UNKNOW(false, "UNKNOW");
    private String displayName;//模式显示名称
    private int drawableRes;//模式对应的drawabin赞源
    private String key;//XDV在命令界面的对应的key值
    /**
     * select persists on the shared instance, so clearing the old mode's selection before
     * selecting another is left to callers.
     */
    private boolean select;//是否被选中
    private boolean isVideo = false;//是否为录像模式

    WorkMode(boolean isVideo, String displayName) {
        this.isVideo = isVideo;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getKey() {
        return key;
    }

    /**
     * Both init methods overwrite the shared display name and return this so a call can be
     * chained, as in NORMAL_VIDEO.init(name, key).
     */
    public WorkMode init(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public WorkMode init(String name, String key) {
        this.displayName = name;
        this.key = key;
        return this;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    @Override
    public String toString() {
        return "WorkMode{" +
                "displayName='" + displayName + '\'' +
                ", key='" + key + '\'' +
                ", isVideo=" + isVideo +
                ", select=" + select +
                '}';
    }
}
