/*
 * Screen for composing and publishing a work: the user picks one video or up to nine images,
 * writes text, and may add a topic and tags before committing. Picker screens answer through two
 * result launchers that fill list (paths shown in the grid) and files (FileModel entries for
 * images), kept aligned by index. Commit uploads thumbnails first and then the files, with videos
 * first transcoded to a sibling "convert.mp4" unless one exists. The upload listener's complete
 * step calls request, which builds the parameter map for the presenter. A "download_back" event
 * stops transcoding, deletes the converted files and cancels uploads.
 */
package com.altavan.akasodv.photo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import org.greenrobot.eventbus.Subscribe
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.adapter.ImageSelectAdapter
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.FileModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.model.MediaBean.TYPE
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.FFmpegUtils
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UploadDialog
import com.altavan.akasodv.common.utils.UploadUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.ActivityPublicationBinding
import com.altavan.akasodv.photo.present.PublicationPresenter
import com.altavan.akasodv.photo.view.PublicationView
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.roundToInt

class PublishWorkActivity :
    BaseMvpActivity<PublicationView, PublicationPresenter, ActivityPublicationBinding>(ActivityPublicationBinding::inflate),
    PublicationView {

    /**
     * Last picked media. reUpload and uploadVideo read it with !!, so it must be set before either
     * runs. A video picked while items are already listed does not replace it.
     */
    private var mediaBean: MediaBean? = null

    private var subjectId: String? = null

    private var adapter: ImageSelectAdapter? = null

    /**
     * Paths shown by the grid adapter. For images each entry matches the FileModel at the same
     * index in files, which the grid delete callback relies on when it removes both by position.
     * Commit is enabled only while this is non-empty and the text box is not empty.
     */
    internal val list: ArrayList<String> = arrayListOf()

    /**
     * Image FileModels handed to uploadThumb and uploadList; video picks never add to it.
     */
    private val files: ArrayList<FileModel> = arrayListOf()

    /**
     * Collects upload paths inside request; only its emptiness is read, to decide whether images
     * get a cover.
     */
    private val uploadFiles: ArrayList<String> = arrayListOf()

    private var tagAdapter: BaseRecyclerViewAdapter<String>? = null


    /**
     * Set by initDataView. The commit button uploads images only when this is IMAGE, and request
     * sends workType 3 for VIDEO and 2 otherwise.
     */
    private var uploadType: TYPE? = null


    /**
     * Tag names from the tag picker, also sent back to it under SELECT_DATA.
     */
    private var tagList: ArrayList<String> = arrayListOf()

    /**
     * Tag ids aligned by index with tagList; request joins them with commas into labelIds.
     */
    private var tagListIds: ArrayList<String> = arrayListOf()


    /**
     * True from the first transcode progress callback until it finishes, is cancelled or fails;
     * onEvent checks it before stopping ffmpeg.
     */
    private var isRxffmpeg = false

    /**
     * Path of the converted video; onEvent derives the partial file's path from it.
     */
    private var outPath: String? = null

    /**
     * Last list passed to request, replayed by reQuest when the user retries after a publication
     * error. It starts as the same ArrayList instance as files.
     */
    private var publishedFiles: List<FileModel> = files


    /**
     * Handles the media picker and acts only when resultCode equals PUBLIC_MEDIA. The first pick
     * goes through initDataView, which picks the image or video layout; later picks can only add
     * images.
     */
    private val requestDataLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == PUBLIC_MEDIA) {
            // The MediaBean sits in a Bundle extra whose inner key is the same as the extra's
            // name.
            val bundleExtra: Bundle? = result.data!!.getBundleExtra(SELECT_MEDIA_PARAMS)
            // The typed getSerializable exists from API 33; older versions use the untyped call
            // and cast.
            val mb: MediaBean? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundleExtra?.getSerializable(SELECT_MEDIA_PARAMS, MediaBean::class.java)
            } else {
                bundleExtra?.getSerializable(SELECT_MEDIA_PARAMS) as MediaBean?
            }
            // mediaBean is replaced on the first pick and on every image pick, but a video picked
            // after existing items keeps the previous value.
            if (list.isEmpty() || mb?.type != TYPE.VIDEO) mediaBean = mb
            if (mb != null) {
                if (list.isEmpty()) {
                    initDataView(mb)
                } else {
                    if (mb.type == TYPE.VIDEO) {
                        ToastUtils.show(
                            this,
                            "只能上传一个视频，或者多个图片文件!!"
                        )
                    } else {
                        // The same image path cannot appear twice; the early return also skips the
                        // commit button refresh below.
                        if (list.contains(mb.path)) {
                            ToastUtils.show(this, "你选择的照片已存在，请勿重复提交")
                            return@registerForActivityResult
                        } else {
                            list.add(mb.path)
                            val fm = FileModel()
                            fm.filePath = mb.path
                            // fileType 0 marks an image; uploadVideo uses 1, and the upload
                            // completion deletes the local file only for 1.
                            fm.fileType = 0
                            files.add(fm)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
            // Commit needs at least one item and non-empty text.
            enableCommitBtn((list.isNotEmpty()) && binding.etPublicationContent.length() != 0)
        }
    }


    /**
     * Shared by the topic and tag pickers, told apart by result code PUBLIC_TOPIC or PUBLIC_TAG;
     * any other code is ignored.
     */
    private val requestDataLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == PUBLIC_TOPIC) {
            val contend: String? =
                result.data!!.getStringExtra(PUBLIC_TOPIC_CONTENT)
            // request adds subjectId to the map only when this is non-null.
            subjectId = result.data!!.getStringExtra(PUBLIC_TOPIC_CONTENT_ID)
            binding.tvPublicationContent.text = contend
        } else if (result.resultCode == PUBLIC_TAG) {
            // Both lists are replaced as a whole; a PUBLIC_TAG result missing either extra throws
            // on !!.
            tagList = result.data?.getStringArrayListExtra(TAG_SELECT_CONTENT)!!
            tagListIds = result.data?.getStringArrayListExtra(TAG_SELECT_IDS)!!
            if (tagList.isNotEmpty()) {
                for (index in tagList.indices) {
                    if (index == tagList.size - 1) {
                        val tip = tagList[index]
                    } else {
                        val tip = tagList[index]
                    }
                }
            }
            // The tag strip adapter is rebuilt on every tag result.
            initTagContent(tagList)
        }
    }

    /**
     * Receives the result of the delete request started through UtilsKt.deleteFileI and only logs
     * whether it returned RESULT_OK.
     */
    private val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            LogUtils.d("删除========${result.resultCode == RESULT_OK}")
        }


    /**
     * initGridView must run before initDataView, because initDataView calls adapter!!.
     */
    override fun initViews() {
        // Pads the root by the navigation bar insets only, so content stays clear of the bar, and
        // returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars: Insets =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            // Return CONSUMED if you don't want the window insets to keep being
            // passed down to descendant views.
            insets
        }

        binding.cptPublication.setTitle(getString(R.string.publication))
        // PUBLISH_TYPE defaults to 2; only 1, as set by toPublicationActivity, loads a media item
        // passed in the intent.
        val publicType = intent.getIntExtra(PUBLISH_TYPE, 2)
        val bundle: Bundle? = intent.getBundleExtra(MEDIA_PARAMS)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        initGridView()
        setListener()
        if (publicType == 1) {
            mediaBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getSerializable(MEDIA_PARAMS, MediaBean::class.java)
            } else {
                bundle?.getSerializable(MEDIA_PARAMS) as MediaBean?
            }
            // Throws if a type 1 intent carries no MediaBean.
            initDataView(mediaBean!!)
        }
        // When nothing is stored under this key, the get_aws_config event is posted on the bus.
        if (DataStoreUtil.getData("wms_key", "").isEmpty()
        ) EventModel<Any>("get_aws_config").post()
    }

    override fun createPresenter(): PublicationPresenter {
        return PublicationPresenter()
    }

    /**
     * Besides the enabled flag, swaps the look between white text on green when enabled and gray
     * text on a gray stroke when disabled.
     */
    internal fun enableCommitBtn(enable: Boolean) {
        if (enable) {
            binding.btnPublicationCommit.background =
                ContextCompat.getDrawable(this, R.drawable.shape_rect_round_green_emerald)
            binding.btnPublicationCommit.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            binding.btnPublicationCommit.isEnabled = true
        } else {
            binding.btnPublicationCommit.isEnabled = false
            binding.btnPublicationCommit.background =
                ContextCompat.getDrawable(this, R.drawable.shape_rect_round_gray_f1_stroke_radius_10)
            binding.btnPublicationCommit.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.gray_99
                )
            )
        }
    }

    /**
     * Sets up the first media item. Images show the grid and add an entry to both list and files;
     * a video hides the grid, adds only to list and shows a 200x200 thumbnail.
     */
    private fun initDataView(md: MediaBean) {
        if (md.type == TYPE.IMAGE) {
            uploadType = TYPE.IMAGE
            binding.gvPublication.visibility = View.VISIBLE
            binding.rlPublicationVideo.visibility = View.GONE
            list.add(md.path)
            val fm = FileModel()
            fm.filePath = md.path
            fm.fileType = 0
            files.add(fm)
            adapter!!.notifyDataSetChanged()
        } else {
            uploadType = TYPE.VIDEO
            list.add(md.path)
            binding.gvPublication.visibility = View.GONE
            binding.rlPublicationVideo.visibility = View.VISIBLE
            val imageUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val contentUri = Uri.withAppendedPath(imageUri, "" + md.id)
            val bitmap: Bitmap = MediaLoader.loadVideoThumbnail(
                this, md.id,
                contentUri, Size(200, 200)
            )
            GlideUtils.loadRoundImage(this, binding.ivPublicationVideo, bitmap)
        }
    }

    private fun initGridView() {
        // maxCount is read through the class, so this value is shared by every ImageSelectAdapter.
        ImageSelectAdapter.maxCount = 9
        // The delete callback removes the same position from list and files, so both must stay
        // aligned.
        adapter = ImageSelectAdapter(this, list) { position ->
            list.removeAt(position)
            files.removeAt(position)
            adapter!!.notifyDataSetChanged()
            enableCommitBtn((list.isNotEmpty()) && binding.etPublicationContent.length() != 0)
        }
        binding.gvPublication.adapter = adapter

        // The last grid cell is the "add" button
        binding.gvPublication.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                if (position == parent.childCount - 1) {
                    // Once nine items are listed, the add cell no longer opens the picker.
                    if (list.size != ImageSelectAdapter.maxCount) {
                        val intent = Intent(this, SelectPublishMediaActivity::class.java)
                        requestDataLauncher.launch(intent)
                    }
                }
            }
    }

    /**
     * Shows the horizontal tag strip only when there are tags and binds a fresh adapter over the
     * given list, which requestDataLauncher2 passes as tagList itself.
     */
    private fun initTagContent(tags: ArrayList<String>) {
        if (tags.isNotEmpty()) {
            binding.rvPublicationAddTag.visibility = View.VISIBLE
        } else {
            binding.rvPublicationAddTag.visibility = View.GONE
        }
        tagAdapter =
            BaseRecyclerViewAdapter(tags, object : BaseRecyclerViewAdapter.ViewBinder<String> {
                override fun getLayoutId(position: Int): Int {
                    return R.layout.add_tag_item
                }

                override fun onBindViewHolder(
                    t: String?,
                    viewHolder: BaseViewHolder?,
                    type: Int,
                    position: Int
                ) {

                    viewHolder!!.getView<TextView>(R.id.tv_select_tag).text = t
                    viewHolder.getView<ImageView>(R.id.iv_tag_del).setOnClickListener {
                        // The id at the tag's first index is removed before the name, so the two
                        // lists stay aligned; it is skipped when the sizes already differ.
                        val tagIndex = tagList.indexOf(t)
                        if (tagIndex >= 0 && tagListIds.size == tagList.size) tagListIds.removeAt(tagIndex)
                        tagList.remove(t)
                        tags.remove(t)
                        tagAdapter!!.notifyDataSetChanged()
                    }
                }
            })
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvPublicationAddTag.layoutManager = llm
        binding.rvPublicationAddTag.adapter = tagAdapter
    }


    /**
     * Offered from publicationError; OK resends publishedFiles without uploading again.
     */
    private fun reQuest() {
        CenterTipsDialog.Builder()
            .setTips(getString(R.string.tips))
            .setContent(getString(R.string.re_posts))
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun cancel(view: CenterTipsDialog?) {
                    view!!.dismiss()
                }

                override fun ok(view: CenterTipsDialog?) {
                    view!!.dismiss()
                    request(publishedFiles)
                }
            })
            .build(this)
            .show(supportFragmentManager, "TIPS")
    }


    /**
     * Offered after an upload error while the network is up; OK restarts the upload chosen by
     * mediaBean's type, with a new dialog.
     */
    internal fun reUpload() {
        CenterTipsDialog.Builder()
            .setTips(getString(R.string.tips))
            .setContent(getString(R.string.string_16))
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun cancel(view: CenterTipsDialog?) {
                    view!!.dismiss()
                }

                override fun ok(view: CenterTipsDialog?) {
                    view!!.dismiss()
                    if (mediaBean!!.type == TYPE.IMAGE) {
                        uploadImage(UploadDialog(this@PublishWorkActivity))
                    } else {
                        uploadVideo(UploadDialog(this@PublishWorkActivity))
                    }
                }
            })
            .build(this)
            .show(supportFragmentManager, "TIPS")
    }

    /**
     * Each uploaded FileModel becomes a files entry with type, newUrl from thumbPath and oldUrl
     * from uploadPath. A video sends only the first model with type 1 and workType 3; images send
     * every model with type 0 and workType 2. The first thumbPath becomes the cover.
     */
    internal fun request(list: List<FileModel>) {
        // Saved before the network check, so reQuest can replay it even when this call stops
        // early.
        publishedFiles = list
        if (!MiscUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.check_net_link))
            return
        }
        val map = HashMap<String, Any>()
        val type: String
        val tlist = mutableListOf<Map<String, String>>()
        // A null uploadType falls into the image branch.
        if (uploadType == TYPE.VIDEO) {
            type = "3"
            val m = HashMap<String, String>()
            m["type"] = "1"
            m["newUrl"] = list[0].thumbPath
            m["oldUrl"] = list[0].uploadPath
            tlist.add(m)
            uploadFiles.add(list[0].uploadPath)
            map["cover"] = list[0].thumbPath
        } else {
            type = "2"
            for (file in list) {
                val m = HashMap<String, String>()
                m["type"] = "0"
                m["newUrl"] = file.thumbPath
                m["oldUrl"] = file.uploadPath
                tlist.add(m)
                uploadFiles.add(file.uploadPath)
            }
            // For images the cover is set only once uploadFiles holds at least one path.
            if (uploadFiles.isNotEmpty()) {
                map["cover"] = list[0].thumbPath
            }
        }
        map["content"] = binding.etPublicationContent.text.toString()
        map["workType"] = type
        subjectId?.let {
            map["subjectId"] = it
        }
        // Joins ids with commas and no trailing one, e.g. ["4","9"] gives "4,9".
        val builder: StringBuilder = StringBuilder()
        if (tagListIds.isNotEmpty()) {
            for (index in tagListIds.indices) {
                if (index == tagListIds.size - 1) {
                    builder.append(tagListIds[index])
                } else {
                    builder.append(tagListIds[index]).append(",")
                }
            }
        }
        // Gated on tagList rather than tagListIds, so names with no ids send an empty labelIds.
        if (tagList.isNotEmpty()) {
            map["labelIds"] = builder.toString()
        }
        map["files"] = tlist
        presenter!!.publicationWork(map, this)
    }


    private fun setListener() {
        binding.rlPublicationAddContent.setOnClickListener {
            requestDataLauncher2.launch(Intent(this, PublicationAddTopicActivity::class.java))
        }

        binding.rlPublicationAddTips.setOnClickListener {
            val intent = Intent(this, PublicationAddTagActivity::class.java)
            // The current tagList goes under SELECT_DATA together with TAG_TYPE 1.
            intent.putExtra(SELECT_DATA, tagList)
            intent.putExtra(TAG_TYPE, 1)
            requestDataLauncher2.launch(intent)
        }
        binding.ivVideoDel.setOnClickListener {
            // Removing the video empties list and brings back the grid, so the next pick goes
            // through initDataView again and resets uploadType. files is untouched, as video picks
            // never add to it.
            list.removeAt(0)
            adapter!!.notifyDataSetChanged()
            enableCommitBtn((list.isNotEmpty()) && binding.etPublicationContent.length() != 0)
            binding.gvPublication.visibility = View.VISIBLE
            binding.rlPublicationVideo.visibility = View.GONE
        }
        binding.btnPublicationCommit.setOnClickListener {
            if (list.isEmpty()) {
                ToastUtils.show(
                    this,
                    getString(R.string.string_80)
                )
                return@setOnClickListener
            }
            val dialogFragment = UploadDialog(this)
            // Anything other than IMAGE, a null uploadType included, takes the video path.
            if (uploadType == TYPE.IMAGE) {
                uploadImage(dialogFragment)
            } else {
                uploadVideo(dialogFragment)
            }
        }
        // Text changes are debounced by 500 ms before the commit button is checked again;
        // collection runs in lifecycleScope and ends with the activity. The character counter is
        // updated in the watcher itself, without the delay.
        lifecycleScope.launch {
            binding.etPublicationContent.onTextChangedFlow().debounce(500)
                .catch { error -> print(error.message) }.flowOn(Dispatchers.IO).collect {
                    enableCommitBtn((list.isNotEmpty()) && binding.etPublicationContent.length() != 0)
                }
        }
    }

    /**
     * Two stages: thumbnails of all files upload with only a loading spinner, then on completion
     * uploadList sends the files with the progress dialog. A thumbnail error ends the chain with a
     * toast.
     */
    private fun uploadImage(dialogFragment: UploadDialog) {
        UploadUtils.uploadThumb(files, object : UploadUtils.UploadThumbListener {
            override fun start() {
                showLoading()
            }

            override fun update(progress: Float) {
            }

            override fun complete(uploadPath: String) {
                hideLoading()
                UploadUtils.uploadList(files, uploadProgessListener(dialogFragment, files))
            }

            override fun error(string: String) {
                hideLoading()
                ToastUtils.show(this@PublishWorkActivity, string)
            }
        }, this)
    }

    /**
     * Shared by the image and video uploads: shows the dialog on start, reports rounded progress,
     * and on complete publishes the list and then deletes a video's local file.
     */
    private fun uploadProgessListener(
        dialogFragment: UploadDialog,
        list: List<FileModel>
    ): UploadUtils.UploadProsessListener {
        val uploadProsessListener = object : UploadUtils.UploadProsessListener {
            override fun start() {
                dialogFragment.show(this@PublishWorkActivity.supportFragmentManager, "SHOW")
            }

            override fun update(progress: Float) {
                // Progress is rounded to whole numbers, e.g. 42.6 shows as 43.
                dialogFragment.update(progress.roundToInt())
            }

            override fun complete(uploadPath: String) {
                // Publishing starts as soon as the upload reports complete.
                request(list)
                dialogFragment.dismiss()
                try {
                    val file = list[0]
                    // Only video models are deleted. Their filePath was set to outPath in
                    // convertSuccess, so the transcoded copy is removed, not the picked original.
                    if (file.fileType == 1) {
                        val file = File(file.filePath)
                        // From API 24 a FileProvider content Uri with authority
                        // packageName.fileprovider is used; older versions use a file Uri.
                        val uri = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            FileProvider.getUriForFile(
                                this@PublishWorkActivity,
                                "$packageName.fileprovider",
                                file
                            )
                        } else {
                            Uri.fromFile(file)
                        }
                        UtilsKt.deleteFileI(uri,intentSenderLauncher,this@PublishWorkActivity)
                    }
                }catch (e :Exception){
                    e.printStackTrace()
                }

            }

            override fun error(string: String) {
                dialogFragment.dismiss()
                // Offline errors only show a toast; online ones ask the user to retry through
                // reUpload.
                if (!MiscUtils2.isNetworkAvailable(this@PublishWorkActivity)) {
                    ToastUtils.show(this@PublishWorkActivity, string)
                    return
                }
                reUpload()
            }
        }
        return uploadProsessListener
    }

    /**
     * Transcodes the picked video to a sibling convert.mp4 unless that file already exists, then
     * hands off to convertSuccess. Output first goes to convert_part.mp4 and is renamed only in
     * onFinish, so convert.mp4 appears only after a transcode has finished.
     */
    private fun uploadVideo(dialogFragment: UploadDialog) {
        val fileModel = FileModel()
        fileModel.fileType = 1
        var file = File(mediaBean!!.path)
        fileModel.filePath = mediaBean!!.path
        fileModel.fileName = file.name
        // The path is cut at its last dot, e.g. "/sdcard/DCIM/a.mp4" gives
        // "/sdcard/DCIM/aconvert.mp4".
        outPath = mediaBean!!.path.substringBeforeLast(".") + "convert.mp4"
        file = File(outPath!!)
        if (file.exists()) {
            convertSuccess(fileModel, file, outPath!!, dialogFragment)
            return
        }
        val partFile = File(mediaBean!!.path.substringBeforeLast(".") + "convert_part.mp4")
        // Leftover partial output from an earlier run is removed before starting.
        partFile.delete()
        val dialog = UploadDialog.newBuilder().setTitle(getString(R.string.decoding)).build(this)
        dialog.update(0)
        dialog.show(supportFragmentManager, "TTT")
        FFmpegUtils.transcode(mediaBean!!.path, partFile.path,
            object : RxFFmpegSubscriber() {
                override fun onFinish() {
                    dialog.dismiss()
                    // Moves the finished part file to the final name before it is uploaded.
                    partFile.renameTo(file)
                    convertSuccess(fileModel, file, outPath!!, dialogFragment)
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    // Progress of 0 or below is not shown, so the dialog keeps the 0 set before
                    // the transcode started.
                    if (progress > 0) {
                        dialog.update(progress)
                    }
                    // Set on every progress callback, so the back event knows ffmpeg is running.
                    isRxffmpeg = true
                }

                override fun onCancel() {
                    dialog.dismiss()
                    isRxffmpeg = false
                }

                // Errors dismiss the decoding dialog and show the message; no upload follows.
                override fun onError(message: String?) {
                    isRxffmpeg = false
                    ToastUtils.show(
                        this@PublishWorkActivity,
                        message
                    )
                    dialog.dismiss()
                }

            })
    }

    /**
     * Points the model at the converted file, uploads its thumbnail, then uploads the file with
     * the shared progress listener over a one-item list, which request reads as list[0].
     */
    private fun convertSuccess(
        fileModel: FileModel,
        file: File,
        outPath: String,
        uploadDialog: UploadDialog
    ) {
        isRxffmpeg = false
        fileModel.filePath = outPath
        fileModel.fileName = file.name
        UploadUtils.uploadThumb(
            arrayListOf(fileModel),
            object : UploadUtils.UploadThumbListener {
                override fun start() {
                    showLoading()
                }

                override fun update(progress: Float) {

                }

                override fun complete(uploadPath: String) {
                    hideLoading()
                    UploadUtils.upload(
                        fileModel, file, uploadProgessListener(
                            uploadDialog,
                            arrayListOf(fileModel)
                        )
                    )
                }

                override fun error(string: String) {
                    hideLoading()
                    ToastUtils.show(this@PublishWorkActivity, string)
                }
            },
            this
        )
    }

    /**
     * A points toast appears only when isRecordIntegral is 1; the screen closes in every case.
     */
    override fun integralTips(bean: IntegralTipsModel) {
        if (bean.isRecordIntegral == 1) {
            ToastUtils.show(this, "${getString(R.string.integral)}+${bean.integralQuantity}")
        }

        finish()
    }

    /**
     * Returning true registers the activity on the event bus so onEvent receives events.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * On download_back, stops a running transcode, deletes the partial and converted video files
     * and cancels pending uploads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        if (event.eventKey == "download_back") {
            if (isRxffmpeg) {
                RxFFmpegInvoke.getInstance().exit()
            }
            if (outPath != null) {
                // The partial path is rebuilt from outPath, e.g. ".../aconvert.mp4" becomes
                // ".../aconvert_part.mp4", the same name uploadVideo writes to.
                File(outPath!!.removeSuffix("convert.mp4") + "convert_part.mp4").delete()
                val f = File(outPath!!)
                val uri = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        this,
                        this.packageName + ".fileprovider",
                        f
                    )
                } else {
                    Uri.fromFile(f)
                }
                // Uses the same delete helper and launcher as the upload completion.
                UtilsKt.deleteFileI(uri,intentSenderLauncher,this)
            }
            UploadUtils.cancelTask()

        }
    }


    /**
     * Turns text edits into a Flow: afterTextChanged sends the Editable and updates the counter,
     * e.g. 12 characters show "12/300". awaitClose removes the watcher once collection stops.
     */
    @ExperimentalCoroutinesApi
    fun EditText.onTextChangedFlow() = callbackFlow {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // trySend never suspends; if the channel cannot take the value, the failure is
                    // printed and that change is dropped.
                    trySend(it).onFailure {
                        it?.printStackTrace()
                    }
                    binding.tvFeedBackContentNum.text = "${it.length}/300"
                }
            }
        }
        addTextChangedListener(watcher)
        awaitClose { removeTextChangedListener(watcher) }
    }


    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun onError(result: String) {
        ToastUtils.show(this, result)
    }

    /**
     * A failed publish offers a retry of request with the same files.
     */
    override fun publicationError() {
        reQuest()
    }

    /**
     * Asks the presenter for points info, whose integralTips handler above closes the screen,
     * posts refresh_mine_work and shows a success toast.
     */
    override fun publicationSuccess() {
        presenter!!.integralTips(this)
        EventModel<Any>(
            "refresh_mine_work"
        ).post()

        ToastUtils.show(
            this,
            getString(R.string.publication_success)
        )
    }


    /**
     * Intent keys and custom result codes shared with the picker screens; the launchers compare
     * resultCode with these values instead of RESULT_OK.
     */
    companion object {
        const val MEDIA_PARAMS = "media_params"

        const val PUBLISH_TYPE = "publish_type"


        const val PUBLIC_MEDIA = 1108

        const val PUBLIC_TAG = 1107

        const val PUBLIC_TOPIC = 1106

        const val PUBLIC_TOPIC_CONTENT_ID = "public_topic_content_id"

        const val PUBLIC_TOPIC_CONTENT = "public_topic_content"


        const val TAG_TYPE = "tag_type"

        const val SELECT_DATA = "select_data"

        const val SELECT_MEDIA_PARAMS = "select_media_params"

        const val TAG_SELECT_CONTENT = "tag_select_content"

        const val TAG_SELECT_IDS = "tag_select_ids"

        /**
         * Starts the screen as type 1, with the MediaBean wrapped in a Bundle under MEDIA_PARAMS,
         * the same key used for the extra itself, which initViews reads back.
         */
        fun toPublicationActivity(ctx: Context, mediaBean: MediaBean) {
            val bundle: Bundle = Bundle().apply {
                putSerializable(MEDIA_PARAMS, mediaBean)
            }
            val intent = Intent(ctx, PublishWorkActivity::class.java).apply {
                putExtra(MEDIA_PARAMS, bundle)
                putExtra(PUBLISH_TYPE, 1)
            }
            ctx.startActivity(intent)
        }
    }
}
