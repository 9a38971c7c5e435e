/*
 * Runs the live preview screen for a camera reached over Wi-Fi: it plays the device stream,
 * switches work modes from a sliding carousel, edits settings in top, bottom and side panels,
 * starts or stops capture, zooms, and shows battery and SD card state. initViews checks the SSID,
 * picks the device protocol, builds the lists and asks the presenter for the current mode; the
 * presenter answers through getCurrentWorkMode, getSettings, getSettingParams and
 * getWorkModeConfig. A start request returns in startWorkModeSuccess(Boolean), which runs a
 * countdown or record timer until stopWorkModeSuccess resets the view. mCurrentWorkMode and
 * mDefaultWorkModeConfig steer most branches.
 */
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
import com.altavan.akasodv.device.model.DeviceEvent
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.present.V77DevicePreviewPresenter
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.view.V77DevicePreviewView
import app.error.ApiObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.view.MotionEvent
import android.widget.ImageView
import android.content.pm.ActivityInfo
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.common.utils.Logger2
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.device.player.AltavanLiveJzvdStd
import com.altavan.akasodv.device.utils.DeviceNetworkMoniter
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.AutoSize
import android.view.View.GONE
import android.view.View.VISIBLE
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.TimeUtils
import com.altavan.akasodv.device.model.CountDownConfig
import com.altavan.akasodv.device.model.IntervalConfig
import com.altavan.akasodv.device.model.TimerVideoConfig
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol
import kotlin.jvm.internal.Ref
import io.reactivex.Observer
import android.os.Build
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import cn.jzvd.Jzvd
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.device.protocol.ProtocolManager
import org.greenrobot.eventbus.Subscribe
import com.altavan.akasodv.device.player.JZMediaV77IjkLive
import java.util.ArrayList
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is both the click listener for its fixed buttons and the V77DevicePreviewView the
 * presenter calls back into, so every presenter result lands in one of the override methods below
 * on this instance.
 */
class V77DevicePreviewActivity :
  BaseMvpActivity<V77DevicePreviewView, V77DevicePreviewPresenter, V77ActivityDevicePreviewBinding>(
    V77DevicePreviewBindingInflater()
  ),
  View.OnClickListener, V77DevicePreviewView {
  /**
   * Log tag used by setWifi and startWorkModeSuccess; it is the fully qualified class name.
   */
  private val TAG = V77DevicePreviewActivity::class.java.name

  /**
   * Backing list of mDeviceSettingAdapter. getSettingParams clears and refills this same instance,
   * so the adapter keeps seeing the new items; assigning a new list here would leave the adapter
   * showing the old one.
   */
  private var mSettingList = ArrayList<Params>()

  // 当前配置项ID
  private var mCurrentSettingId: String = ""
  //当前工作模式
  internal lateinit var mCurrentWorkMode: WorkMode
  // 设备配置Adapter
  internal var mDeviceLeftSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
  /**
   * Built once in initSettingParams during initViews; getSettingParams, setSettingSuccess and the
   * orientation refresh call notifyDataSetChanged on it and need that to have happened first.
   */
  private lateinit var mDeviceSettingAdapter: BaseRecyclerViewAdapter<Params>

  // 工作模式列表
  private lateinit var mWorkModes: List<String>

  //上次选中的位置
  private var mOldSelectPosition = -1

  //上次选中的位置
  private var mOldModeSelectPosition = -1

  /*预览画面Handler*/
  private var previewHandler = Handler(Looper.getMainLooper())

  /**
   * Set when a TIME_LAPSE_PHOTO start succeeds and cleared when work stops; isWorking falls back
   * on it when no countdown, timer or stop icon shows that work is running.
   */
  private var mTimelapsePhotoWorking = false
  /**
   * Latest config from getWorkModeConfig, null until the first one arrives. Its subtype
   * (CountDownConfig, IntervalConfig, TimerVideoConfig or none of them) chooses the counter, timer
   * and beep used when work starts and stops.
   */
  private var mDefaultWorkModeConfig: WorkModeConfig? = null
  /**
   * Model name from the launching intent; it selects the protocol and the Wi-Fi pattern and is
   * passed with !! to the settings and playback screens.
   */
  internal var mDeviceModel: String? = null
  /**
   * Set after a bottom-grid (301) setting succeeds; the next onPreviewSuccess reloads the top
   * settings once and clears it.
   */
  private var isRefreshWorkSetting: Boolean = false

  /**
   * Subscription of the running startCountDown; isCountDown treats a non-null, undisposed value as
   * a countdown in progress.
   */
  private var countDownDisposale: Disposable? = null

  /**
   * Created in setOrientationListener; onPause disables it and onResume re-enables it 500 ms
   * later, both through null-checked calls.
   */
  private var mOrientationListener: OrientationEventListener? = null
  /**
   * Assigned in initViews from ProtocolManager; initSwitchWorkMode and every setting call read it,
   * so they must run after that assignment.
   */
  private lateinit var mDeviceProtocol: IDeviceProtocol
  internal var mWifiLevle: Int = 0

  /**
   * Carries delayed UI updates from onPreviewSuccess and from the end of a countdown;
   * onPreviewSuccess clears it, so a new preview cancels updates still pending from an earlier
   * one.
   */
  private var mUpdateHandler: Handler = Handler(Looper.getMainLooper())
  /**
   * Debounces orientation changes: every change clears what is queued here before posting the 80
   * ms refresh.
   */
  private var mRoationHandler: Handler = Handler(Looper.getMainLooper())
  /**
   * Delays the carousel repositioning in getCurrentWorkMode by 100 ms.
   */
  private var mRvRefeshHandler: Handler = Handler(Looper.getMainLooper())

  /**
   * Two-second timer that hides the zoom buttons; zoomViewCountDown disposes the old one before
   * starting a new one, so only the latest press counts.
   */
  private var mZoomViewCountDownDisposable: Disposable? = null

  // While a zoom button is held, its step repeats once per interval.
  private var runnableV77: Runnable? = object : Runnable {
      override fun run() {
          // performClick runs the same single-step listener as a tap. When neither button is
          // pressed the runnable returns without posting itself again, so the repeat loop ends by
          // itself after release.
          val held = listOf(binding.zoomView.tvZoomAdd, binding.zoomView.tvZoomReducing).firstOrNull { it.isPressed } ?: return
          held.performClick()
          // Reposts itself on previewHandler; the loop lives only as long as that handler is not
          // cleared.
          previewHandler.postDelayed(this, WebSocketUtils.INTERVAL_IN_MILISECONDS.toLong())
      }
  }

  // A refused zoom step hides the zoom buttons as a release does.
  private fun setFocusFailView(activity: V77DevicePreviewActivity) {
      activity.zoomViewCountDown()
  }

  /**
   * Rebuilt on every initRightSettingParams call, for the list passed in there.
   */
  private var mDeviceRightSettingAdapter: BaseRecyclerViewAdapter<Params>? = null
  /**
   * Null until the first non-empty 301 settings list reaches initTopSetting; the code that
   * deselects top icons checks it for null first.
   */
  private var mDeviceTopSettingAdapter: BaseRecyclerViewAdapter<Setting>? = null
  // 拍照提示音
  private lateinit var mCaptureBeep: MediaPlayer
  /**
   * Both players are created near the end of initViews and released in onDestroy; being lateinit,
   * a beep requested before initViews assigns them throws.
   */
  private lateinit var mRecordBeep: MediaPlayer
  // 按钮禁止点击
  private var mDisableAllClick = false

  /**
   * Last auto/manual state, read from the device in getAutoOrManual or set by the auto and manual
   * buttons; it picks the left icon and which settings group the left button requests.
   */
  private var isSelectAuto: Boolean = false
  /**
   * Last setting passed to getSelectParamsTips; updateVideoUI(false) replays it so the tip row is
   * rebuilt after work stops.
   */
  private var selectSetting: Setting? = null
  /**
   * Shared by both side lists: the first item-selected callback after a list is rebuilt is
   * ignored, so building a list never sends a setting by itself.
   */
  private var isLoadFirst: Boolean = false

  companion object {
    /**
     * Intent extra key; initViews reads the same key through a string literal, so both must stay
     * equal.
     */
    const val DEVICE_MODEL = "device_model"

    /**
     * Passes the model name that initViews turns into a protocol and a Wi-Fi pattern.
     */
    fun toV77DevicePreviewActivity(ctx: Context, model: String) {
      val intent = Intent(ctx, V77DevicePreviewActivity::class.java)
      intent.putExtra(DEVICE_MODEL, model)
      ctx.startActivity(intent)
    }
        /**
         * Starts the screen without the model extra, so mDeviceModel is null when initViews reads
         * it.
         */
        fun launch(context: Context) {
            val intent = Intent(context, V77DevicePreviewActivity::class.java)
            context.startActivity(intent)
        }

  }

  /**
   * Created on first use in registerWifiLevel and unregistered in onDestroy.
   */
  private val broadcastReceiver: WifiChangeReceiver by lazy { WifiChangeReceiver(this) }
  /**
   * Handles the delayed re-stream message; see ReStreamHandler.
   */
  private val mHandler = ReStreamHandler(this)

  /**
   * what value of the re-stream message: onResume posts it after 3 s, onPreviewSuccess removes it
   * and onPause clears it with everything else on mHandler.
   */
  private val MSG_RE_STEAM = 2

  /**
   * Keeps only a weak reference, so a message still queued does not keep a finished activity
   * alive; once the activity is collected the message is dropped.
   */
  class ReStreamHandler(activity: V77DevicePreviewActivity) :
    Handler(Looper.getMainLooper()) {
    private val reference: WeakReference<V77DevicePreviewActivity> = WeakReference<V77DevicePreviewActivity>(activity)

    override fun handleMessage(msg: Message) {
      val activity = reference.get()
      activity?.handleMsg(msg)
    }
  }

  /*5分钟流长连接超时重新打开流*/
  private fun handleMsg(msg: Message) {
    if (!isFinishing) {
      when (msg.what) {
        MSG_RE_STEAM -> {
          LogUtils.log("5 分钟 重新拉流")
          if (!presenter!!.isPreviewing) {
            presenter!!.startPreview(this)
          }
        }
      }
    }
  }

  private var shutterLoading: AlertItem? = null

  /* 倒计时 */
  private var tipsDialog: CenterTipsDialog? = null
  /**
   * Set in the timer's onSubscribe, before any tick, so isRecording turns true as soon as
   * startTimer subscribes.
   */
  private var timerDisposable: Disposable? = null
  /**
   * Swallows the carousel's first item-selected callback; unlike isLoadFirst it is never set back
   * to true, so this happens once per activity.
   */
  private var mFirstSwitchMode = true
  /**
   * The 30-second free-space poll; disposed on every new checkSdCardInfo call and in
   * stopWorkModeSuccess.
   */
  private var checkSdCardInfoDisposable: Disposable? = null

  /**
   * Shows or hides the divider, burst icon and burst text together, so the three never get out of
   * step.
   */
  private fun burstTipsViewVisible(visible: Boolean) {
    if (visible) {
      binding.centerLine.visibility = View.VISIBLE
      binding.ivBurstTips.visibility = View.VISIBLE
      binding.tvBurstTips.visibility = View.VISIBLE
    } else {
      binding.centerLine.visibility = View.GONE
      binding.ivBurstTips.visibility = View.GONE
      binding.tvBurstTips.visibility = View.GONE
    }
  }

  /**
   * Disposing first keeps at most one poll running. Photo modes get no poll; video modes ask the
   * presenter for free space every 30 seconds, first after 30 seconds, until stop or destroy.
   */
  private fun checkSdCardInfo(workMode: WorkMode) {
    checkSdCardInfoDisposable?.dispose()
    if (!workMode.isVideo) return
    checkSdCardInfoDisposable = Observable.interval(30, TimeUnit.SECONDS)
      .compose(RxUtils.ioMainTransformer())
      .`as`(RxUtils.bindUntilDestroy(this))
      .subscribe {
        presenter!!.getFreeSpaceInfo(workMode, this)
      }
  }

  /* 获取 自动 还是 固定 */
  private fun getAutoOrManual(workMode: WorkMode?) {
    // Reads "cur_set_state" on the io scheduler; its isSelect becomes isSelectAuto and chooses the
    // left icon. Errors are ignored, so the icon keeps its earlier image; a null workMode throws
    // at the !!.
    mDeviceProtocol.getSetting(workMode!!, "cur_set_state")
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .`as`(RxUtils.bindUntilDestroy(this))
      .subscribe(object : ApiObserver<Setting>() {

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
    if (modeIndex == 0) {
      binding.scpDevicePreviewMode.adapter!!.notifyDataSetChanged()
    } else {
      binding.scpDevicePreviewMode.smoothScrollToPosition(modeIndex)
    }
  }

  /**
   * One grid column per setting puts all items in a single row. After layout the first item's view
   * is clicked, so whatever click handling DeviceLeftSettingBinder attached runs for it without a
   * user tap; position carries the 305 or 306 group type.
   */
  private fun initDeviceLeftSetting(defaultSettingList: List<Setting>, position: Int) {
    mDeviceLeftSettingAdapter = BaseRecyclerViewAdapter(defaultSettingList,
      DeviceLeftSettingBinder(defaultSettingList, this, position))

    val gridLayoutManager = GridLayoutManager(this, defaultSettingList.size)
    binding.rvDevicePreferences.layoutManager = gridLayoutManager
    binding.rvDevicePreferences.adapter = mDeviceLeftSettingAdapter
    binding.rvDevicePreferences.post {
      gridLayoutManager.findViewByPosition(0)?.run {
        performClick()
      }
    }
  }

  /**
   * Example: options [A, B(selected), C] give mOldSelectPosition 1 and the list scrolls to B; if
   * no option is selected it stays -1. indexOf returns the first equal element, so equal
   * duplicates resolve to the earliest one.
   */
  private fun initRightBtnEvent(paramsList: List<Params>, settingId: String, workModelIndex: Int) {
    mOldSelectPosition = -1
    isLoadFirst = true
    for (item in paramsList) {
      if (item.isSelect) {
        mOldSelectPosition = paramsList.indexOf(item)
      }
    }
    val paramsAdapter = BaseRecyclerViewAdapter(paramsList, RightSettingViewBinder(paramsList))
    var layoutManager = GalleryLayoutManager(0)
    // The fling and scroll listeners left by an earlier attach are removed before the new
    // GalleryLayoutManager attaches to the same RecyclerView.
    binding.rvDeviceSnapCenter.onFlingListener = null
    binding.rvDeviceSnapCenter.clearOnScrollListeners()
    layoutManager.attach(binding.rvDeviceSnapCenter)

    // Selection handler: the first callback after the rebuild and a repeat of the current index
    // are ignored; otherwise the flags move to the new option, the redraw is posted to the
    // RecyclerView and the setting is sent through setScrollSetting with the list's group type.
    layoutManager.setOnItemSelectedListener { recyclerView, list, itemView, position ->
      if (isLoadFirst) {
        isLoadFirst = false
        return@setOnItemSelectedListener
      }
      if (mOldSelectPosition == position) {
        return@setOnItemSelectedListener
      }
      paramsList.forEach {
        it.isSelect = false
      }
      paramsList[position].isSelect = true
      // mOldSelectPosition changes inside the post, so another callback for the same index before
      // the post runs is not treated as a repeat.
      recyclerView.post {
        mOldSelectPosition = position
        paramsAdapter.notifyDataSetChanged()
      }
      setScrollSetting(settingId, paramsList[position], workModelIndex)
      LogUtils.d("滑动滑动=====$position")
    }
    binding.rvDeviceSnapCenter.adapter = paramsAdapter
    // Index 0 is where the list already starts, so it only redraws; any other index is reached by
    // scrolling, which also raises the selection callback swallowed by isLoadFirst.
    if (mOldSelectPosition == 0) {
      paramsAdapter.notifyDataSetChanged()
    } else {
      binding.rvDeviceSnapCenter.smoothScrollToPosition(mOldSelectPosition)
    }
  }

  /**
   * Same flow as initRightBtnEvent with a text-only binder and a horizontal GalleryLayoutManager
   * from setHorizonTalLayoutManager; unlike that method it does not reset mOldSelectPosition to -1
   * before scanning, so with nothing selected the previous index stays.
   */
  private fun initRightSettingParams(settingItem: List<Params>, settingId: String,
                                     settingContentList: RecyclerView, workModeIndex: Int) {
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

        // Selected option green at 18sp, others gray at 12sp; setHorizonTalLayoutManager uses the
        // same colours and sizes when the selection moves.
        if (item.isSelect) {
          tvText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.green_a5))
          tvText.textSize = 18f
        } else {
          tvText.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.gray_99))
          tvText.textSize = 12f
        }


        // Grayed options are disabled and half transparent; disabling the item view is what keeps
        // it from being tapped.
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

    // Scroll listeners are cleared on rvDeviceSettingFilter, which is the list every shown caller
    // passes as settingContentList.
    binding.rvDeviceSettingFilter.clearOnScrollListeners()
    setHorizonTalLayoutManager(settingItem, settingId, settingContentList, workModeIndex)

    settingContentList.adapter = mDeviceRightSettingAdapter

    // Posted so the scroll or redraw happens after the new adapter has laid out its items.
    settingContentList.post {
      if (mOldSelectPosition == 0) {
        settingContentList.adapter!!.notifyDataSetChanged()
      } else {
        settingContentList.smoothScrollToPosition(mOldSelectPosition)
      }
    }
  }


    /**
     * Bottom grid of four columns listing the options of the setting in mCurrentSettingId. Tapping
     * an unselected, enabled option shows loading and sends it with group 301; the highlight moves
     * only when setSettingSuccess marks the chosen option, and a tap on the selected option does
     * nothing.
     */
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
                        viewHolder.itemView.alpha = 0.5f
                        viewHolder.itemView.isEnabled = false
                    } else {
                        viewHolder.itemView.alpha = 1.0f
                        viewHolder.itemView.isEnabled = true
                    }

                    // 选中状态显示
                    if (model.isSelect) {
                        paramName.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, DR.color.black_1))
                        paramName.background = ContextCompat.getDrawable(this@V77DevicePreviewActivity, DR.drawable.shape_rect_round_green_a5)
                    } else {
                        paramName.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, DR.color.white))
                        paramName.background =
                            ContextCompat.getDrawable(this@V77DevicePreviewActivity, DR.drawable.shape_rect_round_gray_33)

                    }


                    viewHolder.itemView.setOnClickListener {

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
        // Vertical scrolling is turned off, so every option must fit in the rows the layout gives
        // the grid.
        binding.rvPreviewSettingParams.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                // 禁止垂直滚动
                return false
            }
        }

        binding.rvPreviewSettingParams.adapter = mDeviceSettingAdapter
    }

    /**
     * 初始化切换模式
     */
    private fun initSwitchWorkMode() {
        // Names and getWorkModeList() entries are matched by position, so the protocol must list
        // them in the same order.
        mWorkModes = mDeviceProtocol.getWorkModeNames()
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
                        binding.scpDevicePreviewMode.requestFocus()
                        binding.scpDevicePreviewMode.smoothScrollToPosition(position)
                    }
                }
            })

        binding.scpDevicePreviewMode.clearOnScrollListeners()

        val galleryLayoutManager = GalleryLayoutManager(0)
        binding.scpDevicePreviewMode.onFlingListener = null
        galleryLayoutManager.attach(binding.scpDevicePreviewMode)
        // First callback and repeats of the current position are ignored; otherwise every visible
        // item is reset to gray 12sp, the chosen one turned white 18sp, and controls are locked
        // before the mode request is sent.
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
            // Controls stay disabled until the player reports playing or an error after
            // setWorkModeSuccess restarts the preview.
            setEnabledChange(false)
            presenter!!.setWorkMode(
                mDeviceProtocol.getWorkModeList()[position],
                this@V77DevicePreviewActivity
            )

        }
        binding.scpDevicePreviewMode.adapter = adapterWorkModes
    }

    /**
     * 初始化顶部设置
     */
    private fun initTopSetting(list: ArrayList<Setting>) {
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
                        // Side panels are closed before a top icon acts, so only one panel is open
                        // at a time.
                        updateClickTopRvUi()
                        // A second tap on the same icon toggles the bottom grid: if shown it is
                        // hidden and the icon deselected; if hidden the icon is reselected and its
                        // options are fetched again as group 301.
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
                            // A different icon deselects all others, selects itself and fetches
                            // its options; the answer arrives in getSettingParams with type 301.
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

                        mDeviceTopSettingAdapter!!.notifyDataSetChanged()

                    }
                }
            })
        // One column per setting keeps all top icons in one row.
        binding.rvDeviceTopSetting.layoutManager = GridLayoutManager(this, list.size)
        binding.rvDeviceTopSetting.adapter = mDeviceTopSettingAdapter
    }

    /**
     * 倒计时是否在进行
     */
    private fun isCountDown(): Boolean {
        // True while a startCountDown subscription exists and is not disposed; stopCountDown and
        // completion both end it.
        return countDownDisposale != null && !countDownDisposale!!.isDisposed
    }

    /**
     * 录像计时是否在进行
     */
    private fun isRecording(): Boolean {
        // True while the startTimer subscription is live. onPreviewSuccess starts such a timer for
        // both time-lapse modes, so in those modes this reports true while that timer runs.
        return timerDisposable != null && !timerDisposable!!.isDisposed
    }

    /**
     * 是否正在倒计时、录像或延时拍照
     */
    private fun isWorking(): Boolean {
        // Work counts as running when a countdown or timer is live, when the start button holds
        // the stop icon, or when a time-lapse photo run is flagged; the start button uses this to
        // choose between stop and start.
        if (!isCountDown() && !isRecording()) {
            val constantState = binding.ivDeviceStartStop.drawable.current.constantState
            val stopDrawable = ContextCompat.getDrawable(this, DR.drawable.icon_video_stop_btn)
            // Drawables inflated from the same resource share a ConstantState, so this matches
            // only when the button holds the icon_video_stop_btn drawable that setImageResource
            // puts there on a video start.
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
        // RSSI, Wi-Fi state and network state changes all go to the one receiver, which is
        // unregistered in onDestroy.
        val filter = IntentFilter()
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        registerReceiver(broadcastReceiver, filter)
    }


    /**
     * 释放zoom按钮
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun releaseZoomBtn(view: View) {
        // Returning false lets the touch continue to the button's own click and long-click
        // handling; lifting the finger only restarts the 2-second hide timer.
        view.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                zoomViewCountDown()
            }
            false
        }
    }

    private fun setHorizonTalLayoutManager(
        datas: List<Params>,
        settingType: String,
        horizonList: RecyclerView,
        groupType: Int
    ) {
        // Example: the user flings from index 2 to 4; the callback sees index 4, resets the
        // visible rows to gray 12sp, turns row 4 green 18sp and sends datas[4]. Only children
        // currently attached are restyled; rows bound later take their look from the adapter.
        val manager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        horizonList.onFlingListener = null
        manager.apply {
            attach(horizonList)
            setOnItemSelectedListener { recyclerView, item, view, index ->
                if (isLoadFirst) {
                    isLoadFirst = false
                    return@setOnItemSelectedListener
                }

                if (mOldSelectPosition == index){
                    return@setOnItemSelectedListener
                }
                mOldSelectPosition = index

                for (view in (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }) {
                    val tvName = view.findViewById<TextView>(com.altavan.akasodv.common.R.id.tv_content_item)
                    tvName.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, com.altavan.akasodv.common.R.color.gray_99))
                    tvName.setTextSize(12f)
                }
                val selectTv = view.findViewById<TextView>(com.altavan.akasodv.common.R.id.tv_content_item)
                selectTv.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, com.altavan.akasodv.common.R.color.green_a5))
                selectTv.setTextSize(18f)

                Logger2.e("XUANZHONG", "列表个数===" + datas.size + "当前下标======" + index)
                setScrollSetting(settingType, datas[index], groupType)
            }
        }
    }

    /**
     * Sends the new value and re-reads the settings of the same group together. zip emits once
     * both have emitted and keeps only the set result; if either fails, the loading is hidden and
     * nothing else happens.
     */
    private fun setScrollSetting(
        settingType: String,
        params: Params,
        groupType: Int
    ) {
        showLoading()
        val setSetting = mDeviceProtocol.setSetting(mCurrentWorkMode, settingType, params.key)
        val requestSetting = mDeviceProtocol.getSettingByGroupType(mCurrentWorkMode, groupType)
        Observable.zip(setSetting, requestSetting) { o1, _ -> o1 }
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(this@V77DevicePreviewActivity))
            .subscribe(object : ApiObserver<Boolean>() {
                override fun onErrorMsg(code: Int, msg: String?) {
                    hideLoading()
                }

                // The default config is reloaded whatever the set result was, so counters and
                // beeps follow the device's current state.
                override fun onNext(isSuccess: Boolean) {
                    hideLoading()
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

    /**
     * Maps sensor degrees to four orientations with dead bands between them. Example: 95 gives
     * reverse landscape, 270 gives landscape, 45 falls in a gap and returns without changing
     * orientation or refreshing; -1 is OrientationEventListener.ORIENTATION_UNKNOWN.
     */
    private fun setOrientationListener() {
        mOrientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                //设置竖屏横屏 -1是不检测，默认初始值
                if (orientation == -1) {
                    return
                }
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
                // Each accepted change cancels the pending refresh, so a burst of sensor updates
                // leads to one density recalculation and bottom-grid redraw 80 ms after the last
                // one.
                mRoationHandler.removeCallbacksAndMessages(null)
                mRoationHandler.postDelayed(Runnable {
                    if (!isFinishing) {
                        AutoSize.autoConvertDensityOfGlobal(this@V77DevicePreviewActivity)
                        mDeviceSettingAdapter.notifyDataSetChanged()
                    }
                }, 80)
            }
        }

        // Devices without an orientation sensor get a disabled listener.
        if (mOrientationListener!!.canDetectOrientation()) {
            mOrientationListener?.apply { enable() }
        } else {
            mOrientationListener?.apply { disable() }
        }
    }

    /**
     * Handles five setting keys. With isSelect true the key's selected icon goes into the tip row;
     * with false its plain icon and label go into the setting panel header. Other keys change
     * nothing, and the two interval keys share the same images.
     */
    fun setRightSettingUiTips(settingType: String?, isSelect: Boolean) {
        if (settingType == "timelapse_rate") { //延时
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_timelapse_interval_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_timelapse_interval)
                binding.tvTips.text = getString(R.string.interval)
            }
        } else if (settingType == "shot_timelapse_rate") {  //拍照延时
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_timelapse_interval_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_timelapse_interval)
                binding.tvTips.text = getString(R.string.interval)
            }
        } else if (settingType == "delay_shot") {//延时拍照
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_countdown_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_countdown)
                binding.tvTips.text = getString(R.string.delay_time)
            }
        } else if (settingType == "circular_rec") { //循环录影
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_looper_time_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_looper_time)
                binding.tvTips.text = getString(R.string.looper)
            }
        } else if (settingType == "multiple") {
            if (isSelect) {
                GlideUtils.loadImage(
                    this, binding.ivSelectTips, R.drawable.icon_beishu_tips_sel
                )
            } else {
                GlideUtils.loadImage(this, binding.ivTips, R.drawable.icon_beishu_tips)
                binding.tvTips.text = getString(R.string.multiple)
            }
        }
    }

    /**
     * The two localized labels are matched first; anything else is parsed as a whole percentage.
     * Example: "81" shows the high icon, "80" and "51" the mid icon, "50" the low icon; text that
     * is neither a label nor an integer makes toInt throw NumberFormatException.
     */
    private fun setBatteryIcon(battery: String) {
        if (battery == getString(R.string.batterying)) {
            binding.tvDeviceBattery.text = battery
            binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.green_a5))
            binding.ivDeviceBattery.setImageResource(R.drawable.icon_charge)
        } else if (battery == getString(R.string.low_battery)) {
            binding.tvDeviceBattery.text = battery
            binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.red_35))
            binding.ivDeviceBattery.setImageResource(R.drawable.icon_battery_warn)
        } else if (battery.toInt() > 80) {
            binding.tvDeviceBattery.text = "$battery%"
            binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
            binding.ivDeviceBattery.setImageResource(R.drawable.icon_battery_high)
        } else if (battery.toInt() > 50) {
            binding.tvDeviceBattery.text = "$battery%"
            binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
            binding.ivDeviceBattery.setImageResource(R.drawable.icon_battery_mid)
        } else {
            binding.tvDeviceBattery.text = "$battery%"
            binding.tvDeviceBattery.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
            binding.ivDeviceBattery.setImageResource(R.drawable.icon_battery_low)
        }
    }

    /**
     * Locks or unlocks start, more-settings and playback together; vDevicePreviewMode is shown
     * while locked and hidden when unlocked.
     */
    private fun setEnabledChange(isEnable: Boolean) {
        binding.ivDeviceStartStop.isEnabled = isEnable
        if (isEnable) {
            binding.vDevicePreviewMode.visibility = View.GONE
        } else {
            binding.vDevicePreviewMode.visibility = View.VISIBLE
        }
        binding.ivDevicePreviewMoreSetting.isEnabled = isEnable
        binding.ivDevicePlayback.isEnabled = isEnable
    }

    private fun setWifi() {
        val wifissid = WifiUtils.getWifiSsid(this)
        // Regex.matches needs the whole SSID to match the platform's pattern, not just a part of
        // it.
        val matchWifi = Regex(DeviceUtils.getPlatformByModel(mDeviceModel).wifiRegex.pattern).matches(
            wifissid
        )

        // On a mismatch the activity is finished, but this method only returns, so the rest of
        // initViews still runs.
        if (!matchWifi) {
            Logger2.e(TAG, wifissid + " 不是该设备" + mDeviceModel + " 的wifi")
            finish()
            return
        }

        // The player's error handler retries only while this stored SSID is non-empty.
        DeviceNetworkMoniter.deviceNetwork = wifissid
    }

    private fun setListener() {
        binding.ivDeviceStartStop.setOnClickListener(this)
        binding.ivDeviceSettingLeft.setOnClickListener(this)
        binding.ivDeviceSettingRight.setOnClickListener(this)
        binding.ivDeviceSettingRightSelect.setOnClickListener(this)
        binding.ivDevicePreviewBack.setOnClickListener(this)
        binding.ivDevicePreviewMoreSetting.setOnClickListener(this)
        binding.ivDevicePlayback.setOnClickListener(this)
        binding.tvSettingAuto.setOnClickListener(this)
        binding.tvSettingManual.setOnClickListener(this)
        binding.tvDeviceZoom.setOnClickListener(this)
        setZoomBtnLongClick()
        // retryCount lives in this listener object. Trace: errors 1, 2 and 3 each restart the
        // preview (count 1, 2, 3); error 4 posts "device_error", which onEvent shows as a dialog,
        // and every later error posts it again until onPlaying resets the count.
        binding.sljzLiveVideo.setOnPlayerListener(object : AltavanLiveJzvdStd.OnPlayerListener {

            private var retryCount: Int = 0

            override fun onError(what: Int, extra: Int) {
                setEnabledChange(true)
                if (retryCount >= 3) {
                    EventModel<Any>("device_error").post()
                    Logger2.info("重新拉流三次失败")
                } else {
                    previewHandler.removeCallbacksAndMessages(null)
                    // With no stored network name the preview is not restarted and retryCount does
                    // not grow.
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
                // A stream that ends is reopened only when a config exists and it allows preview,
                // so modes without preview stay on the placeholder.
                if (mDefaultWorkModeConfig != null && !activity.isFinishing && mDefaultWorkModeConfig?.showPreview == true)   {
                    Logger2.info("预览流自动结束")
                    presenter!!.startPreview(activity)
                }
            }

        })
    }

    /**
     * The zoom label is the only store of the current zoom: "12x" is read as 12. A tap sends 13;
     * at 60 the add button does nothing, and the reduce button stops at 2, so "3x" goes to 2 and
     * "2x" stays. Text not in the "<number>x" form makes toInt throw.
     */
    private fun setZoomBtnLongClick() {
        binding.zoomView.tvZoomAdd.setOnClickListener {
            var selfAdd = binding.tvDeviceZoom.text.toString().replace("x", "").toInt()

            if (selfAdd >= 60) return@setOnClickListener

            selfAdd += 1
            // The setZoom reply is handled on the main thread, and the zoom labels change only
            // after a successful reply.
            presenter!!.setZoom(mCurrentWorkMode, selfAdd.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxUtils.bindUntilDestroy(this@V77DevicePreviewActivity))
                .subscribe { isSuccess ->
                    if (!isSuccess) {
                        CaptoDtoastUtils.showLong(
                            this@V77DevicePreviewActivity,
                            this@V77DevicePreviewActivity.getString(R.string.operation_fail),
                            R.drawable.icon_del_image
                        )
                        setFocusFailView(this@V77DevicePreviewActivity)
                        return@subscribe
                    }
                    // The label changes only after the device accepts the new value; a refusal
                    // shows a failure message and starts the hide timer instead.
                    binding.tvDeviceZoom.text = "${selfAdd}x"
                    binding.tvDeviceZoom.text = "${selfAdd}x"
                }
        }

        binding.zoomView.tvZoomReducing.setOnClickListener {
            var selfAdd = binding.tvDeviceZoom.text.toString().replace("x", "").toInt()

            if (selfAdd <= 2) return@setOnClickListener

            selfAdd -= 1
            presenter!!.setZoom(mCurrentWorkMode, selfAdd.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxUtils.bindUntilDestroy(this@V77DevicePreviewActivity))
                .subscribe { isSuccess ->
                    if (!isSuccess) {
                        CaptoDtoastUtils.showLong(
                            this@V77DevicePreviewActivity,
                            this@V77DevicePreviewActivity.getString(R.string.operation_fail),
                            R.drawable.icon_del_image
                        )
                        setFocusFailView(this@V77DevicePreviewActivity)
                        return@subscribe
                    }

                    binding.tvDeviceZoom.text = "${selfAdd}x"
                    binding.tvDeviceZoom.text = "${selfAdd}x"
                }
        }

        // A long press asks the presenter to start its service, then starts the runnableV77 loop
        // that keeps stepping while the button stays pressed; returning true marks the long click
        // as handled.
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

        // Releasing either button restarts the 2-second timer that hides the zoom panel.
        releaseZoomBtn(binding.zoomView.tvZoomAdd)
        releaseZoomBtn(binding.zoomView.tvZoomReducing)
    }
    private fun onZoomDownClick(activity: com.altavan.akasodv.device.ui.V77DevicePreviewActivity, view: View) {
        var currentZoom = binding.tvDeviceZoom.text.toString().replace("x", "").toInt()
        if (currentZoom <= 0) return
        currentZoom -= 1
        presenter!!.setZoom(mCurrentWorkMode, currentZoom.toString()).subscribeOn(
            Schedulers.io()
        ).blockingSubscribe {
            binding.tvDeviceZoom.text = "${currentZoom}x"
        }
    }

    private fun onZoomUpLongClick(activity: com.altavan.akasodv.device.ui.V77DevicePreviewActivity, view: View): Boolean {
        val currentZoom = Ref.IntRef()
        currentZoom.element = binding.tvDeviceZoom.text.toString().replace("x", "").toInt()

        if (mZoomViewCountDownDisposable != null && !mZoomViewCountDownDisposable!!.isDisposed) mZoomViewCountDownDisposable!!.dispose()
        while (view.isPressed && binding.zoomView.root.visibility == VISIBLE) {
            if (currentZoom.element >= 60) break

            currentZoom.element += 5
            if (currentZoom.element > 60) currentZoom.element = 60
            presenter!!.setZoom(mCurrentWorkMode, currentZoom.element.toString()).subscribeOn(
                Schedulers.io()
            ).blockingSubscribe {
                binding.tvDeviceZoom.text = "${currentZoom.element}x"
            }
        }

        return true
    }

    private fun onZoomDownLongClick(activity: com.altavan.akasodv.device.ui.V77DevicePreviewActivity, view: View): Boolean {
        val currentZoom = Ref.IntRef()
        currentZoom.element = binding.tvDeviceZoom.text.toString().replace("x", "").toInt()
        if (mZoomViewCountDownDisposable != null && !mZoomViewCountDownDisposable!!.isDisposed) mZoomViewCountDownDisposable!!.dispose()
        while (view.isPressed && binding.zoomView.root.visibility == VISIBLE) {
            if (currentZoom.element <= 0) break

            currentZoom.element -= 5
            if (currentZoom.element < 0) currentZoom.element = 0
            presenter!!.setZoom(mCurrentWorkMode, currentZoom.element.toString()).subscribeOn(
                Schedulers.io()
            ).blockingSubscribe {
                binding.tvDeviceZoom.text = "${currentZoom.element}x"
            }
        }
        return true
    }

    /**
     * 根据是否选中切换设置面板的显示
     */
    private fun showSelectUI(show: Boolean) {
        if (!show) {
            binding.rvDeviceSnapCenter.visibility = GONE
            binding.rvDevicePreferences.visibility = GONE
            binding.rvDeviceSettingFilter.visibility = GONE

            binding.ivDeviceSettingRightSelect.visibility = GONE
            binding.ivDeviceSettingRight.visibility = VISIBLE
            binding.ivDeviceSettingLeft.visibility = VISIBLE
        } else {
            binding.ivDeviceSettingRightSelect.visibility = VISIBLE
            binding.ivDeviceSettingRight.visibility = GONE
            binding.ivDeviceSettingLeft.visibility = GONE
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
            binding.ivDeviceSettingRight.visibility = VISIBLE
            binding.ivDeviceSettingLeft.visibility = VISIBLE
        }
        if (binding.rvPreviewSettingParams.visibility == VISIBLE) binding.rvPreviewSettingParams.visibility = GONE
        if (binding.rvDeviceSettingFilter.visibility == VISIBLE) binding.rvDeviceSettingFilter.visibility = GONE
        if (binding.rlSettingAuto.visibility == VISIBLE) binding.rlSettingAuto.visibility = GONE
        if (binding.rlSettingTips.visibility == VISIBLE) binding.rlSettingTips.visibility = GONE

        mDeviceTopSettingAdapter?.items?.forEach {
            it.isSelect = false
        }
        mDeviceTopSettingAdapter?.notifyDataSetChanged()
    }

    /**
     * intervalRange emits start to start + duration - 1, one per second after initDelay. Example:
     * start 0, duration 10, loopPeriod 3 gives 0..9, wrapped to 0,1,2,0,1,2,0,1,2,0 and shown as
     * 1,2,3,1,2,3,1,2,3,1; loopPeriod 0 turns wrapping off.
     */
    private fun startCountDown(start: Int, duration: Int, loopPeriod: Int, initDelay: Int, showText: Boolean) {
        stopCountDown()

        countDownDisposale = Observable.intervalRange(
            start.toLong(), duration.toLong(), initDelay.toLong(), 1, TimeUnit.SECONDS
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).`as`(
            RxUtils.bindUntilDestroy(this)
        ).subscribe({
            var currentSec = it.toInt()
            // 按周期循环计数
            if (loopPeriod != 0) {
                if (currentSec >= loopPeriod) {
                    val mod = (currentSec) % loopPeriod
                    currentSec = mod
                }
            }
            // With showText false the ticks still run, so isCountDown stays true, but the label is
            // never touched.
            if (!showText) return@subscribe
            binding.tvDeviceWorkCountDown.visibility = View.VISIBLE
            binding.tvDeviceWorkCountDown.text = (currentSec + 1).toString()
        }, {
        }, {
            // On completion a delay-mode normal photo shows the working spinner, which also blocks
            // touches until workingLoadingVisible(false) runs; a time-lapse photo with the shutter
            // open hides the countdown label 500 ms later.
            if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO && mDefaultWorkModeConfig is CountDownConfig) {
                if ((mDefaultWorkModeConfig as CountDownConfig).isDelayMode) {
                    workingLoadingVisible(true)
                }
            }
            if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO
                && AbstractIcatchV77Protocol.mIsOpenShutter) {
                mUpdateHandler.removeCallbacksAndMessages(null)
                mUpdateHandler.postDelayed({
                    binding.tvDeviceWorkCountDown.visibility = GONE
                }, 500)

            }
        })
    }

    /**
     * Plays the capture beep only when MiscUtils2.isRingerNormal() returns false; CAP_SHUTTER_END
     * calls it after each shutter.
     */
    fun startIntervalBeep() {
        if (MiscUtils2.isRingerNormal()) return
        mCaptureBeep.start()
    }

    /**
     * Disposes any running timer first. Example: a TimerVideoConfig of 60 gives ticks 0..59, shown
     * as formatTime(1) to formatTime(60); completion then disposes the subscription through
     * stopTimer.
     */
    private fun startTimer(start: Long, duration: Long, loopPeriod: Long, initDelayTime: Long) {

        if (timerDisposable != null && !timerDisposable!!.isDisposed) timerDisposable!!.dispose()
        Observable.intervalRange(
            start,
            duration,
            initDelayTime,
            1, TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtils.bindUntilDestroy(this))
            .subscribe(object: Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    timerDisposable = d

                    // The loop-time label and its divider follow the tip row: shown only when
                    // rlSelectTips is visible.
                    if (binding.rlSelectTips.visibility == VISIBLE) {
                        binding.recLooperTimeTipsView.looperCenterLine.visibility = VISIBLE
                        binding.recLooperTimeTipsView.tvRecLoopTime.visibility = VISIBLE
                    } else {
                        binding.recLooperTimeTipsView.looperCenterLine.visibility = GONE
                        binding.recLooperTimeTipsView.tvRecLoopTime.visibility = GONE
                    }
                    binding.recLooperTimeTipsView.tvRecTime.text = TimeUtils.formatTime(start.toInt())
                }

                override fun onNext(t: Long) {
                    var currentSec = t
                    if (loopPeriod != 0L) {
                        if (currentSec >= loopPeriod) {
                            val mod = (currentSec) % loopPeriod
                            currentSec = mod
                        }
                    }
                    binding.recLooperTimeTipsView.tvRecTime.text = TimeUtils.formatTime(currentSec.toInt() + 1)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    stopTimer()
                }

            })
    }

    /**
     * Plays only when MiscUtils2.isRingerNormal() returns false. Video modes get the record beep;
     * photos with no config or a plain config get the capture beep; a CountDownConfig beeps only
     * in burst; interval and timer configs stay silent.
     */
    private fun startWorkModeBeep() {
        if (MiscUtils2.isRingerNormal()) return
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
    /**
     * No-op while isWorking is already true or no config is loaded. It is reached from a
     * successful start and from every CAP_SHUTTER_END, so the guard keeps a running counter from
     * restarting on each shutter.
     */
    private fun startWorkModeSuccess() {
        if (isWorking()) return
        if (mDefaultWorkModeConfig != null) {
            val initDelayTime = mDefaultWorkModeConfig!!.initDelayTime
            // A countdown runs once from 1 to duration because the loop period equals the
            // duration; burst shows the working spinner straight away.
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

                // Example: period 5, duration 100. With the shutter open the countdown covers one
                // period, 1 to 5; otherwise it runs 100 seconds and wraps every 5, showing 1..5
                // repeatedly.
                if (AbstractIcatchV77Protocol.mIsOpenShutter) { //开快门时，间隔为间隔时长
                    LogUtils.log(mCurrentWorkMode.displayName + " 开始快门倒计时")
                    startCountDown(0, period, period, initDelayTime, showText)
                } else {
                    startCountDown(0, duration, period, initDelayTime, showText)
                }


                binding.shotsNumsTipsView.root.visibility = View.VISIBLE
                // The interval label copies whatever binding.tvSelectTips shows at the moment work starts.
                binding.shotsNumsTipsView.tvSplitTime.text = getString(R.string.jg_time) + "  " + binding.tvSelectTips.text
            } else if (mDefaultWorkModeConfig is TimerVideoConfig) {
                val duration = (mDefaultWorkModeConfig as TimerVideoConfig).duration

                // The timer counts once from 1 to duration with no wrap, because the loop period
                // equals the duration.
                startTimer(0L, duration.toLong(), duration.toLong(), initDelayTime.toLong())
            } else {
                if (mCurrentWorkMode.isVideo()) {
                    // NORMAL_VIDEO reuses the selected loop value from the tip row; other video
                    // modes fetch their own duration setting and show "unlimited" when it is off.
                    if (mCurrentWorkMode == WorkMode.NORMAL_VIDEO) {
                        binding.recLooperTimeTipsView.root.visibility = View.VISIBLE
                        if (binding.rlSelectTips.visibility == View.VISIBLE) {
                            binding.recLooperTimeTipsView.tvRecLoopTime.visibility = View.VISIBLE
                            binding.recLooperTimeTipsView.looperCenterLine.visibility = View.VISIBLE
                            binding.recLooperTimeTipsView.tvRecLoopTime.text = binding.tvSelectTips.text
                        } else {
                            binding.recLooperTimeTipsView.tvRecLoopTime.visibility = View.GONE
                            binding.recLooperTimeTipsView.looperCenterLine.visibility = View.GONE
                        }
                    } else {
                        binding.recSlowMotionTimelapseTimeTipsView.root.visibility = View.VISIBLE

                        val settingKey: String =
                            if (mCurrentWorkMode == WorkMode.SLOW_VIDEO) "rec_split_duration" else "park_record_time"
                        // blockingSubscribe holds the calling thread until the protocol answers,
                        // then writes the label from inside that call.
                        presenter!!.getRecTimeTips(mCurrentWorkMode, settingKey)
                            .subscribeOn(Schedulers.io())
                            .blockingSubscribe { setting: Setting ->
                                if (setting.params != null) {
                                    if (setting.params.displayName == getString(R.string.device_off)) {
                                        binding.recSlowMotionTimelapseTimeTipsView.tvRecStatusTime.text = getString(R.string.unlimited)
                                    } else {
                                        binding.recSlowMotionTimelapseTimeTipsView.tvRecStatusTime.text = setting.params.displayName
                                    }
                                }
                            }
                    }
                } else {
                    // A hidden two-second countdown keeps isWorking true; the spinner blocks
                    // touches until workingLoadingVisible(false) runs, for example from
                    // updateVideoUI(false) or a CAP_SHUTTER_END event.
                    LogUtils.log(mCurrentWorkMode.displayName + " 执行一个 看不见的2s 倒计时 防止连点")
                    startCountDown(0, 2, 2, initDelayTime, false)
                    workingLoadingVisible(true)
                }
            }
            LogUtils.logWithTag(TAG, "工作模式启动成功: ")
        }
    }

    /**
     * Disposes only a live countdown; calling it again, or with none started, does nothing.
     */
    private fun stopCountDown() {
        if (null != countDownDisposale && !countDownDisposale!!.isDisposed) {
            countDownDisposale!!.dispose()
        }
    }

    /**
     * Same as stopCountDown for the record timer; isRecording turns false right after.
     */
    private fun stopTimer() {
        if (null != timerDisposable && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
    }

    /**
     * Plays only when MiscUtils2.isRingerNormal() returns false. Time-lapse photo never beeps on
     * stop, normal photo stays silent while isWorking is still true, video gets the record beep
     * and other photos beep only with a countdown or timer config.
     */
    private fun stopWorkModeBeep() {
        if (MiscUtils2.isRingerNormal()) return

        if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO) {
            if (isWorking()) {
                return
            }
        }
        if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO) {
            return
        }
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
        // Every branch plays the stop beep before the timers are disposed below, so isWorking
        // inside stopWorkModeBeep still sees a running countdown or timer.
        if (AbstractIcatchV77Protocol.mIsOpenShutter) {
            stopWorkModeBeep()
        } else {
            if (!mCurrentWorkMode.isVideo()) {
                stopWorkModeBeep()
            } else {
                stopWorkModeBeep()
            }
        }
        stopTimer()
        stopCountDown()


        binding.tvDeviceWorkCountDown.visibility = View.GONE
        binding.recLooperTimeTipsView.root.visibility = View.GONE
        binding.recSlowMotionTimelapseTimeTipsView.root.visibility = View.GONE
        binding.shotsNumsTipsView.root.visibility = View.GONE
        // Resets the shot counter; shotsNumEvent ignores counts below 1, so "0" stays until a real
        // count arrives.
        binding.shotsNumsTipsView.tvShotsNum.text = "0"

        if (mCurrentWorkMode.isVideo()) {
            binding.ivDeviceStartStop.setImageResource(R.drawable.icon_video_btn)
        }
    }

    /**
     * The Boolean from checkNewVersion is passed on to DeviceSettingActivity; on error the screen
     * opens at once with false, on success after a 300 ms pause.
     */
    private fun toSettingActivity() {
        mDeviceProtocol.checkNewVersion()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(this))
            .subscribe(object : ApiObserver<Boolean>() {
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
                    Observable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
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
        if (binding.rvPreviewSettingParams.visibility == View.VISIBLE) {
            binding.rvPreviewSettingParams.visibility = View.GONE

            mDeviceTopSettingAdapter?.let {
                for (setting in it.items) {
                    setting.setSelect(false)
                }
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Closes the side lists and restores both side buttons, so a top icon never opens its grid
     * over an open side panel.
     */
    private fun updateClickTopRvUi() {
        binding.rvDevicePreferences.visibility = View.GONE
        binding.rvDeviceSnapCenter.visibility = View.GONE
        binding.ivDeviceSettingRightSelect.visibility = View.GONE
        binding.ivDeviceSettingRight.visibility = View.VISIBLE
        binding.ivDeviceSettingLeft.visibility = View.VISIBLE
        if (binding.rvDeviceSettingFilter.visibility == View.VISIBLE) {
            binding.rvDeviceSettingFilter.visibility = View.GONE
        }
    }

    /**
     * Hides the filter list, the preferences row, the auto/manual row and the panel header before
     * the bottom grid opens.
     */
    private fun updateTopUI() {
        binding.rvDeviceSettingFilter.visibility = View.GONE
        binding.rvDevicePreferences.visibility = View.GONE
        binding.rlSettingAuto.visibility = View.GONE
        binding.rlSettingTips.visibility = View.GONE
    }

    /**
     * true hides navigation with INVISIBLE, so the layout keeps its size, and closes every setting
     * panel; false brings the navigation back, hides the spinner and replays the last setting tip
     * through selectSetting.
     */
    private fun updateVideoUI(isWork: Boolean) {
        if (isWork) {
            binding.ivDevicePlayback.visibility = View.INVISIBLE
            binding.ivDeviceSettingLeft.visibility = View.INVISIBLE //滤镜
            binding.ivDeviceSettingRight.visibility = View.INVISIBLE
            binding.scpDevicePreviewMode.visibility = View.INVISIBLE
            binding.rvDeviceTopSetting.visibility = View.INVISIBLE
            binding.ivDevicePreviewMoreSetting.visibility = View.INVISIBLE


            binding.rvDeviceSnapCenter.visibility = View.GONE
            binding.rvDevicePreferences.visibility = View.GONE

            binding.ivDeviceSettingRightSelect.visibility = View.GONE
            binding.rlSelectTips.visibility = View.GONE

            binding.rlSettingAuto.visibility = View.GONE
            binding.rvDeviceSettingFilter.visibility = View.GONE
            binding.rlSettingTips.visibility = View.GONE
            updateClickBottomRvUI()
        } else {
            binding.ivDevicePlayback.visibility = View.VISIBLE
            // binding.ivDeviceSettingRight is shown either way; binding.ivDeviceSettingLeft only shows when the protocol reports a
            // filter.
            if (mDeviceProtocol.isHasFilter()) {
                binding.ivDeviceSettingLeft.visibility = View.VISIBLE
                binding.ivDeviceSettingRight.visibility = View.VISIBLE
            } else {
                binding.ivDeviceSettingLeft.visibility = View.INVISIBLE
                binding.ivDeviceSettingRight.visibility = View.VISIBLE
            }


            binding.scpDevicePreviewMode.visibility = View.VISIBLE
            binding.rvDeviceTopSetting.visibility = View.VISIBLE
            binding.ivDevicePreviewMoreSetting.visibility = View.VISIBLE
            workingLoadingVisible(false)

            if (selectSetting != null) {
                getSelectParamsTips(selectSetting!!)
            }
        }

    }


    /**
     * The spinner and mDisableAllClick always change together, so while it shows no touch reaches
     * any view.
     */
    private fun workingLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.workingLoadingView.root.visibility = View.VISIBLE
            binding.workingLoadingView.avWorkingLoading.show()
        } else {
            binding.workingLoadingView.root.visibility = View.GONE
        }
        mDisableAllClick = visible
    }

    override fun hideProgressDialog() {
        //不需要
    }


    /**
     * Every press or release restarts the countdown; two seconds after the last one the zoom
     * buttons hide and the zoom label returns.
     */
    private fun zoomViewCountDown() {
        if (mZoomViewCountDownDisposable != null && !mZoomViewCountDownDisposable!!.isDisposed) {
            mZoomViewCountDownDisposable!!.dispose()
        }

        mZoomViewCountDownDisposable = Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxUtils.bindUntilDestroy(this@V77DevicePreviewActivity)).subscribe {
                    binding.zoomView.root.visibility = View.GONE
                    binding.tvDeviceZoom.visibility = View.VISIBLE
                }
    }


    /**
     * Returning true without calling super consumes the touch, so no view receives it while
     * mDisableAllClick is set.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (!mDisableAllClick) {
            super.dispatchTouchEvent(ev)
        } else true
    }

    override fun getBatteryLevel(level: String) {
        setBatteryIcon(level)
    }

    /**
     * A null mode falls back to NORMAL_VIDEO. The top settings (group 301) are requested for it,
     * and its name is looked up in the carousel names; an unknown name gives index -1, which is
     * passed on as is after 100 ms.
     */
    override fun getCurrentWorkMode(workMode: WorkMode?) {
        mCurrentWorkMode = workMode ?: WorkMode.NORMAL_VIDEO
        presenter!!.getWorkModeSetting(mCurrentWorkMode, 301, this)

        val index = mWorkModes.indexOf(mCurrentWorkMode.displayName)
        LogUtils.log("当前选中模式坐标= $index")
        mRvRefeshHandler.postDelayed({ AlphaSelectRV.performDisplayItemPosition(this, index) }, 100)

        if (mCurrentWorkMode.isVideo) {
            GlideUtils.loadImage(this@V77DevicePreviewActivity, binding.ivDeviceStartStop, R.drawable.icon_video_btn)
        } else {
            GlideUtils.loadImage(this@V77DevicePreviewActivity, binding.ivDeviceStartStop, R.drawable.icon_photo_btn)
        }
    }

    /**
     * The text is shown as received; three localized labels get warning colours and icons, and any
     * other text is treated as a normal free-space value.
     */
    override fun getFreeSpaceInfo(freeSpace: String) {
        binding.tvDeviceMemory.text = freeSpace
        when (freeSpace) {
            getString(R.string.no_sd_card) -> {
                binding.tvDeviceMemory.setTextColor(ContextCompat.getColor(this, R.color.red_35))
                binding.ivDeviceMemory.setImageResource(R.drawable.icon_sd_remove)
            }
            getString(R.string.sd_full) -> {
                binding.tvDeviceMemory.setTextColor(ContextCompat.getColor(this, R.color.red_35))
                binding.ivDeviceMemory.setImageResource(R.drawable.icon_sd_full)
            }
            getString(R.string.sd_exception) -> {
                binding.tvDeviceMemory.setTextColor(ContextCompat.getColor(this, R.color.yellow_f6))
                binding.ivDeviceMemory.setImageResource(R.drawable.icon_sd_exception)
            }
            else -> {
                binding.tvDeviceMemory.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.ivDeviceMemory.setImageResource(R.drawable.icon_sdcard)
            }
        }
    }

    override fun getSelectParamsTips(setting: Setting) {
        selectSetting=setting
        // An off or unlimited value hides the value tip. In NORMAL_PHOTO the row may still appear
        // with only the burst part, unless burst is off too.
        if (setting.params != null && (setting.params.displayName == getString(R.string.device_off) || setting.params.displayName == getString(R.string.unlimited))) {
            //如果设置为unlimited或者close，但是有连拍模式的设置
            if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO) {
                // The burst lookup runs in the background, and its block runs on the main thread.
                presenter!!.getBurstParamsTips(mCurrentWorkMode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).`as`(RxUtils.bindUntilDestroy(this)).subscribe {
                    if (it.params != null && it.params.displayName == getString(R.string.device_off)) {
                        binding.rlSelectTips.visibility = View.GONE
                    } else {
                        binding.rlSelectTips.visibility = View.VISIBLE
                        binding.ivSelectTips.visibility = View.GONE
                        binding.tvSelectTips.visibility = View.GONE
                        binding.centerLine.visibility = View.GONE
                        binding.ivBurstTips.visibility = View.VISIBLE
                        binding.tvBurstTips.visibility = View.VISIBLE
                        binding.tvBurstTips.text = it.params.displayName
                    }
                }
            } else binding.rlSelectTips.visibility = View.GONE
        } else {
            // Any other value fills the tip row with its text and the selected icon for its key;
            // in NORMAL_PHOTO the burst part is added when burst is not off.
            binding.rlSelectTips.visibility = View.VISIBLE
            binding.tvSelectTips.text = setting.params?.displayName
            binding.ivSelectTips.visibility = View.VISIBLE
            binding.tvSelectTips.visibility = View.VISIBLE
            setRightSettingUiTips(setting.key, true)
            //如果当前有连拍模式
            if (mCurrentWorkMode == WorkMode.NORMAL_PHOTO) {
                presenter!!.getBurstParamsTips(mCurrentWorkMode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).`as`(RxUtils.bindUntilDestroy(this)).subscribe {
                    if (it.params != null && it.params.displayName == getString(R.string.device_off)) {
                        burstTipsViewVisible(false)
                    } else {
                        binding.ivSelectTips.visibility = View.VISIBLE
                        binding.tvSelectTips.visibility = View.VISIBLE
                        burstTipsViewVisible(true)
                        binding.tvBurstTips.text = it.params.displayName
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
                // A single option is marked selected and copied into the matching top setting, so
                // the top icon reflects the only possible value.
                if (list.size == 1) {
                    list[0].isSelect = true
                    mDeviceTopSettingAdapter!!.items.forEach { settingItem ->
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
                binding.rlSettingTips.visibility = View.VISIBLE
                showSelectUI(true)
                setRightSettingUiTips(setting, false)
            }

            305 -> {
                if (setting != "auto_dark_light_enhancement" && setting != "auto_scene_mode") {
                    binding.rvDeviceSettingFilter.visibility = View.GONE
                    binding.rvDeviceSnapCenter.visibility = View.VISIBLE
                    initRightBtnEvent(list, setting, type)
                } else {
                    binding.rvDeviceSettingFilter.visibility = View.VISIBLE
                    binding.rvDeviceSnapCenter.visibility = View.GONE
                    initRightSettingParams(list, setting, binding.rvDeviceSettingFilter, type)
                }
            }

            306 -> {
                binding.rvDeviceSnapCenter.visibility = View.VISIBLE
                binding.rvDeviceSettingFilter.visibility = View.GONE
                initRightBtnEvent(list, setting, type)
            }
        }
    }


    /**
     * Disabled settings are dropped with the iterator's own remove, since removing from the list
     * during a for-each throws ConcurrentModificationException. An empty result for any type
     * changes nothing.
     */
    override fun getSettings(list: ArrayList<Setting>, type: Int) {
        hideLoading()
        if (list.isNotEmpty()){
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val o = iterator.next()
                if (!o.isEnabled) {
                    iterator.remove()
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
                    // For group 303 only the first enabled setting's options are fetched; they
                    // come back in getSettingParams with type 303.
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

    /**
     * Each new config also refreshes battery and free space; when the mode has no preview, a
     * placeholder with the mode name covers the stream.
     */
    override fun getWorkModeConfig(workModeConfig: WorkModeConfig) {
        mDefaultWorkModeConfig=workModeConfig
        presenter!!.checkBatteryLevel(this)
        presenter!!.getFreeSpaceInfo(mCurrentWorkMode, this)
        if (!workModeConfig.showPreview) {
            binding.llNotShowPreview.visibility = View.VISIBLE
            binding.tvNotShowMode.text = mCurrentWorkMode.displayName
        } else binding.llNotShowPreview.visibility = View.GONE
    }




    override fun initViews() {
        StatusBarUtils.setTransparentStatusBar(window, Build.VERSION.SDK_INT, false)
        // Only the top padding is replaced by the status bar inset; the other sides keep their
        // layout padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { view, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, systemInsets.top, view.paddingRight, view.paddingBottom)
            insets
        }
        //预览界面屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mDeviceModel = intent.getStringExtra("device_model")

        setWifi()

        setListener()

        // The protocol must exist before initSwitchWorkMode reads its mode names and before the
        // presenter is given it for the requests that follow.
        mDeviceProtocol = ProtocolManager.getInstance().getProtocol(mDeviceModel)

        mDeviceProtocol.init(this)
        presenter!!.setIDeviceProtocol(mDeviceProtocol)
        initSwitchWorkMode()
        // Builds mDeviceSettingAdapter before getCurrentWorkMode is requested, since the 301
        // answer writes into it.
        initSettingParams()

        presenter!!.syncDeviceTime(this)
        presenter!!.checkBatteryLevel(this)
        presenter!!.getCurrentWorkMode(this)

        presenter!!.registerDeviceEvent(this)
        mRecordBeep = MediaPlayer.create(this, R.raw.record)
        mCaptureBeep = MediaPlayer.create(this, R.raw.capture)
        registerWifiLevel()
    }

    /**
     * Enables the EventBus registration that delivers events to onEvent.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        // The tapped view ignores clicks for 500 ms, which absorbs double taps on every button
        // handled here.
        v.isClickable = false
        v.postDelayed({ v.isClickable = true }, 500L)
        when (v.id) {
            R.id.iv_device_preview_back -> {
                finish()
            }
            R.id.iv_device_preview_more_setting -> {
                Jzvd.releaseAllVideos()
                showLoading()
                toSettingActivity()
            }
            // 预览录像拍照
            R.id.iv_device_start_stop -> {
                showLoading()
                // A running job is stopped; otherwise touches are blocked and the start is sent.
                // Video beeps here at the tap, photo modes beep later in
                // startWorkModeSuccess(Boolean).
                if (isWorking()) {
                    presenter!!.stopWorkMode(mCurrentWorkMode, this)
                } else {
                    mDisableAllClick = true
                    if (mCurrentWorkMode.isVideo()) {
                        //录像
                        startWorkModeBeep()
                    }
                    presenter!!.startWorkMode(mCurrentWorkMode, this)
                }
            }
            R.id.iv_device_setting_left/*设置参数模式 */ -> {
                binding.rlSettingAuto.isVisible = true
                binding.ivDeviceSettingLeft.isVisible = false
                binding.ivDeviceSettingRight.isVisible = false
                binding.ivDeviceSettingRightSelect.isVisible = true

                showLoading()
                if (binding.rvPreviewSettingParams.isVisible) {
                    mDeviceTopSettingAdapter?.items?.forEach { it.isSelect = false }
                    mDeviceTopSettingAdapter?.notifyDataSetChanged()
                    binding.rvPreviewSettingParams.isVisible = false
                }

                // Clearing the adapters keeps old items off screen until the requested settings
                // arrive and the lists are rebuilt.
                binding.rvDevicePreferences.adapter = null
                binding.rvDevicePreferences.isVisible = true

                binding.rvDeviceSnapCenter.adapter = null
                binding.rvDeviceSnapCenter.isVisible = true

                // The group requested depends on isSelectAuto, and its answer arrives in
                // getSettings.
                if (isSelectAuto) {
                    binding.tvSettingManual.background = null
                    binding.tvSettingAuto.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
                    binding.tvSettingManual.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.black))
                    binding.tvSettingAuto.background = ContextCompat.getDrawable(
                        this@V77DevicePreviewActivity,
                        R.drawable.shape_rect_round_green_ff_4
                    )
                    //代表的属性的模式
                    presenter!!.getWorkModeSetting(mCurrentWorkMode, 0x131, this@V77DevicePreviewActivity)
                } else {
                    binding.tvSettingAuto.background = null
                    binding.tvSettingAuto.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.black))
                    binding.tvSettingManual.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
                    binding.tvSettingManual.background = ContextCompat.getDrawable(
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
                // The answer arrives in getSettings with the group passed here.
                presenter!!.getWorkModeSetting(mCurrentWorkMode, 0x12F, this@V77DevicePreviewActivity)
            }
            // Closes the side panel and restores the left icon from isSelectAuto, without
            // contacting the device.
            R.id.iv_device_setting_right_select/*点击返回，关闭参数设置 */ -> {
                if (isSelectAuto) {
                    GlideUtils.loadImage(this, binding.ivDeviceSettingLeft, R.drawable.icon_left_auto)
                } else {
                    GlideUtils.loadImage(this, binding.ivDeviceSettingLeft, R.drawable.icon_left_m)
                }
                binding.rvDevicePreferences.isVisible = false
                binding.rvDeviceSnapCenter.isVisible = false
                binding.rvDeviceSettingFilter.isVisible = false
                binding.rlSettingAuto.isVisible = false
                binding.ivDeviceSettingRightSelect.isVisible = false
                binding.ivDeviceSettingRight.isVisible = true
                binding.ivDeviceSettingLeft.isVisible = true
                binding.rlSettingTips.isVisible = false
            }
            R.id.tv_setting_auto/*参数右边的 自动 按钮*/ -> {
                showLoading()
                if (binding.rvPreviewSettingParams.isVisible) {
                    mDeviceTopSettingAdapter?.items?.forEach { it.isSelect = false }
                    mDeviceTopSettingAdapter?.notifyDataSetChanged()
                    binding.rvPreviewSettingParams.isVisible = false
                }

                isSelectAuto = true
                binding.tvSettingManual.background = null
                binding.tvSettingAuto.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
                binding.tvSettingManual.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.black))
                binding.tvSettingAuto.background = ContextCompat.getDrawable(this@V77DevicePreviewActivity, R.drawable.shape_rect_round_green_ff_4)
                binding.rvDevicePreferences.isVisible = true
                binding.rvDeviceSnapCenter.adapter = null
                binding.rvDeviceSnapCenter.isVisible = true
                binding.rvDeviceSettingFilter.adapter = null
                binding.rvDeviceSettingFilter.isVisible = true
                // Auto sends "0" and manual below sends "1"; the lists are emptied first so the
                // reply can fill them again.
                presenter!!.setAutoOrManaul(mCurrentWorkMode, "0", this)
            }
            R.id.tv_setting_manual /*参数右边的 m 按钮*/ -> {
                showLoading()
                isSelectAuto = false
                binding.tvSettingAuto.background = null
                binding.tvSettingAuto.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.black))
                binding.tvSettingManual.setTextColor(ContextCompat.getColor(this@V77DevicePreviewActivity, R.color.white))
                binding.tvSettingManual.background = ContextCompat.getDrawable(this@V77DevicePreviewActivity, R.drawable.shape_rect_round_green_ff_4)
                binding.rvDevicePreferences.isVisible = true
                binding.rvDeviceSnapCenter.adapter = null
                binding.rvDeviceSnapCenter.isVisible = true
                binding.rvDeviceSettingFilter.adapter = null
                binding.rvDeviceSettingFilter.isVisible = true
                presenter!!.setAutoOrManaul(mCurrentWorkMode, "1", this)
            }

            R.id.iv_device_playback /*点击相册 */ -> {
                // The player is released before leaving; the 300 ms timer then closes the panels
                // and opens playback.
                Jzvd.releaseAllVideos()
                showLoading()
                Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .`as`(RxUtils.bindUntilDestroy(this))
                    .subscribe {
                        hideLoading()
                        skipUpdateUI()
                        DevicePlayBackV77Activity.toDevicePlayBackV77Activity(this, mDeviceModel!!)
                    }
            }
            // Swaps the zoom label for the zoom buttons and starts the 2-second hide timer, so
            // they close again if untouched.
            R.id.tv_device_zoom -> {
                binding.tvDeviceZoom.isVisible = false
                binding.zoomView.root.isVisible = true
                zoomViewCountDown()
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the player, the protocol, the orientation listener and both beeps, then removes
        // the Wi-Fi receiver registered in initViews.
        Jzvd.releaseAllVideos()
        mDeviceProtocol.onDestroy()
        mOrientationListener?.disable()
        mRecordBeep.release()
        mCaptureBeep.release()
        unregisterReceiver(broadcastReceiver)
    }

    override fun onError(result: String) {
        hideLoading()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        when (event.eventKey) {
            "disconnect_device" -> ToastUtils.show(this, getString(R.string.device_disconnect))
            "stop_system_resource" -> presenter!!.registerDeviceEvent(this)
            "device_error" -> {
                if (tipsDialog == null) {
                    tipsDialog = CenterTipsDialog.newBuilder().setTitle(getString(R.string.tips)).setContent("${getString(R.string.string_84)}${getString(R.string.string_85)}").setCancelable(true).build(this)
                    tipsDialog!!.show(supportFragmentManager, "ABC")
                } else if (!tipsDialog!!.isDialogShowing) tipsDialog!!.show(supportFragmentManager, "ABC")
            }
            "restart_preview" -> {
                binding.sljzLiveVideo.showLoading()
                binding.ivDevicePlayback.isEnabled = false
                binding.ivDevicePreviewMoreSetting.isEnabled = false
                // This delay uses a fresh Handler rather than previewHandler, so onPause does not
                // cancel it.
                Handler(Looper.getMainLooper()).postDelayed({ presenter!!.startPreview(this@V77DevicePreviewActivity) }, 200)
            }
            "vcache_repreview" -> presenter!!.startPreview(this@V77DevicePreviewActivity)
        }
    }

    /**
     * SDCARD_FULL resets the view through stopWorkModeSuccess without asking the device to stop,
     * while low speed and exception send a stop request and reset the view when it succeeds.
     */
    override fun onEventMsg(ev: Int) {
        when (ev) {
            DeviceEvent.DISCONNECT_DEVICE -> {
                ToastUtils.show(this, getString(R.string.device_disconnect))
                finish()
            }
            /** 未检测到SD卡 */
            DeviceEvent.SDCARD_NOT_EXIST -> ToastUtils.show(this, getString(R.string.check_sd))
            /** SD卡容量不足 */
            DeviceEvent.SDCARD_FULL -> {
                ToastUtils.show(this, getString(R.string.sd_insufficient))
                stopWorkModeSuccess()
            }
            /** SD不足, 停止录像 */
            DeviceEvent.SDCARD_LOW_SPEED -> {
                presenter!!.stopWorkMode(mCurrentWorkMode, this)
                ToastUtils.show(this, getString(R.string.low_sd))
            }
            /** SD异常 */
            DeviceEvent.SDCARD_EXCEPTION -> {
                presenter!!.stopWorkMode(mCurrentWorkMode, this)
                ToastUtils.show(this, getString(R.string.sd_exception))
            }
            // After each shutter the spinner goes away, navigation is hidden, the counter starts
            // unless one is running, and the capture beep plays.
            DeviceEvent.CAP_SHUTTER_END -> {
                binding.shotsNumsTipsView.root.visibility = View.VISIBLE
                workingLoadingVisible(false)
                updateVideoUI(true)
                startWorkModeSuccess()
                startIntervalBeep()
            }
            DeviceEvent.CAP_SHUTTER_START -> {
                workingLoadingVisible(true)
                binding.shotsNumsTipsView.root.visibility = View.GONE
            }
            DeviceEvent.RESET_REC_TIME -> {
                stopTimer()
                // Restarts the record timer from zero; the !! throws if no config has arrived yet.
                startTimer(0, 1073741823, 1073741823, mDefaultWorkModeConfig!!.initDelayTime.toLong())
            }
            DeviceEvent.SDCARD_PASS -> {
                presenter!!.startPreview(this)
                // Query the free space again one second after the preview restarts
                Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).`as`(RxUtils.bindUntilDestroy(this)).subscribe {
                    presenter!!.getFreeSpaceInfo(mCurrentWorkMode, this)
                }
            }
        }
    }

    override fun showProgressDialog() {}

    /**
     * Closes all setting panels, updates the start icon for the new mode, restarts the preview and
     * reloads the top settings and the default config for it.
     */
    override fun setWorkModeSuccess(isSuccess: Boolean, workMode: WorkMode) {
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
        binding.rlSettingAuto.visibility = View.GONE
        binding.rlSettingTips.visibility = View.GONE

        if (binding.ivDeviceSettingRightSelect.visibility == View.VISIBLE) {
            binding.ivDeviceSettingRightSelect.visibility = View.GONE
            binding.ivDeviceSettingRight.visibility = View.VISIBLE
            binding.ivDeviceSettingLeft.visibility = View.VISIBLE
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

    /**
     * Reloads the top settings (group 301) for the given mode.
     */
    override fun refreshTopRv(workMode: WorkMode, isRefresh: Boolean) {
        presenter?.getWorkModeSetting(workMode, 301, this)
    }

    override fun onPreviewStart() {
        binding.sljzLiveVideo.showLoading()
    }

    override fun onPreviewAction() {
        setEnabledChange(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPreviewSuccess(liveUrl: String) {
        LogUtils.info("拉流地址: $liveUrl")
        binding.sljzLiveVideo.setUp(liveUrl, "", 0, JZMediaV77IjkLive::class.java)
        binding.sljzLiveVideo.startVideo()
        if (binding.rvPreviewSettingParams.visibility == View.VISIBLE) {
            binding.rvPreviewSettingParams.visibility = View.GONE
            if (mDeviceTopSettingAdapter != null) {
                mDeviceTopSettingAdapter!!.items.forEach {
                    it.isSelect = false
                }
                mDeviceTopSettingAdapter?.notifyDataSetChanged()
            }
        }
        if (binding.rvDeviceSettingFilter.visibility == View.VISIBLE) {
            binding.rvDeviceSettingFilter.visibility = View.GONE
        }
        binding.rlSettingAuto.visibility = View.GONE
        binding.rlSettingTips.visibility = View.GONE

        if (isRefreshWorkSetting) {
            isRefreshWorkSetting = false
            presenter!!.getWorkModeSetting(mCurrentWorkMode, 301, this)
        }
        mUpdateHandler.removeCallbacksAndMessages(null)
        //录像状态更新
        mUpdateHandler.postDelayed({ updateVideoUI(false) }, 3000)
        getAutoOrManual(mCurrentWorkMode)
        //切换到间隔拍照和定时录像
        mUpdateHandler.postDelayed({
            when (mCurrentWorkMode) {
                WorkMode.TIME_LAPSE_VIDEO -> startTimer(0, 1073741823, 1073741823, 0)
                WorkMode.TIME_LAPSE_PHOTO -> startTimer(0, 1073741823, 1073741823, mDefaultWorkModeConfig?.initDelayTime?.toLong() ?: 0)
                else -> {}
            }
        }, 500)
        // The stream is up, so the delayed re-stream message is no longer needed.
        mHandler.removeMessages(MSG_RE_STEAM)
    }

    override fun onPreviewError(msg: String) {
        setEnabledChange(true)
    }

    override fun onPause() {
        super.onPause()
        // On Android 8.0 the orientation is left alone; on other versions the listener stops and
        // the screen goes back to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.warn("avoid calling setRequestedOrientation when Oreo.")
        } else {
            mOrientationListener?.let {
                it.disable()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        // Clearing both handlers drops the re-stream message, the zoom repeat and any orientation
        // enable still queued.
        mHandler.removeCallbacksAndMessages(null)
        previewHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // The listener comes back 500 ms after resume, except on Android 8.0 where onPause
            // left it running.
            previewHandler.postDelayed({ mOrientationListener?.enable() }, 500)
        }
        // The re-stream request goes through previewHandler, so a pause within 3 s removes it
        // before it reaches mHandler.
        previewHandler.postDelayed({ mHandler.sendEmptyMessage(MSG_RE_STEAM) }, 3000)
    }

    override fun onRotationPreviewChange(rotate: Int) {
        binding.sljzLiveVideo.setRotationPreview(rotate)
    }

    /**
     * NORMAL_VIDEO shows only the real elapsed time; other video modes show both the real time and
     * the file time.
     */
    override fun recTimeEvent(recRealTime: String, recFileTime: String) {
        if (mCurrentWorkMode == WorkMode.NORMAL_VIDEO) {
            binding.recLooperTimeTipsView.tvRecTime.text = recRealTime
        } else {
            binding.recSlowMotionTimelapseTimeTipsView.tvRecRealTime.text = recRealTime
            binding.recSlowMotionTimelapseTimeTipsView.tvRecTime.text = recFileTime
        }
    }

    /**
     * Counts below 1 are ignored, so the "0" set when work stops stays until the first real shot.
     */
    override fun shotsNumEvent(shotsNum: Int) {
        if (shotsNum < 1) return
        binding.shotsNumsTipsView.tvShotsNum.text = shotsNum.toString()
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
        presenter!!.getWorkModeDefaultConfig(mCurrentWorkMode, this, false)
        if (isSuccess) {
            if (settingType == 301) {
                mSettingList.forEach {
                    it.isSelect = it == chooceParams
                }
                mDeviceSettingAdapter.notifyDataSetChanged()
                isRefreshWorkSetting = true
            }
            if (settingType == 303) {
                if (chooceParams.displayName == getString(R.string.device_off) || chooceParams.displayName == getString(R.string.unlimited)) {
                    binding.rlSelectTips.visibility = View.GONE
                } else {
                    binding.rlSelectTips.visibility = View.VISIBLE
                    binding.tvSelectTips.text = chooceParams.displayName
                    setRightSettingUiTips(settingid, true)
                }
            }
            presenter!!.startPreview(this)
        } else {
            ToastUtils.show(this, getString(R.string.operation_fail))
        }
    }
    override fun createPresenter(): V77DevicePreviewPresenter {
        return V77DevicePreviewPresenter(this)
    }

    /**
     * Photo modes beep here unless the shutter is open; video beeped at the tap. Touches are
     * unblocked, the free-space poll starts, and when the device reports work running, counters
     * start and navigation hides.
     */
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

        mDisableAllClick = false
        if (isWork) {
            startWorkModeSuccess()
            updateVideoUI(true)
            if (mCurrentWorkMode.isVideo()) {
                binding.ivDeviceStartStop.setImageResource(R.drawable.icon_video_stop_btn)
            }
            // 延时拍照特殊处理
            if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO) {
                mTimelapsePhotoWorking = true
            }
        }
    }

    /**
     * Unblocks touches that the start tap blocked and shows the device's message.
     */
    override fun startWorkModeError(msg: String) {
        hideLoading()
        mDisableAllClick = false
        ToastUtils.showToast(this, msg)
    }

    /**
     * Ends the free-space poll, resets the working view and timers, clears the time-lapse flag and
     * reads the free space once more.
     */
    override fun stopWorkModeSuccess() {
        checkSdCardInfoDisposable?.dispose()
        hideLoading()
        LogUtils.log(TAG,"工作模式停止成功: ")
        stopWorkModeUpdateUI()
        if (mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO) {
            mTimelapsePhotoWorking = false
        }
        presenter!!.getFreeSpaceInfo(mCurrentWorkMode, this)
    }


}
