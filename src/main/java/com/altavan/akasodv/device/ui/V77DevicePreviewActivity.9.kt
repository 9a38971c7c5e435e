package com.altavan.akasodv.device.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol
import com.altavan.akasodv.device.view.V77DevicePreviewView
import java.lang.ref.WeakReference
import qc.b_2

class V77DevicePreviewActivity : BaseMvpActivity<V77DevicePreviewView, V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>(),
    V77DevicePreviewView, View.OnClickListener {
    companion object {
        fun toV77DevicePreviewActivity(ctx: Context, model: String) {
            val intent = Intent(ctx, V77DevicePreviewActivity::class.java)
            // The receiving activity reads the model under the "device_model" key.
            intent.putExtra("device_model", model)
            ctx.startActivity(intent)
        }
    }


    /**
     * Holds the activity weakly, so queued messages do not keep it alive; once it is collected,
     * messages are dropped.
     */
    class ReStreamHandler(activity: V77DevicePreviewActivity) : Handler(Looper.getMainLooper()) {
        private val reference: WeakReference<V77DevicePreviewActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = reference.get() ?: return
            activity.handleMsg(msg)
        }
    }

    private var checkSdCardInfoDisposable: b_2? = null
    override fun createPresenter(): V77DevicePreviewPresenter {
        return V77DevicePreviewPresenter(this)
    }

    private val TAG = V77DevicePreviewActivity::class.java.simpleName
    private var mTimelapsePhotoWorking = false


    private var mDisableAllClick = false
    private lateinit var mCurrentWorkMode: WorkMode


    private fun startWorkModeSuccess() {
        // Skips posting to the handler once the activity is no longer alive.
        if (!mActivityAlive) return
        if (mCurrentWorkMode.isVideo()) {
            mStreamHandler.sendEmptyMessage(V77StreamHandler.START_VIDEO_RECODER_SUCCESS)
        }
    }


    private fun startWorkModeBeep() {
        mStreamHandler.sendEmptyMessage(V77StreamHandler.START_WORK_MODE_BEEP_SUCCESS)
    }


    override fun startWorkModeSuccess(isWork: Boolean) {
        hideLoading()

        // Beep only when the shutter is not open and the mode is not video
        if (!AbstractIcatchV77Protocol.mIsOpenShutter) {
            if (!mCurrentWorkMode.isVideo()) {
                startWorkModeBeep()
            }
        }

        // 开始查询自由空间（更新剩余存量）
        checkSdCardInfo(mCurrentWorkMode)

        // Clicks are re-enabled whether or not the mode actually started working; the error path
        // does the same.
        mDisableAllClick = false
        if (isWork) {
            startWorkModeSuccess()
            updateVideoUI(true)
            if (mCurrentWorkMode.isVideo()) {
                binding.startStopIcon.setImageResource(R.drawable.icon_video_stop_btn)
            }
            // 延时拍照特殊处理
            if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO) {
                // Set only when the camera reports it is working; cleared when the mode stops.
                mTimelapsePhotoWorking = true
            }
        }
    }

    override fun startWorkModeError(msg: String) {
        hideLoading()
        mDisableAllClick = false
        ToastUtils.showToast(this, msg)
    }

    override fun stopWorkModeSuccess() {
        // Stops the periodic free-space query started on success before the one-off query below.
        checkSdCardInfoDisposable?.dispose()
        hideLoading()
        LogUtils.log(TAG,"工作模式停止成功: ")
        stopWorkModeUpdateUI()
        if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO) {
            mTimelapsePhotoWorking = false
        }
        presenter!!.getFreeSpaceInfo(mCurrentWorkMode, this)
    }


    private fun checkSdCardInfo(workMode: WorkMode = mCurrentWorkMode) {
        // Cancels any earlier free-space query first, so at most one is tracked at a time.
        checkSdCardInfoDisposable?.dispose()
        // If the presenter is null, the field stays null and nothing is tracked.
        checkSdCardInfoDisposable = presenter?.getFreeSpaceInfo(workMode!!, this)
    }
    }
