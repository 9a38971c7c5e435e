/*
 * Implements the common device protocol over the camera's HTTP API and turns the camera's text
 * replies into WorkMode, Setting, Params and media models. Nearly every call goes through mHisiApi
 * and pulls quoted attribute values out of the reply with getRegexStr. The reply is then either
 * validated with checkException or turned into a Setting through newAttr. newAttr combines
 * getWorModeAttrValidValue, getSettingParamsName, getAttrUiType, getSettingName and
 * getSettingIcon. init must run first because it stores the Context that every label lookup uses.
 * mCurrentWorkMode and the mDeviceMedias cache are the state shared between calls, and the four
 * group id getters return empty lists here and are open for subclasses.
 */
package com.altavan.akasodv.device.protocol.hisi

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.error.ApiException
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.net.api.HisiDVApi
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.device.model.CountDownConfig
import com.altavan.akasodv.device.model.DeviceEvent
import com.altavan.akasodv.device.model.IntervalConfig
import com.altavan.akasodv.device.model.MediaBeanDateComparator
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.utils.ServerSocketObservable
import io.reactivex.Observable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Describe:设备协议的基类，包含DVWIFI的通用功能
 */
abstract class HisiProtocol : IDeviceProtocol {

    var fileDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH)
    /**
     * Taken once from the HttpManager singleton when the protocol is constructed; every device
     * request below goes through this instance.
     */
    var mHisiApi: HisiDVApi = HttpManager.getInstance().hisiApi
    /**
     * Local port that registerEvent listens on for device messages once the client has been
     * registered.
     */
    private val MESSAGE_PORT = 9002
    /**
     * Written only by setWorkMode after a true result and by getCurrentWorkMode; until one of them
     * runs it stays NORMAL_VIDEO.
     */
    var mCurrentWorkMode = WorkMode.NORMAL_VIDEO
    /**
     * Host used to build the preview stream URL in getPreviewUrl.
     */
    val DEFAULT_IP = "192.168.0.1"
    /**
     * Assigned by init; any label lookup through mContext before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * getDeviceInfo does not write this field, because it reads the version into a local of the
     * same name.
     */
    var mVersion: String? = null
    private var list: ArrayList<DeviceMediaModel>? = null


    /**
     * Filled only by getMediaFiles(1). Key 1 holds all files, 2 holds images and 3 holds videos,
     * and later calls for types 2 and 3 read from here.
     */
    private val mDeviceMedias = HashMap<Int, List<DeviceMediaModel>>()

    /**
     * Stores the Context and gives each WorkMode its localized label and second string. It returns
     * true unconditionally and must be called before any method that reads mContext.
     */
    override fun init(context: Context): Boolean {
        mContext = context
        WorkMode.NORMAL_PHOTO.init(context.getString(R.string.normal_photo), "PHOTO")
        WorkMode.TIME_LAPSE_PHOTO.init(context.getString(R.string.timelapse_photo), "LPSE_PHOTO")
        WorkMode.NORMAL_VIDEO.init(context.getString(R.string.normal_video), "NORM_REC")
        WorkMode.MOTION_LAPSE_VIDEO.init(
            context.getString(R.string.motionlapse_video),
            "MOTION_REC"
        )
        WorkMode.SLOW_VIDEO.init(context.getString(R.string.slow_video), "SLOW_REC")
        WorkMode.TIME_LAPSE_VIDEO.init(context.getString(R.string.timelapse_video), "LAPSE_REC")
        return true
    }


    /**
     * Fire-and-forget: the unregister request runs on the io scheduler, its reply or error goes
     * only to the loggers, and the subscription is not kept, so nothing waits for it or can cancel
     * it.
     */
    @SuppressLint("CheckResult")
    override fun onDestroy() {
        // Uses the same Wi-Fi IP lookup as registerEvent, so while the network is unchanged the
        // address unregistered is the one that was registered.
        val ip = WifiUtils.getWifiIp(BaseApplication.appContext)
        mHisiApi
            .unregisterClient(ip)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ t: String? ->
                DestroyLogger(t.toString())
            }, { throwable: Throwable? ->
                DestroyErrorLogger(throwable!!)
            })
    }

    /**
     * Routes a setting write by attribute. Format and reset have their own calls, SLOW_SPEED needs
     * the current resolution, a fixed set goes to the common-parameter endpoint and everything
     * else is written per work mode. The write paths end in checkException, so a failure reply
     * arrives as an ApiException error rather than false.
     */
    override fun setSetting(workMode: WorkMode, attr: String, paramsId: String): Observable<Boolean> {
        var value = paramsId
        // Switch attributes given as "0" or "1" are rewritten to OFF or ON, e.g. LDC with "1" is
        // sent as "ON". Any other value passes unchanged, and all other attributes keep paramsId
        // as given.
        when (attr) {
            "FSWDR", "LDC", "GRAVITY", "AEMODE" -> {
                if (value == "0") {
                    value = "OFF"
                } else if (value == "1") {
                    value = "ON"
                }
            }
        }

        return when (attr) {
            "ATTR_FORMAT_SDCARD" -> formatSdcard()
            "ATTR_RESET_DEVICE" -> resetDeviceSetting()
            "SLOW_SPEED" -> setSlowSpeed(workMode, attr, value)
            "FOV", "AUDIO", "SCREEN_DORMANT", "SYS_DORMANT", "GRAVITY" -> mHisiApi
                .setCommParam(attr, value).map {
                    checkException(it)
                }
            else -> mHisiApi.setWorkModeParam(workMode.key, attr, value).flatMap {
                // The write reply goes through SetSettingFunction together with this protocol and
                // the mode, and the resulting text is then checked.
                SetSettingFunction(attr, this, workMode)(it)
            }
                .map {
                    checkException(it)
                }
        }
    }

    /**
     * The slow-motion rate is stored under a key per resolution. The current MEDIAMODE is read
     * first, and the write goes to SLOW_SPEED_720 when that value contains "720" and to
     * SLOW_SPEED_1080 otherwise. A reply without a value attribute ends the stream with a
     * NullPointerException.
     */
    private fun setSlowSpeed(workMode: WorkMode, key: String, value: String): Observable<Boolean> {
        return mHisiApi
            .getWorkModeParam(workMode.key, "MEDIAMODE")
            .flatMap { Observable.just(getRegexStr(it, "value=\"(.*?)\"")) }
            .flatMap {
                if (it!!.contains("720")) {
                    mHisiApi.setWorkModeParam(workMode.key, key + "_720", value)
                } else {
                    mHisiApi.setWorkModeParam(workMode.key, key + "_1080", value)
                }
            }
            .map {
                checkException(it)
            }
    }

    /**
     * Sends the phone's current local time as a 14-digit yyyyMMddHHmmss string; the API result is
     * returned directly, without checkException.
     */
    override fun syncTime(): Observable<Boolean> {
        val timeStr =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(Date())
        return mHisiApi.setSystemTime(timeStr)
    }

    /**
     * 灯光设置交互比较特殊，根据返回的White_BLANCE来对应返回的值 显示不同
     */
    private fun getColorSetting(workMode: WorkMode, settingsId: String): Observable<Setting> {
        // The parser depends on white balance. When WHITE_BALANCE reads AUTO the colour setting
        // uses ColorSettingParser, and for any other value it uses ColorSettingGrayParser.
        // getWBSetting applies the same dependency in the other direction.
        return mHisiApi
            .getWorkModeParam(workMode.key, "WHITE_BALANCE")
            .flatMap { Observable.just(getRegexStr(it, "value=\"(.*?)\"")) }
            .flatMap {
                if (it == "AUTO") {
                    mHisiApi.getWorkModeParam(workMode.key, settingsId).map { it1 ->
                        ColorSettingParser(settingsId, this)(it1)
                    }
                } else {
                    mHisiApi.getWorkModeParam(workMode.key, settingsId).map { it1 ->
                        ColorSettingGrayParser(settingsId, this)(it1)
                    }
                }
            }
    }



    /**
     * The reset reply is mapped by ResetDeviceSettingFunction rather than by checkException.
     */
    override fun resetDeviceSetting(): Observable<Boolean> {
        return mHisiApi.reset().map {
            ResetDeviceSettingFunction(it)
        }
    }

    /**
     * Registers this phone's Wi-Fi IP with the device. Once that reply arrives, it opens a server
     * socket on MESSAGE_PORT and converts each message the socket observable emits with
     * EventMapper.
     */
    override fun registerEvent(): Observable<DeviceEvent> {
        return mHisiApi.registerClient(WifiUtils.getWifiIp(BaseApplication.appContext))
            .flatMap { ServerSocketObservable.create(MESSAGE_PORT) }
            .map { EventMapper(it) }
    }

    override fun getPreviewUrl(): Observable<String> {
        // Fixed RTSP address on DEFAULT_IP, port 554, with stream path livestream/12. The URL is
        // emitted after a one-second delay, which RxJava's delay runs on the computation
        // scheduler.
        val s: String = "rtsp://" + DEFAULT_IP + ":554" + "/" + "livestream" + "/" + 12
        return Observable.just(s).delay(1, TimeUnit.SECONDS)
    }

    /**
     * Returns one Setting per id. An empty id yields a bare Setting() with no request, and the
     * format and reset actions are built locally with source type 103 and UI type 203. A few ids
     * have dedicated readers, and the rest are read as work-mode parameters and passed to
     * SettingParser.
     */
    override fun getSetting(workMode: WorkMode, settingId: String): Observable<Setting> {
        if (TextUtils.isEmpty(settingId)) {
            return Observable.just(Setting())
        }
        return when (settingId) {
            "ATTR_FORMAT_SDCARD" -> //格式化SD卡
                Observable.just(
                    Setting(
                        mContext.getString(R.string.format_sd),
                        "ATTR_FORMAT_SDCARD",
                        Params(settingId, settingId, mContext.getString(R.string.is_format_sd)),
                        103,
                        203
                    )
                )
            "ATTR_RESET_DEVICE" ->//恢复出厂设置
                Observable.just(
                    Setting(
                        mContext.getString(R.string.factory_reset),
                        "ATTR_RESET_DEVICE",
                        Params(settingId, settingId, mContext.getString(R.string.is_reset_device)),
                        103,
                        203
                    )
                )

            "WHITE_BALANCE" ->
                return getWBSetting(workMode, settingId)
            "COLOR" ->
                getColorSetting(workMode, settingId)
            "SLOW_SPEED" ->//慢动作|延时摄影设置
                return getSlowSetting(workMode, settingId)

            "ATTR_DEVICE_INFO" ->
                return getDeviceInfo()
            "FOV", "SCREEN_DORMANT", "SYS_DORMANT" ->
                return mHisiApi.getCommParam(settingId).map {
                    // Common parameters are built by newAttr with source type 102. When the reply
                    // has no value attribute, the whole reply text is used as the parameter id.
                    LogUtils.log(it)
                    val value = getRegexStr(it, "value=\"(.*?)\"")
                    newAttr(settingId, value ?: it, 102)
                }
            else ->
                return mHisiApi.getWorkModeParam(workMode.key, settingId).map {
                    SettingParser(settingId, this)(it)
                }
        }
    }

    /**
     * White balance display depends on the colour setting: COLOR equal to Full selects
     * WbSettingParser, and any other value selects WbSettingGrayParser.
     */
    private fun getWBSetting(workMode: WorkMode, settingsKey: String): Observable<Setting> {
        return mHisiApi.getWorkModeParam(workMode.key, "COLOR")
            .flatMap { Observable.just(getRegexStr(it, "value=\"(.*?)\"")) }
            .flatMap {
                if (it == "Full") {
                    mHisiApi.getWorkModeParam(workMode.key, settingsKey)
                        .map { it1 ->
                            WbSettingParser(settingsKey, this)(it1)
                        }
                } else {
                    mHisiApi.getWorkModeParam(workMode.key, settingsKey)
                        .map { it1 ->
                            WbSettingGrayParser(settingsKey, this)(it1)
                        }
                }
            }
    }

    /**
     * Lists the choices for a setting from the device's capability string, split at commas with
     * trailing empty pieces dropped. Example: for GRAVITY, capability="ON,OFF," becomes
     * ["ON","OFF"], each turned into Params(raw value, Boolean, localized name, attrKey). The
     * common-parameter branch skips checkException, and a reply without a capability attribute
     * fails with NullPointerException from the !!.
     */
    override fun getSettingParamsList(
        workMode: WorkMode,
        attrKey: String
    ): Observable<List<Params>> {
        if (attrKey == "SLOW_SPEED") {
            return getSlowSpeed(workMode, attrKey)
        } else
            when (attrKey) {
                "FOV", "SCREEN_DORMANT", "SYS_DORMANT", "AUDIO", "GRAVITY" ->
                    return mHisiApi.getCommParamCapability(attrKey).map {
                        LogUtils.print(it)
                        val comma = getRegexStr(it, "capability=\"(.*?)\"")!!.split(",")
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        val paramsList: MutableList<Params> = ArrayList<Params>()
                        for (elem in comma) {
                            val value =
                                getWorModeAttrValidValue(attrKey, elem)
                            val name = getSettingParamsName(attrKey, elem)
                            val params = Params(elem, value, name, attrKey)
                            paramsList.add(params)
                        }
                        paramsList
                    }

                else -> return mHisiApi.getWorkModeParamCapability(workMode.key, attrKey)
                    .map {
                        LogUtils.log(it)
                        // An error reply throws here before the capability is parsed, so the
                        // stream ends with an ApiException.
                        checkException(it)
                        val context = getRegexStr(it, "capability=\"(.*?)\"")!!.split(",")
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        val paramsList: MutableList<Params> = ArrayList<Params>()
                        for (i in context) {
                            val value =
                                getWorModeAttrValidValue(attrKey, i)
                            val name = getSettingParamsName(attrKey, i)
                            val params = Params(i, value, name, attrKey)
                            paramsList.add(params)
                        }
                        paramsList
                    }
            }
    }

    /**
     * Uses the same per-resolution key choice as setSlowSpeed, but for the capability list; these
     * Params are built without the attribute key, unlike those in getSettingParamsList.
     */
    private fun getSlowSpeed(workMode: WorkMode, key: String): Observable<List<Params>> {
        return mHisiApi
            .getWorkModeParam(workMode.key, "MEDIAMODE")
            .flatMap { Observable.just(getRegexStr(it, "value=\"(.*?)\"")) }
            .flatMap {
                if (it!!.contains("720")) {
                    mHisiApi.getWorkModeParamCapability(workMode.key, "SLOW_SPEED_720")
                } else {
                    mHisiApi.getWorkModeParamCapability(workMode.key, "SLOW_SPEED_1080")
                }
            }
            .map {
                LogUtils.log(it)
                checkException(it)
                val context = getRegexStr(it, "capability=\"(.*?)\"")!!.split(",")
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                val paramsList: MutableList<Params> = ArrayList<Params>()
                for (i in context) {
                    val value =
                        getWorModeAttrValidValue(key, i)
                    val name = getSettingParamsName(key, i)
                    val params = Params(i, value, name)
                    paramsList.add(params)
                }
                paramsList
            }
    }

    /**
     * Reads the rate from SLOW_SPEED_720 or SLOW_SPEED_1080, chosen by the current MEDIAMODE. It
     * wraps the rate with newAttr under the caller's key and source type 101, so the Setting keeps
     * the id SLOW_SPEED.
     */
    private fun getSlowSetting(workMode: WorkMode, key: String): Observable<Setting> {
        return mHisiApi
            .getWorkModeParam(workMode.key, "MEDIAMODE")
            .flatMap { Observable.just(getRegexStr(it, "value=\"(.*?)\"")) }
            .flatMap {
                if (it!!.contains("720")) {
                    mHisiApi.getWorkModeParam(workMode.key, "SLOW_SPEED_720")
                } else {
                    mHisiApi.getWorkModeParam(workMode.key, "SLOW_SPEED_1080")
                }
            }
            .map {
                val regexStr = getRegexStr(it, "value=\"(.*?)\"")
                newAttr(key, regexStr ?: it, 101)
            }
    }


    /**
     * Converts a raw device value into the value a Params carries, and the result type depends on
     * the attribute. PHOTO_COUNTDOWN "3S" gives the String "3". LAPSE_INTERVAL "30S" gives the
     * String "30" while "2MIN" gives the Int 120, because toInt() * 60 binds only to the MIN
     * branch. Switch attributes give Boolean true only for "ON", and all others return the input
     * unchanged.
     */
    private fun getWorModeAttrValidValue(attribute: String?, value: String): Any {
        if (attribute == null) return value
        return when (attribute) {
            "PHOTO_COUNTDOWN"-> value.replace("S", "")
            "LAPSE_INTERVAL" ->
                if (value.endsWith("S")) value.replace("S", "") else value.replace("MIN", "")
                    .toInt() * 60
            "LDC", "FSWDR", "GRAVITY", "AEMODE" ->
                if (value == "ON") java.lang.Boolean.TRUE else java.lang.Boolean.FALSE
            else -> value
        }
    }

    /**
     * Picks the display name for a value. ON, OFF, CLOSE and AUTO are translated first for every
     * attribute, then the per-attribute tables apply, and an unknown value is shown as sent. For
     * LOOP_TIME, "5MIN" becomes "5Min".
     */
    open fun getSettingParamsName(attr: String?, valueStr: String): String {
        when (valueStr) {
            "ON" -> return mContext.getString(R.string.on)
            "OFF", "CLOSE" -> return mContext.getString(R.string.device_off)
            "AUTO" -> return mContext.getString(R.string.auto)
        }
        if (attr != null) {
            when (attr) {
                "PHOTO_QF" -> return when (valueStr) {
                    "HIGH" -> mContext.getString(R.string.high)
                    "MEDIUM" -> mContext.getString(R.string.mid)
                    "LOW" -> mContext.getString(R.string.low)
                    else -> valueStr
                }
                "FOV" -> return when (valueStr) {
                    "NA" -> mContext.getString(R.string.narrow_1)
                    "WA" -> mContext.getString(R.string.wide_angle)
                    "PP" -> mContext.getString(R.string.portrait)
                    "SWA" -> mContext.getString(R.string.super_wide_angle)
                    else -> valueStr
                }
                "OSD" ->return when (valueStr){
                    "Date" -> mContext.getString(R.string.time)
                    "DateTime" -> mContext.getString(R.string.date_time)
                    else ->valueStr
                }
                "COLOR" -> return when (valueStr) {
                    "Code"-> mContext.getString(com.altavan.akasodv.device.R.string.color_code)
                    "Full" -> mContext.getString(com.altavan.akasodv.device.R.string.color_normal)
                    "Sepia" -> mContext.getString(com.altavan.akasodv.device.R.string.color_natural)
                    "Warm" -> mContext.getString(com.altavan.akasodv.device.R.string.color_warm)
                    "Retro" -> mContext.getString(com.altavan.akasodv.device.R.string.color_negative_film)
                    "BW" -> mContext.getString(com.altavan.akasodv.device.R.string.color_bw)
                    else -> valueStr
                }

                "SCREEN_DORMANT",
                "SYS_DORMANT",
                "LOOP_TIME",
                "LAPSE_INTERVAL" -> {
                    if (!TextUtils.isEmpty(valueStr) && valueStr.contains("MIN")) {
                        return valueStr.replace("MIN", "Min")
                    } else {
                        return valueStr
                    }
                }
            }
        }
        return valueStr
    }


    override fun downloadFile(souce: String, saveFile: File): Observable<Float> {
        return RxUtils.downloadFile(souce, saveFile)
    }

    /**
     * Sends one delete request per file and merges them with flatMap, so requests can overlap and
     * results may arrive in a different order than mediaBeans. Each reply is mapped together with
     * its own model by DeleteMediaFileMapper. An empty list completes at once with no requests.
     */
    override fun deleteMediaFileList(mediaBeans: List<DeviceMediaModel>): Observable<DeviceMediaModel> {
        return Observable.fromIterable(mediaBeans)
            .flatMap { mediaBean: DeviceMediaModel ->
                mHisiApi.deleteFile(mediaBean.filePath)
                    .map {
                        DeleteMediaFileMapper(mediaBean)(it)
                    }
            }
    }

    /**
     * Exceptions thrown by checkException become false, so a rejected mode change emits false
     * instead of an error, and mCurrentWorkMode changes only after a true result. Errors emitted
     * by the request itself are not caught here and still reach the subscriber.
     */
    override fun setWorkMode(workMode: WorkMode): Observable<Boolean> {
        return mHisiApi.setWorkMode(workMode.key)
            .map {
                try {
                    checkException(it)
                } catch (e: Exception) {
                    LogUtils.print("setWorkMode " + workMode.key + " " + e.message)
                    false
                }
            }
            .doOnNext { ret ->
                if (ret) {
                    mCurrentWorkMode = workMode
                }
            }
    }

    override fun startWorkMode(workMode: WorkMode): Observable<Boolean> {
        // Video modes are started with "start" and others with "trigger"; stopWorkMode sends
        // "stop" whatever mode is passed.
        val cmd: String = if (workMode.isVideo) {
            "start"
        } else {
            "trigger"
        }
        return mHisiApi.setWorkModeCmd(cmd)
            .map{
                checkException(it)
            }
    }


    override fun stopWorkMode(workMode: WorkMode): Observable<Boolean> {
        return mHisiApi.setWorkModeCmd("stop").map {  checkException(it) }
    }



    override fun formatSdcard(): Observable<Boolean> {
        return mHisiApi.formatSdcard().map {
            checkException(it)
        }
    }

    /**
     * Converts sdfreespace from megabytes to gigabytes with two decimals. For example, "2048"
     * becomes 2048 × 1024 × 1024 = 2147483648 bytes, and dividing by 1024³ gives "2.00G". A
     * missing field counts as 0. String.format uses the default locale, so the decimal separator
     * may be a comma.
     */
    override fun getFreeSpaceInMedia(workMode: WorkMode): Observable<String> {
        return mHisiApi.getSdcardStatus().map {
            checkException(it)
            val sdfreeSpace = getRegexStr(it, "sdfreespace=\"(.*?)\"")
            val frSpace = (sdfreeSpace ?: "0").toLong() * 1024 * 1024
            val freeSizeStr =
                String.format("%.2f", frSpace.toDouble() / (1024 * 1024 * 1024.toLong()))
            freeSizeStr + "G"
        }
    }


    /**
     * Type 1 is the only case that contacts the device: it loads through MediaFilesParser, refills
     * mDeviceMedias and returns all files. Type 2 returns the cached images and any other number
     * returns the cached videos, each an empty list until a type-1 call has completed.
     */
    override fun getMediaFiles(type: Int): Observable<List<DeviceMediaModel>> {
        val list: ArrayList<DeviceMediaModel>? = ArrayList()
        val fileCount = kotlin.jvm.internal.Ref.IntRef()

        return when (type) {
            // Each list from MediaFilesParser is appended to the local list. toList waits for
            // completion, and the map below ignores the collected Booleans and splits the
            // accumulated list by isVideo.
            1 -> mHisiApi
                .getFileCount()
                .flatMap(MediaFilesParser(fileCount, this))
                .map { mediaList: List<DeviceMediaModel> ->
                    list!!.addAll(
                        mediaList
                    )
                }
                .toList()
                .toObservable()
                .map {
                    val videos = ArrayList<DeviceMediaModel>()
                    val images = ArrayList<DeviceMediaModel>()

                    for (model in list!!) {
                        if (model.isVideo) {
                            videos.add(model)
                        } else {
                            images.add(model)
                        }
                    }
                    // The cache entries are replaced on every type-1 load, so lists handed out
                    // earlier for types 2 and 3 do not change.
                    mDeviceMedias[1] = list!!
                    mDeviceMedias[2] = images
                    mDeviceMedias[3] = videos
                    list
                }
            2 -> {
                var un_list = mDeviceMedias[2]
                if (un_list != null) {
                    Observable.just(un_list)
                } else {
                    Observable.just(ArrayList())
                }
            }
            else -> {
                var list = mDeviceMedias[3]
                if (list != null) {
                    Observable.just(list)
                } else {
                    Observable.just(ArrayList())
                }
            }
        }
    }

    /**
     * Fetches file paths for start and end, keeps only replies accepted by MediaLineFilter, and
     * splits the trimmed reply on ";". It requests info for each path through flatMap, so requests
     * overlap. sorted with MediaBeanDateComparator gives a fixed order, and toList emits one list
     * after every request is done.
     */
    open fun getMedias(start: Int, end: Int): Observable<List<DeviceMediaModel>> {
        return mHisiApi.getFileList(start, end)
            .filter { MediaLineFilter(it) }
            .flatMap {
                Observable.fromArray(
                    *it.trim { it <= ' ' }.split(";").dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                )
            }
            .flatMap { filePath: String ->
                mHisiApi
                    .getFileInfo(filePath)
                    .map {
                        MediaInfoParser(filePath, this)(it)
                    }
            }
            .sorted(MediaBeanDateComparator())
            .toList()
            .toObservable()
    }

    /**
     * Repeats getDeviceAttr under the retry policy from ConnectionRetryMapper, then sends a second
     * getDeviceAttr whose reply ConnectionVersionParser turns into a string. A null string becomes
     * "" before NonEmptyStringFilter produces the Boolean.
     */
    @SuppressLint("CheckResult")
    override fun connectionDevice(): Observable<Boolean> {
        return mHisiApi.getDeviceAttr()
            .retryWhen { errors: Observable<Throwable> ->
                ConnectionRetryMapper(errors)
            }.flatMap {
                mHisiApi
                    .getDeviceAttr()
                    .map { ConnectionVersionParser(this)(it) }
            }
            .map { NonEmptyStringFilter(it ?: "") }
    }

    /**
     * Group codes 301 to 304 select the top, left, right and common id lists, and any other code
     * throws IllegalArgumentException at call time, before an Observable exists. concatMap reads
     * the settings one at a time in list order, and settings rejected by SettingEnabledFilter are
     * dropped.
     */
    override fun getSettingByGroupType(
        workMode: WorkMode,
        group: Int
    ): Observable<List<Setting>> {
        var settingIds: List<String> = if (group == 301) {
            getTopSettingIds(workMode)
        } else if (group == 302) {
            getLeftSettingIds(workMode)
        } else if (group == 303) {
            getRightSettingIds(workMode)
        } else if (group == 304) {
            getCommonSettingIds(workMode)
        } else {
            throw IllegalArgumentException("错误的参数 group  $group  没有这个自定义组的设置")
        }
        return Observable.fromIterable(settingIds)
            .concatMap { s -> getSetting(workMode, s) }
            .filter { setting: Setting -> SettingEnabledFilter(setting) }
            .toList()
            .toObservable()
    }

    /**
     * Only NORMAL_PHOTO, TIME_LAPSE_PHOTO and TIME_LAPSE_VIDEO get specific configs; every other
     * mode gets a default WorkModeConfig.
     */
    override fun getWorkModeConfig(workMode: WorkMode): Observable<WorkModeConfig> {
        var config: WorkModeConfig
        return when (workMode) {
            WorkMode.NORMAL_PHOTO -> {
                return mHisiApi.getWorkModeParam(workMode.key, "PHOTO_COUNTDOWN")
                    .flatMap {
                        val value =
                            getRegexStr(it, "value=\"(.*?)\"")
                        // Any value other than CLOSE, including a missing one, reads the full
                        // setting. Its validValue must be a numeric String, otherwise the cast or
                        // toInt throws inside the stream.
                        if ("CLOSE" != value) {
                            return@flatMap getSetting(workMode, "PHOTO_COUNTDOWN").map { setting: Setting ->
                                config = CountDownConfig(true, (setting.params.validValue as String).toInt(), true)
                                return@map config
                            }
                        } else {
                            return@flatMap Observable.just(WorkModeConfig())
                        }
                    }
            }
            WorkMode.TIME_LAPSE_PHOTO -> {
                // The interval is the PHOTO_LAPSE validValue parsed as an Int; the same
                // cast-and-parse rule as the countdown applies.
                return getSetting(workMode, "PHOTO_LAPSE").map { setting ->
                    config = IntervalConfig(true, 1073741823, (setting.params.validValue as String).toInt())
                    return@map config
                }
            }
            WorkMode.TIME_LAPSE_VIDEO ->return Observable.just(WorkModeConfig(1, false))


            else -> return Observable.just(WorkModeConfig())
        }
    }



    /*刷新SD卡剩余空间*/
    override fun getSdcardStatus(): Observable<Setting> {
        // Uses the same megabyte-to-gigabyte arithmetic as getFreeSpaceInMedia, wrapped in a
        // Setting with source type 103 and UI type 204. Any upstream error, including an
        // ApiException from checkException, is replaced by a Setting whose value is "0", so this
        // stream does not end in an error.
        return mHisiApi.getSdcardStatus()
            .map {
                checkException(it)
                val sdfreespace = getRegexStr(it, "sdfreespace=\"(.*?)\"")
                val freeSpace = (sdfreespace ?: "0").toLong() * 1024 * 1024
                val sdCardStatusStr =
                    String.format("%.2f", freeSpace.toDouble() / (1024 * 1024 * 1024.toLong()))
                val sdcardStatus = "${sdCardStatusStr}G"
                val leftStatusParams = Params("ATTR_SDCARD_STATUS", "ATTR_SDCARD_STATUS", sdcardStatus)
                val settingleftStatus = Setting(
                    "SD卡容量",
                    "ATTR_SDCARD_STATUS",
                    leftStatusParams,
                    103,
                    204
                )
                settingleftStatus
            }
            .onErrorResumeNext(
                Observable.just(
                    Setting(
                        "SD卡容量",
                        "ATTR_SDCARD_STATUS",
                        Params("ATTR_SDCARD_STATUS", "ATTR_SDCARD_STATUS", "0"),
                        103,
                        204
                    )
                )
            )
    }

    /**
     * While charge is "1" the Params value is 255 instead of the capacity. Otherwise it is the
     * capacity as an Int, or 0 when missing, and the raw capacity string is passed as the name.
     * For example, capacity="80" with charge="0" gives 80.
     */
    override fun getBatteryAttr(): Observable<Setting> {
        return mHisiApi.getBatteryCapacity().map {
            checkException(it)
            val battery = getRegexStr(it, "capacity=\"(.*?)\"")
            val charge = getRegexStr(it, "charge=\"(.*?)\"")
            var normVal: Int = if ("1" == charge) {
                255
            } else {
                (battery ?: "0").toInt()
            }
            val leftStatusParams = Params("ATTR_BATTERY", normVal, battery)
            Setting(
                "剩余电量",
                "ATTR_BATTERY",
                leftStatusParams,
                103,
                204
            )
        }
    }

    /**
     * Reads workmode and resolves it with getWorkModeByValue; a reply without that attribute
     * throws NullPointerException. An unknown value switches the device to NORMAL_VIDEO, and that
     * result is mapped by CurrentWorkModeMapper. Whatever mode is finally emitted is stored in
     * mCurrentWorkMode.
     */
    override fun getCurrentWorkMode(): Observable<WorkMode> {
        return mHisiApi.getWorkMode()
            .map {
                val value = getRegexStr(it, "workmode=\"(.*?)\"")
                LogUtils.log(value)
                getWorkModeByValue(value!!)
            }
            .flatMap { workMode ->
                if (workMode == WorkMode.UNKNOW) {
                    LogUtils.log("未知的模式")
                    setWorkMode(WorkMode.NORMAL_VIDEO).map(CurrentWorkModeMapper)
                } else {
                    Observable.just(workMode)
                }
            }
            .doOnNext { mCurrentWorkMode = it }
    }


    /**
     * 设备信息
     */
    open fun getDeviceInfo(): Observable<Setting> {
        // The softversion value becomes an info Setting with source type 103 and UI type 204. It
        // is held in a local val, so the mVersion field stays unchanged.
        return mHisiApi.getDeviceAttr().map {
            checkException(it)
            val mVersion = getRegexStr(it, "softversion=\"(.*?)\"")
            Setting(
                mContext.getString(R.string.device_version_name),
                "ATTR_VERSION_NAME",
                Params("ATTR_VERSION_NAME","ATTR_VERSION_NAME",mVersion),
                103,
                204
            )
        }

    }


    /**
     * Returns true or throws, never false. An empty reply throws code -1, and any reply containing
     * SvrFuncResult counts as an error. The three known SD card messages map to 2011, 2012 and
     * 2010, and every other text maps to -2, including when the attribute value cannot be
     * extracted.
     */
    open fun checkException(resultStr: String): Boolean {
        if (TextUtils.isEmpty(resultStr)) {
            throw ApiException(-1, "Response is null")
        }
        if (resultStr.contains("SvrFuncResult")) {
            val SvrFuncResult = getRegexStr(resultStr, "SvrFuncResult=\"(.*?)\"")
            if (SvrFuncResult != null) {

                when (SvrFuncResult) {
                    "sd not exist" -> {
                        throw ApiException(2011, resultStr)
                    }
                    "sd is full" -> {
                        throw ApiException(2012, resultStr)
                    }
                    "sd is not ready" -> {
                        throw ApiException(2010, resultStr)
                    }
                    else -> {
                        throw ApiException(-2, resultStr)
                    }
                }


            }
            throw ApiException(-2, resultStr)
        }
        return true
    }

    /**
     * Linear search over getWorkModeList by key. No match returns WorkMode.UNKNOW, which makes
     * getCurrentWorkMode switch the device to NORMAL_VIDEO.
     */
    open fun getWorkModeByValue(deviceWorkMode: String): WorkMode {
        for (w in getWorkModeList()) {
            if (w.key == deviceWorkMode) {
                return w
            }
        }
        return WorkMode.UNKNOW
    }


    /**
     * Returns capture group 1 of the first match, trimmed, or null when nothing matches. Example:
     * value=\"(.*?)\" applied to value=" ON " returns "ON", because the lazy group stops at the
     * first closing quote.
     */
    open fun getRegexStr(orgStr: String, regex: String): String? {
        var result: String? = null
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(orgStr)
        if (matcher.find()) {
            result = matcher.group(1)
        }
        if (!TextUtils.isEmpty(result)) {
            result = result!!.trim { it <= ' ' }
        }
        return result
    }

    /**
     * Any failure, whether null input, no match or a non-numeric value, is printed and yields 0.
     */
    open fun getRegexLongValue(orgStr: String?, pattern: String?): Long {
        return try {
            val str = getRegexStr(orgStr!!, pattern!!)
            str!!.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }


    /**
     * Maps an attribute to a UI type code. The two actions get 203, the four switches 202, device
     * info 204 and SHARPEN 205, and anything else, null included, gets 201. newAttr stores this
     * code as the Setting style.
     */
    open fun getAttrUiType(attr: String?): Int {
        return when (attr) {
            "ATTR_FORMAT_SDCARD" -> {//格式化SD卡
                203
            }
            "ATTR_RESET_DEVICE" -> {
                203
            }
            "FSWDR", "LDC", "GRAVITY", "AEMODE" -> {
                202
            }
            "ATTR_DEVICE_INFO" -> {
                204
            }
            "SHARPEN" -> {
                205
            }


            else -> 201
        }
    }

    /**
     * All four group id lists are empty here, so getSettingByGroupType emits an empty list unless
     * they are overridden.
     */
    open fun getCommonSettingIds(workMode: WorkMode): List<String> {
        return ArrayList()
    }

    open fun getLeftSettingIds(workMode: WorkMode): List<String> {
        return ArrayList()
    }

    open fun getRightSettingIds(workMode: WorkMode): List<String> {
        return ArrayList()
    }

    open fun getTopSettingIds(workMode: WorkMode): List<String> {
        return ArrayList()
    }

    /**
     * Null and unknown attributes give an empty title, and FSWDR uses the fixed text "WDR" instead
     * of a string resource.
     */
    open fun getSettingName(attr: String?): String? {
        if (attr == null) return ""
        return when (attr) {
            "SHARPEN" -> mContext.getString(R.string.sharpness)
            "PHOTO_QF" -> mContext.getString(R.string.image_quality)
            "EXPTIME" -> mContext.getString(R.string.shutter)
            "EV" -> mContext.getString(R.string.ev)
            "LDC" -> mContext.getString(R.string.distortion_correction)
            "FSWDR" -> "WDR"
            "OSD" -> mContext.getString(R.string.time_date)
            "DIS" -> mContext.getString(R.string.stabilization)
            "ISO" -> mContext.getString(R.string.iso)
            "METRY" -> mContext.getString(R.string.metering)
            "AEMODE" -> mContext.getString(R.string.dart_light_strong)
            "GRAVITY" -> mContext.getString(R.string.gravity_sensor)
            "SCREEN_DORMANT" -> mContext.getString(R.string.auto_screen_saver)
            "SYS_DORMANT" -> mContext.getString(R.string.auto_power)
            "WHITE_BALANCE" -> mContext.getString(R.string.white_balance)
            "PHOTO_FORMAT" -> mContext.getString(R.string.image_format)
            "ANTIFLICKER" -> mContext.getString(R.string.light_frequency)
            else -> ""
        }
    }

    /*获取设置项的图标*/
    open fun getSettingIcon(settingId: String?): Int {
        // Null ids and ids without an entry return 0, meaning no icon resource.
        if(settingId == null) return 0
        return when (settingId) {
            "PHOTO_LAPSE", "LAPSE_INTERVAL"-> R.drawable.selector_device_setting_interval
            "MOTION_RATE", "SLOW_SPEED" -> R.drawable.selector_device_setting_beishu
            "PHOTO_BURST" -> R.drawable.selector_device_setting_burst
            "LAPSE_RECTIME" -> R.drawable.selector_device_setting_duration
            "MEDIAMODE" -> R.drawable.selector_device_setting_video_size
            "LOOP_TIME" -> R.drawable.selector_device_setting_interval
            "AUDIO" -> R.drawable.selector_device_setting_mic
            "PHOTO_COUNTDOWN" -> R.drawable.selector_device_setting_countdown
            "FOV" -> R.drawable.selector_device_setting_perspective
            else -> 0
        }
    }

    /**
     * 创建一个新的setting
     */
    open fun newAttr(settingId: String, paramsId: String, sourceType: Int): Setting? {
        // Builds a Setting from a raw value. getWorModeAttrValidValue gives the typed value,
        // getSettingParamsName the label, getAttrUiType the style, and getSettingName and
        // getSettingIcon the title and icon. An empty settingId yields a Setting carrying only
        // that id.
        if (TextUtils.isEmpty(settingId)) {
            return Setting(settingId)
        }
        val value = getWorModeAttrValidValue(settingId, paramsId)
        val name = getSettingParamsName(settingId, paramsId)
        val paramsNew = Params(paramsId, value, name)
        val style: Int = getAttrUiType(settingId)
        val setting = Setting(
            getSettingName(settingId),
            settingId,
            paramsNew,
            sourceType ,
            style
        )
        val icon = getSettingIcon(settingId)
        setting.iconRes = icon
        return setting
    }



}
