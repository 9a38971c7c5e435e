package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.OrientationEventListener
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.xz.mylibrary.GalleryLayoutManager
import com.soldaro.alert.AlertItem
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.R as DR
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.view.V77DevicePreviewView
import app.error.ApiObserver
import mc.s_2
import qc.b_2
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class V77DevicePreviewActivity :
  BaseMvpActivity<V77DevicePreviewView, V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>(
    V77ActivityDevicePreviewBinding::inflate
  ),
  View.OnClickListener, V77DevicePreviewView {

  private val TAG = V77DevicePreviewActivity::class.java.name

  private var mSettingList = ArrayList<Params>()

  // 当前配置项ID
  private var mCurrentSettingId: String = ""
  //当前工作模式
  internal lateinit var mCurrentWorkMode: WorkMode
  // 设备配置Adapter
  internal var mDeviceLeftSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
  private lateinit var mDeviceSettingAdapter: BaseRecyclerViewAdapter<Params>

  // 工作模式列表
  private lateinit var mWorkModes: List<String>

  //上次选中的位置
  private var mOldSelectPosition = -1

  //上次选中的位置
  private var mOldModeSelectPosition = -1

  /*预览画面Handler*/
  private var previewHandler = Handler(Looper.getMainLooper())

  private var mTimelapsePhotoWorking = false
  private var mDefaultWorkModeConfig: WorkModeConfig? = null
  internal var mDeviceModel: String? = null
  private var isRefreshWorkSetting: Boolean = false

  private var countDownDisposale: b_2? = null

  private var mOrientationListener: OrientationEventListener? = null
  private lateinit var mDeviceProtocol: IDeviceProtocol
  private var mWifiLevle: Int = 0

  private var mUpdateHandler: Handler = Handler(Looper.getMainLooper())
  private var mRoationHandler: Handler = Handler(Looper.getMainLooper())
  private var mRvRefeshHandler: Handler = Handler(Looper.getMainLooper())

  private var mZoomViewCountDownDisposable: b_2? = null

  private var mDeviceRightSettingAdapter: BaseRecyclerViewAdapter<Params>? = null
  private var mDeviceTopSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
  // 拍照提示音
  private lateinit var mCaptureBeep: MediaPlayer
  private lateinit var mRecordBeep: MediaPlayer
  // 按钮禁止点击
  private var mDisableAllClick = false

  private var isSelectAuto: Boolean = false
  private var selectSetting: Setting? = null
  private var isLoadFirst: Boolean = false

  companion object {

    const val DEVICE_MODEL = "device_model"

    /**
     * The device model travels as the DEVICE_MODEL extra.
     */
    fun toV77DevicePreviewActivity(ctx: Context, model: String) {
      val intent = Intent(ctx, V77DevicePreviewActivity::class.java)
      intent.putExtra(DEVICE_MODEL, model)
      ctx.startActivity(intent)
    }
  }

  private val broadcastReceiver: ActivityBroadcastReceiver by lazy { ActivityBroadcastReceiver(this) }
  private val mHandler = ReStreamHandler(this)

  /**
   * Message code for reopening the preview stream after the long-connection timeout.
   */
  private val MSG_RE_STEAM = 2

  class ReStreamHandler(activity: V77DevicePreviewActivity) :
    Handler(Looper.getMainLooper()) {
    /**
     * Held weakly so a queued restream message does not keep a finished activity alive.
     */
    private val reference: WeakReference<V77DevicePreviewActivity> = WeakReference<V77DevicePreviewActivity>(activity)

    override fun handleMessage(msg: Message) {
      val activity = reference.get()
      activity?.handleMsg(msg)
    }
  }

  /*5分钟流长连接超时重新打开流*/
  private fun handleMsg(msg: Message) {
    // Messages that arrive while the activity is finishing are dropped.
    if (!isFinishing) {
      when (msg.what) {
        MSG_RE_STEAM -> {
          LogUtils.log("5 分钟 重新拉流")
          // The stream is reopened only if preview is not already running, so it is never started
          // twice.
          if (!presenter!!.isPreviewing()) {
            presenter!!.startPreview(this)
          }
        }
      }
    }
  }

  private var shutterLoading: AlertItem? = null

  /* 倒计时 */
  private var tipsDialog: CenterTipsDialog? = null
  private var timerDisposable: b_2? = null
  private var mFirstSwitchMode = true
  private var checkSdCardInfoDisposable: b_2? = null

  private fun burstTipsViewVisible(visible: Boolean) {
    if (visible) {
      binding.centerLine.visibility = View.VISIBLE
      binding.burstTipsIcon.visibility = View.VISIBLE
      binding.burstTipsText.visibility = View.VISIBLE
    } else {
      binding.centerLine.visibility = View.GONE
      binding.burstTipsIcon.visibility = View.GONE
      binding.burstTipsText.visibility = View.GONE
    }
  }

  private fun checkSdCardInfo(workMode: WorkMode) {
    if (!workMode.isVideo) return
    // Only in video mode, free space is polled every 30 seconds until the activity is destroyed.
    checkSdCardInfoDisposable = s_2.interval(30, TimeUnit.SECONDS)
      .compose(RxUtils.ioMainTransformer())
      .`as`(RxUtils.bindUntilDestroy(this))
      .subscribe {
        presenter!!.getFreeSpaceInfo(workMode, this)
      }
  }

  /* 获取 自动 还是 固定 */
  private fun getAutoOrManual(workMode: WorkMode?) {
    // The work mode must not be null here.
    mDeviceProtocol.getSetting(workMode!!, "cur_set_state")
      .subscribeOn(ld.a_2.b())
      .observeOn(pc.a_2.a())
      .`as`(RxUtils.bindUntilDestroy(this))
      .subscribe(object : ApiObserver<Setting>() {

        // On error the icon and isSelectAuto keep their previous values.
        override fun onErrorMsg(code: Int, msg: String?) {

        }

        override fun onNext(t: Setting) {
          isSelectAuto = t.isSelect
          if (t.isSelect) {
            GlideUtils.loadImage(this@V77DevicePreviewActivity, binding.ivDeviceSettingLeft, DR.drawable.icon_left_auto)
          } else {
            GlideUtils.loadImage(this@V77DevicePreviewActivity, binding.ivDeviceSettingLeft, DR.drawable.icon_left_m)
          }
        }
      })
  }

  /*切换工作模式*/
  private fun handleCurrentWorkModeIndex(modeIndex: Int) {
    if (isFinishing) return
    // Index 0 needs no scroll, only a redraw of the current selection.
    if (modeIndex == 0) {
      binding.previewModeList.adapter!!.notifyDataSetChanged()
    } else {
      binding.previewModeList.smoothScrollToPosition(modeIndex)
    }
  }

  private fun initDeviceLeftSetting(defaultSettingList: List<Setting>, position: Int) {
    mDeviceLeftSettingAdapter = BaseRecyclerViewAdapter(defaultSettingList,
      LeftSettingBinder(defaultSettingList, this, position))

    // One column per setting keeps them in a single row. The list must not be empty, because
    // GridLayoutManager rejects a span count below 1.
    val gridLayoutManager = GridLayoutManager(this, defaultSettingList.size)
    binding.preferencesList.layoutManager = gridLayoutManager
    binding.preferencesList.adapter = mDeviceLeftSettingAdapter
    // Posted until after layout so the first item's view exists. Clicking it selects the first
    // setting by default.
    binding.preferencesList.post {
      gridLayoutManager.findViewByPosition(0)?.run {
        performClick()
      }
    }
  }

  private fun initRightBtnEvent(paramsList: List<Params>, settingId: String, workModelIndex: Int) {
    // Reset to -1 each time, so a list with no selected item does not inherit the index from a
    // previous list.
    mOldSelectPosition = -1
    isLoadFirst = true
    for (item in paramsList) {
      if (item.isSelect) {
        // If several items are flagged, the last one wins.
        mOldSelectPosition = paramsList.indexOf(item)
      }
    }
    val paramsAdapter = BaseRecyclerViewAdapter(paramsList, RightSettingBinder(paramsList))
    var layoutManager = GalleryLayoutManager(0)
    // Listeners from an earlier call on this same list are removed before attaching again, so
    // scroll handling is not stacked.
    binding.snapCenterList.onFlingListener = null
    binding.snapCenterList.clearOnScrollListeners()
    layoutManager.attach(binding.snapCenterList)

    // The first selection callback after attaching is skipped. It comes from the initial
    // positioning rather than a user swipe, so it must not send a setting.
    layoutManager.setOnItemSelectedListener { recyclerView, list, itemView, position ->
      if (isLoadFirst) {
        isLoadFirst = false
        return@setOnItemSelectedListener
      }
      // Landing on the already selected item again sends nothing.
      if (mOldSelectPosition == position) {
        return@setOnItemSelectedListener
      }
      paramsList.forEach {
        it.isSelect = false
      }
      paramsList[position].isSelect = true
      // The old position is updated and the list redrawn after the current layout pass. Until
      // then, a repeated callback for the same position still compares against the previous index.
      recyclerView.post {
        mOldSelectPosition = position
        paramsAdapter.notifyDataSetChanged()
      }
      setScrollSetting(settingId, paramsList[position], workModelIndex)
      LogUtils.d("滑动滑动=====$position")
    }
    binding.snapCenterList.adapter = paramsAdapter
    // Position 0 is already in view, so only a redraw is needed. Any other selection is scrolled
    // to the centre.
    if (mOldSelectPosition == 0) {
      paramsAdapter.notifyDataSetChanged()
    } else {
      binding.snapCenterList.smoothScrollToPosition(mOldSelectPosition)
    }
  }

  private fun initRightSettingParams(settingItem: List<Params>, settingId: String,
                                     settingContentList: RecyclerView, workModeIndex: Int) {
    // Unlike initRightBtnEvent, the old position is not reset here. With no selected item, the
    // previous value is kept.
    this.isLoadFirst = true
    for (item in settingItem) {
      if (item.isSelect) {
        mOldSelectPosition = settingItem.indexOf(item)
      }
    }
    mDeviceRightSettingAdapter = BaseRecyclerViewAdapter(settingItem, object : BaseRecyclerViewAdapter.ViewBinder<Params> {
      override fun getLayoutId(viewType: Int): Int {
        return R.layout.textview_content_item
      }

      @SuppressLint("NotifyDataSetChanged")
      override fun onBindViewHolder(item: Params?, holder: BaseViewHolder?, viewType: Int,
                                    position: Int) {
        val tvText = holder!!.getView(R.id.tv_content_item) as TextView?
        tvText!!.text = item!!.displayName

        // The selected option is drawn larger and green, and the others smaller and gray.
        if (item.isSelect) {
          tvText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.green_a5))
          tvText.textSize = 18f
        } else {
          tvText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.gray_99))
          tvText.textSize = 12f
        }


        // Grayed options stay visible but are half transparent and cannot be clicked.
        if (item.isWhetherToGray) {
          holder.itemView.run {
            isEnabled = false
            alpha = 0.5f
          }
        } else {
          holder.itemView.run {
            isEnabled = true
            alpha = 1f
          }
        }

      }

    })

    binding.settingFilterList.clearOnScrollListeners()
    setHorizonTalLayoutManager(settingItem, settingId, settingContentList, workModeIndex)

    settingContentList.adapter = mDeviceRightSettingAdapter

    // Posted so the scroll runs after the adapter has been set and laid out.
    settingContentList.post {
      if (mOldSelectPosition == 0) {
        settingContentList.adapter!!.notifyDataSetChanged()
      } else {
        settingContentList.smoothScrollToPosition(mOldSelectPosition)
      }
    }
  }


}
