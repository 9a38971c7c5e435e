/*
 * Shows a list of media to download from a device and fetches the items one at a time through the
 * device protocol. The companion start converts media models into DownloadTask items and passes
 * them as a serializable extra. initViews reads them back, builds the adapter and schedules
 * download shortly after. download picks the first task with status 3, checks free storage and
 * runs DeviceDownloadUtils.downloadFiles, whose observer updates the task and its row, then calls
 * download again after completion or error. A cancel_download_item event and onDestroy both stop
 * the utility's work and delete the current task's file if it is unfinished.
 */
package com.altavan.akasodv.device.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.SaveUtils
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.adapter.DownloadTaskAdapter
import com.altavan.akasodv.device.databinding.ActivityDownloadBinding
import com.altavan.akasodv.device.model.DownloadTask
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.utils.DeviceDownloadUtils
import org.greenrobot.eventbus.Subscribe
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.Serializable

/**
 * Expects the KEY_DOWNLOAD_TASK and KEY_DEVICE_MODEL extras, as start sets them; a missing task
 * list gives an empty screen with nothing downloaded.
 */
class DownloadActivity() :
    BaseActivity<ActivityDownloadBinding>(ActivityDownloadBinding::inflate) {

    /**
     * The adapter holds this same list, so status and progress changes made on task objects here
     * appear in the rows once notifyItemChanged is called.
     */
    var mDownloadDatas: ArrayList<DownloadTask>? = null
    /**
     * Set by download, cleared in onComplete; onDestroy and the cancel event use it to find a file
     * to delete while its status is not 9.
     */
    var mDownloadingTask: DownloadTask? = null
    private lateinit var mProtocol: IDeviceProtocol
    lateinit var mDownloadTaskAdapter: DownloadTaskAdapter
    private var mDeviceModel: String? = null
    /**
     * Built on first use, when back is pressed with an unfinished task; ok dismisses and finishes
     * the activity, cancel only dismisses so downloads go on.
     */
    private val mTipsDialog by lazy {
        CenterTipsDialog.newBuilder()
            .setTitle(getString(R.string.tips))
            .setContent(getString(R.string.string_96))
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun cancel(view: CenterTipsDialog?) {
                    view?.dismiss()
                }

                override fun ok(view: CenterTipsDialog?) {
                    view?.dismiss()
                    finish()
                }
            }).build(this@DownloadActivity)
    }


    companion object {
        const val KEY_DOWNLOAD_TASK = "DOWNLOAD_TASK"
        const val KEY_DEVICE_MODEL = "DEVICE_MODE"

        /**
         * The list is converted before it goes into the intent, so the receiver reads DownloadTask
         * objects rather than DeviceMediaModel.
         */
        fun start(context: Context, mediaList: ArrayList<DeviceMediaModel>, deviceModel: String) {
            val intent = Intent(context, DownloadActivity::class.java)
            val downloadTaskList = DeviceDownloadUtils.convertToDownloadTaskList(mediaList)
            intent.putExtra(KEY_DOWNLOAD_TASK, downloadTaskList)
            intent.putExtra(KEY_DEVICE_MODEL, deviceModel)
            context.startActivity(intent)
        }
    }


    override fun initViews() {

        // Pads the root by the navigation-bar insets so the list is not hidden under that bar,
        // then returns the insets so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // 添加这行来保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mDeviceModel = intent.getStringExtra(KEY_DEVICE_MODEL)

        // Android 13 and later go through the typed serializable helper; older versions cast the
        // deprecated result, which yields null on a wrong type.
        mDownloadDatas =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.serializable<ArrayList<DownloadTask>>(KEY_DOWNLOAD_TASK)
            } else {
                intent.getSerializableExtra(KEY_DOWNLOAD_TASK) as? ArrayList<DownloadTask>
            }
        // The protocol is looked up by device model and handed to every downloadFiles call.
        mProtocol = ProtocolManager.getInstance().getOrCreateProtocol(mDeviceModel)

        // Falls back to an empty list so the adapter and the later !! dereferences always have a
        // list.
        if (mDownloadDatas == null)
            mDownloadDatas = ArrayList()

        mDownloadTaskAdapter = DownloadTaskAdapter(this, mDownloadDatas!!)
        binding.downloadFilesList.layoutManager = LinearLayoutManager(this)
        binding.downloadFilesList.adapter = mDownloadTaskAdapter


        // A task whose status is not 9 makes back ask for confirmation; when every task is at 9
        // the activity finishes directly.
        binding.backButton.setOnClickListener {
            if (mDownloadDatas == null || mDownloadDatas!!.isEmpty()) {
                finish()
            }
            val downloadTask = mDownloadDatas?.find {
                it.status != 9
            }
            if (downloadTask != null) {
                mTipsDialog.show(supportFragmentManager, "STOP")
            } else {
                finish()
            }
        }

        // Starts the first download 100 ms later on the main thread, after initViews has returned.
        Handler(Looper.getMainLooper()).postDelayed({
            download()
        }, 100)

    }


    /**
     * Scans the list in order: a task with status 1 or 2 before the first status-3 task makes it
     * return, so only one transfer runs at a time; otherwise the first status-3 task becomes
     * mDownloadingTask. Example: statuses [9, 2, 3] return at once, while [9, 3, 3] start the
     * second task.
     */
    fun download() {

        if (mDownloadDatas == null || mDownloadDatas!!.isEmpty()) {
            return
        }

        for (downloadTask in mDownloadDatas!!) {
            if (downloadTask.status == 1 || downloadTask.status == 2) {
                return
            }
            if (downloadTask.status == 3) {
                mDownloadingTask = downloadTask
                break
            }
        }

        mDownloadingTask?.let { downloadingTask ->
            if (mDownloadingTask!!.status != 3) return
            val availableStorage = StorageUtils.getAvailableStorage(this)
            // The check is skipped when the size is 0 or the available value is negative; a file
            // larger than free space shows a toast and leaves the task at 3, with no later task
            // tried.
            if (mDownloadingTask!!.mediaBean!!.size > 0 && availableStorage >= 0
                && mDownloadingTask!!.mediaBean!!.size > availableStorage
            ) {
                ToastUtils.show(this, getString(R.string.string_55))
                return
            }

            // 下载
            LogUtils.d("开始下载" + mDownloadingTask!!.mediaBean!!.sourceUrl)
            LogUtils.d("保存路径" + mDownloadingTask!!.savePath)
            DeviceDownloadUtils.downloadFiles(downloadingTask, this,mProtocol, object : DisposableObserver<Float>() {
                override fun onStart() {
                    super.onStart()
                    // Status 1 is set as soon as the observer starts, so a download call made
                    // meanwhile returns early.
                    downloadingTask.status = 1
                    mDownloadTaskAdapter.notifyItemChanged(
                        mDownloadDatas!!.indexOf(downloadingTask), "PLYLOAD_STATUS"
                    )
                }

                override fun onNext(t: Float) {
                    // Progress arrives as a fraction; for example 0.456 becomes 45 after
                    // truncation.
                    downloadingTask.progress = (t * 100).toInt()
                    downloadingTask.status = 2
                    mDownloadTaskAdapter.notifyItemChanged(
                        mDownloadDatas!!.indexOf(downloadingTask), "PLYLOAD_STATUS"
                    )
                }

                override fun onComplete() {
                    // Marked 9 before the loop below, so this task no longer counts as unfinished
                    // there or for the back button.
                    downloadingTask.status = 9

                    val file = File(downloadingTask.savePath)
                    // Copies the media date onto the file's modification time before the file is
                    // saved to the album.
                    file.setLastModified(downloadingTask.mediaBean!!.date)
                    LogUtils.i("文件输出时间"+ downloadingTask.mediaBean.date)
                    SaveUtils.saveMediaToAlbum(
                        downloadingTask.mediaBean.isVideo,
                        file,
                        this@DownloadActivity
                    )
                    // Posts the saved file's name as an event and records it in
                    // MediaLoader.fileNames.
                    EventModel("refresh_download_media", file.name).post()

                    mDownloadingTask = null

                    mDownloadTaskAdapter.notifyItemChanged(
                        mDownloadDatas!!.indexOf(downloadingTask), "PLYLOAD_STATUS"
                    )
                    MediaLoader.fileNames.add(file.name)
                    // Any task not at 9 triggers download again; a failed task at 7 also counts,
                    // but download starts nothing unless some task has status 3, and the tips then
                    // stay visible.
                    for (downloadTask in mDownloadDatas!!) {
                        if (downloadTask.status != 9) {
                            download()
                            return
                        }
                    }

                    binding.downloadTips.visibility = View.GONE
                    binding.downloadingTips.visibility = View.GONE

                }

                override fun onError(e: Throwable) {
                    // Marks the task 7 and deletes its partly written file; the next task is tried
                    // unless available storage reads exactly 0.
                    downloadingTask.status = 7
                    mDownloadTaskAdapter.notifyItemChanged(
                        mDownloadDatas!!.indexOf(downloadingTask), "PLYLOAD_STATUS"
                    )

                    val tempFilePath = downloadingTask.savePath
                    val deleteFile = File(tempFilePath)
                    deleteFile.delete()

                    if (0L == StorageUtils.getAvailableStorage(this@DownloadActivity)) {
                        return
                    } else {
                        download()
                    }
                }

            })
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Stops the running transfer and removes the current file unless that task reached 9.
     */
    override fun onDestroy() {
        super.onDestroy()
        DeviceDownloadUtils.onDestroy()
        if (mDownloadingTask != null && mDownloadingTask!!.status != 9) {
            StorageUtils.deleteFile(mDownloadingTask!!.savePath)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        // Cancels the current transfer, deletes its unfinished file, then lets download pick the
        // next eligible task.
        if (event.eventKey == "cancel_download_item") {
            DeviceDownloadUtils.onDestroy()
            if (mDownloadingTask != null && mDownloadingTask!!.status != 9) {
                StorageUtils.deleteFile(mDownloadingTask!!.savePath)
            }
            download()
        }
    }

    /**
     * Reified helper choosing the typed getSerializableExtra on Android 13 and later, and a safe
     * cast of the deprecated call before that.
     */
    inline fun <reified T : Serializable> Intent.serializable(key: String): T? {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializableExtra(key, T::class.java)
            else -> @Suppress("DEPRECATION") getSerializableExtra(key) as? T
        }
    }

}
