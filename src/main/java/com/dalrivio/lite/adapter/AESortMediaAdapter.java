/*
 * Shows a sortable strip of scenes in a RecyclerView, where the last list entry is a trailing slot
 * that is never numbered, moved or removed and whose data views are hidden. Drag and swipe
 * callbacks from RecyclerMoveListener reorder mArrItems in place, and once a drag ends the whole
 * list is rebound and the listener's onMove runs. Selection lives in lastCheck, which drives the
 * checked frame and the edit-or-replace label, and image taps pass through a 500 ms debounce.
 * Missing thumbnails are made on one static single-thread executor shared by every instance, and
 * each result is applied only if its holder still shows the same scene.
 */
package com.dalrivio.lite.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.lite.R;
import com.dalrivio.lite.model.LayerInfo;
import com.dalrivio.publik.listener.RecyclerMoveListener;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AESortMediaAdapter extends RecyclerView.Adapter<AESortMediaAdapter.ViewHolder>
        implements RecyclerMoveListener {
    /**
     * Backing list; its last element is the trailing slot, so numbered, movable entries occupy
     * indices 0 through size minus 2.
     */
    private final List<Scene> mArrItems = new ArrayList<>(); // 媒体项数组
    private final RequestManager mRequestManager;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Time of the most recent image tap in milliseconds, written on every tap even when the tap is
     * ignored.
     */
    long nLastTime;
    /**
     * Only its first entry is read: positive width and height there give the edit label, anything
     * else gives replace; it must not be null.
     */
    private List<AEFragmentInfo> mRepeatAEList = new ArrayList<>();
    /**
     * Position last long-pressed, recorded by the listeners set in onBindViewHolder and read by
     * isLongPressDragEnabled; -1 until the first long press.
     */
    private int mLongItem = -1;//长按的条目
    /**
     * Set while the selected item is bound and passed by each image tap to onItemImgClick, so it
     * reflects the last bind of the lastCheck position unless setEdit overrides it.
     */
    public boolean isEdit;

    /**
     * Selected position; -1 selects nothing, reset sets 0 and resetUpdateIndex sets any value.
     */
    public int lastCheck = -1;

    private boolean mIsSwipe = false;// 是否可以删除

    /**
     * 拖曳交换位置
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Neither end of a move may be the trailing slot, so it stays last; returning false tells
        // the caller the move was refused.
        if (fromPosition == mArrItems.size() - 1 || toPosition == mArrItems.size() - 1) {
            return false;
        }
        // Adjacent swaps shift every item between the two ends by one, e.g. moving 0 to 2 in
        // [A,B,C,D] gives [B,A,C,D] and then [B,C,A,D].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mArrItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mArrItems, i, i - 1);
            }
        }
        // Only the move is announced here; numbers and bound positions are refreshed by clearView
        // once the drag ends.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int pos) {
        // Nothing is removed here; the listener decides what to do, and remove is the adapter's
        // own way to drop an entry.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onDelete(pos);
        }
        return true;
    }

    public AESortMediaAdapter(final RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    private void setCover(ImageView imageView, String path) {
        GlideUtils.setCover(mRequestManager, imageView, path, true, 150, 150, 2,
                R.drawable.vepub_ve_default);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(List<Scene> list) {
        // Entries are copied into the owned list, so later changes to the caller's list are not
        // seen; null or empty input leaves the adapter empty.
        mArrItems.clear();
        if (list != null && list.size() > 0)
            mArrItems.addAll(list);
        notifyDataSetChanged();
    }

    public void addRepeatAEList(List<AEFragmentInfo> repeatAEList) {
        // Stores the caller's list itself, not a copy.
        mRepeatAEList = repeatAEList;
    }

    /**
     * Set by onSelectedChanged when a drag starts and consumed by clearView, so a full rebind
     * happens only after a real drag.
     */
    private boolean DRAG = false;

    /**
     * 移动后更新相关操作
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void clearView(RecyclerView.ViewHolder viewHolder, RecyclerView recyclerView) {
        // Notifying while RecyclerView computes layout throws IllegalStateException, so the
        // refresh is posted to run after the current pass.
        if (DRAG) {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(AESortMediaAdapter.this::notifyDataSetChanged);
            } else {
                notifyDataSetChanged();
            }
            // Cleared before onMove so the next release without a drag skips the rebind.
            DRAG = false;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMove();
            }
        }
        if (viewHolder != null) {
            @SuppressWarnings("ConstantConditions")
            ViewHolder holder = (ViewHolder) viewHolder;
            // The released holder loses its drag frame even when it is the selected item, until
            // the next bind restores it.
            holder.mFlDrag.setVisibility(View.GONE);
        }
    }

    public List<Scene> getArrItems() {
        return mArrItems;
    }

    public MediaObject getItem(int position) {
        // Out-of-range positions give null; an in-range scene must hold at least one media object,
        // since its first one is returned.
        if (position < 0 || position > getItemCount() - 1)
            return null;
        return mArrItems.get(position).getAllMedia().get(0);
    }

    @Override
    public int getItemCount() {
        return mArrItems.size();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mIsSwipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drag is refused only when the last long press was on the trailing slot; with an empty
        // list both sides are -1, so drag is off.
        return mLongItem != mArrItems.size() - 1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onClickOpter(int pos, boolean preView, boolean edit) {
        // A tap fires only if more than 500 ms passed since the previous tap of any kind; taps at
        // 0, 400 and 800 ms fire only the first, because each ignored tap still moves nLastTime.
        if (System.currentTimeMillis() - nLastTime > 500 && mOnItemClickListener != null) {
            mOnItemClickListener.onItemImgClick(pos, preView, edit);
            // Selection moves to the tapped item and everything is rebound so the old and new
            // selection both redraw.
            lastCheck = pos;
            notifyDataSetChanged();
        }
        nLastTime = System.currentTimeMillis();
    }

    /**
     * Static, so every adapter instance shares one worker that builds thumbnails one at a time.
     */
    private static final ThreadPoolExecutor threadPoolExecutor;

    private static final BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(100);

    static {
        // The handler discards rejected work silently: with one task running and 100 queued,
        // further thumbnail requests are dropped and that cover stays unset until the item is
        // bound again.
        RejectedExecutionHandler handler = (runnable, executor) -> {
        };
        // Core and maximum size are both 1; the 2-second keep-alive applies only to threads above
        // the core size, so the single thread is kept.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, blockingQueue, handler);
    }

    public void purge() {
        // ThreadPoolExecutor.purge removes only queued tasks that are cancelled Futures.
        threadPoolExecutor.purge();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void remove(int position) {
        // Only indices before the trailing slot are removed; anything else is ignored.
        if (position >= 0 && position < mArrItems.size() - 1) {
            mArrItems.remove(position);
            notifyDataSetChanged();
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public void reset() {
        // Selects the first item.
        lastCheck = 0;
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "NotifyDataSetChanged", "SetTextI18n"})
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int pos) {
        //更新getPositon
        updateCheckProgress(holder, pos);
        // Listeners are made once per holder in onCreateViewHolder and kept as view tags; binding
        // only points them at the new position.
        ViewClickListener viewClickListener = (ViewClickListener) holder.mBtnAdd.getTag();
        viewClickListener.setPosition(pos);
        ViewImgClickListener viewImgClickListener = (ViewImgClickListener) holder.mImageView.getTag();
        viewImgClickListener.setPosition(pos);
        ViewDeleteClickListener viewDeleteClickListener = (ViewDeleteClickListener) holder.delete.getTag();
        viewDeleteClickListener.setPosition(pos);
        // The trailing slot hides its number, add button and data panel; mBtnAdd is hidden on
        // every position.
        if (pos >= mArrItems.size() - 1) {
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.GONE);
            holder.tvNum.setVisibility(View.GONE);
        } else {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.VISIBLE);
            // Numbers shown are 1-based.
            holder.tvNum.setText(Integer.toString(pos + 1));
            final MediaObject mo = getItem(pos);
            if (mo != null) {
                holder.buttomLayout.setVisibility(View.VISIBLE);
                holder.tvDuration.setVisibility(View.VISIBLE);
                // lOrderTime must hold an entry for every numbered position, matched by index, or
                // this throws.
                holder.tvDuration.setText(DateTimeUtils.stringForTime(lOrderTime.get(pos).getDuration()));
                holder.ivType.setVisibility(View.VISIBLE);

                // Type badge: video icon for video media, text icon for a VideoOb tag with
                // isExtPic 1, otherwise the image icon.
                if (mo.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_video);
                } else {
                    Object oTag = mo.getTag();
                    if (oTag instanceof VideoOb
                            && ((VideoOb) oTag).isExtPic == 1) {
                        holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_text);
                    } else {
                        holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_image);
                    }
                }
                final String dst = Utils.getMediaThumbPath(mo);
                final Scene boundScene = mArrItems.get(pos);
                // A thumbnail file that already exists is shown at once; otherwise it is built on
                // the shared executor.
                if (!FileUtils.isExist(dst)) {
                    threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                        @Override
                        public void onBackground() {
                            Utils.getMediaThumb(mo.copy(), dst);
                        }

                        @Override
                        public void onEnd() {
                            // The holder may have been recycled or moved while the thumbnail was
                            // built, so the cover is set only if it still sits at a numbered
                            // position holding the same Scene instance.
                            int current = holder.getAdapterPosition();
                            if (current < 0 || current >= mArrItems.size() - 1
                                    || mArrItems.get(current) != boundScene) {
                                return;
                            }
                            // If building did not produce the file, the media's own path is used
                            // as the cover.
                            if (!FileUtils.isExist(dst)) {
                                setCover(holder.mImageView,
                                        mo.getMediaPath());
                            } else {
                                setCover(holder.mImageView, dst);
                            }
                        }
                    });

                } else {
                    setCover(holder.mImageView, dst);
                }
            }
        }
        // Long presses only record pos for isLongPressDragEnabled; returning false leaves the
        // press unconsumed so the drag gesture can still start.
        holder.itemView.setOnLongClickListener(v -> {
            mLongItem = pos;
            return false;
        });
        holder.mBtnAdd.setOnLongClickListener(v -> {
            mLongItem = pos;
            return false;
        });
    }

    public void updateCheckProgress(ViewHolder holder, int position) {
        // The selected holder shows the check, drag frame and edit icon; its label reads edit
        // unless the first repeat entry has a zero or negative width or height, in which case it
        // reads replace.
        if (position == lastCheck) {
            holder.mImageView.setChecked(true);
            holder.mFlDrag.setVisibility(View.VISIBLE);
            if (mRepeatAEList.size()>0){
                int w = mRepeatAEList.get(0).getWidth();
                int h = mRepeatAEList.get(0).getHeight();
                if(w>0 && h>0){
                    isEdit = true;
                    holder.edit_or_th.setText(R.string.veliteuisdk_click_edit);
                }else {
                    isEdit = false;
                    holder.edit_or_th.setText(R.string.veliteuisdk_click_replace);
                }
            }else {
                // An empty repeat list means edit.
                isEdit = true;
                holder.edit_or_th.setText(R.string.veliteuisdk_click_edit);
            }
            holder.edit_or_th_img.setVisibility(View.VISIBLE);
        } else {
            holder.mFlDrag.setVisibility(View.GONE);
            holder.mImageView.setChecked(false);
            holder.edit_or_th_img.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
            int viewType) {
        // The inflater is built once from the first parent's context and reused for every later
        // holder.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.veliteuisdk_item_sort_media, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        ViewDeleteClickListener viewDeleteClickListener = new ViewDeleteClickListener();
        holder.delete.setOnClickListener(viewDeleteClickListener);
        holder.delete.setTag(viewDeleteClickListener);
        ViewClickListener viewClickListener = new ViewClickListener();
        holder.mBtnAdd.setOnClickListener(viewClickListener);
        holder.mBtnAdd.setTag(viewClickListener);
        ViewImgClickListener viewImgClickListener = new ViewImgClickListener();
        holder.mImageView.setOnClickListener(viewImgClickListener);
        holder.mImageView.setTag(viewImgClickListener);
        return holder;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void resetUpdateIndex(int i) {
        lastCheck = i;
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public interface OnItemClickListener {
        void onDelete(int index);

        void onItemClick(int index);

        void onItemImgClick(int pos, boolean preView, boolean edit);

        void onLongClick();

        void onMove();
    }

    public void setOnItemClickListener(final OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setSwipe(boolean swipe) {
        mIsSwipe = swipe;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Action state 2 is ItemTouchHelper.ACTION_STATE_DRAG; swipes do not set DRAG, so they
        // skip the rebind in clearView.
        if (actionState == 2) {
            DRAG = true;
        }
        // Each picked-up holder shows its drag frame and triggers Utils.vibration.
        if (viewHolder != null) {
            @SuppressWarnings("ConstantConditions")
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.mFlDrag.setVisibility(View.VISIBLE);
            Utils.vibration(holder.itemView.getContext());
        }
        // onLongClick runs on every selection change, including a call with a null holder.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onLongClick();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ExtRoundRectSimpleDraweeView mImageView; // 媒体展示
        View buttomLayout;
        TextView tvDuration;
        TextView tvNum;//媒体的位置序号
        TextView edit_or_th;
        ImageView edit_or_th_img;
        ImageView ivType;
        RelativeLayout mPreviewFrameLayout;
        FrameLayout mFlDrag;
        RelativeLayout mRlData;
        ImageView mBtnAdd;
        ImageView delete; // 媒体删除
        public ViewHolder(final View itemView) {
            super(itemView);
            buttomLayout = itemView.findViewById(R.id.buttomLayout);
            ivType = itemView.findViewById(R.id.ivItemType);
            edit_or_th_img = itemView.findViewById(R.id.edit_or_th_img);
            mPreviewFrameLayout = itemView.findViewById(R.id.previewFrame);
            delete = itemView.findViewById(R.id.part_delete);
            tvDuration = itemView.findViewById(R.id.item_duration);
            tvNum = itemView.findViewById(R.id.tv_media_num);
            edit_or_th = itemView.findViewById(R.id.edit_or_th);
            mImageView = itemView.findViewById(R.id.cover);
            mFlDrag = itemView.findViewById(R.id.fl_drag);
            mRlData = itemView.findViewById(R.id.rl_data);
            mBtnAdd = itemView.findViewById(R.id.btn_add);
        }
    }/* 自定义监听实现类 */

    public class ViewDeleteClickListener implements View.OnClickListener {
        /**
         * Bound position, overwritten in onBindViewHolder each time the holder is reused.
         */
        private int position;

        @Override
        public void onClick(final View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDelete(position);
            }
        }

        /* 绑定当前位置 */
        public void setPosition(int position) {
            this.position = position;
        }
    }/* 自定义监听实现类 */

    public class ViewClickListener implements View.OnClickListener {
        private int position;

        @Override
        public void onClick(final View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }/* 绑定当前位置 */

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public class ViewImgClickListener implements View.OnClickListener {
        private int position;

        @Override
        public void onClick(final View v) {
            // Image taps go through the debounce in onClickOpter with preview off and the current
            // isEdit.
            onClickOpter(position, false, isEdit);
        }

        /* 绑定当前位置 */
        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Per-position layer info, read only for the duration label and held by reference.
     */
    private List<LayerInfo> lOrderTime = new ArrayList<>();

    public void setOrderTime(List<LayerInfo> oList){
        lOrderTime = oList;
    }
}
