package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding
import com.altavan.akasodv.device.model.CountDownConfig
import com.altavan.akasodv.device.model.IntervalConfig
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.TimerVideoConfig
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol
import com.altavan.akasodv.device.view.V77DevicePreviewView
import mc.s_2
import qc.b_2
import java.util.concurrent.TimeUnit

class V77DevicePreviewActivity :
    BaseMvpActivity<V77DevicePreviewView, V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>(),
    V77DevicePreviewView, View.OnClickListener {
    override val TAG = javaClass.simpleName
    internal lateinit var mCurrentWorkMode: WorkMode
    internal var mDeviceModel: String? = null
    private lateinit var mDeviceProtocol: IDeviceProtocol
    private var countDownDisposale: b_2? = null
    private var timerDisposable: b_2? = null
    private var mDeviceTopSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
    private lateinit var mCaptureBeep: MediaPlayer
    private lateinit var mRecordBeep: MediaPlayer
    private var mDefaultWorkModeConfig: WorkModeConfig? = null
    private var selectSetting: Setting? = null

    companion object {
        fun toV77DevicePreviewActivity(ctx: Context, model: String) {
            val intent = Intent(ctx, V77DevicePreviewActivity::class.java)
            intent.putExtra("device_model", model)
            ctx.startActivity(intent)
        }
    }

    private fun startWorkModeSuccess() {
        // A start request while work is already running returns here, so the counters and panels
        // are not restarted.
        if (isWorking()) return
        // With no config, nothing below runs, including the success log.
        if (mDefaultWorkModeConfig != null) {
            val initDelayTime = mDefaultWorkModeConfig!!.initDelayTime
            if (mDefaultWorkModeConfig is CountDownConfig) {

                if ((mDefaultWorkModeConfig as CountDownConfig).isBurst) {
                    workingLoadingVisible(true)
                }
                val duration = (mDefaultWorkModeConfig as CountDownConfig).duration
                startCountDown(
                    0,
                    duration,
                    duration,
                    initDelayTime,
                    (mDefaultWorkModeConfig as CountDownConfig).showText
                )
            } else if ((mDefaultWorkModeConfig is IntervalConfig)) {
                val period = (mDefaultWorkModeConfig as IntervalConfig).period //间隔时长
                val duration = (mDefaultWorkModeConfig as IntervalConfig).duration
                val showText = (mDefaultWorkModeConfig as IntervalConfig).showText

                // With the shutter flag set, both countdown lengths are the period. Otherwise the
                // first is the duration. For example, period 5 and duration 30 give (0, 5, 5) or
                // (0, 30, 5).
                if (AbstractIcatchV77Protocol.mIsOpenShutter) { //开快门时，间隔为间隔时长
                    LogUtils.log(mCurrentWorkMode.displayName + " 开始快门倒计时")
                    startCountDown(0, period, period, initDelayTime, showText)
                } else {
                    startCountDown(0, duration, period, initDelayTime, showText)
                }


                binding.D.root.visibility = View.VISIBLE
                // The interval label copies whatever binding.L shows at the moment work starts.
                binding.D.d.text = getString(R.string.jg_time) + "  " + binding.L.text
            } else if (mDefaultWorkModeConfig is TimerVideoConfig) {
                val duration = (mDefaultWorkModeConfig as TimerVideoConfig).duration

                startTimer(0.toLong(), duration, duration, initDelayTime.toLong())
            } else {
                if (mCurrentWorkMode.isVideo()) {
                    if (mCurrentWorkMode == WorkMode.NORMAL_VIDEO) {
                        binding.q.root.visibility = View.VISIBLE
                        if (binding.t.visibility == View.VISIBLE) {
                            binding.q.c.visibility = View.VISIBLE
                            binding.q.b.visibility = View.VISIBLE
                            binding.q.c.text = binding.L.text
                        } else {
                            binding.q.c.visibility = View.GONE
                            binding.q.b.visibility = View.GONE
                        }
                    } else {
                        binding.r.root.visibility = View.VISIBLE

                        // SLOW_VIDEO reads the split duration; every other non-normal video mode
                        // reads the park record time.
                        val settingKey: String =
                            if (mCurrentWorkMode == WorkMode.SLOW_VIDEO) "rec_split_duration" else "park_record_time"
                        // blockingSubscribe makes the calling code wait until the tips source
                        // finishes, so the label is set before this method returns.
                        presenter!!.getRecTimeTips(mCurrentWorkMode, settingKey)
                            .subscribeOn(ld.a_2.b())
                            .blockingSubscribe { setting: Setting ->
                                if (setting.params != null) {
                                    // The device's "off" value is matched by its localized display
                                    // text and shown as unlimited instead.
                                    if (setting.params.displayName == getString(R.string.device_off)) {
                                        binding.r.e.text = getString(R.string.unlimited)
                                    } else {
                                        binding.r.e.text = setting.params.displayName
                                    }
                                }
                            }
                    }
                } else {
                    // Photo modes without a config get a 2 s countdown with showText false, so
                    // nothing is shown. It and the loading view stop repeated taps during capture.
                    LogUtils.log(mCurrentWorkMode.displayName + " 执行一个 看不见的2s 倒计时 防止连点")
                    startCountDown(0, 2, 2, initDelayTime, false)
                    workingLoadingVisible(true)
                }
            }
            LogUtils.logWithTag(TAG, "工作模式启动成功: ")
        }
    }

    private fun stopCountDown() {
        // Calling this when there is no countdown, or when it is already disposed, does nothing.
        if (null != countDownDisposale && !countDownDisposale!!.isDisposed) {
            countDownDisposale!!.dispose()
        }
    }

    private fun stopTimer() {
        if (null != timerDisposable && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
    }

    private fun stopWorkModeBeep() {
        if (MiscUtils2.isRingerNormal()) return

        // A normal photo that is still working gets no beep, and time-lapse photo never beeps
        // here.
        if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO) {
            if (isWorking()) {
                return
            }
        }
        if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO) {
            return
        }
        // Video modes always use the record beep. Other photo modes beep only with a
        // CountDownConfig or TimerVideoConfig.
        if (mCurrentWorkMode.isVideo()) {
            mRecordBeep.start()
        } else {
            if (mDefaultWorkModeConfig == null) return
            if ((mDefaultWorkModeConfig is CountDownConfig) || (mDefaultWorkModeConfig is TimerVideoConfig)) {
                mCaptureBeep.start()
            }
        }
    }

    private fun stopWorkModeUpdateUI() {
        updateVideoUI(false)
        if (AbstractIcatchV77Protocol.mIsOpenShutter) {
            stopWorkModeBeep()
        } else {
            if (!mCurrentWorkMode.isVideo()) {
                stopWorkModeBeep()
            } else {
                stopWorkModeBeep()
            }
        }
        // Both subscriptions are stopped before the working panels are hidden and the counter text
        // is reset to "0".
        stopTimer()
        stopCountDown()


        binding.I.visibility = View.GONE
        binding.q.root.visibility = View.GONE
        binding.r.root.visibility = View.GONE
        binding.D.root.visibility = View.GONE
        binding.D.b.text = "0"

        if (mCurrentWorkMode.isVideo()) {
            binding.l.setImageResource(R.drawable.icon_video_btn)
        }
    }

    private fun toSettingActivity() {
        mDeviceProtocol.checkNewVersion()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(this))
            .subscribe(object : ApiObserver<Boolean>() {
                // A failed version check still opens settings, with false passed as the version
                // result.
                override fun onErrorMsg(errorCode: Int, msg: String) {
                    hideLoading()
                    skipUpdateUI()
                    DeviceSettingActivity.toDeviceSettingActivity(
                        this@V77DevicePreviewActivity,
                        mDeviceModel!!,
                        mCurrentWorkMode.displayName,
                        false
                    )
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onNext(aBoolean: Boolean) {
                    // On success, settings opens only after this timer fires. The timer is bound
                    // to this activity's destroy, so no screen opens after it is gone.
                    s_2.timer(300, TimeUnit.MICROSECONDS)
                        .observeOn(pc.a_2.a())
                        .`as`(RxUtils.bindUntilDestroy(this@V77DevicePreviewActivity))
                        .subscribe { aLong ->
                            skipUpdateUI()
                            DeviceSettingActivity.toDeviceSettingActivity(
                                this@V77DevicePreviewActivity,
                                mDeviceModel!!,
                                mCurrentWorkMode.displayName,
                                aBoolean
                            )
                        }
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateClickBottomRvUI() {
        // The whole setting list is unselected and redrawn only while the B panel is open.
        if (binding.B.visibility == View.VISIBLE) {
            binding.B.visibility = View.GONE

            mDeviceTopSettingAdapter?.let {
                for (setting in it.data) {
                    setting.setSelect(false)
                }
                it.notifyDataSetChanged()
            }
        }
    }

    private fun updateClickTopRvUi() {
        binding.x.visibility = View.GONE
        binding.z.visibility = View.GONE
        binding.k.visibility = View.GONE
        binding.j.visibility = View.VISIBLE
        binding.i.visibility = View.VISIBLE
        if (binding.y.visibility == View.VISIBLE) {
            binding.y.visibility = View.GONE
        }
    }

    private fun updateTopUI() {
        binding.y.visibility = View.GONE
        binding.x.visibility = View.GONE
        binding.u.visibility = View.GONE
        binding.v.visibility = View.GONE
    }

    /**
     * True hides the controls for the working state. INVISIBLE keeps a view's space, while GONE
     * removes it from the layout.
     */
    private fun updateVideoUI(isWork: Boolean) {
        if (isWork) {
            binding.f.visibility = View.INVISIBLE
            binding.i.visibility = View.INVISIBLE //滤镜
            binding.j.visibility = View.INVISIBLE
            binding.C.visibility = View.INVISIBLE
            binding.A.visibility = View.INVISIBLE
            binding.h.visibility = View.INVISIBLE


            binding.z.visibility = View.GONE
            binding.x.visibility = View.GONE

            binding.k.visibility = View.GONE
            binding.t.visibility = View.GONE

            binding.u.visibility = View.GONE
            binding.y.visibility = View.GONE
            binding.v.visibility = View.GONE
            updateClickBottomRvUI()
        } else {
            binding.f.visibility = View.VISIBLE
            // binding.j is shown either way; binding.i only shows when the protocol reports a
            // filter.
            if (mDeviceProtocol.isHasFilter) {
                binding.i.visibility = View.VISIBLE
                binding.j.visibility = View.VISIBLE
            } else {
                binding.i.visibility = View.INVISIBLE
                binding.j.visibility = View.VISIBLE
            }


            binding.C.visibility = View.VISIBLE
            binding.A.visibility = View.VISIBLE
            binding.h.visibility = View.VISIBLE
            workingLoadingVisible(false)

            // After work ends, the tips for the last selected setting are loaded again.
            if (selectSetting != null) {
                getSelectParamsTips(selectSetting!!)
            }
        }

    }


}
