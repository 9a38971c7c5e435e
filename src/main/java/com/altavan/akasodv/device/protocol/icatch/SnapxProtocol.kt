/*
 * Adapts the shared iCatch camera protocol to one camera model. It decides which work modes and
 * setting ids the UI shows, turns setting values into display labels, and applies mode switches
 * and setting changes through mICatchCameraPropertyClient and setPropertySetting. Many labels,
 * option lists and enable checks depend on the inherited mCurrentWorkMode, and the string lookups
 * read the mContext that init stores. For the media list, a request for type 15 reads the files
 * from the camera and fills the mDeviceMediaMap caches, and requests for the other types only read
 * those caches. The firmware check compares the camera's version string with the server firmware
 * for this model.
 */
package com.altavan.akasodv.device.protocol.icatch

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.evsalor.reliant.customer.exception.IchInvalidSessionException
import com.evsalor.reliant.customer.type.ICatchFile
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.HexUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.utils.CameraCapabilities
import io.reactivex.Observable

class SnapxProtocol(deviceModel: String) : AbstractICatchDeviceProtocol(deviceModel) {
    /**
     * Hex property ids for this model. They are written with setPropertySetting and appear in the
     * setting-id lists and name lookups below.
     */
    private val ATTR_SLOW_MOTION_B = 0xD7B3  // 慢动作B参数

    //预览透视校正
    private val ATTR_PREVIEW_ORIENTATION = 0xD7B2

    //视频fov切换
    private val ATTR_VIEW_FOV_VIDEO = 0xD7B4

    //照片fov切换
    private val ATTR_VIEW_FOV_PHOTO = 0xD7B5

    //自动旋转
    private val ATTR_AUTO_FLIP = 0xD7B6

    //切换模式
    private val ATTR_CHANGE_MODE = 0xD7B7

    //tips灯
    private val ATTR_TIPS_LIGHT = 0xD7B8

    //震动
    private val ATTR_VIBRATE = 0xD7B9


    /**
     * Builds a cold Observable that emits one list of ICatchFile, flattens it to single files and
     * maps each file through buidMediaFile. The camera is only read when fileType is 15, so a
     * request for another type returns an empty stream until a type-15 request has filled the
     * caches.
     */
    override fun getDeviceFileList(fileType: Int): Observable<DeviceMediaModel> {
        return Observable.create<List<ICatchFile>> {
            var list: List<ICatchFile>?
            //获取UI文件列表
            if (fileType == 2) {
                // Cache key 3 holds the files whose own fileType is 2, as split in the type-15
                // branch below.
                list = if (mDeviceMediaMap[3] != null) {
                    mDeviceMediaMap[3]
                } else {
                    mutableListOf()
                }
            } else if (fileType == 15) {
                // The string property 20511 is read here as a version string to choose how the
                // files are fetched.
                val fileCount = mICatchCameraPlayback.fileCount
                val currentStringPropertyValue =
                    mICatchCameraPropertyClient.getCurrentStringPropertyValue(20511)
                try {
                    // For example, "1.0.a3" splits to ["1","0","a3"], and since a3 is above a2 the
                    // paged fetch is used. A version with fewer than three parts throws here and
                    // falls into the catch, which lists all files at once.
                    val versionArr = currentStringPropertyValue.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    if (HexUtils.parseHex(versionArr[2]) > HexUtils.parseHex("a2")) {
                        // Paged fetch through getIcatchFiles, passing the file count read above
                        // and 60.
                        list = getIcatchFiles(fileType, fileCount, 60)
                        LogUtils.log("Snapx进行分页获取文件")
                    } else {
                        list = mICatchCameraPlayback.listFiles(fileType)
                        LogUtils.log("Snapx一次性获取文件")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.log("Snapx一次性获取文件")
                    list = mICatchCameraPlayback.listFiles(fileType)
                }
                // A null result from either fetch becomes an empty list, so the caches below are
                // never set to null.
                if (list == null) {
                    list = mutableListOf()
                }
                Log.e(TAG, "获取媒体数量 ${list.size}")
                val iCatchFileList = mutableListOf<ICatchFile>()
                val otherFileList = mutableListOf<ICatchFile>()
                // Key 1 keeps the full list. Each file is then split by its own fileType: type-2
                // files go to key 3 and all others go to key 2.
                mDeviceMediaMap[1] = list
                for (index in list.indices) {
                    if (list[index].fileType == 2) {
                        iCatchFileList.add(list[index])
                    } else {
                        otherFileList.add(list[index])
                    }
                }
                mDeviceMediaMap[3] = iCatchFileList
                mDeviceMediaMap[2] = otherFileList
            } else {
                // Any fileType other than 2 or 15 is served from the key-2 cache.
                list = if (mDeviceMediaMap[2] != null) {
                    mDeviceMediaMap[2]
                } else {
                    mutableListOf()
                }
            }
            // In RxJava's create, an exception thrown here, including one from the camera calls
            // above, reaches the subscriber as onError.
            it.onNext(list!!)
            it.onComplete()
        }.flatMap {
            return@flatMap Observable.fromIterable(it)
        }.map {
            return@map buidMediaFile(it!!)
        }
    }

    /**
     * Starts from the base model and marks a video as super steady when its file name contains
     * "_S", for example "VID_0001_S.MP4". Non-video files keep the value the base set.
     */
    override fun buidMediaFile(iCatchFile: ICatchFile): DeviceMediaModel {
        val model = super.buidMediaFile(iCatchFile)
        if (model.isVideo) {
            model.isSuperSteady = iCatchFile.fileName.contains("_S")
        }
        return model
    }

    /**
     * Only attribute 54789 is handled, and the list of size strings passed to paramsListFilter
     * depends on the mode. Slow video gets one list, time-lapse and fast video share a second, and
     * every other mode passes only "1280x720 240".
     */
    override fun filterVideoSize(paramsList: List<Params>?, mCurrentWorkMode: WorkMode, attrKey: Int) {
        if (mCurrentWorkMode == WorkMode.SLOW_VIDEO && attrKey == 54789) {
            paramsListFilter(
                paramsList,
                "1920x1080 30",
                "1920x1080 60",
                "2256x1248 30",
                "3840x2160 30",
                "3840x2160 60",
                "2704x1520 30",
                "1920x1080 30"
            )
        } else if ((mCurrentWorkMode == WorkMode.TIME_LAPSE_VIDEO || mCurrentWorkMode == WorkMode.FAST_VIDEO) &&
            attrKey == 54789
        ) {
            paramsListFilter(
                paramsList,
                "1280x720 240",
                "3840x2160 60",
                "2256x1248 60",
                "1920x1080 120",
                "1920x1080 60"
            )
        } else if (attrKey == 54789) {
            paramsListFilter(paramsList, "1280x720 240")
        }
    }

    /**
     * Returns 202 for the same four ids that getWorModeAttrValidValue treats as boolean. Every
     * other id uses the base type.
     */
    override fun getAttrUiType(attr: Int): Int {
        if (attr != 54791 && attr != ATTR_AUTO_FLIP && attr != ATTR_TIPS_LIGHT && attr != ATTR_VIBRATE) {
            return super.getAttrUiType(attr)
        }
        return 202
    }

    /**
     * The context stored here is what getSettingName and getSettingParamsName read strings from.
     * Display names are set for seven modes, including TIME_LAPSE_PHOTO, which getWorkModeList
     * does not offer.
     */
    override fun init(context: Context): Boolean {
        this.mContext = context
        WorkMode.NORMAL_PHOTO.init(context.getString(R.string.normal_photo))
        WorkMode.NORMAL_VIDEO.init(context.getString(R.string.normal_video))
        WorkMode.TIME_LAPSE_PHOTO.init(context.getString(R.string.timelapse_photo))
        WorkMode.SLOW_VIDEO.init(context.getString(R.string.slow_video))
        WorkMode.FAST_VIDEO.init(context.getString(R.string.motionlapse_video))
        WorkMode.TIME_LAPSE_VIDEO.init(context.getString(R.string.lapse_video))
        WorkMode.ULTRA_NIGHT_VIDEO.init((context.getString(R.string.ultra_night)))
        return true
    }

    /**
     * Emits false when DeviceUtils has no firmware entry for this model. Otherwise it compares the
     * camera's version string from property 20511 with the server's version_name through
     * isNewVersion below.
     */
    override fun checkNewVersion(): Observable<Boolean> {
        return Observable.create<Boolean> {
            val updateBean = DeviceUtils.findFirmware(this.mDeviceModel)
            //相机固件版本
            val currentStringPropertyValue =
                mICatchCameraPropertyClient.getCurrentStringPropertyValue(20511)
            // The camera string is the old version and the server name is the new one, which
            // matches the prefixes isNewVersion strips from each.
            val needUpdate = if (updateBean != null) {
                val version = updateBean.version_name
                val b = isNewVersion(currentStringPropertyValue, version)
                LogUtils.log("检查更新 服务端版本: $version   相机版本${currentStringPropertyValue} 需要更新 $b")
                b
            } else {
                false
            }
            it.onNext(needUpdate)
            it.onComplete()
        }.compose(RxUtils.composeIoScheduler())
    }

    /**
     * The order of this list is also the order of getWorkModeNames, so an index into one matches
     * the same index in the other.
     */
    override fun getWorkModeList(): List<WorkMode> {
        return mutableListOf(
            WorkMode.NORMAL_PHOTO,
            WorkMode.NORMAL_VIDEO,
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.SLOW_VIDEO,
            WorkMode.FAST_VIDEO,
            WorkMode.ULTRA_NIGHT_VIDEO
        )
    }

    /**
     * Maps each mode of getWorkModeList to its display name, so it depends on init having set
     * those names first.
     */
    override fun getWorkModeNames(): MutableList<String> {
        val list = mutableListOf<String>()
        for (workMode in getWorkModeList()) {
            list.add(workMode.getDisplayName())
        }
        return list
    }

    /**
     * Setting ids shown in the top area for each mode. A null mode, or one not listed, gets 54789
     * and the video FOV id.
     */
    override fun getTopSettingIds(workMode: WorkMode?): ArrayList<Int> {
        val list = ArrayList<Int>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                list.add(20483)
                list.add(ATTR_VIEW_FOV_PHOTO)
                list.add(20498)
                list.add(20504)
            }
            WorkMode.NORMAL_VIDEO -> {
                list.add(54789)
                list.add(ATTR_VIEW_FOV_VIDEO)
                list.add(55077)
            }
            WorkMode.SLOW_VIDEO -> {
                list.add(54789)
                list.add(ATTR_VIEW_FOV_VIDEO)
                list.add(54805)
            }
            WorkMode.FAST_VIDEO -> {
                list.add(54789)
                list.add(55078)
            }
            WorkMode.TIME_LAPSE_VIDEO -> {
                list.add(54789)
                list.add(ATTR_VIEW_FOV_VIDEO)
                list.add(20507)
            }
            WorkMode.ULTRA_NIGHT_VIDEO -> {
                list.add(55077)
            }
            else -> {
                list.add(54789)
                list.add(ATTR_VIEW_FOV_VIDEO)
            }
        }
        return list
    }

    /**
     * Video modes get the mode-dependent list followed by the shared list f. Photo modes get 55217
     * followed by f, and the mode-dependent list is not used. For example, NORMAL_VIDEO yields
     * 55216 and 55076 before f, while TIME_LAPSE_VIDEO and SLOW_VIDEO yield f alone.
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        val list = mutableListOf<Int>()
        if (workMode == WorkMode.HDR_VIDEO || workMode == WorkMode.NORMAL_VIDEO) {
            list.add(55216)
        }
        if (workMode != WorkMode.TIME_LAPSE_VIDEO &&
            workMode != WorkMode.SLOW_VIDEO
        ) {
            list.add(55076)
        }
        val extra = mutableListOf<Int>()
        extra.add(55217)
        val f = mutableListOf(
            ATTR_TIPS_LIGHT,
            ATTR_VIBRATE,
            ATTR_AUTO_FLIP,
            54791,
            54790,
            55073,
            4098,
            55261,
            20511
        )
        // The + operator builds a new list, so neither source list is changed.
        return if (workMode.isVideo()) {
            list + f
        } else {
            extra + f
        }
    }

    /**
     * Each branch switches the preview with changePreviewMode, sends the mode's value to
     * ATTR_CHANGE_MODE, then writes the current settings back so the camera keeps them in the new
     * mode. The return value is only the changePreviewMode result, because the results of the
     * later writes are ignored. Any exception gives false, and an invalid session also posts a
     * "device_error" event.
     */
    override fun setCurrentWorkMode(workMode: WorkMode): Boolean {
        LogUtils.d("设置模式 ===${workMode.getDisplayName()}")
        return try {
            when (workMode) {
                WorkMode.NORMAL_PHOTO -> {
                    val result: Boolean
                    // The preview mode goes first and the mode change comes after it. Burst number
                    // and capture delay are then written back with their current values.
                    result = changePreviewMode(1)
                    //切换模式
                    setPropertySetting(ATTR_CHANGE_MODE, 3)
                    mICatchCameraPropertyClient.setBurstNumber(mICatchCameraPropertyClient.currentBurstNumber)
                    mICatchCameraPropertyClient.setCaptureDelay(mICatchCameraPropertyClient.currentCaptureDelay)
                    return result
                }
                WorkMode.NORMAL_VIDEO -> {
                    val result: Boolean
                    // When no size is set, "3840x2160 30" is used. Property 54805 and property
                    // 55078 are reset to 0 so that values left from slow and fast video are not
                    // carried over.
                    result = changePreviewMode(2)
                    //切换模式
                    setPropertySetting(ATTR_CHANGE_MODE, 1)
                    //设置视频尺寸
                    val videoSize = if (mICatchCameraPropertyClient.currentVideoSize == null) {
                        "3840x2160 30"
                    } else {
                        mICatchCameraPropertyClient.currentVideoSize
                    }
                    mICatchCameraPropertyClient.setVideoSize(videoSize)
                    setPropertySetting(54805, 0)
                    setPropertySetting(55078, 0)
                    setPropertySetting(
                        55077,
                        mICatchCameraPropertyClient.getCurrentPropertyValue(
                            55077
                        )
                    )
                    return result
                }
                WorkMode.SLOW_VIDEO -> {
                    val result: Boolean
                    // The slow-motion parameter is written back with its current value.
                    // setDeviceSetting keeps this value in step with the chosen size.
                    result = changePreviewMode(2)
                    //切换模式
                    setPropertySetting(ATTR_CHANGE_MODE, 6)
                    val size = mICatchCameraPropertyClient.currentVideoSize
                    mICatchCameraPropertyClient.setVideoSize(size)
                    //保持慢动作参数
                    setPropertySetting(
                        ATTR_SLOW_MOTION_B,
                        mICatchCameraPropertyClient.getCurrentPropertyValue(ATTR_SLOW_MOTION_B)
                    )
                    return result
                }
                WorkMode.FAST_VIDEO -> {
                    val result: Boolean
                    // Fast video forces the video FOV to 1, which means getSettingParamsName
                    // labels it with string_81.
                    result = changePreviewMode(2)
                    //切换模式
                    setPropertySetting(ATTR_CHANGE_MODE, 5)
                    //设置视频尺寸
                    val size = mICatchCameraPropertyClient.currentVideoSize
                    mICatchCameraPropertyClient.setVideoSize(size)
                    setPropertySetting(ATTR_VIEW_FOV_VIDEO, 1)
                    // 未设置时取支持列表中的第二项
                    if (mICatchCameraPropertyClient.getCurrentPropertyValue(55078) == 0) {
                        val fastList =
                            mICatchCameraPropertyClient.getSupportedPropertyValues(55078)
                        // This needs at least two supported values. If there are fewer, the
                        // exception is caught below and the method returns false.
                        val get = fastList.get(1)
                        setPropertySetting(55078, get)
                    } else {
                        setPropertySetting(
                            55078,
                            mICatchCameraPropertyClient.getCurrentPropertyValue(
                                55078
                            )
                        )
                    }
                    return result
                }
                WorkMode.TIME_LAPSE_VIDEO -> {
                    //延时视频
                    val result: Boolean
                    // Time-lapse video is the only mode here that uses preview mode 4.
                    result = changePreviewMode(4)
                    //切换模式
                    setPropertySetting(ATTR_CHANGE_MODE, 4)
                    //设置视频尺寸
                    mICatchCameraPropertyClient.setVideoSize(mICatchCameraPropertyClient.currentVideoSize)
                    // An interval of 0 is replaced by the second supported interval. If there are
                    // fewer than two, the exception leads to a false return.
                    if (mICatchCameraPropertyClient.currentTimeLapseInterval == 0) {
                        val timeLapseIntervals =
                            mICatchCameraPropertyClient.supportedTimeLapseIntervals
                        val get = timeLapseIntervals[1] as Int
                        mICatchCameraPropertyClient.setTimeLapseInterval(get)
                    } else {
                        mICatchCameraPropertyClient.setTimeLapseInterval(mICatchCameraPropertyClient.currentTimeLapseInterval)
                    }
                    return result
                }
                WorkMode.ULTRA_NIGHT_VIDEO -> {
                    //超级夜景
                    val result: Boolean
                    // When no size is set, "2256x1248 30" is used. The video FOV is set to 0 and
                    // property 55216 to 0, which matches isSettingEnable turning off 55216 in this
                    // mode.
                    result = changePreviewMode(2)
                    //切换模式
                    setPropertySetting(ATTR_CHANGE_MODE, 2)
                    //设置视频尺寸
                    val size = if (mICatchCameraPropertyClient.currentVideoSize == null) {
                        "2256x1248 30"
                    } else {
                        mICatchCameraPropertyClient.currentVideoSize
                    }
                    mICatchCameraPropertyClient.setVideoSize(size)
                    setPropertySetting(ATTR_VIEW_FOV_VIDEO, 0)
                    setPropertySetting(55216, 0)
                    return result
                }
                else -> {
                    // Modes not offered by getWorkModeList fall back to the base implementation.
                    return super.setCurrentWorkMode(workMode)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IchInvalidSessionException) {
                EventModel<Any>("device_error").post()
            }
            false
        }
    }

    //预览透视校正
    fun getPreviewOrientation(): Int {
        // Returns 0 when the camera does not report the property. Otherwise a value of 1, 2 or 3
        // becomes 90, 180 or 270 degrees, and any other value or an exception gives 0.
        val result = CameraCapabilities.getInstance()
            .hasFunction(
                ATTR_PREVIEW_ORIENTATION,
                mICatchCameraPropertyClient
            )
        if (!result) {
            return 0
        }
        try {
            val currentPropertyValue =
                mICatchCameraPropertyClient.getCurrentPropertyValue(ATTR_PREVIEW_ORIENTATION)
            when (currentPropertyValue) {
                1 -> {
                    return 90
                }
                2 -> {
                    return 180
                }
                3 -> {
                    return 270
                }
                else -> {
                    return 0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 比较新旧版本,是否是新版本
     */
    override fun isNewVersion(oldVersionStr: String, newVersionStr: String): Boolean {
        // Only the third dot-separated part decides the result. For example, the old value
        // "V1.0.a1" becomes "1.0.a1" and the new value "SnapX_V1.0.a3" becomes "1.0.a3", so the
        // method compares a1 with a3 and returns true. Equal parts give false. Too few parts throw
        // and give false.
        if (TextUtils.isEmpty(oldVersionStr) || TextUtils.isEmpty(newVersionStr)) {
            return false
        }
        try {
            var oldVersionArr = oldVersionStr.replace("V", "")
            val newVersionArr = newVersionStr.replace("SnapX_V", "").trim()
            val oldVersion = oldVersionArr.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            val newVersion = newVersionArr.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            val old = HexUtils.parseHex(oldVersion[2])
            val new = HexUtils.parseHex(newVersion[2])
            // A -1 from parseHex on either side gives false, whatever the other value is.
            return old != -1 && new != -1 && new > old
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Both FOV ids share the perspective icon. Every other id takes the base icon.
     */
    override fun getSettingIcon(settingId: Int): Int {
        return if (settingId == ATTR_VIEW_FOV_VIDEO || settingId == ATTR_VIEW_FOV_PHOTO) {
            com.altavan.akasodv.common.R.drawable.selector_device_setting_perspective
        } else {
            super.getSettingIcon(settingId)
        }
    }

    /**
     * Reads from the mContext stored by init. Any other id takes the base name.
     */
    override fun getSettingName(settingId: Int): String {
        return if (settingId == ATTR_AUTO_FLIP) {
            mContext.getString(R.string.auto_rotation)
        } else if (settingId == ATTR_VIBRATE) {
            mContext.getString(R.string.vibrate)
        } else if (settingId == ATTR_TIPS_LIGHT) {
            mContext.getString(R.string.tips_light)
        } else {
            super.getSettingName(settingId)
        }
    }

    /**
     * Property 54805 is shown as its value followed by X, for example 8 as "8X". For a matched
     * attribute, a paramsKey with no case here still falls through to the base name at the end.
     */
    override fun getSettingParamsName(attKey: Int, paramsKey: Int): String {
        if (attKey == 54805) {
            return "${paramsKey}X"
        } else if (attKey == ATTR_VIEW_FOV_VIDEO ||
            attKey == ATTR_VIEW_FOV_PHOTO
        ) {
            if (paramsKey == 0) {
                return mContext.getString(com.altavan.akasodv.common.R.string.wide_angle)
            } else if (paramsKey == 1) {
                return mContext.getString(com.altavan.akasodv.common.R.string.string_81)
            } else if (paramsKey == 2) {
                return mContext.getString(com.altavan.akasodv.common.R.string.string_82)
            }
        } else if (attKey == 20485) {// 白平衡
            if (paramsKey == 0) {
                return mContext.getString(com.altavan.akasodv.common.R.string.auto)
            } else if (paramsKey == 1) {
                return mContext.getString(com.altavan.akasodv.common.R.string.wb_daylight)
            } else if (paramsKey == 2) {
                return mContext.getString(com.altavan.akasodv.common.R.string.wb_cloudy)
            } else if (paramsKey == 3) {
                return mContext.getString(com.altavan.akasodv.common.R.string.wb_tungsten)
            } else if (paramsKey == 4) {
                return mContext.getString(com.altavan.akasodv.common.R.string.wb_flourescent)
            }
        } else if (attKey == 54791) {
            // Property 54791 is an off/on pair with 0 as off and 1 as on, the same reading used by
            // getWorModeAttrValidValue.
            if (paramsKey == 0) {
                return mContext.getString(com.altavan.akasodv.common.R.string.device_off)
            } else if (paramsKey == 1) {
                return mContext.getString(com.altavan.akasodv.common.R.string.on)
            }
        }
        return super.getSettingParamsName(attKey, paramsKey)
    }


    /**
     * Property 55217 is enabled only when the burst number is 1. setDeviceSetting for 20504 also
     * resets 55217 to 0 before changing the burst number. In video modes, both FOV ids are off
     * whenever property 55076 is not 0. Anything not turned off here still has to pass the base
     * check.
     */
    override fun isSettingEnable(settingId: Int): Boolean {
        if (settingId == 55217) {
            if (mICatchCameraPropertyClient.currentBurstNumber != 1) {
                return false
            }
        } else {
            //夜景模式时无HDR
            if (mCurrentWorkMode == WorkMode.ULTRA_NIGHT_VIDEO &&
                settingId == 55216
            ) {
                return false
            }
            if (settingId == ATTR_VIEW_FOV_VIDEO || // 视频FOV
                settingId == ATTR_VIEW_FOV_PHOTO // 照片FOV
            ) {
                if (mCurrentWorkMode.isVideo() &&
                    mICatchCameraPropertyClient.getCurrentPropertyValue(55076) != 0
                ) {
                    return false
                }
            }
        }
        return super.isSettingEnable(settingId)
    }

    /**
     * All six supported modes get the same pair, 55075 and 20485. Any other mode, or null, uses
     * the base list.
     */
    override fun getRightSettingIds(workMode: WorkMode?): MutableList<Int> {
        val list = mutableListOf<Int>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                list.add(55075)
                list.add(20485)
            }
            WorkMode.NORMAL_VIDEO -> {
                list.add(55075)
                list.add(20485)
            }
            WorkMode.TIME_LAPSE_VIDEO -> {
                list.add(55075)
                list.add(20485)
            }
            WorkMode.SLOW_VIDEO -> {
                list.add(55075)
                list.add(20485)
            }
            WorkMode.FAST_VIDEO -> {
                list.add(55075)
                list.add(20485)
            }
            WorkMode.ULTRA_NIGHT_VIDEO -> {
                list.add(55075)
                list.add(20485)
            }
            else -> {
                return super.getRightSettingIds(workMode)
            }
        }
        return list
    }

    /**
     * Property 54791 is built from the current date stamp and grayed in video modes when property
     * 55076 is 2. Property 54805 is derived from the current video size: "2256x1248 60" gives 2,
     * "1920x1080 120" gives 4, and any other size gives 8.
     */
    override fun getDeviceSetting(settingId: Int): Setting {
        return if (settingId == 54791) {
            val setting =
                newAttr(settingId, mICatchCameraPropertyClient.currentDateStamp)
            if (mICatchCameraPropertyClient.getCurrentPropertyValue(55076) == 2 &&
                mCurrentWorkMode.isVideo()
            ) {
                setting.isWhetherToGray = true
            }
            setting
        } else if (settingId == 54805) {
            val videoSize: Setting
            if (mICatchCameraPropertyClient.currentVideoSize.equals("2256x1248 60")) {
                videoSize = newAttr(settingId, 2)
            } else if (mICatchCameraPropertyClient.currentVideoSize.equals("1920x1080 120")) {
                videoSize = newAttr(settingId, 4)
            } else {
                videoSize = newAttr(settingId, 8)
            }
            videoSize
        } else {
            super.getDeviceSetting(settingId)
        }
    }

    override fun getDeviceSettingParamsList(attr: String): List<Params> {
        val params: MutableList<Params>
        // An attr that is not a number throws NumberFormatException here.
        val attrId =
            attr.toInt()
        if (attrId == 54805) {
            // Offers only the one value that getDeviceSetting derives from the current size, so
            // the user cannot pick a different value for 54805.
            val values = ArrayList<Int>()
            val currentVideoSize = mICatchCameraPropertyClient.currentVideoSize
            if (currentVideoSize == "2256x1248 60") {
                values.add(2)
            } else if (currentVideoSize == "1920x1080 120") {
                values.add(4)
            } else {
                values.add(8)
            }
            params = converIntParams(attrId, values)
        } else if (attrId == 20507) {
            params = converIntParams(
                attrId,
                mICatchCameraPropertyClient.getSupportedPropertyValues(
                    attrId
                )
            )
            // Drops the first supported value in every mode except ultra night, and only when the
            // list is not empty.
            if (mCurrentWorkMode != WorkMode.ULTRA_NIGHT_VIDEO && params.size > 0) {
                params.removeAt(0)
            }
        } else if (attrId == 55076 && mCurrentWorkMode == WorkMode.FAST_VIDEO) {
            params = converIntParams(
                attrId,
                mICatchCameraPropertyClient.getSupportedPropertyValues(
                    attrId
                )
            )
            // In fast video the third option of 55076 is removed when the list has more than two
            // entries.
            if (params.size > 2) {
                params.removeAt(2)
            }
        } else if (attrId == 55076 && mCurrentWorkMode == WorkMode.NORMAL_VIDEO && (
                        mICatchCameraPropertyClient.currentVideoSize == "3840x2160 60" ||
                                mICatchCameraPropertyClient.currentVideoSize == "2256x1248 60" ||
                                mICatchCameraPropertyClient.currentVideoSize == "1920x1080 120")
        ) {
            params = converIntParams(
                attrId,
                mICatchCameraPropertyClient.getSupportedPropertyValues(
                    attrId
                )
            )
            // With supported values [0,1,2], "2256x1248 60" leaves [0,2]. "3840x2160 60" or
            // "1920x1080 120" removes the last two and leaves [0]. Lists of two or fewer are left
            // unchanged.
            if (mICatchCameraPropertyClient.currentVideoSize == "2256x1248 60") {
                if (params.size > 2) {
                    params.removeAt(1)
                }
            } else {
                if (params.size > 2) {
                    params.removeAt(params.lastIndex)
                    params.removeAt(params.lastIndex)
                }
            }
        } else {
            return super.getDeviceSettingParamsList(attr)
        }
        return params
    }

    /**
     * Always reports that this model has no filter.
     */
    override fun isHasFilter(): Boolean {
        return false
    }

    /**
     * Labels the size strings of attribute 54789. The frame rate is dropped where the mode implies
     * it: 30-fps sizes in fast and time-lapse video, and the high-rate sizes in slow video. For
     * example, "1920x1080 120" shows "1080P" in slow video and "1080P120" elsewhere. An unknown
     * size string gives an empty label.
     */
    override fun getSettingParamsName(attKey: Int, paramsKey: String): String {
        if (attKey == 54789) {
            when (paramsKey) {
                "3840x2160 60" -> {
                    return "4K60"
                }
                "2704x1520 30" -> {
                    return "2.7K30"
                }
                "2256x1248 30" -> {
                    return if (mCurrentWorkMode == WorkMode.FAST_VIDEO ||
                        mCurrentWorkMode == WorkMode.TIME_LAPSE_VIDEO
                    ) {
                        "2.2K"
                    } else {
                        "2.2K30"
                    }
                }
                "2256x1248 60" -> {
                    return if (mCurrentWorkMode == WorkMode.SLOW_VIDEO) {
                        "2.2K"
                    } else {
                        "2.2K60"
                    }
                }
                "3840x2160 30" -> {
                    return if (mCurrentWorkMode == WorkMode.FAST_VIDEO ||
                        mCurrentWorkMode == WorkMode.TIME_LAPSE_VIDEO
                    ) {
                        "4K"
                    } else {
                        "4K30"
                    }
                }
                "1920x1080 30" -> {
                    return if (mCurrentWorkMode == WorkMode.FAST_VIDEO ||
                        mCurrentWorkMode == WorkMode.TIME_LAPSE_VIDEO
                    ) {
                        "1080P"
                    } else {
                        "1080P30"
                    }
                }
                "1280x720 60" -> {
                    return "720P60"
                }
                "1920x1080 60" -> {
                    return "1080P60"
                }
                "1920x1080 120" -> {
                    return if (mCurrentWorkMode == WorkMode.SLOW_VIDEO) {
                        "1080P"
                    } else {
                        "1080P120"
                    }
                }
                "1280x720 120" -> {
                    return "720P120"
                }
                "1280x720 240" -> {
                    return if (mCurrentWorkMode == WorkMode.SLOW_VIDEO) {
                        "720P"
                    } else {
                        "720P240"
                    }
                }
            }
            // Reached only when no size case matched, so the base lookup is not used for 54789.
            return ""
        } else {
            return super.getSettingParamsName(attKey, paramsKey)
        }
    }

    override fun setDeviceSetting(
        workMode: WorkMode,
        settingId: Int,
        paramsId: String
    ): Boolean {
        // Setting 54789 is applied with setVideoSize, setting 20504 with setBurstNumber, and
        // setting 55076 with setPropertySetting. Every other id goes to the base implementation.
        when (settingId) {
            54789 -> {
                // Choosing "1280x720 240" first needs setDateStamp(1) to succeed. If it fails,
                // false is returned and the size is not changed.
                if (paramsId == "1280x720 240" &&
                    !mICatchCameraPropertyClient.setDateStamp(1)
                ) {
                    return false
                }
                // In slow video the slow-motion parameter follows the size: 240 fps gives 8,
                // "2256x1248 60" gives 2, and any other size gives 4. This branch returns true
                // whatever setVideoSize returns.
                if (workMode == WorkMode.SLOW_VIDEO) {
                    when (paramsId) {
                        "1280x720 240" -> {
                            mICatchCameraPropertyClient.setVideoSize(paramsId)
                            setPropertySetting(
                                ATTR_SLOW_MOTION_B,
                                8
                            )
                        }
                        "2256x1248 60" -> {
                            mICatchCameraPropertyClient.setVideoSize(paramsId)
                            setPropertySetting(
                                ATTR_SLOW_MOTION_B,
                                2
                            )
                        }
                        else -> {
                            mICatchCameraPropertyClient.setVideoSize(paramsId)
                            setPropertySetting(
                                ATTR_SLOW_MOTION_B,
                                4
                            )
                        }
                    }
                    return true
                } else {
                    return mICatchCameraPropertyClient.setVideoSize(paramsId)
                }
            }
            20504 -> {
                // Property 55217 is cleared before the burst number changes, which matches
                // isSettingEnable allowing it only at burst 1.
                if (mICatchCameraPropertyClient.getCurrentPropertyValue(55217) != 0) {
                    setPropertySetting(55217, 0)
                }
                return mICatchCameraPropertyClient.setBurstNumber(paramsId.toInt())
            }
            55076 -> {
                // The check reads 55076 before the new value is written. So when the value being
                // replaced is 2 and 54791 is not 1, the date stamp is set to 1 first. A paramsId
                // that is not a number throws NumberFormatException.
                if (mICatchCameraPropertyClient.getCurrentPropertyValue(54791) != 1 &&
                    mICatchCameraPropertyClient.getCurrentPropertyValue(55076) == 2
                ) {
                    mICatchCameraPropertyClient.setDateStamp(1)
                }
                return setPropertySetting(settingId, paramsId.toInt())
            }
            else -> {
                return super.setDeviceSetting(workMode, settingId, paramsId)
            }
        }
    }

    override fun getWorModeAttrValidValue(
        attKey: Int,
        paramsKey: Int
    ): Any {
        if (attKey == ATTR_TIPS_LIGHT ||
            //tips灯
            attKey == ATTR_VIBRATE ||
            // 震动模式
            attKey == ATTR_AUTO_FLIP ||
            // 自动旋转
            attKey == 54791
        ) {
            // 开关类参数: 1 表示开启
            return paramsKey == 1
        }
        // Every other key gets the value from the base implementation.
        return super.getWorModeAttrValidValue(attKey, paramsKey)
    }

}
