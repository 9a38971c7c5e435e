/*
 * Lets the user choose a noise-reduction level for one of three targets: a sound, the media object
 * of a collage, or the first media of the current scene. Only one target is held at a time; each
 * setter clears the other two, and init and onHiddenChanged pick them in the order sound, then
 * collage, then scene. Moving the level bar calls onSwitch, which records one undo step per
 * showing of the panel and then writes the level into the target. Confirming hands control back to
 * the host and drops the target.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.edit.ListSeekBarView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;

/**
 * 降噪
 */
public class NoiseFragment extends BaseFragment {

    /**
     * The level bar; null until onCreateView runs, which is why the setters only store their
     * target before then.
     */
    private ListSeekBarView mLsbNoise;
    /**
     * Shown over the bar when the scene's first media is an image, hidden for every other target.
     */
    private View mMask;
    private VideoHandlerListener mListener;
    private MediaObject mMediaObject;
    /**
     * Becomes true after the first level change since the panel was last shown, so only that
     * change saves an undo step; onHiddenChanged resets it.
     */
    private boolean mIsChange = false;
    private CollageInfo mCollageInfo;
    /**
     * 音乐信息
     */
    private SoundInfo mSoundInfo;
    private boolean isPad = false;

    /**
     * Re-applies whichever target was set before the view existed, because the setters skip all UI
     * work while mLsbNoise is null.
     */
    private void init() {
        if (mSoundInfo != null) {
            setSoundInfo(mSoundInfo);
        } else if (mCollageInfo != null) {
            setCollageInfo(mCollageInfo);
        } else {
            switchScene();
        }
    }

    private void initView() {
        mMask = $(R.id.mask);
        mLsbNoise = (ListSeekBarView) $(R.id.lsb_noise);

        // Five labels, "1" to "5"; onChange passes the position in this list, not the label, and
        // onSwitch stores that position as the level.
        ArrayList<String> datas = new ArrayList<>();
        datas.add("1");
        datas.add("2");
        datas.add("3");
        datas.add("4");
        datas.add("5");
        mLsbNoise.setData(datas, 2);
        mLsbNoise.setTextSize(CoreUtils.dpToPixel(16.0f));
        mLsbNoise.setSeparation(10);
        mLsbNoise.setListener(new ListSeekBarView.OnListSeekBarListener() {

            @Override
            public void onChange(int index, String s) {
                onSwitch(index);
            }
        });
    }

    public static NoiseFragment newInstance() {
        NoiseFragment fragment = new NoiseFragment();
        return fragment;
    }

    /**
     * The undo step is saved before the new level is written, and only once per showing. A
     * collage's level goes to its media object, and media and collage are refreshed after the
     * write.
     */
    private void onSwitch(int value) {
        if (!mIsChange) {
            mIsChange = true;
            if (mMediaObject != null) {
                mListener.getParamHandler()
                        .onSaveStep(getString(R.string.prompt_adjust_noise),
                                1);
            } else if (mCollageInfo != null) {
                mListener.getParamHandler()
                        .onSaveStep(getString(R.string.prompt_adjust_noise),
                                5);
            } else if (mSoundInfo != null) {
                mListener.getParamHandler()
                        .onSaveStep(getString(R.string.prompt_adjust_noise),
                                34);
            }
        }
        if (mMediaObject != null) {
            mMediaObject.setMusicNsLevel(value);
            mMediaObject.refresh();
        } else if (mCollageInfo != null) {
            mCollageInfo.getMediaObject().setMusicNsLevel(value);
            mCollageInfo.getMediaObject().refresh();
        } else if (mSoundInfo != null) {
            mSoundInfo.setMusicNsLevel(value);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // On the pad layout no item is re-selected on exit; either way all three targets are
        // cleared, so the next showing starts from the scene unless a setter runs first.
        if (mSoundInfo != null && !isPad) {
            mListener.onSelectData(mSoundInfo.getId());
        } else if (mCollageInfo != null && !isPad) {
            mListener.onSelectData(mCollageInfo.getId());
        }
        mMediaObject = null;
        mSoundInfo = null;
        mCollageInfo = null;
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_noise, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_noise, container, false);
        }

        $(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_noise);
        initView();
        // initView must come first, because init reads the bar the moment a target is present.
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each showing starts a new undo step on its first change, then refreshes the bar from
            // the current target.
            mIsChange = false;
            if (mSoundInfo != null) {
                setSoundInfo(mSoundInfo);
            } else if (mCollageInfo != null) {
                setCollageInfo(mCollageInfo);
            } else {
                switchScene();
            }
        }
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        mMediaObject = null;
        mSoundInfo = null;
        if (mLsbNoise != null) {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(mCollageInfo.getMediaObject().getMusicNsLevel());
        }
    }

    public void setSoundInfo(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mMediaObject = null;
        mCollageInfo = null;
        if (mLsbNoise != null) {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(mSoundInfo.getMusicNsLevel());
        }
    }

    @Override
    public void switchScene() {
        // Used only when no sound or collage is set. It takes index 0 of the scene's media, so the
        // scene needs at least one item; an image shows the mask and leaves the bar's index
        // unchanged.
        if (mSoundInfo == null && mCollageInfo == null) {
            mMediaObject = null;
            Scene currentScene = mListener.getCurrentScene();
            if (currentScene != null && mLsbNoise != null) {
                mMediaObject = currentScene.getAllMedia().get(0);
                if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mMask.setVisibility(View.VISIBLE);
                } else {
                    mMask.setVisibility(View.GONE);
                    mLsbNoise.setIndex(mMediaObject.getMusicNsLevel());
                }
            }
        }
    }
}
