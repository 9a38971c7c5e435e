/*
 * Backs a RecyclerView of scenes. Each row shows the first media object's cover, duration and type
 * icon, plus a 1-based number and the transition title. The RecyclerMoveListener callbacks drive
 * reordering: onSelectedChanged records that a drag started and shows the drag frame, onItemMove
 * swaps entries in mMediaList, and clearView then redraws every row and reports the new order
 * through onRefresh. Swipes and the delete button both go through onDeleteMedia, which enforces
 * mediaMinNum. The OnItemClickListener receives cover clicks, transition clicks and the list after
 * each deletion or finished drag.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.RecyclerMoveListener;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@SuppressLint("NotifyDataSetChanged")
public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.ViewHolder> implements RecyclerMoveListener {
    /**
     * Glide request manager used for every cover load in setCover.
     */
    private final RequestManager requestManager;
    /**
     * Backing list, changed in place; onRefresh is handed this same list object rather than a new
     * one.
     */
    private ArrayList<Scene> mMediaList = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Position whose drag frame is shown when rows are bound; -1 marks no row. Changed through
     * setCheck.
     */
    private int lastCheck = -1;
    private int mediaMinNum = 2;
    /**
     * Set by onSelectedChanged only for a drag and cleared in clearView, so a finished drag gets a
     * full redraw and onRefresh while a finished swipe does not.
     */
    private boolean drag = false;

    public SceneListAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * 删除指定的媒体项
     */

    private void onDeleteMedia(int index) {
        int size = mMediaList.size();
        // With the default of 2, a two-item list refuses deletion. With three items, one may be
        // removed, leaving two. A minimum of zero or below turns the limit off. A refused row is
        // redrawn, so one swiped away comes back.
        if (mediaMinNum > 0 && size <= mediaMinNum) {
            notifyItemChanged(index);
            return;
        }
        // An index outside the list throws inside remove; the exception is printed, and the list
        // is still redrawn and reported below.
        try {
            mMediaList.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A full redraw rather than notifyItemRemoved, so every later row rebinds its number, and
        // the new last row hides its transition label.
        notifyDataSetChanged();
        if (mListener != null)
            mListener.onRefresh(mMediaList);
    }

    /**
     * getItem returns null for an index outside the list, so the listener can receive a null
     * scene.
     */
    private void onTransition(int index){
        Scene item = getItem(index);
        if (mListener != null)
            mListener.onTransition(index, item);
    }

    /**
     * 异步获取媒体文件的封面(视频截图,图片本身)
     */

    private void setCover(ImageView img, String path) {
        GlideUtils.setCover(requestManager, img, path, true, 150, 150, 2, R.drawable.ve_default);
    }

    /**
     * Replaces the contents but keeps the same list object; null or empty input leaves the list
     * empty.
     */
    public void addAll(List<Scene> objects) {
        mMediaList.clear();
        if (objects != null && objects.size() > 0) {
            mMediaList.addAll(objects);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mMediaList != null) {
            mMediaList.clear();
        } else {
            mMediaList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Runs when a gesture ends. Only after a drag are all rows rebound, since onItemMove moves
     * rows without renumbering them. The drag frame is hidden on this holder even if it is the
     * lastCheck row.
     */
    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder) {
        if (drag) {
            notifyDataSetChanged();
            drag = false;
            if (mListener != null) {
                mListener.onRefresh(mMediaList);
            }
        }
        if (viewHolder != null)
            ((ViewHolder) viewHolder).mFlDrag.setVisibility(View.GONE);
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing; in a 3-item list, positions -1
     * and 3 both give null.
     */
    public Scene getItem(int position) {
        if (position < 0 || position > getItemCount() - 1) {
            return null;
        }
        return mMediaList.get(position);
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    public int getLastCheck() {
        return lastCheck;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * Swaps only the two given entries. A drag that arrives as 0→1 and then 1→2 carries the item
     * to index 2 while the others shift up. Only notifyItemMoved is sent here so the drag
     * animation goes on; numbers are fixed in clearView.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mMediaList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Returns true even when onDeleteMedia refuses the removal and restores the row.
     */
    @Override
    public boolean onItemRemove(int position) {
        onDeleteMedia(position);
        return true;
    }

    /**
     * The frame is shown for any gesture, but only a drag sets the flag. viewHolder is
     * null-checked before its frame is touched.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG)
            drag = true;
        if (viewHolder != null)
            ((ViewHolder) viewHolder).mFlDrag.setVisibility(View.VISIBLE);
    }

    /**
     * Setting the same value does nothing; any other value rebinds every row so the drag frame
     * moves to the new position.
     */
    public void setCheck(int check) {
        if (check == lastCheck)
            return;
        lastCheck = check;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setMediaMinNum(int mediaMinNum) {
        this.mediaMinNum = mediaMinNum;
    }

    /**
     * A negative position or null scene is ignored. A position past the end throws inside set;
     * that exception is printed and no redraw happens.
     */
    public void update(int position, Scene scene) {
        if (position >= 0 && scene != null) {
            try {
                mMediaList.set(position, scene);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mImageView.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onItemClick(holder.mImageView, position, SceneListAdapter.this.getItem(position));
        });

        // Expects each scene to hold at least one media object; the first one supplies the cover,
        // duration and type icon.
        MediaObject media_ = getItem(position).getAllMedia().get(0);
        // 删除某一项
        holder.delete.setOnClickListener(view -> {
            onDeleteMedia(position);
        });

        // Numbers shown are 1-based: position 0 shows "1".
        holder.tvNum.setText(String.format(Locale.CHINA, "%d", (position + 1)));
        if (position == lastCheck)
            holder.mFlDrag.setVisibility(View.VISIBLE);
        else
            holder.mFlDrag.setVisibility(View.GONE);
        holder.tvDuration.setText(DateTimeUtils.stringForTimeSS(Utils.s2ms(media_.getDuration()), true));
        // Videos get the video icon. Any other media gets the text icon when its tag is a VideoOb
        // with isExtPic 1, and the image icon otherwise.
        if (media_.getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
            holder.ivType.setImageResource(R.drawable.edit_item_video);
        else {
            Object tag = media_.getTag();
            if (tag instanceof VideoOb) {
                if (((VideoOb) tag).isExtPic == 1) {
                    holder.ivType.setImageResource(R.drawable.edit_item_text);
                } else {
                    holder.ivType.setImageResource(R.drawable.edit_item_image);
                }
            } else {
                holder.ivType.setImageResource(R.drawable.edit_item_image);
            }
        }
        holder.mImageView.setBackground(null);
        setCover(holder.mImageView, media_.getMediaPath());

        // The transition label shows on every row except the last; in a 3-scene list, rows 0 and 1
        // show it.
        if (position < mMediaList.size() - 1)
            holder.mTvTransition.setVisibility(View.VISIBLE);
        else
            holder.mTvTransition.setVisibility(View.GONE);

        Transition transition;
        // A null transition clears the text, so a recycled row does not keep the title of the
        // scene it showed before.
        if ((transition = getItem(position).getTransition()) == null)
            holder.mTvTransition.setText(null);
        else
            holder.mTvTransition.setText(transition.getTitle());

        holder.mTvTransition.setOnClickListener(view -> {
            onTransition(position);
        });
    }

    @NonNull
    @Override
    public SceneListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scene_checked, viewGroup, false);
        return new ViewHolder(v);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Scene item);

        void onRefresh(ArrayList<Scene> medias);

        void onTransition(int position, Scene item);
    }

    /**
     * Caches the row views from item_scene_checked so binding does not look them up again. mTag is
     * stored on the holder itself and is separate from the view's own tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        TextView tvDuration;
        ImageView ivType;
        ImageView mImageView;
        RelativeLayout mRlType;
        View delete;
        FrameLayout mFlDrag;
        ExtTextView mTvTransition;

        Object mTag;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mRlType = (RelativeLayout) itemView.findViewById(R.id.rl_type);
            this.ivType = (ImageView) itemView.findViewById(R.id.ivItemType);
            this.delete = itemView.findViewById(R.id.part_delete);
            this.tvDuration = (TextView) itemView.findViewById(R.id.item_duration);
            this.tvNum = (TextView) itemView.findViewById(R.id.tv_media_num);
            this.mImageView = (ImageView) itemView.findViewById(R.id.cover);
            this.mFlDrag = (FrameLayout) itemView.findViewById(R.id.fl_drag);
            this.mTvTransition = (ExtTextView) itemView.findViewById(R.id.tvTransition);
        }

        public Object getTag() {
            return mTag;
        }

        public void setTag(Object mTag) {
            this.mTag = mTag;
        }
    }
}
