/*
 * Describes one camera model's settings on top of AmbaProtocol: which work modes it offers, which
 * setting ids each mode shows in the common, top and right groups, and how parameter lists are
 * read, current values are fetched and new values are written. isEnableVideoEis and
 * isEnableSuperVideoEis are shared state. They are refreshed from a GET_VIDEO_EIS query in
 * getSettingParamsList (2004 in NORMAL_VIDEO, or 3015) and in getSetting for 3015. They are then
 * read when that same parameter list greys its entries. Loop-recording support is judged from
 * currentVideoSize and currentVideoCodec at the moment of each call.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.Observable
import org.json.JSONObject

/**
 * B8Lite协议
 */
class B8LiteProtocol(deviceModel: String) : AmbaProtocol(deviceModel) {
    //是否开启视频eis防抖
    private var isEnableVideoEis = false

    //是否开启超级视频eis防抖
    private var isEnableSuperVideoEis = false

    //是否支持视频循环录制(部分分辨率(4k60、1440p120......)是不支持视频循环录制的)
    private fun isSupportLoopVideo(): Boolean {
        //H.265不支持视频循环录制
        if (currentVideoCodec == "1 H.265") {
            // The codec check comes before the size check, so H.265 rules out loop recording at
            // every size. The comparison is against the whole "key name" string, so "1 H.265" must
            // match exactly.
            return false
        }
        // Sizes are matched as full "key name" strings. Any other value, including an empty one,
        // counts as supporting loop recording.
        return when (currentVideoSize) {
            "1 4K60_16:9",
            "3 2.7K90 16:9",
            "4 2.7K60_16:9",
            "6 1440P180",
            "7 1440P120",
            "11 1080P200" -> false

            else -> true
        }
    }

    /**
     * Holds only the keys of the same sizes that isSupportLoopVideo rejects, because setSetting
     * compares them with a bare paramsId. The two lists must stay in step. A new list is built on
     * each call.
     */
    private fun notSupportLoopVideoSize(): ArrayList<String> = arrayListOf(
        "1", //4k60帧
        "3", //2.7k90帧
        "4", //2.7k60帧
        "6", //1440p180帧
        "7", //1440p120帧
        "11", //1080p200帧
    )

    /**
     * 支持的工作模式
     */
    override fun getWorkModeList(): List<WorkMode> = arrayListOf(
        WorkMode.NORMAL_PHOTO,
        WorkMode.TIME_LAPSE_PHOTO,
        WorkMode.NORMAL_VIDEO,
        WorkMode.TIME_LAPSE_VIDEO,
        WorkMode.FAST_VIDEO,
        WorkMode.SLOW_VIDEO,
        WorkMode.HDR_VIDEO
    )

    /**
     * 不同的工作模式所能拥有的 普通配置项
     */
    override fun getCommonSettingIds(workMode: WorkMode): List<Int> {
        // Ids are returned in the order they are added. Photo modes (isVideo false) start with
        // four ids and video modes start with six.
        val commonSettingIds = arrayListOf<Int>()
        //拍照模式
        if (workMode.isVideo.not()) {
            commonSettingIds.add(1008)
            commonSettingIds.add(1012)
            commonSettingIds.add(1018)
            commonSettingIds.add(1007)
        } else {
            commonSettingIds.add(2005)
            commonSettingIds.add(2020)
            commonSettingIds.add(2011)
            commonSettingIds.add(2015)
            commonSettingIds.add(2016)
            commonSettingIds.add(2022)
        }
        // 3015 is added for every mode, after the mode-specific ids and before the app-level ids.
        commonSettingIds.add(3015) //电子防抖
        val commonAppSettingIds = listOf(
            3007,
            3012,
            3013,
            3016, //格式化SD
            3017, //重置所有
            4007,
        )
        //视频模式下额外的配置项
        val videoModelAppSettingIds = listOf(
            3003,
            4015,
        )
        // A photo mode yields 11 ids (4 + 3015 + 6 app ids).
        if (!workMode.isVideo) {
            commonSettingIds.addAll(commonAppSettingIds)
        } else {
            // For video modes, 3003 and 4015 go ahead of the shared app ids. For example,
            // NORMAL_VIDEO yields 2005, 2020, 2011, 2015, 2016, 2022, 3015, 3003, 4015, 3007 …
            // 4007, which is 15 ids.
            commonSettingIds.addAll(videoModelAppSettingIds + commonAppSettingIds)
        }
        return commonSettingIds
    }

    /**
     * 不同的工作模式所拥有的的配置项的排列位置
     */
    override fun getTopSettingIds(workMode: WorkMode): List<Int> {
        val topSettingIds = arrayListOf<Int>()
        // HDR_VIDEO has no branch of its own, so it falls to else and gets only 2004 and 2006.
        when (workMode) {
            //照片模式
            WorkMode.NORMAL_PHOTO -> {
                topSettingIds.add(1002)
                topSettingIds.add(1004)
                topSettingIds.add(1006)
                topSettingIds.add(1003)
            }
            //定时拍照模式
            WorkMode.TIME_LAPSE_PHOTO -> {
                topSettingIds.add(1002)
                topSettingIds.add(1004)
                topSettingIds.add(1005)
            }
            //视频模式
            WorkMode.NORMAL_VIDEO -> {
                topSettingIds.add(2004)
                topSettingIds.add(2006)
                // 2009 is listed only while the current size and codec allow loop recording, so
                // the item vanishes after switching to H.265 or to one of the listed sizes.
                if (isSupportLoopVideo()) {
                    topSettingIds.add(2009) //视频循环录制
                }
                topSettingIds.add(2018)
            }
            //延时视频模式
            WorkMode.TIME_LAPSE_VIDEO -> {
                topSettingIds.add(2004)
                topSettingIds.add(2006)
                topSettingIds.add(2007)
            }
            WorkMode.MOTION_LAPSE_VIDEO -> {
                topSettingIds.add(2004)
                topSettingIds.add(2008)
            }
            //快速视频模式
            WorkMode.FAST_VIDEO -> {
                topSettingIds.add(2004)
                topSettingIds.add(2006)
                topSettingIds.add(2018)
            }
            //慢动作视频模式
            WorkMode.SLOW_VIDEO -> {
                topSettingIds.add(2004)
                topSettingIds.add(2006)
                topSettingIds.add(2019)
            }
            else -> {
                topSettingIds.add(2004)
                topSettingIds.add(2006)
            }
        }
        return topSettingIds
    }

    /**
     * 右侧配置项的ID
     */
    override fun getRightSettingIds(workMode: WorkMode): List<Int> {
        val rightSettingIds = arrayListOf<Int>()
        // Every video mode, named or not, gets 2012, 2013 and 2014. The two photo modes differ
        // only by 1013, which only NORMAL_PHOTO gets.
        when (workMode) {
            //照片模式
            WorkMode.NORMAL_PHOTO -> {
                rightSettingIds.add(1009)
                rightSettingIds.add(1010)
                rightSettingIds.add(1011)
                rightSettingIds.add(1013)
            }
            //定时拍照模式
            WorkMode.TIME_LAPSE_PHOTO -> {
                rightSettingIds.add(1009)
                rightSettingIds.add(1010)
                rightSettingIds.add(1011)
            }
            //视频模式
            WorkMode.NORMAL_VIDEO -> {
                rightSettingIds.add(2012)
                rightSettingIds.add(2013)
                rightSettingIds.add(2014)
            }
            //延时视频模式
            WorkMode.TIME_LAPSE_VIDEO -> {
                rightSettingIds.add(2012)
                rightSettingIds.add(2013)
                rightSettingIds.add(2014)
            }
            //HDR视频模式
            WorkMode.HDR_VIDEO -> {
                rightSettingIds.add(2012)
                rightSettingIds.add(2013)
                rightSettingIds.add(2014)
            }
            //快速视频模式
            WorkMode.FAST_VIDEO -> {
                rightSettingIds.add(2012)
                rightSettingIds.add(2013)
                rightSettingIds.add(2014)
            }
            //慢动作视频模式
            WorkMode.SLOW_VIDEO -> {
                rightSettingIds.add(2012)
                rightSettingIds.add(2013)
                rightSettingIds.add(2014)
            }

            else -> {
                rightSettingIds.add(2012)
                rightSettingIds.add(2013)
                rightSettingIds.add(2014)
            }
        }
        return rightSettingIds
    }

    /**
     * 是否又方案配置项
     */
    override fun isHasFilter(): Boolean = true

    /**
     * 获取配置项参数值信息列表(key-value)
     */
    override fun getSettingParamsList(
        workMode: WorkMode,
        settingID: String
    ): Observable<List<Params>> = cmdTools.sendRequestMsg(
        AmbaConstant.GET_AVAILABLE_PARAMS,
        settingID
    ).flatMap { s ->
        //先查询防抖状态，再继续解析参数列表
        if ((workMode == WorkMode.NORMAL_VIDEO && settingID.toInt() == 2004) || settingID.toInt() == 3015
        ) {
            // The EIS query runs before parsing, only for 2004 in NORMAL_VIDEO or for 3015 in any
            // mode. Its reply only updates the flags in doOnNext, and map hands back the original
            // params response s for parsing. A non-numeric settingID makes toInt throw and errors
            // the stream.
            cmdTools.sendRequestMsg(
                AmbaConstant.GET_VIDEO_EIS
            ).doOnNext { eisJson ->
                val eisParams = JSONObject(eisJson).optString("param")
                // Only an exact "1 STD" counts as standard EIS on. Super EIS is any value
                // containing "SuperSmooth", so both flags can end up false.
                isEnableVideoEis = eisParams == "1 STD"
                isEnableSuperVideoEis = eisParams.contains("SuperSmooth")
            }.map {
                s
            }
        } else {
            Observable.just(s)
        }
    }.map { res ->
        val listParams = arrayListOf<Params>()
        //把响应的数据转化为 key\value
        val keyValuesString: String = JSONObject(res).optString("param")
        LogUtils.log(B8LiteProtocol::class.java.name, "获取设置参数: $keyValuesString")
        // The param string is tab-separated, with the setting name first and then "key name"
        // entries. For example, "X\t1 ON\t2 OFF" gives keys 1 and 2. For 1006, entries containing
        // "OFF" are dropped before the loop.
        var keyValues = keyValuesString.split("\t".toRegex())
        if (settingID == "1006") {
            keyValues = keyValues.filter { !it.contains("OFF") }
        }
        //第一个字符串为配置项名字，所以不参与计算
        for (index in 1 until keyValues.size) {
            val keyValue = keyValues[index]
            // Blank pieces, such as the one a trailing tab leaves, are skipped.
            if (keyValue.isBlank()) {
                continue
            }
            // Splits on single spaces, and only the first two tokens are kept. For example, "3
            // 2.7K90 16:9" gives key "3" and name "2.7K90", so the rest of the name is dropped.
            val keyValues = keyValue.split(" ".toRegex())
            val key = keyValues[0]
            var paramName = keyValues[1]
            if (settingID == "1003") {
                //"NUM_"之后的数字再拼接上单位
                if (paramName.contains("NUM_")) {
                    // For example, "NUM_3" becomes "3" followed by the text of R.string.pirce.
                    // Names without "NUM_" are kept as they are.
                    paramName = "${paramName.split("NUM_")[1]}${mContext.getString(R.string.pirce)}"
                }
            }
            // The value comes from getParamsValue and the display name from getSettingParamsName,
            // which this class overrides for 2009.
            val keyParam = Params(
                key,
                getParamsValue(settingID, key),
                getSettingParamsName(settingID, paramName),
                settingID,
            )

            //不支持循环录制的分辨率下，循环录制参数置灰
            if ((workMode == WorkMode.NORMAL_VIDEO
                        || workMode == WorkMode.HDR_VIDEO)
                && isSupportLoopVideo().not()
                && settingID.toInt() == 2009
            ) {
                keyParam.isWhetherToGray = true
            }
            // In TIME_LAPSE_VIDEO, SLOW_VIDEO and FAST_VIDEO, only key "1" of 3003 is greyed.
            if ((workMode == WorkMode.TIME_LAPSE_VIDEO
                        || workMode == WorkMode.SLOW_VIDEO
                        || workMode == WorkMode.FAST_VIDEO
                        )
                && settingID.toInt() == 3003
                && key == "1"
            ) {
                keyParam.isWhetherToGray = true
            }
            //超级防抖开启时，参数"1"置灰
            if (settingID.toInt() == 3015 && isEnableSuperVideoEis && key == "1"
            ) {
                keyParam.isWhetherToGray = true
            }
            // Greyed entries are still added, so the list length matches the device's entries
            // minus any blank or filtered ones.
            listParams.add(keyParam)
        }
        listParams
    }

    /**
     * 配置项参数 名称
     */
    override fun getSettingParamsName(settingID: String, paramsKey: String): String =
        if (settingID.toInt() == 2009 && paramsKey == "180S") {
            "${paramsKey}(循环)"
        } else {
            // Only 2009 with the name "180S" gets the "(循环)" suffix. Everything else goes through
            // the base naming.
            super.getSettingParamsName(settingID, paramsKey)
        }

    /**
     * 正常获取配置项的当前值
     */
    override fun getSetting(workMode: WorkMode, settingID: String): Observable<Setting> {
        // A non-numeric settingID makes toInt throw here, before any request is sent.
        return when (settingID.toInt()) {
            2006 -> {
                // In SLOW_VIDEO, a slow-motion reply containing "16X" gives a disabled, greyed
                // placeholder Setting, and the device's current value is not read at all.
                if (workMode == WorkMode.SLOW_VIDEO) {
                    //慢动作倍速为16X时置灰
                    cmdTools.sendRequestMsg(
                        AmbaConstant.GET_SLOW_MOTION
                    )
                        .flatMap {
                            val param = JSONObject(it).optString("param")
                            if (param.contains("16X")) {
                                Observable.just(
                                    Setting(
                                        getSettingName(settingID),
                                        settingID,
                                        Params("变焦"),
                                        getSettingUiType(settingID)
                                    ).apply {
                                        this.isEnabled = false
                                        this.isWhetherToGray = true
                                    }
                                )
                            } else {
                                // Otherwise the real value is read, using the device mode index
                                // for workMode, and is shaped by settingTransformer.
                                cmdTools.getSettingCurrentValue(
                                    settingID,
                                    AmbaConstant.getDeviceModeIndex(workMode)
                                ).compose(settingTransformer(settingID))
                            }
                        }
                } else {
                    // In other modes, 2006 is disabled only while the EIS reply is exactly "1
                    // STD". A SuperSmooth value still reads the real value.
                    cmdTools.sendRequestMsg(
                        AmbaConstant.GET_VIDEO_EIS
                    )
                        .flatMap {
                            if (JSONObject(it).optString("param") == "1 STD") {
                                Observable.just(
                                    Setting(
                                        getSettingName(settingID),
                                        settingID,
                                        Params("变焦"),
                                        getSettingUiType(settingID)
                                    ).apply {
                                        this.isEnabled = false
                                        this.isWhetherToGray = true
                                    }
                                )
                            } else {
                                cmdTools.getSettingCurrentValue(
                                    settingID,
                                    AmbaConstant.getDeviceModeIndex(workMode)
                                ).compose(settingTransformer(settingID))
                            }
                        }
                }
            }

            // Refreshes both EIS flags as a side effect, so a later 3015 parameter list sees the
            // same state.
            3015 -> {
                cmdTools.sendRequestMsg(
                    AmbaConstant.GET_VIDEO_EIS
                ).flatMap {
                    val eisParams = JSONObject(it).optString("param")
                    isEnableVideoEis = eisParams == "1 STD"
                    isEnableSuperVideoEis = eisParams.contains("SuperSmooth")
                    //视频防抖开启时置灰，否则查询当前值
                    if (isEnableVideoEis) {
                        Observable.just(
                            Setting(
                                getSettingName(settingID),
                                settingID,
                                Params("时间水印"),
                                getSettingUiType(settingID),
                            ).apply {
                                this.isEnabled = false
                                this.isWhetherToGray = true
                            }
                        )
                    } else {
                        cmdTools.getSettingCurrentValue(
                            settingID,
                            AmbaConstant.getDeviceModeIndex(workMode)
                        ).compose(settingTransformer(settingID))
                    }
                }
            }

            else -> super.getSetting(workMode, settingID)
        }

    }

    /**
     * 设置配置项参数（设置成功则返回true）
     */
    override fun setSetting(workMode: WorkMode, settingId: String, paramsId: String): Observable<Boolean> {
        // Parsed once and reused. A non-numeric settingId throws before any command is sent.
        val settingIdInt = settingId.toInt()
        return when (settingIdInt) {
            // These ids go to dedicated helpers and skip the preview-stop sequence below.
            1003, 1006 ->{
                setPhotoMode(settingIdInt, paramsId)
            }

            1018, 2020 ->{
                setDistortionCorrection(workMode, paramsId)
            }

            3016 ->{
                formatSdcard()
            }

            3017 ->{
                resetDeviceSetting()
            }

            else ->{
                // The general path always stops the preview stream first. It then runs the
                // optional side commands and finally sends the setting itself. Each step waits for
                // the one before it.
                cmdTools.sendRequestMsg(AmbaConstant.STOP_PREVIEW_STREAM)
                    .flatMap { a ->
                        if (settingId.toInt() == 2005 && paramsId == "2") {
                            cmdTools.sendRequestMsg(
                                AmbaConstant.SET_WATER_MARK,
                                "0"
                            ).map {
                                true
                            }
                        } else {
                            Observable.just(a)
                        }
                    }
                    .flatMap { a ->
                        //不支持循环录制的分辨率下，先关闭循环录制
                        if ((settingId.toInt() == 4015 && paramsId == "1")
                            || ((workMode == WorkMode.NORMAL_VIDEO || workMode == WorkMode.HDR_VIDEO)
                                    && notSupportLoopVideoSize().contains(paramsId)
                                    && settingId.toInt() == 2004)
                        ) {
                            cmdTools.sendRequestMsg(AmbaConstant.SET_VIDEO_LOOP_TIME, "0").map {
                                a
                            }
                        } else {
                            Observable.just(a)
                        }
                    }
                    .flatMap {
                        // The setting id itself is sent as the command code, with paramsId as its
                        // parameter.
                        val request = cmdTools.sendRequestMsg(
                            settingIdInt,
                            paramsId
                        )
                        // After a size or codec change, the set reply is replaced by
                        // getCurrentVideoParams(workMode), so the chain completes only once that
                        // query emits.
                        if (settingIdInt == AmbaConstant.SET_VIDEO_SIZE || settingIdInt == AmbaConstant.SET_VIDEO_CODEC) {
                            request.flatMap {
                                getCurrentVideoParams(workMode)
                            }
                        } else {
                            request
                        }
                    }.map {
                        // Any emission becomes true. A failed request surfaces as a stream error,
                        // never as false.
                        true
                    }
            }
        }
    }

}
