/*
 * Keeps an ordered list of template replacement slots and shows each one as an empty slot with its
 * placeholder cover, or as a filled slot with the chosen media's cover and a delete button.
 * update() places a newly picked MediaObject into the first empty slot whose lock type, silhouette
 * rule and duration allow it, then copies it into later empty slots of the same group. It shows a
 * toast or alert when nothing fits. Binding relies on onCreateViewHolder storing a
 * BaseItemClickListener as the item view's tag, so each rebind can tell that listener its current
 * position. Clicks and deletions rebuild the whole list with notifyDataSetChanged() and report to
 * the inherited mOnItemClickListener.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.TemplateUtils;
import com.dalrivio.lite.ui.OriginView;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.FaceDetectorHelper;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

import java.util.ArrayList;
import java.util.List;

public class MediaCheckedTemplateAdapter extends BaseRVAdapter<MediaCheckedTemplateAdapter.MediaCheckedHolder> {
    private final Context mContext;
    /**
     * Backing list for the rows; a slot counts as empty when its getMediaObject() is null.
     */
    private final ArrayList<ReplaceMedia> mMediaList = new ArrayList<>();
    private RequestManager mRequestManager;

    /**
     * Makes the group "fill in" toast appear at most once for the lifetime of this adapter,
     * because nothing shown here sets it back to false.
     */
    private boolean mFillInPrompt = false;

    public MediaCheckedTemplateAdapter(Context context, RequestManager requestManager) {
        this.mContext = context;
        this.mRequestManager = requestManager;
    }

    private void onToast(String text) {
        SysAlertDialog.showAutoHideDialog(mContext, null, text, Toast.LENGTH_SHORT);
    }

    private void setCover(ImageView imageView, String path) {
        GlideUtils.setCover(mRequestManager, imageView, path, true, 150, 150, 2, R.drawable.ve_default);
    }

    /**
     * Replaces the contents instead of appending; a null or empty argument leaves the adapter with
     * zero rows.
     */
    public void addAll(List<ReplaceMedia> mediaList) {
        mMediaList.clear();
        if (null != mediaList && mediaList.size() > 0) {
            mMediaList.addAll(mediaList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    /**
     * Returns the live backing list, not a copy, so a caller that edits it must call a notify
     * method itself.
     */
    public ArrayList<ReplaceMedia> getMediaList() {
        return mMediaList;
    }

    /**
     * Counts only slots that already hold media; with five slots of which two are filled this
     * returns 2.
     */
    public int getNum() {
        int num = 0;
        for (int i = 0; i < mMediaList.size(); i++) {
            if (null != mMediaList.get(i).getMediaObject()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Returns the position of the last slot filled by this call, or -1 when the media is null, is
     * rejected or fits nowhere. Media that is not an image is treated as video for lock matching.
     */
    public int update(MediaObject mediaObject) {
        if (null == mediaObject) {
            return -1;
        }
        LockingType lockingType;
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            lockingType = LockingType.LockingImage;
        } else {
            lockingType = LockingType.LockingVideo;
        }

        int index = -1;

        // Stays true only while no empty slot has been matched; if it is still true after the
        // loop, the "time_short" toast is shown.
        boolean isTip = true;
        for (int i = 0; i < mMediaList.size(); i++) {
            ReplaceMedia replaceMedia = mMediaList.get(i);
            // Only empty slots are considered, so media that is already placed is never
            // overwritten here.
            if (null == replaceMedia.getMediaObject()) {
                //如果是剪影且没有人脸
                if (replaceMedia.getSegment() != 0 && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE && FaceDetectorHelper.getFace(mediaObject) <= 0.1f) {
                    SysAlertDialog.showAlertDialog(mContext, mContext.getString(R.string.vemultitrack_cutout_template_media_alert_msg),
                            mContext.getString(R.string.album_dialog_ok), (dialog, which) -> {
                            }, "", null);
                    return -1;
                }
                // A slot locked to the other media kind is skipped, but isTip is still cleared, so
                // the "time_short" toast will not appear for this call.
                if (replaceMedia.getLockingType() != LockingType.LockingNone && replaceMedia.getLockingType() != lockingType) {
                    isTip = false;
                } else {
                    if (lockingType == LockingType.LockingVideo) {
                        // A video fills a slot only when its duration, converted with Utils.s2ms,
                        // is at least the slot's duration. For example, a converted 3000 fits
                        // slots of 2000 or 3000 but not one of 5000.
                        if (Utils.s2ms(mediaObject.getDuration()) >= replaceMedia.getDuration()) {
                            replaceMedia.setMediaObject(mediaObject);
                            isTip = false;
                        }
                    } else {
                        replaceMedia.setMediaObject(mediaObject);
                        isTip = false;
                    }
                    // When the slot belongs to a group (group > 0), the same media is also put
                    // into every later empty slot of that group that passes the duration check.
                    // index then points at the last of those slots.
                    if (null != replaceMedia.getMediaObject() && replaceMedia.getGroup() > 0) {//同组插入
                        index = i;
                        // Only positions after i are scanned, so empty slots of the same group
                        // that come earlier stay empty.
                        for (int j = i + 1; j < mMediaList.size(); j++) {
                            ReplaceMedia replaceMedia2 = mMediaList.get(j);
                            if (null == replaceMedia2.getMediaObject() && replaceMedia2.getGroup() == replaceMedia.getGroup()) {
                                if (lockingType == LockingType.LockingVideo) {
                                    if (Utils.s2ms(mediaObject.getDuration()) >= replaceMedia2.getDuration()) {
                                        replaceMedia2.setMediaObject(mediaObject);
                                        if (!mFillInPrompt) {
                                            onToast(mContext.getString(R.string.prompt_to_fill_in));
                                            mFillInPrompt = true;
                                        }
                                        isTip = false;
                                    }
                                } else {
                                    replaceMedia2.setMediaObject(mediaObject);
                                    if (!mFillInPrompt) {
                                        onToast(mContext.getString(R.string.prompt_to_fill_in));
                                        mFillInPrompt = true;
                                    }
                                    isTip = false;
                                }
                                if (null != replaceMedia2.getMediaObject()) {
                                    index = j;
                                }
                            }
                        }
                    } else if (null != replaceMedia.getMediaObject()) {
                        index = i;
                    }
                    // The scan stops at the first compatible empty slot, so at most one group
                    // chain is filled per call.
                    if (!isTip) {
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        if (isTip) {
            onToast(mContext.getString(R.string.time_short));
        } else if (index == -1) {
            onToast(mContext.getString(R.string.select_media, mContext.getString(mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE ? R.string.select_media_title_video : R.string.select_media_title_photo)));
        }
        return index;
    }

    /**
     * Caches the row's views once, so binding does not call findViewById again.
     */
    public static class MediaCheckedHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIvCover;
        ImageView mIvType;
        ImageView mIvDelete;
        TextView mTvTime, mTvType, tv_position;
        View mMask;
        ShapeableImageView mIvPath;
        OriginView origin;

        public MediaCheckedHolder(View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_cover);
            mIvType = itemView.findViewById(R.id.iv_type);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvType = itemView.findViewById(R.id.tv_type);
            mMask = itemView.findViewById(R.id.mask);
            mIvPath = itemView.findViewById(R.id.iv_path);
            origin = itemView.findViewById(R.id.origin);
            tv_position = itemView.findViewById(R.id.tv_position);
        }
    }

    @Override
    public void onBindViewHolder(MediaCheckedHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        ReplaceMedia item = mMediaList.get(position);
        // An empty slot shows a mask and the template's own cover in mIvPath; a filled slot hides
        // both and shows the media cover with a delete button.
        if (null == item.getMediaObject()) {
            holder.mMask.setVisibility(View.VISIBLE);
            holder.mIvPath.setVisibility(View.VISIBLE);
            holder.mIvCover.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.GONE);
            setCover(holder.mIvPath, item.getCover());
        } else {
            holder.mMask.setVisibility(View.GONE);
            holder.mIvPath.setVisibility(View.GONE);
            holder.mIvCover.setVisibility(View.VISIBLE);
            holder.mIvDelete.setVisibility(View.VISIBLE);
            setCover(holder.mIvCover, item.getMediaObject().getMediaPath());

            // The lambda keeps the bind-time position. Deleting empties that slot, reports -1 with
            // a null payload to the item listener, and rebinds every row.
            holder.mIvDelete.setOnClickListener(v -> {
                mMediaList.get(position).setMediaObject(null);
                OnItemClickListener listener = mOnItemClickListener;
                if (null != listener) {
                    listener.onItemClick(-1, null);
                }
                notifyDataSetChanged();
            });
        }
        // The slot's required duration is shown, not the duration of the chosen media.
        String time = DateTimeUtils.stringForMillisecondTime(item.getDuration()) + "s";
        holder.mTvTime.setText(time);

        LockingType lockingType = item.getLockingType();
        if (lockingType == LockingType.LockingImage) {
            holder.mIvType.setVisibility(View.VISIBLE);
            holder.mIvType.setImageResource(R.drawable.edit_item_image);
        } else if (lockingType == LockingType.LockingVideo) {
            holder.mIvType.setVisibility(View.VISIBLE);
            holder.mIvType.setImageResource(R.drawable.edit_item_video);
        } else {
            holder.mIvType.setVisibility(View.GONE);
        }

        ReplaceType replaceType = item.getMediaType();
        if (replaceType == ReplaceType.TypeScene) {
            holder.mTvType.setText(mContext.getString(R.string.primary_media));
        } else if (replaceType == ReplaceType.TypePip) {
            holder.mTvType.setText(mContext.getString(R.string.edit_menu_pip));
        } else if (replaceType == ReplaceType.TypeWater) {
            holder.mTvType.setText(mContext.getString(R.string.edit_menu_watermark));
        } else {
            holder.mTvType.setText(null);
        }
        holder.tv_position.setText(String.valueOf(position + 1));
        // Only grouped slots get the coloured origin marker; INVISIBLE keeps its space in the
        // layout, so rows without a group stay aligned.
        if (item.getGroup() > 0) {
            holder.origin.setColor(TemplateUtils.getGroupColor(item.getGroup()));
            holder.origin.setVisibility(View.VISIBLE);
        } else {
            holder.origin.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public MediaCheckedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_checked_template, parent, false);
        // Shared click handler for the row. It acts only when the clicked position differs from
        // lastCheck, and position 0 never becomes lastCheck, so tapping the first row still
        // rebinds and reports the click every time.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (lastCheck != this.position) {
                    if (this.position != 0) {
                        lastCheck = this.position;
                    }
                    notifyDataSetChanged();
                    OnItemClickListener itemClickListener = mOnItemClickListener;
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(this.position, null);
                    }
                }

            }
        };
        view.setOnClickListener(listener);
        // onBindViewHolder reads this tag and casts it back, so the tag must be set before any
        // bind.
        view.setTag(listener);
        return new MediaCheckedHolder(view);
    }
}
