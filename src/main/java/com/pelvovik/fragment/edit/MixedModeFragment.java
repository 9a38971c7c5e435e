/*
 * Edits the blend mode and opacity of one MediaObject handed in through setMediaObject. A picker
 * shows eleven entries, a "none" entry and then ten blend modes. Picker position p above zero maps
 * to mBlendParameters at p - 1, and tapping an entry applies that mode to the media object and
 * refreshes it. The slider turns progress / max into the object's alpha. init reads the media
 * object without a null check, so setMediaObject must run before onCreateView.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.ImageTextAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.MediaObject;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

public class MixedModeFragment extends BaseFragment {
    /**
     * Set from the host context in onAttach; supplies the param handler and the confirm callback.
     */
    private VideoHandlerListener mListener;
    private ImageTextAdapter mAdapter;
    /**
     * Cover entries; cover i + 1 matches mBlendParameters entry i, and cover 0 is "none", so the
     * two lists must keep the same mode order.
     */
    private final ArrayList<CoverInfo> mCoverList = new ArrayList<>();

    /**
     * Ten blend modes, offset by one from mCoverList.
     */
    private final ArrayList<BlendParameters> mBlendParameters = new ArrayList<>();

    /**
     * Media object under edit; only the click listener checks it for null.
     */
    private MediaObject mMediaObject;

    private ExtSeekBar2 mSbOpacity;
    private RecyclerView mRvData;
    /**
     * Picks both the layout file and the list's layout manager.
     */
    private boolean isPad = false;

    public static MixedModeFragment newInstance() {
        return new MixedModeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, or this cast throws ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        // Saves a draft with code 5 before confirming through the listener; back and the confirm
        // button both end here.
        mListener.getParamHandler().onSaveDraft(5);
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_mixed_mode, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_mixed_mode, container, false);
        }

        // The confirm button reuses the back path, so it saves the draft too.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_mixed_mode);
        // Runs after mRoot is assigned, since init looks up its views with $.
        init();
        return mRoot;
    }

    /**
     * Fills the covers and the blend parameters in the same mode order, which the offset-by-one
     * mapping relies on.
     */
    private void getData() {
        mCoverList.clear();
        mCoverList.add(new CoverInfo(getIcon("none.jpg"), mContext.getString(R.string.vemultitrack_none)));
        mCoverList.add(new CoverInfo(getIcon("blend_screen.jpg"), mContext.getString(R.string.blend_screen)));
        mCoverList.add(new CoverInfo(getIcon("blend_darken.jpg"), mContext.getString(R.string.blend_darken)));
        mCoverList.add(new CoverInfo(getIcon("blend_overlay.jpg"), mContext.getString(R.string.blend_overlay)));
        mCoverList.add(new CoverInfo(getIcon("blend_multiplay.jpg"), mContext.getString(R.string.blend_multiplay)));
        mCoverList.add(new CoverInfo(getIcon("blend_lighten.jpg"), mContext.getString(R.string.blend_lighten)));
        mCoverList.add(new CoverInfo(getIcon("blend_hardlight.jpg"), mContext.getString(R.string.blend_hardlight)));
        mCoverList.add(new CoverInfo(getIcon("blend_softlight.jpg"), mContext.getString(R.string.blend_softlight)));
        mCoverList.add(new CoverInfo(getIcon("blend_linearburn.jpg"), mContext.getString(R.string.blend_linearburn)));
        mCoverList.add(new CoverInfo(getIcon("blend_colorburn.jpg"), mContext.getString(R.string.blend_colorburn)));
        mCoverList.add(new CoverInfo(getIcon("blend_colordodge.jpg"), mContext.getString(R.string.blend_colordodge)));
        mAdapter.addCoverData(mCoverList, 0);

        mBlendParameters.clear();
        mBlendParameters.add(new BlendParameters.Screen());
        mBlendParameters.add(new BlendParameters.Darken());
        mBlendParameters.add(new BlendParameters.Overlay());
        mBlendParameters.add(new BlendParameters.Multiply());
        mBlendParameters.add(new BlendParameters.Lighten());
        mBlendParameters.add(new BlendParameters.HardLight());
        mBlendParameters.add(new BlendParameters.SoftLight());
        mBlendParameters.add(new BlendParameters.LinearBurn());
        mBlendParameters.add(new BlendParameters.ColorBurn());
        mBlendParameters.add(new BlendParameters.ColorDodge());
    }

    private String getIcon(String name) {
        return "file:///android_asset/mixed_mode/" + name;
    }

    private void init() {
        mRvData = (RecyclerView) $(R.id.rv_data);
        if (isPad) {
            // Five columns on pads, so the eleven entries take three rows.
            mRvData.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        } else {
            mRvData.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
        // Created before getData, which pushes the covers into this adapter.
        mAdapter = new ImageTextAdapter(requireContext(), Glide.with(this));
        mRvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, item) -> {
            mRvData.smoothScrollToPosition(position);
            // Adapter position 0 is "none"; blend modes start at position 1
            BlendParameters blendParameters = null;
            // Position 0 leaves blendParameters null and clears the blend. Position 3 picks index
            // 2, Overlay. Positions past the list also clear it.
            if (position > 0 && position <= mBlendParameters.size()) {
                blendParameters = mBlendParameters.get(position - 1);
            }
            if (mMediaObject != null) {
                mMediaObject.setBlendParameters(blendParameters);
                mMediaObject.refresh();
            }
        });
        // Called after the adapter is set up, because getData hands it the covers.
        getData();
        // Gated on getBlendMode but matched on getBlendParameters with equals; a match at index i
        // checks adapter position i + 1.
        if (mMediaObject.getBlendMode() != null) {
            for (int i = 0; i < mBlendParameters.size(); i++) {
                if (mBlendParameters.get(i).equals(mMediaObject.getBlendParameters())) {
                    mAdapter.setChecked(i + 1);
                    mRvData.smoothScrollToPosition(i + 1);
                    break;
                }
            }
        }

        mSbOpacity = (ExtSeekBar2) $(R.id.sb_volume);
        // Alpha times max, rounded; with an alpha of 0.5 and a max of 100 this gives 50.
        mSbOpacity.setProgress(Math.round(mMediaObject.getAlpha() * mSbOpacity.getMax()));
        mSbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags write back, so the programmatic setProgress calls do not change
                // alpha.
                if (b) {
                    // For example, progress 30 of max 100 gives alpha 0.3.
                    float intensity = i * 1.0f / mSbOpacity.getMax();
                    mMediaObject.setAlpha(intensity);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * When the panel is shown again, re-syncs the checked entry with the media object's current
     * blend.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            BlendParameters blendParameters = mMediaObject.getBlendParameters();
            if (blendParameters != null) {
                for (int i = 0; i < mBlendParameters.size(); i++) {
                    if (mBlendParameters.get(i).equals(mMediaObject.getBlendParameters())) {
                        // Moves i to the adapter position (index plus one) before checking it. The
                        // loop has no break and keeps counting from there.
                        i++;
                        mAdapter.setChecked(i);
                        mRvData.smoothScrollToPosition(i);
                    }
                }
            } else {
                // With no blend set, the "none" entry is checked.
                mAdapter.setChecked(0);
            }
        }
    }

    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        // The adapter only exists after init, so before that this only stores the object and init
        // does the syncing.
        if (mAdapter != null) {
            mSbOpacity.setProgress(Math.round(mMediaObject.getAlpha() * mSbOpacity.getMax()));
            for (int i = 0; i < mBlendParameters.size(); i++) {
                if (mBlendParameters.get(i).equals(mMediaObject.getBlendParameters())) {
                    mAdapter.setChecked(i + 1);
                    // Jumps without animation, unlike the smooth scrolls elsewhere. If nothing
                    // matches, the checked entry is left as it was.
                    mRvData.scrollToPosition(i + 1);
                    break;
                }
            }
        }
    }
}
