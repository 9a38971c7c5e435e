package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import cn.jzvd.Jzvd
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.view.V77DevicePreviewView
import java.util.concurrent.TimeUnit
import mc.s_2

class V77DevicePreviewActivity : BaseMvpActivity<V77DevicePreviewView, V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>(), V77DevicePreviewView, View.OnClickListener {

    companion object {
        /**
         * The "device_model" key must match the key read in initViews.
         */
        fun toV77DevicePreviewActivity(ctx: Context, model: String) {
            val intent = Intent(ctx, V77DevicePreviewActivity::class.java)
            intent.putExtra("device_model", model)
            ctx.startActivity(intent)
        }
    }

    private var mDeviceModel: String? = null
    //拍照/录像音效
    private lateinit var mRecordBeep: MediaPlayer
    private lateinit var mCaptureBeep: MediaPlayer

    /**
     * Read by the start/stop and settings clicks. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCurrentWorkMode: WorkMode

    /**
     * true sends "0" to setAutoOrManaul and requests setting 0x131. false sends "1" and requests
     * 0x132. It also picks the left icon when the panel closes.
     */
    private var isSelectAuto = true

    private lateinit var mDeviceProtocol: IDeviceProtocol
    private var mDeviceTopSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
    private var mDisableAllClick = false
    private var mOrientationListener: OrientationEventListener? = null

    override fun initViews() {
        StatusBarUtils.setTransparentStatusBar(window, Build.VERSION.SDK_INT, false)
        // Only the system-bar top inset is applied, as top padding. The other paddings are kept,
        // and the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootContainer) { view, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, systemInsets.top, view.paddingRight, view.paddingBottom)
            insets
        }
        //预览界面屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mDeviceModel = intent.getStringExtra("device_model")

        setWifi()

        setListener()

        // mDeviceModel must be read from the intent first, because the protocol is looked up by
        // model. The protocol is initialised before the presenter gets it and before any presenter
        // call below uses it.
        mDeviceProtocol = ProtocolManager.getInstance().getProtocol(mDeviceModel)

        mDeviceProtocol.init(this)
        presenter!!.setIDeviceProtocol(mDeviceProtocol)
        initSwitchWorkMode()
        initSettingParams()

        presenter!!.syncDeviceTime(this)
        presenter!!.checkBatteryLevel(this)
        presenter!!.getCurrentWorkMode(this)

        presenter!!.registerDeviceEvent(this)
        // The beep players are created last in initViews. Using them before this line throws,
        // because they are lateinit.
        mRecordBeep = MediaPlayer.create(this, R.raw.record)
        mCaptureBeep = MediaPlayer.create(this, R.raw.capture)
        registerWifiLevel()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        // Disable the tapped view for 500 ms so a double tap cannot send the same device command
        // twice. The delayed post turns clicks back on for that view only.
        v.isClickable = false
        v.postDelayed({ v.isClickable = true }, 500L)
        when (v.id) {
            R.id.iv_device_preview_back -> {
                finish()
            }
            R.id.iv_device_preview_more_setting -> {
                // Stop any video playback before leaving for the settings screen.
                Jzvd.releaseAllVideos()
                showLoading()
                toSettingActivity()
            }
            // 预览录像拍照
            R.id.iv_device_start_stop -> {
                showLoading()
                if (isWorking()) {
                    presenter!!.stopWorkMode(mCurrentWorkMode, this)
                } else {
                    // The flag is raised before the start request is sent, so it is already set
                    // when the presenter answers.
                    mDisableAllClick = true
                    if (mCurrentWorkMode.isVideo()) {
                        //录像
                        startWorkModeBeep()
                    }
                    presenter!!.startWorkMode(mCurrentWorkMode, this)
                }
            }
            R.id.iv_device_setting_left/*设置参数模式 */ -> {
                binding.settingAutoLayout.isVisible = true
                binding.ivDeviceSettingLeft.isVisible = false
                binding.settingRightIcon.isVisible = false
                binding.settingRightSelectIcon.isVisible = true

                showLoading()
                // Close the top setting list and clear its selection before another settings panel
                // opens, so only one panel is shown.
                if (binding.rvPreviewSettingParams.isVisible) {
                    mDeviceTopSettingAdapter?.items?.forEach { it.isSelect = false }
                    mDeviceTopSettingAdapter?.notifyDataSetChanged()
                    binding.rvPreviewSettingParams.isVisible = false
                }

                // Dropping the adapters removes the previous list contents before the new settings
                // are requested.
                binding.preferencesList.adapter = null
                binding.preferencesList.isVisible = true

                binding.snapCenterList.adapter = null
                binding.snapCenterList.isVisible = true

                if (isSelectAuto) {
                    binding.settingManualText.background = null
                    binding.settingAutoText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
                    binding.settingManualText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.black))
                    binding.settingAutoText.background = ContextCompat.getDrawable(
                        this@V77DevicePreviewActivity,
                        R.drawable.shape_rect_round_green_ff_4
                    )
                    //代表的属性的模式
                    presenter!!.getWorkModeSetting(mCurrentWorkMode, 0x131, this@V77DevicePreviewActivity)
                } else {
                    binding.settingAutoText.background = null
                    binding.settingAutoText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.black))
                    binding.settingManualText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
                    binding.settingManualText.background = ContextCompat.getDrawable(
                        this@V77DevicePreviewActivity,
                        R.drawable.shape_rect_round_green_ff_4
                    )
                    presenter!!.getWorkModeSetting(mCurrentWorkMode, 0x132, this@V77DevicePreviewActivity)
                }
            }
            R.id.iv_device_setting_right/*点击参数设置 */ -> {
                showLoading()
                if (binding.rvPreviewSettingParams.isVisible) {
                    mDeviceTopSettingAdapter?.items?.forEach { it.isSelect = false }
                    mDeviceTopSettingAdapter?.notifyDataSetChanged()
                    binding.rvPreviewSettingParams.isVisible = false
                }
                presenter!!.getWorkModeSetting(mCurrentWorkMode, 0x12F, this@V77DevicePreviewActivity)
            }
            R.id.iv_device_setting_right_select/*点击返回，关闭参数设置 */ -> {
                // Restore the left icon that matches the current auto/manual choice before the
                // panel is hidden.
                if (isSelectAuto) {
                    GlideUtils.loadImage(this, binding.ivDeviceSettingLeft, R.drawable.icon_left_auto)
                } else {
                    GlideUtils.loadImage(this, binding.ivDeviceSettingLeft, R.drawable.icon_left_m)
                }
                binding.preferencesList.isVisible = false
                binding.snapCenterList.isVisible = false
                binding.settingFilterList.isVisible = false
                binding.settingAutoLayout.isVisible = false
                binding.settingRightSelectIcon.isVisible = false
                binding.settingRightIcon.isVisible = true
                binding.ivDeviceSettingLeft.isVisible = true
                binding.settingTipsLayout.isVisible = false
            }
            R.id.tv_setting_auto/*参数右边的 自动 按钮*/ -> {
                showLoading()
                if (binding.rvPreviewSettingParams.isVisible) {
                    mDeviceTopSettingAdapter?.items?.forEach { it.isSelect = false }
                    mDeviceTopSettingAdapter?.notifyDataSetChanged()
                    binding.rvPreviewSettingParams.isVisible = false
                }

                isSelectAuto = true
                binding.settingManualText.background = null
                binding.settingAutoText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
                binding.settingManualText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.black))
                binding.settingAutoText.background = ContextCompat.getDrawable(this@V77DevicePreviewActivity, R.drawable.shape_rect_round_green_ff_4)
                binding.preferencesList.isVisible = true
                binding.snapCenterList.adapter = null
                binding.snapCenterList.isVisible = true
                binding.settingFilterList.adapter = null
                binding.settingFilterList.isVisible = true
                presenter!!.setAutoOrManaul(mCurrentWorkMode, "0", this)
            }
            R.id.tv_setting_manual /*参数右边的 m 按钮*/ -> {
                showLoading()
                isSelectAuto = false
                binding.settingAutoText.background = null
                binding.settingAutoText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.black))
                binding.settingManualText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
                binding.settingManualText.background = ContextCompat.getDrawable(this@V77DevicePreviewActivity, R.drawable.shape_rect_round_green_ff_4)
                binding.preferencesList.isVisible = true
                binding.snapCenterList.adapter = null
                binding.snapCenterList.isVisible = true
                binding.settingFilterList.adapter = null
                binding.settingFilterList.isVisible = true
                presenter!!.setAutoOrManaul(mCurrentWorkMode, "1", this)
            }

            R.id.iv_device_playback /*点击相册 */ -> {
                Jzvd.releaseAllVideos()
                showLoading()
                // The timer result is delivered through observeOn before hideLoading and the view
                // calls run. Binding to destroy drops the callback if the activity is already
                // gone.
                s_2.timer(300, TimeUnit.MICROSECONDS).observeOn(pc.a_2.a())
                    .`as`(RxUtils.bindUntilDestroy(this))
                    .subscribe {
                        hideLoading()
                        skipUpdateUI()
                        // This throws if the activity was started without the "device_model"
                        // extra.
                        DevicePlayBackV77Activity.toDevicePlayBackV77Activity(this, mDeviceModel!!)
                    }
            }
            R.id.tv_device_zoom -> {
                binding.zoomText.isVisible = false
                binding.zoomButtons.root.isVisible = true
                zoomViewCountDown()
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Release any playing video and the protocol before the activity goes away.
        Jzvd.releaseAllVideos()
        mDeviceProtocol.onDestroy()
        mOrientationListener?.disable()
        // unregisterReceiver throws IllegalArgumentException if this receiver is not currently
        // registered.
        unregisterReceiver(getBroadcastReceiver())
    }

    /**
     * Hides the loading shown by the click handlers so it does not stay on screen after a failed
     * request.
     */
    override fun onError(result: String) {
        hideLoading()
    }
}
