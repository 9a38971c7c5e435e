/*
 * Maps each work mode of this model to ordered lists of raw numeric setting codes, grouped as
 * right, top and common settings, and names the four work modes it offers. Modes that a method
 * does not list fall back to the parent class. For the top list they fall back to the normal-video
 * set instead. Filtering is switched off.
 */
package com.altavan.akasodv.device.protocol.icatch

import com.altavan.akasodv.device.model.WorkMode

// Setting ids below are raw iCatch property codes.
class V50XV35Protocol(deviceModel: String) : AbstractICatchDeviceProtocol(deviceModel) {

    /**
     * The seven listed modes share one three-code list. Light-painting photo adds a fourth code at
     * the end. Any other mode, including null, is answered by the parent class.
     */
    override fun getRightSettingIds(workMode: WorkMode?): List<Int> {
        return when (workMode) {
            WorkMode.NORMAL_PHOTO,
            WorkMode.TIME_LAPSE_PHOTO,
            WorkMode.NORMAL_VIDEO,
            WorkMode.VIDEO_PHOTO,
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.FAST_VIDEO,
            WorkMode.SLOW_VIDEO -> {
                arrayListOf(
                    55075,
                    55122,
                    20485
                )
            }

            WorkMode.LIGHT_PAINTING_PHOTO -> {
                arrayListOf(
                    55075,
                    55122,
                    20485,
                    55120
                )
            }

            else -> {
                super.getRightSettingIds(workMode)
            }
        }
    }

    override fun getWorkModeList(): List<WorkMode> {
        return arrayListOf(
            WorkMode.NORMAL_PHOTO,
            WorkMode.TIME_LAPSE_PHOTO,
            WorkMode.NORMAL_VIDEO,
            WorkMode.TIME_LAPSE_VIDEO
        )
    }

    /**
     * Names come out in the same order as getWorkModeList, so index i in both lists refers to the
     * same mode.
     */
    override fun getWorkModeNames(): List<String> {
        return getWorkModeList().map { it.displayName }
    }

    override fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        val ids = mutableListOf(
            54791,
            54790,
            55073,
            55072,
            4098,
            55261,
            20511
        )
        // Video modes get one extra setting in front of the common ones
        return if (workMode.isVideo()) {
            // A video mode gets eight codes with 55076 at index 0. A photo mode gets the seven
            // shared codes unchanged.
            mutableListOf(55076) + ids
        } else {
            ids
        }
    }

    override fun getTopSettingIds(workMode: WorkMode?): ArrayList<Int> {
        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                return arrayListOf(
                    20483,
                    55110,
                    20498,
                    20504
                )
            }
            // Both time-lapse modes return the same three codes that getRightSettingIds gives
            // them.
            WorkMode.TIME_LAPSE_VIDEO, WorkMode.TIME_LAPSE_PHOTO -> {
                return arrayListOf(
                    55075,
                    55122,
                    20485
                )
            }
            else -> {
                //NORMAL_VIDEO
                return arrayListOf(
                    54789,
                    55110,
                    55077
                )
            }
        }
    }

    override fun isHasFilter() = false
}
