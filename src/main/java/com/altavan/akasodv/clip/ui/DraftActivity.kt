/*
 * Lists the SDK's saved drafts in a RecyclerView and lets the user delete or rename them. mDrafts
 * is the adapter's backing list, and mCheckList holds the drafts picked for deletion. Both are
 * changed in place, and each change is followed by notifyDataSetChanged so that rows redraw from
 * each draft's isCheck flag. The edit icon turns on select mode so per-row checkboxes appear, the
 * select-all toggle fills or empties mCheckList, and clickCancel restores the idle state. Deletion
 * goes through showDeleteTips, and a confirmed rename reloads the list from the SDK.
 */
package com.altavan.akasodv.clip.ui

import com.soldaro.alert.AlertItem

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.pelvovik.model.ShortVideoInfoImp
import com.altavan.akasodv.clip.R
import com.altavan.akasodv.clip.databinding.ActivityDraftBinding
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.utils.CacheUtils
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.TimeUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.dalrivio.SDKUtils
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.common.widget.BottomCenterInputDialog

class DraftActivity : BaseActivity<ActivityDraftBinding>(ActivityDraftBinding::inflate) {
    /**
     * Entries are added or removed at the same moment their isCheck flag is set or cleared, which
     * keeps the list and the row icons in step.
     */
    val mCheckList: MutableList<ShortVideoInfoImp> = ArrayList()
    private lateinit var mAdapter: BaseRecyclerViewAdapter<ShortVideoInfoImp>
    /**
     * Tracks only the select-all button's state, because toggling a single row never updates it.
     */
    private var mAllCheck: Boolean = false
    /**
     * Null until initRv runs, which replaces a null SDK result with an empty list.
     */
    private var mDrafts: MutableList<ShortVideoInfoImp>? = null
    /**
     * Read in onBindViewHolder, so a change shows only after the next notifyDataSetChanged.
     */
    private var mSelect: Boolean = false

    /**
     * Leaves select mode by restoring the header controls, clearing every isCheck flag and
     * redrawing. The flag reset is skipped when mDrafts is null, but mCheckList and the select-all
     * state are cleared either way.
     */
    private fun clickCancel() {
        binding.ivDraftEdit.setVisibility(View.VISIBLE)
        binding.tvDraftEdit.setVisibility(View.GONE)
        binding.rlCheckAll.setVisibility(View.GONE)
        mDrafts?.let { drafts ->
            mSelect = false
            for (info: ShortVideoInfoImp in drafts) {
                info.isCheck = false
            }
            mAdapter.notifyDataSetChanged()
        }
        mAllCheck = false
        mCheckList.clear()
        Glide.with(this).load(R.drawable.icon_check_normal).into(binding.ivDraftAllCheck)
    }

    private fun initRv() {
        mDrafts = SDKUtils.getInstance().getDraftList(3) as MutableList<ShortVideoInfoImp>?
        if (mDrafts == null) {
            mDrafts = ArrayList()
        }
        // The order of these items matters, because onItemClick dispatches on position: 0 deletes,
        // 1 renames, and any other position only logs.
        val items = ArrayList<AlertItem>()
        items.add(AlertItem(getString(R.string.del), ContextCompat.getColor(this, R.color.red_ff)))
        items.add(AlertItem("重命名", ContextCompat.getColor(this, R.color.black)))
        items.add(AlertItem(getString(R.string.cancel), ContextCompat.getColor(this, R.color.gray_99)))
        mAdapter =
            BaseRecyclerViewAdapter<ShortVideoInfoImp>(
                mDrafts,
                object : BaseRecyclerViewAdapter.ViewBinder<ShortVideoInfoImp> {
                    override fun getLayoutId(viewType: Int): Int {
                        return R.layout.clip_drafts_item
                    }

                    override fun onBindViewHolder(
                        model: ShortVideoInfoImp,
                        viewHolder: BaseViewHolder,
                        type: Int,
                        position: Int
                    ) {
                        val iv_draft: ImageView = viewHolder.getView(R.id.iv_draft) as ImageView
                        val tv_draft_name: TextView = viewHolder.getView(R.id.tv_draft_name) as TextView
                        val tv_draft_size: TextView = viewHolder.getView(R.id.tv_draft_size) as TextView
                        val tv_draft_date: TextView = viewHolder.getView(R.id.tv_draft_date) as TextView
                        val iv_draft_more: View = viewHolder.getView(R.id.iv_draft_more) as ImageView
                        val iv_draft_check: ImageView =
                            viewHolder.getView(R.id.iv_draft_check) as ImageView
                        // The cover is center-cropped and then rounded with a 20-pixel corner
                        // radius.
                        Glide.with(this@DraftActivity).load(model.cover)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20))).into(iv_draft)
                        tv_draft_name.setText(model.name)
                        tv_draft_size.setText(CacheUtils.formatFileSize(model.draftSize.toDouble()))
                        tv_draft_date.setText("更新时间: " + TimeUtils.formatDate(model.updateTime))
                        // The check icon and its visibility are set on every bind because
                        // RecyclerView reuses row views. Dropping either branch would let a
                        // recycled row keep another draft's state.
                        if (model.isCheck) {
                            Glide.with(this@DraftActivity)
                                .load(R.drawable.icon_check_select).into(iv_draft_check)
                        } else {
                            Glide.with(this@DraftActivity)
                                .load(R.drawable.icon_check_normal).into(iv_draft_check)
                        }
                        if (mSelect) {
                            iv_draft_check.setVisibility(View.VISIBLE)
                        } else {
                            iv_draft_check.setVisibility(View.GONE)
                        }
                        // Listeners are re-attached on each bind so they capture this row's model
                        // rather than the model of a recycled row.
                        iv_draft_more.setOnClickListener {
                            Alert(this@DraftActivity).builder(Alert.Type.BOTTOM).addItem(items)
                                .setBottomCancelBtnVisible(
                                    false
                                ).setOnItemClickListener(object : Alert.OnAlertItemClickListener {
                                    override fun onItemClick(view: View?, position: Int) {
                                        // Delete from the menu narrows the selection to this one
                                        // draft: earlier picks are unchecked and dropped, then the
                                        // shared confirm dialog removes only this draft.
                                        if (position == 0) {
                                            for (info: ShortVideoInfoImp in mCheckList) {
                                                info.isCheck = false
                                            }
                                            mCheckList.clear()
                                            mCheckList.add(model)
                                            model.isCheck = true
                                            mAdapter.notifyDataSetChanged()
                                            showDeleteTips()
                                        } else if (position == 1) {
                                            showRename(model.name, model)
                                        } else {
                                            LogUtils.debug("点击取消")
                                        }
                                    }
                                }).show()
                        }
                        // Toggles this draft in or out of mCheckList and repaints only this row's
                        // icon, with no adapter notify; mAllCheck is left as it is.
                        iv_draft_check.setOnClickListener {
                            if (!model.isCheck) {
                                mCheckList.add(model)
                                model.isCheck = true
                                Glide.with(this@DraftActivity)
                                    .load(R.drawable.icon_check_select).into(iv_draft_check)
                            } else {
                                model.isCheck = false
                                mCheckList.remove(model)
                                Glide.with(this@DraftActivity)
                                    .load(R.drawable.icon_check_normal).into(iv_draft_check)
                            }
                        }
                    }
                })
        binding.rvDraft.setLayoutManager(LinearLayoutManager(this))
        binding.rvDraft.setAdapter(mAdapter)
    }

    /**
     * Used by both bulk delete and the per-row menu. Nothing is removed until ok is tapped, and
     * cancel keeps the current selection.
     */
    internal fun showDeleteTips() {
        CenterTipsDialog.newBuilder()
            .setTitle(getString(R.string.tips))
            .setContent("删除后无法恢复，确认是否删除")
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun cancel(dialog: CenterTipsDialog?) {
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }

                override fun ok(dialog: CenterTipsDialog?) {
                    // Each selected draft is removed from the backing list and from SDK storage.
                    // With an empty mCheckList nothing is deleted, yet the screen still leaves
                    // select mode.
                    for (info: ShortVideoInfoImp in mCheckList) {
                        mDrafts?.remove(info)
                        SDKUtils.getInstance().deleteDraft(info)
                    }
                    mAdapter.notifyDataSetChanged()
                    // clickCancel runs after the loop and empties mCheckList, so a selection does
                    // not outlive a confirmed delete.
                    clickCancel()
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }
            }).build(this)
            .show(supportFragmentManager, "DELETE")
    }

    internal fun showRename(name: String, shortVideoInfoImp: ShortVideoInfoImp) {
        // The input dialog is prefilled with the current name, and the draft object is passed
        // along so the SDK knows which one to rename.
        BottomCenterInputDialog(this)
            .setTitle("")
            .setInputText(name)
            .setEdittextColor(R.color.gray_99)
            .setOnConfirm { text ->
                if (SDKUtils.updateNameDraft(text, shortVideoInfoImp)) {
                    mDrafts = SDKUtils.getInstance()
                        .getDraftList(3) as MutableList<ShortVideoInfoImp>
                    mAdapter.setItems(mDrafts)
                    mAdapter.notifyDataSetChanged()
                } else {
                    ToastUtils.show(this@DraftActivity, this@DraftActivity.getString(R.string.operation_fail))
                }
                LogUtils.debug(text)
            }
            .show(supportFragmentManager, "RENAME")
    }

    override fun initViews() {
        binding.cptDraftTitle.setTitle("草稿箱")
        // mAdapter is lateinit and set in initRv, and every handler below depends on it having run
        // first.
        initRv()
        // Entering select mode swaps the edit icon for the cancel text, shows the select-all bar
        // and redraws the rows so their checkboxes appear.
        binding.ivDraftEdit.setOnClickListener {
            binding.ivDraftEdit.setVisibility(View.GONE)
            binding.tvDraftEdit.setVisibility(View.VISIBLE)
            binding.rlCheckAll.setVisibility(View.VISIBLE)
            mDrafts?.let {
                mSelect = true
                mAdapter.notifyDataSetChanged()
            }
        }
        binding.tvDraftEdit.setOnClickListener {
            clickCancel()
        }
        // Select-all rebuilds mCheckList from scratch. For example, with 4 drafts of which 1 was
        // already picked, turning it on leaves mCheckList holding all 4 with no duplicate, and
        // turning it off unchecks all 4 and empties the list.
        binding.ivDraftAllCheck.setOnClickListener {
            if (!mAllCheck) {
                mAllCheck = true
                Glide.with(this).load(R.drawable.icon_check_select).into(binding.ivDraftAllCheck)
                mDrafts?.let { drafts ->
                    mCheckList.clear()
                    for (info: ShortVideoInfoImp in drafts) {
                        info.isCheck = true
                        mCheckList.add(info)
                    }
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                mAllCheck = false
                mDrafts?.let { drafts ->
                    mCheckList.clear()
                    for (info: ShortVideoInfoImp in drafts) {
                        info.isCheck = false
                    }
                    mAdapter.notifyDataSetChanged()
                }
                Glide.with(this).load(R.drawable.icon_check_normal).into(binding.ivDraftAllCheck)
            }
        }
        // Bulk delete acts on whatever mCheckList holds at that moment, which may be nothing.
        binding.tvDraftDelete.setOnClickListener {
            showDeleteTips()
        }
    }
}
