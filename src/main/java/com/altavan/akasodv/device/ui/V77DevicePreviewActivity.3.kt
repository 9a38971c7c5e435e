package com.altavan.akasodv.device.ui

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.xz.mylibrary.GalleryLayoutManager
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.common.utils.Logger2
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.player.AltavanLiveJzvdStd
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.utils.DeviceNetworkMoniter
import com.altavan.akasodv.device.view.V77DevicePreviewView
import app.error.ApiObserver
import rx.scheduler.a_2
import mc.s_2
import me.jessyan.autosize.AutoSize

class V77DevicePreviewActivity : BaseMvpActivity<V77DevicePreviewView,
        V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>(), View.OnClickListener,
    V77DevicePreviewView {

    private lateinit var mDeviceSettingAdapter: BaseRecyclerViewAdapter<Params>
    private lateinit var mDeviceProtocol: IDeviceProtocol
    internal var mDeviceModel: String? = null
    internal lateinit var mCurrentWorkMode: WorkMode
    private var mDefaultWorkModeConfig: WorkModeConfig? = null
    private var previewHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Each handler is cleared with removeCallbacksAndMessages(null), so keeping them separate
     * stops a rotation clear from cancelling preview callbacks and the other way round.
     */
    private var mRoationHandler: Handler = Handler(Looper.getMainLooper())

    private fun setHorizonTalLayoutManager(
        datas: List<Params>,
        settingType: String,
        horizonList: RecyclerView,
        groupType: Int
    ) {
        val manager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        // This clears any fling listener already on the list before the new manager attaches.
        horizonList.onFlingListener = null
        manager.apply {
            attach(horizonList)
            setOnItemSelectedListener { recyclerView, item, view, index ->
                if (isLoadFirst) {
                    isLoadFirst = false
                    return@setOnItemSelectedListener
                }

                // Picking the same index again sends nothing. Because mOldSelectPosition starts at
                // 0, index 0 is ignored until another item has been chosen.
                if (mOldSelectPosition == index){
                    return@setOnItemSelectedListener
                }
                mOldSelectPosition = index

                // Every visible item goes back to gray at 12sp before the chosen one is set to
                // green at 18sp.
                for (view in item) {
                    val tvName = view.findViewById<TextView>(com.altavan.akasodv.common.R.id.tv_content_item)
                    tvName.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, com.altavan.akasodv.common.R.color.gray_99))
                    tvName.setTextSize(12f)
                }
                val selectTv = view.findViewById<TextView>(com.altavan.akasodv.common.R.id.tv_content_item)
                selectTv.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, com.altavan.akasodv.common.R.color.green_a5))
                selectTv.setTextSize(18f)

                Logger2.e("XUANZHONG", "列表个数===" + datas.size + "当前下标======" + index)
                // datas[index] relies on the gallery index matching the position in datas.
                setScrollSetting(settingType, datas[index], groupType)
            }
        }
    }

    private var isLoadFirst = false
    private var mOldSelectPosition = 0


    private fun setScrollSetting(
        settingType: String,
        params: Params,
        groupType: Int
    ) {
        // hideLoading runs on both the error and the success path.
        showLoading()
        val setSetting = mDeviceProtocol.setSetting(mCurrentWorkMode, settingType, params.key)
        val requestSetting = mDeviceProtocol.getSettingByGroupType(mCurrentWorkMode, groupType)
        // Both commands run together and the result is true only when both report success; an
        // error from either goes to onErrorMsg and no toast is shown.
        s_2.zip(setSetting, requestSetting) { o1, o2 -> o1 && o2 }
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindLifecycle(this@V77DevicePreviewActivity))
            .subscribe(object : ApiObserver<Boolean>() {
                override fun onErrorMsg(code: Int, msg: String?) {
                    hideLoading()
                }

                override fun onNext(isSuccess: Boolean) {
                    hideLoading()
                    // The work-mode config is reloaded even when the command failed, so the UI is
                    // resynced with what the device actually holds.
                    presenter!!.getWorkModeDefaultConfig(
                        mCurrentWorkMode,
                        this@V77DevicePreviewActivity,
                        true
                    )
                    if (isSuccess) {
                        ToastUtils.showToast(
                            this@V77DevicePreviewActivity,
                            getString(R.string.operation_success)
                        )
                    } else {
                        ToastUtils.showToast(
                            this@V77DevicePreviewActivity,
                            getString(R.string.operation_fail)
                        )
                    }
                }
            })
    }

    private fun setOrientationListener() {
        mOrientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                //设置竖屏横屏 -1是不检测，默认初始值
                if (orientation == -1) {
                    return
                }
                // Only bands around 0, 90, 180 and 270 degrees change orientation. The gaps
                // between them return early, so tilting near a diagonal does not flip the screen
                // back and forth.
                if (orientation >= 350 || orientation <= 20) {
                    //竖屏
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else if (orientation in 70..110) {
                    //横屏
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                } else if (orientation in 160..200) {
                    //反向竖屏
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                } else if (orientation in 250..290) {
                    //横屏
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    return
                }
                // Repeated angle changes cancel the pending relayout, so only the last one within
                // 80 ms recalculates density and redraws the settings list.
                mRoationHandler.removeCallbacksAndMessages(null)
                mRoationHandler.postDelayed(Runnable {
                    // The delayed task can fire after finish() has been called, so it is skipped
                    // then.
                    if (!isFinishing) {
                        AutoSize.autoConvertDensityOfGlobal(this@V77DevicePreviewActivity)
                        mDeviceSettingAdapter.notifyDataSetChanged()
                    }
                }, 80)
            }
        }

        // enable() is called only when the sensor can report orientation.
        if (mOrientationListener!!.canDetectOrientation()) {
            mOrientationListener?.apply { enable() }
        } else {
            mOrientationListener?.apply { disable() }
        }
    }

    fun setRightSettingUiTips(settingType: String?, isSelect: Boolean) {
        // A selected state changes only the selected-tips image. An unselected state also resets
        // the label. Unknown setting types change nothing.
        if (settingType == "timelapse_rate") { //延时
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_timelapse_interval_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_timelapse_interval)
                binding.tipsText.text = getString(R.string.interval)
            }
        } else if (settingType == "shot_timelapse_rate") {  //拍照延时
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_timelapse_interval_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_timelapse_interval)
                binding.tipsText.text = getString(R.string.interval)
            }
        } else if (settingType == "delay_shot") {//延时拍照
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_countdown_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_countdown)
                binding.tipsText.text = getString(R.string.delay_time)
            }
        } else if (settingType == "circular_rec") { //循环录影
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_looper_time_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_looper_time)
                binding.tipsText.text = getString(R.string.looper)
            }
        } else if (settingType == "multiple") {
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_beishu_tips_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_beishu_tips)
                binding.tipsText.text = getString(R.string.multiple)
            }
        }
    }

    private fun setBatteryIcon(battery: String) {
        // The value is either one of the two localized status strings or a plain number. Any other
        // text makes toInt throw. Numbers above 80 show the high icon, 51 to 80 the mid icon, and
        // the rest the low icon, e.g. "80" shows mid.
        if (battery == getString(R.string.batterying)) {
            binding.batteryText.text = battery
            binding.batteryText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.green_a5))
            binding.batteryIcon.setImageResource(R.drawable.icon_charge)
        } else if (battery == getString(R.string.low_battery)) {
            binding.batteryText.text = battery
            binding.batteryText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.red_35))
            binding.batteryIcon.setImageResource(R.drawable.icon_battery_warn)
        } else if (battery.toInt() > 80) {
            binding.batteryText.text = "$battery%"
            binding.batteryText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
            binding.batteryIcon.setImageResource(R.drawable.icon_battery_high)
        } else if (battery.toInt() > 50) {
            binding.batteryText.text = "$battery%"
            binding.batteryText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
            binding.batteryIcon.setImageResource(R.drawable.icon_battery_mid)
        } else {
            binding.batteryText.text = "$battery%"
            binding.batteryText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
            binding.batteryIcon.setImageResource(R.drawable.icon_battery_low)
        }
    }

    private val TAG: String = javaClass.simpleName
    private var mOrientationListener: OrientationEventListener? = null

    private fun setEnabledChange(isEnable: Boolean) {
        // The divider is shown only while these controls are disabled.
        binding.startStopIcon.isEnabled = isEnable
        if (isEnable) {
            binding.previewModeDivider.visibility = View.GONE
        } else {
            binding.previewModeDivider.visibility = View.VISIBLE
        }
        binding.previewMoreSettingIcon.isEnabled = isEnable
        binding.playbackIcon.isEnabled = isEnable
    }

    private fun setWifi() {
        val wifissid = WifiUtils.getWifiSsid(this)
        // The current SSID must fully match the platform's pattern for this model. Otherwise the
        // screen closes and deviceNetwork is left unchanged.
        val matchWifi = Regex(DeviceUtils.getPlatformByModel(mDeviceModel).wifiRegex.pattern).matches(
            wifissid
        )

        if (!matchWifi) {
            Logger2.e(TAG, wifissid + " 不是该设备" + mDeviceModel + " 的wifi")
            finish()
            return
        }

        DeviceNetworkMoniter.deviceNetwork = wifissid
    }

    private fun setListener() {
        binding.startStopIcon.setOnClickListener(this)
        binding.settingLeftIcon.setOnClickListener(this)
        binding.settingRightIcon.setOnClickListener(this)
        binding.settingRightSelectIcon.setOnClickListener(this)
        binding.previewBackIcon.setOnClickListener(this)
        binding.previewMoreSettingIcon.setOnClickListener(this)
        binding.playbackIcon.setOnClickListener(this)
        binding.settingAutoText.setOnClickListener(this)
        binding.settingManualText.setOnClickListener(this)
        binding.zoomText.setOnClickListener(this)
        setZoomBtnLongClick()
        binding.liveVideo.setOnPlayerListener(object : AltavanLiveJzvdStd.OnPlayerListener {

            private var retryCount: Int = 0

            override fun onError(what: Int, extra: Int) {
                setEnabledChange(true)
                // Up to three preview restarts are tried. onPlaying resets the count to 0. After
                // the third failure, every further error posts "device_error" again.
                if (retryCount >= 3) {
                    EventModel<Any>("device_error").post()
                    Logger2.logWarn("重新拉流三次失败")
                } else {
                    // Pending preview callbacks are dropped before a new startPreview.
                    previewHandler.removeCallbacksAndMessages(null)
                    // A restart is tried and counted only once setWifi has recorded the device
                    // SSID.
                    if (DeviceNetworkMoniter.deviceNetwork.isNotEmpty()) {
                        presenter!!.startPreview(this@V77DevicePreviewActivity)
                        retryCount += 1
                    }
                }
            }

            override fun onPlaying() {
                retryCount = 0
                setEnabledChange(true)
                previewHandler.removeCallbacksAndMessages(null)
            }

            override fun onAutoCompletion() {
                val activity = this@V77DevicePreviewActivity
                // The stream restarts on its own only when a config has loaded and it asks for
                // preview.
                if (mDefaultWorkModeConfig != null && !activity.isFinishing && mDefaultWorkModeConfig?.showPreview == true)   {
                    Logger2.logInfo("预览流自动结束")
                    presenter!!.startPreview(activity)
                }
            }

        })
    }

    private fun setZoomBtnLongClick() {
        binding.zoomView.tvZoomAdd.setOnClickListener {
            // The zoom label has the form "Nx", so stripping "x" gives the number, e.g. "5x"
            // becomes 5 and a tap on add sends 6. Any other text makes toInt throw.
            var selfAdd = binding.zoomText.text.toString().replace("x", "").toInt()

            // Add never steps past 60 and reduce never steps below 2.
            if (selfAdd >= 60) return@setOnClickListener

            selfAdd += 1
            // blockingSubscribe waits on the click thread until setZoom answers, and the zoom
            // labels change only after a successful reply.
            presenter!!.setZoom(mCurrentWorkMode, selfAdd.toString())
                .subscribeOn(a_2.b())
                .blockingSubscribe { isSuccess ->
                    if (!isSuccess) {
                        CaptoDtoastUtils.showLong(
                            this@V77DevicePreviewActivity,
                            this@V77DevicePreviewActivity.getString(R.string.operation_fail),
                            R.drawable.icon_del_image
                        )
                        setFocusFailView(this@V77DevicePreviewActivity)
                        return@blockingSubscribe
                    }
                    binding.zoomText.text = "${selfAdd}x"
                    binding.showZoomMultipleText.text = "${selfAdd}x"
                }
        }

        binding.zoomView.tvZoomReducing.setOnClickListener {
            var selfAdd = binding.zoomText.text.toString().replace("x", "").toInt()

            if (selfAdd <= 2) return@setOnClickListener

            selfAdd -= 1
            presenter!!.setZoom(mCurrentWorkMode, selfAdd.toString())
                .subscribeOn(a_2.b())
                .blockingSubscribe { isSuccess ->
                    if (!isSuccess) {
                        CaptoDtoastUtils.showLong(
                            this@V77DevicePreviewActivity,
                            this@V77DevicePreviewActivity.getString(R.string.operation_fail),
                            R.drawable.icon_del_image
                        )
                        setFocusFailView(this@V77DevicePreviewActivity)
                        return@blockingSubscribe
                    }

                    binding.zoomText.text = "${selfAdd}x"
                    binding.showZoomMultipleText.text = "${selfAdd}x"
                }
        }

        // A long press starts the service and posts runnableV77 after the interval. Both zoom
        // buttons share this path.
        binding.zoomView.tvZoomAdd.setOnLongClickListener {
            presenter!!.startService(this@V77DevicePreviewActivity)
            previewHandler.postDelayed(
                runnableV77!!,
                WebSocketUtils.INTERVAL_IN_MILISECONDS.toLong()
            )
            true
        }
        binding.zoomView.tvZoomReducing.setOnLongClickListener {
            presenter!!.startService(this@V77DevicePreviewActivity)
            previewHandler.postDelayed(
                runnableV77!!,
                WebSocketUtils.INTERVAL_IN_MILISECONDS.toLong()
            )
            true
        }

        releaseZoomBtn(binding.zoomView.tvZoomAdd)
        releaseZoomBtn(binding.zoomView.tvZoomReducing)
    }
}
