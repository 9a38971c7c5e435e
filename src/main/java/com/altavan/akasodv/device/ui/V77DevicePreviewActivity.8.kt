package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener
import android.view.View

import be.m_2

import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.player.JZMediaV77IjkLive
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.view.V77DevicePreviewView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import mc.s_2

import pc.a_2

import org.greenrobot.eventbus.ThreadMode

class V77DevicePreviewActivity : BaseMvpActivity<V77DevicePreviewView, V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>(),
    V77DevicePreviewView, View.OnClickListener {

    private var tipsDialog: CenterTipsDialog? = null
    private var isRefreshWorkSetting: Boolean = false

    private lateinit var mCurrentWorkMode: WorkMode
    private lateinit var mDeviceSettingAdapter: BaseRecyclerViewAdapter<Params>
    private var mDeviceTopSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
    private var mDefaultWorkModeConfig: WorkModeConfig? = null

    private var mOrientationListener: OrientationEventListener? = null
    private var mWifiLevle: Int
    private var mSettingList: ArrayList<Params>
    private var previewHandler: Handler
    private var mUpdateHandler: Handler
    private val mHandler: ReStreamHandler
    private val MSG_RE_STEAM: Int

    @m_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        when (event.eventKey) {
            "disconnect_device" -> ToastUtils.show(this, getString(R.string.device_disconnect))
            "stop_system_resource" -> presenter!!.registerDeviceEvent(this)
            "device_error" -> {
                // One dialog is built and reused. It is shown again only when hidden, so repeated
                // errors never stack copies under the same tag.
                if (tipsDialog == null) {
                    tipsDialog = CenterTipsDialog.newBuilder().setTitle(getString(R.string.tips)).setContent("${getString(R.string.string_84)}${getString(R.string.string_85)}").setCancelable(true).build(this)
                    tipsDialog!!.show(supportFragmentManager, "ABC")
                } else if (!tipsDialog!!.isDialogShowing) tipsDialog!!.show(supportFragmentManager, "ABC")
            }
            "restart_preview" -> {
                binding.liveVideo.showLoading()
                // Playback and settings stay disabled while the preview restarts 200 ms later.
                binding.playbackIcon.isEnabled = false
                binding.previewMoreSettingIcon.isEnabled = false
                Handler(Looper.getMainLooper()).postDelayed({ presenter!!.startPreview(this@V77DevicePreviewActivity) }, 200)
            }
            "vcache_repreview" -> presenter!!.startPreview(this@V77DevicePreviewActivity)
        }
    }

    override fun onEventMsg(ev: Int) {
        when (ev) {
            // The device is gone, so the preview screen closes.
            2013 -> {
                ToastUtils.show(this, getString(R.string.device_disconnect))
                finish()
            }
            /** 未检测到SD卡 */
            2011 -> ToastUtils.show(this, getString(R.string.check_sd))
            /** SD卡容量不足 */
            2012 -> {
                ToastUtils.show(this, getString(R.string.sd_insufficient))
                // Only updates the UI as stopped. Unlike 2014 and 2017, no stop command is sent to
                // the device.
                stopWorkModeSuccess()
            }
            /** SD不足, 停止录像 */
            2014 -> {
                // The device is told to stop recording before the user sees why.
                presenter!!.stopWorkMode(mCurrentWorkMode, this)
                ToastUtils.show(this, getString(R.string.low_sd))
            }
            /** SD异常 */
            2017 -> {
                presenter!!.stopWorkMode(mCurrentWorkMode, this)
                ToastUtils.show(this, getString(R.string.sd_exception))
            }
            4006 -> {
                // The working state: the shot counter shows, the loading indicator hides, and the
                // interval beep starts.
                binding.shotsNumsTips.root.visibility = View.VISIBLE
                workingLoadingVisible(false)
                updateVideoUI(true)
                startWorkModeSuccess()
                startIntervalBeep()
            }
            4005 -> {
                workingLoadingVisible(true)
                binding.shotsNumsTips.root.visibility = View.GONE
            }
            4007 -> {
                stopTimer()
                // Needs the default config already loaded. Unlike the optimal-photo start after a
                // preview, there is no fallback to zero here.
                startTimer(0, 1073741823, 1073741823, mDefaultWorkModeConfig!!.initDelayTime.toLong())
            }
            2015 -> {
                presenter!!.startPreview(this)
                // Query the free space again one second after the preview restarts
                s_2.timer(1, TimeUnit.SECONDS).observeOn(a_2.a()).`as`(RxUtils.bindUntilDestroy(this)).subscribe {
                    presenter!!.getFreeSpaceInfo(mCurrentWorkMode, this)
                }
            }
        }
    }

    override fun showProgressDialog() {}

    override fun setWorkModeSuccess(isSuccess: Boolean, workMode: WorkMode) {
        // A late result after finish() must not touch the views or restart the preview.
        if (isFinishing) return
        hideLoading()
        mCurrentWorkMode = workMode
        if (binding.rvPreviewSettingParams.visibility == View.VISIBLE) {
            binding.rvPreviewSettingParams.visibility = View.GONE
        }
        if (binding.rvDeviceSnapCenter.visibility == View.VISIBLE) {
            binding.rvDeviceSnapCenter.visibility = View.GONE
        }
        if (binding.rvDevicePreferences.visibility == View.VISIBLE) {
            binding.rvDevicePreferences.visibility = View.GONE
        }
        binding.settingAutoLayout.visibility = View.GONE
        binding.settingTipsLayout.visibility = View.GONE

        // The side icons return only when the right selector was the panel showing.
        if (binding.ivDeviceSettingRightSelect.visibility == View.VISIBLE) {
            binding.ivDeviceSettingRightSelect.visibility = View.GONE
            binding.settingRightIcon.visibility = View.VISIBLE
            binding.settingLeftIcon.visibility = View.VISIBLE
        }
        if (mCurrentWorkMode.isVideo()) {
            GlideUtils.loadImage(this, binding.ivDeviceStartStop, R.drawable.icon_video_btn)
        } else {
            GlideUtils.loadImage(this, binding.ivDeviceStartStop, R.drawable.icon_photo_btn)
        }
        presenter!!.startPreview(this)
        presenter!!.getWorkModeSetting(mCurrentWorkMode, 301, this)
        presenter!!.getWorkModeDefaultConfig(mCurrentWorkMode, this, false)
        ToastUtils.show(this, getString(R.string.operation_success))
    }

    override fun setWorkModeError(string: String) {
        hideLoading()
        ToastUtils.show(this, getString(R.string.operation_fail))
    }

    override fun refreshTopRv(workMode: WorkMode, isRefresh: Boolean) {
        presenter?.getWorkModeSetting(workMode, 301, this)
    }

    override fun onPreviewStart() {
        binding.liveVideo.showLoading()
    }

    override fun onPreviewAction() {
        setEnabledChange(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPreviewSuccess(liveUrl: String) {
        LogUtils.info("拉流地址: $liveUrl")
        binding.liveVideo.setUp(liveUrl, "", 0, JZMediaV77IjkLive::class.java)
        binding.liveVideo.startVideo()
        if (binding.rvPreviewSettingParams.visibility == View.VISIBLE) {
            binding.rvPreviewSettingParams.visibility = View.GONE
            if (mDeviceTopSettingAdapter != null) {
                // Closing the top settings panel also clears its selection, so it reopens with
                // nothing highlighted.
                mDeviceTopSettingAdapter!!.data.forEach {
                    it.isSelect = false
                }
                mDeviceTopSettingAdapter?.notifyDataSetChanged()
            }
        }
        if (binding.rvDeviceSettingFilter.visibility == View.VISIBLE) {
            binding.rvDeviceSettingFilter.visibility = View.GONE
        }
        binding.settingAutoLayout.visibility = View.GONE
        binding.settingTipsLayout.visibility = View.GONE

        // Set by a successful type-301 setting change. The setting list is refetched once, after
        // the preview restarts.
        if (isRefreshWorkSetting) {
            isRefreshWorkSetting = false
            presenter!!.getWorkModeSetting(mCurrentWorkMode, 301, this)
        }
        // Clears earlier delayed updates so repeated preview successes don't stack duplicate UI
        // refreshes or start the timer twice.
        mUpdateHandler.removeCallbacksAndMessages(null)
        //录像状态更新
        mUpdateHandler.postDelayed({ updateVideoUI(false) }, 3000)
        getAutoOrManual(mCurrentWorkMode)
        //切换到间隔拍照和定时录像
        mUpdateHandler.postDelayed({
            when (mCurrentWorkMode) {
                WorkMode.TIMELAPSE_VIDEO -> startTimer(0, 1073741823, 1073741823, 0)
                WorkMode.OPTIMAL_PHOTO -> startTimer(0, 1073741823, 1073741823, mDefaultWorkModeConfig?.initDelayTime?.toLong() ?: 0)
                else -> {}
            }
        }, 500)
        // Drops any re-stream request still queued once a stream is playing.
        mHandler.removeMessages(MSG_RE_STEAM)
    }

    override fun onPreviewError(msg: String) {
        setEnabledChange(true)
    }

    override fun onPause() {
        super.onPause()
        // Only API 26 itself skips this branch. There the orientation listener stays enabled and
        // no portrait lock is requested, and onResume skips re-enabling it to match.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.warn("avoid calling setRequestedOrientation when Oreo.")
        } else {
            // The portrait lock is requested only when a listener exists, so it always happens
            // together with disabling it.
            mOrientationListener?.let {
                it.disable()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        mHandler.removeCallbacksAndMessages(null)
        previewHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            previewHandler.postDelayed({ mOrientationListener?.enable() }, 500)
        }
        // A re-stream request is queued three seconds after every resume. onPause clears both
        // handlers, so it never fires after the activity leaves the foreground.
        previewHandler.postDelayed({ mHandler.sendEmptyMessage(MSG_RE_STEAM) }, 3000)
    }

    override fun onRotationPreviewChange(rotate: Int) {
        binding.liveVideo.setRotationPreview(rotate)
    }

    override fun recTimeEvent(recRealTime: String, recFileTime: String) {
        // Normal video shows only the real time, while other modes also show the file time.
        if (mCurrentWorkMode == WorkMode.NORMAL_VIDEO) {
            binding.looperTimeTips.tvRealTime.text = recRealTime
        } else {
            binding.slowMotionTimelapseTimeTips.tvRealTime.text = recRealTime
            binding.slowMotionTimelapseTimeTips.tvFileTime.text = recFileTime
        }
    }

    override fun shotsNumEvent(shotsNum: Int) {
        // Counts below one are ignored, and the last shown number stays.
        if (shotsNum < 1) return
        binding.shotsNumsTips.tvShotsNum.text = shotsNum.toString()
    }

    fun setMWifiLevle(mWifiLevle: Int) {
        this.mWifiLevle = mWifiLevle
    }

    override fun setSettingError(string: String) {
        hideLoading()
        ToastUtils.show(this, getString(R.string.operation_fail))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setSettingSuccess(isSuccess: Boolean, chooceParams: Params, settingid: String, settingType: Int) {
        hideLoading()
        // The default config is refetched whether or not the setting succeeded.
        presenter!!.getWorkModeDefaultConfig(mCurrentWorkMode, this, false)
        if (isSuccess) {
            if (settingType == 301) {
                mSettingList.forEach {
                    // Leaves exactly the chosen entry selected, matched by equality.
                    it.isSelect = it == chooceParams
                }
                mDeviceSettingAdapter.notifyDataSetChanged()
                isRefreshWorkSetting = true
            }
            if (settingType == 303) {
                // Compares localized display names, so these two choices only match while the
                // strings match the device's values.
                if (chooceParams.displayName == getString(R.string.device_off) || chooceParams.displayName == getString(R.string.unlimited)) {
                    binding.selectTipsLayout.visibility = View.GONE
                } else {
                    binding.selectTipsLayout.visibility = View.VISIBLE
                    binding.selectTipsText.text = chooceParams.displayName
                    setRightSettingUiTips(settingid, true)
                }
            }
            presenter!!.startPreview(this)
        } else {
            ToastUtils.show(this, getString(R.string.operation_fail))
        }
    }
}
