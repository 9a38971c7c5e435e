/*
 * Shows the live preview of a connected camera and drives its controls. initViews checks that the
 * current Wi-Fi SSID matches the model's pattern, takes a protocol from ProtocolManager for the
 * model string and hands it to DevicePreviewPresenter. The presenter's answers come back through
 * the DevicePreviewView callbacks below, which update the player, battery, free space and settings
 * panels. Setting lists are routed by the type codes 301 (parameter grid under the top bar), 302
 * (filter grid on the left) and 303 (right-hand preferences and snap list). Recording and
 * countdown state is held in Rx disposables, and isWorking() reads them. Several main-thread
 * handlers post delayed UI steps, and each of those steps checks isFinishing first.
 */
package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager

import org.greenrobot.eventbus.Subscribe

import cn.jzvd.Jzvd
import cn.xz.mylibrary.GalleryLayoutManager

import com.altavan.akasodv.common.R as CommonR
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.common.utils.TimeUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.adapter.SnapCenterAdapter
import com.altavan.akasodv.device.databinding.ActivityDevicePreviewBinding
import com.altavan.akasodv.device.model.CountDownConfig
import com.altavan.akasodv.device.model.IntervalConfig
import com.altavan.akasodv.device.model.DeviceEvent
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.TimerVideoConfig
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.player.JZMediaIjkLive
import com.altavan.akasodv.device.player.AltavanLiveJzvdStd
import com.altavan.akasodv.device.player.icatch.JZMediaICatchPreview
import com.altavan.akasodv.device.present.DevicePreviewPresenter
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.protocol.amba.AmbaProtocol
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol
import com.altavan.akasodv.device.protocol.icatch.Keychain2Protocol
import com.altavan.akasodv.device.protocol.icatch.SnapxProtocol
import com.altavan.akasodv.device.utils.DeviceNetworkMoniter
import com.altavan.akasodv.device.view.DevicePreviewView

import app.error.ApiObserver
import app.imageloader.ImageLoaderConfig
import app.imageloader.ThumbnailLoader

import io.reactivex.Observable
import io.reactivex.Observer

import org.greenrobot.eventbus.ThreadMode

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 设备预览界面
 */
class DevicePreviewActivity : BaseMvpActivity<DevicePreviewView,
        DevicePreviewPresenter,
        ActivityDevicePreviewBinding>({ ActivityDevicePreviewBinding.inflate(it) }), DevicePreviewView, View.OnClickListener {
    companion object {
        /**
         * Intent extra key for the model string. toDevicePreviewActivity writes it, and initViews
         * reads it before it validates the Wi-Fi and picks the protocol.
         */
        const val DEVICE_MODEL = "device_model"

        /**
         * Starts this screen from any Context. The model string decides both the protocol returned
         * by ProtocolManager and the Wi-Fi pattern that setWifi checks against.
         */
        fun toDevicePreviewActivity(ctx: Context, model: String) {
            ctx.startActivity(Intent(ctx, DevicePreviewActivity::class.java).apply {
                putExtra(DEVICE_MODEL, model)
            })
        }
    }

    // Log tag: the fully qualified class name.
    private val TAG: String = DevicePreviewActivity::class.java.name

    // Subscription of the recording-time label, stored in onSubscribe inside startTimer.
    // isRecording() is true while it is set and not yet disposed.
    private var timerDisposable: Disposable? = null
    // Subscription of the per-second countdown from startCountDown. isCountDown() reads it, and
    // stopCountDown disposes it.
    private var countDownDisposale: Disposable? = null
    // Free-space poll started by checkSdCardInfo. It is disposed when a new poll starts and in
    // stopWorkModeSuccess.
    private var checkSdCardInfoDisposable: Disposable? = null
    // Adapter for the 4-column parameter grid (type 301), bound to mSettingList. initSettingParams
    // creates it during initViews, before any presenter answer can arrive.
    private lateinit var mDeviceSettingAdapter: BaseRecyclerViewAdapter<Params>
    // Top-bar settings adapter, rebuilt by initTopSetting each time a non-empty 301 settings list
    // arrives. It is null until the first such list.
    private var mDeviceTopSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
    // Right-panel settings adapter (type 303). It is created from the first list and refreshed in
    // place afterwards. initRightBtnEvent updates its items after a snap-list choice succeeds.
    internal var mDeviceRightSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
    // Filter options adapter (type 302). It is created on first use and refreshed with later
    // lists.
    private var mDeviceLeftSettingAdapter: BaseRecyclerViewAdapter<Params>? = null
    private var mSnapCenterAdapter: SnapCenterAdapter? = null

    // Backing list shared by reference with mDeviceSettingAdapter. getSettingParams clears and
    // refills it rather than replacing it, so the adapter keeps reading the same instance.
    private val mSettingList = ArrayList<Params>()
    // Start/stop sound for video modes. It is created in initViews and released in onDestroy.
    private lateinit var mRecordBeep: MediaPlayer
    // Shutter sound for photo modes. startIntervalBeep also plays it on each countdown cycle.
    private lateinit var mCaptureBeep: MediaPlayer
    // Created in setOrientationListener, which runs from onResume. onPause disables it.
    private var mOrientationListener: OrientationEventListener? = null
    // While true, dispatchTouchEvent swallows every touch on the screen. It is set just before
    // startWorkMode is requested and cleared by startWorkModeSuccess or startWorkModeError.
    private var mDisableAllClick: Boolean = false
    // Chosen by model in initViews. All later device calls, from this class and from the
    // presenter, go through this instance.
    private lateinit var mDeviceProtocol: IDeviceProtocol
    internal var mDeviceModel: String? = null
    // Configuration of the current work mode, delivered by getWorkModeConfig. Its subtype decides
    // which counter startWorkModeSuccess runs and which beeps play. It is null until the first
    // config arrives.
    private var mDefaultWorkModeConfig: WorkModeConfig? = null
    // Set by getCurrentWorkMode, setWorkModeSuccess or onEventBackPreview. onEventBackPreview
    // checks isInitialized because a "restart_preview" event can arrive before any mode is known.
    internal lateinit var mCurrentWorkMode: WorkMode
    // Picker position of the last requested work mode. Selecting the same position again sends
    // nothing. The starting value -1 cannot equal a real index, so the first selection always goes
    // through.
    private var oldSelectWorkModePosition = -1
    // Key of the setting whose options fill the 301 grid. setSetting receives it when an option in
    // that grid is tapped.
    private var mCurrentSettingId: String = ""
    private var mRightSettingId: String? = null
    // Filter setting last returned by getFilterCommon. The filter grid compares each option with
    // its params key to mark the selection, and uses its key when setting a value.
    private var mFilterSetting: Setting? = null
    private var mRightSelectParams: Params? = null
    // Index of the selected item in the snap-center list. It is reset to -1 when the right panel
    // opens, and set from the option flagged isSelect when the list is rebuilt.
    private var mCurrentPosition: Int = -1
    private var mSelectPosition: Int = -1
    private var isTips: Boolean = false
    // Built on the first "device_error" event and reused afterwards, so at most one instance
    // exists.
    private var tipsDialog: CenterTipsDialog? = null
    // Display names of the work modes, in the same order as getWorkModeList(). Picker positions
    // index both lists, and getCurrentWorkMode looks up the picker position by display name.
    private lateinit var mWorkModes: List<String>

    private val handler: Handler = Handler(Looper.getMainLooper())
    // Separate main-thread handlers let each group of delayed callbacks be cleared alone. The
    // player listener and the settings and playback buttons clear previewHandler, and
    // playBackHandler is cleared before each delayed return-to-preview.
    private val previewHandler: Handler = Handler(Looper.getMainLooper())
    private val playBackHandler: Handler = Handler(Looper.getMainLooper())
    private val updateHandler: Handler = Handler(Looper.getMainLooper())
    private val rotateHandler: Handler = Handler(Looper.getMainLooper())

    // Delay in milliseconds between a "restart_preview" event and onEventBackPreview.
    private val toPlayBackDelayTime: Long = 200
    // Set each time the snap list is rebuilt, so the first item-selected callback after attaching
    // is skipped instead of being sent to the device as a new choice.
    private var isLoadFirst: Boolean = false
    // Set after a 301 option changes or when the screen returns to preview. onPreviewSuccess
    // consumes it and reloads the top settings once the stream is back.
    private var isRefreshWorkSetting: Boolean = false
    // Delayed navigation to playback, used for the SnapX model.
    private var toPlayBakcDisposable: Disposable? = null
    // Set when playback is tapped. The SnapX timer navigates only while it is still true and
    // clears it when it does.
    private var isSnapxCloseStream: Boolean = false

    // Order matters here. The Wi-Fi check runs first, the protocol must be set before
    // setIDeviceProtocol and before initSwitchWorkMode reads its mode names, and the parameter
    // adapter must exist before any presenter call can answer. The last three presenter calls
    // start the asynchronous chain that reaches getCurrentWorkMode and the first preview.
    override fun initViews() {

        // 设置状态栏
        StatusBarUtils.setTransparentStatusBar(this.window, Build.VERSION.SDK_INT, false)
        // Pads the root view by the navigation-bar insets, so controls stay clear of the nav bar
        // while the status bar is transparent. The insets are returned unconsumed, so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rlRootView) { v, insets ->
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).apply {
                v.setPadding(left, top, right, bottom)
            }
            insets
        }
        // 防止息屏
        this.window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Can be null when the extra is missing. It is then passed as is to DeviceUtils and
        // ProtocolManager.
        mDeviceModel = intent.getStringExtra(DEVICE_MODEL)
        // 校验当前连接的wifi
        setWifi()
        // 监听所有点击事件
        setListener()
        // 创建设备 协议
        mDeviceProtocol = ProtocolManager.getInstance().getProtocol(mDeviceModel)
        // The protocol is initialised with this activity before any presenter request uses it.
        mDeviceProtocol.init(this)
        // 判断是否为icatch协议
        if (mDeviceProtocol is AbstractICatchDeviceProtocol) {
            // Only iCatch-based protocols set up the image loader with a ThumbnailLoader.
            ImageLoaderConfig.initialize(this, ThumbnailLoader(this))
        }
        // The presenter issues all of its device commands through this protocol instance.
        presenter!!.setIDeviceProtocol(mDeviceProtocol)
        // 初始化工作模式UI
        initSwitchWorkMode()
        // 初始化辅助参数
        initSettingParams()
        // 同步设备时间
        presenter!!.syncDeviceTime(this)
        // 获取电池电量
        presenter!!.checkBatteryLevel(this)
        // 获取当前的工作模式
        presenter!!.getCurrentWorkMode(this)
        // MediaPlayer.create returns a prepared player, so the later start() calls need no prepare
        // step.
        mRecordBeep = MediaPlayer.create(this, R.raw.record)
        mCaptureBeep = MediaPlayer.create(this, R.raw.capture)
        // Without filter support the left button becomes INVISIBLE rather than GONE, so the row
        // keeps its layout. The same rule is repeated wherever this button is restored.
        if (mDeviceProtocol.isHasFilter()) binding.ivDeviceSettingLeft.isVisible = true
        else binding.ivDeviceSettingLeft.isInvisible = true
    }

    override fun createPresenter() = DevicePreviewPresenter(this)

    // level is either one of two resource labels (charging or low battery) or a percentage number
    // as text. Worked cases: "85" shows "85%" with the high icon, "60" shows the middle icon, and
    // "50" shows the low icon because the test is strictly greater than 50.
    private fun setBatteryIcon(level: String) {
        if (level == getString(R.string.batterying)) {
            binding.tvDeviceBattery.text = level
            binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this, R.color.green_a5))
            binding.ivDeviceBattery.setImageResource(R.drawable.icon_charge)
        } else if (level == getString(R.string.low_battery)) {
            binding.tvDeviceBattery.text = level
            binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this, R.color.red_35))
            binding.ivDeviceBattery.setImageResource(R.drawable.icon_battery_warn)
        } else {
            // Any text that matches neither label is parsed as an integer percentage.
            if (Integer.parseInt(level) > 80) {
                binding.tvDeviceBattery.text = level + "%"
                binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.ivDeviceBattery.setImageResource(R.drawable.icon_battery_high)
            } else if (Integer.parseInt(level) > 50) {
                binding.tvDeviceBattery.text = level + "%"
                binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.ivDeviceBattery.setImageResource(R.drawable.icon_battery_mid)
            } else {
                binding.tvDeviceBattery.text = level + "%"
                binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.ivDeviceBattery.setImageResource(R.drawable.icon_battery_low)
            }
        }
    }

    // Every button shares onClick. The player listener restarts the stream when it ends or fails.
    private fun setListener() {
        binding.ivDeviceStartStop.setOnClickListener(this)
        binding.ivDeviceSettingLeft.setOnClickListener(this)
        binding.ivDeviceSettingRight.setOnClickListener(this)
        binding.ivDeviceSettingRightSelect.setOnClickListener(this)
        binding.ivDevicePreviewBack.setOnClickListener(this)
        binding.ivDevicePreviewMoreSetting.setOnClickListener(this)
        binding.ivDevicePlayback.setOnClickListener(this)
        binding.tvCountTimeClose.setOnClickListener(this)
        binding.svLivePlayer.setOnPlayerListener(object : AltavanLiveJzvdStd.OnPlayerListener {
            // Counts consecutive player errors, and onPlaying resets it to 0. Errors one to three
            // each restart the preview and raise it to 1, 2, 3. From the fourth error on, only the
            // reconnect toast is shown, and only for non-Amba protocols.
            private var retryCount = 0
            override fun onPlaying() {
                retryCount = 0
                // Once frames play, pending previewHandler work is dropped. That includes the
                // 7-second black-screen check posted in onResume.
                previewHandler.removeCallbacksAndMessages(null)
            }

            // Restarts the stream when it ends, but only when the current mode's config shows a
            // preview. With no config yet, nothing happens.
            override fun onAutoCompletion() {
                mDefaultWorkModeConfig?.apply {
                    if (showPreview) {
                        LogUtils.verbose("预览流自动结束")
                        presenter!!.startPreview(this@DevicePreviewActivity)
                    }
                }
            }

            override fun onError(what: Int, extra: Int) {
                if (retryCount >= 3) {
                    // For Amba devices the retries stop silently.
                    if (mDeviceProtocol !is AmbaProtocol) {
                        ToastUtils.showToast(this@DevicePreviewActivity, "请重新连接")
                    }
                } else {
                    presenter!!.startPreview(this@DevicePreviewActivity)
                    retryCount++
                }
            }
        })
    }

    // Returns the screen to its default state: closes every settings panel and clears the top-bar
    // selection. It runs before the screen goes to settings or playback. The left and right
    // buttons are restored only when the snap list was open, since opening that list is what hides
    // them.
    @SuppressLint("NotifyDataSetChanged")
    internal fun skipUpdateUI() {
        if (binding.rvDevicePreferences.isVisible) binding.rvDevicePreferences.isVisible = false
        if (binding.rvDeviceSnapCenter.isVisible) {
            binding.rvDeviceSnapCenter.isVisible = false
            binding.ivDeviceSettingRightSelect.isVisible = false
            binding.ivDeviceSettingRight.isVisible = true
            if (mDeviceProtocol.isHasFilter()) binding.ivDeviceSettingLeft.isVisible = true
            else {
                binding.ivDeviceSettingLeft.isInvisible = true
            }
        }
        if (binding.rvPreviewSettingParams.isVisible) binding.rvPreviewSettingParams.isVisible = false
        if (binding.rvDeviceSettingFilter.isVisible) binding.rvDeviceSettingFilter.isVisible = false
        mDeviceTopSettingAdapter?.items?.forEach { it.isSelect = false }
        mDeviceTopSettingAdapter?.notifyDataSetChanged()
    }

    // Reads the current SSID and tests the whole string against the model platform's pattern. On a
    // match, the SSID is recorded in DeviceNetworkMoniter.deviceNetwork. Otherwise the mismatch is
    // logged and the activity finishes.
    private fun setWifi() {
        val wifi = WifiUtils.getWifiSsid(this)
        // matches() needs the entire SSID to fit the pattern, not just a substring. The pattern
        // string is rebuilt into a Kotlin Regex first.
        if (DeviceUtils.getPlatformByModel(mDeviceModel).wifiRegex.pattern.toRegex().matches(wifi)) {
            wifi.let { DeviceNetworkMoniter.deviceNetwork = it }
        } else {
            LogUtils.error(TAG, wifi + " 不是该设备" + mDeviceModel + " 的wifi")
            finish()
        }
    }

    // True only while a countdown subscription exists and is not disposed. Null means no countdown
    // has started yet.
    private fun isCountDown(): Boolean = countDownDisposale?.isDisposed?.not() ?: false

    private fun isRecording(): Boolean = timerDisposable?.isDisposed?.not() ?: false

    // The start/stop button uses this to choose between stopping and starting. A countdown running
    // alone is enough to make a tap a stop.
    private fun isWorking(): Boolean = isCountDown() || isRecording()

    // Emits start, start+1, … (duration values in all), one per second, after initDelay seconds,
    // on the main thread. With loopPeriod 5, counts 0..9 show 5,4,3,2,1,5,4,3,2,1 and beep at
    // counts 4 and 9, where count % 5 equals 4. On completion, a delayed-mode normal photo shows
    // the shooting text and hides the countdown 300 ms later.
    private fun startCountDown(start: Int, duration: Int, loopPeriod: Int, initDelay: Int, showText: Boolean) {
        // Disposes any earlier countdown first, so two countdowns never tick together.
        stopCountDown()
        countDownDisposale = Observable.intervalRange(start.toLong(), duration.toLong(),
            initDelay.toLong(), 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).`as`(RxUtils.bindUntilDestroy(this))
            .subscribe({ count ->
                if (loopPeriod != 0) {
                    val second = count % loopPeriod
                    if (showText) {
                        binding.tvDeviceWorkCountDown.isVisible = true
                        binding.tvDeviceWorkCountDown.text = (loopPeriod - second).toString()
                        if (second == loopPeriod - 1L) {
                            startIntervalBeep()
                        }
                    }
                }
            }, { it.printStackTrace() }, {
                // Runs only after the whole range has been emitted, not when the subscription is
                // disposed early by stopCountDown.
                if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO &&
                    mDefaultWorkModeConfig is CountDownConfig &&
                    (mDefaultWorkModeConfig as CountDownConfig).isDelayMode) {
                    binding.tvDeviceWorkBursting.text = getString(R.string.string_94)
                    binding.tvDeviceWorkBursting.isVisible = true
                    handler.postDelayed({
                        if (!isFinishing) {
                            binding.tvDeviceWorkCountDown.isVisible = false
                        }
                    }, 300)
                }
            })
    }

    private fun stopCountDown() {
        countDownDisposale?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    // Plays the shutter sound once per countdown cycle.
    internal fun startIntervalBeep() {
        mCaptureBeep.start()
    }

    // Drives the recording-time label. onNext shows count+1 so the label starts at 1 after the
    // first tick. With loopPeriod 60, aLong 59 shows 60 and aLong 60 wraps to 0 and shows 1.
    // onComplete disposes the subscription, so isRecording() turns false. Errors are ignored.
    private fun startTimer(start: Long, dutation: Long, loopPeriod: Long, initDelayTime: Long) {
        timerDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        // The subscription is captured in onSubscribe, since this subscribe form returns nothing.
        // isRecording() depends on that field.
        Observable.intervalRange(start, dutation, initDelayTime, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).`as`(RxUtils.bindUntilDestroy(this))
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    stopTimer()
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(aLong: Long) {
                    val count = if (loopPeriod != 0L && aLong >= loopPeriod) {
                        aLong % loopPeriod
                    } else {
                        aLong
                    }.toInt()
                    binding.tvDeviceRecordTime.text = TimeUtils.formatTime(count + 1)
                }

                override fun onSubscribe(d: Disposable) {
                    timerDisposable = d
                    binding.tvDeviceRecordTime.isVisible = true
                    // Shows the starting value at once, before the first tick, which comes after
                    // initDelayTime seconds.
                    binding.tvDeviceRecordTime.text = TimeUtils.formatTime(start.toInt())
                }
            })
    }

    private fun stopTimer() {
        timerDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    // Hides the panels other than the one tied to the type code, so only one stays open. 301 keeps
    // the parameter grid, 302 keeps the filter grid and 303 keeps the preferences panel. Any other
    // code changes nothing.
    private fun updateUI(type: Int) {
        when (type) {
            301 -> {
                binding.rvDeviceSettingFilter.isVisible = false
                binding.rvDevicePreferences.isVisible = false
            }

            302 -> {
                binding.rvDevicePreferences.isVisible = false
                binding.rvPreviewSettingParams.isVisible = false
            }

            303 -> {
                binding.rvDeviceSettingFilter.isVisible = false
                binding.rvPreviewSettingParams.isVisible = false
            }
        }
    }

    // true hides the controls and closes the panels while a work mode runs. INVISIBLE keeps the
    // layout from shifting. false shows them again and hides the shooting text. The left button
    // respects filter support.
    private fun updateVideoUI(isWork: Boolean) {
        if (isWork) {
            binding.ivDevicePlayback.isInvisible = true
            binding.ivDeviceSettingLeft.isInvisible = true
            binding.ivDeviceSettingRight.isInvisible = true
            binding.spvWorkMode.isInvisible = true
            binding.rvDeviceTopSetting.isInvisible = true
            binding.ivDevicePreviewMoreSetting.isInvisible = true
            binding.rvDeviceSnapCenter.isVisible = false
            binding.rvDevicePreferences.isVisible = false
            binding.ivDeviceSettingRightSelect.isVisible = false
            updateClickBottomRvUI()
        } else {
            binding.ivDevicePlayback.isVisible = true
            if (mDeviceProtocol.isHasFilter()) binding.ivDeviceSettingLeft.isVisible = true
            else binding.ivDeviceSettingLeft.isInvisible = true
            binding.ivDeviceSettingRight.isVisible = true
            binding.spvWorkMode.isVisible = true
            binding.rvDeviceTopSetting.isVisible = true
            binding.ivDevicePreviewMoreSetting.isVisible = true
            binding.tvDeviceWorkBursting.isVisible = false
        }
    }

    // Maps the sensor angle to a requested orientation, with dead bands between the zones. 10 or
    // 355 gives portrait, 90 reverse landscape, 180 reverse portrait, 270 landscape. 45 or 220
    // leaves the orientation unchanged.
    private fun setOrientationListener() {
        mOrientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(rotation: Int) {
                // ORIENTATION_UNKNOWN is reported when the device is lying flat; the current
                // orientation is kept.
                if (rotation == ORIENTATION_UNKNOWN) {
                    return
                }
                // The else branch returns from onOrientationChanged before anything is assigned,
                // so an angle between the bands keeps the last orientation and does not flip it.
                requestedOrientation = when {
                    rotation !in 21..349 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    rotation in 70..110 -> {
                        //反向横屏
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }

                    rotation in 160..200 -> {
                        //反向竖屏
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    }

                    rotation in 250..290 -> {
                        //正向横屏
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    else -> {
                        return
                    }
                }
            }
        }
        // The listener is enabled only when the sensor can report orientation.
        if (mOrientationListener!!.canDetectOrientation()) {
            mOrientationListener!!.enable()
        } else {
            mOrientationListener!!.disable()
        }
    }

    /**
     * 获取预览方向
     */
    private fun getPreviewOrientation() {
        // Waits 500 ms, then asks the protocol for the stream rotation. Keychain2 answers
        // asynchronously on the IO scheduler, and SnapX answers synchronously. Other protocols
        // leave the rotation untouched.
        rotateHandler.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            if (mDeviceProtocol is Keychain2Protocol) {
                // Errors from the orientation request are only printed. The player keeps its
                // current rotation.
                val keychain2Protocol = mDeviceProtocol as Keychain2Protocol?
                keychain2Protocol!!.previewOrientation
                    .compose(RxUtils.ioMainTransformer())
                    .`as`(RxUtils.bindUntilDestroy(this))
                    .subscribe({ binding.svLivePlayer.setRotationPreview(it) }, { it.printStackTrace() })
            } else if (mDeviceProtocol is SnapxProtocol) {
                val snapxProtocol = mDeviceProtocol as SnapxProtocol?
                val previewOrientation = snapxProtocol!!.getPreviewOrientation()
                binding.svLivePlayer.setRotationPreview(previewOrientation)
            }
        }, 500)
    }

    // Loads mode names into the picker. A new selection shows loading and sends the mode at the
    // same index of getWorkModeList(). The result comes back in setWorkModeSuccess or
    // setWorkModeError.
    private fun initSwitchWorkMode() {
        mWorkModes = mDeviceProtocol.getWorkModeNames()
        binding.spvWorkMode.setData(mWorkModes)
        binding.spvWorkMode.setOnSelectedListener { _, position ->
            if (oldSelectWorkModePosition == position) {
                return@setOnSelectedListener
            }
            showLoading()
            presenter!!.setWorkMode(mDeviceProtocol.getWorkModeList()[position], this)
            LogUtils.error(TAG, mWorkModes[position])
            // Recorded before the device answers, so selecting the same position again is ignored
            // even when the earlier request fails.
            oldSelectWorkModePosition = position
        }
    }

    // Builds the parameter grid: 4 columns with vertical scrolling turned off. Tapping an
    // unselected option shows loading and sends setSetting with type 301. setSettingSuccess then
    // moves the highlight.
    private fun initSettingParams() {
        mDeviceSettingAdapter = BaseRecyclerViewAdapter(mSettingList, object :
            BaseRecyclerViewAdapter.ViewBinder<Params> {
            override fun getLayoutId(type: Int) = CommonR.layout.device_setting_params_item

            @SuppressLint("NotifyDataSetChanged")
            override fun onBindViewHolder(
                model: Params?, viewHolder: BaseViewHolder?,
                type: Int, position: Int
            ) {
                val txtName = viewHolder!!.getView<TextView>(CommonR.id.tv_device_setting_param_name)
                txtName.text = model!!.displayName
                // Selected options get a green background and dark text. Others get gray with
                // white text.
                if (model.isSelect) {
                    txtName.setTextColor(ContextCompat.getColor(this@DevicePreviewActivity, R.color.black_1))
                    txtName.background = ContextCompat.getDrawable(
                        this@DevicePreviewActivity,
                        R.drawable.shape_rect_round_green_a5
                    )
                } else {
                    txtName.setTextColor(ContextCompat.getColor(this@DevicePreviewActivity, R.color.white))
                    txtName.background = ContextCompat.getDrawable(
                        this@DevicePreviewActivity,
                        R.drawable.shape_rect_round_gray_33
                    )
                }
                viewHolder.itemView.setOnClickListener {
                    if (model.isSelect) {
                        return@setOnClickListener
                    }
                    showLoading()
                    presenter!!.setSetting(mCurrentWorkMode, mCurrentSettingId, model, this@DevicePreviewActivity, 301)
                }
            }
        })
        binding.rvPreviewSettingParams.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically() = false
        }
        binding.rvPreviewSettingParams.adapter = mDeviceSettingAdapter
    }

    // Starts the local counter that matches the device's work. It returns at once if one is
    // already running, so a repeated success does not restart it. Countdown and interval configs
    // use startCountDown, and timer-video uses startTimer. Otherwise video runs an open-ended
    // timer, and photo runs a hidden 2-second countdown.
    private fun startWorkModeSuccess() {
        if (isWorking()) {
            return
        }
        // Reads the config with !!, so getWorkModeConfig must have delivered one before a work
        // mode is started.
        val initDelayTime = mDefaultWorkModeConfig!!.initDelayTime
        when (mDefaultWorkModeConfig) {
            is CountDownConfig -> {
                val countDownConfig: CountDownConfig = mDefaultWorkModeConfig as CountDownConfig
                if (countDownConfig.isDelayMode) {
                    updateVideoUI(true)
                }
                if (countDownConfig.isBurst) {
                    // The shooting text and the disabled start/stop button in burst mode apply
                    // only to iCatch protocols.
                    if (mDeviceProtocol is AbstractICatchDeviceProtocol) {
                        updateVideoUI(true)
                        binding.tvDeviceWorkBursting.text = getString(R.string.string_95)
                        binding.tvDeviceWorkBursting.isVisible = true
                        binding.ivDeviceStartStop.isEnabled = false
                    }
                } else {
                    binding.tvDeviceWorkBursting.isVisible = false
                }
                val duration = countDownConfig.duration
                // Period equals duration, so a 10-second countdown shows 10 down to 1 once and
                // beeps at the last second.
                startCountDown(0, duration, duration, initDelayTime, countDownConfig.showText)
            }

            is IntervalConfig -> {
                val interval = (mDefaultWorkModeConfig as IntervalConfig).period
                startCountDown(
                    0, (mDefaultWorkModeConfig as IntervalConfig).duration, interval,
                    initDelayTime,
                    (mDefaultWorkModeConfig as IntervalConfig).showText
                )
            }

            is TimerVideoConfig -> {
                val duration = (mDefaultWorkModeConfig as TimerVideoConfig).duration
                startTimer(0, duration.toLong(), duration.toLong(), initDelayTime.toLong())
            }

            else -> {
                if (mCurrentWorkMode.isVideo) {
                    binding.tvDeviceRecordTime.isVisible = true
                    // Int.MAX_VALUE / 2 seconds is 1,073,741,823 ticks, about 34 years. The timer
                    // effectively runs until stopTimer disposes it.
                    val duration = Int.MAX_VALUE / 2L
                    startTimer(0, duration.toLong(), duration.toLong(), initDelayTime.toLong())
                } else {
                    LogUtils.verbose("${mCurrentWorkMode.displayName} 执行一个 看不见的2s 倒计时 防止连点")
                    // A tap within these 2 seconds sees isWorking() as true and goes to
                    // stopWorkMode, not to a second start.
                    val duration = 2
                    startCountDown(0, duration, duration, initDelayTime, false)
                }
            }
        }
        // Picker, settings, playback and right button stay disabled until stopWorkModeSuccess
        // enables them again 800 ms after stopping. The start/stop button is not touched here, so
        // the user can still stop.
        setWorkUIDisabled(true)
        LogUtils.info(TAG, "工作模式启动成功: ")
    }

    // No sound for time-lapse photo. Video plays the record sound. Photo plays the shutter sound
    // only with a countdown or timer-video config, so a plain photo does not sound twice: its
    // shutter already played at start.
    private fun stopWorkModeBeep() {
        if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO) {
            return
        }
        if (mCurrentWorkMode.isVideo) {
            // 停止拍摄的声音
            mRecordBeep.start()
        } else {
            if (mDefaultWorkModeConfig is CountDownConfig) {
                mCaptureBeep.start()
            } else if (mDefaultWorkModeConfig is TimerVideoConfig) {
                mCaptureBeep.start()
            }
        }
    }

    // Video plays the record sound as soon as start is tapped. Photo plays the shutter sound
    // unless the config is countdown, interval or timer-video. Of those three, only an Amba
    // countdown without on-screen text plays it at start. A null config counts as a plain photo.
    private fun startWorkModeBeep() {
        if (mCurrentWorkMode.isVideo) {
            // 开始拍摄的声音
            mRecordBeep.start()
        } else {
            if (mDefaultWorkModeConfig != null) {
                if (mDefaultWorkModeConfig is CountDownConfig ||
                    mDefaultWorkModeConfig is IntervalConfig ||
                    mDefaultWorkModeConfig is TimerVideoConfig
                ) {
                    if (mDeviceProtocol is AmbaProtocol) {
                        if (mDefaultWorkModeConfig is CountDownConfig) {
                            if (!(mDefaultWorkModeConfig as CountDownConfig).showText) {
                                mCaptureBeep.start()
                            }
                        }
                    }
                } else {
                    mCaptureBeep.start()
                }
            } else {
                mCaptureBeep.start()
            }
        }
    }

    // Restores the controls and hides the time and countdown labels at once. On Amba, stopping the
    // counters and playing the stop sound wait 800 ms, so isWorking() stays true during that gap.
    private fun stopWorkModeUpdateUI() {
        updateVideoUI(false)
        // AMBA 协议延迟800ms再停止提示音与计时
        if (mDeviceProtocol is AmbaProtocol) {
            updateHandler.postDelayed({
                if (isFinishing) return@postDelayed
                stopWorkModeBeep()
                binding.tvDeviceWorkCountDown.isVisible = false
                stopTimer()
                stopCountDown()
            }, 800)
        } else {
            stopWorkModeBeep()
            stopTimer()
            stopCountDown()
        }
        binding.tvDeviceRecordTime.isVisible = false
        binding.tvDeviceWorkCountDown.isVisible = false
    }

    // Passes the Boolean from checkNewVersion to the settings screen, after a 500 ms pause on
    // success. On an emitted error, or a synchronous exception while building the call, it opens
    // the same screen with false. In each case loading is hidden and panels are reset first.
    private fun toSettingActivity() {
        // The try only covers exceptions thrown while the call is being built. Errors emitted
        // later arrive in onErrorMsg.
        try {
            mDeviceProtocol.checkNewVersion()
                .compose(RxUtils.ioMainTransformer())
                .`as`(RxUtils.bindUntilDestroy(this))
                .subscribe(object : ApiObserver<Boolean>() {
                    override fun onNext(aBoolean: Boolean) {
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(RxUtils.bindUntilDestroy(this@DevicePreviewActivity))
                            .subscribe {
                                hideLoading()
                                skipUpdateUI()
                                DeviceSettingActivity.toDeviceSettingActivity(
                                    this@DevicePreviewActivity,
                                    mDeviceModel!!,
                                    mCurrentWorkMode.displayName,
                                    aBoolean
                                )
                            }
                    }

                    override fun onErrorMsg(errorCode: Int, msg: String) {
                        hideLoading()
                        // 还原默认UI
                        skipUpdateUI()
                        DeviceSettingActivity.toDeviceSettingActivity(
                            this@DevicePreviewActivity,
                            mDeviceModel!!,
                            mCurrentWorkMode.displayName,
                            false
                        )
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            hideLoading()
            // 还原默认UI
            skipUpdateUI()
            DeviceSettingActivity.toDeviceSettingActivity(
                this@DevicePreviewActivity,
                mDeviceModel!!,
                mCurrentWorkMode.displayName,
                false
            )
        }
    }

    // Handles device status codes from the event registration done in onResume. A disconnect
    // closes the screen. SD full, low speed or exception stop the running work mode. A missing
    // card only shows a toast.
    override fun onEventMsg(ev: Int) {
        when (ev) {
            DeviceEvent.DISCONNECT_DEVICE -> {
                ToastUtils.showToast(this, getString(R.string.device_disconnect))
                finish()
            }

            DeviceEvent.SDCARD_PASS -> {
                // Once the card check passes, preview restarts, and free space is read one second
                // later.
                presenter!!.startPreview(this)
                Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(RxUtils.bindUntilDestroy(this))
                    .subscribe {
                        presenter!!.getFreeSpaceInfo(mCurrentWorkMode, this)
                    }
            }

            DeviceEvent.SDCARD_FULL -> {
                ToastUtils.showToast(this, getString(R.string.sd_insufficient))
                presenter!!.stopWorkMode(mCurrentWorkMode, this)
            }

            DeviceEvent.SDCARD_LOW_SPEED -> {
                presenter!!.stopWorkMode(mCurrentWorkMode, this)
                ToastUtils.showToast(this, getString(R.string.low_sd))
            }

            DeviceEvent.SDCARD_NOT_EXIST -> {
                ToastUtils.showToast(this, getString(R.string.check_sd))
            }

            DeviceEvent.SDCARD_EXCEPTION -> {
                presenter!!.stopWorkMode(mCurrentWorkMode, this)
                ToastUtils.showToast(this, getString(R.string.sd_exception))
            }

            else -> {
            }
        }
    }

    /**
     * 更新预览界面转向
     */
    override fun onRotationPreviewChange(rotate: Int) {
        binding.svLivePlayer.setRotationPreview(rotate)
    }

    // Locks start/stop, picker, settings and playback while a preview is being requested.
    // onPreviewSuccess unlocks them after one second, and onPreviewError unlocks them immediately.
    override fun onPreviewAction() {
        binding.ivDeviceStartStop.isEnabled = false
        binding.spvWorkMode.setDisallowTouch(true)
        binding.ivDevicePreviewMoreSetting.isEnabled = false
        binding.ivDevicePlayback.isEnabled = false
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPreviewSuccess(liveUrl: String) {
        if (mDeviceProtocol is AbstractICatchDeviceProtocol) {
            // The empty URL is passed on purpose; the iCatch engine class is what this branch
            // changes.
            binding.svLivePlayer.setUp("", "", 0, JZMediaICatchPreview::class.java)
        } else {
            binding.svLivePlayer.setUp(liveUrl, "", 0, JZMediaIjkLive::class.java)
        }
        binding.svLivePlayer.startVideo()
        if (binding.rvPreviewSettingParams.isVisible) {
            binding.rvPreviewSettingParams.isVisible = false
            mDeviceTopSettingAdapter?.apply {
                items.forEach { it.isSelect = false }
                notifyDataSetChanged()
            }
        }
        if (binding.rvDeviceSettingFilter.isVisible) {
            binding.rvDeviceSettingFilter.isVisible = false
        }
        getPreviewOrientation()
        // 刷新工作模式设置
        if (isRefreshWorkSetting) {
            isRefreshWorkSetting = false
            presenter!!.getWorkModeSetting(mCurrentWorkMode, 301, this)
        }
        updateHandler.postDelayed({
            if (isFinishing) return@postDelayed
            binding.ivDeviceStartStop.isEnabled = true
            binding.spvWorkMode.setDisallowTouch(false)
            binding.ivDevicePreviewMoreSetting.isEnabled = true
            binding.ivDevicePlayback.isEnabled = true
        }, 1000)
        // Hides the loading label that a snap-list change shows while the new setting is applied.
        binding.tvSettingLoading.isVisible = false
    }

    override fun onPreviewStart() {
        binding.svLivePlayer.showLoading()
    }

    // Stores the confirmed mode, closes the open panels and swaps the start/stop icon between
    // video and photo. It then restarts preview and requests the 301 settings and the default
    // config, which come back in getSettings and getWorkModeConfig. onEventBackPreview also calls
    // it to rebuild the screen.
    override fun setWorkModeSuccess(isSuccess: Boolean, workMode: WorkMode) {
        hideLoading()
        mCurrentWorkMode = workMode
        if (binding.rvPreviewSettingParams.isVisible) {
            binding.rvPreviewSettingParams.isVisible = false
        }
        if (binding.rvDeviceSnapCenter.isVisible) {
            binding.rvDeviceSnapCenter.isVisible = false
            binding.rvDevicePreferences.isVisible = false
            binding.ivDeviceSettingRightSelect.isVisible = false
            binding.ivDeviceSettingRight.isVisible = true
            if (mDeviceProtocol.isHasFilter()) binding.ivDeviceSettingLeft.isVisible = true
            else
                binding.ivDeviceSettingLeft.isInvisible = true
        }
        if (mCurrentWorkMode.isVideo) {
            GlideUtils.loadImage(this@DevicePreviewActivity, binding.ivDeviceStartStop, R.drawable.icon_video_btn)
        } else {
            GlideUtils.loadImage(this@DevicePreviewActivity, binding.ivDeviceStartStop, R.drawable.icon_photo_btn)
        }
        presenter!!.startPreview(this)
        presenter!!.getWorkModeSetting(mCurrentWorkMode, 301, this)
        presenter!!.getWorkModeDefaultConfig(mCurrentWorkMode, this)
    }

    override fun setWorkModeError(string: String) {
        hideLoading()
    }

    // Releases the lock set by onPreviewAction without the one-second wait.
    override fun onPreviewError(msg: String) {
        binding.ivDeviceStartStop.isEnabled = true
        binding.spvWorkMode.setDisallowTouch(false)
        binding.ivDevicePreviewMoreSetting.isEnabled = true
        binding.ivDevicePlayback.isEnabled = true
        binding.tvSettingLoading.isVisible = false
    }

    override fun showProgressDialog() {
    }

    override fun hideProgressDialog() {

    }

    override fun onError(result: String) {
        hideLoading()
    }

    override fun getBatteryLevel(level: String) {
        setBatteryIcon(level)
    }

    // Removes disabled settings from the list itself through its iterator. The remaining list goes
    // to the top bar (301) or the right panel (303). If filtering leaves it empty, the current
    // panels are left as they were.
    override fun getSettings(list: ArrayList<Setting>, type: Int) {
        if (list.isNotEmpty()) {
            list.iterator().apply {
                while (hasNext()) {
                    if (!next().isEnabled) {
                        remove()
                    }
                }
            }
        }
        when (type) {
            301 -> {
                if (list.isNotEmpty()) {
                    initTopSetting(list)
                }
            }

            303 -> {
                if (list.isNotEmpty()) {
                    initRightSettingParams(list)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getSettingParams(list: List<Params>, setting: String, type: Int) {
        when (type) {
            301 -> {
                // 更新设备可选的params
                mSettingList.clear()
                mSettingList.addAll(list)
                mCurrentSettingId = setting
                // With exactly one option there is nothing to choose from, so it is shown as the
                // current value.
                if (list.size == 1) {
                    list[0].isSelect = true
                    mDeviceTopSettingAdapter!!.items.filter { it.key == setting }
                        .forEach { it.params = list[0] }
                }
                mDeviceSettingAdapter.notifyDataSetChanged()
                if (binding.rvPreviewSettingParams.isVisible) return
                binding.rvPreviewSettingParams.isVisible = true
            }

            302 -> initDeviceLeftSetting(list)
            303 -> initRightBtnEvent(list, setting)
        }
    }

    // Builds the snap-center list of one setting's options. Choosing a new item marks it, shows
    // the loading label and sends the value directly through the protocol rather than the
    // presenter. On success it copies the choice into the right-panel entry and restarts preview,
    // whose success hides the label.
    private fun initRightBtnEvent(params: List<Params>, setting: String) {
        isLoadFirst = true
        // If several options are flagged, the last one wins. If none is flagged, mCurrentPosition
        // keeps its previous value.
        params.forEach { if (it.isSelect) mCurrentPosition = params.indexOf(it) }
        val rightBtnAdapter = BaseRecyclerViewAdapter(
            params,
            object : BaseRecyclerViewAdapter.ViewBinder<Params> {
                override fun getLayoutId(type: Int) = CommonR.layout.device_right_setting_params_item

                override fun onBindViewHolder(
                    model: Params?, viewHolder: BaseViewHolder?,
                    type: Int, position: Int
                ) {
                    val txtName = viewHolder!!.getView<TextView>(CommonR.id.tv_device_right_setting_param_name)
                    val txtStatus = viewHolder.getView<TextView>(CommonR.id.tv_device_right_setting_param_value)
                    txtStatus.isVisible = false
                    txtName.text = model!!.displayName
                    if (model.isSelect) {
                        txtName.setTextColor(ContextCompat.getColor(this@DevicePreviewActivity, R.color.black_1))
                        txtName.background = ContextCompat.getDrawable(
                            this@DevicePreviewActivity,
                            R.drawable.shape_rect_round_gray_f5_radius_30
                        )
                    } else {
                        txtName.setTextColor(ContextCompat.getColor(this@DevicePreviewActivity, R.color.white))
                        txtName.background = ContextCompat.getDrawable(
                            this@DevicePreviewActivity,
                            R.drawable.shape_rect_round_black_f3
                        )
                    }
                }
            })

        val layoutManager = GalleryLayoutManager(0)
        // Removes the fling and scroll listeners left on this RecyclerView by an earlier attach
        // before attaching again.
        binding.rvDeviceSnapCenter.setOnFlingListener(null)
        binding.rvDeviceSnapCenter.clearOnScrollListeners()
        layoutManager.attach(binding.rvDeviceSnapCenter)
        layoutManager.setOnItemSelectedListener { recyclerView, item, v, position ->
            if (isLoadFirst) {
                isLoadFirst = false
                return@setOnItemSelectedListener
            }
            // Reselecting the current item sends nothing.
            if (mCurrentPosition == position) {
                return@setOnItemSelectedListener
            }
            params.forEach { it.isSelect = false }
            params[position].isSelect = true
            // Updates the stored index and redraws after the current selection callback has
            // finished, not inside it.
            recyclerView.post {
                mCurrentPosition = position
                rightBtnAdapter.notifyDataSetChanged()
            }
            binding.tvSettingLoading.isVisible = true
            mDeviceProtocol.setSetting(
                mCurrentWorkMode,
                setting, params[position].key
            )
                .compose(RxUtils.ioMainTransformer())
                .`as`(RxUtils.bindUntilDestroy(this))
                .subscribe(
                    object : ApiObserver<Boolean>() {
                        @SuppressLint("NotifyDataSetChanged")
                        override fun onNext(aBoolean: Boolean) {
                            // 更新右侧设置项显示的参数
                            mDeviceRightSettingAdapter?.items?.forEach {
                                if (it.key == setting) {
                                    it.params = params[position]
                                }
                            }
                            mDeviceRightSettingAdapter?.notifyDataSetChanged()
                            presenter!!.startPreview(this@DevicePreviewActivity)
                        }

                        // Only hides the loading dialog. The option highlight already moved to the
                        // new item.
                        override fun onErrorMsg(errorCode: Int, msg: String) {
                            this@DevicePreviewActivity.onError(msg)
                        }
                    })
        }
        binding.rvDeviceSnapCenter.adapter = rightBtnAdapter
        // Scrolls to the option that is currently set.
        binding.rvDeviceSnapCenter.smoothScrollToPosition(mCurrentPosition)

    }


    // Shows the delay chip only for normal photo with a countdown config in delay mode, e.g.
    // duration 3 shows "3s". Any other config hides it. With no config yet in normal photo, the
    // chip is left as is.
    private fun setCountTextView() {
        if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO) {
            val config = mDefaultWorkModeConfig
            if (config != null) {
                if (config is CountDownConfig) {
                    if (config.isDelayMode) {
                        binding.rlCountTime.isVisible = true
                        binding.tvCountTime.text = config.duration.toString() + "s"
                    } else binding.rlCountTime.isVisible = false
                } else binding.rlCountTime.isVisible = false
            }
        } else {
            if (binding.rlCountTime.isVisible) binding.rlCountTime.isVisible = false
        }
    }

    // Stores the config, then refreshes battery and free space. When the config turns preview off,
    // an overlay with the mode name replaces the stream. The delay chip is updated last because it
    // reads the new config.
    override fun getWorkModeConfig(workModeConfig: WorkModeConfig) {
        mDefaultWorkModeConfig = workModeConfig
        presenter!!.checkBatteryLevel(this)
        presenter!!.getFreeSpaceInfo(mCurrentWorkMode, this)
        if (!workModeConfig.showPreview) {
            binding.llNotShowPreview.visibility = View.VISIBLE
            binding.tvNotShowMode.text = mCurrentWorkMode.displayName
        } else {
            binding.llNotShowPreview.visibility = View.GONE
        }
        setCountTextView()
    }

    // One grid column per setting, so every icon fits in one row. oldClick lives in this call, so
    // each rebuild starts with no icon clicked. Grayed settings are drawn at half opacity and
    // disabled.
    private fun initTopSetting(list: ArrayList<Setting>) {
        var oldClick = -1
        mDeviceTopSettingAdapter = BaseRecyclerViewAdapter(list, object : BaseRecyclerViewAdapter.ViewBinder<Setting> {
            override fun getLayoutId(type: Int) = CommonR.layout.device_top_setting_item

            @SuppressLint("NotifyDataSetChanged")
            override fun onBindViewHolder(
                model: Setting?, viewHolder: BaseViewHolder?,
                type: Int, position: Int
            ) {
                viewHolder!!.getView<ImageView>(CommonR.id.iv_device_top_setting).run {
                    setImageResource(model!!.iconRes)
                    isSelected = model.isSelect
                    if (model.isWhetherToGray) {
                        alpha = 0.5f
                        isEnabled = false
                    } else {
                        alpha = 1.0f
                        isEnabled = true
                    }
                    // Tracing taps on icon 2: the first fetches its options. A second tap while
                    // the grid is open deselects and closes it. A third reopens it and fetches
                    // again. Tapping another icon moves the selection and fetches that one.
                    setOnClickListener {
                        // Closes the right panel and the filter grid first, so they never overlap
                        // the parameter grid.
                        updateClickTopRvUi()
                        if (oldClick == position) {
                            if (binding.rvPreviewSettingParams.isVisible) {
                                model.isSelect = false
                                binding.rvPreviewSettingParams.isVisible = false
                            } else {
                                model.isSelect = true
                                updateUI(301)
                                // Shown here at once, while getSettingParams only shows the grid
                                // when it is hidden.
                                binding.rvPreviewSettingParams.isVisible = true
                                presenter!!.getSettingParamsList(
                                    mCurrentWorkMode,
                                    model, this@DevicePreviewActivity, 301
                                )
                            }
                        } else {
                            list.forEach { it.isSelect = false }
                            model.isSelect = true
                            updateUI(301)
                            presenter!!.getSettingParamsList(
                                mCurrentWorkMode,
                                model, this@DevicePreviewActivity, 301
                            )
                        }
                        oldClick = position
                        // Redraws all icons so the selection highlight follows the model flags.
                        mDeviceTopSettingAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
        binding.rvDeviceTopSetting.layoutManager = GridLayoutManager(this, list.size)
        binding.rvDeviceTopSetting.adapter = mDeviceTopSettingAdapter
    }

    // Marks the first setting selected and fetches its options as type 303, which fill the snap
    // list. The adapter is created from the first list, and later lists are passed to refresh.
    // Each row shows the setting name and the display name of its current value.
    private fun initRightSettingParams(list: List<Setting>) {
        if (list.isNotEmpty()) {
            list[0].isSelect = true
            presenter!!.getSettingParamsList(
                mCurrentWorkMode,
                list[0], this@DevicePreviewActivity, 303
            )
        }
        if (mDeviceRightSettingAdapter == null) {
            mDeviceRightSettingAdapter = BaseRecyclerViewAdapter(
                list,
                object : BaseRecyclerViewAdapter.ViewBinder<Setting> {
                    override fun getLayoutId(type: Int) = CommonR.layout.device_right_setting_params_item

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onBindViewHolder(
                        model: Setting?, viewHolder: BaseViewHolder?,
                        type: Int, position: Int
                    ) {
                        val txtName = viewHolder!!.getView<TextView>(CommonR.id.tv_device_right_setting_param_name)
                        val txtStatus = viewHolder.getView<TextView>(CommonR.id.tv_device_right_setting_param_value)
                        txtName.text = model!!.displayName
                        if (model.params != null) {
                            if (model.params.displayName != null) txtStatus.text = model.params.displayName
                        }
                        // Grayed settings are disabled at half opacity, but they stay in the list.
                        if (model.isWhetherToGray) {
                            viewHolder.itemView.isEnabled = false
                            viewHolder.itemView.alpha = 0.5f
                        } else {
                            viewHolder.itemView.isEnabled = true
                            viewHolder.itemView.alpha = 1.0f
                        }
                        if (model.isSelect) {
                            txtName.setTextColor(ContextCompat.getColor(this@DevicePreviewActivity, R.color.black_1))
                            txtName.background = ContextCompat.getDrawable(
                                this@DevicePreviewActivity,
                                R.drawable.shape_rect_round_white_5
                            )
                        } else {
                            txtName.setTextColor(ContextCompat.getColor(this@DevicePreviewActivity, R.color.white))
                            txtName.background = ContextCompat.getDrawable(
                                this@DevicePreviewActivity,
                                R.drawable.shape_rect_round_gray_33
                            )
                        }
                        // Tapping an unselected row moves the highlight and loads that setting's
                        // options into the snap list.
                        viewHolder.itemView.setOnClickListener {
                            if (!model.isSelect) {
                                list.forEach { it.isSelect = false }
                                list[position].isSelect = true
                                mDeviceRightSettingAdapter!!.notifyDataSetChanged()
                                presenter!!.getSettingParamsList(mCurrentWorkMode,
                                    model, this@DevicePreviewActivity, 303)
                            }
                        }
                    }
                })
            binding.rvDevicePreferences.layoutManager = object : GridLayoutManager(this, 4) {
                override fun canScrollVertically() = false
            }
            binding.rvDevicePreferences.adapter = mDeviceRightSettingAdapter
        } else {
            mDeviceRightSettingAdapter!!.refresh(list)
        }
    }

    // Selection is worked out again on every bind by comparing each option's key with
    // mFilterSetting's current value. So once setSettingSuccess updates mFilterSetting.params, a
    // redraw moves the highlight. Every tap sends setSetting with type 302, and the grid is shown
    // on each call.
    private fun initDeviceLeftSetting(list: List<Params>) {
        if (mDeviceLeftSettingAdapter == null) {
            mDeviceLeftSettingAdapter = BaseRecyclerViewAdapter(list, object :
                BaseRecyclerViewAdapter.ViewBinder<Params> {
                override fun getLayoutId(type: Int) = CommonR.layout.device_right_setting_params_item

                @SuppressLint("NotifyDataSetChanged")
                override fun onBindViewHolder(
                    model: Params?, viewHolder: BaseViewHolder?,
                    type: Int, position: Int
                ) {
                    val txtName = viewHolder!!.getView<TextView>(CommonR.id.tv_device_right_setting_param_name)
                    val txtStatus = viewHolder.getView<TextView>(CommonR.id.tv_device_right_setting_param_value)
                    model!!.isSelect = model.key == mFilterSetting?.params?.key
                    txtStatus.isVisible = false
                    txtName.text = model.displayName
                    if (model.isSelect) {
                        txtName.setTextColor(ContextCompat.getColor(this@DevicePreviewActivity, R.color.black_1))
                        txtName.background = ContextCompat.getDrawable(
                            this@DevicePreviewActivity,
                            R.drawable.shape_rect_round_gray_f5_radius_30
                        )
                    } else {
                        txtName.setTextColor(ContextCompat.getColor(this@DevicePreviewActivity, R.color.white))
                        txtName.background = ContextCompat.getDrawable(
                            this@DevicePreviewActivity,
                            R.drawable.shape_rect_round_black_f3
                        )
                    }
                    viewHolder.itemView.setOnClickListener {
                        // Uses mFilterSetting's key, which the left button's handler sets before
                        // this grid is filled.
                        presenter!!.setSetting(mCurrentWorkMode, mFilterSetting!!.key, model, this@DevicePreviewActivity, 302)
                    }
                }
            })
            binding.rvDeviceSettingFilter.layoutManager = GridLayoutManager(this, 4)
            binding.rvDeviceSettingFilter.adapter = mDeviceLeftSettingAdapter
        } else {
            mDeviceLeftSettingAdapter!!.refresh(list)
        }
        binding.rvDeviceSettingFilter.isVisible = true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        v.isClickable = false
        v.postDelayed({
            if (!isFinishing) {
                v.isClickable = true
            }
        }, 500)
        when (v.id) {
            // Opens the right panel. The preferences show at once and the snap list 100 ms later.
            // The left and right buttons give way to the close button, 303 settings are requested,
            // and the other panels close.
            R.id.iv_device_setting_right -> {
                updateClickBottomRvUI()
                mCurrentPosition = -1
                binding.rvDevicePreferences.isVisible = true
                binding.rvDeviceSnapCenter.isInvisible = true
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isFinishing) return@postDelayed
                    binding.rvDeviceSnapCenter.isVisible = true
                }, 100)
                binding.ivDeviceSettingRight.isVisible = false
                binding.ivDeviceSettingLeft.isInvisible = true
                binding.ivDeviceSettingRightSelect.isVisible = true
                presenter!!.getWorkModeSetting(mCurrentWorkMode, 303, this@DevicePreviewActivity)
                updateUI(303)
            }
            // Closes the right panel and restores the left and right buttons.
            R.id.iv_device_setting_right_select -> {
                binding.rvDevicePreferences.isVisible = false
                binding.rvDeviceSnapCenter.isVisible = false
                binding.ivDeviceSettingRight.isVisible = true
                if (mDeviceProtocol.isHasFilter()) binding.ivDeviceSettingLeft.isVisible = true
                else binding.ivDeviceSettingLeft.isInvisible = true
                binding.ivDeviceSettingRightSelect.isVisible = false
            }

            // Toggles the filter grid. When opening, it reads the filter setting from the
            // protocol. If that setting is grayed, a failure toast is shown and no options are
            // loaded.
            R.id.iv_device_setting_left -> {
                updateClickBottomRvUI()
                if (binding.rvDeviceSettingFilter.isVisible) {
                    binding.rvDeviceSettingFilter.isVisible = false
                } else {
                    updateUI(302)
                    mDeviceProtocol.getFilterCommon(mCurrentWorkMode)
                        .compose(RxUtils.ioMainTransformer())
                        .`as`(RxUtils.bindUntilDestroy(this))
                        .subscribe {
                            this.mFilterSetting = it
                            if (it.isWhetherToGray) {
                                ToastUtils.showToast(this@DevicePreviewActivity, getString(R.string.operation_fail))
                                return@subscribe
                            }
                            presenter!!.getSettingParamsList(
                                mCurrentWorkMode,
                                it, this, 302
                            )
                        }
                }
            }

            // A tap while working asks for a stop. Otherwise touches are blocked, the start sound
            // plays before the device answers, and the start is requested.
            R.id.iv_device_start_stop -> {
                showLoading()
                if (isWorking()) {
                    presenter!!.stopWorkMode(mCurrentWorkMode, this@DevicePreviewActivity)
                } else {
                    mDisableAllClick = true
                    startWorkModeBeep()
                    presenter!!.startWorkMode(mCurrentWorkMode, this@DevicePreviewActivity)
                }
            }

            R.id.iv_device_preview_back -> finish()
            // Cancels pending preview callbacks and the presenter's preview subscription and
            // releases the players before the settings screen opens.
            R.id.iv_device_preview_more_setting -> {
                previewHandler.removeCallbacksAndMessages(null)
                presenter!!
                    .startPreviewDisposable?.let {
                        if (!it.isDisposed) {
                            it.dispose()
                        }
                    }
                Jzvd.releaseAllVideos()
                showLoading()
                toSettingActivity()
            }

            // Stops the stream the same way, then waits before opening playback: 1888 ms for the
            // SnapX model and 800 ms for the others.
            R.id.iv_device_playback -> {
                previewHandler.removeCallbacksAndMessages(null)
                presenter!!
                    .startPreviewDisposable?.let {
                        if (!it.isDisposed) {
                            it.dispose()
                        }
                    }
                isSnapxCloseStream = true
                Jzvd.releaseAllVideos()
                showLoading()
                if (mDeviceModel!!.equals("SnapX")) {
                    toPlayBakcDisposable = Observable.timer(1888, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(RxUtils.bindUntilDestroy(this))
                        .subscribe {
                            // Navigation happens only while the flag set by this tap is still
                            // true, and the flag is cleared.
                            if (isSnapxCloseStream) {
                                isSnapxCloseStream = false
                                hideLoading()
                                skipUpdateUI()
                                LogUtils.debug("进入回放")
                                DevicePlayBackActivity.toDevicePlayBackActivity(
                                    this@DevicePreviewActivity,
                                    mDeviceModel!!
                                )
                            }
                        }
                } else {
                    Observable.timer(800, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(RxUtils.bindUntilDestroy(this))
                        .subscribe {
                            hideLoading()
                            skipUpdateUI()
                            DevicePlayBackActivity.toDevicePlayBackActivity(
                                this@DevicePreviewActivity,
                                mDeviceModel!!
                            )
                        }
                }
            }
            R.id.tv_count_time_close -> {
                binding.rlCountTime.isVisible = false
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setSettingSuccess(isSuccess: Boolean, chooceParams: Params, settingid: String, settingType: Int) {
        hideLoading()
        // 获取默认工作配置
        presenter!!.getWorkModeDefaultConfig(mCurrentWorkMode, this@DevicePreviewActivity)
        if (isSuccess) {
            if (settingType == 301) {
                for (params in mSettingList) {
                    // Selection is decided by equality with the returned Params, so only options
                    // equal to it stay highlighted.
                    params.isSelect = params == chooceParams
                }
                mDeviceSettingAdapter.notifyDataSetChanged()
                isRefreshWorkSetting = true
            }
            if (settingType == 302) {
                mFilterSetting?.let {
                    if (settingid == it.key) {
                        it.params = chooceParams
                    }
                    mDeviceLeftSettingAdapter?.notifyDataSetChanged()
                }
            }
            presenter!!.startPreview(this@DevicePreviewActivity)
        } else {
            ToastUtils.showToast(this, getString(R.string.operation_fail))
        }
    }

    override fun setSettingError(string: String) {
        hideLoading()
    }

    // A null mode falls back to NORMAL_VIDEO. A mode whose display name is missing from the picker
    // list gives index -1.
    override fun getCurrentWorkMode(workMode: WorkMode?) {
        mCurrentWorkMode = workMode ?: WorkMode.NORMAL_VIDEO
        presenter!!.getWorkModeSetting(mCurrentWorkMode, 301, this)
        val indexOf = mWorkModes.indexOf(mCurrentWorkMode.displayName)
        // When the picker already sits on this index, the preview is started right here.
        if (binding.spvWorkMode.selectedPosition == indexOf) {
            presenter!!.startPreview(this)
        }
        binding.spvWorkMode.selectedPosition = indexOf
        if (mCurrentWorkMode.isVideo) {
            GlideUtils.loadImage(this@DevicePreviewActivity, binding.ivDeviceStartStop, R.drawable.icon_video_btn)
        } else {
            GlideUtils.loadImage(this@DevicePreviewActivity, binding.ivDeviceStartStop, R.drawable.icon_photo_btn)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateClickBottomRvUI() {
        if (binding.rvPreviewSettingParams.isVisible) {
            binding.rvPreviewSettingParams.isVisible = false
            mDeviceTopSettingAdapter?.apply {
                items.forEach { it.isSelect = false }
                notifyDataSetChanged()
            }
        }
    }

    // Closes the right panel and the filter grid before a top-bar icon is handled.
    private fun updateClickTopRvUi() {
        if (binding.rvDevicePreferences.isVisible) {
            binding.rvDevicePreferences.isVisible = false
            binding.rvDeviceSnapCenter.isVisible = false
            binding.ivDeviceSettingRightSelect.isVisible = false
            binding.ivDeviceSettingRight.isVisible = true
            if (mDeviceProtocol.isHasFilter()) binding.ivDeviceSettingLeft.isVisible = true
            else binding.ivDeviceSettingLeft.isInvisible = true
        }
        if (binding.rvDeviceSettingFilter.isVisible) binding.rvDeviceSettingFilter.isVisible = false
    }

    // Starts the free-space poll and unblocks touches whether or not the start worked. On success,
    // video and time-lapse photo hide the controls, then the local counter starts. Video hides the
    // memory indicator even after a failed start.
    override fun startWorkModeSuccess(isSuccess: Boolean) {
        hideLoading()
        checkSdCardInfo(mCurrentWorkMode)
        mDisableAllClick = false
        if (isSuccess) {
            if (!mCurrentWorkMode.isVideo) {
                if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO) {
                    updateVideoUI(true)
                }
            } else {
                updateVideoUI(true)
            }
            startWorkModeSuccess()
        }
        if (mCurrentWorkMode.isVideo) {
            memoryIsVisible(false)
        }
    }

    // Disposes the previous poll first. SnapX photo modes get no poll. Otherwise free space is
    // read every 30 seconds, and the first read comes 30 seconds after the start, because interval
    // waits one period first.
    private fun checkSdCardInfo(workMode: WorkMode) {
        checkSdCardInfoDisposable?.dispose()
        if (!workMode.isVideo) {
            if (mDeviceProtocol is SnapxProtocol) {
                return
            }
        }
        Observable.interval(30, TimeUnit.SECONDS)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(this))
            .subscribe {
                presenter!!.getFreeSpaceInfo(workMode, this)
            }.also {
                checkSdCardInfoDisposable = it
            }
    }

    // Unblocks touches so the user can try again after the error toast.
    override fun startWorkModeError(msg: String) {
        hideLoading()
        mDisableAllClick = false
        ToastUtils.showToast(this, msg)
    }

    // The start/stop button is left out, so a running mode can still be stopped.
    private fun setWorkUIDisabled(disable: Boolean) {
        binding.spvWorkMode.setDisallowTouch(disable)
        binding.ivDevicePreviewMoreSetting.isEnabled = !disable
        binding.ivDevicePlayback.isEnabled = !disable
        binding.ivDeviceSettingRight.isEnabled = !disable
    }

    // Stops the poll and enables start/stop at once. The other controls wait 800 ms, which covers
    // the Amba delay in stopWorkModeUpdateUI. The memory indicator returns and free space is read
    // again.
    override fun stopWorkModeSuccess() {
        checkSdCardInfoDisposable?.dispose()
        hideLoading()
        LogUtils.info(TAG, "工作模式停止成功: ")
        binding.ivDeviceStartStop.isEnabled = true
        handler.postDelayed({
            if (isFinishing) return@postDelayed
            setWorkUIDisabled(false)
        }, 800)
        stopWorkModeUpdateUI()
        memoryIsVisible(true)
        presenter!!.getFreeSpaceInfo(mCurrentWorkMode, this@DevicePreviewActivity)
    }

    private fun memoryIsVisible(visibile: Boolean) {
        binding.ivDeviceMemory.isVisible = visibile
        binding.tvDeviceMemory.isVisible = visibile
    }

    override fun getFreeSpaceInfo(freeSpace: String) {
        LogUtils.debug("获取剩下的内存===$freeSpace")
        binding.tvDeviceMemory.text = freeSpace
    }

    // Registers device events on every resume. The orientation listener starts 500 ms later,
    // except on Android 8.0 and only when auto-rotate is on. After 7 s, if nothing is playing, no
    // preview request is in progress and the window is visible, preview restarts.
    override fun onResume() {
        super.onResume()
        presenter!!.registerDeviceEvent(this)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            previewHandler.postDelayed({
                if (!isFinishing && MiscUtils2.isAutoRotateEnabled()) {
                    setOrientationListener()
                }
            }, 500)
        }
        // 预览未在播放时重新拉取预览
        previewHandler.postDelayed({
            if (!isFinishing && !binding.svLivePlayer.isPlaying()) {
                if (!presenter!!.isPreviewing && window.decorView.visibility == View.VISIBLE) {
                    LogUtils.error("===========>", "画面黑屏，重新拉画面")
                    presenter!!.startPreview(this)
                }
            }
        }, 7000)
    }

    override fun onPause() {
        super.onPause()
        // On Android 8.0 the requested orientation is left as is. Elsewhere the listener is
        // disabled and the screen goes back to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.warn("avoid calling setRequestedOrientation when Oreo.")
        } else {
            if (mOrientationListener != null) {
                mOrientationListener!!.disable()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    // Releases the players for iCatch devices, lets the protocol clean up, then frees both sounds.
    // Rx chains bound with bindUntilDestroy end with the activity.
    override fun onDestroy() {
        super.onDestroy()
        if (mDeviceProtocol is AbstractICatchDeviceProtocol) Jzvd.releaseAllVideos()
        mDeviceProtocol.onDestroy()
        mRecordBeep.release()
        mCaptureBeep.release()
    }

    // Returns true without dispatching, so every touch is swallowed while a start request is
    // pending.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (mDisableAllClick) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        event.apply {
            when (eventKey) {
                "device_error" -> {
                    if (!isFinishing) {
                        if (tipsDialog == null) {
                            tipsDialog = CenterTipsDialog.newBuilder()
                                .setTitle(getString(R.string.tips))
                                .setContent(getString(R.string.string_84) + getString(R.string.string_85))
                                .setCancelable(true)
                                .build(this@DevicePreviewActivity)
                            tipsDialog!!.show(supportFragmentManager, "ABC")
                        } else {
                            if (!tipsDialog!!.isDialogShowing) {
                                tipsDialog!!.show(supportFragmentManager, "ABC")
                            }
                        }
                    }
                }

                "restart_preview" -> {
                    LogUtils.debug("返回预览")
                    binding.svLivePlayer.showLoading()
                    binding.ivDevicePlayback.isEnabled = false
                    binding.ivDevicePreviewMoreSetting.isEnabled = false
                    playBackHandler.removeCallbacksAndMessages(null)
                    playBackHandler.postDelayed({ onEventBackPreview() }, toPlayBackDelayTime)
                }

                "disconnect_device" -> {
                    ToastUtils.showToast(this@DevicePreviewActivity, getString(R.string.device_disconnect))
                }
            }
        }
    }

    // If a mode is known, replays setWorkModeSuccess so preview, settings and config reload.
    // Otherwise it sets NORMAL_VIDEO on the device. Either way the next preview success reloads
    // the top settings.
    private fun onEventBackPreview() {
        if (!isFinishing) {
            if (this::mCurrentWorkMode.isInitialized) {
                setWorkModeSuccess(true, mCurrentWorkMode)
                LogUtils.print("返回预览的工作模式===" + mCurrentWorkMode.displayName)
            } else {
                mCurrentWorkMode = WorkMode.NORMAL_VIDEO
                presenter!!.setWorkMode(mCurrentWorkMode, this@DevicePreviewActivity)
            }
            isRefreshWorkSetting = true
        }
    }

}
