/*
 * Describes a camera model with four work modes (normal photo, normal video, slow video and fast
 * video) to the shared iCatch layer. It overrides the base protocol's setting-id lookups and
 * reports that no filter is offered. One setting, 55076, is enabled or disabled live from the
 * current video size string and the current work mode; every other id is decided by the
 * superclass. Mode switching and media building are inherited unchanged.
 */
package com.altavan.akasodv.device.protocol.icatch

import com.altavan.akasodv.device.model.WorkMode

class V50ProV39AxProtocol(deviceModel: String) : AbstractICatchDeviceProtocol(deviceModel) {

    /**
     * Only light painting adds 55120; null and modes not named here are answered by the
     * superclass.
     */
    override fun getRightSettingIds(workMode: WorkMode?): List<Int> {
        val rightSetting: MutableList<Int> = ArrayList()
        when (workMode) {
            WorkMode.LIGHT_PAINTING_PHOTO -> {
                rightSetting.add(55075)
                rightSetting.add(55122)
                rightSetting.add(20485)
                rightSetting.add(55120)
            }
            WorkMode.NORMAL_PHOTO, WorkMode.TIME_LAPSE_PHOTO, WorkMode.TIME_LAPSE_VIDEO, WorkMode.SLOW_VIDEO, WorkMode.FAST_VIDEO, WorkMode.VIDEO_PHOTO, WorkMode.NORMAL_VIDEO -> {
                rightSetting.add(55075)
                rightSetting.add(55122)
                rightSetting.add(20485)
            }

            else -> return super.getRightSettingIds(workMode)
        }
        return rightSetting
    }

    override fun getWorkModeList(): List<WorkMode> {
        val list: MutableList<WorkMode> = ArrayList()
        list.add(WorkMode.NORMAL_PHOTO)
        list.add(WorkMode.NORMAL_VIDEO)
        list.add(WorkMode.SLOW_VIDEO)
        list.add(WorkMode.FAST_VIDEO)
        return list
    }

    /**
     * Names follow getWorkModeList order, one per mode.
     */
    override fun getWorkModeNames(): List<String> {
        val strings: MutableList<String> = ArrayList()
        for (workMode in getWorkModeList()) {
            strings.add(workMode.getDisplayName())
        }
        return strings
    }

    override fun isHasFilter(): Boolean {
        return false
    }

    /**
     * For 55076 the current video size string is read on every call. Worked cases in normal or
     * loop video: 1920x1080 30 ends in 30 and is enabled; 1920x1080 60 is enabled; 3840x2160 60 is
     * the one 60 value excluded; 1280x720 120 ends in neither and is disabled. In any other mode
     * 55076 is always false.
     */
    override fun isSettingEnable(id: Int): Boolean {
        return if (id == 55076) {
            val videoSize: String = mICatchCameraPropertyClient.getCurrentStringPropertyValue(54789)
            if ((videoSize.endsWith("30") || (videoSize.endsWith("60")
                        && videoSize != "3840x2160 60")
                        ) && (mCurrentWorkMode == WorkMode.NORMAL_VIDEO
                        || mCurrentWorkMode == WorkMode.LOOP_VIDEO)
            ) {
                true
            } else {
                false
            }
        } else {
            super.isSettingEnable(id)
        }
    }

    /**
     * Video modes give 3 leading ids plus these 7, so 10 in all; photo modes give 55118 plus 7, so
     * 8.
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        val setting: MutableList<Int> = ArrayList()
        setting.add(54791)
        setting.add(54790)
        setting.add(55073)
        setting.add(55072)
        setting.add(4098)
        setting.add(55261)
        setting.add(20511)
        // Mode-specific ids come before the shared ones
        return if (workMode.isVideo) {
            mutableListOf(55118, 55079, 55076) + setting
        } else {
            mutableListOf(55118) + setting
        }
    }

    /**
     * Null and any mode not listed get the normal video ids 54789, 55110 and 55077.
     */
    override fun getTopSettingIds(workMode: WorkMode?): ArrayList<Int> {
        val topSetting: ArrayList<Int> = ArrayList<Int>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                topSetting.add(20483)
                topSetting.add(55110)
                topSetting.add(20498)
                topSetting.add(20504)
            }

            WorkMode.NORMAL_VIDEO -> {
                topSetting.add(54789)
                topSetting.add(55110)
                topSetting.add(55077)
            }

            WorkMode.SLOW_VIDEO -> {
                topSetting.add(54789)
                topSetting.add(55110)
                topSetting.add(54805)
            }

            WorkMode.FAST_VIDEO -> {
                topSetting.add(54789)
                topSetting.add(55110)
                topSetting.add(55078)
            }

            else -> {
                topSetting.add(54789)
                topSetting.add(55110)
                topSetting.add(55077)
            }
        }
        return topSetting
    }
}
