/*
 * Exports one media file from a connected device into local storage. The launching intent carries
 * a device model string and a DeviceMediaModel. initViews looks up the protocol for that model and
 * hands it to the presenter. The export button downloads the media's sourceUrl into a DCIM file,
 * and the presenter reports back through the DeviceMediaExportView callbacks. downloadSuccess then
 * hands the file to one of two converters, chosen by mIsKanDao, with options from mParamMap.
 * releaseZY closes the presenter and deletes the downloaded file; it runs on destroy, on the
 * linking back button and when the user stops an export.
 */
package com.altavan.akasodv.device.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.tabs.TabLayout
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityDeviceMediaExportBinding
import com.altavan.akasodv.device.present.DeviceMediaExportPresenter
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.view.DeviceMediaExportView
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import java.io.File

class DeviceMediaExportActivity :
    BaseMvpActivity<DeviceMediaExportView, DeviceMediaExportPresenter, ActivityDeviceMediaExportBinding>(
        ActivityDeviceMediaExportBinding::inflate
    ), DeviceMediaExportView {
    companion object {
        const val DEVICE_MODEL = "device_model"
        const val DEVICE_MEDIA = "device_media"
        /**
         * The media goes in as a Serializable extra under DEVICE_MEDIA, and initViews reads both
         * extras back with the same keys.
         */
        fun toDeviceMediaExportActivity(
            ctx: Context,
            deviceModel: String,
            deviceMedia: DeviceMediaModel
        ) {
            val intent=Intent(ctx,DeviceMediaExportActivity::class.java)
            intent.putExtra(DEVICE_MODEL,deviceModel)
            intent.putExtra(DEVICE_MEDIA,deviceMedia)
            ctx.startActivity(intent)
        }
    }

    /**
     * Assigned in initViews before it is handed to the presenter, so no presenter call may come
     * before initViews.
     */
    private lateinit var mIDeviceProtocol: IDeviceProtocol
    private var mDeviceMedia: DeviceMediaModel? = null
    private var mDeviceModel: String? = null
    /**
     * Set on each export click and reused by releaseZY, onExportError and the stop dialog, which
     * derives the converted file name from its path.
     */
    var mDownloadSaveFile: File? = null
    /**
     * Picks the converter in downloadSuccess and also decides whether the tab row shows and which
     * size label appears.
     */
    var mIsKanDao = false
    /**
     * True while tab 0 is selected; while it is true, convertStudent keeps the preset values in
     * mParamMap instead of reading the sliders.
     */
    var mIsFastExport = true

    /**
     * Empty default bodies let each anonymous listener override only the callback it needs, as
     * sbVideoSize does with onStopTrackingTouch.
     */
    interface OnSeekCallback : OnSeekChangeListener {
        override fun onSeeking(seekParams: SeekParams?) {

        }

        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

        }
    }



    //参数
    private val mParamMap = HashMap<String, Int>()


    override fun initViews() {
        // Keeps the screen on so the display does not sleep during a long download and conversion.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mDeviceModel = intent.getStringExtra(DEVICE_MODEL)
        // API 33 and later use the typed overload; older versions use the untyped call, and as?
        // yields null if the extra is missing or of another type.
        mDeviceMedia = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(DEVICE_MEDIA, DeviceMediaModel::class.java)
        } else {
            intent.getSerializableExtra(DEVICE_MEDIA) as? DeviceMediaModel
        }
        // the title names the file that is exported
        binding.tvMediaInfoTitle.text = mDeviceMedia?.fileName
        mIDeviceProtocol =
            ProtocolManager.getInstance().getProtocol(mDeviceModel)
        presenter!!.setIDeviceProtocol(mIDeviceProtocol)
        binding.tbExportSelect.addTab(binding.tbExportSelect.newTab().setText(getString(R.string.fast_export)))
        // Set before the branch below, so the size label is taken from the source resolution and
        // the tab row stays hidden.
        mIsKanDao = true
        binding.rlExportTab.visibility = View.GONE
        binding.sbVideoSmooth.customTickTexts(arrayOf("0%", "25%", "50%", "75%", "100%"))
        binding.sbVideoSize.customTickTexts(arrayOf(getString(R.string.full_size), "1080P"))
        binding.sbVideoSteady.customTickTexts(
            arrayOf(
                getString(R.string.fast),
                getString(R.string.medium),
                getString(R.string.stable),
                getString(R.string.enhanced)
            )
        )
        binding.sbBitRate.customTickTexts(
            arrayOf(
                getString(R.string.low),
                getString(R.string.mid),
                getString(R.string.high)
            )
        )
        if (mIsKanDao) {
            binding.tvExportVideoSize.text = getVideoSize()
        } else {
            // Same fast-export presets that the tab 0 handler writes.
            mParamMap["size"] = 1
            mParamMap["steady"] = 1
            mParamMap["smooth"] = 2
            mParamMap["bitrate"] = 0
            if (binding.sbVideoSize.progress == 0) {
                binding.tvExportVideoSize.text = getVideoSize()
            } else {
                binding.tvExportVideoSize.text = "1080P"
            }
        }
        binding.sbVideoSize.setOnSeekChangeListener(object : OnSeekCallback {
            // Snaps the size slider to two states: 0 keeps the source resolution label, and any
            // other value is set to 1 and labelled 1080P.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                if (seekBar.progress == 0) {
                    seekBar.setProgress(0f)
                    binding.tvExportVideoSize.text = getVideoSize()
                } else {
                    seekBar.setProgress(1f)
                    binding.tvExportVideoSize.text = "1080P"
                }
            }
        })
        binding.tbExportSelect.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab 0 is fast export: it hides the detail sliders and restores the presets. Any
                // other tab shows the sliders and labels the size from the current slider value.
                if (tab.position == 0) {
                    mIsFastExport = true
                    binding.llDetailsExport.visibility = View.GONE
                    if (!mIsKanDao) {
                        binding.tvExportVideoSize.text = "1080P"
                    } else {
                        binding.tvExportVideoSize.text = getVideoSize()
                    }
                    mParamMap["size"] = 1
                    mParamMap["steady"] = 1
                    mParamMap["smooth"] = 2
                    mParamMap["bitrate"] = 0
                } else {
                    mIsFastExport = false
                    binding.llDetailsExport.visibility = View.VISIBLE
                    if (binding.sbVideoSize.progress == 0) {
                        binding.tvExportVideoSize.text = getVideoSize()
                    } else {
                        binding.tvExportVideoSize.text = "1080P"
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }


        })
        // Nothing happens when no media was passed in. A null DCIM target gives a failure toast.
        // Any existing file is deleted before the download, and the activity is passed in as the
        // presenter's callback target.
        binding.btnMediaExport.setOnClickListener {
            if (mDeviceMedia != null) {
                mDownloadSaveFile = StorageUtils.getDcimFile(mDeviceMedia!!.fileName)
                if (mDownloadSaveFile == null) {
                    ToastUtils.showToast(
                        this@DeviceMediaExportActivity,
                        getString(R.string.export_failed)
                    )
                    return@setOnClickListener
                }
                showDownloading()
                if (mDownloadSaveFile!!.exists()) {
                    mDownloadSaveFile!!.delete()
                }
                presenter!!.downloadFile(
                    mDeviceMedia!!.sourceUrl,
                    mDownloadSaveFile!!,
                    this@DeviceMediaExportActivity
                )
            }

        }
        binding.tvSmoothTip.setOnClickListener {
            showTips(getString(R.string.smoothness), getString(R.string.smooth_tips))
        }
        binding.tvStreayTip.setOnClickListener {
            showTips(getString(R.string.stabilization_result), getString(R.string.stabilization_tips))
        }
        binding.ivExportMediaBack.setOnClickListener {
           finish()
        }
        binding.ivExportStatusBack.setOnClickListener {
            finish()
        }
        // Unlike the other back buttons, this one first releases the presenter and deletes the
        // partial download.
        binding.ivLinkingExportBack.setOnClickListener {
            releaseZY()
            finish()
        }
        binding.tvExportBack.setOnClickListener {
            // The cancel button, labelled return_back, stops the export; the sure button, labelled
            // keep_export, only dismisses the dialog.
            CenterTipsDialog.Builder()
                .setTips(getString(R.string.tips))
                .setContent(getString(R.string.stop_export))
                .setCancelText(getString(R.string.return_back))
                .setSureText(getString(R.string.keep_export))
                .setListener(object : CenterTipsDialog.TipsListener {
                    // Restores the layout from before the export, deletes the converted output and
                    // releases the download. The output path swaps the extension for a suffix,
                    // e.g. /DCIM/a.mp4 becomes /DCIM/a_St.mp4.
                    override fun cancel(view: CenterTipsDialog?) {
                        binding.llExporting.visibility = View.GONE
                        if (mIsKanDao) {
                            binding.rlExportTab.visibility = View.GONE
                        } else {
                            binding.rlExportTab.visibility = View.VISIBLE
                        }
                        if (binding.llExportStatus.visibility == View.VISIBLE) {
                            binding.llExportStatus.visibility = View.GONE
                        }
                        if (!mIsFastExport) {
                            binding.llDetailsExport.visibility = View.VISIBLE
                        }
                        if (mDownloadSaveFile != null) {
                            val newFile = File(
                                mDownloadSaveFile!!.absolutePath.substring(
                                    0,
                                    mDownloadSaveFile!!.absolutePath.lastIndexOf(".")
                                ) + "_St.mp4"
                            )
                            if (newFile.exists()) {
                                newFile.delete()
                            }
                        }
                        view?.dismiss()
                        releaseZY()

                    }

                    override fun ok(view: CenterTipsDialog?) {
                        view?.dismiss()

                    }

                })
                .build(this)
                .show(supportFragmentManager, "TIPS")
        }
    }
    /**
     * In detail mode the map is rebuilt from the four slider positions. frame is 2 for 3840x2160,
     * 1 for 2256x1248 (either orientation) and 0 otherwise. For example, a 3840x2160 clip in fast
     * mode sends size 1, steady 1, smooth 2, bitrate 0, frame 2 and its duration.
     */
    private fun convertStudent(file: File) {
        if (!mIsFastExport) {
            mParamMap.clear()
            val size = binding.sbVideoSize.progress
            val steady = binding.sbVideoSteady.progress
            val smooth = binding.sbVideoSmooth.progress
            val bitrate = binding.sbBitRate.progress
            mParamMap["size"] = size
            mParamMap["steady"] = steady
            mParamMap["smooth"] = smooth
            mParamMap["bitrate"] = bitrate
        }
        var frame = 0
        if (mDeviceMedia != null) {
            if (mDeviceMedia!!.width == 2160 && mDeviceMedia!!.height == 3840 || mDeviceMedia!!.width == 3840 && mDeviceMedia!!.height == 2160) {
                frame = 2
            } else if (mDeviceMedia!!.width == 1248 && mDeviceMedia!!.height == 2256 || mDeviceMedia!!.width == 2256 && mDeviceMedia!!.height == 1248
            ) {
                frame = 1
            }
            mParamMap["duration"] = mDeviceMedia!!.duration
        }
        mParamMap["frame"] = frame
        presenter!!.convertStudentSteady(this, mParamMap, file)

    }

    /**
     * Toggles mIsKanDao on each click and refreshes the size label to match the new converter and
     * export mode.
     */
    private fun debugSuperstready() {
        binding.btnExportChange.setOnClickListener {
            if (mIsKanDao) {
                mIsKanDao = false
                if (mIsFastExport) {
                    binding.tvExportVideoSize.text = "1080P"
                } else {
                    binding.tvExportVideoSize.text = getVideoSize()
                }

                ToastUtils.showToast(this, "切换成大学防抖算法")
            } else {
                mIsKanDao = true
                binding.tvExportVideoSize.text = getVideoSize()
                ToastUtils.showToast(this, "切换成看到防抖算法")
            }
        }
    }


    /**
     * Uses the same dimension checks as the frame code in convertStudent: 2160x3840 gives "4K",
     * 1248x2256 gives "2K", and any other size or a null media gives "1080P".
     */
    private fun getVideoSize(): String {
        var frameMode = "1080P"
        if (mDeviceMedia != null) {
            // 4K
            if (mDeviceMedia!!.width == 2160 && mDeviceMedia!!.height == 3840 || mDeviceMedia!!.width == 3840 && mDeviceMedia!!.height == 2160) {
                frameMode = "4K"
            } else if (mDeviceMedia!!.width == 1248 && mDeviceMedia!!.height == 2256 || mDeviceMedia!!.width == 2256 && mDeviceMedia!!.height == 1248
            ) {
                //2K
                frameMode = "2K"
            }

        }
        return frameMode
    }

    /**
     * Closes the presenter and deletes mDownloadSaveFile if it exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseZY()
    }

    /**
     * Resets the bar to 0..100 because onProgress writes whole percentages. The Glide signature
     * keys the cached thumbnail on the URL's hash. It dereferences mDeviceMedia, which the export
     * click has already checked for null.
     */
    private fun showDownloading() {
        binding.llExporting.visibility = View.VISIBLE
        binding.rlExportTab.visibility = View.GONE
        binding.llDetailsExport.visibility = View.GONE
        binding.pbDeviceLinking.progress = 0
        binding.pbDeviceLinking.max = 100
        Glide.with(this)
            .load(mDeviceMedia!!.thumbUrl)
            .signature(ObjectKey(mDeviceMedia!!.thumbUrl.hashCode()))
            .placeholder(R.drawable.icon_load_fail)
            .error(R.drawable.icon_load_fail)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(20)
                )
            )
            .into(binding.ivExportDevice)
    }

    private fun showTips(title: String, content: String) {
        CenterTipsDialog.Builder()
            .setTips(title)
            .setContent(content)
            .setHideCancel(true)
            .build(this)
            .show(supportFragmentManager, "TIPS")
    }

    override fun createPresenter(): DeviceMediaExportPresenter {
        return DeviceMediaExportPresenter()
    }

    override fun showProgressDialog() {

    }

    override fun hideProgressDialog() {

    }

    override fun onError(result: String) {

    }

    /**
     * The mIsKanDao path requires that the intent carried a device model, since mDeviceModel is
     * force-unwrapped.
     */
    override fun downloadSuccess(file: File) {
        if (mIsKanDao) {
            presenter!!.converterSuperSteady(
                file,
                mDeviceModel!!,
                this@DeviceMediaExportActivity
            )
        }else{
            convertStudent(file)
        }

    }

    /**
     * Truncates toward zero, so 42.9 shows as 42.
     */
    override fun onProgress(progress: Float) {
        binding.pbDeviceLinking.progress = progress.toInt()
    }

    /**
     * Runs through runOnUiThread so the views can be updated even when the presenter calls from a
     * worker thread.
     */
    override fun onExportComplete() {
        runOnUiThread {
            binding.llExportStatus.visibility = View.VISIBLE
            binding.llExporting.visibility = View.GONE
            binding.ivExportStatus.setImageResource(R.drawable.download_success)
            binding.tvExportStatus.text = getString(R.string.export_success)
            binding.tvExportTips.text = getString(R.string.save_to_dicm)
        }

    }

    /**
     * The status panel appears only if the exporting panel was still visible, so an error after
     * the user stopped the export changes no visible panel. The downloaded file is deleted either
     * way.
     */
    override fun onExportError(string: String) {
        runOnUiThread{
            if (binding.llExporting.visibility == View.VISIBLE){
                binding.llExportStatus.visibility=View.VISIBLE
            }
            binding.llExporting.visibility=View.GONE
            binding.ivExportStatus.setImageResource(R.drawable.icon_warning)
            binding.tvExportStatus.text=getString(R.string.export_failed)
            binding.tvExportTips.text=getString(R.string.reexport)
            if (mDownloadSaveFile!=null){
                mDownloadSaveFile!!.delete()
            }
        }
    }
    /**
     * Closes the presenter first, then deletes the downloaded file if it exists.
     */
    internal fun releaseZY(){
        presenter!!.close()
        if (mDownloadSaveFile!=null){
            if (mDownloadSaveFile!!.exists())
                mDownloadSaveFile!!.delete()
        }
    }

}
