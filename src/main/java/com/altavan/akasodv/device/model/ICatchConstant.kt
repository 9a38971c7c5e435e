/*
 * Holds fixed codes used with the camera: PTP event and property ids as hex Ints, value codes for
 * burst count, slow motion, white balance and special effects, and video size strings. Every
 * member is const, so each use is inlined at compile time.
 */
package com.altavan.akasodv.device.model

/**
 * 常量
 */
object ICatchConstant {

    /**
     * Because this is const, any check on it is a compile-time constant, and while it is false the
     * guarded code never runs.
     */
    const val enableRender = false

    /**
     * ptp addPropertyReport set value -->
     * match camera event id
     */
    const val PTP_ICAT_EVENT_CARD_FULL_REG = 0x400a
    const val PTP_ICAT_EVENT_CAMERA_ORIENT_CHANGE_REG = 0xE400
    /**
     * The hex literal is beyond Int range, so it is a Long. toInt() keeps its low 32 bits, which
     * gives a negative Int whose low 16 bits equal the matching _REG value, 0xE400.
     */
    const val PTP_ICAT_EVENT_CAMERA_ORIENT_CHANGE_MSG = 0xC601E400.toInt()
    const val PTP_ICAT_EVENT_CLOSE_STREAM_REG = 0xE317
    /**
     * The same pattern applies here: the low 16 bits are 0xE317, matching
     * PTP_ICAT_EVENT_CLOSE_STREAM_REG.
     */
    const val PTP_ICAT_EVENT_CLOSE_STREAM_CHANGE_MSG = 0xC601E317.toInt()

    //slowmotion
    const val SLOW_MOTION_ON = 1
    const val SLOW_MOTION_OFF = 0

    //brust number
    const val BURST_NUMBER_OFF = 1
    /**
     * The codes do not follow shot count: 7 shots is code 5 and 10 shots is code 4, so a larger
     * code does not mean more shots.
     */
    const val BURST_NUMBER_3 = 2
    const val BURST_NUMBER_5 = 3
    const val BURST_NUMBER_7 = 5
    const val BURST_NUMBER_10 = 4
    const val BURST_NUMBER_15 = 6
    const val BURST_NUMBER_30 = 7

    //format sdcard
    const val ATTR_FORMAT_SDCARD = 0x1002
    //start record time
    const val ATTR_VIDEO_RECORDING_TIME = 0xD7FD
    const val ATTR_EXTERNAL_MARK_SWITCH = 0xD7DD
    //record slow motion speed
    const val ATTR_SLOW_MOTION = 0xD615
    //camera date time
    const val ATTR_CAMERA_DATE = 0x5011
    //special effect
    const val ATTR_SPECIAL_EFFECTS = 0xD7E8
    //timelapse interval time
    const val ATTR_INTERVAL = 0xD7CC
    //iso
    const val ATTR_ISO_2 = 0xD7EB
    /**
     * This is a separate code from ATTR_METERING (0xD74E), just as ATTR_ISO_2 differs from
     * ATTR_ISO (0xD752).
     */
    const val ATTR_METERING_2 = 0xD7EC
    const val ATTR_LONG_EXPOSURE = 0xD7E0
    const val ATTR_LOW_LIGHT = 0xD7E3
    const val ATTR_FILL_LIGHT = 0xD7DA
    const val ATTR_FACTORY_RESET = 0xD7DD
    const val ATTR_VOICE_BROADCAST = 0xD7C9
    const val ATTR_REMOTE_CONTROL_SWITCH = 0xD7CA
    const val ATTR_PREVIEW_AUTO_ORIENTATION = 0xD7DB
    const val ATTR_FILE_ROTATION_ATTR = 0xD810
    const val ATTR_CAMERA_ROTATION = 0xD754
    const val ATTR_VIEWING_SETTING = 0xD746
    const val ATTR_DISTORTION_CORRECTION = 0xD74F
    const val ATTR_COLOR = 0xD74D
    const val ATTR_METERING = 0xD74E
    const val ATTR_IMAGE_QUALITY = 0xD751

    //shutter
    const val ATTR_SHUTTER = 0xD750

    //iso
    const val ATTR_ISO = 0xD752

    //hdr
    const val ATTR_HDR_ATTR = 0xD7B0

    //raw
    const val ATTR_RAW_ATTR = 0xD7B1
    const val ATTR_PREVIEW_ORIENTATION = 0xD7B2

    //zoom
    const val ATTR_ZOOM = 0xD8B9

    //auto power off
    const val ATTR_AUTO_POWER_OFF = 0xD721

    //image stabilization
    const val ATTR_IMAGE_STABILIZATION = 0xD724

    //wind noise reduction
    const val ATTR_WIND_NOISE_REDUCTION = 0xD727

    //video file length
    const val ATTR_VIDEO_FILE_LENGTH = 0xD725

    //screen saver
    const val ATTR_SCREEN_SAVER = 0xD720

    //fast motion movide 延时设置
    const val ATTR_FAST_MOTION_MOVIE = 0xD726

    //ev
    const val ATTR_EV = 0xD723

    //继拍
    const val ATTR_BURST_NUMBER = 0x5018
    //声音
    const val ATTR_VOICE_SWITCH = 0xD749
    /**
     * This code differs from ATTR_VOICE_SWITCH, which is 0xD749.
     */
    const val ATTR_VOICE_VOLUME_SWITCH = 0xD74A
    // 相机文件PB数量
    const val ATTR_CAMERA_PB_LIMIT_NUMBER = 0xD83F

    //timelapse duration time
    const val ATTR_TIMELAPSE_DURATION = 0x501A

    //timelapse interval time
    const val ATTR_TIMELAPSE_INTERVAL = 0x501B

    const val ATTR_VERSION_NAME = 0x501F


    //capture-delay
    const val ATTR_CAPTURE_DELAY = 0x5012

    //image size
    const val ATTR_IMAGE_SIZE = 0x5003

    //white balance
    const val ATTR_WHITE_BALANCE = 0x5005

    //light frequency
    const val ATTR_LIGHT_FREQUENCY = 0xD606

    //date stamp
    const val ATTR_DATE_STAMP = 0xD607


    //film size 录像
    const val ATTR_VIDEO_SIZE = 0xD605



    //VIDEO SIZE
    const val VIDEO_SIZE_4K_30 = "3840x2160 30"
    /**
     * Each value is a WIDTHxHEIGHT string, then a single space, then a number, as in "2704x1520
     * 60".
     */
    const val VIDEO_SIZE_2d7K_30 = "2704x1520 30"
    const val VIDEO_SIZE_2d7K_60 = "2704x1520 60"
    const val VIDEO_SIZE_1080P_30 = "1920x1080 30"
    const val VIDEO_SIZE_1080P_60 = "1920x1080 60"
    const val VIDEO_SIZE_1080P_120 = "1920x1080 120"
    const val VIDEO_SIZE_720P_60 = "1280x720 60"
    const val VIDEO_SIZE_720P_120 = "1280x720 120"
    const val VIDEO_SIZE_720P_240 = "1280x720 240"

    /**
     * White balance codes run from 1 to 6, and 0 is not used here.
     */
    const val WB_AUTO = 1
    const val WB_DAYLIGHT = 2
    const val WB_CLOUDY = 3
    const val WB_FLUORESCENT = 4
    const val WB_TUNGSTEN = 5
    const val WB_UNDERWATER = 6

    const val SPECIAL_EFFECTS_UNDEFINE = 0
    /**
     * The codes are not in declaration order: NORMAL is 1 and BW is 2, and 0 is left for the
     * undefined case.
     */
    const val SPECIAL_EFFECTS_BW = 2
    const val SPECIAL_EFFECTS_NORMAL = 1
    const val SPECIAL_EFFECTS_NATURAL = 3
    const val SPECIAL_EFFECTS_NEGATIVE = 4
    const val SPECIAL_EFFECTS_WARM = 5
    const val SPECIAL_EFFECTS_BRIGHTNESS_CONTRAST = 6

}
