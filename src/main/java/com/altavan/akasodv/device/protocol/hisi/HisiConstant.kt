/*
 * Collects string constants for this protocol: an RTSP stream address, attribute keys, work-mode
 * names and regex patterns. Each regex has one lazy group that captures the text between the
 * quotes after a key, so applying SD_FREE_SPACE_REGEX to sdfreespace="2048" yields "2048" as group
 * 1.
 */
package com.altavan.akasodv.device.protocol.hisi

object HisiConstant {
    const val RTSP_URL = "rtsp://192.168.0.1:554/livestream/12"

    /**
     * Most ATTR_ constants map to a shorter key such as EV or OSD, but ATTR_VERSION_NAME,
     * ATTR_DEVICE_INFO and a few others equal their own names.
     */
    const val ATTR_VERSION_NAME = "ATTR_VERSION_NAME"

    const val ATTR_DEVICE_INFO = "ATTR_DEVICE_INFO"

    /**
     * 恢复出厂设置
     */
    const val ATTR_RESET_DEVICE = "ATTR_RESET_DEVICE"

    /**
     * 格式化存储卡
     */
    const val ATTR_FORMAT_SDCARD = "ATTR_FORMAT_SDCARD"

    /**
     * Each work-mode constant maps a mode to a short uppercase name, for example normal video to
     * NORM_REC.
     */
    const val WORK_MODE_NORMAL_VIDEO = "NORM_REC"

    const val WORK_MODE_SLOW_VIDEO = "SLOW_REC"

    /**
     * 延时录影
     */
    const val WORK_MODE_TIME_LAPSE_VIDEO = "LAPSE_REC"

    const val WORK_MOTION_VIDEO = "MOTION_REC"

    /**
     * 普通拍照
     */
    const val WORK_MODE_NORMAL_PHOTO = "PHOTO"

    /**
     * 延时拍照
     */
    const val WORK_MODE_LPSE_PHOTO = "LPSE_PHOTO"

    const val ATTR_EV = "EV"

    const val SD_FREE_SPACE_REGEX = "sdfreespace=\"(.*?)\""
    const val SD_TOTAL_SPACE_REGEX = "sdtotalspace=\"(.*?)\""
    const val SVR_FUN_RESULT_REGEX = "SvrFuncResult=\"(.*?)\""

    /**
     * 色度
     */
    const val ATTR_COLOR = "COLOR"

    const val ATTR_TIME_STAMP_WATERMARK = "OSD"

    /**
     * 设备状态返回正则
     */

    const val SOFT_VERSION_REGEX = "softversion=\"(.*?)\""

    const val CAPACITY_REGEX = "capacity=\"(.*?)\""

    const val CHARGE_REGEX = "charge=\"(.*?)\""

    const val CAPABILITY_REGEX = "capability=\"(.*?)\""

    const val ATTR_SHARPEN = "SHARPEN"

    const val ATTR_PHOTO_FOMAT = "PHOTO_FORMAT"

    const val ATTR_AUDIO = "AUDIO"

    /**
     * ATTR_VIDEO_RESOLUTION and ATTR_PHOTO_RESOLUTION share the value MEDIAMODE, so comparing keys
     * cannot tell them apart.
     */
    const val ATTR_VIDEO_RESOLUTION = "MEDIAMODE"

    const val ATTR_PHOTO_RESOLUTION = "MEDIAMODE"

    const val ATTR_LOOP_VIDEO_INTERVAL = "LOOP_TIME"

    /**
     * 屏幕唤醒时间
     */
    const val ATTR_SCREEN_SAVER = "SCREEN_DORMANT"

    /**
     * 自动待机
     */
    const val ATTR_AUTO_POWER_OFF = "SYS_DORMANT"

    const val ATTR_TIME_LAPSE_INTERVAL = "LAPSE_INTERVAL"

    const val ATTR_MOTION_RATE = "MOTION_RATE"

    /**
     * 测光模式
     */
    const val ATTR_METRY = "METRY"

    const val ATTR_AEMODE = "AEMODE"

    /**
     * 白平衡
     */
    const val ATTR_WHITE_BLANCE = "WHITE_BALANCE"
    /**
     * The lazy .*? stops at the first closing quote, so in value="1" x="2" only 1 is captured.
     */
    const val REGEX_VALUE = "value=\"(.*?)\""
    const val REGEX_WORK_MODE = "workmode=\"(.*?)\""

    const val ATTR_PHOTO_QF = "PHOTO_QF"

    const val ATTR_BURST_NUM = "PHOTO_BURST"

    const val ATTR_DELAY_PHOTO_TIME = "PHOTO_COUNTDOWN"

    const val ATTR_EXPTIME = "EXPTIME"

    const val ATTR_LIGHT_FLICKER = "ANTIFLICKER"
    const val ATTR_ISO = "ISO"

    const val ATTR_BATTERY = "ATTR_BATTERY"

    const val ATTR_SLOW_SPEED = "SLOW_SPEED"

    const val ATTR_DISTORTION_CALIBRATION = "LDC"

    const val ATTR_DIS = "DIS"

    /**
     * Like ATTR_BATTERY, this key is its own name rather than a short code.
     */
    const val ATTR_SDCARD_STATUS = "ATTR_SDCARD_STATUS"

    const val ATTR_WDR = "FSWDR"

    const val ATTR_TIME_LAPSE_TIME = "LAPSE_RECTIME"

    const val ATTR_FOV = "FOV"

    const val ATTR_GRAVITY = "GRAVITY"
}
