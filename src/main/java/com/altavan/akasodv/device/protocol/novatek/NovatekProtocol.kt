/*
 * Speaks an HTTP-based camera protocol through the shared NovatekApi, turning its XML-like replies
 * into Booleans, Settings and Params lists for IDeviceProtocol callers. checkException is the
 * common gate: replies pass only when their Status tag reads 0, otherwise the stream errors with
 * ApiException. init must run before getBatteryAttr or connectionDevice, because both read the
 * lateinit context for display strings. getSettingParamsList fills mCmdValue as a per-instance
 * cache, and the open hooks near the end let subclasses supply setting id groups and value
 * mappings.
 */
package com.altavan.akasodv.device.protocol.novatek

import android.annotation.SuppressLint
import android.content.Context
import app.error.ApiException
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.net.api.NovatekApi
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RegexUtils
import com.altavan.akasodv.device.model.DeviceEvent
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.utils.ServerSocketObservable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 诺瓦科协议
 * 基于http
 *
 */

abstract class NovatekProtocol : IDeviceProtocol {

    private lateinit var mContext: Context
    /**
     * Taken from the HttpManager singleton when the object is built, so every call in this class
     * goes through that one client.
     */
    var mApi: NovatekApi = HttpManager.getInstance().novatekApi
    /**
     * Maps a menu command number to its option list; rebuilt from the device menu on each
     * getSettingParamsList call.
     */
    var mCmdValue = HashMap<Int, List<Params>>()
    val MESSAGE_PORT = 3333
    override fun init(context: Context): Boolean {
        mContext = context
        return true
    }

    override fun connectionDevice(): Observable<Boolean> {
        // Emits true only after the version request passes checkException; any request or status
        // failure reaches the subscriber as an error instead.
        return getDeviceInfo().map {  true }
    }

    override fun getPreviewUrl(): Observable<String> {
        return Observable.just("rtsp://192.168.1.254/stream0/svc0")
    }

    override fun getBatteryAttr(): Observable<Setting> {
        // The reply body is not read; each status response yields the same fixed battery Setting.
        return mApi.getStatusInfo().map {
            Setting(
                    mContext.getString(R.string.batterying),
                    "ATTR_BATTERY",
                    Params("0", 1,"1"), 204
            )
        }
    }

    override fun syncTime(): Observable<Boolean> {
        // The pattern holds exactly one space, so the split gives two parts: the date at index 0
        // and the time at index 1.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        //按空格拆分日期和时间
        val split: Array<String> = " ".toRegex().split(format).dropLastWhile { it.isEmpty() }.toTypedArray()
        return mApi.setStringOption(split[0]).map {
            checkException(it)
        }.flatMap {
            mApi.setCustomString(split[1]).map {
                checkException(it)
            }
        }
    }

    override fun startWorkMode(workMode: WorkMode): Observable<Boolean> {
        return if (workMode.isVideo()) {
            mApi.getParam(1).map {
                checkException(it)
            }
        } else {
            mApi.getSystemInfo().map {
                checkException(it)
            }
        }
    }

    override fun stopWorkMode(workMode: WorkMode): Observable<Boolean> {
        return if (workMode.isVideo()) {
            mApi.getParam(0).map {
                checkException(it)
            }
        } else Observable.just(true)

    }

    override fun getSetting(workMode: WorkMode, settingId: String): Observable<Setting> {
        TODO("Not yet implemented")
    }

    override fun setSetting(workMode: WorkMode, settingId: String, paramsId: String): Observable<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getSettingParamsList(workMode: WorkMode, settingID: String): Observable<List<Params>> {
        return mApi.menu.map {
            // Every menu item is stored, not just the requested one, and an entry with the same
            // command number is overwritten.
            it.getLIST().item.forEach { item ->
                val params = ArrayList<Params>()
                item.menuList.option.forEach { options ->
                    params.add(Params(options.id, getAttrValidValue(settingID, options.id), getAttrParamsDisplayName(settingID, options.id)))
                }
                mCmdValue[item.getCmd()] = params
            }
            // settingID must be numeric; for example "12" reads mCmdValue[12]. A missing entry
            // gives an empty list, and a non-numeric id makes toInt throw inside map, so the
            // stream errors.
            mCmdValue[settingID.toInt()] ?: ArrayList<Params>()
        }
    }

    override fun setWorkMode(workMode: WorkMode): Observable<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getCurrentWorkMode(): Observable<WorkMode> {
        TODO("Not yet implemented")
    }

    override fun getMediaFiles(type: Int): Observable<List<DeviceMediaModel>> {
        TODO("Not yet implemented")
    }

    override fun deleteMediaFileList(mediaBeans: List<DeviceMediaModel>): Observable<DeviceMediaModel> {
        TODO("Not yet implemented")
    }

    override fun downloadFile(souce: String, saveFile: File): Observable<Float> {
        TODO("Not yet implemented")
    }

    override fun registerEvent(): Observable<DeviceEvent> {
        return ServerSocketObservable.create(MESSAGE_PORT)
                .map {
                    LogUtils.d(it)
                    val deviceEvent = DeviceEvent(-1)
                    deviceEvent
                }
    }

    /**
     * The subscription is not kept, so the settings request runs to completion on the io scheduler
     * without being disposed.
     */
    @SuppressLint("CheckResult")
    override fun onDestroy() {
        mApi.settings
                .subscribeOn(Schedulers.io())
                .subscribe({
                    LogUtils.d(it.toString())
                }) {
                    it.printStackTrace()
                }

    }

    open fun getTopSettingIds(workMode: WorkMode): List<Int> {
        return ArrayList<Int>()
    }

    open fun getRightSettingIds(workMode: WorkMode): List<Int> {
        return ArrayList<Int>()
    }

    open fun getLeftSettingIds(workMode: WorkMode): List<Int> {
        return ArrayList<Int>()
    }

    open fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        return ArrayList<Int>()
    }

    /**
     * Default hooks return the raw option id unchanged; getSettingParamsList calls them for each
     * option.
     */
    open fun getAttrValidValue(attr: String?, valueStr: String?): Any? {
        return valueStr
    }

    open fun getAttrParamsDisplayName(attr: String?, valueStr: String?): String? {
        return valueStr
    }

    fun checkException(str: String): Boolean {
        try {
            val code = RegexUtils.matchGroup(str, "<Status>(.*?)</Status>")
            // A missing tag or a non-numeric status also throws here. The catch below wraps every
            // failure, including this nonzero case, in a new ApiException with code -1.
            if (code.toInt() != 0)
                throw ApiException(-1, "api eror")
        } catch (e: Exception) {
            throw ApiException(-1, "api eror", e)
        }
        return true
    }


    private fun getDeviceInfo(): Observable<Setting> {

        return mApi.version.map {
            checkException(it)
            // The text inside the String tag becomes the version value of the returned Setting.
            val ver = RegexUtils.matchGroup(it, "<String>(.*?)</String>")
            Setting(mContext.getString(R.string.device_version_name), "ATTR_VERSION_NAME", Params(ver), 103, 204)
        }
    }


}
