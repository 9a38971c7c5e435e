/*
 * Adapts the shared Amba camera protocol to one device model by choosing which settings each work
 * mode shows, how values and option lists are read, and how some settings are written. Requests go
 * through cmdTools as chained RxJava Observables. Several getters first query a related device
 * state and then either fetch the real value or return a grayed Setting built locally. Two
 * stabilization flags are cached by the reading paths and later consulted when option lists are
 * built. Media listing fills the mDeviceMedias cache, which photo and video requests only read, so
 * type 1 must be requested first.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.common.R.drawable
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.R.string
import com.altavan.akasodv.device.model.MediaBeanDateComparator
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.Observable
import org.json.JSONObject

/**
 * B7 Amba 协议类
 */
class B7AmbaProtocol(deviceModel: String) : AmbaProtocol(deviceModel) {
    /**
     * True only when the last stabilization reply was exactly "1 STD". It is set in getSetting for
     * 3015 and in getSettingParamsList, and read by getSetting 3015 to disable that setting.
     */
    private var isEnableVideoEis = false
    /**
     * True when the last stabilization reply contains "SuperSmooth". getSettingParamsList reads it
     * to gray option key "1" of setting 3015. Both flags keep their value between calls until the
     * next stabilization read.
     */
    private var isEnableSuperVideoEis = false

    // 文件日期 -> "AB.MP4" 文件名
    private val map = HashMap<Long, String>()

    /**
     * Seven modes in a fixed order; a new list is built on every call.
     */
    override fun getWorkModeList(): List<WorkMode> {
        return arrayListOf(
            WorkMode.NORMAL_PHOTO,
            WorkMode.TIME_LAPSE_PHOTO,
            WorkMode.NORMAL_VIDEO,
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.FAST_VIDEO,
            WorkMode.SLOW_VIDEO,
            WorkMode.HDR_VIDEO
        )
    }

    override fun isHasFilter(): Boolean {
        return true
    }

    /**
     * Builds the ids in display order. Mode-specific ids come first, then 3015, then videoList
     * followed by photoList for video modes, or only photoList for photo modes. Example:
     * NORMAL_PHOTO gives 5+1 mode ids, 3015 and six photoList ids, 13 in all. TIME_LAPSE_PHOTO
     * drops 1021 and gives 12. A video mode gives 8+1+3+6 = 18, or 19 with 2025.
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        val list = mutableListOf<Int>()
        if (workMode.isVideo) {
            list.add(2021)
            list.add(2022)
            list.add(2011)
            list.add(2005)
            list.add(2015)
            list.add(2016)
            list.add(2020)
            list.add(2023)
            // 2025 is offered only in NORMAL_VIDEO and only once the codec is known. A null codec
            // leaves it out here, while isSupportLoopVideo treats null as supported.
            if (workMode == WorkMode.NORMAL_VIDEO && currentVideoCodec != null && currentVideoCodec != "1 H.265") {
                list.add(2025)
            }
        } else {
            list.add(1008)
            list.add(1012)
            list.add(1018)
            list.add(1019)
            list.add(1007)
            if (workMode != WorkMode.TIME_LAPSE_PHOTO) {
                list.add(1021)
            }
        }
        list.add(3015)
        val photoList = listOf(
            3007,
            3012,
            3013,
            3016,
            3017,
            4007,
        )
        val videoList = listOf(
            3003,
            4015,
            3006
        )
        return if (workMode.isVideo) {
            list + videoList + photoList
        } else {
            list + photoList
        }
    }

    /**
     * Maps a device option key to a number for settings 1006 and 1005; for example, key "3" gives
     * 5 for 1006 and 10 for 1005. Unknown keys fall back to 0 for 1006 and 3 for 1005, and every
     * other setting is delegated to the base class. settingID must parse as an integer or toInt
     * throws.
     */
    override fun getParamsValue(settingID: String, paramsKey: String): Any {
        return when (settingID.toInt()) {
            1006 -> {
                when (paramsKey) {
                    "1" -> 1
                    "2" -> 3
                    "3" -> 5
                    "4" -> 10
                    "5" -> 30
                    else -> 0
                }
            }

            1005 -> {
                when (paramsKey) {
                    "1" -> 3
                    "2" -> 5
                    "3" -> 10
                    "4" -> 30
                    "5" -> 60
                    else -> 3
                }
            }

            else -> {
                super.getParamsValue(settingID, paramsKey)
            }
        }
    }

    /**
     * Routes four groups of ids to dedicated helpers and sends everything else as a generic
     * command. The result emits true only after every step succeeds; a failed request surfaces as
     * an error rather than false.
     */
    override fun setSetting(workMode: WorkMode, settingId: String, paramsId: String): Observable<Boolean> {
        val action = settingId.toInt()
        return when (settingId.toInt()) {
            1003,
            1006 -> {
                setPhotoMode(settingId.toInt(), paramsId)
            }

            1018,
            2020 -> {
                setDistortionCorrection(workMode, paramsId)
            }

            3016 -> {
                formatSdcard()
            }

            3017 -> {
                resetDeviceSetting()
            }

            else -> {
                // STOP_PREVIEW_STREAM is always sent before the generic setting command.
                cmdTools.sendRequestMsg(AmbaConstant.STOP_PREVIEW_STREAM).flatMap { result ->
                    if (settingId.toInt() == 4015 && paramsId == "1") {
                        // For 4015 with "1", the loop time is first sent as "0". The map hands on
                        // the preview-stop reply, so the next step sees the same value either way.
                        cmdTools.sendRequestMsg(AmbaConstant.SET_VIDEO_LOOP_TIME, "0").map { result }
                    } else {
                        Observable.just(result)
                    }
                }.flatMap {
                    // The setting id itself is sent as the command code, with paramsId as its
                    // parameter.
                    var observable = cmdTools.sendRequestMsg(action, paramsId)
                    // 修改后重新读取当前视频参数
                    if (action == AmbaConstant.SET_VIDEO_SIZE || action == AmbaConstant.SET_VIDEO_CODEC) {
                        // The re-read is chained after the set command, so the single true is
                        // emitted only after the updated parameters have been read.
                        observable = observable.flatMap {
                            getCurrentVideoParams(workMode)
                        }
                    }
                    observable
                }.map {
                    true
                }
            }
        }
    }

    /**
     * Several ids depend on another device state, which is read first. When that state blocks the
     * setting, a grayed Setting is built locally instead of querying the device value. Otherwise
     * the real current value is fetched for the mode's index and converted by settingTransformer.
     */
    override fun getSetting(workMode: WorkMode, settingID: String): Observable<Setting> {
        val action = settingID.toInt()
        return when (action) {
            2005 -> {
                cmdTools.sendRequestMsg(AmbaConstant.GET_DARK_LIGHT).flatMap {
                    // Only the exact reply "0 OFF" lets 2005 show its real value; any other reply
                    // yields the grayed placeholder.
                    if ("0 OFF" == JSONObject(it).optString("param")) {
                        cmdTools.getSettingCurrentValue(
                            settingID, AmbaConstant.getDeviceModeIndex(workMode)
                        ).compose(settingTransformer(settingID))
                    } else {
                        val setting = Setting(
                            getSettingName(settingID),
                            settingID,
                            Params(
                                mContext.getString(string.stabilization),
                                false,
                                mContext.getString(string.stabilization)
                            ),
                            getSettingUiType(settingID)
                        )
                        setting.isWhetherToGray = true
                        Observable.just(setting)
                    }
                }
            }

            2006 -> {
                // In SLOW_VIDEO the decision rests on the slow-motion reply containing "16X". In
                // every other mode it rests on the stabilization reply being exactly "1 STD". Both
                // blocked cases build the same grayed Setting with the perspective icon.
                if (workMode == WorkMode.SLOW_VIDEO) {
                    cmdTools.sendRequestMsg(AmbaConstant.GET_SLOW_MOTION).flatMap {
                        val slow = JSONObject(it).optString("param")
                        if (slow.contains("16X")) {
                            val setting = Setting(
                                getSettingName(settingID), settingID, Params("混合变焦"),
                                getSettingUiType(settingID)
                            )
                            setting.isWhetherToGray = true
                            setting.iconRes = drawable.selector_device_setting_perspective
                            Observable.just(setting)
                        } else {
                            cmdTools.getSettingCurrentValue(
                                settingID, AmbaConstant.getDeviceModeIndex(workMode)
                            ).compose(settingTransformer(settingID))
                        }
                    }
                } else {
                    cmdTools.sendRequestMsg(AmbaConstant.GET_VIDEO_EIS).flatMap {
                        if ("1 STD" == JSONObject(it).optString("param")) {
                            val setting = Setting(
                                getSettingName(settingID), settingID, Params("混合变焦"),
                                getSettingUiType(settingID)
                            )
                            setting.isWhetherToGray = true
                            setting.iconRes = drawable.selector_device_setting_perspective
                            Observable.just(setting)
                        } else {
                            cmdTools.getSettingCurrentValue(
                                settingID, AmbaConstant.getDeviceModeIndex(workMode)
                            ).compose(settingTransformer(settingID))
                        }
                    }
                }
            }

            2009 -> {
                cmdTools.sendRequestMsg(AmbaConstant.GET_CAR_MODE).flatMap {
                    // Setting 2009 is grayed with the segment icon whenever the car-mode reply is
                    // anything but "0 OFF".
                    if ("0 OFF" == JSONObject(it).optString("param")) {
                        cmdTools.getSettingCurrentValue(
                            settingID, AmbaConstant.getDeviceModeIndex(workMode)
                        ).compose(settingTransformer(settingID))
                    } else {
                        val setting = Setting(
                            getSettingName(settingID), settingID,
                            Params(mContext.getString(string.video_fragment)),
                            getSettingUiType(settingID)
                        )
                        setting.isWhetherToGray = true
                        setting.iconRes = drawable.selector_device_setting_pd
                        Observable.just(setting)
                    }
                }
            }

            2021 -> {
                cmdTools.sendRequestMsg(AmbaConstant.GET_VIDEO_EIS).flatMap {
                    // 2021 is read from the device only when stabilization is exactly "0 OFF"; any
                    // stabilization mode, including SuperSmooth, grays it.
                    if ("0 OFF" == JSONObject(it).optString("param")) {
                        cmdTools.getSettingCurrentValue(
                            settingID, AmbaConstant.getDeviceModeIndex(workMode)
                        ).compose(settingTransformer(settingID))
                    } else {
                        val setting = Setting(
                            getSettingName(settingID),
                            settingID,
                            Params(
                                mContext.getString(string.dart_light_strong),
                                false,
                                mContext.getString(string.dart_light_strong)
                            ),
                            getSettingUiType(settingID)
                        )
                        setting.isWhetherToGray = true
                        Observable.just(setting)
                    }
                }
            }

            3015 -> {
                cmdTools.sendRequestMsg(AmbaConstant.GET_VIDEO_EIS).flatMap {
                    val eis = JSONObject(it).optString("param")
                    // Both EIS flags are refreshed here from the current 20051 reply.
                    isEnableVideoEis = "1 STD" == eis
                    isEnableSuperVideoEis = eis.contains("SuperSmooth")
                    // 防抖开启时该设置不可用
                    val observable = if (isEnableVideoEis) {
                        val setting = Setting(
                            getSettingName(settingID), settingID, Params("时间水印"),
                            getSettingUiType(settingID)
                        )
                        // Unlike the other placeholders, this one is marked not enabled as well as
                        // gray.
                        setting.isEnabled = false
                        setting.isWhetherToGray = true
                        Observable.just(setting)
                    } else {
                        cmdTools.getSettingCurrentValue(
                            settingID, AmbaConstant.getDeviceModeIndex(workMode)
                        ).compose(settingTransformer(settingID))
                    }
                    observable
                }
            }

            else -> super.getSetting(workMode, settingID)
        }
    }

    /**
     * Asks the device for a setting's option list and, for some ids, refreshes the stabilization
     * flags first. It then parses the tab-separated "param" text into Params, graying options that
     * the current mode or state rules out.
     */
    override fun getSettingParamsList(workMode: WorkMode, settingID: String): Observable<List<Params>> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_AVAILABLE_PARAMS, settingID).flatMap { result ->
            if (workMode == WorkMode.NORMAL_VIDEO && settingID.toInt() == 2004 || settingID.toInt() == 3015) {
                cmdTools.sendRequestMsg(AmbaConstant.GET_VIDEO_EIS).doOnNext { response ->
                    val data = JSONObject(response).optString("param")
                    isEnableVideoEis = "1 STD" == data
                    isEnableSuperVideoEis = data.contains("SuperSmooth")
                }.map { result }
            } else {
                Observable.just(result)
            }
        }.map { response ->
            val list = mutableListOf<Params>()
            val data = JSONObject(response).optString("param")
            LogUtils.log(B7AmbaProtocol::class.java.name, "获取设置参数: $data")
            // Entry 0 of the split text is skipped by the loop below. Each later entry has the
            // form "key value"; for example, "2 180S" gives key "2" and value "180S". An entry
            // without a space makes rawValue[1] throw, which ends the Observable with an error.
            val modes = data.split(Regex("\\t"))
            // For 1006, entries containing "OFF" are removed before the index-0 skip, so the skip
            // applies to the first remaining entry.
            val itr = if (settingID == "1006") modes.filter {
                // 过滤掉关闭
                !it.contains("OFF")
            } else modes
            for (i in 1 until itr.size) {
                val mode = itr[i]
                if (mode.isNotBlank()) {
                    val rawValue = mode.split(" ")
                    var paramsKey = rawValue[0]
                    val paramsValue = if (settingID == "1003") {
                        // Example for 1003: "3 NUM_5" gives key "3" and value "5" followed by the
                        // localized string resource. Values without "NUM_" pass through unchanged.
                        if (rawValue[1].contains("NUM_")) {
                            rawValue[1].split("NUM_")[1] + mContext.getString(string.pirce)
                        } else {
                            rawValue[1]
                        }
                    } else {
                        rawValue[1]
                    }
                    // The display name is looked up from the value text, not the key, which is why
                    // getSettingParamsName below matches "180S".
                    val params = Params(paramsKey, getParamsValue(settingID, paramsKey), getSettingParamsName(settingID, paramsValue), settingID)
                    // Option "180S" of 2009 is grayed in NORMAL_VIDEO or HDR_VIDEO whenever the
                    // codec is exactly "1 H.265".
                    if ((workMode == WorkMode.NORMAL_VIDEO || workMode == WorkMode.HDR_VIDEO) && !isSupportLoopVideo() && settingID.toInt() == 2009 && paramsValue == "180S") {
                        params.isWhetherToGray = true
                    }

                    // 延时录像、慢动作和快动作模式下，参数 1 不可选
                    if ((workMode == WorkMode.TIME_LAPSE_VIDEO || workMode == WorkMode.SLOW_VIDEO || workMode == WorkMode.FAST_VIDEO) && settingID.toInt() == 3003 && paramsKey == "1") {
                        params.isWhetherToGray = true
                    }

                    // For 3015 the flag was refreshed above, so this uses the reply from this same
                    // call.
                    if (settingID.toInt() == 3015 && isEnableSuperVideoEis && paramsKey == "1") {
                        params.isWhetherToGray = true
                    }
                    list.add(params)
                }
            }
            list
        }
    }

    /**
     * Returns the top-bar ids in display order per mode. HDR_VIDEO and any other unlisted mode
     * fall to the last branch, with only 2004 and 2006. 2009 appears in NORMAL_VIDEO only when
     * loop video is supported, under the same rule that grays its 180S option.
     */
    override fun getTopSettingIds(workMode: WorkMode): MutableList<Int> {
        val list = mutableListOf<Int>()
        when (workMode) {
            WorkMode.NORMAL_VIDEO -> {
                list.add(2004)
                list.add(2006)
                if (isSupportLoopVideo()) {
                    list.add(2009)
                }
                list.add(2018)
            }
            WorkMode.NORMAL_PHOTO -> {
                list.add(1002)
                list.add(1004)
                list.add(1006)
                list.add(1003)
            }
            WorkMode.FAST_VIDEO -> {
                list.add(2004)
                list.add(2006)
                list.add(2018)
            }
            WorkMode.MOTION_LAPSE_VIDEO -> {
                list.add(2004)
                list.add(2008)
            }
            WorkMode.SLOW_VIDEO -> {
                list.add(2004)
                list.add(2006)
                list.add(2019)
            }
            WorkMode.TIME_LAPSE_VIDEO -> {
                list.add(2004)
                list.add(2006)
                list.add(2007)
                list.add(2024)
            }
            WorkMode.TIME_LAPSE_PHOTO -> {
                list.add(1002)
                list.add(1004)
                list.add(1005)
            }
            else -> {
                list.add(2004)
                list.add(2006)
            }
        }
        return list
    }

    /**
     * All five video modes share 2012 to 2014, which is also the fallback. NORMAL_PHOTO adds 1013
     * to the TIME_LAPSE_PHOTO set.
     */
    override fun getRightSettingIds(workMode: WorkMode): List<Int> {
        val list = mutableListOf<Int>()
        when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                list.add(1009)
                list.add(1010)
                list.add(1011)
                list.add(1013)
            }
            WorkMode.NORMAL_VIDEO,
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.SLOW_VIDEO,
            WorkMode.FAST_VIDEO,
            WorkMode.HDR_VIDEO -> {
                list.add(2012)
                list.add(2013)
                list.add(2014)
            }
            WorkMode.TIME_LAPSE_PHOTO -> {
                list.add(1009)
                list.add(1010)
                list.add(1011)
            }
            else -> {
                list.add(2012)
                list.add(2013)
                list.add(2014)
            }
        }
        return list
    }

    /**
     * A null codec counts as supported; only the exact text "1 H.265" turns loop video off.
     */
    private fun isSupportLoopVideo(): Boolean {
        return currentVideoCodec != "1 H.265"
    }

    /**
     * Type 1 lists the device folder and rebuilds all three cached lists. Type 2, and any other
     * value, only return the cached photo or video list, or an empty list before any type-1 load.
     */
    override fun getMediaFiles(type: Int): Observable<List<DeviceMediaModel>> {
        return when (type) {
            1 -> {
                // The cache is cleared as soon as this method is called, before the listing
                // request runs. A type 2 or 3 call made before the listing completes therefore
                // returns an empty list.
                mDeviceMedias.clear()
                cmdTools.sendRequestMsg(
                    AmbaConstant.CD_CMD,
                    "/tmp/SD0/AMBA/AKASO/"
                ).concatMap {
                    // concatMap makes the listing run only after the directory change has replied.
                    cmdTools.sendRequestMsg(AmbaConstant.LS_CMD)
                }.map {
                    // Each listing element is an object with one key, the file name, mapped to its
                    // date text.
                    val listing = JSONObject(it).optJSONArray("listing")
                    val list = mutableListOf<DeviceMediaModel>()
                    for (i in 0 until listing.length()) {
                        val obj = listing.getJSONObject(i)
                        val path = obj.names()!![0].toString()
                        val filePath = "/tmp/SD0/AMBA/AKASO/$path"
                        val thumbnail = filePath + ".hyt_amba_thumb"
                        val dateText = obj.getString(path)
                        // A date that fails to parse becomes 0L instead of failing the whole
                        // listing.
                        val date = try {
                            fileDateFormat.parse(dateText)?.time ?: 0L
                        } catch (e: Exception) {
                            0L
                        }
                        // Names ending "AB.MP4" are kept out of the media lists; only their
                        // date-to-name pair is stored. A later file with the same date replaces an
                        // earlier one.
                        if (path.endsWith("AB.MP4")) {
                            map[date] = path
                        } else {
                            // The type is the text after the last dot; for example, "SUPE0001.MP4"
                            // gives "MP4" and, through the case-insensitive prefix check below,
                            // isSuperSteady. Only the exact upper-case "MP4" counts as video.
                            val fileType = path.substring(path.lastIndexOf(".") + 1)
                            val isVideo = fileType == "MP4"
                            val thumbnailUrl = "http://192.168.42.1/AMBA/AKASO/$path"
                            val deviceMediaBean = DeviceMediaModel(
                                path,
                                filePath,
                                0L,
                                thumbnail,
                                thumbnailUrl,
                                fileType,
                                isVideo
                            )
                            if (isVideo) {
                                deviceMediaBean.isSuperSteady = path.startsWith("SUPE", true)
                                deviceMediaBean.playbackUrl = "http://192.168.42.1/AMBA/AKASO/$path"
                                deviceMediaBean.duration = deviceMediaBean.duration
                            }
                            deviceMediaBean.size = deviceMediaBean.size
                            deviceMediaBean.date = date
                            list.add(deviceMediaBean)
                        }
                    }
                    // Sorting happens before the split, so the photo and video lists keep the same
                    // date order as the full list.
                    list.sortWith(
                        MediaBeanDateComparator()
                    )
                    // Keys 1, 2 and 3 hold all media, photos and videos. The returned list is the
                    // same object stored under key 1.
                    mDeviceMedias[1] = list
                    val videos = mutableListOf<DeviceMediaModel>()
                    val photos = mutableListOf<DeviceMediaModel>()
                    for (mediaModel in list) {
                        if (mediaModel.isVideo) {
                            videos.add(mediaModel)
                        } else {
                            photos.add(mediaModel)
                        }
                    }
                    mDeviceMedias[2] = photos
                    mDeviceMedias[3] = videos
                    list
                }
            }
            2 -> {
                Observable.just(mDeviceMedias[2] ?: mutableListOf())
            }
            else -> {
                Observable.just(mDeviceMedias[3] ?: mutableListOf())
            }
        }
    }

    /**
     * Receives the option's value text from getSettingParamsList. "180S" of 2009 gets a fixed loop
     * suffix, and everything else uses the base class naming.
     */
    override fun getSettingParamsName(settingID: String, paramsKey: String): String {
        if (settingID.toInt() == 2009 && paramsKey == "180S") {
            return "$paramsKey(循环)"
        }
        return super.getSettingParamsName(settingID, paramsKey)
    }
}
