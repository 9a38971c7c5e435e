/*
 * Lists, for each work mode, the string keys of the settings this camera exposes, grouped as auto,
 * manual, common, right and top settings. It also lists the six work modes offered and decides
 * whether a server firmware name is newer than the device's. Each list method builds a fresh
 * ArrayList on every call and returns it empty for any mode its when does not name. The firmware
 * check parses both names with one regex. It falls back on the private part-by-part comparison
 * only when the build dates are equal.
 */
package com.altavan.akasodv.device.protocol.icatchV77

import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.WorkMode

import java.text.SimpleDateFormat
import java.util.regex.Pattern

class B8LiteV77Protocol(deviceModel: String) : AbstractIcatchV77Protocol(deviceModel) {

    /**
     * Normal video gets a fourth auto key; the other five supported modes share three. Any other
     * mode yields an empty list.
     */
    override fun getAutoSettingIds(workMode: WorkMode): List<String> {
        val ids = arrayListOf<String>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO,
            WorkMode.TIME_LAPSE_PHOTO,
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.MOTION_LAPSE_VIDEO,
            WorkMode.SLOW_VIDEO,
            -> {
                ids.add("auto_scene_mode")
                ids.add("auto_ev")
                ids.add("auto_acuity")
            }

            WorkMode.NORMAL_VIDEO,
            -> {
                ids.add("auto_scene_mode")
                ids.add("auto_ev")
                ids.add("auto_acuity")
                ids.add("auto_dark_light_enhancement")
            }

            else -> {

            }
        }
        return ids
    }

    /**
     * Photo modes get two format keys and video modes get six. Both are followed by the same nine
     * shared keys, so a photo mode returns 11 entries and a video mode 15. The three ATTR_ keys
     * always come last, in this order.
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<String> {
        val ids = arrayListOf<String>()
        if (!workMode.isVideo()) {
            // 图片格式
            ids.add("output_format")
            // 图片质量
            ids.add("image_quality")
        } else {
            // 灯光闪烁频率
            ids.add("light_fre")
            // 视频降噪
            ids.add("denoise")
            // 视频编码
            ids.add("video_coding")
            // 视频质量
            ids.add("video_quality")
            // 录音开关
            ids.add("audio_switch")
            // 外接麦克风
            ids.add("external_mic")
        }
        // 参考线显示
        ids.add("osd")
        // LDC镜头校正
        ids.add("ldc")
        // 测光模式
        ids.add("metering_mode")
        // 重力感应
        ids.add("gravity_sensor")
        // 自动关机
        ids.add("auto_poweroff")
        // 屏幕休眠
        ids.add("screen_standby")
        // 格式化存储卡
        ids.add("ATTR_FORMAT_SDCARD")
        // 恢复出厂设置
        ids.add("ATTR_RESET_DEVICE")
        // 设备信息
        ids.add("ATTR_DEVICE_INFO")
        return ids
    }

    /**
     * All six supported modes share the same five manual keys. Any other mode gets none.
     */
    override fun getManualSettingIds(workMode: WorkMode): List<String> {
        val ids = arrayListOf<String>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO,
            WorkMode.TIME_LAPSE_PHOTO,
            WorkMode.NORMAL_VIDEO,
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.MOTION_LAPSE_VIDEO,
            WorkMode.SLOW_VIDEO,
            -> {
                // 曝光补偿
                ids.add("ev")
                // 白平衡
                ids.add("wb")
                // ISO
                ids.add("iso")
                // 快门
                ids.add("shutter")
                // 图片锐度
                ids.add("acuity")
            }

            else -> {}
        }
        return ids
    }

    /**
     * Each supported mode gets exactly one right-side key, and motion-lapse and slow video share
     * the same one.
     */
    override fun getRightSettingIds(workMode: WorkMode): List<String> {
        val ids = arrayListOf<String>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO,
            -> {
                // 拍照延时
                ids.add("delay_shot")
            }

            WorkMode.TIME_LAPSE_PHOTO,
            -> {
                // 摄影间隔
                ids.add("shot_timelapse_rate")
            }

            WorkMode.NORMAL_VIDEO,
            -> {
                // 循环录影
                ids.add("circular_rec")
            }

            WorkMode.TIME_LAPSE_VIDEO -> {
                // 拍摄间隔
                ids.add("timelapse_rate")
            }

            WorkMode.MOTION_LAPSE_VIDEO,
            WorkMode.SLOW_VIDEO,
            -> {
                ids.add("multiple")
            }

            else -> {}
        }
        return ids
    }

    /**
     * Every supported mode starts with a size or resolution key and includes scale. Normal photo
     * puts scale third; the other modes put it second.
     */
    override fun getTopSettingIds(workMode: WorkMode): List<String> {
        val ids = arrayListOf<String>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO,
            -> {
                ids.add("image_size")
                // 连拍模式
                ids.add("continue_shot")
                // 尺寸
                ids.add("scale")
            }

            WorkMode.TIME_LAPSE_PHOTO,
            -> {
                // 图片尺寸
                ids.add("image_size")
                // 尺寸
                ids.add("scale")
                // 摄影延时
                ids.add("shot_timelapse_time")
            }

            WorkMode.NORMAL_VIDEO,
            -> {
                // 视频分辨率
                ids.add("rec_resolution")
                // 尺寸
                ids.add("scale")
                // 循环录影时间
                ids.add("rec_split_duration")
                // 图像稳定
                ids.add("anti_shake")
            }

            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.MOTION_LAPSE_VIDEO,
            -> {
                // 视频分辨率
                ids.add("rec_resolution")
                // 尺寸
                ids.add("scale")
                // Time-lapse and motion-lapse video end with this key, where normal and slow video
                // carry rec_split_duration instead.
                ids.add("park_record_time")
            }

            WorkMode.SLOW_VIDEO -> {

                // 视频分辨率
                ids.add("rec_resolution")
                // 尺寸
                ids.add("scale")
                // 循环录影时间
                ids.add("rec_split_duration")
            }

            else -> {}
        }
        return ids
    }

    /**
     * Each of these six modes has its own branch in every when above.
     */
    override fun getWorkModeList(): List<WorkMode> {
        val values = arrayListOf(
            WorkMode.NORMAL_PHOTO,
            WorkMode.TIME_LAPSE_PHOTO,
            WorkMode.NORMAL_VIDEO,
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.MOTION_LAPSE_VIDEO,
            WorkMode.SLOW_VIDEO,
        )
        return values
    }

    /**
     * Compares names of the form Brave8Lite_77586_<yyyyMMdd>_V<version>. A later build date wins.
     * On an equal date, the version is compared part by part as integers split at its dots, so
     * V1.3.0 beats V1.2.10. Any parse failure is caught and reported as not new.
     */
    override fun isNewVersion(oldVersion: String, newVersion: String): Boolean {
        // These defaults stay in place when a name does not match the pattern. A matching server
        // name dated after 1970 therefore beats an unmatched device name on its date alone.
        var deviceVersionDate = 0L
        var deviceVersionInode = ""
        var serverVersionDate = 0L
        var serverVersionInode = ""

        // One formatter parses both dates, so both use the same default time zone.
        val sdf = SimpleDateFormat("yyyyMMdd")
        val pattern = Pattern.compile("Brave8Lite_77586_(.*?)_V(.*?)$")

        // Only the device name has a suffix removed: -B if it is present, otherwise -A. The server
        // name is matched as given.
        val deviceVersionStr = if (oldVersion.contains("-B")) {
            oldVersion.replace("-B", "")
        } else {
            oldVersion.replace("-A", "")
        }

        try {
            val deviceMatcher = pattern.matcher(deviceVersionStr)
            while (deviceMatcher.find()) {
                val group = deviceMatcher.group(1)
                // Group text is trimmed of spaces and control characters before parsing. An
                // unparseable date throws ParseException, which the catch below turns into false.
                deviceVersionDate = sdf.parse(group?.trim { it <= ' ' } ?: "").time
                deviceVersionInode = deviceMatcher.group(2)?.trim { it <= ' ' } ?: ""
            }
            LogUtils.log("设备版本日期： $deviceVersionDate 设备版本号： $deviceVersionInode")

            val serverMatcher = pattern.matcher(newVersion)
            while (serverMatcher.find()) {
                val group = serverMatcher.group(1)
                serverVersionDate = sdf.parse(group?.trim { it <= ' ' } ?: "").time
                serverVersionInode = serverMatcher.group(2)?.trim { it <= ' ' } ?: ""
            }
            LogUtils.log("服务器版本日期： $serverVersionDate 服务器版本号：  $serverVersionInode")

            if (serverVersionDate > deviceVersionDate) {
                return true
            } else if (serverVersionDate == deviceVersionDate) {
                // When neither name matches, both dates are 0 and both versions are empty.
                // compareVersionParts then throws on the empty string, so the result is false.
                if (compareVersionParts(serverVersionInode, deviceVersionInode) > 0) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns a negative, zero or positive value as a is lower than, equal to or higher than b.
     * Missing trailing parts count as 0, so 1.2 equals 1.2.0. An empty or non-numeric part throws
     * NumberFormatException.
     */
    private fun compareVersionParts(a: String, b: String): Int {
        val pa = a.split(".").map { it.trim().toInt() }
        val pb = b.split(".").map { it.trim().toInt() }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            // Example: comparing 1.3.0 with 1.2.10 stops at index 1, where 3 against 2 gives a
            // positive result.
            val c = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
