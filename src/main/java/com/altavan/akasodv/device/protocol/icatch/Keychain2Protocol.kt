/*
 * Describes one camera model's capabilities to the shared iCatch device layer. It overrides the
 * base protocol's lookups: which work modes exist and in what order, which numeric setting ids
 * appear in the top, right and common setting areas for each mode, and whether a filter setting is
 * offered. Switching modes goes through setCurrentWorkMode, which changes the preview mode first
 * and then writes mode-specific property values through the inherited property client. Media
 * entries are built by the base class and then tagged as super steady from the file name. The
 * preview rotation is read on demand as an Observable, and modes this class does not handle fall
 * through to the superclass.
 */
package com.altavan.akasodv.device.protocol.icatch

import com.evsalor.reliant.customer.type.ICatchFile
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.Observable

class Keychain2Protocol(deviceModel: String) : AbstractICatchDeviceProtocol(deviceModel) {

    /**
     * Builds a fresh list per call; a null mode, or any mode not named here, is answered by the
     * superclass instead.
     */
    override fun getRightSettingIds(workMode: WorkMode?): List<Int> {
        val rightSetting: MutableList<Int> = ArrayList()
        when (workMode) {
            // Light painting and normal photo are the only modes that add 55120 on top of the
            // three ids shared with the video and time-lapse modes.
            WorkMode.LIGHT_PAINTING_PHOTO -> {
                rightSetting.add(55075)
                rightSetting.add(55122)
                rightSetting.add(20485)
                rightSetting.add(55120)
            }

            WorkMode.NORMAL_PHOTO -> {
                rightSetting.add(55075)
                rightSetting.add(55122)
                rightSetting.add(20485)
                rightSetting.add(55120)
            }

            WorkMode.TIME_LAPSE_PHOTO, WorkMode.TIME_LAPSE_VIDEO, WorkMode.SLOW_VIDEO, WorkMode.FAST_VIDEO, WorkMode.VIDEO_PHOTO, WorkMode.NORMAL_VIDEO -> {
                rightSetting.add(55075)
                rightSetting.add(55122)
                rightSetting.add(20485)
            }

            else -> return super.getRightSettingIds(workMode)
        }
        return rightSetting
    }

    /**
     * The order here is the order of the names below, so index i of getWorkModeNames belongs to
     * element i of this list; each call returns a new list.
     */
    override fun getWorkModeList(): List<WorkMode> {
        val list: MutableList<WorkMode> = ArrayList()
        list.add(WorkMode.NORMAL_PHOTO)
        list.add(WorkMode.TIME_LAPSE_PHOTO)
        list.add(WorkMode.LIGHT_PAINTING_PHOTO)
        list.add(WorkMode.NORMAL_VIDEO)
        list.add(WorkMode.TIME_LAPSE_VIDEO)
        list.add(WorkMode.SLOW_VIDEO)
        list.add(WorkMode.FAST_VIDEO)
        list.add(WorkMode.VIDEO_PHOTO)
        return list
    }

    override fun getWorkModeNames(): List<String> {
        val strings: MutableList<String> = ArrayList()
        for (workMode in getWorkModeList()) {
            strings.add(workMode.getDisplayName())
        }
        return strings
    }

    /**
     * True means this device offers the filter setting, which is read through getFilterCommon.
     */
    override fun isHasFilter(): Boolean {
        return true
    }

    /**
     * Any exception while reading 55117 is printed and Observable.empty() is returned instead of the
     * error propagating.
     */
    override fun getFilterCommon(workMode: WorkMode): Observable<Setting> {
        // The property is read when this method is called, not when the result is subscribed, so
        // the returned Observable carries a value captured at call time.
        return try {
            Observable.just(
                newAttr(
                    55117,
                    mICatchCameraPropertyClient.getCurrentPropertyValue(55117)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Observable.empty()
        }
    }

    /**
     * Worked count: a video mode gives 6 mode ids plus these 8, so 14 ids starting with 55118,
     * 55079; a photo mode gives 3 plus 8, so 11 ids. The + operator builds a new list each time.
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        val setting: MutableList<Int> = ArrayList()
        setting.add(54791)
        setting.add(55124)
        setting.add(54790)
        setting.add(55073)
        setting.add(55072)
        setting.add(4098)
        setting.add(55261)
        setting.add(20511)
        // Mode-specific ids come before the shared ones
        return if (workMode.isVideo) {
            mutableListOf(55118, 55079, 55076, 55113, 55114, 55119) + setting
        } else {
            mutableListOf(55118, 55119, 55121) + setting
        }
    }

    /**
     * Only video files get the flag: a name containing the text _S anywhere (case-sensitive) sets
     * isSuperSteady true, any other video name sets it false, and photos keep what the base class
     * set.
     */
    override fun buidMediaFile(iCatchFile: ICatchFile): DeviceMediaModel {
        val deviceMediaModel: DeviceMediaModel = super.buidMediaFile(iCatchFile)
        if (deviceMediaModel.isVideo) {
            val name: String = iCatchFile.fileName
            deviceMediaModel.isSuperSteady = name.contains("_S")
        }
        return deviceMediaModel
    }

    private val ATTR_PREVIEW_ORIENTATION
            : Int = 55260

    // Emits the preview rotation in degrees: 0 when the camera reports 0, otherwise 90
    val previewOrientation: Observable<Int>
        get() = Observable.create { emitter ->
            val currentPropertyValue: Int =
                mICatchCameraPropertyClient.getCurrentPropertyValue(ATTR_PREVIEW_ORIENTATION)
            // The read happens per subscription inside create, so each subscriber gets a fresh
            // value, and a thrown read error reaches the subscriber as onError instead of being
            // swallowed as in getFilterCommon. Any nonzero value, such as 1 or 2, maps to 90.
            if (currentPropertyValue == 0) {
                emitter.onNext(0)
                emitter.onComplete()
            } else {
                emitter.onNext(90)
                emitter.onComplete()
            }
        }

    /**
     * Each handled branch first calls changePreviewMode (2 for video modes, 1 for light painting)
     * and returns only that result; the property writes that follow do not affect the return
     * value. Normal photo and the time-lapse modes go to the superclass.
     */
    override fun setCurrentWorkMode(workMode: WorkMode?): Boolean {
        when (workMode) {
            WorkMode.NORMAL_VIDEO -> {
                val isChangeStartPreview1: Boolean = changePreviewMode(2)
                setPropertySetting(54805, 0)
                setPropertySetting(55244, 0)
                setPropertySetting(55078, 0)
                setPropertySetting(55077, 0)
                return isChangeStartPreview1
            }

            WorkMode.LIGHT_PAINTING_PHOTO -> {
                val isChangeStartPreview11: Boolean = changePreviewMode(1)
                mICatchCameraPropertyClient.setBurstNumber(1)
                mICatchCameraPropertyClient.setCaptureDelay(0)
                setPropertySetting(55120, 2)
                return isChangeStartPreview11
            }

            WorkMode.SLOW_VIDEO -> {
                val isChangeStartPreview12: Boolean = changePreviewMode(2)
                // 设置切慢动作默认分辨率
                setPropertySetting(55078, 0)
                setPropertySetting(55077, 0)
                setPropertySetting(55244, 0)
                mICatchCameraPropertyClient.setStringPropertyValue(
                    54789,
                    "1280x720 120"
                )
                // The slow motion result is only logged, not returned.
                val flag: Boolean = mICatchCameraPropertyClient.setSlowMotion(1)
                setPropertySetting(54805, 4)
                LogUtils.log(TAG, "切换慢动作$flag")
                return isChangeStartPreview12
            }

            WorkMode.FAST_VIDEO -> {
                val isChangeStartPreview2: Boolean = changePreviewMode(2)
                // Unlike slow video, which writes a fixed resolution string, fast video asks
                // getInitResolution for this mode's starting value.
                mICatchCameraPropertyClient.setStringPropertyValue(
                    54789,
                    getInitResolution(workMode)
                )
                setPropertySetting(55244, 0)
                mICatchCameraPropertyClient.setSlowMotion(0)
                setPropertySetting(55077, 0)
                setPropertySetting(55078, 2)
                return isChangeStartPreview2
            }

            WorkMode.VIDEO_PHOTO -> {
                val isChangeStartPreview22: Boolean = changePreviewMode(2)
                mICatchCameraPropertyClient.setSlowMotion(0)
                setPropertySetting(55244, 5)
                return isChangeStartPreview22
            }

            else -> return super.setCurrentWorkMode(workMode)
        }
    }

    /**
     * Photo modes lead with 20483 and video modes with 54789, and every branch puts 55110 second.
     * Null and unlisted modes get the same four ids as normal video.
     */
    override fun getTopSettingIds(workMode: WorkMode?): ArrayList<Int> {
        val topSetting = ArrayList<Int>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                topSetting.add(20483)
                topSetting.add(55110)
                topSetting.add(20498)
                topSetting.add(20504)
            }

            WorkMode.TIME_LAPSE_PHOTO -> {
                topSetting.add(20483)
                topSetting.add(55110)
                topSetting.add(20507)
            }

            WorkMode.TIME_LAPSE_VIDEO -> {
                topSetting.add(54789)
                topSetting.add(55110)
                topSetting.add(20507)
            }

            WorkMode.NORMAL_VIDEO -> {
                topSetting.add(54789)
                topSetting.add(55110)
                topSetting.add(55077)
                topSetting.add(55113)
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

            WorkMode.VIDEO_PHOTO -> {
                topSetting.add(54789)
                topSetting.add(55110)
                topSetting.add(55077)
                topSetting.add(55244)
            }

            WorkMode.LIGHT_PAINTING_PHOTO -> {
                topSetting.add(20483)
                topSetting.add(55110)
            }

            else -> {
                topSetting.add(54789)
                topSetting.add(55110)
                topSetting.add(55077)
                topSetting.add(55113)
            }
        }
        return topSetting
    }
}
