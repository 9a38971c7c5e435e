/*
 * Implements the device protocol for one camera family over the shared AmbaCmdSocketClient command
 * channel. Each operation sends one or more request messages in sequence and turns the JSON
 * replies ("rval", "param", "work_state", "listing" and similar) into Boolean results, Setting
 * objects, WorkModeConfig values or media lists. Subclasses provide the setting id lists for each
 * group and may override how names and values are mapped. init must run before any call that reads
 * mContext. mDeviceMedias caches the last full listing, and currentVideoSize and currentVideoCodec
 * hold the last video size and codec replies, which startWorkMode checks before recording.
 * Time-lapse photo capture is scheduled on a main-thread Handler and tracked by
 * isStartTimeLapsePhoto.
 */
package com.altavan.akasodv.device.protocol.amba

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.error.ApiException
import app.error.ApiObserver
import com.altavan.akasodv.common.R as CommonR
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.LowerMinimumVersionException
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.CountDownConfig
import com.altavan.akasodv.device.model.DeviceEvent
import com.altavan.akasodv.device.model.MediaBeanDateComparator
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.amba.AmbaConstant.XLAN_MODE_SET
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * deviceModel is passed to DeviceUtils.findFirmware in checkNewVersion to find the firmware record
 * for this camera.
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class AmbaProtocol constructor(
    /**
     * 实现协议的设备型号
     */
    val deviceModel: String
) : IDeviceProtocol {


    /**
     * Key 1 holds the full sorted listing. Keys PHOTO_TYPE and VIDEO_TYPE hold that listing split
     * in two. Only a type-1 getMediaFiles call clears and refills the map, so other types read
     * whatever the last type-1 fetch left, or an empty list if none has finished.
     */
    val mDeviceMedias = hashMapOf<Int, List<DeviceMediaModel>>()

    /**
     * Set only by init; because it is lateinit, any getString call made before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    /**
     * Resolves to the AmbaCmdSocketClient object itself. All instances of this class, and the
     * direct AmbaCmdSocketClient calls in stopWorkMode, startTimeLapsePhoto and updateFirmware,
     * therefore share one connection and its state.
     */
    val cmdTools by lazy {
        AmbaCmdSocketClient
    }

    /**
     * Bound to the main looper, so the delayed time-lapse capture posted in startTimeLapsePhoto
     * runs on the main thread, and stopWorkMode can cancel it through this same handler.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned only when the interval reply reaches startTimeLapsePhoto. stopWorkMode checks
     * isInitialized before removing it, because it is still unassigned until the first interval
     * reply arrives.
     */
    lateinit var runnable: Runnable

    /**
     * Parses the time string attached to each file entry of the LS reply in getMediaFiles.
     * Locale.US keeps parsing independent of the phone's locale.
     */
    val fileDateFormat by lazy {
        SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US)
    }

    /**
     * Becomes true only after the delayed time-lapse capture replies, and is reset by each
     * startTimeLapsePhoto and by stopWorkMode. It decides how stopWorkMode stops TIME_LAPSE_PHOTO.
     */
    var isStartTimeLapsePhoto = false


    /**
     * 当前的视频文件编码格式
     * 默认为null
     */
    var currentVideoCodec: String? = null

    /**
     * 当前视频文件的尺寸
     * 默认为null
     */
    var currentVideoSize: String? = null


    /**
     * Stores the context and gives each listed WorkMode its localized display name. It returns
     * true in every case; nothing here talks to the device.
     */
    override fun init(context: Context): Boolean {
        this.mContext = context

        WorkMode.NORMAL_VIDEO.init(context.getString(R.string.normal_video))
        WorkMode.NORMAL_PHOTO.init(context.getString(R.string.normal_photo))
        WorkMode.TIME_LAPSE_PHOTO.init(context.getString(R.string.timelapse_photo))
        WorkMode.TIME_LAPSE_VIDEO.init(context.getString(R.string.timelapse_video))
        WorkMode.MOTION_LAPSE_VIDEO.init(context.getString(R.string.motionlapse_video))

        WorkMode.FAST_VIDEO.init(context.getString(R.string.motionlapse_video))
        WorkMode.SLOW_VIDEO.init(context.getString(R.string.slow_video))
        WorkMode.HDR_VIDEO.init(context.getString(R.string.hdr))

        return true
    }

    /**
     * Names follow the order of getWorkModeList, so index i in the result matches the i-th mode,
     * using the displayName values set in init.
     */
    override fun getWorkModeNames(): MutableList<String> {
        val mutableListOf = mutableListOf<String>()

        getWorkModeList().forEach {
            mutableListOf.add(it.displayName)
        }
        return mutableListOf
    }

    /**
     * The socket connect blocks inside create, so it runs on whatever scheduler subscribes.
     * Message 257 is sent only when the session query answers SESSION_NULL, and the stream then
     * emits true at the first item registerEvent emits, and completes.
     */
    override fun connectionDevice(): Observable<Boolean> {
        // The blocking connect runs on the subscriber's scheduler. A connect failure becomes
        // onError, so no session or event messages are sent.
        return Observable.create<Boolean> {
            try {
                cmdTools.connect()
                it.onNext(true)
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            }

        }.flatMap {
            // A SESSION_NULL reply triggers a start-session request on the app port. Any other
            // reply is replaced by an empty placeholder string so the chain still reaches
            // registerEvent.
            cmdTools.sendGetSessions()
                .concatMap { i ->
                    if (i == AmbaConstant.SESSION_NULL) {
                        cmdTools.sendRequestMsg(AmbaConstant.AMBA_START_SESSION, AmbaConstant.APP_PORT)
                    } else {
                        Observable.just("")
                    }
                }
                .concatMap {
                    // take(1) waits for the first device event and then unsubscribes; if no event
                    // ever arrives, connectionDevice never emits.
                    registerEvent().take(1)
                }
                .map { true }
        }

    }

    /**
     * The SD state reply is only logged. Then the format request is sent, and its "rval" decides
     * the result: 0 gives true, and any other value becomes an ApiException carrying that code,
     * for example rval -1 gives ApiException(-1, ...). optInt returns 0 when "rval" is missing, so
     * such a reply counts as success.
     */
    override fun formatSdcard(): Observable<Boolean> {
        return checkSdcardState()
            .flatMap {
                cmdTools.sendRequestMsg(AmbaConstant.SET_FORMAT_CARD, "1")
            }.flatMap {
                val optInt = JSONObject(it).optInt("rval")
                if (optInt == 0) {
                    Observable.just(true)
                } else {
                    throw ApiException(optInt, "格式化出错 状态码$optInt")
                }
            }
    }

    /**
     * Restores factory settings, then asks the device to restart. Neither reply is inspected; any
     * reply to the restart maps to true.
     */
    override fun resetDeviceSetting(): Observable<Boolean> {
        return cmdTools.sendRequestMsg(AmbaConstant.SET_RESTORE_FACTORY, "1")
            .flatMap {
                cmdTools.sendRequestMsg(AmbaConstant.SET_RESTART_DEVICE)
            }.map {
                true
            }
    }

    /**
     * Reads the device state first. If the device reports "vf", the preview stream is stopped
     * before switching modes. Then cmdTools.setWorkMode is called and the mode index from
     * AmbaConstant.getDeviceModeIndex is sent as either the current video mode or the current
     * photo mode.
     */
    override fun setWorkMode(workMode: WorkMode): Observable<Boolean> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_DEVICE_STATE)
            .flatMap {
                val string = JSONObject(it).optString("work_state")
                if ("vf" == string) {
                    cmdTools.sendRequestMsg(AmbaConstant.STOP_PREVIEW_STREAM)
                } else {
                    Observable.just("")
                }
            }
            .concatMap {
                LogUtils.log("切换 工作模式")
                cmdTools.setWorkMode(workMode)
                // Video modes go through the video-mode message. Every other mode goes through the
                // photo-mode message; NORMAL_PHOTO additionally queries motion-lapse speed and
                // sets XLAN_MODE_SET to "OFF", in that order.
                if (workMode.isVideo) {
                    cmdTools.sendRequestMsg(AmbaConstant.SET_CURRENT_VIDEO_MODE, AmbaConstant.getDeviceModeIndex(workMode))
                } else {
                    when (workMode) {
                        WorkMode.NORMAL_PHOTO ->
                            cmdTools.sendRequestMsg(AmbaConstant.SET_CURRENT_PHOTO_MODE, AmbaConstant.getDeviceModeIndex(workMode))
                                .flatMap {
                                    cmdTools.sendRequestMsg(AmbaConstant.GET_MOTION_LAPSE_SPEED)
                                }
                                .flatMap {
                                    cmdTools.sendRequestMsg(XLAN_MODE_SET, "OFF")
                                }

                        else ->
                            cmdTools.sendRequestMsg(AmbaConstant.SET_CURRENT_PHOTO_MODE, AmbaConstant.getDeviceModeIndex(workMode))

                    }
                }

            }.flatMap {
                // For video modes the cached size and codec are refreshed after the switch, so
                // isNeedH264 sees the values for the new mode; the codec reply is then replaced by
                // true.
                if (workMode.isVideo) {
                    getCurrentVideoParams(workMode).map { true }
                } else {
                    Observable.just(true)
                }
            }
    }

    /**
     * Maps the device's "work_state" to a mode, stopping any capture in progress. "capture" stops
     * photo capture, sets XLAN_MODE_SET to "ON" and reports NORMAL_PHOTO. "record" stops
     * recording, sends message 20011 and reports NORMAL_VIDEO. Any other state switches the device
     * to NORMAL_VIDEO through setWorkMode. The result is therefore always NORMAL_PHOTO or
     * NORMAL_VIDEO.
     */
    override fun getCurrentWorkMode(): Observable<WorkMode> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_DEVICE_STATE)
            .flatMap {
                val optString = JSONObject(it).optString("work_state")
                when (optString) {
                    "capture" -> {

                        stopWorkMode(WorkMode.NORMAL_PHOTO)
                            .concatMap {
                                cmdTools.sendRequestMsg(XLAN_MODE_SET, "ON")
                            }
                            .map {
                                WorkMode.NORMAL_PHOTO
                            }
                    }
                    "record" -> {
                        stopWorkMode(WorkMode.NORMAL_VIDEO)
                            .concatMap {

                                cmdTools.sendRequestMsg(20011)

                            }.map {
                                WorkMode.NORMAL_VIDEO
                            }
                    }
                    else -> {
                        setWorkMode(WorkMode.NORMAL_VIDEO)
                            .map {
                                WorkMode.NORMAL_VIDEO
                            }
                    }
                }

            }

    }

    /**
     * Video modes read setting 2017 and photo modes read 1016; getSettingName labels both with the
     * same color string.
     */
    override fun getFilterCommon(workMode: WorkMode): Observable<Setting> {
        return if (workMode.isVideo) getSetting(workMode, "2017") else getSetting(workMode, "1016")
    }

    /**
     * Emits the raw "param" string of the reply. workMode is not used, so every mode gets the same
     * query.
     */
    override fun getFreeSpaceInMedia(workMode: WorkMode): Observable<String> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_SD_AVAILABLE_SPACE)
            .map {
                JSONObject(it).optString("param")
            }
    }

    /**
     * settingId must be numeric, because toInt throws NumberFormatException otherwise. Ids 3016
     * and 3017 produce fixed action settings built locally, with no device traffic. Id 4007
     * returns the firmware version. Any other id reads its current value for the mode index and
     * maps it through settingTransformer.
     */
    override fun getSetting(workMode: WorkMode, settingId: String): Observable<Setting> {
        return when (settingId.toInt()) {
            2006 -> {
                // For 2006, a slow-motion query (SLOW_VIDEO) or an EIS query (other modes) is sent
                // first. Its reply is discarded and only the following current-value read is used.
                if (workMode == WorkMode.SLOW_VIDEO) {
                    cmdTools.sendRequestMsg(AmbaConstant.GET_SLOW_MOTION)
                        .flatMap {
                            cmdTools.getSettingCurrentValue(settingId, AmbaConstant.getDeviceModeIndex(workMode))
                                .compose(settingTransformer(settingId))
                        }
                } else {
                    cmdTools.sendRequestMsg(AmbaConstant.GET_VIDEO_EIS)
                        .flatMap {
                            cmdTools.getSettingCurrentValue(settingId, AmbaConstant.getDeviceModeIndex(workMode))
                                .compose(settingTransformer(settingId))
                        }
                }

            }

            4007 -> {
                getDeviceInfo()
            }


            // The Params key here is the constant name, so getSettingByGroupType keeps these
            // entries, because their key is not blank.
            3016 -> {
                val setting = Setting(
                    getSettingName(settingId),
                    settingId,
                    Params("SET_FORMAT_CARD", "SET_FORMAT_CARD", "格式化内存卡"),
                    getSettingUiType(settingId)
                )
                Observable.just(setting)
            }

            3017 -> {
                val setting = Setting(
                    getSettingName(settingId),
                    settingId,
                    Params("SET_RESTORE_FACTORY", "SET_RESTORE_FACTORY", "恢复出厂设置"),
                    getSettingUiType(settingId)
                )
                Observable.just(setting)
            }

            else -> {
                cmdTools.getSettingCurrentValue(settingId, AmbaConstant.getDeviceModeIndex(workMode))
                    .compose(settingTransformer(settingId))
            }
        }
    }

    /**
     * Group codes 301 to 304 choose one of the four open id lists; any other code throws
     * IllegalArgumentException before any message is sent.
     */
    override fun getSettingByGroupType(workMode: WorkMode, group: Int): Observable<List<Setting>> {
        val settingIds = when (group) {
            301 -> getTopSettingIds(workMode)
            302 -> getLeftSettingIds(workMode)
            303 -> getRightSettingIds(workMode)
            304 -> getCommonSettingIds(workMode)
            else -> throw IllegalArgumentException("错误的参数 group  $group  没有这个自定义组的设置")
        }

        // concatMap reads the settings one at a time, so the emitted list keeps the order of the
        // id list. An empty id list yields an empty list.
        return Observable.fromIterable(settingIds).concatMap {
            getSetting(workMode, it.toString())
        }.filter {
            // Settings whose Params key is blank are dropped, so an id with a blank current-value
            // reply does not appear in the group.
            it.params.key.isNotBlank()
        }.toList().toObservable()
    }

    /**
     * These four default to empty lists, so a subclass that does not override one gets empty
     * results for that group in getSettingByGroupType.
     */
    open fun getTopSettingIds(workMode: WorkMode): List<Int> {
        return ArrayList()
    }

    open fun getLeftSettingIds(workMode: WorkMode): List<Int> {
        return ArrayList()
    }

    open fun getRightSettingIds(workMode: WorkMode): List<Int> {
        return ArrayList()
    }

    open fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        return ArrayList()
    }

    /**
     * Wraps each raw current-value string into a Setting. The string becomes the Params key, and
     * getParamsValue supplies the typed value: for example, setting "1006" with reply "2" gives
     * the Int 5. Name, UI type and icon come from the lookup methods below. settingID.toInt is
     * called again for the icon, so non-numeric ids fail here.
     */
    fun settingTransformer(settingID: String): ObservableTransformer<String, Setting> =
        ObservableTransformer<String, Setting> {
            it.map { str ->
                val params = Params(str, getParamsValue(settingID, str))
                Setting(getSettingName(settingID), settingID, params, getSettingUiType(settingID))
                    .apply { iconRes = getSettingIcon(settingID.toInt()) }
            }
        }

    /**
     * Two sequential queries. The raw "param" strings of the size and codec replies are cached for
     * isNeedH264, and the stream emits only the codec reply.
     */
    open fun getCurrentVideoParams(workMode: WorkMode): Observable<String> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_VIDEO_SIZE)
            .doOnNext {
                currentVideoSize = JSONObject(it).optString("param")
            }
            .flatMap {
                cmdTools.sendRequestMsg(AmbaConstant.GET_VIDEO_CODEC)
            }
            .doOnNext {
                currentVideoCodec = JSONObject(it).optString("param")
            }
    }

    /**
     * The reply's "param" lists the options as "key name" entries; each key is in the form of the
     * current value's key (the getter's first word), so the current option can be found by key.
     */
    override fun getSettingParamsList(workMode: WorkMode, settingID: String): Observable<List<Params>> {
        // Options are requested by setting id alone; workMode is not sent.
        return cmdTools.sendRequestMsg(AmbaConstant.GET_AVAILABLE_PARAMS, settingID)
            .map { SettingParamsListMapper(settingID, this).invoke(it) }

    }

    /**
     * The "SoftVersion" string serves as both value and display name of a Setting whose id is
     * "ATTR_VERSION_NAME", with fixed UI codes 103 and 204.
     */
    private fun getDeviceInfo(): Observable<Setting> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_VERSION)
            .map {
                val optString = JSONObject(it).optString("SoftVersion")

                val params = Params("ATTR_VERSION_NAME", optString, optString)
                val setting = Setting(
                    mContext.getString(R.string.device_version_name),
                    "ATTR_VERSION_NAME",
                    params,
                    103,
                    204
                )
                setting
            }

    }

    /**
     * Groups numeric setting ids into UI type codes; any id not listed gets 204. The ids returning
     * 202 are exactly those whose values getParamsValue turns into a Boolean, and 3016 and 3017
     * (203) are the action entries built in getSetting.
     */
    fun getSettingUiType(settingID: String): Int {
        return when (settingID.toInt()) {
            1007,
            1008,
            2005,
            2011,
            2016,
            3003,
            3012,
            3013,
            3015,
            4015 -> {
                201
            }

            1012,
            2015 -> {
                205
            }

            1018,
            1019,
            2020,
            2021,
            2022,
            2023,
            2025,
            3006,
            3007 -> {
                202
            }

            3016,
            3017
            -> {
                203
            }

            else -> {
                204
            }
        }
    }

    /**
     * Photo and video twins of a setting (1008 and 2011, 1009 and 2012, and so on) share one
     * label. Any id not listed falls back to the id text itself, so "2019" would be shown as
     * "2019". Non-numeric ids throw from toInt.
     */
    open fun getSettingName(settingID: String): String {
        return when (settingID.toInt()) {
            4015 -> {
                mContext.getString(R.string.video_codec)
            }
            2025 -> {
                mContext.getString(R.string.car_mode)
            }
            3006 -> {
                //一键快拍
                mContext.getString(R.string.one_click_quick_shooting)
            }

            3007 -> {
                mContext.getString(R.string.gravity_sensor)
            }

            //开关机设置
            3012 -> {
                mContext.getString(R.string.auto_power)
            }
            //屏幕保护时间
            3013 -> {
                mContext.getString(R.string.auto_screen_saver)
            }
            1016, 2017 -> {
                mContext.getString(R.string.color)
            }

            3003 -> {
                mContext.getString(R.string.np_format)
            }

            1007 -> {
                mContext.getString(R.string.image_format)
            }

            1008, 2011 -> {
                mContext.getString(R.string.metering)
            }

            1010, 2013 -> {
                mContext.getString(R.string.iso)
            }
            1013 -> {
                mContext.getString(R.string.shutter)
            }
            1009, 2012 -> {
                mContext.getString(R.string.ev)
            }
            1011, 2014 -> {
                mContext.getString(R.string.white_balance)
            }
            1021 -> {
                mContext.getString(R.string.image_quality)
            }
            2005 -> {
                mContext.getString(R.string.stabilization)
            }
            2009 -> {
                mContext.getString(R.string.video_fragment)
            }
            2016 -> {
                mContext.getString(R.string.bitarate)
            }
            1012, 2015 -> {
                //清晰度
                mContext.getString(R.string.sharpness)
            }

            2018 -> {
                mContext.getString(R.string.record_audio)
            }

            3015 -> {
                //时间设置
                mContext.getString(R.string.time_date)
            }

            3016 -> {
                //格式化内存卡
                mContext.getString(R.string.format_sd)
            }

            3017 -> {
                mContext.getString(R.string.factory_reset)
            }
            1018, 2020 -> {
                //畸变矫正
                mContext.getString(R.string.distortion_correction)
            }

            1019, 2023 -> {
                mContext.getString(R.string.wdr)
            }

            2021 -> {
                mContext.getString(R.string.dart_light_strong)
            }

            2022 -> {
                mContext.getString(R.string.wind_noise_reduction)
            }

            4007 -> {
                mContext.getString(R.string.device_version_name)
            }

            else -> {
                settingID
            }
        }
    }

    /**
     * Returns 0 for any id not listed, so callers get no icon resource for those settings.
     */
    fun getSettingIcon(settingId: Int): Int {
        return when (settingId) {

            1002,
            2004 -> {
                CommonR.drawable.selector_device_setting_video_size
            }

            1003 -> {
                CommonR.drawable.selector_device_setting_burst
            }

            1004,
            2006 -> {
                CommonR.drawable.selector_device_setting_perspective
            }

            1005,
            2007 -> {
                CommonR.drawable.selector_device_setting_interval
            }

            1006,
            2024 -> {
                CommonR.drawable.selector_device_setting_countdown
            }

            2008,
            2019 -> {
                CommonR.drawable.selector_device_setting_beishu
            }

            2009 -> {
                CommonR.drawable.selector_device_setting_pd
            }

            //麦克风
            2018 -> {
                CommonR.drawable.selector_device_setting_mic
            }

            else -> {
                0
            }
        }
    }

    /**
     * Maps modes to device-side mode names. Every mode not listed explicitly, NORMAL_PHOTO
     * included, maps to "photo".
     */
    fun getWorkMode(workMode: WorkMode): String {
        return when (workMode) {
            WorkMode.TIME_LAPSE_PHOTO -> "TimeLapsePhoto"
            WorkMode.TIME_LAPSE_VIDEO -> "TimeLapseVideo"
            WorkMode.FAST_VIDEO -> "MotionLapseVideo"
            WorkMode.SLOW_VIDEO -> "SlowMotionVideo"
            WorkMode.NORMAL_VIDEO -> "video"
            WorkMode.HDR_VIDEO -> "HdrVideo"
            else -> "photo"
        }
    }

    /**
     * "OFF", "ON" and "AUTO" are translated the same way for every setting before the per-setting
     * mapping runs. Keys that no branch matches are returned unchanged.
     */
    open fun getSettingParamsName(settingID: String, paramsKey: String): String {
        if (paramsKey == "OFF") {
            return mContext.getString(R.string.device_off)
        }
        if (paramsKey == "ON") {
            return mContext.getString(R.string.on)
        }
        if (paramsKey == "AUTO") {
            return mContext.getString(R.string.auto)
        }

        return when (settingID.toInt()) {
            2005 -> {
                when (paramsKey) {
                    "OFF" -> {
                        mContext.getString(R.string.device_off)
                    }
                    "STD" -> {
                        mContext.getString(R.string.stabilization)
                    }
                    "SuperSmooth" -> {
                        mContext.getString(R.string.super_stabilization)
                    }
                    else -> {
                        paramsKey
                    }
                }
            }

            1016,
            2017 -> {
                // These color labels come from literals rather than string resources, so they do
                // not follow the app's language. Unmatched keys pass through.
                when (paramsKey) {
                    "Normal" -> {
                        "标准" //Normal
                    }
                    "Nagetive" -> {
                        "负片" //Nagetive
                    }
                    "Vivid" -> {
                        "鲜艳" //Vivid
                    }
                    "Retro" -> {
                        "复古" //Retro
                    }
                    "Black&White" -> {
                        "黑白" //Black&White
                    }
                    "Green" -> {
                        "绿色" //Green
                    }
                    "Blue" -> {
                        "蓝色" //Blue
                    }
                    "Red" -> {
                        "红色" //Red
                    }
                    "Snow" -> {
                        "雪景"
                    }
                    "Diving"-> {
                        "潜水"
                    }
                    else -> {
                        paramsKey
                    }
                }
            }

            1004,
            2006 -> {
                // Field-of-view keys are matched by exact case, so a key such as "Narrow" would
                // pass through unchanged.
                when (paramsKey) {
                    "Super_wide_angle" -> {
                        mContext.getString(R.string.super_wide_angle)
                    }
                    "narrow" -> {
                        mContext.getString(R.string.narrow_1)
                    }
                    "portrait" -> {
                        mContext.getString(R.string.portrait)
                    }
                    "wide_angle" -> {
                        mContext.getString(R.string.wide_angle)
                    }
                    else -> {
                        paramsKey
                    }
                }
            }

            1021,
            2016 -> {
                // Both "Mid" and "Middle" map to the mid label, and both "High" and "Hight" map to
                // the high label, so either spelling in a reply displays the same.
                when (paramsKey) {
                    "High" -> { //高
                        mContext.getString(R.string.high)
                    }
                    "Mid" -> { //中
                        mContext.getString(R.string.mid)
                    }
                    "Middle" -> { //中
                        mContext.getString(R.string.mid)
                    }
                    "Low" -> {
                        mContext.getString(R.string.low)
                    }
                    "Hight" -> { //高
                        mContext.getString(R.string.high)
                    }

                    else -> {
                        paramsKey
                    }
                }
            }
            3012,
            3013 -> {
                // Minute values gain "min", for example "5m" becomes "5min". "OFF" never reaches
                // this branch because the checks at the top handle it first.
                when (paramsKey) {
                    "1m" -> {
                        "1min"
                    }
                    "2m" -> {
                        "2min"
                    }
                    "3m" -> {
                        "3min"
                    }
                    "5m" -> {
                        "5min"
                    }
                    "10m" -> {
                        "10min"
                    }
                    "20m" -> {
                        "20min"
                    }
                    "30m" -> {
                        "30min"
                    }
                    else -> {
                        paramsKey
                    }
                }
            }

            // Underscores in size keys become spaces for display, so a key of the form "A_B" is
            // shown as "A B".
            2004 -> {

                paramsKey.replace("_", " ")
            }

            else -> {
                paramsKey
            }
        }
    }

    /**
     * 3016 and 3017 run the format or reset flows. Every other setting first stops the preview
     * stream and then sends the setting id as the message id with paramsId. The reply's "rval" is
     * not checked; any reply maps to true.
     */
    override fun setSetting(workMode: WorkMode, settingId: String, paramsId: String): Observable<Boolean> {
        val setId = settingId.toInt()
        return when (settingId.toInt()) {
            3016 -> {
                formatSdcard()
            }
            3017 -> {
                resetDeviceSetting()
            }
            else -> {
                cmdTools.sendRequestMsg(AmbaConstant.STOP_PREVIEW_STREAM)
                    .flatMap { _ ->
                        cmdTools.sendRequestMsg(setId, paramsId)
                            .run {
                                // After a size or codec change the cached pair is re-read, so a
                                // later startWorkMode judges the H.264 requirement on current
                                // values.
                                if (setId == AmbaConstant.SET_VIDEO_SIZE || setId == AmbaConstant.SET_VIDEO_CODEC) {
                                    flatMap {
                                        getCurrentVideoParams(workMode)
                                    }
                                } else {
                                    this
                                }
                            }

                    }
                    .map {
                        true
                    }
            }

        }
    }

    /**
     * Returns Any, so callers cast the result: getWorkModeConfig casts the 1005 and 1006 values to
     * Int.
     */
    open fun getParamsValue(settingID: String, paramsKey: String): Any {
        return when (settingID.toInt()) {
            1018,
            1019,
            2020,
            2021,
            2022,
            2023,
            2025,
            3006,
            3007
            -> {
                // Toggle settings become a Boolean that is true only for the key "1"; "0" or any
                // other text gives false.
                paramsKey == "1"
            }

            // Countdown keys map to seconds, following the inline notes: "1" gives 3, "2" gives 5,
            // "3" gives 10, "4" gives 30, and anything else, "0" included, gives 1.
            1006 -> {
                when (paramsKey) {
                    "1" -> { //3秒
                        3
                    }
                    "2" -> {
                        //5秒
                        5
                    }

                    "3" -> { //10秒
                        10
                    }
                    "4" -> {
                        //30秒
                        30
                    }
                    else -> {
                        1
                    }
                }
            }

            // Interval keys map to seconds: "2" gives 1, "7" gives 60, "12" gives 3600. Unlisted
            // keys, "1" included, give 1.
            1005 -> {
                when (paramsKey) {
                    "2" -> {
                        1
                    }//1秒
                    "3" -> {
                        2
                    }//2秒
                    "4" -> {
                        5
                    }//5秒
                    "5" -> {
                        10
                    }
                    "6" -> {
                        30
                    }
                    "7" -> {
                        60
                    }//1min
                    "8" -> {
                        120
                    }
                    "9" -> {
                        300
                    }
                    "10" -> {
                        600
                    }
                    "11" -> {
                        1800
                    }
                    "12" -> {
                        3600
                    }
                    else -> {
                        1
                    }

                }
            }

            else -> {
                paramsKey
            }
        }

    }

    /**
     * Type 1 clears the cache, changes to the media folder, lists it and rebuilds the cache.
     * PHOTO_TYPE reads the cached photo list, and any other type reads the cached video list.
     */
    override fun getMediaFiles(type: Int): Observable<List<DeviceMediaModel>> {
        if (1 == type) {
            mDeviceMedias.clear()
            return cmdTools.sendRequestMsg(AmbaConstant.CD_CMD, "/tmp/SD0/AMBA/AKASO/")
                .concatMap {
                    cmdTools.sendRequestMsg(AmbaConstant.LS_CMD)
                }
                .map {
                    // A reply without "listing" makes optJSONArray return null, so length() throws
                    // and the subscriber receives an error.
                    val optJSONArray = JSONObject(it).optJSONArray("listing")
                    val mutableListOf = mutableListOf<DeviceMediaModel>()
                    for (i in 0 until optJSONArray.length()) {
                        val jsonObject = optJSONArray.getJSONObject(i)
                        // Each listing entry is an object whose single key is the file name and
                        // whose value is that file's time string.
                        val fileName = jsonObject.names()[0].toString()
                        // Names ending in "AB.MP4" (case-insensitive) and names starting with a
                        // dot are skipped.
                        if ((fileName.endsWith("AB.MP4", true))
                            || (fileName.startsWith(".", true))
                        ) {
                            continue
                        }

                        val savePath = "/tmp/SD0/AMBA/AKASO/$fileName"
                        val thumbSavePath = "$savePath.hyt_amba_thumb"
                        val timeStr = jsonObject.getString(fileName)
                        // A time string that does not parse gives 0, so that file's date is 0 and
                        // it is ordered by that value.
                        val timeStamp = try {
                            val parse = fileDateFormat.parse(timeStr)
                            parse?.time ?: 0L
                        } catch (e: Exception) {
                            0L
                        }
                        // The type is the text after the last dot with its case kept, so videoFlag
                        // is true only for an exact "MP4". A name with no dot yields the whole
                        // name as its type.
                        val fileType = fileName.substring(fileName.lastIndexOf(".") + 1)
                        val videoFlag = fileType == "MP4"
                        val sourceUrl = ("http://192.168.42.1/AMBA/AKASO/$fileName")
                        val deviceMediaModel = DeviceMediaModel(
                            fileName,
                            savePath, 0,
                            thumbSavePath,
                            sourceUrl,
                            fileType,
                            videoFlag
                        )
                        if (videoFlag) {
                            // A "SUPE" prefix in any case marks the file as super steady.
                            deviceMediaModel.isSuperSteady = fileName.startsWith("SUPE", true)
                            deviceMediaModel.playbackUrl = ("http://192.168.42.1/AMBA/AKASO/$fileName")

                            deviceMediaModel.duration = deviceMediaModel.duration
                        }
                        deviceMediaModel.size = deviceMediaModel.size

                        deviceMediaModel.date = timeStamp

                        mutableListOf.add(deviceMediaModel)
                    }

                    // Sorting happens before caching and splitting, so the photo and video lists
                    // keep the comparator's order.
                    mutableListOf.sortWith(MediaBeanDateComparator())

                    mDeviceMedias[1] = mutableListOf
                    val media = mutableListOf<DeviceMediaModel>()
                    val video = mutableListOf<DeviceMediaModel>()

                    mutableListOf.forEach {
                        if (it.isVideo()) {
                            video.add(it)
                        } else {
                            media.add(it)
                        }
                    }

                    mDeviceMedias[IDeviceProtocol.PHOTO_TYPE] = media
                    mDeviceMedias[IDeviceProtocol.VIDEO_TYPE] = video


                    mutableListOf
                }
        }

        // A type-0 or any other non-photo request is answered from the video entry, never from the
        // device.
        if (type == IDeviceProtocol.PHOTO_TYPE) {
            val mutableList = mDeviceMedias[IDeviceProtocol.PHOTO_TYPE]
            return if (mutableList == null) {
                Observable.just(mutableListOf<DeviceMediaModel>())
            } else {
                Observable.just(mutableList)
            }
        } else {
            val mutableList = mDeviceMedias[IDeviceProtocol.VIDEO_TYPE]
            return if (mutableList == null) {
                Observable.just(mutableListOf<DeviceMediaModel>())
            } else {
                Observable.just(mutableList)
            }
        }

    }

    /**
     * mediaBeans must not be null, because the !! throws NullPointerException. Only models for
     * which isValidMedia() returns true are queried, one after another. The objects passed in are
     * updated in place and emitted.
     */
    override fun updateMediaInfo(mediaBeans: List<DeviceMediaModel>?): Observable<DeviceMediaModel> {
        return Observable.fromIterable(mediaBeans!!)
            .filter {
                //文件大小  时长有了  就不在取了
                it.isValidMedia()

            }
            .concatMap { deviceMediaModel ->
                //每条命令之间稍作等待
                Thread.sleep(100)
                cmdTools.sendRequestMsg(AmbaConstant.GET_FILE_INFO, deviceMediaModel.filePath)
                    .map {
                        val result = JSONObject(it).optInt("rval")
                        val operation = JSONObject(it).optJSONObject("param")

                        // Only a reply with "rval" 0 and a "param" object updates the model: it is
                        // reset and then given date, duration and size, each defaulting to 0 when
                        // missing. Any other reply emits the model unchanged.
                        if (result == 0 && operation != null) {
                            deviceMediaModel.isOnlyDownloadThumb = false
                            deviceMediaModel.fileReset()

                            deviceMediaModel.date = operation.optLong("date", 0)
                            deviceMediaModel.duration = operation.optInt("duration", 0)
                            deviceMediaModel.size = operation.optLong("size", 0)
                        }

                        deviceMediaModel
                    }
            }

    }

    /**
     * Deletes run one at a time in list order; each model is emitted after its reply arrives,
     * whatever that reply says.
     */
    override fun deleteMediaFileList(mediaBeans: List<DeviceMediaModel>): Observable<DeviceMediaModel> {
        return Observable.fromIterable(mediaBeans).concatMap { mediaBean ->
            cmdTools.sendRequestMsg(AmbaConstant.DELETE_CMD, mediaBean.filePath)
                .map { mediaBean }
        }
    }

    /**
     * Delegates to RxUtils.downloadFile; the Float items it emits are passed through.
     */
    override fun downloadFile(souce: String, saveFile: File): Observable<Float> {
        return RxUtils.downloadFile(souce, saveFile)
    }

    /**
     * Builds the capture configuration for a mode from its settings. SLOW_VIDEO reads setting 2019
     * but returns a default config. TIME_LAPSE_PHOTO turns the 1005 interval into
     * CountDownConfig(true, seconds, false); for example key "4" gives 5 seconds. Lapse video
     * modes disable preview, and every other mode gets the default config.
     */
    override fun getWorkModeConfig(workMode: WorkMode): Observable<WorkModeConfig> {
        return when (workMode) {
            WorkMode.SLOW_VIDEO -> {
                //慢录视频 配置2019 分辨率
                getSetting(workMode, "2019")
                    .map {
                        WorkModeConfig()
                    }
            }

            //拍照模式下 检测倒计时是否开启
            WorkMode.NORMAL_PHOTO -> {
                getSetting(
                    WorkMode.DELAY_PHOTO, "1006"
                ).flatMap {

                    val params = it.params

                    // A countdown key other than "0" enables the countdown with its seconds; for
                    // example key "2" gives CountDownConfig(true, 5, true). With key "0" the burst
                    // setting 1003 is read next.
                    if (params.key != "0") {
                        val second = params.validValue as Int

                        Observable.just<WorkModeConfig>(CountDownConfig(true, second, true))
                    } else {
                        //如果 关 则检测联拍
                        getSetting(WorkMode.BURST_PHOTO, "1003")
                            .flatMap { setting ->
                                val params1 = setting.params
                                // A Boolean burst value gives CountDownConfig(false, 0, true); any
                                // other value is cast to Int and used as the count, with the last
                                // flag false.
                                if (params1.validValue is Boolean) {
                                    Observable.just<WorkModeConfig>(
                                        CountDownConfig(
                                            false,
                                            0,
                                            true
                                        )
                                    )
                                } else {
                                    val second = params1.validValue as Int
                                    Observable.just<WorkModeConfig>(CountDownConfig(false, second, false))
                                }
                            }

                    }
                }
            }
            //延时摄影 获取设置项1005
            WorkMode.TIME_LAPSE_PHOTO -> {
                getSetting(workMode, "1005")
                    .map<WorkModeConfig> {

                        val params = it.params

                        val second = params.validValue as Int

                        CountDownConfig(true, second, false)
                    }
            }

            WorkMode.FAST_VIDEO,
            WorkMode.TIME_LAPSE_VIDEO,
            WorkMode.MOTION_LAPSE_VIDEO -> {
                Observable.just(WorkModeConfig(showPreview = false))
            }
            else -> {
                Observable.just(WorkModeConfig())
            }
        }
    }

    /**
     * Starts the preview stream only when the device reports "idle", with retries from
     * RxUtils.retryTransformer. Errors are replaced by the stream URL, and the final map ignores
     * the reply, so the same fixed URL is emitted on success or failure.
     */
    override fun getPreviewUrl(): Observable<String> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_DEVICE_STATE)
            .concatMap { str ->
                val string = JSONObject(str).optString("work_state")
                if ("idle" == string) {
                    cmdTools.sendRequestMsg(AmbaConstant.START_PREVIEW_STREAM)
                } else {
                    Observable.just("")
                }
            }
            .compose(RxUtils.retryTransformer())
            .onErrorReturnItem("rtsp://192.168.42.1/live")
            .map {
                "rtsp://192.168.42.1/live"
            }

    }


    override fun isSupportUpdateFirmware(): Boolean {
        return true
    }

    /**
     * Closes the shared client object, which ends the connection for every user of
     * AmbaCmdSocketClient.
     */
    override fun onDestroy() {
        AmbaCmdSocketClient.close()
    }

    /**
     * Subscribes to the four listed message ids on the shared client and expands each raw event
     * through DeviceEventSource.
     */
    override fun registerEvent(): Observable<DeviceEvent> {
        return cmdTools.registerEvent(769, 7, 4016, 10011)
            .flatMap {
                DeviceEventSource(it)
            }
    }

    fun releaseThumbMem(): Observable<Boolean> {
        return cmdTools.sendRequestMsg(AmbaConstant.RELEASE_THUMB_MEM)
            .map { true }
    }

    /**
     * When "param" is "OFF", activation is requested. Its "rval" 0 gives true, -1 gives
     * ApiException(-1) with the external-network message, and any other code gives an ApiException
     * with that code. Any other "param" value gives true without sending anything.
     */
    fun checkActivation(): Observable<Boolean> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_ACTIVATION)
            .flatMap {
                val string = JSONObject(it).optString("param")
                if ("OFF" == string) {
                    cmdTools.sendRequestMsg(AmbaConstant.SET_ACTIVATION)
                        .map {
                            val optInt = JSONObject(it).optInt("rval")
                            when (optInt) {
                                0 -> true
                                -1 -> {
                                    //激活失败 请检查相机是否接入外网
                                    throw ApiException(-1, "激活失败 请检查相机是否接入外网")
                                }
                                else -> {
                                    throw ApiException(optInt, "激活出错 状态码：$optInt")
                                }
                            }
                        }
                } else {
                    Observable.just(true)
                }
            }
    }

    /**
     * Emits the raw state reply after logging it. Callers use it only as a step that must reply
     * before their next request.
     */
    private fun checkSdcardState(): Observable<String> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_SDCARD_STATE)
            .doOnNext {
                LogUtils.log("SD卡状态  $it")
            }

    }

    /**
     * Version dates come from the text between the first and last underscore, parsed as yyyyMMdd.
     * A name with fewer than two underscores makes substring throw, and an unparseable date makes
     * parse throw; either becomes an error on the stream.
     */
    override fun checkNewVersion(): Observable<Boolean> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_VERSION)
            .map {
                val optString = JSONObject(it).optString("SoftVersion")

                val curDatePart = optString.substring(optString.indexOf("_") + 1, optString.lastIndexOf("_"))
                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                val curVersionDate = dateFormat.parse(curDatePart)

                // No firmware record for deviceModel means no update, so the result is false.
                val firmwareVersionBean = DeviceUtils.findFirmware(deviceModel)
                if (firmwareVersionBean == null) {
                    false
                } else {
                    val latestVersionName = firmwareVersionBean.version_name
                    val latestDatePart = latestVersionName.substring(latestVersionName.indexOf("_") + 1, latestVersionName.lastIndexOf("_"))
                    val lastestVersionDate = dateFormat.parse(latestDatePart)
                    // A missing or unparseable minimum version becomes Date(0), so the minimum
                    // check below always passes in that case.
                    val minVersionDate = try {
                        val minVersionName =
                            firmwareVersionBean.min_version_name ?: ""
                        val substring =
                            minVersionName.substring(minVersionName.indexOf("_") + 1, minVersionName.lastIndexOf("_"))
                        dateFormat.parse(substring)
                    } catch (e: Exception) {
                        Date(0)
                    }


                    if (curVersionDate == null) {
                        false
                    } else {
                        // A current version older than the minimum throws
                        // LowerMinimumVersionException. Otherwise the result is true only when the
                        // latest version's date is strictly later, so an equal date gives false.
                        if (minVersionDate.time > curVersionDate.time) {
                            throw LowerMinimumVersionException()
                        }
                        if (lastestVersionDate == null) {
                            false
                        } else {
                            lastestVersionDate.time > curVersionDate.time
                        }

                    }

                }
            }
    }

    /**
     * Sends the phone's local time as separate fields. Calendar.MONTH is zero-based, so March (2)
     * is sent as 3, and HOUR_OF_DAY gives 0 to 23. The device time is then read back; that reply
     * is ignored and true is emitted.
     */
    override fun syncTime(): Observable<Boolean> {

        val jsonObject = JSONObject()

        val calendar = Calendar.getInstance()
        jsonObject.put("year", calendar.get(Calendar.YEAR))
        jsonObject.put("mon", calendar.get(Calendar.MONTH) + 1)
        jsonObject.put("day", calendar.get(Calendar.DAY_OF_MONTH))
        jsonObject.put("hour", calendar.get(Calendar.HOUR_OF_DAY))
        jsonObject.put("min", calendar.get(Calendar.MINUTE))
        jsonObject.put("sec", calendar.get(Calendar.SECOND))

        return cmdTools.sendRequestMsg(AmbaConstant.SET_DEVICES_DATE_TIME, jsonObject)
            .concatMap {
                cmdTools.sendRequestMsg(AmbaConstant.GET_DEVICES_DATE_TIME)
                    .map { true }
            }
    }

    /**
     * The integer "param" becomes the value, its decimal text the display value, and "ATTR_POWER"
     * both the name and the id; a missing "param" yields 0.
     */
    override fun getBatteryAttr(): Observable<Setting> {
        return cmdTools.sendRequestMsg(AmbaConstant.GET_BATTERY)
            .map {
                val optInt = JSONObject(it).optInt("param")

                val settingID = "ATTR_POWER"
                val settingValue = optInt.toString()
                val params = Params(settingID, optInt, settingValue)
                val setting = Setting(
                    settingID,
                    settingID,
                    params,
                    103,
                    204
                )

                setting
            }
    }

    /**
     * An H.265 codec combined with one of the sizes listed in isNeedH264 fails at once with
     * ApiException(5000), before any message is sent. Otherwise the SD state reply must arrive
     * first, and then NORMAL_PHOTO sends START_PHOTO while other non-time-lapse modes send
     * START_RECORD.
     */
    override fun startWorkMode(workMode: WorkMode): Observable<Boolean> {
        if (isNeedH264()) {
            return Observable.error<Boolean>(ApiException(5000, "需要切换到h264编码"))
        }
        return checkSdcardState().flatMap {
            when (workMode) {
                WorkMode.NORMAL_PHOTO -> {
                    cmdTools.sendRequestMsg(AmbaConstant.START_PHOTO)
                }
                WorkMode.TIME_LAPSE_PHOTO -> {

                    // The time-lapse capture is scheduled separately. This stream emits at once
                    // and does not wait for, or report errors from, that capture.
                    if (!isStartTimeLapsePhoto) {
                        startTimeLapsePhoto()
                    }

                    Observable.just("")
                }

                else -> {
                    cmdTools.sendRequestMsg(AmbaConstant.START_RECORD)
                        .run {
                            // For video modes the state is read back after START_RECORD, and
                            // anything other than "record" fails with ApiException(3011).
                            if (workMode.isVideo) {
                                flatMap {
                                    cmdTools.sendRequestMsg(AmbaConstant.GET_DEVICE_STATE).map {
                                        val optString = JSONObject(it).optString("work_state")
                                        if (optString == "record") {
                                            LogUtils.log("开始录制")
                                        } else {
                                            throw ApiException(3011, "开始录制状态码不对  $optString")
                                        }
                                        it
                                    }
                                }
                            } else {
                                this
                            }
                        }
                }
            }
        }.map {
            true
        }
    }

    /**
     * True only when the cached codec reply is exactly "1 H.265" and the cached size reply matches
     * one of the listed strings. Both values are the raw "param" strings cached by
     * getCurrentVideoParams, so before any query, or with a null size, the result is false.
     */
    private fun isNeedH264(): Boolean {

        if (currentVideoCodec == "1 H.265")
            return currentVideoSize?.run {
                when (this) {
                    "1 4K_16x9" -> true
                    "7 2.7K90_16:9" -> true
                    "3 2.7K_16x9" -> true
                    "10 1440P180" -> true
                    "6 2.7K120_16:9" -> true
                    "0 4K_4x3" -> true
                    "2 2.7K_4x3" -> true
                    "1 4K60_16:9" -> true
                    "3 2.7K90_4:3" -> true
                    else -> false
                }
            } ?: false

        return false
    }

    override fun stopWorkMode(workMode: WorkMode): Observable<Boolean> {
        return when {
            //直接点击停止 判断是否为预览模式
            workMode.isVideo -> {
                cmdTools.sendRequestMsg(AmbaConstant.GET_DEVICE_STATE)
                    .flatMap {
                        // STOP_RECORD is sent only when the device reports "record"; otherwise the
                        // state reply is passed on and nothing is stopped.
                        if (JSONObject(it).optString("work_state") == "record") {
                            AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.STOP_RECORD)
                        } else {
                            Observable.just(it)
                        }
                    }
            }

            workMode == WorkMode.TIME_LAPSE_PHOTO -> {
                // If the delayed capture has already replied, the flag is cleared and 10011 is
                // sent. Otherwise the pending runnable, if assigned, is removed and 4010 is sent.
                if (isStartTimeLapsePhoto) {
                    isStartTimeLapsePhoto = false
                    AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.STOP_PHOTO)
                } else {
                    if (::runnable.isInitialized) handler.removeCallbacks(runnable)
                    AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.GET_BATTERY)
                }

            }

            else -> {
                AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.STOP_PHOTO)
            }
        }
            .map {
                true
            }
    }


    /**
     * Stops the preview stream, sends message 20254 with the key, then re-reads setting 2020. The
     * re-read Setting is discarded and true is emitted.
     */
    fun setDistortionCorrection(workMode: WorkMode, paramsKey: String): Observable<Boolean> {
        return cmdTools.sendRequestMsg(AmbaConstant.STOP_PREVIEW_STREAM)
            .flatMap {
                cmdTools.sendRequestMsg(20254, paramsKey)
                    .flatMap {
                        getSetting(workMode, "2020")
                    }
            }
            .map {
                true
            }
    }

    /**
     * msg is used directly as the message id, after the preview stream has been stopped; any reply
     * gives true.
     */
    fun setPhotoMode(msg: Int, paramsKey: String): Observable<Boolean> {
        return cmdTools.sendRequestMsg(AmbaConstant.STOP_PREVIEW_STREAM)
            .flatMap {
                cmdTools.sendRequestMsg(msg, paramsKey)
            }
            .map {
                true
            }
    }

    /**
     * 开始延时拍照 轮训
     */
    fun startTimeLapsePhoto() {

        // Clears the flag first, so until the delayed capture replies, stopWorkMode takes the path
        // that removes the pending runnable. The interval query runs on the io scheduler and its
        // reply is handled on the main thread; this method returns before any of that happens.
        isStartTimeLapsePhoto = false
        AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.GET_PHOTO_TIMELAPSE_INTERVAL)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .run {
                subscribe(object : ApiObserver<String>() {
                    override fun onErrorMsg(errorCode: Int, msg: String?) {
                        LogUtils.log(msg)
                    }

                    @SuppressLint("CheckResult")
                    override fun onNext(t: String) {
                        LogUtils.log(t)
                        val param = JSONObject(t).optString("param")

                        // 参数形如 "x 5s"、"x 1m"、"x 1h"，换算成毫秒
                        val substringAfter = param.substringAfter(" ")
                        // Text after the first space is converted to milliseconds: "x 5s" gives
                        // 5000, "x 1m" gives 60000, and "x 1h" gives 3600000. Any value containing
                        // a dot, or with no s, m or h, gives 0, so the capture is posted with no
                        // delay.
                        val result = when {
                            substringAfter.contains(".") -> {
                                0L
                            }

                            substringAfter.contains("s") -> {
                                substringAfter.replace("s", "").toLong() * 1000
                            }

                            substringAfter.contains("m") -> {
                                substringAfter.replace("m", "").toLong() * 60 * 1000
                            }

                            substringAfter.contains("h") -> {
                                substringAfter.replace("h", "").toLong() * 60 * 60 * 1000
                            }
                            else -> {
                                0L
                            }
                        }


                        // The runnable sends START_PHOTO, and its reply sets the flag, so a later
                        // stopWorkMode sends the stop-photo request instead of cancelling. Each
                        // interval reply replaces the previous runnable reference.
                        runnable = Runnable {

                            AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.START_PHOTO)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : ApiObserver<String>() {
                                    override fun onErrorMsg(errorCode: Int, msg: String?) {
                                        LogUtils.log(msg)
                                    }

                                    override fun onNext(response: String) {
                                        isStartTimeLapsePhoto = true
                                    }
                                })
                        }
                        handler.postDelayed(runnable, result)
                    }
                })

            }

    }

    /**
     * 更新固件
     * 需要先检测SDcard 是否插入
     */
    override fun updateFirmware(zipFile: File, versionName: String): Observable<Boolean> {
        // The firmware is written to the SD card first, and the device is then told to update from
        // this fixed path. An "rval" of 0 sends message 4006 and yields true; any other value
        // throws ApiException(-1).
        val firmwarePath = "/tmp/SD0/AmbaSysFW.bin"

        return checkSdcardState().flatMap {
            FileTools.saveFirmwareToSDCard(zipFile)
        }.flatMap {
            AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.FIRMWARE_UPDATE_FROMSD, firmwarePath)
        }.concatMap {

            val optInt = JSONObject(it).optInt("rval")
            if (optInt == 0) {
                AmbaCmdSocketClient.sendRequestMsg(4006)
                    .map { true }
            } else {
                throw ApiException(-1, "update firmware fail")
            }


        }
            .delay(20, TimeUnit.SECONDS)
    }

}
