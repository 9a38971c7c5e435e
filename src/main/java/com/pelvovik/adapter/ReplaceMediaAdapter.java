/*
 * Binds a list of ReplaceMedia entries to item_media rows. Each row shows a rounded cover, a type
 * label, a 1-based number, and either a duration badge or a text, depending on the entry's
 * ReplaceType. Selection is the single index lastCheck held by the base adapter: addStyles resets
 * it to -1, a row tap moves it through the OnItemClickListener kept in each item view's tag, and
 * replace(MediaObject) writes into whichever entry it points at. Each selection or content change
 * calls notifyDataSetChanged, so every row redraws its selected styling. getGroupMedia filters the
 * held entries by group number.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.listener.OnMultiClickListener;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.dalrivio.lite.ui.OriginView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 替换媒体(替换涉及字段)
 */
@SuppressLint("NotifyDataSetChanged")
public class ReplaceMediaAdapter extends BaseRVAdapter<ReplaceMediaAdapter.MediaHolder> {
    /**
     * Corner radius value passed to GlideUtils.setCover with every cover load.
     */
    private static final int ROUNDED_CORNER = 10;
    private final Context mContext;
    /**
     * Cover request size in pixels, 48dp converted once at construction so every bind asks for the
     * same width and height.
     */
    private final int mSize;
    private final RequestManager mRequestManager;

    /**
     * The adapter keeps its own list of references, so clearing it leaves the caller's list alone.
     * The ReplaceMedia objects themselves are shared, and the replace methods change them in
     * place.
     */
    private final ArrayList<ReplaceMedia> mMediaList = new ArrayList<>();
    private OnReplaceMediaListener mListener;

    public ReplaceMediaAdapter(Context context, RequestManager requestManager) {
        super();
        mContext = context;
        mSize = CoreUtils.dip2px(mContext, 48f);
        mRequestManager = requestManager;
    }

    /**
     * Clears the selection to -1 before notifying, so a stale index from the old list can never
     * select a row in the new one. Null or empty input leaves the adapter empty.
     */
    public void addStyles(ArrayList<ReplaceMedia> list) {
        lastCheck = -1;
        mMediaList.clear();
        if (list != null && list.size() > 0) {
            mMediaList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is selected (lastCheck is -1) or when the index lies outside the
     * current list.
     */
    public ReplaceMedia getCurrentMedia() {
        if (lastCheck >= 0 && lastCheck < mMediaList.size()) {
            return mMediaList.get(lastCheck);
        }
        return null;
    }

    /**
     * @param group 分组
     */
    public ArrayList<ReplaceMedia> getGroupMedia(int group) {

        // Linear scan on the group number; the result is a new list in the adapter's order, and it
        // is empty when no entry matches.
        ArrayList<ReplaceMedia> result = new ArrayList<>();
        for (ReplaceMedia replaceMedia : mMediaList) {
            if (replaceMedia.getGroup() == group) {
                result.add(replaceMedia);
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }


    /**
     * 替换
     */
    public void replace(MediaObject mediaObject) {
        // A null media object is ignored, and nothing changes when no row is selected. Otherwise
        // the selected entry takes the new media and its path as its cover, and all rows rebind.
        if (mediaObject != null) {
            if (lastCheck >= 0 && lastCheck < mMediaList.size()) {
                ReplaceMedia replaceMedia = mMediaList.get(lastCheck);
                replaceMedia.setMediaObject(mediaObject);
                replaceMedia.setCover(mediaObject.getMediaPath());
                notifyDataSetChanged();
            }
        }
    }

    public void setListener(OnReplaceMediaListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        // The tag is the listener created in onCreateViewHolder. Resetting its position on every
        // bind keeps taps on a recycled view pointed at the row it now shows.
        OnItemClickListener tag = (OnItemClickListener) holder.itemView.getTag();
        tag.setPosition(holder.mIvIcon, position);

        // Reset because a recycled view may have been made INVISIBLE by the unsupported-type
        // branch below.
        holder.itemView.setVisibility(View.VISIBLE);

        ReplaceMedia replaceMedia = mMediaList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        ReplaceType mediaType = replaceMedia.getMediaType();
        // Pip, scene and watermark entries show a duration badge instead of text. The badge is
        // hidden on the selected row, where the edit overlay takes its place.
        if (mediaType == ReplaceType.TypePip || mediaType == ReplaceType.TypeScene || mediaType == ReplaceType.TypeWater) {
            holder.mTvWord.setVisibility(View.GONE);
            holder.mTvTime.setVisibility(position == lastCheck ? View.GONE : View.VISIBLE);

            MediaObject mediaObject = replaceMedia.getMediaObject();
            // Without a replacement, the entry's own duration goes through Utils.ms2s before
            // formatting. With a replacement, the MediaObject duration is formatted directly.
            // Either way one decimal is kept, so 2.5 is shown as "2.5s".
            if (mediaObject == null)
                holder.mTvTime.setText(String.format(Locale.CHINA, "%.1fs", Utils.ms2s(replaceMedia.getDuration())));
            else {
                holder.mTvTime.setText(String.format(Locale.CHINA, "%.1fs", mediaObject.getDuration()));
            }
            holder.mIvType.setVisibility(View.VISIBLE);
            // The small type icon marks entries locked to image or video; any other locking type
            // hides it.
            LockingType lockingType = replaceMedia.getLockingType();
            if (lockingType == LockingType.LockingImage) {
                holder.mIvType.setVisibility(View.VISIBLE);
                holder.mIvType.setImageResource(R.drawable.edit_item_image);
            } else if (lockingType == LockingType.LockingVideo) {
                holder.mIvType.setVisibility(View.VISIBLE);
                holder.mIvType.setImageResource(R.drawable.edit_item_video);
            } else {
                holder.mIvType.setVisibility(View.GONE);
            }

            // A locked entry keeps the edit overlay on every row, using a different icon when the
            // row is selected, and never shows the duration. An unlocked entry shows the overlay
            // only when selected.
            if (replaceMedia.isLocking()) {
                if (lastCheck == position)
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit);
                else
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit_n);
                holder.mTvTime.setVisibility(View.GONE);
                holder.mRldit.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_cover_edits);
                holder.mRldit.setVisibility(position == lastCheck ? View.VISIBLE : View.GONE);
            }

        } else if (mediaType == ReplaceType.TypeWord) {
            // Text entries show their text where media entries show the duration, and hide it on
            // the selected row. Their lock handling matches the media branch.
            holder.mTvWord.setVisibility(position == lastCheck ? View.GONE : View.VISIBLE);
            holder.mTvWord.setText(replaceMedia.getText());
            holder.mTvTime.setVisibility(View.GONE);
            holder.mIvType.setVisibility(View.GONE);
            if (replaceMedia.isLocking()) {
                if (lastCheck == position)
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit);
                else
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit_n);
                holder.mTvTime.setVisibility(View.GONE);
                holder.mRldit.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_cover_edits);
                holder.mRldit.setVisibility(position == lastCheck ? View.VISIBLE : View.GONE);
            }

        } else {
            // Any other type keeps its slot but is drawn invisible, so row positions still match
            // mMediaList indices.
            holder.itemView.setVisibility(View.INVISIBLE);
        }


        // The label follows the type. A text entry gets one only when it holds at least one added
        // text. Otherwise the label is set to null, so a recycled view does not keep an old one.
        if (mediaType == ReplaceType.TypeScene) {
            holder.mTvType.setText(mContext.getString(R.string.primary_media));
        } else if (mediaType == ReplaceType.TypePip) {
            holder.mTvType.setText(mContext.getString(R.string.edit_menu_pip));
        } else if (mediaType == ReplaceType.TypeWater) {
            holder.mTvType.setText(mContext.getString(R.string.edit_menu_watermark));
        } else if (replaceMedia.getAddTextList().size() > 0 && mediaType == ReplaceType.TypeWord) {
            holder.mTvType.setText(mContext.getString(R.string.edit_menu_pip));
        } else
            holder.mTvType.setText(null);
        // Set on every bind, so the highlighted border moves off the previously selected row when
        // all rows rebind.
        holder.mIvIcon.setStrokeColor(AppCompatResources.getColorStateList(mContext, lastCheck == position ? R.color.progress_between : R.color.transparent));
        // Numbering shown to the user is 1-based, so position 0 displays "1".
        holder.mTvPosition.setText(String.valueOf(position + 1));
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One listener per created view, set as both click handler and tag, so onBindViewHolder
        // can retarget it instead of allocating a new one per bind.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
        final OnItemClickListener listener = new OnItemClickListener();
        inflate.setOnClickListener(listener);
        inflate.setTag(listener);
        return new MediaHolder(inflate);
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIvIcon;//封面
        TextView mTvWord, mTvType, mTvTime, mTvPosition;
        OriginView mOriginView;
        ImageView mIvEdit, mIvType;
        LinearLayout mRldit;

        public MediaHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.iv_cover);
            mIvEdit = view.findViewById(R.id.iv_edit);
            mRldit = view.findViewById(R.id.rl_edit);
            mTvWord = view.findViewById(R.id.tv_word);
            mTvType = view.findViewById(R.id.tv_type);
            mTvTime = view.findViewById(R.id.tv_time);
            mIvType = view.findViewById(R.id.iv_type);
            mOriginView = view.findViewById(R.id.origin);
            mTvPosition = view.findViewById(R.id.tv_position);
        }
    }

    /**
     * onSingleClick is the callback OnMultiClickListener invokes for a tap. The listener is told
     * about the tap before lastCheck moves, so getCurrentMedia called inside the callback still
     * returns the previous selection.
     */
    public class OnItemClickListener extends OnMultiClickListener {
        private int position;
        private View view;

        @Override
        public void onSingleClick(View v) {
            if (mListener != null) {
                // The view passed on is the cover image stored by setPosition, not the whole row.
                mListener.onClick(view, position, mMediaList.get(position));
            }
            if (lastCheck != position)
                lastCheck = position;
            // Runs even when the already selected row is tapped again, so every row rebinds on
            // each tap.
            notifyDataSetChanged();
        }

        /**
         * Called from each bind with that bind's adapter position and cover view.
         */
        public void setPosition(View view, int position) {
            this.position = position;
            this.view = view;
        }
    }

    /**
     * Receives each row tap with the cover view, the tapped position and its entry.
     */
    public interface OnReplaceMediaListener {
        void onClick(View view, int position, ReplaceMedia replaceMedia);
    }

    /**
     * 替换,替换之前
     */
    public void replace(ReplaceMedia replaceMedia, MediaObject mediaObject) {
        // Matches by reference identity, not equals, and updates only the first match. Unlike
        // replace(MediaObject), it does not notify, so the new cover appears only after the list
        // is refreshed.
        if (mediaObject != null && replaceMedia != null) {
            for (ReplaceMedia media : mMediaList) {
                if (replaceMedia == media) {
                    media.setMediaObject(mediaObject);
                    media.setCover(mediaObject.getMediaPath());
                    break;
                }
            }
        }
    }
}
