/*
 * Publishes a user's work, either images or a single video, which arrives as a serialized
 * MediaBean. The screen shows an image grid or a video thumbnail. Two child screens let the user
 * add a topic and tags. A debounced text flow enables the commit button. On commit, images go
 * straight to UploadUtils, while a video is first transcoded to mp4 with FFmpeg. The upload
 * listener's complete callback then builds the request map in request() and hands it to the
 * presenter. The presenter's callbacks drive the rest: an error offers a retry dialog, and success
 * leads to integralTips, which finishes the activity.
 */
package com.altavan.akasodv.photo.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Size
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.adapter.ImageSelectAdapter
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.FileModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.FFmpegUtils
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.ImagePickerUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.PermissionUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UploadDialog
import com.altavan.akasodv.common.utils.UploadUtils
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.ActivityPublicationBinding
import com.altavan.akasodv.photo.present.PublicationPresenter
import com.altavan.akasodv.photo.view.PublicationView
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 作品发布
 */
@Deprecated("")
class PublicationActivity :
    BaseMvpActivity<PublicationView, PublicationPresenter, ActivityPublicationBinding>(
        ActivityPublicationBinding::inflate
    ),
    PublicationView {
    /**
     * Created in initGridView. Every use below dereferences it with !!, so initGridView has to run
     * before any picker result or grid refresh arrives.
     */
    private var adapter: ImageSelectAdapter? = null
    /**
     * Read from the intent bundle in initViews and dereferenced with !! afterwards, so the
     * activity must be started with a MediaBean under MEDIA_PARAMS, as toPublicationActivity does.
     */
    private var mediaBean: MediaBean? = null
    /**
     * Set by the topic screen's result. request() adds it as subjectId only when it is non-null.
     */
    private var subjectId: String? = null
    /**
     * Holds the path from the most recent upload complete callback. request() uses it as the video
     * url and cover.
     */
    internal var mUploadPath = ""
    /**
     * Paths shown by the grid adapter. Its size also limits the add cell and decides whether the
     * commit button is enabled.
     */
    internal val list = ArrayList<String>()
    /**
     * Image FileModels that will be uploaded. A grid delete removes the same index here as in
     * list, so the two must line up.
     */
    private val files = ArrayList<FileModel>()
    /**
     * Uploaded paths collected by request(). For images, the first entry becomes the cover.
     */
    private val uploadFiles = ArrayList<String>()
    /**
     * Replaced as a whole by the tag screen's result. It is also passed back to that screen as
     * select_data and sent as customerLabelNames.
     */
    private var tagList = ArrayList<String>()
    /**
     * Camera result. On RESULT_OK, the photo path left in ImagePickerUtils.sourcePath is stored as
     * an image FileModel (fileType 0) and shown in the grid.
     */
    private val requestDataLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val model = FileModel()
                model.filePath = ImagePickerUtils.sourcePath
                model.fileType = 0
                files.add(model)
                adapter!!.images.add(ImagePickerUtils.sourcePath)
                adapter!!.notifyDataSetChanged()
            }
        }
    /**
     * A single launcher serves both the topic and tag screens. The result code tells them apart:
     * PUBLIC_TOPIC (1106) or PUBLIC_TAG (1107). Any other code, including a plain back press,
     * changes nothing.
     */
    private val requestDataLauncher2 =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == PUBLIC_TOPIC) {
                // The topic screen must return data, because of the !! here. Its text is shown
                // through the string_14 format.
                val topicContent = result.data!!.getStringExtra(PUBLIC_TOPIC_CONTENT)
                subjectId = result.data!!.getStringExtra(PUBLIC_TOPIC_CONTENT_ID)
                binding.tvPublicationContent.text =
                    getString(R.string.string_14, topicContent)
            } else if (result.resultCode == PUBLIC_TAG) {
                // Throws if the tag screen returns PUBLIC_TAG without the TAG_SELECT_CONTENT list.
                tagList = result.data?.getStringArrayListExtra(TAG_SELECT_CONTENT)!!
                if (tagList.isNotEmpty()) {
                    for (i in tagList.indices) {
                        if (i == tagList.size - 1) {
                            val s = tagList[i]
                        } else {
                            val s = tagList[i]
                        }
                    }
                }
                // The tag row is rebuilt from the whole returned list, so it replaces the earlier
                // tags rather than adding to them.
                initTagContent(tagList)
            }
        }
    /**
     * Gallery result. Unlike the camera path, resolveImagePath must run first so that sourcePath
     * points at the picked image before it is read.
     */
    private val requestDataLauncher3 =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                ImagePickerUtils.resolveImagePath(result.data, this)
                val model = FileModel()
                model.filePath = ImagePickerUtils.sourcePath
                model.fileType = 0
                files.add(model)
                adapter!!.images.add(ImagePickerUtils.sourcePath)
                adapter!!.notifyDataSetChanged()
            }
        }

    override fun createPresenter(): PublicationPresenter {
        return PublicationPresenter()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    /**
     * Order matters here. initGridView creates the adapter that the image branch then notifies,
     * and publication() binds the commit button before anything can be committed.
     */
    override fun initViews() {
        binding.cptPublication.setTitle(getString(R.string.publication))
        val bundle = intent.getBundleExtra(MEDIA_PARAMS)
        // On API 33 and above, the typed getSerializable overload is used. Older versions fall
        // back to the untyped call and a cast.
        mediaBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getSerializable(MEDIA_PARAMS, MediaBean::class.java)
        } else {
            bundle?.getSerializable(MEDIA_PARAMS) as MediaBean?
        }
        initGridView()
        publication()
        // An empty stored value counts as missing. In that case a get_aws_config event is posted.
        val key = DataStoreUtil.getData("wms_key", "").ifEmpty { null }
        if (key == null) {
            EventModel<Any>("get_aws_config").post()
        }
        // Image case: the path goes into both list and files at index 0, so grid positions match
        // file positions.
        if (mediaBean!!.type == MediaBean.TYPE.IMAGE) {
            binding.gvPublication.visibility = View.VISIBLE
            binding.rlPublicationVideo.visibility = View.GONE
            list.add(mediaBean!!.path)
            val model = FileModel()
            model.filePath = mediaBean!!.path
            model.fileType = 0
            files.add(model)
            adapter!!.notifyDataSetChanged()
        } else {
            // Video case: only list receives the path, which enables the commit button. The upload
            // itself reads mediaBean.path, not files.
            list.add(mediaBean!!.path)
            binding.gvPublication.visibility = View.GONE
            binding.rlPublicationVideo.visibility = View.VISIBLE
            // The thumbnail is loaded from the MediaStore video content URI built from the media
            // id, at 200x200, and shown with rounded corners.
            val bitmap = MediaLoader.loadVideoThumbnail(
                this,
                mediaBean!!.id,
                Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    "" + mediaBean!!.id
                ),
                Size(200, 200)
            )
            GlideUtils.loadRoundImage(this, binding.ivPublicationVideo, bitmap)
        }
        binding.rlPublicationAddContent.setOnClickListener {
            requestDataLauncher2.launch(
                Intent(
                    this,
                    PublicationAddTopicActivity::class.java
                )
            )
        }
        // The tag screen receives the current tags and tag_type 1. Its answer comes back through
        // requestDataLauncher2 with PUBLIC_TAG.
        binding.rlPublicationAddTips.setOnClickListener {
            val intent = Intent(this, PublicationAddTagActivity::class.java)
            intent.putExtra("select_data", tagList)
            intent.putExtra("tag_type", 1)
            requestDataLauncher2.launch(intent)
        }
        // Collected in lifecycleScope, so destroying the activity cancels the collector. That
        // closes the callbackFlow, and awaitClose removes the watcher. A value passes only after
        // 500 ms without typing, and only if it is non-empty. Example: typing "abc" quickly yields
        // one value after the pause. Clearing the field yields nothing, so the button keeps its
        // last state.
        lifecycleScope.launch {
            binding.etPublicationContent.onTextChangedFlow()
                .debounce(500)
                .filter {
                    it.isNotEmpty()
                }.distinctUntilChanged()
                .catch {
                    print(it.message)
                }.flowOn(Dispatchers.IO)
                .collect {
                    // The button turns black with white text and becomes enabled only when list
                    // holds a path. Otherwise it is disabled and gray.
                    if (!list.isEmpty()) {
                        binding.btnPublicationCommit.background =
                            ContextCompat.getDrawable(
                                this@PublicationActivity,
                                R.drawable.shape_rect_round_black_f1
                            )
                        binding.btnPublicationCommit.setTextColor(
                            ContextCompat.getColor(
                                this@PublicationActivity,
                                R.color.white
                            )
                        )
                        binding.btnPublicationCommit.isEnabled = true
                    } else {
                        binding.btnPublicationCommit.isEnabled = false
                        binding.btnPublicationCommit.background =
                            ContextCompat.getDrawable(
                                this@PublicationActivity,
                                R.drawable.shape_rect_round_gray_f1_stroke
                            )
                        binding.btnPublicationCommit.setTextColor(
                            ContextCompat.getColor(
                                this@PublicationActivity,
                                R.color.gray_99
                            )
                        )
                    }
                }
        }
    }

    private fun initGridView() {
        // maxCount is a shared value on ImageSelectAdapter. It is set before the adapter is
        // created, and the add-cell check below reads it too.
        ImageSelectAdapter.maxCount = 9
        // The delete callback removes the same position from list and files, then redraws the
        // grid.
        adapter = ImageSelectAdapter(this, list) { position ->
            list.removeAt(position)
            files.removeAt(position)
            adapter!!.notifyDataSetChanged()
        }
        binding.gvPublication.adapter = adapter
        binding.gvPublication.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                // The last cell is the "add" cell, shown while the image limit is not reached
                if (position == parent.childCount - 1 && list.size != ImageSelectAdapter.maxCount) {
                    // Bottom sheet: item 0 takes a photo after the camera permission is granted,
                    // and item 1 opens the gallery. A denied permission does nothing.
                    Alert(this).builder(Alert.Type.BOTTOM)
                        .addItem(getString(R.string.carema))
                        .addItem(getString(R.string.photo))
                        .setOnItemClickListener { view: View?, pos: Int ->
                            if (pos == 0) {
                                PermissionUtils.getInstance()
                                    .request(
                                        this,
                                        arrayOf("android.permission.CAMERA"),
                                        object : PermissionUtils.PermissionCallback {
                                            override fun passPermissons() {
                                                ImagePickerUtils.takePhoto(
                                                    this@PublicationActivity,
                                                    requestDataLauncher
                                                )
                                            }

                                            override fun forbitPermissons() {}
                                        })
                            } else {
                                ImagePickerUtils.pickImage(
                                    this,
                                    requestDataLauncher3
                                )
                            }
                        }
                        .show()
                }
            }
    }

    /**
     * Each call creates a fresh adapter and horizontal layout manager, replacing what the tag row
     * showed before.
     */
    private fun initTagContent(list: List<String>) {
        val adapter = BaseRecyclerViewAdapter<String>(list, object : BaseRecyclerViewAdapter.ViewBinder<String> {
            override fun getLayoutId(type: Int): Int {
                return R.layout.add_tag_item
            }

            override fun onBindViewHolder(
                model: String?,
                viewHolder: BaseViewHolder?,
                type: Int,
                position: Int
            ) {
                val textView = viewHolder!!.getView<TextView>(R.id.tv_select_tag)
                textView.text = model
                viewHolder.getView<ImageView>(R.id.iv_tag_del)
            }
        })
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvPublicationAddTag.layoutManager = manager
        binding.rvPublicationAddTag.adapter = adapter
    }

    /**
     * A single UploadDialog is created here and reused by every commit tap. The branch follows the
     * media type given at launch.
     */
    private fun publication() {
        val uploadDialog = UploadDialog(this)
        binding.btnPublicationCommit.setOnClickListener {
            if (mediaBean!!.type === MediaBean.TYPE.IMAGE) {
                uploadImage(uploadDialog)
            } else {
                uploadVideo(uploadDialog)
            }
        }
    }

    /**
     * Shown after publicationError. OK calls request() again with the upload results already held,
     * so no file is uploaded again.
     */
    private fun reQuest() {
        CenterTipsDialog.Builder().setTips(getString(R.string.tips))
            .setContent(getString(R.string.string_16))
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun ok(view: CenterTipsDialog?) {
                    view!!.dismiss()
                    request()
                }

                override fun cancel(view: CenterTipsDialog?) {
                    view!!.dismiss()
                }
            }).build(this).show(supportFragmentManager, "TIPS")
    }

    /**
     * Shown when an upload reports an error. OK restarts the whole upload with a new UploadDialog.
     */
    internal fun reUpload() {
        CenterTipsDialog.Builder().setTips(getString(R.string.tips))
            .setContent(getString(R.string.string_16))
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun ok(view: CenterTipsDialog?) {
                    view!!.dismiss()
                    if (mediaBean!!.type === MediaBean.TYPE.IMAGE) {
                        uploadImage(UploadDialog(this@PublicationActivity))
                    } else {
                        uploadVideo(UploadDialog(this@PublicationActivity))
                    }
                }

                override fun cancel(view: CenterTipsDialog?) {
                    view!!.dismiss()
                }
            }).build(this).show(supportFragmentManager, "TIPS")
    }

    /**
     * Builds the publish map. For a video there is one file entry of type "1", with newUrl, oldUrl
     * and cover all set to mUploadPath, and workType "3". For images there is one type "0" entry
     * per FileModel, taken from its uploadPath, and workType "2". The local files list shadows the
     * field, so this.files is used for the FileModels.
     */
    internal fun request() {
        val param = HashMap<String, Any>()
        val files = ArrayList<HashMap<String, String>>()
        val workType: String
        if (mediaBean!!.type === MediaBean.TYPE.VIDEO) {
            val map = HashMap<String, String>()
            map["type"] = "1"
            map["newUrl"] = mUploadPath
            map["oldUrl"] = mUploadPath
            files.add(map)
            uploadFiles.add(mUploadPath)
            workType = "3"
            param["cover"] = mUploadPath
        } else {
            workType = "2"
            for (model in this.files) {
                val map = HashMap<String, String>()
                map["type"] = "0"
                map["newUrl"] = model.uploadPath
                map["oldUrl"] = model.uploadPath
                files.add(map)
                uploadFiles.add(model.uploadPath)
            }
            // Without uploaded images, no cover key is sent at all.
            if (uploadFiles.isNotEmpty()) {
                param["cover"] = uploadFiles[0]
            }
        }
        param["content"] = binding.etPublicationContent.text.toString()
        param["workType"] = workType
        // subjectId and customerLabelNames are sent only when a topic or tags were chosen.
        if (subjectId != null) {
            param["subjectId"] = subjectId!!
        }
        if (tagList.isNotEmpty()) {
            param["customerLabelNames"] = tagList
        }
        param["files"] = files
        // The presenter answers through publicationSuccess or publicationError.
        presenter!!.publicationWork(param, this)
    }

    /**
     * All image FileModels are handed over as one list. The listener's complete callback then
     * starts request().
     */
    private fun uploadImage(uploadDialog: UploadDialog) {
        val listener = uploadProgessListener(uploadDialog)
        UploadUtils.uploadList(files, listener)
    }

    /**
     * Shows the given dialog at once and returns a listener bound to it. Both upload paths share
     * this listener: error leads to the retry dialog, and complete leads to publishing.
     */
    private fun uploadProgessListener(uploadDialog: UploadDialog): UploadUtils.UploadProsessListener {
        uploadDialog.show(supportFragmentManager, "SHOW")
        val listener: UploadUtils.UploadProsessListener =
            object : UploadUtils.UploadProsessListener {
                override fun error(code: String) {
                    uploadDialog.dismiss()
                    reUpload()
                }

                override fun complete(path: String) {
                    // Must be set before request() runs, because the video branch reads
                    // mUploadPath.
                    mUploadPath = path
                    Handler(Looper.getMainLooper()).postDelayed(
                        { uploadDialog.dismiss() }, 100
                    )
                    request()
                    uploadDialog.dismiss()
                }

                override fun update(progress: Float) {
                    // Fractional progress is rounded for the dialog, e.g. 42.6 shows as 43.
                    uploadDialog.update(progress.roundToInt())
                }

                override fun start() {
                }
            }
        return listener
    }

    /**
     * The video is transcoded first and uploaded only when transcoding finishes. The mp4 output is
     * written in the same folder as the source.
     */
    private fun uploadVideo(uploadDialog: UploadDialog) {
        val fileModel = FileModel()
        fileModel.fileType = 1
        var file = File(mediaBean!!.path)
        fileModel.filePath = mediaBean!!.path
        fileModel.fileName = file.name
        // The file name is cut at its first ".", then a timestamp and ".mp4" are
        // added, e.g. "/storage/emulated/0/DCIM/clip.mov" becomes
        // "/storage/emulated/0/DCIM/clip1700000000000.mp4".
        val savePath: String = File(file.parentFile, file.name.substringBefore(".") + System.currentTimeMillis() + ".mp4").path
        // A separate dialog shows the transcoding progress. uploadDialog appears only once the
        // upload starts.
        val dialog = UploadDialog.newBuilder().setTitle(getString(R.string.decoding)).build(this)
        dialog.show(supportFragmentManager, "TTT")
        FFmpegUtils.transcode(mediaBean!!.path, savePath, object : RxFFmpegSubscriber() {
            // The FileModel is repointed at the transcoded file before uploading, so the server
            // receives the mp4 rather than the source.
            override fun onFinish() {
                dialog.dismiss()
                fileModel.filePath = savePath
                file = File(savePath)
                fileModel.fileName = file.name
                val progessListener = uploadProgessListener(uploadDialog)
                UploadUtils.upload(fileModel, file, progessListener)
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                dialog.update(progress)
            }

            // Cancel and error only close the decoding dialog. No upload starts, and the user has
            // to tap commit again.
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onError(message: String?) {
                ToastUtils.show(this@PublicationActivity, message)
                dialog.dismiss()
            }
        })
    }

    /**
     * A toast appears only when isRecordIntegral is 1, e.g. "+5" after the integral label. The
     * activity finishes either way.
     */
    override fun integralTips(integralTipsModel: IntegralTipsModel) {
        if (integralTipsModel.isRecordIntegral == 1) {
            ToastUtils.show(
                this,
                getString(R.string.integral) + "+" + integralTipsModel.integralQuantity
            )
        }
        finish()
    }

    override fun onError(result: String) {
        ToastUtils.show(this, result)
    }

    @ExperimentalCoroutinesApi
    fun EditText.onTextChangedFlow(): Flow<Editable> = callbackFlow<Editable> {
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { editable ->
                    trySend(editable).onFailure {
                        it?.printStackTrace()
                    }
                    // Shows the length and the room left out of 300. Example: 12 characters give
                    // "12/288".
                    val str = editable.length.toString() + "/" + (300 - editable.length)
                    binding.tvFeedBackContentNum.text = str
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        addTextChangedListener(watcher)
        awaitClose {
            removeTextChangedListener(watcher)
        }
    }

    /**
     * The publish request failed after the uploads, so only the request is retried.
     */
    override fun publicationError() {
        reQuest()
    }

    /**
     * integralTips is requested here, and its callback finishes the activity. A refresh_mine_work
     * event is posted for other screens.
     */
    override fun publicationSuccess() {
        presenter!!.integralTips(this)
        EventModel<Any>("refresh_mine_work").post()
        ToastUtils.show(this, getString(R.string.publication_success))
    }

    override fun showProgressDialog() {
        showLoading()
    }

    companion object {
        private const val MEDIA_PARAMS = "media_params"
        /**
         * Wraps the MediaBean in a Bundle stored under MEDIA_PARAMS. initViews reads it back with
         * getBundleExtra and the same key.
         */
        fun toPublicationActivity(ctx: Context, mediaBean: MediaBean) {
            val bundle = Bundle()
            bundle.putSerializable(MEDIA_PARAMS, mediaBean)
            val intent = Intent(ctx, PublicationActivity::class.java)
            intent.putExtra(MEDIA_PARAMS, bundle)
            ctx.startActivity(intent)
        }

        /**
         * Extra keys that the topic and tag screens use to return their results.
         */
        const val PUBLIC_TOPIC_CONTENT_ID = "public_topic_content_id"
        const val PUBLIC_TOPIC_CONTENT = "public_topic_content"
        const val TAG_SELECT_CONTENT = "tag_select_content"
        /**
         * Result codes that requestDataLauncher2 uses to tell a topic answer (1106) from a tag
         * answer (1107).
         */
        const val PUBLIC_TOPIC = 1106
        const val PUBLIC_TAG = 1107
    }
}
