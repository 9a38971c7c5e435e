/*
 * Binds ReplaceMedia entries carrying text to item_text rows. Each row shows a cover, the entry's
 * text, and time and edit icons that appear only on the selected row. Selection is the inherited
 * lastCheck index: addStyles and both delete methods reset it to -1. A tap on a row moves the
 * selection there and reports onSeek, or reports onEdit when that row is already selected.
 * replace(MediaObject) writes into the selected entry, and changes refresh with
 * notifyDataSetChanged so the selected styling follows the index.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

/**
 * 替换文字(替换涉及字段)
 */
@SuppressLint("NotifyDataSetChanged")
public class ReplaceTextAdapter extends BaseRVAdapter<ReplaceTextAdapter.MediaHolder> {
    private static final int ROUNDED_CORNER = 10;
    private final Context mContext;
    private final int mSize;
    private final RequestManager mRequestManager;

    private final ArrayList<ReplaceMedia> mMediaList = new ArrayList<>();
    private OnReplaceMediaListener mListener;

    public ReplaceTextAdapter(Context context, RequestManager requestManager) {
        super();
        mContext = context;
        // Cover request size in pixels, 48dp converted once so every bind uses the same width and
        // height.
        mSize = CoreUtils.dip2px(mContext, 48f);
        mRequestManager = requestManager;
    }

    /**
     * Clears the selection along with the contents; null or empty input leaves the adapter empty.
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
     * Removes the first entry whose WordInfoExt has the same id, skipping entries without one. The
     * break right after remove matters, because continuing a for-each over a modified ArrayList
     * throws ConcurrentModificationException. Selection is cleared because indices after the
     * removed row shift down by one.
     */
    public void delete(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null)
            return;
        for (ReplaceMedia media : mMediaList) {
            WordInfoExt wordInfoExt1 = media.getWordInfoExt();
            if (wordInfoExt1 == null)
                continue;
            if (wordInfoExt1.getId() == wordInfoExt.getId()) {
                mMediaList.remove(media);
                lastCheck = -1;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same removal as delete, but matched on the WordTemplateInfo id; nothing happens when no
     * entry matches.
     */
    public void deleteTemplate(WordTemplateInfo wordTemplateInfo) {
        if (wordTemplateInfo == null)
            return;
        for (ReplaceMedia media : mMediaList) {
            WordTemplateInfo wordTemplateInfo1 = media.getWordInfoTemplate();
            if (wordTemplateInfo1 == null)
                continue;
            if (wordTemplateInfo1.getId() == wordTemplateInfo.getId()) {
                mMediaList.remove(media);
                lastCheck = -1;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Returns null when no row is selected or the index lies outside the list.
     */
    public ReplaceMedia getCurrentMedia() {
        if (lastCheck >= 0 && lastCheck < mMediaList.size()) {
            return mMediaList.get(lastCheck);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }


    /**
     * 替换
     */
    public void replace(MediaObject mediaObject) {
        // A null media object or no selection leaves everything unchanged. Otherwise the selected
        // entry takes the media and its path as cover.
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
        ReplaceMedia replaceMedia = mMediaList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvWord.setText(replaceMedia.getText());
        // Falls back to the first added text when the entry has none of its own. With neither, the
        // TextView shows empty text.
        if (replaceMedia.getText() == null && replaceMedia.getAddTextList().size() > 0) {
            holder.mTvWord.setText(replaceMedia.getAddTextList().get(0).getText());
        }
        // INVISIBLE rather than GONE keeps the icons' space, so rows keep the same layout whether
        // selected or not.
        if (lastCheck == position) {
            holder.mIvEdit.setVisibility(View.VISIBLE);
            holder.mIvTime.setVisibility(View.VISIBLE);
            holder.mLLItem.setSelected(true);
        } else {
            holder.mIvEdit.setVisibility(View.INVISIBLE);
            holder.mIvTime.setVisibility(View.INVISIBLE);
            holder.mLLItem.setSelected(false);
        }

        // Listeners are set again on each bind, capturing this bind's position and entry. A tap on
        // an unselected row reports onSeek, and a tap on the selected row reports onEdit. Either
        // way that row becomes selected and all rows rebind.
        holder.mLLItem.setOnClickListener(view -> {
            if (lastCheck != position) {
                if (mListener != null) {
                    mListener.onSeek(position, replaceMedia);
                }
            } else {
                if (mListener != null) {
                    mListener.onEdit(holder.mIvEdit, position, replaceMedia);
                }
            }
            lastCheck = position;
            notifyDataSetChanged();
        });
        // The time and edit icons pass the edit icon as the view and leave the selection
        // unchanged.
        holder.mIvTime.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onTime(holder.mIvEdit, position, replaceMedia);
            }
        });
        holder.mIvEdit.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onEdit(holder.mIvEdit, position, replaceMedia);
            }
        });
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No listener is attached here, because onBindViewHolder sets the click handlers on every
        // bind.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        return new MediaHolder(inflate);
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        ImageView mIvIcon;//封面
        LinearLayout mLLItem;
        ImageView mIvTime;//时间
        TextView mTvWord;
        ImageView mIvEdit;

        public MediaHolder(View view) {
            super(view);
            mLLItem = view.findViewById(R.id.ll_item);
            mIvTime = view.findViewById(R.id.iv_time);
            mIvIcon = view.findViewById(R.id.iv_cover);
            mIvEdit = view.findViewById(R.id.iv_edit);
            mTvWord = view.findViewById(R.id.tv_word);
        }
    }


    /**
     * Row callbacks: onSeek for selecting a new row, onEdit for tapping the selected row or its
     * edit icon, onTime for the time icon.
     */
    public interface OnReplaceMediaListener {
        void onEdit(View view, int position, ReplaceMedia replaceMedia);

        void onTime(View view, int position, ReplaceMedia replaceMedia);

        void onSeek(int position, ReplaceMedia replaceMedia);
    }
}
