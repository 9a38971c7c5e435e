/*
 * Shows speed-curve presets as a selectable row of covers, keeping its own list of the entries
 * returned by each item's copy(). addData replaces the list and selection, and setCheck moves the
 * selection by curve id. Binding draws the cover, a theme-colored stroke on the selected row, and
 * an edit mask on the selected row unless it is the first. Each row has one click listener in its
 * tag, refreshed on bind. A tap selects the row and reports it, and repeat taps are reported only
 * when enableRepeatClick is set. onCreateViewHolder computes a left margin that the holder
 * constructor applies.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import static com.pelvovik.utils.Utils.$;

public class SpeedCurveAdapter extends BaseRVAdapter<SpeedCurveAdapter.VoiceHolder> {


    private final List<CurveInfo> mCurveInfoList = new ArrayList<>();
    private RequestManager mRequestManager;
    private Context mContext;
    private int mPadding = 0;

    public SpeedCurveAdapter(RequestManager requestManager, Context context) {
        this.mRequestManager = requestManager;
        this.mContext = context;
    }

    /**
     * Stores each entry's copy() rather than the caller's objects; check is kept without a range
     * test.
     */
    public void addData(ArrayList<CurveInfo> list, int check) {
        mCurveInfoList.clear();
        if (list != null && list.size() > 0) {
            for (CurveInfo entity : list) {
                mCurveInfoList.add(entity.copy());
            }
        }
        this.lastCheck = check;
        notifyDataSetChanged();
    }

    public CurveInfo getItem(int position) {
        if (position < 0 || position >= mCurveInfoList.size()) {
            return null;
        }
        return mCurveInfoList.get(position);
    }

    @Override
    public int getItemCount() {
        return mCurveInfoList.size();
    }


    /**
     * The first entry with a matching id wins; with no match the selection stays unchanged.
     */
    public void setCheck(int id) {
        for (int i = 0; i < mCurveInfoList.size(); i++) {
            CurveInfo entity = mCurveInfoList.get(i);
            if (entity.getId() == id) {// find item
                if (lastCheck != i) {
                    lastCheck = i;
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        final CurveInfo entity = mCurveInfoList.get(position);
        holder.tvName.setText(entity.getName());
        // A cover id of -1 means the cover from getCover() is loaded; any other value is loaded as
        // the id.
        if (entity.getCoverId() == -1) {
            GlideUtils.setCover(mRequestManager, holder.ivIcon, entity.getCover(), 20);
        } else {
            GlideUtils.setCover(mRequestManager, holder.ivIcon, entity.getCoverId(), 20);
        }
        if (lastCheck == position) {
            holder.ivIcon.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.theme_color));
        } else {
            holder.ivIcon.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.transparent));
        }
        // The mask shows only on the selected row and never on row 0: with lastCheck 3 row 3 shows
        // it, and with lastCheck 0 no row does.
        holder.ivMask.setVisibility(lastCheck == position && lastCheck != 0 ? View.VISIBLE : View.GONE);

    }

    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_speed_curve, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // enableRepeatClick lets a tap on the already selected row redraw and notify
                // again.
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, mCurveInfoList.get(position));
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        // Computed before the holder is built because the VoiceHolder constructor reads mPadding,
        // so even the first row gets the margin.
        mPadding = Utils.increaseDistance(CoreUtils.dip2px(parent.getContext(), 56));
        return new VoiceHolder(view);
    }


    public class VoiceHolder extends RecyclerView.ViewHolder {
        ExtTextView tvName;
        ShapeableImageView ivIcon;
        ImageView ivMask;

        public VoiceHolder(View view) {
            super(view);
            tvName = (ExtTextView) $(view, R.id.tv_name);
            ivIcon = (ShapeableImageView) $(view, R.id.iv_icon);
            ivMask = (ImageView) $(view, R.id.iv_mask);
            GlideUtils.setCover(mRequestManager, ivMask, R.drawable.vepub_ic_curve_speed_edit, 15);
            if (mPadding != 0) {
                // Inflating with the RecyclerView as parent gives the view RecyclerView layout
                // params, which is what makes this cast valid.
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(mPadding, 0, 0, 0);
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
