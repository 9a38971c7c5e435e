package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.view.V77DevicePreviewView
import java.util.concurrent.TimeUnit
import mc.s_2
import qc.b_2

class V77DevicePreviewActivity
    : BaseMvpActivity<V77DevicePreviewView, V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>()
    , V77DevicePreviewView
, View.OnClickListener {
    private var mDisableAllClick = false
    private var selectSetting: Setting? = null
    private var mDeviceTopSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
    private var mDefaultWorkModeConfig: WorkModeConfig? = null
    private var mZoomViewCountDownDisposable: b_2? = null
    private var mSettingList: ArrayList<Params> = ArrayList()
    private lateinit var mDeviceSettingAdapter: BaseRecyclerViewAdapter<Params>
    private var mCurrentSettingId: String = ""
    private lateinit var mWorkModes: List<String>
    lateinit var mCurrentWorkMode: WorkMode
    private set
    var mWifiLevle: Int = 0
    private set
    private var mRvRefeshHandler: Handler = Handler(Looper.getMainLooper())

    private fun workingLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.workingLoading.root.visibility = View.VISIBLE
            binding.workingLoading.loadingView.show()
        } else {
            binding.workingLoading.root.visibility = View.GONE
        }
        // The click lock always follows the overlay. Hiding the overlay is the only place that
        // lifts it.
        mDisableAllClick = visible
    }

    override fun hideProgressDialog() {
        //不需要
    }


    private fun zoomViewCountDown() {
        // Each call cancels any pending countdown, so the zoom buttons stay up for 2 seconds after
        // the last call rather than the first.
        if (mZoomViewCountDownDisposable != null && !mZoomViewCountDownDisposable!!.isDisposed) {
            mZoomViewCountDownDisposable!!.dispose()
        }

        // After 2 seconds the zoom buttons are swapped for the zoom text. The subscription is
        // bound to this activity's lifecycle.
        mZoomViewCountDownDisposable = s_2.timer(2L, TimeUnit.SECONDS)
                .observeOn(pc.a_2.a())
                .`as`(RxUtils.bindLifecycle(this@V77DevicePreviewActivity)).subscribe {
                    binding.zoomButtons.root.visibility = View.GONE
                    binding.zoomText.visibility = View.VISIBLE
                }
    }


    // While the working overlay is shown, every touch is consumed here and never reaches any view,
    // so no button or list can react until workingLoadingVisible(false) runs.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (!mDisableAllClick) {
            super.dispatchTouchEvent(ev)
        } else true
    }

    override fun getBatteryLevel(level: String) {
        setBatteryIcon(level)
    }

    override fun getCurrentWorkMode(workMode: WorkMode?) {
        // A null mode falls back to NORMAL_VIDEO. mCurrentWorkMode is lateinit, so this callback
        // must run before any code that reads it.
        mCurrentWorkMode = workMode ?: WorkMode.NORMAL_VIDEO
        presenter!!.getWorkModeSetting(mCurrentWorkMode, 301, this)

        // indexOf gives -1 when the mode's display name is not in mWorkModes, and that -1 is
        // passed on unchanged. mWorkModes must already be initialised here.
        val index = mWorkModes.indexOf(mCurrentWorkMode.displayName)
        LogUtils.log("当前选中模式坐标= $index")
        mRvRefeshHandler.postDelayed({ AlphaSelectRV.performDisplayItemPosition(mActivity, index) }, 100)

        if (mCurrentWorkMode.isVideo) {
            GlideUtils.loadImage(this@V77DevicePreviewActivity, binding.ivDeviceStartStop, R.drawable.icon_video_btn)
        } else {
            GlideUtils.loadImage(this@V77DevicePreviewActivity, binding.ivDeviceStartStop, R.drawable.icon_photo_btn)
        }
    }

    override fun getFreeSpaceInfo(freeSpace: String) {
        binding.memoryText.text = freeSpace
        // Matching is done on the displayed string itself, so the presenter must pass exactly
        // these resource strings. Any other text is treated as a normal free-space value.
        when (freeSpace) {
            getString(R.string.no_sd_card) -> {
                binding.memoryText.setTextColor(ContextCompat.getColor(this, R.color.red_35))
                binding.memoryIcon.setImageResource(R.drawable.icon_sd_remove)
            }
            getString(R.string.sd_full) -> {
                binding.memoryText.setTextColor(ContextCompat.getColor(this, R.color.red_35))
                binding.memoryIcon.setImageResource(R.drawable.icon_sd_full)
            }
            getString(R.string.sd_exception) -> {
                binding.memoryText.setTextColor(ContextCompat.getColor(this, R.color.yellow_f6))
                binding.memoryIcon.setImageResource(R.drawable.icon_sd_exception)
            }
            else -> {
                binding.memoryText.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.memoryIcon.setImageResource(R.drawable.icon_sdcard)
            }
        }
    }

    override fun getSelectParamsTips(setting: Setting) {
        selectSetting=setting
        // An off or unlimited value hides the tips row, except in NORMAL_PHOTO, where an active
        // burst setting is still shown.
        if (setting.params != null && (setting.params.displayName == getString(R.string.device_off) || setting.params.displayName == getString(R.string.unlimited))) {
            //如果设置为unlimited或者close，但是有连拍模式的设置
            if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO) {
                // blockingSubscribe holds the calling thread until the burst lookup finishes, and
                // its block runs on that thread.
                presenter!!.getBurstParamsTips(mCurrentWorkMode).subscribeOn(ld.a_2.b()).blockingSubscribe {
                    // A burst value of device_off means there is no burst to show, so the tips row
                    // is hidden entirely.
                    if (it.params != null && it.params.displayName == getString(R.string.device_off)) {
                        binding.selectTipsLayout.visibility = View.GONE
                    } else {
                        binding.selectTipsLayout.visibility = View.VISIBLE
                        binding.selectTipsIcon.visibility = View.GONE
                        binding.selectTipsText.visibility = View.GONE
                        binding.centerLine.visibility = View.GONE
                        binding.burstTipsIcon.visibility = View.VISIBLE
                        binding.burstTipsText.visibility = View.VISIBLE
                        binding.burstTipsText.text = it.params.displayName
                    }
                }
            } else binding.selectTipsLayout.visibility = View.GONE
        } else {
            binding.selectTipsLayout.visibility = View.VISIBLE
            binding.selectTipsText.text = setting.params.displayName
            binding.selectTipsIcon.visibility = View.VISIBLE
            binding.selectTipsText.visibility = View.VISIBLE
            setRightSettingUiTips(setting.key, true)
            //如果当前有连拍模式
            if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO) {
                presenter!!.getBurstParamsTips(mCurrentWorkMode).subscribeOn(ld.a_2.b()).blockingSubscribe {
                    if (it.params != null && it.params.displayName == getString(R.string.device_off)) {
                        burstTipsViewVisible(false)
                    } else {
                        binding.selectTipsIcon.visibility = View.VISIBLE
                        binding.selectTipsText.visibility = View.VISIBLE
                        burstTipsViewVisible(true)
                        binding.burstTipsText.text = it.params.displayName
                    }
                }
            } else {
                burstTipsViewVisible(false)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getSettingParams(list: List<Params>, setting: String, type: Int) {
        hideLoading()
        when (type) {
            301 -> {
                mSettingList.clear()
                mSettingList.addAll(list)
                mCurrentSettingId = setting
                // A setting with only one option has it pre-selected, and that option is written
                // back into the matching top-bar item.
                if (list.size == 1) {
                    list[0].isSelect = true
                    mDeviceTopSettingAdapter!!.data.forEach { settingItem ->
                        if (settingItem.key == setting) {
                            settingItem.params = list[0]
                        }
                    }
                }
                mDeviceSettingAdapter.notifyDataSetChanged()
                if (binding.rvPreviewSettingParams.visibility!= View.VISIBLE) {
                    binding.rvPreviewSettingParams.visibility = View.VISIBLE
                }

            }

            303 -> {
                initRightSettingParams(list, setting, binding.rvDeviceSettingFilter, type)
                binding.rvDeviceSettingFilter.visibility = View.VISIBLE
                binding.settingTipsLayout.visibility = View.VISIBLE
                showSelectUI(true)
                setRightSettingUiTips(setting, false)
            }

            305 -> {
                // These two keys use the filter list instead of the snap-centre list.
                if (setting != "auto_dark_light_enhancement" && setting != "auto_scene_mode") {
                    binding.rvDeviceSettingFilter.visibility = View.GONE
                    binding.snapCenterList.visibility = View.VISIBLE
                    initRightBtnEvent(list, setting, type)
                } else {
                    binding.rvDeviceSettingFilter.visibility = View.VISIBLE
                    binding.snapCenterList.visibility = View.GONE
                    initRightSettingParams(list, setting, binding.rvDeviceSettingFilter, type)
                }
            }

            306 -> {
                binding.snapCenterList.visibility = View.VISIBLE
                binding.rvDeviceSettingFilter.visibility = View.GONE
                initRightBtnEvent(list, setting, type)
            }
        }
    }


    override fun getSettings(list: ArrayList<Setting>, type: Int) {
        hideLoading()
        // Disabled settings are removed from the caller's own list. The iterator is used so that
        // removal during the loop does not throw ConcurrentModificationException.
        if (list.isNotEmpty()){
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val o = iterator.next()
                if (!o.isEnabled) {
                    iterator.remove()
                }
            }
        }
        // If every setting was disabled, nothing is shown for this type, although the loading
        // indicator has already been hidden.
        when (type) {
            301 -> {
                if (list.isNotEmpty()) {
                    initTopSetting(list)
                }
            }
            303 -> {
                if (list.isNotEmpty()) {
                    // Only the first enabled setting has its parameters requested.
                    presenter!!.getSettingParamsList(mCurrentWorkMode, list[0], this@V77DevicePreviewActivity, 303)
                }
            }
            305 -> {
                if (list.isNotEmpty()) {
                    initDeviceLeftSetting(list, 305)
                }
            }
            306 -> {
                if (list.isNotEmpty()) {
                    initDeviceLeftSetting(list, 306)
                }
            }
        }

    }

    override fun getWorkModeConfig(workModeConfig: WorkModeConfig) {
        mDefaultWorkModeConfig=workModeConfig
        presenter!!.checkBatteryLevel(this)
        presenter!!.getFreeSpaceInfo(mCurrentWorkMode, this)
        // Without a preview, a placeholder showing the current mode name covers the preview area.
        if (!workModeConfig.showPreview) {
            binding.notShowPreviewLayout.visibility = View.VISIBLE
            binding.notShowModeText.text = mCurrentWorkMode.displayName
        } else binding.notShowPreviewLayout.visibility = View.GONE
    }




}
