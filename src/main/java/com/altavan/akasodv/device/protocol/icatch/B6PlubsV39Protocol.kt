/*
 * Gives the setting-id layout and firmware update check for an iCatch camera model with normal
 * photo, time-lapse photo and normal video modes and a filter. checkNewVersion reads the camera's
 * version string from property 20511 and looks up the server firmware for mDeviceModel. It then
 * calls the overriding isNewVersion, which compares the yyMMdd dates of the two strings first and
 * the dotted editions second, through compareEditions. Modes without a case in getRightSettingIds
 * fall back to the parent class.
 */
package com.altavan.akasodv.device.protocol.icatch

import android.text.TextUtils

import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.model.WorkMode

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

import io.reactivex.Observable

class B6PlubsV39Protocol(
    deviceModel: String
) : AbstractICatchDeviceProtocol(deviceModel) {

    /**
     * 检查相机固件是否需要更新
     */
    override fun checkNewVersion(): Observable<Boolean> {
        // Emits one Boolean and then completes, unless a call throws. A missing server entry gives
        // false without any comparison, and the empty serverFirmware appears only in the log.
        return Observable.create<Boolean> {
            // 获取服务端目前最新版本信息
            val versionEntity = DeviceUtils.findFirmware(mDeviceModel)
            // 获取当前机器的版本号（属性 20511）并验证 是否需要更新
            val cameraDeviceVersion =
                mICatchCameraPropertyClient.getCurrentStringPropertyValue(20511)
            val serverFirmware = versionEntity?.version_name ?: ""
            val isNewVersion = versionEntity != null && isNewVersion(cameraDeviceVersion, serverFirmware)
            LogUtils.log(
                "检查更新 服务端版本: ${serverFirmware} " +
                        "  " +
                        "相机版本" +
                        cameraDeviceVersion + " 需要更新 ${isNewVersion}"
            )
            it.onNext(isNewVersion)
            it.onComplete()
        }.compose(RxUtils.composeIoScheduler())

    }

    /**
     * 通用设置
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        val common = mutableListOf(
            55267,
            54791,
            54790,
            55073,
            55072,
            4098,
            55261,
            20511,
        )
        // Photo gets 55276 plus the 8 common ids, 9 in all. Video adds 55076 after 55276, 10 in
        // all.
        return if (workMode.isVideo) {
            mutableListOf(
                55276,
                55076,
            ) + common
        } else {
            mutableListOf(
                55276,
            ) + common
        }
    }

    /**
     * 右侧设置
     */
    override fun getRightSettingIds(workMode: WorkMode?): List<Int> {
        val rights = mutableListOf<Int>()
        // NORMAL_PHOTO gets 4 ids, TIME_LAPSE_PHOTO drops 55120 and keeps 3, and NORMAL_VIDEO
        // keeps 2. Null or other modes use super.
        when (workMode) {
            WorkMode.NORMAL_VIDEO -> {
                rights.add(55075)
                rights.add(20485)
            }
            WorkMode.NORMAL_PHOTO -> {
                rights.add(55075)
                rights.add(55275)
                rights.add(20485)
                rights.add(55120)
            }
            WorkMode.TIME_LAPSE_PHOTO -> {
                rights.add(55075)
                rights.add(55275)
                rights.add(20485)
            }
            else -> {
                return super.getRightSettingIds(workMode)
            }
        }
        return rights
    }

    /**
     * 工作模式 选项
     */
    override fun getWorkModeList(): MutableList<WorkMode> {
        val workList = mutableListOf<WorkMode>()
        workList.add(WorkMode.NORMAL_PHOTO)
        workList.add(WorkMode.TIME_LAPSE_PHOTO)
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
     * 是否有滤镜
     */
    override fun isHasFilter(): Boolean = true

    /**
     * 根据workMode 获取顶部设置的ID项
     */
    override fun getTopSettingIds(workMode: WorkMode?): ArrayList<Int> {
        val topSettings = arrayListOf<Int>()
        // The else branch matches NORMAL_VIDEO, so null or unlisted modes get the video top bar.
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
            WorkMode.TIME_LAPSE_PHOTO -> {
                topSettings.add(20483)
                topSettings.add(55110)
                topSettings.add(20507)
            }
            else -> {
                topSettings.add(54789)
                topSettings.add(55110)
                topSettings.add(55077)
            }
        }
        return topSettings
    }

    override fun isNewVersion(oldVersion: String?, newVersion: String?): Boolean {
        var isNeedUpdate = false
        // If either string is null or empty, the method returns false before any parsing.
        if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)) return isNeedUpdate
        // 版本格式: SN-39-yyMMdd-V版本号
        val sdf = SimpleDateFormat("yyMMdd", Locale.US)
        // Group 1 is the date and group 2 is everything after -V up to the end. A string that does
        // not match leaves its date at 0 and its edition at "0".
        val p = Pattern.compile("SN-39-(.*?)-V(.*?)\$")
        try {
            var oldDateTime = 0L
            var oldEditionNumber = "0"
            var m = p.matcher(oldVersion)
            // If find matches more than once, the loop keeps the values of the last match.
            while (m.find()) {
                oldDateTime = sdf.parse(m.group(1)).time
                // Editions compare part by part as numbers: "V1.10" ranks above "V1.9".
                oldEditionNumber = m.group(2)
            }
            var newDateTime = 0L
            var newEditionNumber = "0"
            m = p.matcher(newVersion)
            while (m.find()) {
                newDateTime = sdf.parse(m.group(1)).time
                newEditionNumber = m.group(2)
            }
            // 新版本日期更晚则需要更新
            if (newDateTime > oldDateTime) {
                isNeedUpdate = true
            } else if (newDateTime == oldDateTime) {
                // 如果日期相同就比版本号
                if (compareEditions(newEditionNumber, oldEditionNumber) > 0) {
                    isNeedUpdate = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isNeedUpdate
    }

    /**
     * Splits both editions on dots, pads the shorter one with zeros and returns the comparison of
     * the first differing part, so "1.2" equals "1.2.0". toInt throws on a non-numeric part.
     */
    private fun compareEditions(a: String, b: String): Int {
        val x = a.split(".").map { it.toInt() }
        val y = b.split(".").map { it.toInt() }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
