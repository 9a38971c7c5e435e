/*
 * Adjusts the skin beauty settings or the face shape values of one media object chosen by the
 * host. The target is either the first media of the current scene, set by switchScene, or a
 * collage's media, set by setPIPObject. A non-null mCollageInfo selects mode 5 over 1 in the undo,
 * draft and preview calls. Slider drags write straight to the media through setValue, and getValue
 * maps the stored values back to slider progress. The first touch of a visit saves an undo step,
 * and confirm saves a draft only after such a step.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.R;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtSeekBar2;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜（磨皮、美白、红润、细节：媒体的 SkinBeauty 滤镜）或美型（大眼、瘦脸：媒体 VideoOb 上的值，
 * 由预览帧的人脸分析应用）。编辑模式 1 调当前场景的首个媒体，5 调画中画
 */
public class BeautyFragment extends BaseFragment {

    /**
     * Item ids: the first four edit the SkinBeauty filter, while EYES and FACE edit the media's
     * VideoOb.
     */
    private static final int BEAUTY = 1, WHITENING = 2, RUDDY = 3, DETAIL = 4, EYES = 5, FACE = 6;

    private VideoHandlerListener mListener;
    /**
     * Non-null only when editing a collage's media; this also selects mode 5.
     */
    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;
    private boolean mIsBeauty = true;
    /**
     * Whether this visit has saved an undo step; cleared when shown and on confirm.
     */
    private boolean mIsChange = false;
    private int mStatus = BEAUTY;
    private ExtSeekBar2 mSbDegree;

    public static BeautyFragment newInstance() {
        return new BeautyFragment();
    }

    /**
     * @param isBeauty true：美颜；false：美型
     */
    public void setmIsBeauty(boolean isBeauty) {
        mIsBeauty = isBeauty;
        // Switching kinds also resets the selected item to that kind's first one.
        mStatus = isBeauty ? BEAUTY : EYES;
        // Without a view initMenu would find no buttons, so onCreateView calls it instead.
        if (mRoot != null) {
            initMenu();
        }
    }

    /**
     * 调画中画（模式 5）
     */
    public void setPIPObject(CollageInfo info) {
        mCollageInfo = info;
        // A null info leaves no target: getValue then gives 0 and setValue does nothing.
        mMediaObject = info == null ? null : info.getMediaObject();
        showValue();
    }

    /**
     * 调当前场景的首个媒体（模式 1）
     */
    @Override
    public void switchScene() {
        if (mListener == null) {
            return;
        }
        mCollageInfo = null;
        // Assumes the current scene holds at least one media.
        mMediaObject = mListener.getCurrentScene().getAllMedia().get(0);
        showValue();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        // 第一次打开时，switchScene 在面板附上之前就调了（还没有 mListener），这里补上当前片段
        if (mMediaObject == null) {
            // A target set by setPIPObject before attach is kept, since mMediaObject is then
            // already non-null.
            switchScene();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_beauty, container, false);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        mSbDegree = $(R.id.sb_degree);
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write values, so the setProgress calls from showValue never
                // write back.
                if (fromUser) {
                    setValue(progress / (float) seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Undo is saved before the first change of a visit; with no target nothing is
                // saved.
                if (!mIsChange && mMediaObject != null) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(getString(mIsBeauty ? R.string.edit_menu_beauty : R.string.fu_facelift),
                            mCollageInfo != null ? 5 : 1);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Preview covers the collage's span, or the current index's time span for scene
                // media.
                if (mCollageInfo != null) {
                    mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
                } else {
                    int[] times = mListener.getIndexTime();
                    mListener.onPreview(-1, times[0], times[1]);
                }
            }
        });
        setMenu(R.id.btn_beauty, BEAUTY);
        setMenu(R.id.btn_whitening, WHITENING);
        setMenu(R.id.btn_ruddy, RUDDY);
        setMenu(R.id.btn_detail, DETAIL);
        setMenu(R.id.btn_eyes, EYES);
        setMenu(R.id.btn_face, FACE);
        initMenu();
        return mRoot;
    }

    private void setMenu(int id, int status) {
        $(id).setOnClickListener(v -> {
            // Choosing an item only reloads the slider; values change on the next drag.
            mStatus = status;
            showValue();
        });
    }

    /**
     * 美颜显示四项，美型显示两项；选中第一项
     */
    private void initMenu() {
        int beauty = mIsBeauty ? View.VISIBLE : View.GONE;
        int face = mIsBeauty ? View.GONE : View.VISIBLE;
        $(R.id.btn_beauty).setVisibility(beauty);
        $(R.id.btn_whitening).setVisibility(beauty);
        $(R.id.btn_ruddy).setVisibility(beauty);
        $(R.id.btn_detail).setVisibility(beauty);
        $(R.id.btn_eyes).setVisibility(face);
        $(R.id.btn_face).setVisibility(face);
        RadioButton first = $(mIsBeauty ? R.id.btn_beauty : R.id.btn_eyes);
        // setChecked does not fire the click listener; mStatus already matches from setmIsBeauty
        // or its default.
        first.setChecked(true);
        showValue();
    }

    private VisualFilterConfig.SkinBeauty getSkinBeauty() {
        // Only the first SkinBeauty in the list is read and edited.
        if (mMediaObject != null && mMediaObject.getFilterList() != null) {
            for (VisualFilterConfig config : mMediaObject.getFilterList()) {
                if (config instanceof VisualFilterConfig.SkinBeauty) {
                    return (VisualFilterConfig.SkinBeauty) config;
                }
            }
        }
        return null;
    }

    private VideoOb getVideoOb() {
        // Needs a non-null mMediaObject. A VideoOb is attached as the media's tag on first use, so
        // face values stay with the media and later calls reuse it.
        Object tag = mMediaObject.getTag();
        if (tag instanceof VideoOb) {
            return (VideoOb) tag;
        }
        VideoOb videoOb = new VideoOb(mMediaObject);
        mMediaObject.setTag(videoOb);
        return videoOb;
    }

    /**
     * 当前项的值（0~1；细节以 0 为中，-0.5~0.5）
     */
    private float getValue() {
        if (mMediaObject == null) {
            return 0;
        }
        if (mStatus == EYES || mStatus == FACE) {
            VideoOb videoOb = getVideoOb();
            return mStatus == EYES ? videoOb.getBigEyes() : videoOb.getFaceLift();
        }
        VisualFilterConfig.SkinBeauty beauty = getSkinBeauty();
        if (beauty == null) {
            // With no filter, detail shows its neutral mid point 0.5 and the others show 0.
            return mStatus == DETAIL ? 0.5f : 0;
        }
        float value;
        if (mStatus == WHITENING) {
            value = beauty.getWhitening();
        } else if (mStatus == RUDDY) {
            value = beauty.getRuddy();
        } else if (mStatus == DETAIL) {
            // Detail is stored as -0.5~0.5 and shifted by 0.5 into the slider range: stored -0.2
            // shows 0.3.
            value = beauty.getBeautyDetail() + 0.5f;
        } else {
            value = beauty.getBeauty();
        }
        return Float.isNaN(value) ? 0 : value;
    }

    private void showValue() {
        if (mSbDegree != null) {
            // Truncated: value 0.376 with max 100 gives progress 37.
            mSbDegree.setProgress((int) (getValue() * mSbDegree.getMax()));
        }
    }

    private void setValue(float value) {
        if (mMediaObject == null) {
            return;
        }
        if (mStatus == EYES || mStatus == FACE) {
            VideoOb videoOb = getVideoOb();
            if (mStatus == EYES) {
                // setFaceAdjust takes both values, so the other one is read back to keep it.
                videoOb.setFaceAdjust(value, videoOb.getFaceLift());
            } else {
                videoOb.setFaceAdjust(videoOb.getBigEyes(), value);
            }
            return;
        }
        VisualFilterConfig.SkinBeauty old = getSkinBeauty();
        // The edit goes to a copy of the current filter, or to a new SkinBeauty(0) when the media
        // has none; the list swap below applies it.
        VisualFilterConfig.SkinBeauty beauty = old != null ? old.copy() : new VisualFilterConfig.SkinBeauty(0);
        if (mStatus == WHITENING) {
            beauty.setWhitening(value);
        } else if (mStatus == RUDDY) {
            beauty.setRuddy(value);
        } else if (mStatus == DETAIL) {
            // Inverse of getValue: slider value 0.3 stores -0.2.
            beauty.setBeautyDetail(value - 0.5f);
        } else {
            beauty.setBeauty(value);
        }
        // The skin beauty replaces the old one; the other filters of the media stay.
        List<VisualFilterConfig> list = new ArrayList<>();
        if (mMediaObject.getFilterList() != null) {
            for (VisualFilterConfig config : mMediaObject.getFilterList()) {
                if (!(config instanceof VisualFilterConfig.SkinBeauty)) {
                    list.add(config);
                }
            }
        }
        // The beauty filter goes last, after the kept filters.
        list.add(beauty);
        try {
            mMediaObject.changeFilterList(list);
        } catch (InvalidArgumentException e) {
            // The exception is only printed; the user sees no error.
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            showValue();
        }
    }

    @Override
    public int onBackPressed() {
        if (mIsChange) {
            // A draft is saved only if this visit saved an undo step.
            mListener.getParamHandler().onSaveDraft(mCollageInfo != null ? 5 : 1);
        }
        mIsChange = false;
        mListener.onSure(false);
        return -1;
    }
}
