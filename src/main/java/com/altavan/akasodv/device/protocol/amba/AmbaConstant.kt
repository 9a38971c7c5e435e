/*
 * Holds the numeric command codes, event codes, device-side paths and mode strings used to talk to
 * the camera. It also provides helpers that translate between WorkMode values and the device's
 * mode strings. Codes are grouped by range: 0x01xx for session and preview control, 0x04xx for
 * thumbnails and file info, 0x05xx for file operations, 1xxx for photo, 2xxx for video, 3xxx for
 * system and 4xxx for general device queries. Most getter codes are their setter code with the
 * digit 1 appended, and getSettingGetId reproduces that rule.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode

object AmbaConstant {


    // CMD
    const val CMD_PORT = 7878
    /**
     * SESSION_NULL and APP_PORT are both 0. The session start and stop codes, 0x0101 and 0x0102,
     * share the 0x01xx block with the preview-stream and client-IP codes below.
     */
    const val SESSION_NULL = 0
    const val APP_PORT = 0
    const val AMBA_START_SESSION = 0x0101
    const val AMBA_STOP_SESSION = 0x0102

    const val AMBA_THUMB_SUFFIX = ".hyt_amba_thumb"
    const val AMBA_IMG_SUFFIX = ".hyt_amba_img"
    const val START_PREVIEW_STREAM = 0x0103
    const val STOP_PREVIEW_STREAM = 0x0104
    const val SET_CLIENT_IP = 0x0105

    /**
     * GET_FILE_INFO (0x0402) and GET_THUMB (0x0401) sit in the 0x04xx block and do not follow the
     * setter-times-ten getter rule.
     */
    const val GET_FILE_INFO: Int = 0x0402
    /* --教学或其他命令码-- */
    //获取缩略图 0x0401
    const val GET_THUMB = 0x0401

    /* --拍照命令码-- */
    const val START_PHOTO = 1001
    /**
     * STOP_PHOTO is 10011, which equals START_PHOTO * 10 + 1, the same shape as a getter code, so
     * getSettingGetId(START_PHOTO) also yields it.
     */
    const val STOP_PHOTO = 10011
    const val SET_PHOTO_SIZE = 1002
    /**
     * GET_PHOTO_SIZE shows the getter rule: 1002 * 10 + 1 = 10021. Every photo GET_ constant below
     * follows it, including those whose comment says the device has no get interface.
     */
    const val GET_PHOTO_SIZE = 10021
    const val SET_PHOTO_BURST_NUM = 1003
    const val GET_PHOTO_BURST_NUM: Int = 10031 /* 只有camera0获取此配置 */

    const val SET_PHOTO_ZOOM = 1004
    const val GET_PHOTO_ZOOM: Int = 10041 /* 只有camera0获取此配置 */

    const val SET_PHOTO_TIMELAPSE_INTERVAL = 1005
    const val GET_PHOTO_TIMELAPSE_INTERVAL: Int = 10051 /* 没有获取接口--只有camera0获取此配置 */

    const val SET_PHOTO_COUNT_DOWN = 1006
    const val GET_PHOTO_COUNT_DOWN: Int = 10061 /* 没有获取接口 */

    const val SET_PHOTO_FORMAT = 1007
    const val GET_PHOTO_FORMAT: Int = 10071

    const val SET_PHOTO_METERING = 1008

    const val GET_PHOTO_METERING = 10081  /* 没有获取接口 */

    const val SET_PHOTO_EV = 1009
    const val GET_PHOTO_EV: Int = 10091 /* 没有获取接口 */

    const val SET_PHOTO_ISO = 1010
    const val GET_PHOTO_ISO: Int = 10101 /* 没有获取接口 */

    const val SET_PHOTO_WB = 1011    //AWB option
    const val GET_PHOTO_WB: Int = 10111    //AWB option

    const val SET_PHOTO_SHARPNESS = 1012    //Sharpness
    const val GET_PHOTO_SHARPNESS: Int = 10121    //Sharpness

    const val SET_PHOTO_SHUTTER = 1013    //shutter speed
    const val GET_PHOTO_SHUTTER: Int = 10131    //shutter speed

    const val SET_CURRENT_VIDEO_MODE = 1014    //视频模式: normal/timelapse/slow
    const val GET_CURRENT_VIDEO_MODE: Int = 10141    //视频模式: normal/timelapse/slow

    const val SET_CURRENT_PHOTO_MODE = 1015    //拍照模式: normal/burst/timelapse
    const val GET_CURRENT_PHOTO_MODE: Int = 10151    //拍照模式: normal/burst/timelapse

    const val SET_PHOTO_COLOR = 1016    //拍照颜色：B&W/Sepia/Auto
    const val GET_PHOTO_COLOR: Int = 10161    //拍照颜色：B&W/Sepia/Auto

    /**
     * SET_SHOOTING_TIME_PHOTO, SET_PICTURE_QUALITY and SET_WDR_PHOTO have no GET_ partner here,
     * though getSettingGetId would still compute one; for example, 1021 gives 10211.
     */
    const val SET_SHOOTING_TIME_PHOTO = 1020    //定时拍照

    const val SET_PICTURE_QUALITY = 1021    //照片质量

    const val SET_PHOTO_DISTORTION_CORRECTION = 1018    //防抖/畸变校正
    const val GET_PHOTO_DISTORTION_CORRECTION: Int = 10181    //防抖/畸变校正

    const val SET_WDR_PHOTO = 1019    //宽动态

    /* --视频命令码-- */
    const val START_VIDEO = 2001
    const val STOP_VIDEO = 2002
    /**
     * START_RECORD and STOP_RECORD are aliases holding the same values, 2001 and 2002, so either
     * name sends the same code.
     */
    const val START_RECORD = START_VIDEO
    const val STOP_RECORD = STOP_VIDEO
    /**
     * 0x7D3 equals 2003, which places it between STOP_VIDEO and SET_VIDEO_SIZE in the decimal 2xxx
     * video block, even though it is written in hex.
     */
    const val GET_RECORDING_TIME = 0x7D3 /* 只读命令，未定义set接口 */
    const val SET_VIDEO_SIZE = 2004
    const val GET_VIDEO_SIZE: Int = 20041
    const val SET_VIDEO_EIS = 2005
    const val GET_VIDEO_EIS: Int = 20051

    const val SET_VIDEO_ZOOM = 2006

    const val SET_VIDEO_TIMELAPSE_INTERVAL = 2007   //Set tl interval by mc,length
    const val GET_VIDEO_TIMELAPSE_INTERVAL: Int = 20071   //Get tl interval by mc,length

    const val SET_MOTION_LAPSE_SPEED = 2008      //Set options of 2s,3s,4s
    const val GET_MOTION_LAPSE_SPEED: Int = 20081      //Set options of 2s,3s,4s

    const val SET_VIDEO_LOOP_TIME = 2009   //Set loop recording options
    const val GET_VIDEO_LOOP_TIME: Int = 20091   //Set loop recording options

    const val SET_VIDEO_FORMAT = 2010  //视频编码格式：H264/H265
    const val GET_VIDEO_FORMAT: Int = 20101  //视频编码格式：H264/H265

    const val SET_VIDEO_METERING_MODE = 2011
    const val GET_VIDEO_METERING_MODE: Int = 20111  //* 没有获取接口

    const val SET_VIDEO_EV = 2012
    const val GET_VIDEO_EV: Int = 20121  //* 没有获取接口

    const val SET_VIDEO_ISO = 2013
    const val GET_VIDEO_ISO: Int = 20131  //* 没有获取接口

    const val SET_VIDEO_WB = 2014  //AWB option
    const val GET_VIDEO_WB: Int = 20141  //AWB option

    const val SET_VIDEO_SHARPNESS = 2015    //Sharpness
    const val GET_VIDEO_SHARPNESS: Int = 20151    //Sharpness

    const val SET_VIDEO_BITRATE = 2016    //Set of video bitrate
    const val GET_VIDEO_BITRATE: Int = 20161    //Set of video bitrate

    const val SET_VIDEO_COLOR = 2017    //Set of video color
    const val GET_VIDEO_COLOR: Int = 20171    //Set of video color

    const val SET_VIDEO_AUDIO = 2018    //视频声音：开/关
    const val GET_VIDEO_AUDIO: Int = 20181    //视频声音：开/关

    const val SET_SLOW_MOTION = 2019    //Set of SlowMotion option
    const val GET_SLOW_MOTION: Int = 20191    //Set of SlowMotion option

    const val SET_VIDEO_DISTORTION_CORRECTION = 2020    //防抖/畸变校正
    const val GET_VIDEO_DISTORTION_CORRECTION: Int = 20201    //防抖/畸变校正

    const val SET_DARK_LIGHT: Int = 2021    //夜光
    const val GET_DARK_LIGHT: Int = 20211

    const val SET_WIND_NOISE_REDUCTION: Int = 2022    //降低噪音
    const val GET_WIND_NOISE_REDUCTION: Int = 20221

    const val SET_WDR_VIDEO: Int = 2023    //宽动态

    const val SET_SHOOTING_TIME_VIDEO: Int = 2024    //拍照时间戳 没接口

    const val SET_CAR_MODE: Int = 2025
    const val GET_CAR_MODE: Int = 20251


    /* --系统控制命令码-- */
    const val SET_VOICE_CONTROL = 3001    //语音指示是否开关
    const val GET_VOICE_CONTROL: Int = 30011    //语音指示是否开关
    /**
     * The 3xxx system block keeps the same getter rule; for example, SET_NP_FORMAT 3003 gives
     * GET_NP_FORMAT 30031.
     */
    const val SET_NP_FORMAT = 3003   //set ntsc/pal format
    const val GET_NP_FORMAT: Int = 30031   //set ntsc/pal format


    /**
     * SET_AUTO_SHUTDOWN, SET_FORMAT_CARD, SET_RESTORE_FACTORY, SET_ONE_CLICK_QUICK_SHOOTING and
     * XLAN_MODE_SET have no GET_ partner declared.
     */
    const val SET_AUTO_SHUTDOWN = 3012    //设置自动关机
    const val SET_SCREEN_SLEEP: Int = 3013    //设置屏幕休眠
    const val GET_SCREEN_SLEEP: Int = 30131

    const val SET_DEVICES_DATE_TIME = 3014
    const val GET_DEVICES_DATE_TIME: Int = 30141

    const val SET_WATER_MARK: Int = 3015    //加水印单独加个cmd字
    const val GET_WATER_MARK: Int = 30151

    const val SET_FORMAT_CARD = 3016    //format sdcard

    const val SET_RESTORE_FACTORY = 3017    //restore factory settings

    const val SET_GRAVITY_SENSOR: Int = 3007    //开启重力感应
    const val GET_GRAVITY_SENSOR: Int = 30071

    const val SET_ONE_CLICK_QUICK_SHOOTING: Int = 3006    //一键快拍

    const val XLAN_MODE_SET = 3018
    const val SET_GPS = 3010
    const val GET_GPS: Int = 30101

    /* --设备通用命令码-- */
    const val GET_FILE_COUNT = 4001
    /**
     * Most of the 4xxx general codes are plain queries. Only SET_ACTIVATION and SET_VIDEO_CODEC
     * have derived getters, 40121 and 40151.
     */
    const val GET_VERSION = 4007
    const val GET_AVAILABLE_PARAMS = 4008
    const val GET_BATTERY = 4010
    const val GET_SDCARD_STATE = 4011
    const val GET_SD_AVAILABLE_SPACE = 4009
    const val SET_ACTIVATION = 4012
    const val GET_ACTIVATION = 40121

    const val SET_RESTART_DEVICE = 4013
    const val GET_DEVICE_STATE = 4014
    const val RELEASE_THUMB_MEM: Int = 4017
    const val GET_VIDEO_CODEC = 40151
    const val SET_VIDEO_CODEC: Int = 4015


    const val ATTR_VERSION_NAME = "ATTR_VERSION_NAME"

    /**
     * MEDIA_FILE_PATH is SD_PATH followed by AMBA/AKASO/, and HTTP_FILE_PATH is the same folder
     * without the /tmp/SD0 prefix, so a device path can be turned into its HTTP form by stripping
     * that prefix.
     */
    const val MEDIA_FILE_PATH = "/tmp/SD0/AMBA/AKASO/"
    const val HTTP_FILE_PATH = "/AMBA/AKASO/"
    const val SD_PATH = "/tmp/SD0/"

    //----
    const val EVENT_CAPTURE_COMPLETE: Int = 0x0301
    /**
     * EVENT_BURST_COMPLETE and EVENT_PUT_FILE_COMPLETE are both 0x0007, so an event code alone
     * cannot tell them apart, and in a when expression listing both, only the first matching
     * branch runs.
     */
    const val EVENT_BURST_COMPLETE = 0x0007
    const val EVENT_PUT_FILE_COMPLETE: Int = 0x0007

    /**
     * EVENT_STATE (4016) is a decimal code in the 4xxx range, while the other event codes here are
     * small hex values.
     */
    const val EVENT_FORMAT_SDCARD_COMPLETE: Int = 0x0004
    const val EVENT_STATE = 4016
    /**
     * FIRMWARE_UPDATE_FROMSD is an alias of UPDATE_FW, so both hold 8.
     */
    const val UPDATE_FW = 8
    const val FIRMWARE_UPDATE_FROMSD = UPDATE_FW

    const val DELETE_CMD = 0x0501
    const val CD_CMD = 0x503
    const val LS_CMD = 0x502
    const val PUT_FIlE = 0x506
    const val DOWNLOAD_FILE = 0x505
    const val CANCEL_DOWNLOAD = 0x507

    /**
     * Mode identifiers are single digits kept as text, and getWorkModeByMode matches them by exact
     * string equality.
     */
    const val MODE_NORMAL_VIDEO = "0"
    const val MODE_LAPSE_VIDEO = "1"
    const val MODE_SLOW_VIDEO = "2"
    const val MODE_MOTION_MODE = "3"
    const val MODE_NORMAL_PHOTO = "4"
    const val MODE_LOOP_PHOTO = "5"
    const val MODE_BURST_PHOTO = "6"
    const val MODE_VIDEO_HDR_PHOTO = "7"

    /**
     * Maps a WorkMode to a device mode string, with several modes sharing one code:
     * TIME_LAPSE_VIDEO and TIME_LAPSE_PHOTO give "1", SLOW_VIDEO and BURST_PHOTO give "2",
     * FAST_VIDEO and MOTION_LAPSE_VIDEO give "3", and HDR_VIDEO gives "4". Any other mode,
     * NORMAL_PHOTO among them, falls into the empty else branch and returns the initial "0".
     */
    fun getDeviceModeIndex(workMode: WorkMode): String {
        var deviceMode = MODE_NORMAL_VIDEO
        when (workMode) {
            WorkMode.NORMAL_VIDEO -> {
                deviceMode = MODE_NORMAL_VIDEO
            }
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.TIME_LAPSE_PHOTO -> {
                deviceMode = MODE_LAPSE_VIDEO
            }

            WorkMode.SLOW_VIDEO,
            WorkMode.BURST_PHOTO -> {
                deviceMode = MODE_SLOW_VIDEO
            }
            WorkMode.FAST_VIDEO,
            WorkMode.MOTION_LAPSE_VIDEO -> {
                deviceMode = MODE_MOTION_MODE
            }

            WorkMode.HDR_VIDEO -> {
                deviceMode = MODE_NORMAL_PHOTO
            }

            else -> {}
        }
        return deviceMode
    }

    /**
     * Appends the digit 1 to a setter code; for example, 2010 becomes 20101, which is
     * GET_VIDEO_FORMAT. Int overflow would need a code above about 214 million, far beyond any
     * code here.
     */
    fun getSettingGetId(settingId: Int): Int {
        return settingId * 10 + 1
    }

    /**
     * Reverse lookup from a mode string. Only "0", "1", "2", "4" and "6" are recognised, and
     * anything else, including "3", "5", "7" or an unexpected string, yields NORMAL_VIDEO. It is
     * not the inverse of getDeviceModeIndex: BURST_PHOTO maps to "2", which comes back as
     * SLOW_VIDEO, and NORMAL_PHOTO maps to "0", which comes back as NORMAL_VIDEO.
     */
    fun getWorkModeByMode(mode: String): WorkMode {
        var workMode: WorkMode = WorkMode.NORMAL_VIDEO
        when (mode) {
            "0" -> workMode = WorkMode.NORMAL_VIDEO
            "1" -> workMode = WorkMode.TIME_LAPSE_VIDEO
            "2" -> workMode = WorkMode.SLOW_VIDEO
            "4" -> workMode = WorkMode.NORMAL_PHOTO
            "6" -> workMode = WorkMode.BURST_PHOTO
        }
        return workMode
    }
}
