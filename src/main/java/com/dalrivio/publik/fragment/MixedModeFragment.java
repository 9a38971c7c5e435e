/*
 * Offers a horizontal list of blend modes for a layer, reports each pick to a host listener, and
 * lets the user confirm or back out. Row 0 is "none" and row n maps to mBlendParameters at n - 1,
 * so the two lists built in getData must keep the same order. setOldBlend records the starting
 * blend, and onBackPressed compares the current pick with it to decide whether to leave at once or
 * ask first. Leaving without keeping hands the starting blend back through onCancel.
 */
package com.dalrivio.publik.fragment;


import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.models.BlendParameters;
import com.dalrivio.publik.R;
import com.pelvovik.adapter.ImageTextAdapter;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;

public class MixedModeFragment extends BaseFragment {
    private RecyclerView mRvData;
    private ArrayList<CoverInfo> mInfos = new ArrayList<>();
    private ImageTextAdapter mAdapter;

    /**
     * Starting blend given by the host; mNewBlend is the current pick, null meaning none.
     */
    private BlendParameters mOldBlend;
    private BlendParameters mNewBlend;
    private OnMixedModeListener mListener;
    /**
     * The ten blends, in the same order as the icon rows after "none".
     */
    private ArrayList<BlendParameters> mBlendParameters = new ArrayList<>();

    public static MixedModeFragment newInstance() {

        Bundle args = new Bundle();

        MixedModeFragment fragment = new MixedModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_mixed_mode, container, false);
        initView();
        // initView runs first because init uses the RecyclerView it finds.
        init();
        return mRoot;
    }

    private void initView() {
        mRvData = (RecyclerView) $(R.id.rv_data);
        ((TextView) $(R.id.tvBottomTitle)).setText(getString(R.string.mixed_mode));
        $(R.id.ivCancel).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        $(R.id.ivSure).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onSure();
            }
        });
    }

    private void init() {
        mRvData.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ImageTextAdapter(getContext(), Glide.with(this));
        mRvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Position 0 or below picks none; position 3 gives index 2, Overlay. A position
                // past the list keeps the previous pick, and the listener still gets it.
                if (position <= 0) {//none
                    mNewBlend = null;
                } else if (position <= mBlendParameters.size()) {
                    mNewBlend = mBlendParameters.get(position - 1);
                }
                if (mListener != null)
                    mListener.onChange(mNewBlend);
            }
        });
        // The blend list must be filled before the starting blend can be matched.
        getData();
        if (mOldBlend != null) {
            for (int i = 0; i < mBlendParameters.size(); i++) {
                // Matched with equals; the matching row is offset by one for "none". With no
                // match, no row is set here.
                if (mBlendParameters.get(i).equals(mOldBlend)) {
                    mAdapter.setChecked(i + 1);
                    mRvData.scrollToPosition(i + 1);
                    break;
                }
            }
        }
    }

    private void getData() {
        mInfos.clear();
        mInfos.add(new CoverInfo(getIcon("none.jpg"), mContext.getString(R.string.none)));
        mInfos.add(new CoverInfo(getIcon("blend_screen.jpg"), mContext.getString(R.string.blend_screen)));
        mInfos.add(new CoverInfo(getIcon("blend_darken.jpg"), mContext.getString(R.string.blend_darken)));
        mInfos.add(new CoverInfo(getIcon("blend_overlay.jpg"), mContext.getString(R.string.blend_overlay)));
        mInfos.add(new CoverInfo(getIcon("blend_multiplay.jpg"), mContext.getString(R.string.blend_multiplay)));
        mInfos.add(new CoverInfo(getIcon("blend_lighten.jpg"), mContext.getString(R.string.blend_lighten)));
        mInfos.add(new CoverInfo(getIcon("blend_hardlight.jpg"), mContext.getString(R.string.blend_hardlight)));
        mInfos.add(new CoverInfo(getIcon("blend_softlight.jpg"), mContext.getString(R.string.blend_softlight)));
        mInfos.add(new CoverInfo(getIcon("blend_linearburn.jpg"), mContext.getString(R.string.blend_linearburn)));
        mInfos.add(new CoverInfo(getIcon("blend_colorburn.jpg"), mContext.getString(R.string.blend_colorburn)));
        mInfos.add(new CoverInfo(getIcon("blend_colordodge.jpg"), mContext.getString(R.string.blend_colordodge)));

        mAdapter.addCoverData(mInfos, 0);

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

    /**
     * Icons are loaded by the image library from the app's assets under mixed_mode.
     */
    private String getIcon(String s) {
        return "file:///android_asset/mixed_mode/" + s;
    }

    @Override
    public int onBackPressed() {
        // Leaves at once when nothing is picked or the pick equals the start, and hands the start
        // back through onCancel; otherwise asks first and returns -1 without calling the base
        // class.
        if (mNewBlend == null || mNewBlend.equals(mOldBlend)) {
            if (mListener != null)
                mListener.onCancel(mOldBlend);
            return super.onBackPressed();
        } else {
            onShowAlert();
        }
        return -1;
    }

    /**
     * 弹出提示框
     */
    private void onShowAlert() {
        // Cancel keeps the panel open; sure dismisses the dialog and hands the starting blend
        // back, leaving the exit itself to the host.
        SysAlertDialog.createAlertDialog(mContext,
                mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                },
                mContext.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null)
                            mListener.onCancel(mOldBlend);

                    }
                },
                false, null).show();
    }

    public void setListener(OnMixedModeListener listener) {
        mListener = listener;
    }

    /**
     * May be called before or after the view exists; before, mRvData is null and init does the
     * matching instead. Both old and current picks are reset to the given blend.
     */
    public void setOldBlend(BlendParameters oldBlend) {
        mOldBlend = oldBlend;
        mNewBlend = mOldBlend;
        if (mRvData != null) {
            if (mOldBlend != null) {
                for (int i = 0; i < mBlendParameters.size(); i++) {
                    if (mBlendParameters.get(i).equals(mOldBlend)) {
                        mAdapter.setChecked(i + 1);
                        mRvData.scrollToPosition(i + 1);
                        break;
                    }
                }
            } else {
                // A null start selects the "none" row.
                mAdapter.setChecked(0);
                mRvData.scrollToPosition(0);
            }
        }
    }

    /**
     * onChange gets each pick, null for none; onSure confirms; onCancel carries the blend to
     * restore.
     */
    public interface OnMixedModeListener {

        void onChange(BlendParameters blend);

        void onSure();

        void onCancel(BlendParameters blend);
    }
}
