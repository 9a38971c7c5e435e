/*
 * Shows one seek bar that edits the mix factor of a single media object, taken from the first
 * media of a scene or from a collage info. The target can arrive before the view exists, and
 * init() applies it on view creation, or afterwards, when setScene or setCollageInfo update the
 * bar at once. With no target the mask view is shown. Dragging writes a 0–100 value into both the
 * media object and its VideoOb tag, then refreshes the media. The listener gets onPause when a
 * drag starts and onSure when the panel closes, which also drops both target references.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

public class VolumeNewFragment extends BaseFragment {

    private ExtSeekBar2 mSbVolume;
    private MediaObject mMediaObject;
    private View mMask;
    private Scene mScene;
    private CollageInfo mCollageInfo;
    private OnVolumeListener mListener;



    /**
     * Applies whichever target was set before the view existed; the scene is checked first, so it
     * wins when both are set. get(0) needs the scene to hold at least one media.
     */
    private void init() {
        if(mScene != null){
            mMediaObject = mScene.getAllMedia().get(0);
            mSbVolume.setProportion(1f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
            return;
        }
        if(mCollageInfo != null){
            mMediaObject =mCollageInfo.getMediaObject();
            mSbVolume.setProportion(1f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
            return;
        }

        // Neither source is set, so the mask stays visible.
        mMask.setVisibility(View.VISIBLE);

    }

    /** 初始化布局 */
    private void initView() {
        mSbVolume = (ExtSeekBar2) $(R.id.sb_volume);
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Programmatic setProgress calls from init, setScene and setCollageInfo are
                // ignored here, so loading a value never writes it back to the media.
                if(!fromUser )
                    return;
                if(mMediaObject == null)
                    return;
                // Scales progress to a percentage of the bar's max, truncated: progress 1 of max 3
                // gives 33, and 50 of 200 gives 25.
                int value = (int) (progress*1f/seekBar.getMax()*100);
                // The VideoOb tag is created from the media path on first use and stored on the
                // media, so later drags reuse it.
                VideoOb videoOb = (VideoOb) mMediaObject.getTag();
                if(videoOb == null){
                    videoOb = VideoOb.createVideoOb(mMediaObject.getMediaPath());
                    mMediaObject.setTag(videoOb);
                }
                videoOb.setMixFactor(value);
                mMediaObject.setMixFactor(value);
                mMediaObject.refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(mListener != null){
                    mListener.onPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mMask = $(R.id.mask);
    }

    public static VolumeNewFragment newInstance() {
        return new VolumeNewFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_volume_new, container, false);
        $(R.id.btnSure).setOnClickListener(v->onBackPressed());
        $(R.id.ivClose).setOnClickListener(v->onBackPressed());
        ((TextView)$(R.id.tvTitle)).setText(R.string.edit_menu_volume);
        initView();
        init();
        return mRoot;
    }


    @Override
    public int onBackPressed() {
        mScene = null;
        mCollageInfo = null;
        if(mListener != null){
            mListener.onSure();
        }
        return -1;
    }

    /**
     * Can be called before or after onCreateView; views are null-checked and init() applies the
     * stored target later. A null argument only shows the mask and keeps the previous media
     * object.
     */
    public void setCollageInfo(CollageInfo collageInfo) {
        if(collageInfo == null){
            if(mMask!= null){
                mMask.setVisibility(View.VISIBLE);
            }
            return;
        }
        mCollageInfo = collageInfo;
        mMediaObject = collageInfo.getMediaObject();
        if(mSbVolume!= null){
            mSbVolume.setProportion(1f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
        }
        if(mMask!= null){
            mMask.setVisibility(View.GONE);
        }
    }

    public void setListener(OnVolumeListener listener) {
        mListener = listener;
    }

    /**
     * Mirrors setCollageInfo for a scene, whose first media becomes the target; a null scene only
     * shows the mask.
     */
    public void setScene(Scene scene) {

        if(scene == null){
            if(mMask!= null){
                mMask.setVisibility(View.VISIBLE);
            }
            return;
        }

        mScene = scene;
        mMediaObject = scene.getAllMedia().get(0);
        if(mSbVolume!= null){
            mSbVolume.setProportion(1f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
        }
        if(mMask!= null){
            mMask.setVisibility(View.GONE);
        }
    }

    public interface OnVolumeListener{
        void applyAll(int mixfactor);
        void onSure();
        void onPause();
    }
}
