/*
 * Configures the AmbaProtocol base for one device model. For each work mode it returns ordered
 * lists of setting ids for the top, right and common groups, names the seven work modes it offers,
 * and reports that it has a filter. Every getter builds a new list on each call, so a caller may
 * change a returned MutableList without touching later results. The ids are plain ints, used here
 * only as list entries, and each list keeps the exact order in which they were added.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode

class B8AmbaProtocol(deviceModel: String) : AmbaProtocol(deviceModel) {

    /**
     * Returns true unconditionally, whatever deviceModel was passed.
     */
    override fun isHasFilter(): Boolean {
        return true
    }

    /**
     * Order is insertion order, not numeric: NORMAL_PHOTO yields [1002, 1004, 1006, 1003].
     */
    override fun getTopSettingIds(workMode: WorkMode): MutableList<Int> {
        val topIds = mutableListOf<Int>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                topIds.add(1002)
                topIds.add(1004)
                topIds.add(1006)
                topIds.add(1003)
            }

            WorkMode.NORMAL_VIDEO -> {
                topIds.add(2004)
                topIds.add(2006)
                topIds.add(2018)
            }

            WorkMode.TIME_LAPSE_VIDEO -> {
                topIds.add(2004)
                topIds.add(2006)
                topIds.add(2007)
            }

            WorkMode.SLOW_VIDEO -> {
                topIds.add(2004)
                topIds.add(2006)
                topIds.add(2019)
            }

            // FAST_VIDEO gets only two ids and has 2008 where the other video modes have 2006.
            WorkMode.FAST_VIDEO -> {
                topIds.add(2004)
                topIds.add(2008)
            }

            WorkMode.HDR_VIDEO -> {
                topIds.add(2004)
                topIds.add(2006)
                topIds.add(2018)
            }

            WorkMode.TIME_LAPSE_PHOTO -> {
                topIds.add(1002)
                topIds.add(1004)
                topIds.add(1005)
            }

            else -> {
                // Any other mode, such as MOTION_LAPSE_VIDEO, falls back to [2004, 2006].
                topIds.add(2004)
                topIds.add(2006)
            }
        }
        return topIds
    }

    override fun getRightSettingIds(workMode: WorkMode): MutableList<Int> {
        val rightIds = mutableListOf<Int>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                rightIds.add(1009)
                rightIds.add(1010)
                rightIds.add(1011)
                rightIds.add(1013)
            }

            // These five modes share one list, and the else branch repeats it, so FAST_VIDEO also
            // gets [2012, 2013, 2014].
            WorkMode.NORMAL_VIDEO,
            WorkMode.TIME_LAPSE_VIDEO, WorkMode.SLOW_VIDEO, WorkMode.HDR_VIDEO,
            WorkMode.MOTION_LAPSE_VIDEO -> {
                rightIds.add(2012)
                rightIds.add(2013)
                rightIds.add(2014)
            }

            WorkMode.TIME_LAPSE_PHOTO -> {
                rightIds.add(1009)
                rightIds.add(1010)
                rightIds.add(1011)
            }

            else -> {
                rightIds.add(2012)
                rightIds.add(2013)
                rightIds.add(2014)
            }
        }
        return rightIds
    }

    override fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        val commonIds = mutableListOf<Int>()

        // Video modes take seven 2000-range ids and other modes four 1000-range ids; 3015 is then
        // added for both.
        if (workMode.isVideo()) {
            commonIds.add(2005)
            commonIds.add(2020)
            commonIds.add(2022)
            commonIds.add(2011)
            commonIds.add(2021)
            commonIds.add(2015)
            commonIds.add(2016)
        } else {
            commonIds.add(1008)
            commonIds.add(1012)
            commonIds.add(1018)
            commonIds.add(1007)
        }

        commonIds.add(3015)

        val deviceSettingIds = listOf(
            3007,
            3012,
            3013,
            3016,
            3017,
            4007,
        )

        val mediaSettingIds = listOf(
            3003,
            4015,
        )

        // The + operators build a new list. A video mode returns 8 + 2 + 6 = 16 ids and a photo
        // mode 5 + 6 = 11, because media ids are added only for video.
        if (workMode.isVideo()) {
            return commonIds + mediaSettingIds + deviceSettingIds
        }
        return commonIds + deviceSettingIds
    }

    /**
     * Photo modes come first. MOTION_LAPSE_VIDEO is handled in getRightSettingIds but is not
     * offered here.
     */
    override fun getWorkModeList(): MutableList<WorkMode> {
        val workModeList = mutableListOf<WorkMode>()
        workModeList.add(WorkMode.NORMAL_PHOTO)
        workModeList.add(WorkMode.TIME_LAPSE_PHOTO)
        workModeList.add(WorkMode.NORMAL_VIDEO)
        workModeList.add(WorkMode.TIME_LAPSE_VIDEO)
        workModeList.add(WorkMode.SLOW_VIDEO)
        workModeList.add(WorkMode.FAST_VIDEO)
        workModeList.add(WorkMode.HDR_VIDEO)

        return workModeList
    }
}
