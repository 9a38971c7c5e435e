/*
 * Describes the setting layout for one Hisi camera model. For each work mode it gives the setting
 * ids for the common list, the right panel and the top bar. It also lists the offered work modes
 * and reports a filter, which is read from the COLOR setting. Each list is rebuilt from fixed ids
 * on every call, and getWorkModeNames derives from getWorkModeList, so the two keep the same
 * order.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode

import io.reactivex.Observable

class V50ProHisiProtocol : HisiProtocol() {
    override fun isHasFilter() = true

    /**
     * Worked sizes: NORMAL_VIDEO gives METRY, DIS, SHARPEN and LDC plus the 8 shared ids, 12 in
     * all. Other video modes skip DIS and give 11. Photo modes give 6 mode ids plus 8, 14 in all.
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<String> {
        val sharedIds = mutableListOf(
            "GRAVITY",
            "OSD",
            "ANTIFLICKER",
            "SYS_DORMANT",
            "SCREEN_DORMANT",
            "ATTR_FORMAT_SDCARD",
            "ATTR_RESET_DEVICE",
            "ATTR_DEVICE_INFO"
        )
        val modeIds = mutableListOf<String>()
        if (workMode.isVideo) {
            modeIds.add("METRY")
            // DIS is offered only in plain video, not in lapse or slow video.
            if (workMode == WorkMode.NORMAL_VIDEO) {
                modeIds.add("DIS")
            }
            modeIds.add("SHARPEN")
            modeIds.add("LDC")
        } else {
            modeIds.add("PHOTO_FORMAT")
            modeIds.add("METRY")
            modeIds.add("FSWDR")
            modeIds.add("SHARPEN")
            modeIds.add("LDC")
            modeIds.add("PHOTO_QF")
        }
        // Mode-specific ids come first, and sharedIds are appended after them.
        modeIds.addAll(sharedIds)
        return modeIds
    }

    override fun getFilterCommon(workMode: WorkMode): Observable<Setting> {
        // The filter is read through the inherited getSetting under the COLOR id.
        return getSetting(workMode, "COLOR")
    }

    /**
     * NORMAL_PHOTO adds EXPTIME to the ISO, white balance and EV trio. The else branch catches
     * TIME_LAPSE_PHOTO, which is in getWorkModeList, so that mode shows MEDIAMODE and LOOP_TIME
     * here.
     */
    override fun getRightSettingIds(workMode: WorkMode): List<String> {
        return when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                mutableListOf(
                    "ISO",
                    "WHITE_BALANCE",
                    "EV",
                    "EXPTIME"
                )
            }
            WorkMode.NORMAL_VIDEO,
            WorkMode.MOTION_LAPSE_VIDEO,
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.SLOW_VIDEO -> {
                mutableListOf(
                    "ISO",
                    "WHITE_BALANCE",
                    "EV"
                )
            }
            else -> {
                mutableListOf(
                    "MEDIAMODE",
                    "LOOP_TIME"
                )
            }
        }
    }

    /**
     * Every supported mode starts with MEDIAMODE and FOV, then adds its own timing or capture ids.
     * The else branch serves only modes outside getWorkModeList.
     */
    override fun getTopSettingIds(workMode: WorkMode): List<String> {
        return when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                mutableListOf(
                    "MEDIAMODE",
                    "FOV",
                    "PHOTO_COUNTDOWN",
                    "PHOTO_BURST"
                )
            }
            WorkMode.NORMAL_VIDEO -> {
                mutableListOf(
                    "MEDIAMODE",
                    "FOV",
                    "LOOP_TIME"
                )
            }
            WorkMode.MOTION_LAPSE_VIDEO -> {
                mutableListOf(
                    "MEDIAMODE",
                    "FOV",
                    "MOTION_RATE"
                )
            }
            WorkMode.SLOW_VIDEO -> {
                mutableListOf(
                    "MEDIAMODE",
                    "FOV",
                    "SLOW_SPEED"
                )
            }
            WorkMode.TIME_LAPSE_VIDEO -> {
                mutableListOf(
                    "MEDIAMODE",
                    "FOV",
                    "LAPSE_INTERVAL",
                    "LAPSE_RECTIME"
                )
            }
            WorkMode.TIME_LAPSE_PHOTO -> {
                mutableListOf(
                    "MEDIAMODE",
                    "FOV",
                    "PHOTO_LAPSE"
                )
            }
            else -> {
                mutableListOf(
                    "MEDIAMODE",
                    "LOOP_TIME"
                )
            }
        }
    }

    /**
     * The order here fixes the order of getWorkModeNames.
     */
    override fun getWorkModeList(): List<WorkMode> {
        val modeList = mutableListOf<WorkMode>()
        modeList.add(WorkMode.NORMAL_PHOTO)
        modeList.add(WorkMode.TIME_LAPSE_PHOTO)
        modeList.add(WorkMode.NORMAL_VIDEO)
        modeList.add(WorkMode.MOTION_LAPSE_VIDEO)
        modeList.add(WorkMode.SLOW_VIDEO)
        modeList.add(WorkMode.TIME_LAPSE_VIDEO)
        return modeList
    }

    override fun getWorkModeNames(): List<String> {
        val modeNames = mutableListOf<String>()
        getWorkModeList().forEach {
            modeNames.add(it.displayName)
        }
        return modeNames
    }

}
