package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.TimeUtils
import com.altavan.akasodv.device.model.CountDownConfig
import com.altavan.akasodv.device.model.IntervalConfig
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.TimerVideoConfig
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol
import com.altavan.akasodv.device.view.V77DevicePreviewView
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import mc.s_2
import mc.z_2
import qc.b_2

/**
 * 设备预览界面
 */
class V77DevicePreviewActivity : BaseMvpActivity<V77DevicePreviewView, V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>(),
    V77DevicePreviewView, View.OnClickListener {

    companion object {

        /**
         * Starts the activity with no extra flags or data, so the screen relies on state held
         * elsewhere.
         */
        fun launch(context: Context) {
            val intent = Intent(context, V77DevicePreviewActivity::class.java)
            context.startActivity(intent)
        }

    }

    lateinit var mCurrentWorkMode: WorkMode
    private lateinit var mCaptureBeep: MediaPlayer
    private lateinit var mRecordBeep: MediaPlayer
    private var mUpdateHandler: Handler = Handler(Looper.getMainLooper())

    private var countDownDisposale: b_2? = null
    private var timerDisposable: b_2? = null
    private var mZoomViewCountDownDisposable: b_2? = null
    private var mDeviceTopSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
    private var mDefaultWorkModeConfig: WorkModeConfig? = null

    override fun getViewBinding(): V77ActivityDevicePreviewBinding {
        return V77ActivityDevicePreviewBinding.inflate(layoutInflater)
    }

    private fun onZoomDownClick(activity: com.altavan.akasodv.device.ui.V77DevicePreviewActivity, view: View) {
        // zoomText must hold an integer with an optional "x" suffix, for example "12x" gives 12.
        // Any other text makes toInt() throw NumberFormatException.
        var currentZoom = binding.zoomText.text.toString().replace("x", "").toInt()
        if (currentZoom <= 0) return
        currentZoom -= 1
        // blockingSubscribe waits for the device to accept the zoom, so the label only changes
        // once setZoom has emitted.
        presenter!!.setZoom(mCurrentWorkMode, currentZoom.toString()).subscribeOn(
            ld.a_2.b()
        ).blockingSubscribe {
            binding.zoomText.text = "${currentZoom}x"
        }
    }

    private fun onZoomUpLongClick(activity: com.altavan.akasodv.device.ui.V77DevicePreviewActivity, view: View): Boolean {
        val currentZoom = Ref.IntRef()
        currentZoom.element = binding.zoomText.text.toString().replace("x", "").toInt()

        // Cancels any running zoom-view countdown before stepping, so it cannot act while the
        // button is held.
        if (mZoomViewCountDownDisposable != null && !mZoomViewCountDownDisposable!!.isDisposed) mZoomViewCountDownDisposable!!.dispose()
        // Steps of 5 repeat only while the button stays pressed and the zoom view is visible. Each
        // step waits for setZoom before the next.
        while (view.isPressed && binding.zoomView.root.visibility == VISIBLE) {
            if (currentZoom.element >= 60) break

            currentZoom.element += 5
            // Clamps the top step to 60, for example 57 + 5 gives 62, which becomes 60.
            if (currentZoom.element > 60) currentZoom.element = 60
            presenter!!.setZoom(mCurrentWorkMode, currentZoom.element.toString()).subscribeOn(
                ld.a_2.b()
            ).blockingSubscribe {
                binding.zoomText.text = "${currentZoom.element}x"
            }
        }

        return true
    }

    private fun onZoomDownLongClick(activity: com.altavan.akasodv.device.ui.V77DevicePreviewActivity, view: View): Boolean {
        val currentZoom = Ref.IntRef()
        currentZoom.element = binding.zoomText.text.toString().replace("x", "").toInt()
        if (mZoomViewCountDownDisposable != null && !mZoomViewCountDownDisposable!!.isDisposed) mZoomViewCountDownDisposable!!.dispose()
        while (view.isPressed && binding.zoomView.root.visibility == VISIBLE) {
            if (currentZoom.element <= 0) break

            currentZoom.element -= 5
            // Clamps the bottom step to 0, for example 3 - 5 gives -2, which becomes 0.
            if (currentZoom.element < 0) currentZoom.element = 0
            presenter!!.setZoom(mCurrentWorkMode, currentZoom.element.toString()).subscribeOn(
                ld.a_2.b()
            ).blockingSubscribe {
                binding.zoomText.text = "${currentZoom.element}x"
            }
        }
        return true
    }

    /**
     * 根据是否选中切换设置面板的显示
     */
    private fun showSelectUI(show: Boolean) {
        // Hiding also collapses the three setting lists. Showing leaves their visibility
        // unchanged.
        if (!show) {
            binding.rvDeviceSnapCenter.visibility = GONE
            binding.rvDevicePreferences.visibility = GONE
            binding.rvDeviceSettingFilter.visibility = GONE

            binding.ivDeviceSettingRightSelect.visibility = GONE
            binding.settingRightIcon.visibility = VISIBLE
            binding.settingLeftIcon.visibility = VISIBLE
        } else {
            binding.ivDeviceSettingRightSelect.visibility = VISIBLE
            binding.settingRightIcon.visibility = GONE
            binding.settingLeftIcon.visibility = GONE
        }
    }


    /**
     * 隐藏设置界面
     */
    @SuppressLint("NotifyDataSetChanged")
    fun skipUpdateUI() {
        if (binding.rvDevicePreferences.visibility == VISIBLE)  binding.rvDevicePreferences.visibility = GONE
        if (binding.rvDeviceSnapCenter.visibility == VISIBLE) binding.rvDeviceSnapCenter.visibility = GONE
        if (binding.ivDeviceSettingRightSelect.visibility == VISIBLE) {
            binding.ivDeviceSettingRightSelect.visibility = GONE
            binding.settingRightIcon.visibility = VISIBLE
            binding.settingLeftIcon.visibility = VISIBLE
        }
        if (binding.rvPreviewSettingParams.visibility == VISIBLE) binding.rvPreviewSettingParams.visibility = GONE
        if (binding.rvDeviceSettingFilter.visibility == VISIBLE) binding.rvDeviceSettingFilter.visibility = GONE
        if (binding.rlSettingAuto.visibility == VISIBLE) binding.rlSettingAuto.visibility = GONE
        if (binding.rlSettingTips.visibility == VISIBLE) binding.rlSettingTips.visibility = GONE

        // Clears every selection flag so no top setting stays highlighted. The full refresh is
        // needed because any item may have changed.
        mDeviceTopSettingAdapter?.items?.forEach {
            it.select = false
        }
        mDeviceTopSettingAdapter?.notifyDataSetChanged()
    }

    private fun startCountDown(start: Int, duration: Int, loopPeriod: Int, initDelay: Int, showText: Boolean) {
        // Disposes any earlier countdown first, so two countdowns never update workCountDownText
        // at once.
        stopCountDown()

        // intervalRange takes a count, not an end value. start = 0 and duration = 5 emit 0..4 one
        // second apart after initDelay seconds.
        countDownDisposale = s_2.intervalRange(
            start.toLong(), duration.toLong(), initDelay.toLong(), 1, TimeUnit.SECONDS
        ).observeOn(
            pc.a_2.a()
        ).`as`(
            RxUtils.bindUntilDestroy(this)
        ).subscribe({
            var currentSec = it.toInt()
            // 按周期循环计数
            if (loopPeriod != 0) {
                // With loopPeriod 3, ticks 0..5 become 0,1,2,0,1,2 and display as 1,2,3,1,2,3. A
                // loopPeriod of 0 disables wrapping.
                if (currentSec >= loopPeriod) {
                    val mod = (currentSec) % loopPeriod
                    currentSec = mod
                }
            }
            if (!showText) return@subscribe
            binding.workCountDownText.text = (currentSec + 1).toString()
        }, {
        }, {
            if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO && mDefaultWorkModeConfig is CountDownConfig) {
                if ((mDefaultWorkModeConfig as CountDownConfig).isDelayMode) {
                    workingLoadingVisible(true)
                }
            }
            if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO
                && AbstractIcatchV77Protocol.mIsOpenShutter) {
                // Drops every pending post on mUpdateHandler before scheduling the 500 ms hide, so
                // earlier posts cannot run after it.
                mUpdateHandler.removeCallbacksAndMessages(null)
                mUpdateHandler.postDelayed({
                    binding.workCountDownText.visibility = GONE
                }, 500)

            }
        })
    }

    fun startIntervalBeep() {
        if (MiscUtils2.isRingerNormal()) return
        mCaptureBeep.start()
    }

    private fun startTimer(start: Long, duration: Long, loopPeriod: Long, initDelayTime: Long) {

        // Cancels the previous timer. timerDisposable is set in onSubscribe, so a later call can
        // cancel this timer too.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) timerDisposable!!.dispose()
        s_2.intervalRange(
            start,
            duration,
            initDelayTime,
            1, TimeUnit.SECONDS
        )
            .observeOn(pc.a_2.a())
            .`as`(RxUtils.bindUntilDestroy(this))
            .subscribe(object: z_2<Long> {
                override fun onSubscribe(d: b_2) {
                    timerDisposable = d

                    // The loop tips follow selectTipsLayout: shown only while that layout is
                    // visible.
                    if (binding.selectTipsLayout.visibility == VISIBLE) {
                        binding.looperTimeTips.tipsView.visibility = VISIBLE
                        binding.looperTimeTips.tipsBackgroundView.visibility = VISIBLE
                    } else {
                        binding.looperTimeTips.tipsView.visibility = GONE
                        binding.looperTimeTips.tipsBackgroundView.visibility = GONE
                    }
                    // The first label shows start itself. onNext then shows each tick plus one,
                    // wrapped by loopPeriod as in startCountDown.
                    binding.looperTimeTips.timeText.text = TimeUtils.formatTime(start.toInt())
                }

                override fun onNext(t: Long) {
                    var currentSec = t
                    if (loopPeriod != 0.toLong()) {
                        if (currentSec >= loopPeriod) {
                            val mod = (currentSec) % loopPeriod
                            currentSec = mod
                        }
                    }
                    binding.looperTimeTips.timeText.text = TimeUtils.formatTime(currentSec.toInt() + 1)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    stopTimer()
                }

            })
    }

    private fun startWorkModeBeep() {
        if (MiscUtils2.isRingerNormal()) return
        // Video modes always use the record beep. Photo modes with no config or an unlisted config
        // type use the capture beep.
        if (mCurrentWorkMode.isVideo) mRecordBeep.start()
        else if (mDefaultWorkModeConfig == null)
            mCaptureBeep.start()
        else
            if (mDefaultWorkModeConfig !is CountDownConfig &&
                mDefaultWorkModeConfig !is IntervalConfig &&
                mDefaultWorkModeConfig !is TimerVideoConfig) {
                mCaptureBeep.start()
            } else if (mDefaultWorkModeConfig is CountDownConfig) {
                if ((mDefaultWorkModeConfig as CountDownConfig).isBurst) {
                    mCaptureBeep.start()
                }
            }
    }
}
