/*
 * Shows the tablet cover picker. It reads a draft id, an aspect ratio and the existing cover info
 * from its arguments. It then loads that draft's scenes through DraftManager and places a
 * PadCoverRootFragment in its fragmentParent container. The root fragment's cover events are
 * passed unchanged to the CoverCallback given through setCoverCallback. Picking a photo takes two
 * activity results: the album result (612) opens EditPictureActivity under request 613, and the
 * returned picture_path reaches the root fragment through setCoverPath.
 */
package com.pelvovik.fragment.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.demo.picture.EditPictureActivity;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class PadCoverFragment extends BaseFragment {
    private PadCoverRootFragment mCoverRootFragment;
    private MediaCoverInfo info;
    /**
     * Aspect ratio used both by the root fragment and by EditPictureActivity; it stays at 1 unless
     * the arguments carry another value.
     */
    private float mAsp = 1F;
    private int draftId;
    private CoverCallback mCoverCallback;
    private static final String ASP = "asp";
    private MediaCoverInfo mCoverInfo;
    private final List<Scene> mScenes = new ArrayList<>();

    /**
     * Stores the three values under the keys that onAttach reads back, so the keys in both places
     * must match. If the draft id is lost, it falls back to -1 and the fragment builds no UI.
     */
    public static PadCoverFragment newInstance(
            int draftId, float asp, MediaCoverInfo info) {
        PadCoverFragment fragment = new PadCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_short_id", draftId);
        bundle.putFloat(ASP, asp);
        bundle.putParcelable("extra_cover", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves the arguments unset, so onAttach keeps draftId at its field default of 0 rather than
     * -1, and onViewCreated queries draft 0.
     */
    public static PadCoverFragment newInstance() {
        return new PadCoverFragment();
    }

    /**
     * Swaps whatever is in container res inside this fragment's child manager.
     * commitAllowingStateLoss lets the commit run even after state has been saved.
     */
    public void changeFragment(@IdRes int res, Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(res, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: only the first returned path is used. It is sent on to EditPictureActivity
        // with the current mAsp, and that activity's result comes back here as 613.
        if (requestCode == 612) {
            //相册单选图片结果
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final ArrayList<String> mImagePathList = data.getStringArrayListExtra("album_result");
                    final int size = mImagePathList != null ? mImagePathList.size() : 0;
                    if (size > 0) {
                        String imagePath = mImagePathList.get(0);
                        EditPictureActivity.newInstance(mContext, imagePath, mAsp, getString(R.string.cover), 1, true,
                                613);
                    }
                }
            }
        } else if (requestCode == 613) {
            // The edited picture path is handed to the root fragment. If onViewCreated returned
            // before creating the root, setCoverPath ignores it.
            if (resultCode == Activity.RESULT_OK && data != null) {
                final String picturePath = data.getStringExtra("picture_path");
                setCoverPath(picturePath);
            }
        }
    }

    /**
     * Before the root fragment exists (no draft, or a draft with no scenes), a confirm tap does
     * nothing.
     */
    public void onSure() {
        if (mCoverRootFragment != null) mCoverRootFragment.onSure();
    }

    public void setCoverCallback(CoverCallback coverCallback) {
        this.mCoverCallback = coverCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHideFragment = false;
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // -1 marks a missing draft id and makes onViewCreated stop before building anything.
            draftId = arguments.getInt("intent_extra_short_id", -1);
            info = arguments.getParcelable("extra_cover");
            // The current mAsp (1) is the fallback, so a missing key keeps the default ratio.
            mAsp = arguments.getFloat(ASP, mAsp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_pad_cover, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each early return leaves the container empty and mCoverRootFragment null, which turns
        // onSure and setCoverPath into no-ops.
        if (draftId == -1) return;
        ShortVideoInfoImp shortVideoInfoImp = DraftManager.getInstance().queryOne(draftId);
        if (shortVideoInfoImp == null) return;
        mScenes.addAll(shortVideoInfoImp.getSceneList());
        if (mScenes.size() <= 0) return;
        TextView mTvTitle = (TextView) $(R.id.tvTitle);
        mTvTitle.setText(R.string.vemultitrack_select_cover);

        $(R.id.btnSure).setOnClickListener(v -> onSure());
        mCoverInfo = new MediaCoverInfo();
        mCoverInfo.setData(info);
        // A zero or negative ratio is replaced by 1 before it reaches the root fragment.
        if (mAsp <= 0F) mAsp = 1F;
        mCoverRootFragment = PadCoverRootFragment.newInstance();
        mCoverRootFragment.initData(mScenes, info, mAsp, shortVideoInfoImp);
        // Each of the three root-fragment events is relayed as is to the callback set through
        // setCoverCallback.
        mCoverRootFragment.setCoverCallback(new CoverCallback() {
            @Override
            public void onSure(MediaCoverInfo info) {
                mCoverCallback.onSure(info);
            }

            @Override
            public void onAddPhoto() {
                mCoverCallback.onAddPhoto();
            }

            @Override
            public void onEditPhoto(String path) {
                mCoverCallback.onEditPhoto(path);
            }
        });
        // The root fragment is shown only here, after initData and setCoverCallback have given it
        // its data and listener.
        changeFragment(R.id.fragmentParent, mCoverRootFragment);
    }

    public void setCoverPath(String photoCover) {
        if (mCoverRootFragment != null) {
            mCoverRootFragment.setCropPhoto(photoCover);
        }
    }
}
