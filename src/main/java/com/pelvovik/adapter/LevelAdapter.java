/*
 * Shows a list of IPip items (picture-in-picture, stickers, doodles, mosaics, text, filters,
 * effects, particles) that can be reordered by long-press drag and that highlights one row. A
 * caller fills it with addAll and the row to highlight. Each row is bound by checking the item's
 * concrete type, which picks the label, the background shape and either a thumbnail or a line of
 * text. Each drag step swaps two entries, moves the highlight with the dragged row and reports the
 * move through Callback; when the drag ends, clearView rebinds every row. Taps move the highlight
 * and are passed to the base class's click listener.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.RecyclerMoveListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.models.DewatermarkObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LevelAdapter extends BaseRVAdapter<LevelAdapter.LevelHolder> implements RecyclerMoveListener {
    /**
     * The adapter's own copy of the rows. addAll replaces its contents instead of keeping the
     * caller's list, and onItemMove reorders it in place.
     */
    private List<IPip> mList = new ArrayList<>();
    private RequestManager mRequestManager;
    /**
     * Border colour for every row except the lastCheck row; mColorSelected below is used for that
     * row. Both are read once from resources in the constructor.
     */
    private final int mColorNormal;
    private final int mColorSelected;
    private Resources res;
    /**
     * Used as both width and height for every thumbnail that GlideUtils.setCover loads from a path
     * or icon.
     */
    private final int SIZE = 100;
    /**
     * Set by onSelectedChanged when a drag begins and cleared by clearView, so the full refresh
     * runs once when a drag ends.
     */
    private boolean drag = false;
    /**
     * onItemMove calls this without a null check, so setCallback has to run before the user can
     * drag.
     */
    private Callback mCallback;

    public LevelAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        res = context.getResources();
        mColorNormal = res.getColor(R.color.transparent);
        mColorSelected = res.getColor(R.color.red);
    }


    /**
     * Replaces every row with list; a null or empty list leaves the adapter empty. curPos is
     * stored as given and is not checked against the new size, so a position outside the list
     * highlights no row.
     */
    public void addAll(List<IPip> list, int curPos) {
        mList.clear();
        if (list != null && list.size() > 0) {
            this.mList.addAll(list);
        }
        lastCheck = curPos;
        notifyDataSetChanged();
    }


    /**
     * Refreshes the whole list once a drag has finished.
     *
     * @param viewHolder the ViewHolder that was interacted with
     */
    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder) {
        // notifyItemMoved does not rebind rows. Until this full refresh, the position stored in
        // each row's click listener and the highlight still follow the old order.
        if (drag) {
            notifyDataSetChanged();
            drag = false;
        }
    }

    /**
     * Returns null for any position outside 0..size-1, for example -1 or size.
     */
    public IPip getItem(int position) {
        if (position >= 0 && position <= mList.size() - 1) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is off, so rows can be reordered but not swiped away.
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts a drag, which goes through onSelectedChanged and then onItemMove for
        // each step.
        return true;
    }

    /**
     * Handles one drag step. It works out a neighbour, swaps the two entries, moves the highlight
     * to targetPosition and tells the callback. It returns true in every case.
     */
    @Override
    public boolean onItemMove(int fromPosition, int targetPosition) {
        Log.e(TAG, "onItemMove: " + fromPosition + "<>" + targetPosition);
        IPip pipPrevious = mList.get(fromPosition);
        IPip pipNow;
        // pipNow is null when the item lands at the top. It is the item now at the target when
        // moving down, and the item just above the target when moving up. For example, 3 to 1
        // reports item 3 with item 0, and 1 to 2 reports item 1 with item 2.
        if (targetPosition == 0) {
            pipNow = null;
        } else {
            if (fromPosition < targetPosition) {
                pipNow = mList.get(targetPosition);
            } else {
                pipNow = mList.get(targetPosition - 1);
            }
        }
        // The neighbour has to be read before this swap, because afterwards the entries at
        // fromPosition and targetPosition have changed places.
        Collections.swap(mList, fromPosition, targetPosition);
        // The highlight follows the dragged item to its new position, whether or not that item was
        // highlighted before.
        lastCheck = targetPosition;
        notifyItemMoved(fromPosition, targetPosition);
        mCallback.onMove(pipPrevious, pipNow);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Returns true without changing the list.
        return true;
    }

    /**
     * Remembers that a drag has started.
     *
     * @param viewHolder  the ViewHolder being dragged, may be null
     * @param actionState one of {@link ItemTouchHelper#ACTION_STATE_IDLE},
     *                    {@link ItemTouchHelper#ACTION_STATE_SWIPE},
     *                    {@link ItemTouchHelper#ACTION_STATE_DRAG}
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            drag = true;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {

        /**
         * pipPrevious is the dragged item. pipNow is null when it moved to position 0, and
         * otherwise the neighbour chosen in onItemMove.
         */
        void onMove(IPip pipPrevious, IPip pipNow);
    }

    @Override
    public void onBindViewHolder(LevelHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        // Each branch sets the visibility of both ivSrc and tvText because a holder can be reused
        // for a row of another type. Image types show ivSrc and text-like types show tvText.
        IPip pip = getItem(position);
        if (pip instanceof CollageInfo) {
            holder.tvType.setText(R.string.edit_menu_pip);
            holder.ivSrc.setVisibility(View.VISIBLE);
            holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_pip_bg);
            holder.tvText.setVisibility(View.GONE);
            CollageInfo collageInfo = (CollageInfo) pip;
            String path = collageInfo.getThumbPath();
            // Falls back to the media file's own path when no thumbnail path is set, so the row
            // still gets a cover.
            if (TextUtils.isEmpty(path)) {
                path = collageInfo.getMediaObject().getMediaPath();
            }
            GlideUtils.setCover(mRequestManager, holder.ivSrc, path, SIZE, SIZE);
        } else if (pip instanceof StickerInfo) {
            holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_sticker_bg);
            holder.tvType.setText(R.string.edit_menu_sticker);
            holder.ivSrc.setVisibility(View.VISIBLE);
            holder.tvText.setVisibility(View.GONE);
            GlideUtils.setCover(mRequestManager, holder.ivSrc, ((StickerInfo) pip).getIcon(), SIZE, SIZE);
        } else if (pip instanceof GraffitiInfo) {
            holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_graffiti_bg);
            holder.tvType.setText(R.string.edit_menu_doodle);
            holder.ivSrc.setVisibility(View.VISIBLE);
            holder.tvText.setVisibility(View.GONE);
            GlideUtils.setCover(mRequestManager, holder.ivSrc, ((GraffitiInfo) pip).getPath(), SIZE, SIZE);
        } else if (pip instanceof DoodleInfo) {
            holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_doodle_bg);
            holder.tvType.setText(R.string.vemultitrack_doodle);
            holder.ivSrc.setVisibility(View.VISIBLE);
            holder.tvText.setVisibility(View.GONE);
            GlideUtils.setCover(mRequestManager, holder.ivSrc, ((DoodleInfo) pip).getIcon(), SIZE, SIZE);
        } else if (pip instanceof MOInfo) {
            MOInfo mo = (MOInfo) pip;
            // Type 999 gets the watermark label and icon. Any other type shares the mosaic
            // background and is split by its object's type into a mosaic or a blur label and icon.
            if (mo.getType() == 999) {
                holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_demark_bg);
                holder.tvType.setText(R.string.edit_menu_watermark);
                GlideUtils.setCover(mRequestManager,holder.ivSrc, R.drawable.ic_watermark_delete_n, 2);
            } else {
                holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_mosaic_bg);
                if (mo.getObject().getType() == DewatermarkObject.Type.mosaic) {
                    holder.tvType.setText(R.string.edit_menu_mosaic);
                    GlideUtils.setCover(mRequestManager,holder.ivSrc, R.drawable.ic_mosaic_n, 2);
                } else {
                    holder.tvType.setText(R.string.osd_rb_blur);
                    GlideUtils.setCover(mRequestManager,holder.ivSrc, R.drawable.ic_blurry_n, 2);
                }
            }
            holder.ivSrc.setVisibility(View.VISIBLE);
            holder.tvText.setVisibility(View.GONE);
        } else {
            holder.ivSrc.setVisibility(View.GONE);
            holder.tvText.setVisibility(View.VISIBLE);
            if (pip instanceof WordInfoExt) {
                holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_text_bg);
                holder.tvType.setText(R.string.edit_menu_text);
                holder.tvText.setText(((WordInfoExt) pip).getText());
            } else if (pip instanceof WordTemplateInfo) {
                holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_text_template_bg);
                holder.tvType.setText(R.string.edit_menu_subtitle_template);
                holder.tvText.setText(((WordTemplateInfo) pip).getText());
            } else if (pip instanceof FilterInfo) {
                FilterInfo filterInfo = ((FilterInfo) pip);
                // A FilterInfo that carries media parameters is shown as an adjustment with its
                // toning name; one without them is shown as a filter with its name.
                if (filterInfo.getMediaParamImp() != null) {
                    holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_adjust_bg);
                    holder.tvType.setText(R.string.edit_menu_adjust);
                    holder.tvText.setText(filterInfo.getToningName());
                } else {
                    holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_filter_bg);
                    holder.tvType.setText(R.string.edit_menu_filter);
                    holder.tvText.setText(filterInfo.getName());
                }
            } else if (pip instanceof ExtEffectInfo) {
                holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_effect_bg);
                ExtEffectInfo effectInfo = ((ExtEffectInfo) pip);
                holder.tvType.setText(R.string.edit_menu_effect);
                // Effects with no EffectsTag show the generic effect label as their text.
                EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                holder.tvText.setText(effectsTag != null ? effectsTag.getName() : res.getString(R.string.edit_menu_effect));
            } else if (pip instanceof ParticleInfo) {
                holder.ivShapeColor.setBackgroundResource(R.drawable.vemultitrack_shape_level_item_particle_bg);
                ParticleInfo effectInfo = ((ParticleInfo) pip);
                holder.tvType.setText(R.string.edit_menu_particle);
                holder.tvText.setText(effectInfo.getCategoryApi().getName());
            }
        }
        // Set on every bind, so a recycled holder does not keep the selected border of another
        // row.
        if (lastCheck == position) {
            holder.mBorderView.setBackColor(mColorSelected);
            holder.mBorderView.setSelected(true);
        } else {
            holder.mBorderView.setBackColor(mColorNormal);
            holder.mBorderView.setSelected(false);
        }

    }

    @NonNull
    @Override
    public LevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One click listener is made per holder and kept as the view's tag. onBindViewHolder
        // updates its position on each bind, so a tap reads the row's current position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false);
        LevelHolder holder = new LevelHolder(view);
        BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the row that is already highlighted does nothing. Otherwise every row is
                // rebound to move the highlight, and the base class's listener receives the
                // position and its item.
                if (lastCheck != position) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        };
        holder.itemView.setOnClickListener(baseItemClickListener);
        holder.itemView.setTag(baseItemClickListener);
        return holder;
    }


    /**
     * Looks up the item_level views once through Utils.$, so binding does not search the layout
     * again.
     */
    public static class LevelHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvText;
        ExtListItemStyle mBorderView;
        ImageView ivSrc;
        ImageView ivShapeColor;

        public LevelHolder(View itemView) {
            super(itemView);
            tvType = (TextView) Utils.$(itemView, R.id.tvType);
            tvText = (TextView) Utils.$(itemView, R.id.tvText);
            mBorderView = (ExtListItemStyle) Utils.$(itemView, R.id.item_border);
            ivSrc = (ImageView) Utils.$(itemView, R.id.ivImage);
            ivShapeColor = (ImageView) Utils.$(itemView, R.id.ivShapeColor);
        }
    }

}
