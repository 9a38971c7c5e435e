/*
 * Shows one device's media list of a chosen type as a swipeable pager, and lets the user delete,
 * save, export or inspect the item on screen. Intent extras pick the device protocol and a shared
 * list from IDeviceProtocol.mMediaMap. The adapter turns each entry into a video or image
 * fragment, and the page callback keeps mCurrentPosition current. Every action reads
 * mMediaList[mCurrentPosition]. Saving runs permission request, an optional confirm dialog,
 * startDownload, then DownloadActivity. The presenter reports progress and results back through
 * the DeviceMediaDetailView callbacks, and EventBus events toggle the buttons or cancel a running
 * download.
 */
package com.altavan.akasodv.device.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import org.greenrobot.eventbus.Subscribe
import cn.jzvd.Jzvd
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.PermissionUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.SaveUtils
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.common.utils.UploadDialog
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityDeviceMediaDetailBinding
import com.altavan.akasodv.device.present.DeviceMediaDetailPresenter
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.view.DeviceMediaDetailView
import io.reactivex.Observable
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The activity is its own view for the presenter and the one click listener for all toolbar
 * buttons, which are told apart by view id in onClick.
 */
class DeviceMediaDetailsActivity : BaseMvpActivity<DeviceMediaDetailView, DeviceMediaDetailPresenter, ActivityDeviceMediaDetailBinding>(ActivityDeviceMediaDetailBinding::inflate), DeviceMediaDetailView, View.OnClickListener {

    private lateinit var mIDeviceProtocol: IDeviceProtocol
    /**
     * This is the same list object stored in IDeviceProtocol.mMediaMap and handed to the adapter,
     * so removing an entry here changes what both of them see.
     */
    var mMediaList: ArrayList<DeviceMediaModel>? = null
    /**
     * This is the index of the page on screen. It is seeded from the intent and then updated only
     * by onPageSelected, and every button action uses it to pick its media item.
     */
    var mCurrentPosition = 0
    private var mCurrentType: Int = 0
    private var mDeviceModel: String? = null
    private lateinit var mAdapter: MediaDetailsAdapter
    /**
     * Both progress dialogs are built on first use and then reused. Their progress is reset to 0
     * after each run, so the next run starts from an empty bar.
     */
    private var mUploadDialog: UploadDialog? = null
    private var mConverDialog: UploadDialog? = null
    /**
     * This is the target file of the current save. It is kept so a cancelled or failed download
     * can delete the partial file and so onActivityResult can retry the delete.
     */
    private var mDownloadSaveFile: File? = null
    /**
     * This is the item captured when startDownload begins, so mDeleteCallback still knows what to
     * download after the user has answered the overwrite prompt.
     */
    private var mDeviceMediaModel: DeviceMediaModel? = null
    private var mDownloadBoolean = false

    private var mIsStudentStab = false

    // 记录 IntentSender 删除请求的结果
    private val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            LogUtils.log("删除========" + (it.resultCode == RESULT_OK).toString())
        }

    /**
     * Built once on first access. It is shown only for super-steady items from passPermissons, and
     * its continue button starts the same download as ordinary items.
     */
    private val mDownloadDialog by lazy {
        CenterTipsDialog.newBuilder()
            .setTitle(getString(R.string.tips))
            .setContent(getString(R.string.string_102))
            .setSureText(getString(R.string.continue_d))
            .setCancelText(getString(R.string.cancel))
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun cancel(view: CenterTipsDialog?) {
                    view?.dismiss()
                }

                override fun ok(view: CenterTipsDialog?) {
                    view?.dismiss()
                    startDownload(false)
                }

            }).build(this@DeviceMediaDetailsActivity)
    }

    companion object {
        const val DEVICE_MODEL = "device_model"
        const val DEVICE_POSITION = "device_position"
        const val DEVICE_MEDIA_TYPE = "device_type"
        /**
         * Starts the activity with the device model, the page to open and the media type.
         * initViews reads these back, and a missing int defaults to 0.
         */
        fun toDeviceMediaDetailsActivity(
            ctx: Context,
            deviceModel: String,
            position: Int,
            type: Int
        ) {
            val intent =
                Intent(ctx, DeviceMediaDetailsActivity::class.java)
            intent.putExtra(DEVICE_MODEL, deviceModel)
            intent.putExtra(DEVICE_POSITION, position)
            intent.putExtra(DEVICE_MEDIA_TYPE, type)
            ctx.startActivity(intent)
        }
    }

    override fun createPresenter(): DeviceMediaDetailPresenter {
        return DeviceMediaDetailPresenter()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Any?>) {
        when (eventModel.eventKey) {
            "complete_play_back" -> {
                binding.ivMediaDetailSave!!.visibility = View.VISIBLE
                binding.ivMediaDetailDel!!.visibility = View.VISIBLE
                binding.ivMediaDetailInfo!!.visibility = View.VISIBLE
            }

            "start_play_back" -> {
                binding.ivMediaDetailSave!!.visibility = View.INVISIBLE
                binding.ivMediaDetailDel!!.visibility = View.INVISIBLE
                binding.ivMediaDetailInfo!!.visibility = View.INVISIBLE
            }

            "disconnect_device" -> {
                ToastUtils.show(this@DeviceMediaDetailsActivity, getString(R.string.device_disconnect))
            }

            "download_back" -> {
                // Cancelling a download: the progress dialog closes if it is visible. Then the
                // presenter's download is disposed only if it is still running, and only in that
                // case is the half-written file deleted. A running converter is cancelled, and
                // both handles are cleared.
                mUploadDialog?.let { uploader ->
                    if (uploader.isVisible) {
                        uploader.dismiss()
                    }
                }
                presenter!!.apply {
                    mDownloadDisposable?.let { disposable ->
                        if (!disposable.isDisposed) {
                            disposable.dispose()
                            mDownloadSaveFile?.delete()
                        }
                        mDownloadDisposable = null
                    }
                    mVideoConverter?.let { converter ->
                        converter.cancel()
                        mVideoConverter = null
                    }
                }
            }
        }
    }

    override fun initViews() {
        //设置透明状态栏
        StatusBarUtils.setTransparentStatusBar(this.window, Build.VERSION.SDK_INT, false)
        // The extras sent by toDeviceMediaDetailsActivity pick the protocol and the list. If no
        // list is stored for the type, the activity finishes.
        mDeviceModel = intent.getStringExtra(DEVICE_MODEL)
        mCurrentPosition = intent.getIntExtra(DEVICE_POSITION, 0)
        mCurrentType = intent.getIntExtra(DEVICE_MEDIA_TYPE, 0)
        mIDeviceProtocol = ProtocolManager.getInstance().getProtocol(mDeviceModel)
        val array = IDeviceProtocol.mMediaMap
        if (array[mCurrentType] == null) {
            finish()
        } else {
            mMediaList = array[mCurrentType]
        }
        binding.ivMediaDetailBack.setOnClickListener(this)
        binding.ivMediaDetailDel!!.setOnClickListener(this)
        binding.ivMediaDetailSave!!.setOnClickListener(this)
        binding.tvMediaExport!!.setOnClickListener(this)
        binding.ivMediaDetailInfo!!.setOnClickListener(this)
        initVp()
        // Gives the presenter the protocol chosen for this device model, which its delete and
        // download calls use.
        presenter!!.setIDeviceProtocol(mIDeviceProtocol)
    }


    /**
     * The page callback is registered before setCurrentItem, so the jump to the starting page also
     * reaches onPageSelected. The export button is shown only when the starting item is
     * super-steady.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initVp() {
        mAdapter = MediaDetailsAdapter(this, mMediaList, mDeviceModel)
        binding.vpMediaDetail!!.adapter = mAdapter
        binding.vpMediaDetail.registerOnPageChangeCallback(onPageChangeCallback)
        binding.vpMediaDetail.setCurrentItem(mCurrentPosition, false)
        mAdapter.notifyDataSetChanged()
        mMediaList?.let {
            val media = it[mCurrentPosition]
            if (media != null) {
                if (media.isSuperSteady == true) {
                    binding.tvMediaExport!!.visibility = View.VISIBLE
                } else {
                    binding.tvMediaExport!!.visibility = View.GONE
                }
            }
        }
    }

    fun getCurrentPosition(): Int {
        return mCurrentPosition
    }

    private val onPageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // Any real page change releases every Jzvd player, so a video on the old page stops.
            // The export button is then shown or hidden to match the new item's isSuperSteady
            // flag.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position != mCurrentPosition) {
                    // 切换页面，释放播放器
                    Jzvd.releaseAllVideos()
                }
                mCurrentPosition = position
                val media = mMediaList!![mCurrentPosition]
                if (media != null) {
                    if (media.isSuperSteady == true) {
                        binding.tvMediaExport!!.visibility = View.VISIBLE
                    } else {
                        binding.tvMediaExport!!.visibility = View.GONE
                    }
                }
            }
        }

    override fun onBackPressed() {
        // When the video player takes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }


    override fun onClick(view: View) {
        // 防止多次点击
        view.isClickable = false
        view.postDelayed({ view.isClickable = true }, 500)
        when (view.id) {
            R.id.iv_media_detail_back -> this@DeviceMediaDetailsActivity.finish()
            R.id.iv_media_detail_del -> CenterTipsDialog.newBuilder()
                .setTitle(getString(R.string.tips))
                .setContent(getString(R.string.is_delete))
                .setListener(object : CenterTipsDialog.TipsListener {
                    override fun cancel(view: CenterTipsDialog?) {
                        view!!.dismiss()
                    }

                    // On confirm, loading is shown and all players are released. A 122 ms timer
                    // then runs the delete of the current item on the main thread. The timer is
                    // bound to the activity's destruction, so it does not fire after the activity
                    // is gone.
                    override fun ok(view: CenterTipsDialog?) {
                        view!!.dismiss()
                        showLoading()
                        //释放播放器
                        Jzvd.releaseAllVideos()
                        Observable.timer(122, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).`as`(RxUtils.bindUntilDestroy(this@DeviceMediaDetailsActivity)).subscribe { presenter!!.deleteMediaList(arrayListOf(mMediaList!![mCurrentPosition]), this@DeviceMediaDetailsActivity) }
                    }
                }).build(this@DeviceMediaDetailsActivity).show(supportFragmentManager, "DELETE")

            R.id.tv_media_export -> {
                val media = mMediaList!![mCurrentPosition]
                DeviceMediaExportActivity.toDeviceMediaExportActivity(
                    this,
                    mDeviceModel!!,
                    media
                )
            }

            // On API 33 and above the three READ_MEDIA permissions are requested; older versions
            // ask for external storage read and write. PermissionUtils calls back through
            // onRequestPermissionsResult below.
            R.id.iv_media_detail_sava -> PermissionUtils.getInstance().request(this@DeviceMediaDetailsActivity,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                object : PermissionUtils.PermissionCallback {
                    override fun forbitPermissons() {
                        ToastUtils.show(
                            this@DeviceMediaDetailsActivity, getString(R.string.string_57)
                        )
                    }

                    // Super-steady items first show the continue dialog, and isDialogShowing keeps
                    // it from being added twice. Other items go straight to startDownload.
                    override fun passPermissons() {
                        val media = mMediaList!![mCurrentPosition]
                        if (media.isSuperSteady) {
                            if (!mDownloadDialog.isDialogShowing) {
                                mDownloadDialog.show(supportFragmentManager, "DownloadTips")
                            }
                        } else {
                            startDownload(false)
                        }
                    }
                })

            R.id.iv_media_detail_info -> {
                val media = mMediaList!![mCurrentPosition]
                DeviceMediaInfoActivity.toDeviceMediaInfoActivity(
                    this,
                    mDeviceModel!!,
                    media
                )
            }
        }
    }

    override fun showProgressDialog() {}

    override fun hideProgressDialog() {}

    override fun onError(result: String) {}

    @SuppressLint("NotifyDataSetChanged")
    override fun deleteSuccess(deviceModel: DeviceMediaModel) {
        hideLoading()
        DeviceUtils.mediaList.clear()
        mMediaList?.let {
        DeviceUtils.mediaList.add(deviceModel)
            EventModel("delete_media", mCurrentType).post()
            it.remove(deviceModel)
            //刷新UI
            if (it.isNotEmpty()) {
                try {
                    // This branch runs when the removed item was the last one. For example, with
                    // three items, deleting index 2 leaves size 2, which equals mCurrentPosition.
                    if (mCurrentPosition == it.size) {
                        binding.vpMediaDetail.setCurrentItem(mCurrentPosition, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The adapter's ids are hash codes, so after the removal containsItem no longer
                // matches the old fragment, and the data-set refresh drops it.
                mAdapter.notifyItemRemoved(mCurrentPosition)
                mAdapter.notifyDataSetChanged()
            } else {
                finish()
            }
        }
        ToastUtils.show(this, getString(R.string.delete_success))
    }

    override fun deleteError(msg: String) {
        hideLoading()
        ToastUtils.show(this@DeviceMediaDetailsActivity, msg)
    }

    /**
     * This callback is passed to UtilsKt.deleteFileUri when an existing copy must be removed. Only
     * after a successful delete is the item handed to DownloadActivity. If the delete fails, no
     * download starts and a toast is shown.
     */
    private val mDeleteCallback: UtilsKt.FileUtilCallback = object : UtilsKt.FileUtilCallback {
        override fun onResult(success: Boolean) {
            if (success) {
                //如果删除成功,则跳转到下载页面重新下载
                mDeviceModel?.let {
                    DownloadActivity.start(this@DeviceMediaDetailsActivity, arrayListOf(mDeviceMediaModel!!), it)
                }
            } else {
                ToastUtils.show(this@DeviceMediaDetailsActivity, getString(R.string.delete_failed))
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 在此处调用授权结果回调
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }


    /**
     * Builds one fragment per media entry. Stable ids come from each model's hashCode, so removing
     * an entry lets ViewPager2 drop its fragment instead of reusing it for a shifted position.
     */
    class MediaDetailsAdapter(
        fa: FragmentActivity?,
        private val mMediaList: List<DeviceMediaModel>?,
        private val deviceModel: String?
    ) :
        FragmentStateAdapter(fa!!) {
        /**
         * FragmentStateAdapter needs this to agree with getItemId. An id counts as present only if
         * some current entry has that hash code, and an empty or null list contains nothing.
         */
        override fun containsItem(itemId: Long): Boolean {
            try {
                if (mMediaList.isNullOrEmpty()) return false
                mMediaList.iterator().forEach {
                    if (it.hashCode().toLong() == itemId) {
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Video entries also get the device model, which image entries do not receive. Both kinds
         * get their page position.
         */
        override fun createFragment(position: Int): Fragment {
            val media = mMediaList!![position]
            return if (media.isVideo) {
                VideoDetailFragment.newInstance(deviceModel, media, position)
            } else {
                ImageDetailFragment.newInstance(media, position)
            }
        }

        override fun getItemCount(): Int {
            return mMediaList?.size ?: 0
        }

        override fun getItemId(position: Int): Long {
            return if (mMediaList.isNullOrEmpty()) {
                RecyclerView.NO_ID
            } else {
                mMediaList[position].hashCode().toLong()
            }
        }
    }

    /**
     * Saves the item on screen. For example, a 500 MB item with 200 MB free shows the storage
     * toast and stops. A size of 0 or less, or a negative free-space value, skips the check. If
     * the DCIM file already exists, the user is asked first, and the old file is deleted through
     * mDeleteCallback before DownloadActivity starts. Otherwise DownloadActivity starts at once.
     * Nothing starts when mDeviceModel is null.
     */
    fun startDownload(downloadBoolean: Boolean) {
        if (mUploadDialog == null) {
            mUploadDialog = UploadDialog.Builder().setTitle(getString(R.string.downloading)).build(this@DeviceMediaDetailsActivity)
        }
        val deviceMedia = mMediaList!![mCurrentPosition]
        mDeviceMediaModel = deviceMedia
        mDownloadSaveFile = StorageUtils.getDcimFile(deviceMedia.fileName)
        val availableStorage = StorageUtils.getAvailableStorage(this)
        if (deviceMedia.size > 0 && availableStorage >= 0 && deviceMedia.size > availableStorage) {
            ToastUtils.show(this, getString(R.string.string_55))
            return
        }
        LogUtils.log("开始下载" + deviceMedia.sourceUrl)
        LogUtils.log("保存路径" + mDownloadSaveFile!!.absolutePath)
        if (mDownloadSaveFile!!.exists()) {
            CenterTipsDialog.newBuilder().setTitle(getString(R.string.tips)).setContent(getString(R.string.string_77)).setListener(
                object : CenterTipsDialog.TipsListener {
                    override fun cancel(view: CenterTipsDialog?) {
                        view?.dismiss()
                    }

                    override fun ok(view: CenterTipsDialog?) {
                        view?.dismiss()
                        mDownloadBoolean = downloadBoolean
                        UtilsKt.deleteFileUri(
                            this@DeviceMediaDetailsActivity,
                            mDownloadSaveFile!!.absolutePath,
                            deviceMedia.isVideo,
                            mDeleteCallback
                        )
                    }
                }).build(this).show(supportFragmentManager, "TIPS")
        } else {
            mDeviceModel?.let {
                DownloadActivity.start(this, arrayListOf(mDeviceMediaModel!!), it)
            }
        }
    }

    // 处理结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the user answers the system delete request, the file delete is tried again. Any
        // other request code, or a result that is not OK, goes to mDeleteCallback as a failure and
        // shows the delete-failed toast.
        if (requestCode == UtilsKt.DELETE_REQUEST_CODE && resultCode == RESULT_OK) {
            UtilsKt.deleteFileUri(this, mDownloadSaveFile!!.absolutePath, mDeviceMediaModel!!.isVideo, mDeleteCallback)
        } else {
            mDeleteCallback.onResult(false)
        }
    }


    /**
     * Progress is a fraction scaled to a whole percent, so 0.456 shows as 45. The update is posted
     * to the UI thread.
     */
    override fun convertSuperProgress(progress: Float) {
        runOnUiThread { mConverDialog?.update((progress * 100).toInt()) }
    }

    override fun downloadProgress(progress: Float) {
        mUploadDialog?.update((progress * 100).toInt())
    }

    /**
     * Clears both presenter handles, so a later download_back event finds nothing left to dispose
     * or cancel.
     */
    override fun convertComplete(success: Boolean) {
        mConverDialog?.dismiss()
        runOnUiThread { mConverDialog?.update(0) }
        presenter!!.apply {
            mDownloadDisposable = null
            mVideoConverter = null
        }
        runOnUiThread {
            if (success) {
                ToastUtils.show(this@DeviceMediaDetailsActivity, getString(R.string.download_success))
            } else {
                ToastUtils.show(this@DeviceMediaDetailsActivity, getString(R.string.string_54))
            }
        }
    }

    /**
     * The saved file's last-modified time is set to the date of the media on screen. Even if the
     * download failed, the dialog closes and the disposable is cleared. On failure the partial
     * file is deleted. Super-steady files go on to conversion. Other files are added to the album,
     * and a refresh_download_media event carries the file name.
     */
    override fun downloadComplete(success: Boolean, file: File, isSuperSteady: Boolean) {
        // 下载完成后，更新文件的最后修改时间为视频拍摄时间
        val media = mMediaList!![mCurrentPosition]
        file.setLastModified(media.date)
        mUploadDialog?.dismiss()
        runOnUiThread { mUploadDialog?.update(0) }
        presenter!!.mDownloadDisposable = null
        if (!success) {
            // 下载失败，删除未下载完成的文件
            mDownloadSaveFile?.delete()
            ToastUtils.show(this@DeviceMediaDetailsActivity, getString(R.string.download_error))
        } else {
            if (isSuperSteady) {
                if (mIsStudentStab) {
                    studentStab(file)
                } else {
                    convertSuper(file)
                }
            } else {
                //非防抖视频下载成功
                SaveUtils.saveMediaToAlbum(media.isVideo, file, this)
                ToastUtils.show(this@DeviceMediaDetailsActivity, getString(R.string.download_success))
                EventModel("refresh_download_media", file.name).post()
            }
        }
    }

    /**
     * Shows the conversion dialog and hands the downloaded file to the presenter. Progress and the
     * end of the run come back through convertSuperProgress and convertComplete.
     */
    private fun convertSuper(file: File) {
        if (mConverDialog == null) {
            mConverDialog = UploadDialog.Builder().setTitle(getString(R.string.string_56)).build(this@DeviceMediaDetailsActivity)
        }
        mConverDialog!!.show(supportFragmentManager, "CONVERT")
        presenter!!.converterSuperSteady(file, mDeviceModel!!, this)
    }


    private fun studentStab(file: File) {
    }

}
