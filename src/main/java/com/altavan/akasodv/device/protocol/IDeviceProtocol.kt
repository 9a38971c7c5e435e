/*
 * Declares the operations a camera device protocol must provide: setup with a Context, connection,
 * time sync, choosing and starting or stopping a work mode, reading and changing per-mode
 * settings, listing, downloading and deleting media, event registration and teardown. Nearly every
 * operation returns an RxJava Observable, so callers get results by subscribing. Optional features
 * have default bodies that emit false, an empty stream, an empty list or a default config. An
 * implementation therefore overrides only what its device supports.
 */
package com.altavan.akasodv.device.protocol

import android.content.Context
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.device.model.DeviceEvent
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import io.reactivex.Observable
import java.io.File

interface IDeviceProtocol {

    /**
     * An interface companion is a single object per process, so its members are shared by every
     * implementation rather than held per instance.
     */
    companion object {
        //文件类型 用于调用 getMediaFiles 方法时查询类型
        const val ALL_TYPE = 1//所有
        const val PHOTO_TYPE = 2//照片
        const val VIDEO_TYPE = 3//视频

        /**
         * One mutable HashMap from Int keys to media lists lives in that shared companion, so any
         * code using mMediaMap reads and writes the same entries, whichever implementation is
         * active.
         */
        val mMediaMap = HashMap<Int, ArrayList<DeviceMediaModel>>();
    }


    /**
     * Returns a plain Boolean rather than an Observable, so its result is known as soon as the
     * call returns.
     */
    fun init(context: Context): Boolean


    /**
     * 同步应用与设备时间
     */
    fun syncTime(): Observable<Boolean>

    /**
     * 更新设备固件 ( zipFile 固件文件，versionName 固件的版本)
     */
    fun updateFirmware(zipFile: File, versionName: String): Observable<Boolean> {
        // By default it emits a single false and completes, so a device without firmware update
        // reports failure instead of staying silent. isSupportUpdateFirmware also returns false by
        // default to match.
        return Observable.just(false)
    }

    /**
     * 是否支持更新固件
     */
    fun isSupportUpdateFirmware(): Boolean {
        return false
    }

    /**
     * 格式化 SD卡
     */
    fun formatSdcard(): Observable<Boolean> {
        return Observable.just(false)
    }

    /**
     * 重置设备设置
     */
    fun resetDeviceSetting(): Observable<Boolean> {
        return Observable.just(false)
    }

    /**
     * App 设备连接
     */
    fun connectionDevice(): Observable<Boolean>

    /**
     * 获取当前设备的预览流
     */
    fun getPreviewUrl(): Observable<String>

    /**
     * 查看固件新版本
     */
    fun checkNewVersion(): Observable<Boolean>  {
        // By default it emits false, which reports that no newer firmware exists.
        return Observable.just(false)
    }

    /**
     * 是否拥有滤镜业务 比如切换 滤镜参数等
     */
    fun isHasFilter(): Boolean

    /**
     * 获取工作模式 根据不同设备的 MODE
     */
    fun getWorkModeList(): List<WorkMode>

    /**
     * 获取工作模式 名称
     */
    fun getWorkModeNames(): List<String>

    /**
     * 获取当前设备的工作模式
     */
    fun getCurrentWorkMode(): Observable<WorkMode>

    /**
     * 指定设备的工作模式
     *
     */
    fun setWorkMode(workMode: WorkMode): Observable<Boolean>

    /**
     * 成像、拍照/摄像前的预处理 比如切换模式
     */
    fun getWorkModeConfig(workMode: WorkMode): Observable<WorkModeConfig> {
        // By default it emits a WorkModeConfig built with its no-argument constructor, whatever
        // the mode.
        return Observable.just(WorkModeConfig())
    }

    /**
     * 开始
     */
    fun startWorkMode(workMode: WorkMode): Observable<Boolean>

    /**
     * 停止
     */
    fun stopWorkMode(workMode: WorkMode): Observable<Boolean>


    /**
     * 查看设备电量获取类型
     */
    fun getBatteryAttr(): Observable<Setting>


    /**
     * 查看设备存储卡的信息 型号、容量、容量百分比
     */
    fun getSdcardStatus(): Observable<Setting> {
        // Observable.empty completes without emitting anything, so onNext never runs for a device
        // that does not override this method, and a subscriber waiting for a value gets only
        // onComplete.
        return Observable.empty()
    }

    /**
     * 获取当前工作模式下固定数据
     */
    fun getFilterCommon(workMode: WorkMode): Observable<Setting> {
        // Same empty-stream default as getSdcardStatus: it only completes and sends no value.
        return Observable.empty()
    }

    /**
     * 获取某一工作模式的属性
     * 比如 视频编码为 H264、1080P、 H265。。。
     * 拍照 的尺寸有 2400*1800　、1080P　、4K　。。。
     */
    fun getSettingParamsList(workMode: WorkMode, settingID: String): Observable<List<Params>>

    /**
     * 设置某一工作模式的属性
     * 可获取 GetSettingParamsList()
     */
    fun setSetting(workMode: WorkMode, settingId: String, paramsId: String): Observable<Boolean>

    /**
     * 根据ID 获取当前设置
     */
    fun getSetting(workMode: WorkMode, settingId: String): Observable<Setting>

    /**
     * 根据分组类型 获取设置列表
     */
    fun getSettingByGroupType(workMode: WorkMode, group: Int): Observable<List<Setting>> {
        // By default it emits exactly one empty list, so a subscriber gets an onNext call with
        // zero settings rather than no callback.
        return Observable.just(mutableListOf());
    }

    /**
     * 获取指定工作模式的剩余时长( 如: 视频录制 10分钟、6240张照片 )
     */
    fun getFreeSpaceInMedia(workMode: WorkMode): Observable<String> {
        // The default is an empty stream, so a device that does not override this method reports
        // no remaining capacity at all.
        return Observable.empty()
    }

    /**
     * 根据文件类型获取媒体文件
     */
    fun getMediaFiles(type: Int): Observable<List<DeviceMediaModel>>

    /**
     * 更新媒体文件信息
     */
    fun updateMediaInfo(mediaBeans: List<DeviceMediaModel>?): Observable<DeviceMediaModel> {
        // The default is an empty stream, and it ignores mediaBeans, including a null list.
        return Observable.empty()
    }

    /**
     * 删除媒体文件
     */
    fun deleteMediaFileList(mediaBeans: List<DeviceMediaModel>): Observable<DeviceMediaModel>

    /**
     * 下载指定文件
     */
    fun downloadFile(souce: String, saveFile: File): Observable<Float>

    /**
     * 注册设备事件回调
     */
    fun registerEvent(): Observable<DeviceEvent>

    /**
     * Counterpart of init; it has no default body, so each implementation must supply its own
     * teardown.
     */
    fun onDestroy()

}
