/*
 * Edits opacity with one seek bar, for the target that the host's edit mode selects: a sticker in
 * mode 3, a picture-in-picture item in mode 5, and the first media of the current scene in any
 * other mode. The host Activity has to implement VideoHandlerListener, which supplies the edit
 * mode, scenes, editors and undo steps. Bar progress maps linearly to alpha between 0 and 1
 * through getMax. Each user drag writes a keyframe for the target, and sticker redraws are
 * throttled to one per 50 ms by a main-thread Handler that later draws the last pending value.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.List;

public class AlphaFragment extends BaseFragment {

    //透明度
    private ExtSeekBar2 mSbAlpha;

    /**
     * Set on the first touch so only one undo step is saved per visit. It is cleared when the
     * fragment is shown again or when the scene switches.
     */
    private boolean mIsChange = false;

    private CollageInfo mPipObject;
    private StickerInfo mStickerInfo;

    private EditKeyframeHandler mKeyframeHandler; //关键帧工具类

    private VideoHandlerListener mListener;
    /**
     * Time of the last sticker redraw, checked against a 50 ms window to throttle refreshes.
     */
    private long nLastRefresh;
    /**
     * Scene used by drags in the default mode. switchScene clears and reloads it so that later
     * drags act on the new scene.
     */
    private Scene mScene;//1个场景

    /**
     * Bound to the main looper, so delayed sticker redraws run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_STICKER) {
                refreshSticker();
            }
        }
    };
    /**
     * Message id for a delayed sticker redraw. Calling removeMessages on it before each send keeps
     * at most one redraw pending.
     */
    private final int MSG_REFRESH_STICKER = 10;

    public static AlphaFragment newInstance() {
        return new AlphaFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement
        // VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
        mKeyframeHandler = new EditKeyframeHandler(mListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_alpha, container, false);
        } else
            mRoot = inflater.inflate(R.layout.fragment_edit_alpha, container, false);

        // Confirming makes the same onSure(false) call as onBackPressed.
        $(R.id.btnSure).setOnClickListener(v -> mListener.onSure(false));
        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(R.string.subtitle_alpha);
        initView();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    private void initView() {
        mSbAlpha = (ExtSeekBar2) $(R.id.sb_alpha);
        float alpha;
        // Modes 3 and 5 read the sticker or pip set earlier through setSticker or setPip, so in
        // those modes it must be set before the view is created. The default branch reads straight
        // from the listener's current scene.
        if (mListener.getParamHandler().getEditMode() == 3) {
            alpha = mStickerInfo.getAlpha();

        } else if (mListener.getParamHandler().getEditMode() == 5) {
            // While the pip item reports not visible, its alpha is kept on the item itself rather
            // than on its media object.
            if (mPipObject.isVisible()) {
                alpha = mPipObject.getMediaObject().getAlpha();
            } else {
                alpha = mPipObject.getAlpha();
            }
        } else {
            MediaObject mediaject = mListener.getCurrentScene().getAllMedia().get(0);
            VideoOb obj = ((VideoOb) mediaject.getTag());
            // A VideoOb tag that is not visible holds the alpha; otherwise the media object's own
            // alpha applies, the same rule onProgressChanged uses when writing.
            if (null != obj && !obj.isVisible()) {
                alpha = obj.getAlpha();
            } else {
                alpha = mediaject.getAlpha();
            }
        }
        float start_alpha = alpha;
        // The update is queued on the view, and the int cast truncates: alpha 0.505 with max 100
        // gives progress 50.
        mSbAlpha.post(() -> {
            int progress = (int) (start_alpha * mSbAlpha.getMax());
            mSbAlpha.setProgress(progress);
        });


        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back to the model. The setProgress calls from setPip,
                // setSticker and switchScene move the bar without changing any alpha.
                if (fromUser) {
                    // Example: progress 30 of max 100 gives alpha 0.3.
                    float alpha = progress * 1.0F / mSbAlpha.getMax();
                    if (mListener.getParamHandler().getEditMode() == 3) {
                        if (mStickerInfo != null) {
                            mStickerInfo.setAlpha(alpha);
                            if (mKeyframeHandler != null) {
                                mKeyframeHandler.addKeyframeSticker(mStickerInfo, true);
                            }
                            // Redraws at once if more than 50 ms have passed since the last
                            // redraw. Otherwise it replaces any pending redraw with one 50 ms
                            // later, so the last value still gets drawn.
                            if (System.currentTimeMillis() - nLastRefresh > 50) {
                                refreshSticker();
                            } else {
                                mHandler.removeMessages(MSG_REFRESH_STICKER);
                                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_STICKER, 50);
                            }
                        }
                    } else if (mListener.getParamHandler().getEditMode() == 5) {
                        if (mPipObject != null) {
                            if (mPipObject.isVisible()) {
                                mPipObject.getMediaObject().setAlpha(alpha);
                                if (mKeyframeHandler != null) {
                                    mKeyframeHandler.addKeyframePIP(mPipObject, true);
                                    // The refresh sits inside the handler null check, and onAttach
                                    // always creates the handler.
                                    mPipObject.getMediaObject().refresh();

                                }
                            } else {
                                // For a hidden pip, alpha is stored on the item with no keyframe
                                // and no refresh.
                                mPipObject.setAlpha(alpha);
                            }

                        }
                    } else {
                        // The current scene is picked up on the first drag in this mode and reused
                        // after that.
                        if (mScene == null)
                            mScene = mListener.getCurrentScene();
                        MediaObject mediaject = mScene.getAllMedia().get(0);
                        VideoOb obj = ((VideoOb) mediaject.getTag());
                        if (null != obj && !obj.isVisible()) {
                            obj.setAlpha(alpha);
                        } else {
                            mediaject.setAlpha(alpha);
                            if (mKeyframeHandler != null) {
                                mKeyframeHandler.addKeyframeMedia(mediaject, mListener.getIndexTime(), true);
                                mediaject.refresh();
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused at the start of each drag.
                mListener.onVideoPause();
                // Saves one undo step before the first change of this visit, tagged with the mode
                // number 3, 5 or 1 to match the target being edited.
                if (!mIsChange) {
                    mIsChange = true;
                    if (mListener.getParamHandler().getEditMode() == 3) {
                        if (mStickerInfo != null)
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_alpha), 3);
                    } else if (mListener.getParamHandler().getEditMode() == 5) {
                        if (mPipObject != null)
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_alpha), 5);
                    } else {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_alpha), 1);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    //设置画中画数据
    public void setPip(CollageInfo pipObject) {
        // Stores the pip and, once the view exists, moves the bar to its alpha using the same
        // visible or hidden rule as initView; before that, initView reads it instead.
        mPipObject = pipObject;
        if (mSbAlpha != null) {
            float alpha;
            if (mPipObject.isVisible()) {
                alpha = mPipObject.getMediaObject().getAlpha();
            } else {
                alpha = mPipObject.getAlpha();
            }
            int alphaProgress = (int) (alpha * mSbAlpha.getMax());
            mSbAlpha.setProgress(alphaProgress);
        }
    }

    //设置贴纸数据
    public void setSticker(StickerInfo sticker) {
        // Stores the sticker and, once the view exists, moves the bar to its alpha. Before that,
        // initView reads it when the view is built.
        mStickerInfo = sticker;
        if (mSbAlpha != null) {
            float alpha = mStickerInfo.getAlpha();
            int alphaProgress = (int) (alpha * mSbAlpha.getMax());
            mSbAlpha.setProgress(alphaProgress);
        }
    }

    @Override
    public void switchScene() {
        // Drops the cached scene. Once the view exists, it reloads the scene, resets mIsChange so
        // the next drag saves a new undo step, and syncs the bar.
        this.mScene = null;
        if (mSbAlpha != null) {
            mIsChange = false;
            mScene = mListener.getCurrentScene();
            MediaObject mediaject = mScene.getAllMedia().get(0);
            float alpha;
            VideoOb obj = ((VideoOb) mediaject.getTag());
            if (null != obj && !obj.isVisible()) {
                alpha = obj.getAlpha();
            } else {
                alpha = mediaject.getAlpha();
            }
            int alphaProgress = (int) (alpha * mSbAlpha.getMax());
            mSbAlpha.setProgress(alphaProgress);
        }
    }

    private void refreshSticker() {
        // Stamped before redrawing, so the 50 ms window counts from this redraw whether it was
        // called directly or through the Handler.
        nLastRefresh = System.currentTimeMillis();

        if (mStickerInfo != null) {
            List<CaptionLiteObject> tempList = mStickerInfo.getList();
            if (tempList != null) {
                for (CaptionLiteObject co : tempList) {
                    // Every caption part of the sticker is pushed to the video editor, and then a
                    // single editor refresh redraws them together.
                    mListener.getEditorVideo().fastCaptionLite(co);
                }

                mListener.getEditor().refresh();

            }
        }
    }

}
