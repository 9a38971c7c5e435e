/*
 * Supplies the B8 camera's configuration tables to the V77 protocol base: the work modes it offers
 * and, for each mode, the setting IDs for the top bar, the right bar, the manual panel, the auto
 * panel and the common settings. Each getter builds a new mutable list on every call, so a caller
 * can change the result without affecting later calls. Modes other than the six listed get an
 * empty list from the top, right, manual and auto getters. The common getter branches only on
 * whether the mode is video.
 */
package com.altavan.akasodv.device.protocol.icatchV77

import com.altavan.akasodv.device.model.WorkMode

/**
 * B8 相机 V77 协议实现
 * 
 * 继承自 AbstractIcatchV77Protocol，
 * 实现 B8 相机特有的配置定义
 * 
 * @param deviceModel 设备型号
 */
open class B8V77Protocol(val deviceModel: String) : AbstractIcatchV77Protocol(deviceModel) {

    /**
     * 获取B8支持的工作模式列表
     */
    override fun getWorkModeList(): List<WorkMode> = mutableListOf(
        WorkMode.NORMAL_PHOTO,
        WorkMode.TIME_LAPSE_PHOTO,
        WorkMode.NORMAL_VIDEO,
        WorkMode.TIME_LAPSE_VIDEO,
        WorkMode.MOTION_LAPSE_VIDEO,
        WorkMode.SLOW_VIDEO
    )

    /**
     * 获取工作模式对应的顶部栏设置ID列表
     */
    override fun getTopSettingIds(workMode: WorkMode): List<String> = when (workMode) {
        // Photo modes lead with image_size and the video modes below lead with rec_resolution.
        // Every listed mode includes scale.
        WorkMode.NORMAL_PHOTO -> mutableListOf("image_size", "continue_shot", "scale")
        WorkMode.TIME_LAPSE_PHOTO -> mutableListOf("image_size", "scale", "shot_timelapse_time")
        WorkMode.NORMAL_VIDEO -> mutableListOf("rec_resolution", "scale", "rec_split_duration", "anti_shake")
        // Time-lapse and motion-lapse video share the same top bar, which ends with
        // park_record_time instead of rec_split_duration.
        WorkMode.TIME_LAPSE_VIDEO -> mutableListOf("rec_resolution", "scale", "park_record_time")
        WorkMode.MOTION_LAPSE_VIDEO -> mutableListOf("rec_resolution", "scale", "park_record_time")
        WorkMode.SLOW_VIDEO -> mutableListOf("rec_resolution", "scale", "rec_split_duration")
        else -> mutableListOf()
    }

    /**
     * 获取工作模式对应的右侧栏设置ID列表
     */
    override fun getRightSettingIds(workMode: WorkMode): List<String> = when (workMode) {
        WorkMode.NORMAL_PHOTO -> mutableListOf("delay_shot")
        WorkMode.TIME_LAPSE_PHOTO -> mutableListOf("shot_timelapse_rate")
        WorkMode.NORMAL_VIDEO -> mutableListOf("circular_rec")
        WorkMode.TIME_LAPSE_VIDEO -> mutableListOf("timelapse_rate")
        // Motion-lapse and slow video both put multiple on the right bar.
        WorkMode.MOTION_LAPSE_VIDEO -> mutableListOf("multiple")
        WorkMode.SLOW_VIDEO -> mutableListOf("multiple")
        else -> mutableListOf()
    }

    /**
     * 获取手动设置ID列表
     */
    override fun getManualSettingIds(workMode: WorkMode): List<String> = when (workMode) {
        // Every listed mode exposes the same five manual controls; an unlisted mode gets none.
        WorkMode.NORMAL_PHOTO -> mutableListOf("ev", "wb", "iso", "shutter", "acuity")
        WorkMode.TIME_LAPSE_PHOTO -> mutableListOf("ev", "wb", "iso", "shutter", "acuity")
        WorkMode.NORMAL_VIDEO -> mutableListOf("ev", "wb", "iso", "shutter", "acuity")
        WorkMode.TIME_LAPSE_VIDEO -> mutableListOf("ev", "wb", "iso", "shutter", "acuity")
        WorkMode.MOTION_LAPSE_VIDEO -> mutableListOf("ev", "wb", "iso", "shutter", "acuity")
        WorkMode.SLOW_VIDEO -> mutableListOf("ev", "wb", "iso", "shutter", "acuity")
        else -> mutableListOf()
    }

    /**
     * 获取自动设置ID列表
     */
    override fun getAutoSettingIds(workMode: WorkMode): List<String> {
        // The list is filled per mode, so an unlisted mode returns it empty.
        val list = mutableListOf<String>()

        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                list.add("auto_scene_mode")
                list.add("auto_ev")
                list.add("auto_acuity")
            }

            WorkMode.TIME_LAPSE_PHOTO -> {
                list.add("auto_scene_mode")
                list.add("auto_ev")
                list.add("auto_acuity")
            }

            WorkMode.NORMAL_VIDEO -> {
                list.add("auto_scene_mode")
                list.add("auto_ev")
                list.add("auto_acuity")
                // Normal video is the only mode that adds auto_dark_light_enhancement to the three
                // auto entries the other modes share.
                list.add("auto_dark_light_enhancement")
            }

            WorkMode.TIME_LAPSE_VIDEO -> {
                list.add("auto_scene_mode")
                list.add("auto_ev")
                list.add("auto_acuity")
            }

            WorkMode.MOTION_LAPSE_VIDEO -> {
                list.add("auto_scene_mode")
                list.add("auto_ev")
                list.add("auto_acuity")
            }

            WorkMode.SLOW_VIDEO -> {
                list.add("auto_scene_mode")
                list.add("auto_ev")
                list.add("auto_acuity")
            }
            else -> {}
        }

        return list
    }

    /**
     * 获取通用设置ID列表
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<String> {
        val list = mutableListOf<String>()
        // Photo modes get output_format and image_quality. Video modes get the six entries from
        // light_fre to external_mic.
        if (!workMode.isVideo()) {
            list.add("output_format")
            list.add("image_quality")
        } else {
            list.add("light_fre")
            list.add("denoise")
            list.add("video_coding")
            list.add("video_quality")
            list.add("audio_switch")
            list.add("external_mic")
        }
        // The entries from here on are added for every mode, and the last three are the ATTR_
        // actions. A photo mode therefore returns 2 + 9 = 11 IDs and a video mode returns 6 + 9 =
        // 15.
        list.add("osd")
        list.add("ldc")
        list.add("metering_mode")
        list.add("gravity_sensor")
        list.add("auto_poweroff")
        list.add("screen_standby")
        list.add("ATTR_FORMAT_SDCARD")
        list.add("ATTR_RESET_DEVICE")
        list.add("ATTR_DEVICE_INFO")
        return list
    }
}
