/*
 * Hosts a three-tab pager of playback fragments for one device model, plus a batch selection mode
 * for deleting or downloading the files held in mSelMediaList. Tapping ivDeviceMediaCheck toggles
 * that mode: it swaps the title and icons, shows the delete/download bar, locks tab switching and
 * paging, and posts the new flag as a "check_device_media" event. Incoming events update the bar's
 * look and the selected count. Deletion goes through the IDeviceProtocol chosen in initViews,
 * which must run before deleteFiles. A 30-second timer hides the loading view if the delete stream
 * never reaches the selected count.
 */
package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.greenrobot.eventbus.Subscribe
import cn.jzvd.Jzvd
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityDevicePlayBackV77Binding
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import app.error.ApiObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class DevicePlayBackV77Activity : BaseActivity<ActivityDevicePlayBackV77Binding>(ActivityDevicePlayBackV77Binding::inflate) {

    companion object {
        /**
         * Intent extra key for the model string. It is read in initViews and again in every
         * createFragment call, which force-unwraps it, so starting this activity without it
         * crashes when the pager builds its fragments.
         */
        const val DEVICE_MODEL = "device_model"

        /**
         * The model string chooses the protocol through ProtocolManager and is handed to each
         * fragment and to DownloadActivity.
         */
        fun toDevicePlayBackV77Activity(ctx: Context, model: String) {
            ctx.startActivity(Intent(ctx, DevicePlayBackV77Activity::class.java).apply {
                putExtra(DEVICE_MODEL, model)
            })
        }
    }

    /**
     * Assigned in initViews, so calling deleteFiles before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDeviceProtocol: IDeviceProtocol

    /**
     * Written only by the tab selection listener, so it stays 0, the first tab, until the user
     * picks another tab.
     */
    var mSelectFragmentPosition = 0

    /**
     * Public and mutable. The activity itself only clears it, reads its size, deletes its contents
     * and copies it for downloads.
     */
    var mSelMediaList = arrayListOf<DeviceMediaModel>() // 选中回放列表

    /**
     * True while batch selection mode is active. Every change to it is followed by a
     * "check_device_media" event carrying the new value.
     */
    private var mCheckMedia = false

    private var mDeviceModel: String? = null

    /**
     * Holds the 30-second loading timeout started before a delete. Both delete outcomes dispose it
     * if it is still running.
     */
    private var mDeleteDispose: Disposable? = null

    /**
     * 初始化 ViewPager2 + TabLayout
     */
    private fun initVpTb() {
        val tabTitles = arrayOf(
            this.getString(R.string.all),
            this.getString(R.string.photo_1),
            this.getString(R.string.video)
        )

        // The limit of 3 equals the tab count, so once created, all three fragments stay alive
        // while the user switches tabs.
        binding.vpDevicePlayback.offscreenPageLimit = 3

        binding.vpDevicePlayback.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                // Position is the tab index: 0 all, 1 photo, 2 video, matching the order of
                // tabTitles.
                return DevicePlayBackV77Fragment.newInstance(intent.getStringExtra(DEVICE_MODEL)!!, position)
            }

            override fun getItemCount(): Int {
                return tabTitles.size
            }
        }

        TabLayoutMediator(binding.tbDevicePlayback, binding.vpDevicePlayback) { tab, position ->
            val textView = TextView(this)
            textView.text = tabTitles[position]
            textView.textSize = 16f

            // The pager opens on position 0, so only that tab starts white. After that, the
            // listener below handles the colors.
            if (position == 0) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.gray_99))
            }

            tab.customView = textView
        }.attach()

        binding.tbDevicePlayback.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val textView = tab!!.customView as TextView
                textView.setTextColor(ContextCompat.getColor(this@DevicePlayBackV77Activity, R.color.white))
                // Records the visible page so other code can tell which fragment is current.
                mSelectFragmentPosition = tab.position
                LogUtils.log("当前选中Fragment$mSelectFragmentPosition")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                val textView = tab!!.customView as TextView
                textView.setTextColor(ContextCompat.getColor(this@DevicePlayBackV77Activity, R.color.white))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val textView = tab!!.customView as TextView
                textView.setTextColor(ContextCompat.getColor(this@DevicePlayBackV77Activity, R.color.gray_99))
            }
        })
    }

    /**
     * Only changes the look of the action bar. Clicks are blocked separately by the empty-list
     * checks in the click handlers.
     */
    private fun isSelectMedia(isSelect: Boolean) {
        if (isSelect) {
            binding.llDelOrDownload.background = ContextCompat.getDrawable(this, R.drawable.shape_rect_round_white_12)
            binding.ivMediaCheckDel.setImageResource(R.drawable.icon_media_del_sel)
            binding.ivMediaCheckDownload.setImageResource(R.drawable.icon_media_download_sel)
        } else {
            binding.llDelOrDownload.background = ContextCompat.getDrawable(this, R.drawable.shape_rect_round_gray_cd)
            binding.ivMediaCheckDel.setImageResource(R.drawable.icon_media_del_nor)
            binding.ivMediaCheckDownload.setImageResource(R.drawable.icon_media_download_nor)
        }
    }

    /**
     * 批量删除文件
     */
    fun deleteFiles() {
        // delete
        showNotCancelLoading()

        // Counts onNext emissions. Success handling runs only when the count reaches the list
        // size. For example, with 5 files selected it runs after the fifth emission. If the stream
        // ends with fewer emissions, only the 30-second timer hides the loading view.
        var count = 0
        // Stops every Jzvd player before the delete request is sent.
        Jzvd.releaseAllVideos()
        mDeviceProtocol.deleteMediaFileList(mSelMediaList)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(this))
            .subscribe(object : ApiObserver<DeviceMediaModel>() {
                override fun onStart() {
                    super.onStart()
                }

                // On failure, the timer is cancelled, loading is hidden and a toast is shown.
                // Selection mode and the selected list stay as they are, so the user can try
                // again.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    if (mDeleteDispose != null && !mDeleteDispose!!.isDisposed) {
                        mDeleteDispose!!.dispose()
                    }
                    hideLoading()
                    ToastUtils.show(this@DevicePlayBackV77Activity, this@DevicePlayBackV77Activity.getString(R.string.delete_failed))
                }

                override fun onNext(mediaBean: DeviceMediaModel) {
                    LogUtils.log("deleted: " + mediaBean.fileName)
                    count++
                    if (count == mSelMediaList.size) {
                        hideLoading()
                        if (mDeleteDispose != null && !mDeleteDispose!!.isDisposed) {
                            mDeleteDispose!!.dispose()
                        }
                        // Posts the deleted list, then leaves selection mode with the same steps
                        // as the cancel branch in initViews.
                        EventModel<Any>("delete_device_file_list", mSelMediaList).post()
                        mCheckMedia = false
                        binding.tvDevicePlayBackTitle.setText(getString(R.string.device_photo))
                        binding.tvDevicePlayBackTitle.setTextColor(ContextCompat.getColor(this@DevicePlayBackV77Activity, R.color.white))
                        binding.ivDeviceMediaCheck.setImageResource(R.drawable.icon_media_all_check)
                        binding.llDelOrDownload.visibility = View.GONE
                        setTabViewPageEnable(true)
                        EventModel<Any>("check_device_media", mCheckMedia).post()

                        ToastUtils.show(this@DevicePlayBackV77Activity, getString(R.string.delete_success))
                    }
                }
            })
    }

    /**
     * Each tab gets a touch listener. Returning true consumes touches, so tabs cannot be switched
     * while selection is active. Returning false lets normal taps through. A null tab from
     * getTabAt is skipped by the safe call.
     */
    fun setTabViewPageEnable(enable: Boolean) {
        val count = binding.tbDevicePlayback.tabCount
        for (i in 0..count) {
            val tabView = binding.tbDevicePlayback.getTabAt(i)?.view
            tabView?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    return !enable
                }
            })
        }
        // 控制页面滑动
        binding.vpDevicePlayback.isUserInputEnabled = enable
    }

    /**
     * The restart event is posted after super.finish, so leaving through the back arrow also
     * triggers it.
     */
    override fun finish() {
        super.finish()
        LogUtils.log("结束回放页面")
        EventModel<Any>("restart_preview").post() // 重启预览
    }

    @SuppressLint("StringFormatMatches")
    override fun initViews() {
        // Pads the root view with the navigation bar insets only, because the status bar is made
        // transparent on the next line.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        StatusBarUtils.setTransparentStatusBar(window, Build.VERSION.SDK_INT, false)

        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The fragments read the model from the intent themselves, so building the pager before
        // mDeviceModel is assigned does not matter to them.
        initVpTb()
        mDeviceModel = intent.getStringExtra(DEVICE_MODEL)

        mDeviceProtocol = ProtocolManager.getInstance().getProtocol(mDeviceModel)

        binding.ivDevicePlayBack.setOnClickListener { finish() }

        binding.tvDevicePlayBackTitle.text = getString(R.string.device_photo)

        // Entering selection mode clears any earlier selection, shows a count of 0, locks the tabs
        // and resets the bar to its disabled look. Leaving restores the title and unlocks the
        // tabs. Both branches then post the new flag.
        binding.ivDeviceMediaCheck.setOnClickListener {
            if (!mCheckMedia) {
                // 未进入批量操作
                mCheckMedia = true
                mSelMediaList.clear()
                binding.tvDevicePlayBackTitle.text = getString(R.string.string_99, mSelMediaList.size)
                binding.tvDevicePlayBackTitle.setTextColor(ContextCompat.getColor(this, R.color.gray_99))
                binding.ivDeviceMediaCheck.setImageResource(R.drawable.icon_media_all_check_cancel)
                binding.llDelOrDownload.visibility = View.VISIBLE
                setTabViewPageEnable(false)
                isSelectMedia(false)
            } else {
                mCheckMedia = false
                binding.tvDevicePlayBackTitle.text = getString(R.string.device_photo)
                binding.tvDevicePlayBackTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.ivDeviceMediaCheck.setImageResource(R.drawable.icon_media_all_check)
                binding.llDelOrDownload.visibility = View.GONE
                setTabViewPageEnable(true)
            }
            EventModel<Any>("check_device_media", mCheckMedia).post()
        }

        binding.ivMediaCheckDel.setOnClickListener(object : View.OnClickListener {
            @SuppressLint("StringFormatMatches")
            override fun onClick(v: View) {
                // With nothing selected, no confirmation dialog is shown.
                if (mSelMediaList.isEmpty()) {
                    return
                }

                CenterTipsDialog.newBuilder()
                    .setTips(getString(R.string.tips))
                    .setContent(getString(R.string.is_delete))
                    .setListener(object : CenterTipsDialog.TipsListener {
                        override fun cancel(tipsDialog: CenterTipsDialog?) {
                            tipsDialog?.dismiss()
                        }

                        override fun ok(tipsDialog: CenterTipsDialog?) {
                            tipsDialog?.dismiss()

                            // 30秒后关闭loading
                            mDeleteDispose = Observable.timer(30, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .`as`(RxUtils.bindUntilDestroy(this@DevicePlayBackV77Activity))
                                .subscribe {
                                    hideLoading()
                                }

                            deleteFiles()
                        }

                    })
                    .build(this@DevicePlayBackV77Activity)
                    .show(supportFragmentManager, "CHECK DEL")
            }
        })

        binding.ivMediaCheckDownload.setOnClickListener {
            if (mSelMediaList.isEmpty()) {
                return@setOnClickListener
            }
            // More than 200 files only shows a tip, and the selection is kept. Exactly 200 files
            // are allowed.
            if (mSelMediaList.size > 200) {
                CenterTipsDialog.newBuilder()
                    .setTips(getString(R.string.tips))
                    .setContent(getString(R.string.more_than_200))
                    .setHideCancel(true)
                    .build(this)
                    .show(supportFragmentManager, "SELECT")
                return@setOnClickListener
            }

            mCheckMedia = false
            binding.tvDevicePlayBackTitle.text = getString(R.string.device_photo)
            binding.tvDevicePlayBackTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.ivDeviceMediaCheck.setImageResource(R.drawable.icon_media_all_check)
            binding.llDelOrDownload.visibility = View.GONE
            setTabViewPageEnable(true)
            // Copies the list so that DownloadActivity gets a snapshot that the next clear of
            // mSelMediaList does not empty.
            val downloadMediaList = arrayListOf<DeviceMediaModel>()
            downloadMediaList.addAll(mSelMediaList)
            EventModel<Any>("check_device_media", mCheckMedia).post()
            // If the model is null, selection mode still ends but no download starts.
            mDeviceModel?.let { model ->
                DownloadActivity.start(this, downloadMediaList, model)
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("StringFormatMatches")
    fun onEvent(event: EventModel<Any>) {
        val eventKey = event.eventKey ?: return
        when (eventKey) {
            "is_select_media" -> {
                // Only data equal to the Int 1 gives the active look. Any other value, including
                // null, gives the disabled look. The title count is always recomputed from the
                // current list size.
                val isSelectMedia = event.data == 1
                isSelectMedia(isSelectMedia)
                binding.tvDevicePlayBackTitle.text = getString(R.string.string_99, mSelMediaList.size)
            }

            "click_device_file_download" -> {
                val modelList = arrayListOf<DeviceMediaModel>()
                // A null payload returns without starting a download. A single file is wrapped in
                // a list so it can use the same download entry as batch downloads.
                modelList.add(event.data as DeviceMediaModel? ?: return)
                mDeviceModel?.let { model ->
                    DownloadActivity.start(this, modelList, model)
                }
                return
            }

            "disconnect_device" -> {
                // Only shows a toast. The page stays open and the selection state is left
                // unchanged.
                ToastUtils.show(this@DevicePlayBackV77Activity, getString(R.string.device_disconnect))
            }

        }
    }
}
