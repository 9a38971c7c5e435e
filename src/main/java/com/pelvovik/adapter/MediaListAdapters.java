/*
 * Shows gallery images and videos as a grid with thumbnails, durations and an add button, and
 * sends taps to MediaListAdapter.ClickListener and IAdapterListener. In append mode a null entry
 * at index 0 is bound as a word panel instead of media. Pad layouts track a highlighted cell in
 * lastCheck and refresh only its background when bound with a payload. Other layouts send cell
 * taps through checkSupport. setIAdapterListener must be called before addAll or any bind, because
 * both call it without a null check.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.ImageItem;
import com.pelvovik.ui.ExtImageView;
import com.pelvovik.ui.ExtPreviewFrameLayout;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.VideoHelper;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IVideo;
import com.dalrivio.api.manager.ChangeLanguageHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaListAdapters extends BaseRVAdapter<MediaListAdapters.MediaHolder> {
    private GalleryImageFetcher mGifVideoThumbnail;
    private final Context mContext;
    private ArrayList<ImageItem> mArrImageItems = null;
    private MediaListAdapter.ClickListener mListener;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    private final boolean bHideText;
    /**
     * Edit mode read once from the SDK UI config at construction; only the value 3 changes
     * behaviour here, in checkSupport.
     */
    private final int nFunction;
    private final boolean isPad;
    private final boolean isEn;

    public MediaListAdapters(Context context, GalleryImageFetcher GifVideoThumbnail, boolean hideText) {
        mContext = context;
        mGifVideoThumbnail = GifVideoThumbnail;
        mArrImageItems = new ArrayList<>();
        bHideText = hideText;
        nFunction = SdkEntry.getSdkService().getUIConfig().getEditMode();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        isEn = ChangeLanguageHelper.isEn(context);
    }

    /**
     * Returns false and shows a toast when edit mode is 3 and the item's MIME type is webm, so
     * that tap is never passed to mListener.onAdd.
     */
    private boolean checkSupport(Context context, int position) {
        // Edit mode 3 does not accept webm videos
        if (nFunction == 3) {
            ImageItem item = getItem(position);
            if (null != item && null != item.image && VideoHelper.isWebm(item.image.getMimeType())) {
                Utils.autoToastNormal(context, context.getString(R.string.vemultitrack_video_not_support_function, context.getString(R.string.edit_menu_speed)));
                return false;
            }
        }
        return true;
    }

    /**
     * In pad mode this gives the lastCheck cell the text_p background and every other cell
     * pad_bg_color; outside pad mode it does nothing.
     */
    private void refresh(MediaHolder holder, final int position) {
        if (isPad) {
            if (lastCheck == position) {
                holder.extDraw.setBackgroundResource(R.color.text_p);
            } else {
                holder.extDraw.setBackgroundResource(R.color.pad_bg_color);
            }
        }
    }

    /**
     * Replaces the contents; in append mode with text shown, index 0 holds null, so every media
     * position is shifted by one.
     */
    public void addAll(ArrayList<ImageItem> lItems) {
        mArrImageItems.clear();
        if (mIAdapterListener.isAppend() && !bHideText) {
            mArrImageItems.add(null);
        }
        mArrImageItems.addAll(lItems);
        notifyDataSetChanged();
    }

    /**
     * Leaves a fresh empty list rather than null, so getItemCount keeps working after a clear. It
     * does not notify the RecyclerView.
     */
    public void clear() {
        if (mArrImageItems != null) {
            mArrImageItems.clear();
            mArrImageItems = null;
        }
        mArrImageItems = new ArrayList<ImageItem>();
    }

    public int getCount() {
        return (mArrImageItems != null) ? mArrImageItems.size() : 0;
    }

    /**
     * Returns null for the append placeholder as well as when the list is missing;
     * onBindViewHolder treats both as the word panel.
     */
    public ImageItem getItem(int position) {
        return (mArrImageItems != null) ? mArrImageItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mArrImageItems.size();
    }

    /**
     * After this, binds skip thumbnail loading for valid items, because loading is guarded by a
     * null check on the fetcher.
     */
    public void recycle() {
        mGifVideoThumbnail = null;
    }

    public void setIAdapterListener(MediaListAdapter.IAdapterListener adapterListener) {
        mIAdapterListener = adapterListener;
    }

    public void setListener(MediaListAdapter.ClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_photo_list_items, parent, false);
        return new MediaHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaListAdapters.MediaHolder holder, final int position, @NonNull List<Object> payloads) {
        // Any payload means only the pad highlight needs updating, so the full rebind with
        // listeners and thumbnail is skipped.
        if (payloads != null && payloads.size() > 0) {
            refresh(holder, position);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaListAdapters.MediaHolder holder, final int position) {
        // Ignores repeat taps on the add button that come within 800 of the previous one.
        holder.btnAdd.setRepeatClickIntervalTime(800);
        if (isEn) {
            holder.mIvWordPad.setImageResource(R.drawable.word_broad_en);
        }
        // Listeners capture the bind-time position; they stay correct because every change here
        // rebinds through notifyDataSetChanged().
        holder.btnAdd.setOnClickListener(v -> {
            if (null != mIAdapterListener) {
                mIAdapterListener.onEdit(position);
            }

        });
        if (isPad) {
            // The selected icon clears the highlight and reports onAdd with isPad false.
            holder.mSelected.setOnClickListener(v -> {
                lastCheck = -1;
                if (null != mListener) {
                    mListener.onAdd(position, false);
                }
                notifyDataSetChanged();
            });
            // Tapping the thumbnail highlights this cell and reports onAdd with isPad true.
            holder.thumbnail.setOnClickListener(v -> {
                lastCheck = position;
                if (null != mListener) {
                    mListener.onAdd(position, true);
                }
                notifyDataSetChanged();

            });
            // Returning false lets the normal long-click handling go on. The touch listener
            // installed here takes over the following touch events for the preview.
            holder.thumbnail.setOnLongClickListener(v -> {
                lastCheck = -1;
                // A new listener, each with its own isTouch flag, is installed on every long
                // press, so onLongView fires once per long press with the thumbnail's position in
                // the window.
                v.setOnTouchListener(new View.OnTouchListener() {
                    boolean isTouch = true;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int[] pos = new int[2];
                        holder.thumbnail.getLocationInWindow(pos);

                        if (mListener != null && isTouch) {
                            isTouch = false;
                            mListener.onLongView(position, event, pos);
                            notifyDataSetChanged();
                        }
                        return false;
                    }
                });

                return false;
            });
            refresh(holder, position);
        } else {
            // Outside pad mode the whole cell is the tap target, and checkSupport filters it
            // before onAdd.
            holder.pflConvertView.setOnClickListener(v -> {
                if (checkSupport(v.getContext(), position))
                    if (null != mListener) {
                        mListener.onAdd(position, false);
                    }
            });
        }

        ImageItem item = getItem(position);
        // Set before the null check because the placeholder branch below hides the button again
        // whatever the listener says.
        holder.btnAdd.setVisibility(mIAdapterListener.isShowAddBtn() ? View.VISIBLE : View.GONE);
        if (item != null) {
            holder.mRlWord.setVisibility(View.GONE);
            if (item.image.isValid()) {
                if (mGifVideoThumbnail != null) {
                    // Both branches load the image; the tag only records which image the view last
                    // showed.
                    if (item.image.equals(holder.thumbnail.getTag())) {
                        mGifVideoThumbnail.loadImage(item.image, holder.thumbnail);
                    } else {
                        mGifVideoThumbnail.loadImage(item.image, holder.thumbnail);
                        holder.thumbnail.setTag(item.image);
                    }
                }
            } else {
                // Items that fail isValid() get a failure icon chosen by kind, and no fetch is
                // attempted.
                if (item.image instanceof IVideo) {
                    holder.thumbnail.setImageResource(R.drawable.gallery_video_failed);
                } else {
                    holder.thumbnail.setImageResource(R.drawable.gallery_image_failed);
                }
            }
            // Videos show their duration, formatted with DateTimeUtils.stringForTime after a cast
            // to int; images clear the text so a reused holder shows no old duration.
            if (item.image instanceof IVideo) {
                holder.btnAdd.setBackgroundResource(R.drawable.select_video);
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setText(DateTimeUtils.stringForTime((int) ((IVideo) item.image).getDuration()));
            } else {
                holder.btnAdd.setBackgroundResource(R.drawable.select_image);
                holder.tvDuration.setVisibility(View.GONE);
                holder.tvDuration.setText(null);
            }

        } else {
            // The null placeholder shows the word panel and hides the add button and duration.
            holder.mRlWord.setVisibility(View.VISIBLE);
            holder.btnAdd.setVisibility(View.GONE);
            holder.tvDuration.setVisibility(View.GONE);
        }

    }

    /**
     * Declared as an inner class so that it can read isPad and mContext while it sets up its
     * views.
     */
    public class MediaHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView extDraw, mSelected;
        ExtImageView btnAdd;
        TextView tvDuration;
        TextView tvNum;
        RelativeLayout mRvNum;
        ImageView mIvWordPad;
        ExtPreviewFrameLayout pflConvertView;
        LinearLayout mRlWord;

        public MediaHolder(@NonNull View itemView) {
            super(itemView);
            pflConvertView = itemView.findViewById(R.id.paint_view);


            pflConvertView.setAspectRatio(1);
            pflConvertView.setRepeatClickIntervalTime(50);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivPhotoListThumbnail);
            extDraw = (ImageView) itemView.findViewById(R.id.extDraw);
            mSelected = (ImageView) itemView.findViewById(R.id.selected);
            // The selected icon is only used in pad mode, where it clears the highlight.
            if (!isPad) {
                mSelected.setVisibility(View.GONE);
            }
            btnAdd = (ExtImageView) itemView.findViewById(R.id.part_add);
            tvDuration = (TextView) itemView.findViewById(R.id.ivVideoDur);
            mIvWordPad = itemView.findViewById(R.id.iv_word_pad);
            if (ChangeLanguageHelper.isEn(mContext)) {
                mIvWordPad.setImageResource(R.drawable.word_broad_en);
            }
            tvNum = itemView.findViewById(R.id.tv_num);
            mRvNum = itemView.findViewById(R.id.rl_num);
            mRlWord = itemView.findViewById(R.id.rl_word);

        }
    }


}
