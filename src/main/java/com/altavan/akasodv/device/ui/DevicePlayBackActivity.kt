/*
 * Hosts a three-tab pager of device media pages for one device model, plus a selection mode from
 * which the selected files are deleted on the device or handed to DownloadActivity. The model
 * string from the launching intent picks an IDeviceProtocol through ProtocolManager. A
 * SnapxProtocol gets a white background and dark selected-tab text, and every other protocol gets
 * white selected-tab text. The pages and this activity talk through posted EventModel events:
 * "check_device_media" turns selection mode on or off, "is_select_media" comes back here to
 * refresh the action bar, and "delete_device_file_list" carries the deleted files. initViews must
 * assign mDeviceProtocol before initVpTb runs, because the tab callbacks read it.
 */
package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.PlaybackState
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityDevicePlayBackBinding
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.protocol.icatch.SnapxProtocol

import app.error.ApiObserver

import cn.jzvd.Jzvd

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.concurrent.TimeUnit

/**
 * Playback screen that owns the tab bar, the selection-mode action bar and the delete/download
 * actions for the selected media.
 */
class DevicePlayBackActivity : BaseActivity<ActivityDevicePlayBackBinding>(ActivityDevicePlayBackBinding::inflate) {

    /**
     * Holds the 30-second loading timeout; deleteFiles disposes it on success or failure so the
     * timer does not hide a later loading dialog.
     */
    private var mDeleteDispose: Disposable? = null
    /**
     * True while selection mode is on. The check icon toggles it, download and a completed delete
     * reset it, and every change is posted as "check_device_media".
     */
    private var mCheckMedia: Boolean = false
    /**
     * Public list of selected media; nothing here adds to it, while this activity reads its size,
     * copies it, deletes from it and clears it.
     */
    var mSelMediaList = ArrayList<DeviceMediaModel>()
    /**
     * Assigned in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mDeviceProtocol: IDeviceProtocol
    /**
     * Kept nullable; the download action is skipped when the intent carried no model.
     */
    private var mDeviceModel: String? = null

    companion object {

        /**
         * Intent extra key read both in initViews and by the pager when it creates each page.
         */
        const val DEVICE_MODEL = "device_model"
        fun toDevicePlayBackActivity(ctx: Context, model: String) {
            val intent = Intent(ctx, DevicePlayBackActivity::class.java)
            intent.putExtra(DEVICE_MODEL, model)
            ctx.startActivity(intent)
        }
        
    }

    /**
     * Builds the pager and tab bar and keeps tab text colours in step with selection and with the
     * protocol's colour scheme.
     */
    private fun initVpTb() {
        val titles = arrayOf(
            getString(R.string.all),
            getString(R.string.photo_1),
            getString(R.string.video)
        )
        // With three pages and a limit of 3, all pages stay created while the user moves between
        // tabs.
        binding.vpDevicePlayback.offscreenPageLimit = 3
        binding.vpDevicePlayback.adapter = object : FragmentStateAdapter(
            supportFragmentManager, lifecycle
        ) {

            override fun createFragment(position: Int): Fragment {
                // The !! throws NullPointerException if the activity was started without the
                // DEVICE_MODEL extra; position (0 to 2) is handed to the page as its tab index.
                val model: String =
                    intent.getStringExtra(DEVICE_MODEL)!!
                return DevicePlayBackFragment.newInstance(model, position)
            }

            override fun getItemCount(): Int {
                return titles.size
            }
        }
        // Each tab gets a custom TextView so the listener below can recolour it; tab 0 starts in
        // the selected colour because it is the initial page, and the rest start grey.
        TabLayoutMediator(
            binding.tbDevicePlayback,
            binding.vpDevicePlayback
        ) { tab, position ->
            val textView = TextView(this)
            textView.text = titles[position]
            textView.textSize = 16f
            if (position == 0) {
                if (mDeviceProtocol is SnapxProtocol) {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            this@DevicePlayBackActivity,
                            R.color.black_1
                        )
                    )
                } else {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            this@DevicePlayBackActivity,
                            R.color.white
                        )
                    )
                }
            } else {
                textView.setTextColor(
                    ContextCompat.getColor(
                        this@DevicePlayBackActivity,
                        R.color.gray_99
                    )
                )
            }
            tab.customView = textView
        }.attach()
        // Selected and reselected tabs get the same colour as tab 0's initial colour, unselected
        // ones go grey; the casts rely on the mediator having set a TextView as every tab's
        // customView.
        binding.tbDevicePlayback.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val view: TextView = tab?.customView!! as TextView
                if (mDeviceProtocol is SnapxProtocol) {
                    view.setTextColor(
                        ContextCompat.getColor(
                            this@DevicePlayBackActivity,
                            R.color.black_1
                        )
                    )
                } else {
                    view.setTextColor(
                        ContextCompat.getColor(
                            this@DevicePlayBackActivity,
                            R.color.white
                        )
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val view: TextView = tab?.customView!! as TextView
                view.setTextColor(
                    ContextCompat.getColor(
                        this@DevicePlayBackActivity,
                        R.color.gray_99
                    )
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                val view: TextView = tab?.customView!! as TextView
                if (mDeviceProtocol is SnapxProtocol) {
                    view.setTextColor(
                        ContextCompat.getColor(
                            this@DevicePlayBackActivity,
                            R.color.black_1
                        )
                    )
                } else {
                    view.setTextColor(
                        ContextCompat.getColor(
                            this@DevicePlayBackActivity,
                            R.color.white
                        )
                    )
                }
            }
        })
    }

    /**
     * Locks or unlocks tab switching: a touch listener returning true consumes the touch so tab
     * taps do nothing, returning false lets the tab handle it. Each call replaces the previous
     * listener, and turning off isUserInputEnabled stops swiping.
     */
    fun setTabViewPageEnable(isEnable: Boolean) {
        var i = 0
        val len = binding.tbDevicePlayback.tabCount
        while (i <= len) {
            val tab = binding.tbDevicePlayback.getTabAt(i)
            tab?.view?.setOnTouchListener { _, _ ->
                return@setOnTouchListener !isEnable
            }
            i++
        }
        binding.vpDevicePlayback.isUserInputEnabled = isEnable
    }

    /**
     * Runs on the main thread. "disconnect_device" only shows a toast. For "is_select_media" the
     * title is refreshed with the current selection count in both branches, e.g. 2 selected gives
     * string_99 formatted with 2.
     */
    @SuppressLint("StringFormatMatches")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        if (event.eventKey == "disconnect_device") {
            ToastUtils.show(this, getString(R.string.device_disconnect))
        } else if (event.eventKey == "is_select_media") {
            // data is Any, so this is true only for a boxed Int 1; a Long 1L, null or any other
            // value takes the grey branch.
            if (event.data == 1) {
                binding.llDelOrDownload.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.shape_rect_round_white_12
                )
                binding.ivMediaCheckDel.setImageResource(R.drawable.icon_media_del_sel)
                binding.ivMediaCheckDownload.setImageResource(R.drawable.icon_media_download_sel)
            } else {
                binding.llDelOrDownload.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.shape_rect_round_gray_cd
                )
                binding.ivMediaCheckDel.setImageResource(R.drawable.icon_media_del_nor)
                binding.ivMediaCheckDownload.setImageResource(R.drawable.icon_media_download_nor)
            }
            binding.tvDevicePlayBackTitle.text =
                getString(R.string.string_99, mSelMediaList.size)
        }
    }

    /**
     * Deletes mSelMediaList on an IO thread and handles results on the main thread, bound to this
     * activity's destruction. Each onNext reports one deleted file, and i counts them. When the
     * count reaches the list size (e.g. the 3rd item of 3), selection mode is closed. Until then
     * the loading dialog stays up, or the 30-second timer hides it.
     */
    fun deleteFiles() {
        showNotCancelLoading()
        var i = 0
        mDeviceProtocol.deleteMediaFileList(mSelMediaList).compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(this)).subscribe(object :
                ApiObserver<DeviceMediaModel>() {
                // On failure the timer is cancelled and loading hidden, but selection mode and
                // mSelMediaList are left as they were, so the user can retry.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mDeleteDispose?.run {
                        if (!isDisposed) dispose()
                    }
                    hideLoading()
                    ToastUtils.show(this@DevicePlayBackActivity, getString(R.string.delete_failed))
                }

                override fun onStart() {
                    super.onStart()
                    // Stops every Jzvd player before the device starts removing files.
                    Jzvd.releaseAllVideos()
                }

                override fun onNext(t: DeviceMediaModel) {
                    LogUtils.log("deleted: " + t.fileName)
                    i += 1
                    if (i == mSelMediaList.size) {
                        mDeleteDispose?.run {
                            if (!isDisposed) dispose()
                        }
                        hideLoading()
                        // The full selected list is posted so the pages can drop the deleted
                        // items; the UI reset that follows mirrors the check icon's "off" branch.
                        EventModel("delete_device_file_list", mSelMediaList).post()
                        mCheckMedia = false
                        binding.tvDevicePlayBackTitle.text = getString(R.string.device_photo)
                        binding.tvDevicePlayBackTitle.setTextColor(
                            ContextCompat.getColor(
                                this@DevicePlayBackActivity,
                                R.color.white
                            )
                        )
                        binding.ivDeviceMediaCheck.setImageResource(R.drawable.icon_media_all_check)
                        binding.llDelOrDownload.visibility = View.GONE
                        setTabViewPageEnable(true)
                        // Tells the pages that selection mode has ended.
                        EventModel("check_device_media", mCheckMedia).post()
                        ToastUtils.show(
                            this@DevicePlayBackActivity,
                            getString(R.string.delete_success)
                        )
                    }
                }
            })
    }

    @SuppressLint("StringFormatMatches")
    override fun initViews() {
        StatusBarUtils.setTransparentStatusBar(window, Build.VERSION.SDK_INT, false)
        // Only navigation-bar insets become padding, so content stays clear of the navigation bar
        // while the status bar set transparent above is not padded for.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }
        binding.ivDevicePlayBack.setOnClickListener {
            finish()
        }
        binding.tvDevicePlayBackTitle.text = getString(R.string.device_photo)
        // The protocol must be looked up before initVpTb, whose tab colouring depends on it.
        mDeviceModel = intent.getStringExtra(DEVICE_MODEL)
        mDeviceProtocol =
            ProtocolManager.getInstance().getProtocol(mDeviceModel)
        initVpTb()
        // SnapxProtocol colour scheme; other protocols keep the layout's own colours.
        if (mDeviceProtocol is SnapxProtocol) {
            binding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.tbDevicePlayback.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            binding.rlDevicePlayBack.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.black_1
                )
            )
            binding.vBg.visibility = View.VISIBLE
        }
        binding.ivDeviceMediaCheck.setOnClickListener {
            // Entering selection mode: the title shows the current selection count and tab
            // switching is locked so the pages stay put while selecting.
            if (!mCheckMedia) {
                mCheckMedia = true
                binding.tvDevicePlayBackTitle.text =
                    getString(R.string.string_99, mSelMediaList.size)
                binding.tvDevicePlayBackTitle.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.gray_99
                    )
                )
                binding.ivDeviceMediaCheck.setImageResource(R.drawable.icon_media_all_check_cancel)
                binding.llDelOrDownload.visibility = View.VISIBLE
                setTabViewPageEnable(false)
            } else {
                // Leaving selection mode also clears the selection, unlike the download path.
                mCheckMedia = false
                binding.tvDevicePlayBackTitle.text = getString(R.string.device_photo)
                binding.tvDevicePlayBackTitle.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                binding.ivDeviceMediaCheck.setImageResource(R.drawable.icon_media_all_check)
                binding.llDelOrDownload.visibility = View.GONE
                setTabViewPageEnable(true)
                mSelMediaList.clear()
            }
            // Posted after either branch so the pages follow the new mode.
            EventModel("check_device_media", mCheckMedia).post()
        }
        binding.ivMediaCheckDel.setOnClickListener {
            CenterTipsDialog.newBuilder()
                .setTitle(getString(R.string.tips))
                .setContent(getString(R.string.is_delete))
                .setListener(object : CenterTipsDialog.TipsListener {
                    override fun ok(dialog: CenterTipsDialog?) {
                        dialog?.dismiss()
                        // The dialog is dismissed first; with nothing selected, no loading or
                        // delete starts.
                        if (mSelMediaList.isEmpty()) return
                        // Hide the loading indicator after 30 seconds at the latest
                        val timer = Observable.timer(30, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(RxUtils.bindUntilDestroy(this@DevicePlayBackActivity))
                        // The timer starts before deleteFiles so the non-cancellable loading
                        // cannot outlast 30 seconds even if the delete stream never completes the
                        // count.
                        mDeleteDispose = timer.subscribe {
                            hideLoading()
                        }
                        deleteFiles()
                    }

                    override fun cancel(dialog: CenterTipsDialog?) {
                        dialog?.dismiss()
                    }
                }).build(this).show(supportFragmentManager, "CHECK DEL")
        }
        // Download leaves selection mode without clearing mSelMediaList and passes
        // DownloadActivity a copy, so later changes to the shared list do not reach it.
        binding.ivMediaCheckDownload.setOnClickListener {
            mCheckMedia = false
            binding.tvDevicePlayBackTitle.text = getString(R.string.device_photo)
            binding.tvDevicePlayBackTitle.setTextColor(
                ContextCompat.getColor(this, R.color.white)
            )
            binding.ivDeviceMediaCheck.setImageResource(R.drawable.icon_media_all_check)
            binding.llDelOrDownload.visibility = View.GONE
            setTabViewPageEnable(true)
            val selMediaList = ArrayList<DeviceMediaModel>()
            selMediaList.addAll(mSelMediaList)
            EventModel("check_device_media", mCheckMedia).post()
            // Starts DownloadActivity only when a device model is known.
            mDeviceModel?.run {
                DownloadActivity.start(this@DevicePlayBackActivity, selMediaList, this)
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // PlaybackState.enabled is true while this screen is resumed and is reset to false in
        // finish.
        PlaybackState.enabled = true
    }

    override fun finish() {
        // The flag is cleared before the activity finishes, and "restart_preview" is posted
        // afterwards; the back icon calls finish, so it takes this same path.
        PlaybackState.enabled = false
        super.finish()
        LogUtils.log("结束回放页面")
        EventModel<Any>("restart_preview").post()
    }
}
