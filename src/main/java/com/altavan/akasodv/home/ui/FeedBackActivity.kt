/*
 * Collects a feedback text and up to six images, uploads the images, and then submits the text
 * with the image list through the presenter. The grid adapter shows the `list` paths. Tapping its
 * last cell opens a bottom sheet for the camera (after a CAMERA permission request) or the
 * gallery. Each result appends to both `files` and `list` at the same index, and each removal
 * drops that index from both. The commit button is enabled by the text watcher, and pressing it
 * runs UploadUtils.uploadList over `files`. When that finishes, presenter.feedBack is called, and
 * the outcome returns through feedBackSuccess or onError.
 */
package com.altavan.akasodv.home.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.AdapterView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.SeeImageActivity
import com.altavan.akasodv.common.adapter.ImageSelectAdapter
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.FileModel
import com.altavan.akasodv.common.utils.ImagePickerUtils
import com.altavan.akasodv.common.utils.LocaleUtils
import com.altavan.akasodv.common.utils.PermissionUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UploadDialog
import com.altavan.akasodv.common.utils.UploadUtils
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.home.R
import com.altavan.akasodv.home.databinding.ActivityFeedBackBinding
import com.altavan.akasodv.home.presenter.FeedBackPresenter
import com.altavan.akasodv.home.view.FeedBackView
import java.io.File
import kotlin.math.roundToInt

class FeedBackActivity : BaseMvpActivity<FeedBackView, FeedBackPresenter, ActivityFeedBackBinding>(ActivityFeedBackBinding::inflate),
    FeedBackView {

    /**
     * Built in initGridView, which initViews calls. The `!!` uses in the result callbacks assume
     * the grid was set up before any picker result arrives.
     */
    private var adapter: ImageSelectAdapter? = null
    /**
     * Image paths backing the grid adapter. This list must stay index-aligned with `files`,
     * because the delete callback removes the same position from both.
     */
    private val list = arrayListOf<String>()
    /**
     * FileModel entries that are uploaded on commit and then passed to presenter.feedBack. The
     * count label is built from this list's size.
     */
    val files = arrayListOf<FileModel>()

    // Result of taking a photo with the camera
    private val requestDataLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Camera result: the captured photo's path is read from
                // ImagePickerUtils.sourcePath. Unlike the gallery path, there is no duplicate
                // check here.
                var fileModel = FileModel()
                fileModel.filePath = ImagePickerUtils.sourcePath
                fileModel.fileType = 0
                files.add(fileModel)
                list.add(fileModel.filePath)
                adapter!!.notifyDataSetChanged()
                // The count label reads "n/6", for example "3/6" after the third image. The 6
                // matches ImageSelectAdapter.maxCount.
                binding.tvFeedBackPhotoNum.text = files.size.toString()+"/6"
            }

        }

    private val requestDataLauncher2 =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {


            }

        }

    // Result of picking an image from the gallery
    private val requestDataLauncher3 =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The chosen image's path is read from ImagePickerUtils.sourcePath right after
                // this call. The duplicate test and the new FileModel both use that path.
                ImagePickerUtils.resolveImagePath(result.data, this)
                // Picking an image that is already in the grid shows a toast and adds nothing to
                // either list.
                if (list.contains(ImagePickerUtils.sourcePath)) {
                    ToastUtils.show(this, getString(R.string.recommit_exist))
                    return@registerForActivityResult
                }
                var fileModel = FileModel()
                fileModel.filePath = ImagePickerUtils.sourcePath
                fileModel.fileType = 0
                files.add(fileModel)
                list.add(fileModel.filePath)
                adapter!!.notifyDataSetChanged()
                binding.tvFeedBackPhotoNum.text = files.size.toString()+"/6"
            }
        }

    private fun initGridView() {
        ImageSelectAdapter.maxCount = 6
        // Delete callback for a grid item. It removes the position from both lists so that the two
        // stay aligned.
        adapter = ImageSelectAdapter(this, list) { position ->

            list.removeAt(position)
            files.removeAt(position)
            // Uses list.size, which equals files.size while the two lists stay aligned.
            binding.tvFeedBackPhotoNum.text = list.size.toString()+"/6"
            adapter!!.notifyDataSetChanged()
        }
        binding.gvFeedBack.adapter = adapter
        binding.gvFeedBack.onItemClickListener =
            AdapterView.OnItemClickListener { parent, item, position, l ->
                // The last cell is the "add image" button
                if (position == parent.childCount - 1) {
                    // With six images, tapping the add cell does nothing.
                    if (list.size != ImageSelectAdapter.maxCount) {

                        Alert(this).builder(Alert.Type.BOTTOM)
                            .addItem(getString(R.string.carema))
                            .addItem(getString(R.string.photo))
                            .setOnItemClickListener { p0, position ->
                                if (position == 0) {

                                    // Asks for CAMERA first. The grant arrives through
                                    // onRequestPermissionsResult, which forwards it to
                                    // PermissionUtils. passPermissons then opens the camera, and a
                                    // denial reaches the empty forbitPermissons, so nothing
                                    // happens.
                                    PermissionUtils.getInstance().request(
                                        this@FeedBackActivity,
                                        arrayOf("android.permission.CAMERA"),
                                        object : PermissionUtils.PermissionCallback {
                                            override fun forbitPermissons() {

                                            }

                                            override fun passPermissons() {
                                                ImagePickerUtils.takePhoto(
                                                    this@FeedBackActivity,
                                                    requestDataLauncher
                                                )
                                            }

                                        })
                                } else {
                                    // The gallery path opens directly, with no permission request
                                    // in this file.
                                    ImagePickerUtils.pickImage(this, requestDataLauncher3)
                                }


                            }
                            .show()


                    }

                } else {
                    // Builds the viewer's path list from `files`, so the tapped grid position
                    // indexes the same image.
                    val imageList = arrayListOf<String>()
                    files.forEach {
                        imageList.add(it.filePath)
                    }
                    SeeImageActivity.toSeeImageActivity(this, imageList, position)
                }
            }
    }

    /**
     * Uploads one file with a progress dialog. The dialog is shown on start and updated with the
     * rounded percent (42.6 becomes 43). On completion the model is appended to `files`, and
     * ImagePickerUtils.sourcePath is appended to the adapter's images. On error the dialog is
     * dismissed and the message is shown.
     */
    private fun upload(fileModel: FileModel) {
        var dialog = UploadDialog(this)

        val file = File(fileModel.filePath)
        fileModel.fileName = file.name
        UploadUtils.upload(fileModel, file, object : UploadUtils.UploadProsessListener {
            override fun complete(uploadPath: String) {
                files.add(fileModel)
                binding.tvFeedBackPhotoNum.text = files.size.toString()+"/6"
                dialog.dismiss()
                adapter!!.images.add(ImagePickerUtils.sourcePath)
                adapter!!.notifyDataSetChanged()
            }

            override fun error(string: String) {
                dialog.dismiss()

                ToastUtils.show(this@FeedBackActivity, string)
            }

            override fun start() {
                dialog.show(supportFragmentManager, "TAG")
            }

            override fun update(percent: Float) {
                val progress = percent.roundToInt()
                dialog.update(progress)
            }
        })
    }


    /**
     * Called when the presenter's submit succeeds. It shows a toast and closes the screen.
     */
    override fun feedBackSuccess() {
        ToastUtils.show(this, getString(R.string.commit_success))
        finish()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }


    override fun initViews() {
        binding.cptFeedBack.setTitle(getString(R.string.feed_back))
        // Stays disabled until the text watcher sees at least one character.
        binding.btnFeedBackCommit.isEnabled = false
        initGridView()

        // When no value is stored under "wms_key", posts the "get_aws_config" event.
        if (DataStoreUtil.getData("wms_key", "").isEmpty()) {
            EventModel<Any>("get_aws_config").post()
        }

        val currentLanguage = LocaleUtils.getLanguage2(this)

        // Only "zh" and "zh_rTW" override the photo label with hard-coded text. Any other language
        // keeps the layout's text.
        when (currentLanguage) {
            "zh" -> {
                binding.tvFeedBackPhoto.text = "图片"
            }
            "zh_rTW" -> {
                binding.tvFeedBackPhoto.text = "圖片"
            }
        }
        binding.btnFeedBackCommit.setOnClickListener {


            // Only an empty string is rejected, so whitespace-only content such as "  " passes.
            if (binding.etFeedBackContent.text.toString().isEmpty()) {
                ToastUtils.show(this, getString(R.string.input_feed_content_null))
                return@setOnClickListener
            }
            // The progress dialog is shown here rather than in start(), which is empty. The same
            // dialog then gets percent updates and is dismissed on completion or error.
            var uploadDialog = UploadDialog(this)
            uploadDialog.show(supportFragmentManager, "SHOW")
            UploadUtils.uploadList(files, object : UploadUtils.UploadProsessListener {
                override fun complete(uploadPath: String) {

                    // Dismisses the dialog 100 ms later on the main looper, while feedBack is
                    // called immediately below.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        uploadDialog.dismiss()
                    }, 100)
                    // Submits the current text and the `files` list that uploadList was given.
                    presenter!!.feedBack(binding.etFeedBackContent.text.toString(), files, this@FeedBackActivity)
                }

                override fun error(string: String) {
                    uploadDialog.dismiss()

                    ToastUtils.show(this@FeedBackActivity, string)
                }

                override fun start() {

                }

                override fun update(percent: Float) {

                    val progress = percent.roundToInt()
                    uploadDialog.update(progress)
                }
            })
        }

        binding.etFeedBackContent.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(p0: Editable?) {
                // Shows the length as "len/300", for example "12/300". Exactly 300 characters also
                // triggers a toast.
                val len = p0!!.length
                binding.tvFeddBackContentNum.text = "$len/300"
                if (len == 300) {
                    ToastUtils.show(this@FeedBackActivity,
                        this@FeedBackActivity.getString(R.string.string_86)
                    )
                }
                // Any non-empty text gives the button the green style and enables it. Empty text
                // restores the gray style and disables it.
                if (len > 0) {
                    binding.btnFeedBackCommit.background =
                        ContextCompat.getDrawable(
                            this@FeedBackActivity,
                            R.drawable.shape_rect_round_green_emerald
                        )
                    binding.btnFeedBackCommit.setTextColor(
                        ContextCompat.getColor(
                            this@FeedBackActivity,
                            R.color.white
                        )
                    )
                    binding.btnFeedBackCommit.isEnabled = true
                } else {
                    binding.btnFeedBackCommit.background =
                        ContextCompat.getDrawable(
                            this@FeedBackActivity,
                            R.drawable.shape_rect_round_gray_f1_stroke_radius_10
                        )
                    binding.btnFeedBackCommit.setTextColor(
                        ContextCompat.getColor(
                            this@FeedBackActivity,
                            R.color.gray_99
                        )
                    )
                    binding.btnFeedBackCommit.isEnabled = false
                }

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
    }

    override fun onError(result: String) {
        ToastUtils.show(this, result)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so that PermissionUtils can invoke the callback registered at the
        // camera request.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun createPresenter(): FeedBackPresenter {
        return FeedBackPresenter()
    }
}
