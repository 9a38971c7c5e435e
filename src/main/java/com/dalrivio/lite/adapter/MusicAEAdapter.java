/*
 * Shows AE templates as tiles with a cover, a name and a download state, and tracks which tile is
 * highlighted while downloads run. Four fields work together: selectCheck is the chosen tile,
 * oldCheck the one chosen before it, lastPosition the tile last picked, and downing marks that the
 * picked tile is still downloading. updateCheckProgress rewrites the inherited lastCheck from
 * these fields on each bind. Download progress comes from CallBack.getDownload, keyed by template
 * URL, and the setdown methods report each stage. Tapping the selected, downloaded tile again
 * calls the static reStartCallBack.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.lite.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicAEAdapter extends BaseRVAdapter<MusicAEAdapter.AnimHolder> {

    private ArrayList<AETemplateInfo> mList = new ArrayList<>();

    private final RequestManager mRequestManager;
    /**
     * Static, so all instances share it; it must be set before a user taps a tile that is selected
     * and downloaded.
     */
    private static reStartCallBack reStartCallBack;
    private CallBack mCallBack;
    /**
     * True while the last picked tile shows a running download; during that time the highlight
     * stays on oldCheck.
     */
    private boolean downing;
    private int mColorNormal;
    private int mColorSelected;
    private String mGroupId;

    public MusicAEAdapter(Context context, CallBack back, RequestManager requestManager) {
        mRequestManager = requestManager;
        lastCheck = 0;
        mCallBack = back;
        mColorNormal = ContextCompat.getColor(context, R.color.veliteuisdk_borderline_color);
        mColorSelected = ContextCompat.getColor(context, R.color.vepub_veliteuisdk_negativeColor);
    }

    private int oldCheck;
    private int selectCheck;

    public static void setReStartCallBack(MusicAEAdapter.reStartCallBack reStartCallBack) {
        MusicAEAdapter.reStartCallBack = reStartCallBack;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public void clearChecked() {
        // -1 matches no position, so no tile is highlighted on the next bind.
        oldCheck = -1;
        selectCheck = -1;
        super.clearChecked();
    }

    private void updateCheckProgress(AnimHolder animHolder, int position) {
        AETemplateInfo info = mList.get(position);
        if (info == null) {
            return;
        }
        animHolder.mText.setText(info.getName());
        GlideUtils.setGlideCover(mRequestManager, animHolder.mImageView, info.getCoverUrl());


        // A non-empty data path means the template is on disk; only such tiles can be highlighted.
        if (!TextUtils.isEmpty(info.getDataPath())) {
            animHolder.progressLayout.setVisibility(View.GONE);
            animHolder.ivDown.setVisibility(View.GONE);

            // Binding rewrites lastCheck so that the highlight stays on the previous choice while
            // a download runs. Example: tile 2 is selected and the user taps tile 5, which is not
            // downloaded, so oldCheck is 2 and selectCheck is 5. Once tile 5's progress is bound
            // with lastPosition 5, downing is set and tile 2 keeps the highlight.
            if (downing) {
                lastCheck = oldCheck;
            } else {
                lastCheck = selectCheck;
            }
            if (position == lastCheck) {
                animHolder.mImageView.setChecked(true);
                animHolder.mText.setTextColor(mColorSelected);

            } else {
                animHolder.mImageView.setChecked(false);
                animHolder.mText.setTextColor(mColorNormal);

            }

        } else {
            // Checked with containsKey first because the map holds boxed progress values, and a
            // missing key would unbox null.
            if (mCallBack.getDownload().containsKey(info.getUrl())) {
                int downProgress = mCallBack.getDownload().get(info.getUrl());

                animHolder.progressLayout.setVisibility(View.VISIBLE);
                animHolder.mProgressBar.setProgress(downProgress);
                animHolder.ivDown.setVisibility(View.GONE);

                // Only the tile the user last picked switches the adapter into the downloading
                // state.
                if (lastPosition == position) {
                    downing = true;
                }
            } else {
                animHolder.progressLayout.setVisibility(View.GONE);
                animHolder.ivDown.setVisibility(View.VISIBLE);
            }

            // A tile that is not yet downloaded is never drawn as checked.
            animHolder.mImageView.setChecked(false);
            animHolder.mText.setTextColor(mColorNormal);

        }

    }

    /**
     * selectStyleId is used as the list index for all selection fields; a null or empty list
     * leaves the adapter empty.
     */
    public void addStyles(List<AETemplateInfo> styles, int selectStyleId) {
        lastCheck = selectStyleId;
        mList.clear();
        if (styles != null && styles.size() > 0) {
            mList.addAll(styles);
        }
        lastPosition = selectStyleId;
        oldCheck = selectStyleId;
        selectCheck = selectStyleId;
        notifyDataSetChanged();
    }

    public interface reStartCallBack {
        void onReStart();
    }

    public class AnimHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ExtRoundRectSimpleDraweeView mImageView;
        RoundProgressBar mProgressBar;
        View ivDown;
        View progressLayout;

        public AnimHolder(View itemView) {
            super(itemView);
            mText = (TextView) Utils.$(itemView, R.id.tvItemCaption);
            mImageView = (ExtRoundRectSimpleDraweeView) Utils.$(itemView, R.id.ivItemImage);
            mProgressBar = (RoundProgressBar) Utils.$(itemView, R.id.progressBar);
            ivDown = Utils.$(itemView, R.id.ivDown);
            progressLayout = Utils.$(itemView, R.id.progressLayout);
        }
    }

    @Override
    public AnimHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.veliteuisdk_ae_item, viewGroup, false);
        // One listener handles taps on both the tile and its download icon, and is stored as the
        // tag so each bind can update its position.
        ViewClickListener clickListener = new ViewClickListener();
        v.setOnClickListener(clickListener);
        v.setTag(clickListener);
        AnimHolder rvHolder = new AnimHolder(v);
        rvHolder.ivDown.setOnClickListener(clickListener);

        return rvHolder;
    }

    @Override
    public void onBindViewHolder(AnimHolder animHolder, int position) {
        BaseItemClickListener baseItemClickListener = (ViewClickListener) animHolder.itemView.getTag();
        if (baseItemClickListener != null) {
            baseItemClickListener.setPosition(position);
        }
        updateCheckProgress(animHolder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull AnimHolder animHolder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload, as sent by setdownProgress, refreshes text, cover, progress and
        // highlight without updating the listener's position; an empty payload means a full
        // rebind, handed to the superclass.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(animHolder, position, payloads);
        } else {
            updateCheckProgress(animHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Time of the previous tap, used to drop quick repeated taps.
     */
    private long nLastTime;
    /**
     * The tile last picked; setdownEnd and the downing check compare against it.
     */
    public int lastPosition;


    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onSingleClick(View v) {
            // Selecting another tile is ignored within 200 ms of the previous tap, and nLastTime
            // is updated even on ignored taps.
            if (lastCheck != position) {
                if (System.currentTimeMillis() - nLastTime > 200) {
                    setCheckItem(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }
            }
            // Also reached right after a downloaded tile is selected, because setCheckItem has
            // just set lastCheck to it, so onReStart fires on the first tap as well as on repeated
            // taps.
            if (lastCheck == position && !downing) {
                if (!TextUtils.isEmpty(mList.get(position).getDataPath())) {
                    reStartCallBack.onReStart();
                }
            }
            nLastTime = System.currentTimeMillis();
        }
    }

    /**
     * position must be a valid index, because getItem returns null outside the list.
     */
    public void setCheckItem(int position) {

        // Choosing a downloaded tile always ends the downloading state; choosing a tile that is
        // not downloaded moves the selection only when it differs from the current one.
        if (!TextUtils.isEmpty(getItem(position).getDataPath())) {
            downing = false;
            lastPosition = position;
            oldCheck = lastCheck;
            selectCheck = position;
            lastCheck = position;
        } else {
            if (position != lastCheck) {
                lastPosition = position;
                oldCheck = lastCheck;
                selectCheck = position;
                lastCheck = position;
            }
        }
        notifyDataSetChanged();
    }

    public AETemplateInfo getItem(int position) {
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    /**
     * Rebinds only this tile, with a payload, so onBindViewHolder takes the partial path.
     */
    public void setdownProgress(int position, int progress) {
        lastCheck = position;
        notifyItemRangeChanged(position, 1, position + "");
    }

    public void setdownFailed(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    public void setdownStart(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }


    /**
     * Ends the downloading state only for the tile last picked; nothing is rebound here.
     */
    public void setdownEnd(int position) {
        if (position == lastPosition) {
            downing = false;
        }
    }

    /**
     * Supplies download progress by template URL; a tile whose URL is present in the map is shown
     * as downloading.
     */
    public interface CallBack {
        HashMap<String, Integer> getDownload();
    }


}
