/*
 * Shows the settings list for one device and work mode. The launch intent names the model, which
 * selects a protocol from ProtocolManager. It also names a work mode, and the entry whose
 * displayName matches is passed to the presenter, which loads the items. Results come back through
 * getSettingsSuccess, which refills the same list the adapter holds. EventBus events either reload
 * the list while blocking touches or show a disconnect toast, and closing the screen posts an
 * event to restart the preview.
 */
package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.MotionEvent
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import org.greenrobot.eventbus.Subscribe
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.adapter.DeviceSettingAdapter
import com.altavan.akasodv.device.databinding.ActivityDeviceSettingBinding
import com.altavan.akasodv.device.model.SettingItemBean
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.present.DeviceSettingPresent
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.view.DeviceSettingView
import org.greenrobot.eventbus.ThreadMode

class DeviceSettingActivity :
    BaseMvpActivity<DeviceSettingView, DeviceSettingPresent, ActivityDeviceSettingBinding>(ActivityDeviceSettingBinding::inflate),
    DeviceSettingView {

    companion object {
        const val DEVICE_MODEL = "device_model"
        const val DEVICE_WORKMODE = "device_workmode"
        const val DEVICE_IS_UPDATE = "device_is_update"

        /**
         * The three extras are read back in initViews under the same keys. workMode must equal a
         * displayName in the protocol's work-mode list, or no settings are loaded.
         */
        fun toDeviceSettingActivity(ctx: Context, model: String, workMode: String, isUpdate: Boolean) {
            val intent = Intent(ctx, DeviceSettingActivity::class.java)
            intent.putExtra(DEVICE_MODEL, model)
            intent.putExtra(DEVICE_WORKMODE, workMode)
            intent.putExtra(DEVICE_IS_UPDATE, isUpdate)
            ctx.startActivity(intent)
        }

        /**
         * Held in the companion, so it is shared by all instances. initViews overwrites it from
         * the intent extra, which defaults to false when absent.
         */
        var isUpdate = false
    }

    private var mDeviceModel: String? = null
    private var mDeviceWorkMode: String? = null
    private var mCurrentWorkMode: WorkMode? = null
    private var mDataSource: IDeviceProtocol? = null
    private var mAdapter: DeviceSettingAdapter? = null
    /**
     * While true, dispatchTouchEvent drops every touch. A refresh event sets it and a delayed
     * runnable clears it.
     */
    private var disableAllClick: Boolean = false

    /**
     * This exact instance is handed to the adapter, and getSettingsSuccess changes it in place
     * rather than replacing it, so the adapter always reads current data.
     */
    private val mSettingItems = ArrayList<SettingItemBean>()

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true marks the event as handled without dispatching it, so no view in the
        // window receives it.
        return if (disableAllClick) true else super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        super.finish()
        // 界面关闭后才让预览重连
        EventModel<Any?>("restart_preview").post()
    }

    override fun hideProgressDialog() {

    }

    override fun showProgressDialog() {

    }

    override fun onError(result: String) {
    }

    /**
     * Only the loading indicator is hidden; any items already shown stay on screen.
     */
    override fun getSettingError(msg: String) {
        hideLoading()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any?>) {
        if (event.eventKey == "refresh_device_setting") {
            disableAllClick = true
            // A settings refresh event reloads the settings list and blocks touches during the reload.
            // After 1222 ms touches are allowed again, unless the screen is already finishing.
            presenter!!.getSettingList(mCurrentWorkMode!!, this, this)
            // 延时后恢复点击
            binding.settingList.postDelayed({
                // If the screen is already finishing, the flag stays true, so touches remain
                // blocked until it closes.
                if (!isFinishing) {
                    disableAllClick = false
                }
            }, 1222L)
        } else if (event.eventKey == "disconnect_device") {
            // 设备断开连接时提示
            ToastUtils.showToast(this, getString(R.string.device_disconnect))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getSettingsSuccess(list: List<SettingItemBean>) {
        hideLoading()
        // Clearing before addAll replaces the rows instead of appending, so repeated refreshes do
        // not duplicate items.
        mSettingItems.clear()
        mSettingItems.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }

    override fun initViews() {
        StatusBarUtils.setTransparentStatusBar(window, Build.VERSION.SDK_INT, false)

        // Pads the root by the navigation bar insets so content stays clear of that bar. Returning
        // the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(
                navigationBars.left,
                navigationBars.top,
                navigationBars.right,
                navigationBars.bottom
            )
            insets
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.titleText.text = getString(R.string.more_setting)

        mDeviceModel = intent.getStringExtra(DEVICE_MODEL)
        mDeviceWorkMode = intent.getStringExtra(DEVICE_WORKMODE)
        isUpdate = intent.getBooleanExtra(DEVICE_IS_UPDATE, false)
        mDataSource = ProtocolManager.getInstance().getOrCreateProtocol(mDeviceModel)
        // The loop does not stop at the first hit, so if several modes share a display name, the
        // last one wins.
        mDataSource?.getWorkModeList()?.forEach { workMode ->
            if (workMode.displayName == mDeviceWorkMode) {
                mCurrentWorkMode = workMode
            }
        }
        // The presenter must have its protocol before getSettingList is called below. The !!
        // throws if getOrCreateProtocol returned null.
        presenter!!.setIDeviceProtocol(mDataSource!!)
        // This block runs only when a work mode matched; otherwise no adapter is attached and the
        // list stays empty. Inside it, this is the WorkMode, so the activity is referenced as
        // this@DeviceSettingActivity.
        mCurrentWorkMode?.run {
            showLoading()
            presenter!!.getSettingList(this, this@DeviceSettingActivity, this@DeviceSettingActivity)
            binding.settingList.layoutManager = LinearLayoutManager(this@DeviceSettingActivity)
            mAdapter = DeviceSettingAdapter(
                this,
                this@DeviceSettingActivity,
                mDeviceModel!!,
                this@DeviceSettingActivity,
                supportFragmentManager,
                presenter!!.hashMap
            )
            binding.settingList.adapter = mAdapter
            mAdapter!!.setItems(mSettingItems)
            binding.settingList.setHasFixedSize(true)
            val itemAnimator =
                binding.settingList.itemAnimator as SimpleItemAnimator
            // With change animations off, notifyDataSetChanged redraws rows in place instead of
            // cross-fading them.
            itemAnimator.supportsChangeAnimations = false
        }

        binding.titleBackIcon.setOnClickListener {
            finish()
        }
    }

    override fun createPresenter(): DeviceSettingPresent {
        return DeviceSettingPresent()
    }
}
