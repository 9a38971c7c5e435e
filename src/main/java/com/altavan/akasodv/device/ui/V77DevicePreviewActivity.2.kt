package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import cn.xz.mylibrary.GalleryLayoutManager
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.R as DeviceR
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.view.V77DevicePreviewView
import qc.b_2

class V77DevicePreviewActivity : BaseMvpActivity<V77DevicePreviewView, V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>(),
    V77DevicePreviewView, View.OnClickListener {

    private var isRefreshWorkSetting = false
    private var timerDisposable: b_2? = null
    lateinit var mCurrentWorkMode: WorkMode
    private var mSettingList: ArrayList<Params> = ArrayList()
    private var mCurrentSettingId: String = ""
    private var mDeviceTopSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
    private lateinit var mDeviceSettingAdapter: BaseRecyclerViewAdapter<Params>
    private var countDownDisposale: b_2? = null

    private fun initSettingParams() {
        mDeviceSettingAdapter = BaseRecyclerViewAdapter(mSettingList, object : BaseRecyclerViewAdapter.ViewBinder<Params> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.device_setting_params_item
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onBindViewHolder(
                    model: Params?,
                    viewHolder: BaseViewHolder?,
                    type: Int, position: Int
                ) {
                    val paramName: TextView = viewHolder!!.getView<TextView>(R.id.tv_device_setting_param_name)!!
                    paramName.text = model!!.displayName

                    // 是否置灰
                    if (model.isWhetherToGray) {
                        // Grayed params are drawn at half opacity and their row is disabled.
                        viewHolder.itemView.alpha = 0.5f
                        viewHolder.itemView.isEnabled = false
                    } else {
                        viewHolder.itemView.alpha = 1.0f
                        viewHolder.itemView.isEnabled = true
                    }

                    // 选中状态显示
                    if (model.isSelect) {
                        paramName.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, DeviceR.color.black_1))
                        paramName.background = ContextCompat.getDrawable(this@V77DevicePreviewActivity, DeviceR.drawable.shape_rect_round_green_a5)
                    } else {
                        paramName.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, DeviceR.color.white))
                        paramName.background =
                            ContextCompat.getDrawable(this@V77DevicePreviewActivity, DeviceR.drawable.shape_rect_round_gray_33)

                    }


                    viewHolder.itemView.setOnClickListener {

                        // Tapping the param already in use sends no command.
                        if (model.isSelect) {
                            return@setOnClickListener
                        }
                        showLoading()

                        //发送命令
                        presenter!!.setSetting(
                            mCurrentWorkMode,
                            mCurrentSettingId,
                            model,
                            this@V77DevicePreviewActivity,
                            301
                        )
                    }


                }
            })
        // With four columns and no vertical scroll, all params are laid out at once and the grid
        // does not scroll inside its parent.
        binding.rvPreviewSettingParams.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                // 禁止垂直滚动
                return false
            }
        }

        binding.rvPreviewSettingParams.adapter = mDeviceSettingAdapter
    }

    private var mOldModeSelectPosition = 0
    private lateinit var mWorkModes: List<String>
    private lateinit var mDeviceProtocol: IDeviceProtocol

    private var mTimelapsePhotoWorking = false

    private var mFirstSwitchMode = false

    /**
     * 初始化切换模式
     */
    private fun initSwitchWorkMode() {
        mWorkModes = mDeviceProtocol.workModeNames
        // Starting at -1 lets the first real selection, even at position 0, pass the duplicate
        // check below.
        mOldModeSelectPosition = -1
        val adapterWorkModes =
            BaseRecyclerViewAdapter(mWorkModes, object : BaseRecyclerViewAdapter.ViewBinder<String> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.textview_mode_item
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onBindViewHolder(
                    model: String?,
                    viewHolder: BaseViewHolder?, type: Int, position: Int
                ) {
                    val textView = viewHolder!!.getView<TextView>(R.id.tv_content_item)!!
                    textView.text = model!!
                    viewHolder.itemView.setOnClickListener {
                        // A tap only scrolls the item to the centre. The mode change comes from
                        // the item-selected listener once that item is selected.
                        binding.previewModeList.requestFocus()
                        binding.previewModeList.smoothScrollToPosition(position)
                    }
                }
            })

        // Old scroll and fling listeners are removed before attaching, so a repeated call does not
        // stack handlers on the same list.
        binding.previewModeList.clearOnScrollListeners()

        val galleryLayoutManager = GalleryLayoutManager(0)
        binding.previewModeList.onFlingListener = null
        galleryLayoutManager.attach(binding.previewModeList)
        galleryLayoutManager.setOnItemSelectedListener { _, list, view, position ->
            if (mFirstSwitchMode) {
                mFirstSwitchMode = false
                return@setOnItemSelectedListener
            }

            // 防止重复调
            if (mOldModeSelectPosition == position) {
                return@setOnItemSelectedListener
            }
            LogUtils.logMessage("开始滑动===>$position mOldSelectPosition$mOldModeSelectPosition")
            mOldModeSelectPosition = position


            // Every visible label is reset to gray 12sp first, then only the centred one is made
            // white 18sp.
            for (v in list as ArrayList<View>) {
                val item = v.findViewById<TextView>(R.id.tv_content_item)
                item.apply {
                    setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.gray_99))
                    textSize = 12f
                }
            }

            val tv = view.findViewById<TextView>(R.id.tv_content_item)

            tv.apply {
                setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
                textSize = 18f
            }

            showLoading()
            setEnabledChange(false)
            // The position indexes workModeList while the labels come from workModeNames, so both
            // lists must keep the same order and length.
            presenter!!.setWorkMode(
                mDeviceProtocol.workModeList[position],
                this@V77DevicePreviewActivity
            )

        }
        binding.previewModeList.adapter = adapterWorkModes
    }

    /**
     * 初始化顶部设置
     */
    private fun initTopSetting(list: ArrayList<Setting>) {
        // Kept across clicks by the click listeners. Starting at -1 makes the first tap take the
        // different-position branch.
        var oldClick = -1
        mDeviceTopSettingAdapter = BaseRecyclerViewAdapter(list, object : BaseRecyclerViewAdapter.ViewBinder<Setting> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.device_top_setting_item
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onBindViewHolder(
                    model: Setting?,
                    viewHolder: BaseViewHolder?,
                    type: Int, position: Int
                ) {
                    val iconSetting: ImageView = viewHolder!!.getView(R.id.iv_device_top_setting)
                    iconSetting.setImageResource(model!!.iconRes)

                    // 选中状态显示
                    iconSetting.isSelected = model.isSelect

                    // 是否置灰
                    if (model.isWhetherToGray) {
                        iconSetting.alpha = 0.5f
                        iconSetting.isEnabled = false
                    } else {
                        iconSetting.alpha = 1.0f
                        iconSetting.isEnabled = true
                    }


                    iconSetting.setOnClickListener {
                        updateClickTopRvUi()
                        // A second tap on the same icon toggles the params panel. If it is shown,
                        // the panel is hidden and the icon deselected. If it is hidden, the icon
                        // is reselected and its params are fetched again.
                        if (oldClick == position) {
                            // 相同位置
                            if (binding.rvPreviewSettingParams.visibility == View.VISIBLE) {
                                model.isSelect = false
                                binding.rvPreviewSettingParams.visibility = View.GONE
                            } else {
                                showLoading()
                                model.isSelect = true
                                updateTopUI()
                                binding.rvPreviewSettingParams.visibility = View.VISIBLE
                                presenter!!.getSettingParamsList(
                                    mCurrentWorkMode,
                                    model,
                                    this@V77DevicePreviewActivity,
                                    301
                                )
                            }
                        } else {
                            // Only one top setting may be selected, so all are cleared before
                            // marking this one.
                            for (setting in list) {
                                setting.isSelect = false
                            }
                            // 不同位置
                            model.isSelect = true
                            updateTopUI()

                            showLoading()
                            presenter!!.getSettingParamsList(
                                mCurrentWorkMode,
                                model,
                                this@V77DevicePreviewActivity,
                                301
                            )
                        }

                        oldClick = position

                        // isSelect changed on the models, so all icons are rebound to show the new
                        // selection.
                        mDeviceTopSettingAdapter!!.notifyDataSetChanged()

                    }
                }
            })
        // One column per setting keeps them all in one row. An empty list gives a span count of 0,
        // which GridLayoutManager rejects with an exception.
        binding.topSettingList.layoutManager = GridLayoutManager(this, list.size)
        binding.topSettingList.adapter = mDeviceTopSettingAdapter
    }

    /**
     * 倒计时是否在进行
     */
    private fun isCountDown(): Boolean {
        // A timer counts as running while its disposable exists and has not been disposed.
        return countDownDisposale != null && !countDownDisposale!!.isDisposed
    }

    /**
     * 录像计时是否在进行
     */
    private fun isRecording(): Boolean {
        return timerDisposable != null && !timerDisposable!!.isDisposed
    }

    /**
     * 是否正在倒计时、录像或延时拍照
     */
    private fun isWorking(): Boolean {
        // Working means a countdown or recording timer is still live, the shutter shows the stop
        // image, or time-lapse photo mode is running. Only when all of these are false does this
        // return false.
        if (!isCountDown() && !isRecording()) {
            // Drawables loaded from the same resource share one constant state, so comparing
            // constant states tells whether the shutter currently shows the stop image.
            val constantState = binding.ivShutter.drawable.current.constantState
            val stopDrawable = ContextCompat.getDrawable(this, DeviceR.drawable.icon_video_stop_btn)
            if (constantState != stopDrawable?.constantState) {
                if (mCurrentWorkMode != WorkMode.TIME_LAPSE_PHOTO || !mTimelapsePhotoWorking) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * 监听WiFi连接情况的广播
     */
    private fun registerWifiLevel() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // These three actions report signal strength changes, Wi-Fi being switched on or off, and
        // connection changes.
        registerReceiver(broadcastReceiver, filter)
    }


    /**
     * 释放zoom按钮
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun releaseZoomBtn(view: View) {
        view.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                zoomViewCountDown()
            }
            // Returning false leaves the touch unconsumed, so normal press and click handling
            // still runs. The zoom countdown only starts when the finger lifts.
            false
        }
    }

}
