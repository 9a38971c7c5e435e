/*
 * Shows one category of V77 camera media as a grid grouped under date headers, with selection,
 * download marks and deletion driven by EventBus events. getMediaListSuccess turns each batch of
 * models into DeviceMediaData rows, adding a header row when a date label first appears. It
 * records each group's models in mDeviceMediaMap, so a deletion can drop a header together with
 * its last item. Batches are appended, so every full reload clears mListData and mDeviceMediaMap
 * first. Type 1 loads once in initViews and hides its loader only after page_load_end, while other
 * types reload on each resume.
 */
package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.Glide
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.DateUtils
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.adapter.DeviceMediaListMultiItemAdapter
import com.altavan.akasodv.device.databinding.FragmentDevicePlayBackV77Binding
import com.altavan.akasodv.device.model.DeviceMediaData
import com.altavan.akasodv.device.present.DevicePlayBackPresent
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol
import com.altavan.akasodv.device.view.DevicePlayBackView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.ThreadMode

private const val DEVICE_MODEL = "param1"
private const val MEDIA_TYPE = "param2"

class DevicePlayBackV77Fragment : BaseMvpFragment<DevicePlayBackView, DevicePlayBackPresent, FragmentDevicePlayBackV77Binding>(FragmentDevicePlayBackV77Binding::inflate), DevicePlayBackView {

    private lateinit var mAdapter: DeviceMediaListMultiItemAdapter
    private var mDeviceModel: String? = null
    private var mMediaType: Int? = 0

    private lateinit var mIDeviceProtocol: IDeviceProtocol

    private val mListData = ArrayList<DeviceMediaData>()

    /**
     * Maps a date label to the models shown under it. delete_media uses a group size of 1 to know
     * that the header row goes too.
     */
    private val mDeviceMediaMap: HashMap<String, ArrayList<DeviceMediaModel>> = hashMapOf()
    /**
     * Serialises batch processing, so two list callbacks cannot interleave their label checks and
     * appends.
     */
    private val mMutex = Mutex()

    /**
     * Selection-mode flag for this tab, set by check_device_media.
     */
    private var mCheck: Boolean = false

    override fun createPresenter(): DevicePlayBackPresent {
        return DevicePlayBackPresent()
    }

    override fun initViews() {
        arguments?.let {
            mDeviceModel = it.getString(DEVICE_MODEL)
            mMediaType = it.getInt(MEDIA_TYPE)
        }
        mIDeviceProtocol =
            ProtocolManager.getInstance().getProtocol(mDeviceModel)
        presenter!!.setIDeviceProtocol(mIDeviceProtocol)
        // Only type 1 loads here, and other types load in onResume.
        if (getMediaType() == 1) {
            presenter!!.getDeviceMediaList(getMediaType(), this)
            showNotCancelLoading()
        }
        // Fills presenter.fileNames, which getMediaListSuccess checks to mark files already
        // downloaded.
        presenter!!.getLocalFileNames(this)
        // The adapter is given mListData and the activity's mSelMediaList, and the host must be a
        // DevicePlayBackV77Activity for this cast.
        mAdapter = DeviceMediaListMultiItemAdapter(
            mListData, requireContext(),
            mDeviceModel!!, getMediaType(),
            (activity as DevicePlayBackV77Activity).mSelMediaList
        )
        binding.devicePlayBack.layoutManager = QuickGridLayoutManager(requireContext(), 3)
        binding.devicePlayBack.adapter = mAdapter
        binding.devicePlayBack.setHasFixedSize(true)
        // Keeps up to 200 off-screen cells bound and uses a pool owned by this list. Change
        // animations are off with zero duration.
        binding.devicePlayBack.setItemViewCacheSize(200)
        val recycledViewPool = RecyclerView.RecycledViewPool()
        binding.devicePlayBack.setRecycledViewPool(recycledViewPool)
        (binding.devicePlayBack.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        (binding.devicePlayBack.itemAnimator as SimpleItemAnimator).changeDuration = 0
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getMediaListSuccess(list: List<DeviceMediaModel>) {
        lifecycleScope.launch(Dispatchers.Main) {
            mMutex.withLock {
                val tempList = ArrayList<DeviceMediaModel>()
                tempList.addAll(list)
                // Header text is the localized today string for a same-day file, month-day for an
                // earlier date in the same year, and year-month-day otherwise.
                val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val simpleDateFormat2 = SimpleDateFormat("MM-dd", Locale.ENGLISH)
                val simpleDateFormat3 = SimpleDateFormat("yyyy", Locale.ENGLISH)
                for (deviceMediaModel in tempList) {
                    // Branches are tested in order, so today wins over same-year.
                    val dateString = when (true) {
                        DateUtils.isSameDayByFormatAlt(
                            Date(deviceMediaModel.date), simpleDateFormat1
                        ) -> {
                            getString(R.string.today)
                        }

                        DateUtils.isSameYearByFormat(
                            Date(deviceMediaModel.date), simpleDateFormat3
                        ) -> {
                            simpleDateFormat2.format(deviceMediaModel.date)
                        }

                        else -> {
                            simpleDateFormat1.format(deviceMediaModel.date)
                        }
                    }
                    // A known label appends the item to its group. A new label starts a group and
                    // adds a header row with no model ahead of the item.
                    if (mDeviceMediaMap.containsKey(dateString)) {
                        // An item whose name is among the local file names is marked as downloaded
                        // before it is added.
                        if (presenter!!.fileNames.contains(deviceMediaModel.fileName)) {
                            deviceMediaModel.isDownload = true
                        }
                        mDeviceMediaMap[dateString]?.add(deviceMediaModel)
                        mListData.add(DeviceMediaData(false, deviceMediaModel, dateString))
                    } else {
                        val list = ArrayList<DeviceMediaModel>()
                        if (presenter!!.fileNames.contains(deviceMediaModel.fileName)) {
                            deviceMediaModel.isDownload = true
                        }
                        list.add(deviceMediaModel)
                        mDeviceMediaMap[dateString] = list
                        mListData.add(DeviceMediaData(true, null, dateString))
                        mListData.add(DeviceMediaData(false, deviceMediaModel, dateString))
                    }
                }
                // Type 1 arrives in pages, so its loader hides only after page_load_end has set
                // mIsPageEnd, and the flag is then reset. Other types hide the loader after their
                // batch.
                activity?.runOnUiThread {
                    if (getMediaType() == 1) {
                        if (mIsPageEnd) {
                            hideLoading()
                            mIsPageEnd = false
                        }
                    } else {
                        hideLoading()
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: EventModel<Any>) {
        // The selected tab position plus one equals the media type of that tab, which matches the
        // 0-to-1 mapping in getMediaType.
        val i = (activity as DevicePlayBackV77Activity).mSelectFragmentPosition + 1
        when (event.eventKey) {
            "check_device_media" -> {
                // Only the fragment for the selected tab reacts to check_device_media.
                if (i != getMediaType()) {return}
                mCheck = event.data as Boolean
                if (mCheck) {
                    for (data in mAdapter.data) {
                        data.isShowCheck = true
                    }
                } else {
                    for (data in mAdapter.data) {
                        data.isShowCheck = false
                        data.isCheck = false
                        data.deviceMediaModel?.apply {this.isSelected = false}
                    }
                    (activity as DevicePlayBackV77Activity).mSelMediaList.clear()
                }
                mAdapter.notifyDataSetChanged()
            }

            // 单条数据在删除列表中有就要删除
            "delete_media" -> {
                // For each pending deletion, rows whose model has the same file name are
                // collected. When that model is the last one in its date group, the row just
                // before it, the group's header, is collected too.
                try {
                    val list = ArrayList<DeviceMediaData>()
                    for (model in DeviceUtils.mDeleteTempList) {
                        for (data in mAdapter.data) {
                            val element = data.deviceMediaModel
                            element?.let {
                                if (model.fileName == it.fileName) {
                                    list.add(data)
                                    //插入组数据，这个组数据没有DeviceMediaModel，它在组内元素就一个时，去删除它
                                    val groupList = mDeviceMediaMap[data.headText]
                                    if (groupList?.size == 1) {
                                        list.add(mAdapter.data[mAdapter.data.indexOf(data) - 1])
                                    }
                                    groupList?.remove(it)
                                }
                            }
                        }
                    }
                    // Fragments other than the selected one also prune this type's entry in the
                    // shared mMediaMap, but only when it holds every pending deletion.
                    if (i != getMediaType()) {
                        val sharedHashMap = IDeviceProtocol.mMediaMap
                        val mediaList = sharedHashMap[getMediaType()] as ArrayList<DeviceMediaModel>?
                        mediaList?.run {if (this.containsAll(DeviceUtils.mDeleteTempList)) {this.removeAll(DeviceUtils.mDeleteTempList)}}
                    }
                    when (val iDeviceProtocol = mIDeviceProtocol) {
                        is AbstractIcatchV77Protocol -> {
                            // Also prunes the V77 protocol's cached list for this type, under the
                            // same all-or-nothing rule.
                            val cachedList = iDeviceProtocol.mDeviceMap[getMediaType()]
                            cachedList?.run {
                                if (this.containsAll(DeviceUtils.mDeleteTempList)) {
                                    this.removeAll(DeviceUtils.mDeleteTempList)
                                }
                            }
                        }
                    }
                    // Rows are removed only after all matching is done, so the indexOf lookups
                    // above see an unchanged list.
                    if (mAdapter.data.containsAll(list)) {
                        mAdapter.data.removeAll(list)
                    }
                    mAdapter.notifyDataSetChanged()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 下载完成的数据再视频、照片界面更新状态
            "refresh_download_media" -> {
                // Updates the matching row in place and notifies only that position.
                for (it in mListData) {
                    it.deviceMediaModel?.apply {
                        if (this.fileName == event.data) {
                            this.isDownload = true
                            mAdapter.notifyItemChanged(mListData.indexOf(it))
                        }
                    }
                }
            }

            "refresh_photo_video_type" -> {
            }

            "page_load_end" -> {
                // Lets the next type-1 batch hide the loader.
                mIsPageEnd = true
            }

            "delete_device_file_list" -> {
                // Type 1 clears the protocol's cache and the local rows and groups, then reloads
                // from the camera. Other types only remove the selected rows locally.
                if (getMediaType() == 1) {
                    if (mIDeviceProtocol is AbstractIcatchV77Protocol) {
                        (mIDeviceProtocol as AbstractIcatchV77Protocol).mDeviceMap.clear()
                    }
                    showNotCancelLoading()
                    (activity as DevicePlayBackV77Activity).mSelMediaList.clear()
                    deleteFileNotify()
                    mListData.clear()
                    mDeviceMediaMap.clear()
                    presenter!!.getDeviceMediaList(getMediaType(), this)
                } else {
                    deleteFileNotify()
                }
            }
        }
    }

    /**
     * Removes rows that are checked or whose model is selected. Header rows have no model, so they
     * are removed only when their own isCheck is set.
     */
    private fun deleteFileNotify() {
        val list: ArrayList<DeviceMediaData> = ArrayList<DeviceMediaData>()
        for (data in mAdapter.data) {
            if (data.isCheck) {
                list.add(data)
                continue
            }
            if (data.deviceMediaModel?.isSelected == true) {
                list.add(data)
            }
        }
        for (data in list) {
            mAdapter.data.remove(data)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Set by page_load_end and cleared when a type-1 batch hides the loader or when a load fails.
     */
    private var mIsPageEnd = false

    /**
     * Maps argument 0, 1, 2 to type 1, 2, 3. Null or any other value gives 1.
     */
    private fun getMediaType(): Int {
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

    override fun onError(result: String) {
        // Resets the paging flag and drops the loader, keeping the rows already shown.
        mIsPageEnd = false
        hideLoading()
    }

    override fun hideProgressDialog() {}
    override fun showProgressDialog() {
    }

    override fun isRegisterEventBus(): Boolean {return true}
    override fun onPause() {
        super.onPause()
        Glide.with(requireContext()).pauseRequests()
    }

    override fun onResume() {
        super.onResume()
        // Types other than 1 rebuild from scratch on every resume, so both the rows and the date
        // groups are cleared before the request.
        if (getMediaType() != 1) {
            showLoading()
            mListData.clear()
            mDeviceMediaMap.clear()
            presenter!!.getDeviceMediaList(getMediaType(), this)
        }
        if (Glide.with(requireContext()).isPaused) {
            Glide.with(requireContext()).resumeRequests()
        }
    }

    override fun updateMediaInfoSuccess(model: DeviceMediaModel) {super.updateMediaInfoSuccess(model)}
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: Int) =
            DevicePlayBackV77Fragment().apply {
                arguments = Bundle().apply {
                    putString(DEVICE_MODEL, param1)
                    putInt(MEDIA_TYPE, param2)
                }
            }
    }
}
