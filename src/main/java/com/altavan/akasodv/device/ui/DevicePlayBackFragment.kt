/*
 * Shows one category of camera media as a three-column thumbnail grid. A tap opens the detail
 * screen, or in selection mode toggles the item in the host activity's selection list. The
 * presenter fills mMediaList, which the adapter reads directly. EventBus events from the host
 * toggle selection mode, mark downloads, and prune deleted files from the adapter, from the shared
 * IDeviceProtocol.mMediaMap and from the iCatch protocol's cache. Thumbnails load through
 * ImageLoaderUtils for iCatch devices and through Glide otherwise. Every type loads in initViews,
 * and types other than 1 reload again on each resume.
 */
package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import org.greenrobot.eventbus.Subscribe

import com.bumptech.glide.Glide
import com.evsalor.reliant.customer.type.ICatchFile
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.FragmentDevicePlayBackBinding
import com.altavan.akasodv.device.model.MediaBeanDateComparator
import com.altavan.akasodv.device.present.DevicePlayBackPresent
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.protocol.amba.AmbaProtocol
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol
import com.altavan.akasodv.device.view.DevicePlayBackView

import app.imageloader.ImageLoaderUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.bumptech.glide.signature.ObjectKey

import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Argument keys for newInstance. They are private to this file.
 */
private const val DEVICE_MODEL = "param1"
private const val MEDIA_TYPE = "param2"

//远程回放
class DevicePlayBackFragment : BaseMvpFragment<DevicePlayBackView, DevicePlayBackPresent, FragmentDevicePlayBackBinding>(FragmentDevicePlayBackBinding::inflate), DevicePlayBackView {

    private lateinit var adapter: BaseRecyclerViewAdapter<DeviceMediaModel>
    /**
     * Raw argument index as passed to newInstance. The rest of the code reads the mapped mediaType
     * instead.
     */
    private var mMediaType: Int? = 0
    /**
     * Maps argument 0, 1, 2 to request type 1, 2, 3. Null or any other value falls back to 1, so a
     * missing argument behaves like index 0.
     */
    private val mediaType: Int
        get() {
            return when (mMediaType) {
                0 -> {
                    1
                }

                1 -> {
                    2
                }

                2 -> {
                    3
                }

                else -> {
                    1
                }
            }
        }
    /**
     * Backing list handed to the adapter, so clearing or sorting it changes the grid once the
     * adapter is notified.
     */
    private val mMediaList = ArrayList<DeviceMediaModel>()
    private lateinit var mIDeviceProtocol: IDeviceProtocol
    private var mDeviceModel: String? = null
    /**
     * Set by the check_device_media event. It controls both the check icon's visibility and what a
     * tap on a thumbnail does.
     */
    private var mIsShowCheck = false//是否显示选择框

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: Int): DevicePlayBackFragment {
            val fragment = DevicePlayBackFragment()
            val args = Bundle()
            args.putString(DEVICE_MODEL, param1)
            args.putInt(MEDIA_TYPE, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): DevicePlayBackPresent = DevicePlayBackPresent()

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews() {
        arguments?.let {
            mDeviceModel = it.getString(DEVICE_MODEL)
            mMediaType = it.getInt(MEDIA_TYPE)
        }
        initRv()
        // The presenter must receive the protocol before getDeviceMediaList runs. The bind
        // callback and the lifecycle methods also rely on mIDeviceProtocol being set here.
        mIDeviceProtocol = ProtocolManager.getInstance().getProtocol(mDeviceModel)
        presenter!!.setIDeviceProtocol(mIDeviceProtocol)
        // This loads every type once. onResume, which follows, requests types other than 1 again.
        presenter!!.getDeviceMediaList(mediaType, this)
        showNotCancelLoading()
    }

    private fun initRv() {
        //screenWidth宽度，列数量，间距3dp
        val screenWidth = resources.displayMetrics.widthPixels
        adapter = BaseRecyclerViewAdapter(mMediaList, object : BaseRecyclerViewAdapter.ViewBinder<DeviceMediaModel> {
            override fun onBindViewHolder(model: DeviceMediaModel?, viewHolder: BaseViewHolder?, type: Int, position: Int) {
                val ivDeviceMedia = viewHolder!!.getView<ImageView>(R.id.iv_device_media)
                val ivPlay = viewHolder.getView<ImageView>(R.id.iv_play)
                val rlDeviceMedia = viewHolder.getView<RelativeLayout>(R.id.rl_device_media)
                val layoutParams = rlDeviceMedia!!.layoutParams
                // Cell size removes a 40dp inset from the screen width and splits the rest in
                // three, minus 3dp for width and 6dp for height. For example, with width 1080 and
                // dip2px values of 120 for 40dp and 9 for 3dp, a cell is 311 wide and 302 high.
                layoutParams.width = (screenWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(3f)
                layoutParams.height = (screenWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(6f)
                rlDeviceMedia.layoutParams = layoutParams
                if (model!!.isVideo) {
                    ivPlay!!.visibility = View.VISIBLE
                } else {
                    ivPlay!!.visibility = View.GONE
                }
                ivDeviceMedia.setTag(R.id.iv_device_media, model.thumbUrl)//用于引用复用View对象
                if (ivDeviceMedia.getTag(R.id.iv_device_media) != null && model.thumbUrl == ivDeviceMedia.getTag(R.id.iv_device_media)) {
                    // iCatch thumbnails go through ImageLoaderUtils. Other protocols use Glide,
                    // keyed by the URL's hash, cropped with 20px rounded corners, and showing the
                    // fail icon both while loading and on error.
                    if (mIDeviceProtocol is AbstractICatchDeviceProtocol) {
                        ImageLoaderUtils.displayImage(model.thumbUrl, ivDeviceMedia, R.drawable.icon_load_fail)
                    } else {
                        Glide.with(requireContext())
                            .load(model.thumbUrl)
                            .signature(ObjectKey(model.thumbUrl.hashCode()))
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.drawable.icon_load_fail)
                            .error(R.drawable.icon_load_fail)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
                            .into(ivDeviceMedia)
                    }
                }
                val checkMedia = viewHolder.getView<ImageView>(R.id.check_media)
                checkMedia?.visibility = if (mIsShowCheck) View.VISIBLE else View.GONE
                // The icon reflects model.isSelected, which check() toggles together with the
                // activity's selection list.
                checkMedia?.setImageResource(if (model.isSelected) R.drawable.icon_media_check_sel else R.drawable.icon_media_check_white_nor)
                ivDeviceMedia.setOnClickListener {
                    // In selection mode a tap selects the file instead of opening it.
                    if (mIsShowCheck) {
                        check(model)
                        return@setOnClickListener
                    }
                    // For iCatch devices, opening details first sets MiscUtils2.enabled to false
                    // and shows a non-cancellable loader for 2 seconds. The timer is bound to the
                    // fragment's destroy, and isAdded stops it from opening details once the
                    // fragment is detached.
                    if (mIDeviceProtocol is AbstractICatchDeviceProtocol) {
                        MiscUtils2.enabled = false
                        showNotCancelLoading()
                        Observable.timer(2000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(RxUtils.bindUntilDestroy(this@DevicePlayBackFragment))
                            .subscribe {
                                if (isAdded) {
                                    hideLoading()
                                    DeviceMediaDetailsActivity.toDeviceMediaDetailsActivity(requireContext(), mDeviceModel!!, position, mediaType)
                                }
                            }
                    } else {
                        // Other protocols open the details at once with the same position and
                        // type.
                        DeviceMediaDetailsActivity.toDeviceMediaDetailsActivity(requireContext(), mDeviceModel!!, position, mediaType)
                    }
                }
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.device_media_item
            }
        })
        // Three columns, matching the width split in the bind callback.
        binding.devicePlayBack.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.devicePlayBack.adapter = adapter
        (binding.devicePlayBack.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.devicePlayBack.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Scroll callbacks can still arrive after the fragment is detached, so they are
                // ignored then. Only iCatch thumbnails load through the image loader (set up by the
                // preview for them), so only their loads are paused while scrolling.
                if (isAdded && mIDeviceProtocol is AbstractICatchDeviceProtocol) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ImageLoader.getInstance().resume()
                    } else {
                        ImageLoader.getInstance().pause()
                    }
                }
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getMediaListSuccess(list: List<DeviceMediaModel>) {
        hideLoading()
        mMediaList.clear()
        mMediaList.addAll(list)
        // The new list replaces mMediaList in every case. Sorting, notifying and the Amba update
        // run only when the fragment is resumed, attached to a window and visible.
        if (!isResumed || requireView().windowToken == null || requireView().visibility != View.VISIBLE) return
        // Only mMediaList is sorted by date, so the list passed to updateMediaInfo below keeps the
        // presenter's order.
        mMediaList.sortWith(MediaBeanDateComparator())
        adapter.notifyDataSetChanged()
        LogUtils.write("刷新列表==>$mediaType")
        // Only Amba devices get a second pass for media details, and each updated item comes back
        // through updateMediaInfoSuccess.
        if (mIDeviceProtocol is AmbaProtocol) {
            if (list.isNotEmpty()) {
                presenter!!.updateMediaInfo(list, this)
            }
        }
    }

    /**
     * The first resume of an iCatch type-1 tab skips the notify, because initViews has just
     * requested that list. Later resumes redraw it.
     */
    private var mFirst = true

    override fun onResume() {
        super.onResume()
        // Types other than 1 reload on every resume, including the first one.
        if (mediaType != 1) {
            showNotCancelLoading()
            presenter!!.getDeviceMediaList(mediaType, this)
        }
        if (mIDeviceProtocol is AbstractICatchDeviceProtocol && mediaType == 1) {
            if (!mFirst) {
                adapter.notifyDataSetChanged()
            }
            mFirst = false
        }
        // Resumes the Glide requests paused in onPause.
        if (Glide.with(requireContext()).isPaused) {
            Glide.with(requireContext()).resumeRequests()
        }
    }

    override fun onPause() {
        super.onPause()
        Glide.with(requireContext()).pauseRequests()
    }

    override fun onDestroy() {
        // Amba thumbnail memory is released when the fragment is destroyed.
        super.onDestroy()
        //destroy预览(amba)释放内存
        if (mIDeviceProtocol is AmbaProtocol) {
            (mIDeviceProtocol as AmbaProtocol).releaseThumbMem()
        }
    }

    override fun showProgressDialog() {
    }

    override fun hideProgressDialog() {
    }

    override fun onError(result: String) {
        // An error only hides the loader, and the current list stays.
        hideLoading()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        // Events arrive on the main thread. request_media is received but does nothing.
        when (event.eventKey) {
            "request_media" -> {
            }

            "delete_media" -> {
                deleteFileRefresh(event.data as Int)
            }

            "check_device_media" -> {
                mIsShowCheck = event.data as Boolean
                // Leaving selection mode clears the activity's selected list and every item's
                // isSelected, so no check marks remain on the next entry.
                if (!mIsShowCheck) {
                    (activity as DevicePlayBackActivity).mSelMediaList.clear()
                    adapter.items.forEach {
                        it.isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
            }

            "delete_device_file_list" -> {
                // Only type 1 refetches after a batch delete, and the activity's selection list is
                // cleared first.
                if (mediaType == 1) {
                    (activity as DevicePlayBackActivity).mSelMediaList.clear()
                    //刷新文件列表
                    presenter!!.getDeviceMediaList(mediaType, this)
                    showLoading()
                }
            }

            "refresh_download_media" -> {
                // event.data is the downloaded file name. Every item with that name is marked, and
                // then the whole grid redraws.
                adapter.items.forEach {
                    if (it.fileName == event.data) {
                        it.isDownload = true
                        LogUtils.print("已下载文件名===" + event.data)
                    }
                }
                adapter.notifyDataSetChanged()
            }

            "refresh_photo_video_type" -> {
                if (mediaType != 1) {
                    //刷新文件列表
                    presenter!!.getDeviceMediaList(mediaType, this)
                }
            }
        }
    }

    private fun deleteFileRefresh(type: Int) {
        // Runs on the main dispatcher, so the adapter list is changed on the UI thread. The final
        // notify is posted to the UI thread, and it is dropped if the fragment has no activity.
        lifecycleScope.launch(Dispatchers.Main) {
            // type is the category the deletion came from. When it differs from this fragment's
            // type, this type's entry in the shared mMediaMap is pruned too. Each file in
            // DeviceUtils.mDeleteTempList is then matched by name against the iCatch cache and the
            // adapter items.
            val delList = ArrayList<DeviceMediaModel>()
            val delFileList = ArrayList<ICatchFile>()
            if (type != mediaType) {
                val fileList = IDeviceProtocol.mMediaMap[mediaType]
                if (!fileList.isNullOrEmpty()) {
                    // removeAll runs only when every pending deletion is present, so a partial
                    // match leaves the list unchanged. The two removals below follow the same
                    // rule.
                    if (fileList.containsAll(DeviceUtils.mDeleteTempList)) {
                        fileList.removeAll(DeviceUtils.mDeleteTempList)
                    }
                }
            }
            // Matching is by file name, so the objects removed are each list's own instances
            // rather than those held in mDeleteTempList.
            DeviceUtils.mDeleteTempList.forEach { del ->
                if (mIDeviceProtocol is AbstractICatchDeviceProtocol) {
                    val delfile = (mIDeviceProtocol as AbstractICatchDeviceProtocol).mDeviceMediaMap[mediaType]
                    delfile?.forEach { f ->
                        if (del.fileName == f.fileName) {
                            delFileList.add(f)
                        }
                    }
                }
                adapter.items.forEach { f ->
                    if (del.fileName == f.fileName) {
                        delList.add(f)
                    }
                }
            }
            if (mIDeviceProtocol is AbstractICatchDeviceProtocol) {
                val fileList = (mIDeviceProtocol as AbstractICatchDeviceProtocol).mDeviceMediaMap[mediaType]
                if (!fileList.isNullOrEmpty()) {
                    if (fileList.containsAll(delFileList)) {
                        fileList.removeAll(delFileList)
                    }
                }
            }
            if (adapter.items.containsAll(delList)) {
                adapter.items.removeAll(delList)
            }
            activity?.runOnUiThread {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Toggles one item and keeps the activity's mSelMediaList in step. It then posts
     * is_select_media with 1 while anything is selected and 0 once the list is empty.
     */
    private fun check(model: DeviceMediaModel) {
        if (model.isSelected) {
            model.isSelected = false
            (activity as DevicePlayBackActivity).mSelMediaList.remove(model)
        } else {
            model.isSelected = true
            (activity as DevicePlayBackActivity).mSelMediaList.add(model)
        }
        if ((activity as DevicePlayBackActivity).mSelMediaList.isNotEmpty()) {
            EventModel("is_select_media", 1).post()
        } else {
            EventModel("is_select_media", 0).post()
        }
        adapter.notifyDataSetChanged()
    }

    override fun updateMediaInfoSuccess(mediaModel: DeviceMediaModel) {
        // Items are located by equals in mMediaList, and an item no longer present is ignored.
        val index = mMediaList.indexOf(mediaModel)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }
}
