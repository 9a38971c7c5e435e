/*
 * Supplies the setting-id layout for an iCatch camera model that offers only normal photo and
 * normal video, with no filter. The ids are numeric property codes, and video modes get one extra
 * common id. Modes other than the two known ones fall back to the parent class for the right panel
 * and to the video layout for the top bar.
 */
package com.altavan.akasodv.device.protocol.icatch

import com.altavan.akasodv.device.model.WorkMode

class B4ProV35AxProtocol(deviceModel: String) :
    AbstractICatchDeviceProtocol(deviceModel) {
    /**
     * 通用设置
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        val common = mutableListOf(
            54791,
            4098,
            20511,
        )
        // Photo returns the 3-item common list itself. Video puts 55076 first, giving 4 ids in a
        // new list built by plus.
        return if (workMode.isVideo) {
            mutableListOf(
                55076,
            ) + common
        } else {
            common
        }
    }

    /**
     * 工作模式 选项
     */
    override fun getWorkModeList(): MutableList<WorkMode> {
        val workList = mutableListOf<WorkMode>()
        workList.add(WorkMode.NORMAL_PHOTO)
        workList.add(WorkMode.NORMAL_VIDEO)
        return workList
    }

    override fun getWorkModeNames(): MutableList<String> {
        val modeNames = mutableListOf<String>()
        getWorkModeList().forEach {
            modeNames.add(it.displayName)
        }
        return modeNames
    }

    /**
     * 右侧设置项 IDs
     */
    override fun getRightSettingIds(workMode: WorkMode?): MutableList<Int> {
        val rights = mutableListOf<Int>()
        // A null workMode matches no branch and goes to super.
        when (workMode) {
            WorkMode.NORMAL_VIDEO,
            WorkMode.NORMAL_PHOTO -> {
                rights.add(55075)
                rights.add(55122)
                rights.add(20485)
            }

            else -> {
                return super.getRightSettingIds(workMode)
            }
        }
        return rights
    }

    /**
     * 是否有滤镜
     */
    override fun isHasFilter(): Boolean = false

    /**
     * 获取顶部设置的ID项
     */
    override fun getTopSettingIds(workMode: WorkMode?): ArrayList<Int> {
        val topSettings = arrayListOf<Int>()
        // The else branch repeats the NORMAL_VIDEO ids, so null or unlisted modes get the video
        // top bar.
        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                topSettings.add(20483)
                topSettings.add(55110)
                topSettings.add(20498)
                topSettings.add(20504)
            }
            WorkMode.NORMAL_VIDEO -> { // 正常视频
                topSettings.add(54789)
                topSettings.add(55110)
                topSettings.add(55077)
            }
            else -> {
                topSettings.add(54789)
                topSettings.add(55110)
                topSettings.add(55077)
            }
        }
        return topSettings
    }
}
