/*
 * Lets the user put no watermark, a bundled default image or an album image on the edited video,
 * and set its opacity. The host activity, cast to VideoHandlerListener on attach, supplies the
 * parameter handler, editor, video and container. Every add or remove goes through
 * changeWatermark, which updates the handler, swaps the CollageInfo in the editor video through
 * DataManager and refreshes the editor. Selection is shown by stroke colour on three image tiles,
 * and a watermark counts as the default one when its file is named "watermark.png".
 * OnWatermarkListener hears when a watermark is shown or cleared and when the user confirms.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.contracts.SelectMediaContract;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.WatermarkManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import java.io.File;
import java.util.List;

public class WatermarkFragment extends BaseFragment {


    /**
     * Optional callback; every use is null-checked.
     */
    private OnWatermarkListener mWatermarkListener;
    /**
     * Set in onAttach only when the host context implements VideoHandlerListener, otherwise stays
     * null.
     */
    private VideoHandlerListener mListener;
    /**
     * Opacity in the range 0 to 1; seeded from the stored watermark and updated by the seek bar,
     * then passed to WatermarkManager when a new watermark is built.
     */
    private float mAlpha = 1f;
    private ShapeableImageView mIvNone;
    private ShapeableImageView mIvDefault;
    private ShapeableImageView mIvLocal;
    private LinearLayout mLlAlpha;
    /**
     * Path of the last album image; null while the default or no watermark is chosen.
     */
    private String mLocalPath;

    /**
     * Watermark currently placed in the editor video; null means none.
     */
    private CollageInfo mWaterInfo;

    /**
     * 是否支持撤销
     */
    private boolean mIsStep = true;

    /**
     * Registered in onCreateView, before the fragment is started, as registerForActivityResult
     * requires.
     */
    private ActivityResultLauncher<SelectMediaContract.IParam> mAlbumLauncher;

    public static WatermarkFragment newInstance() {
        return new WatermarkFragment();
    }

    /**
     * On being shown again, rebuilds the tile selection from the handler's stored watermark,
     * because that watermark may have changed while the fragment was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mListener.getParamHandler().getWatermark() == null) {
                mLlAlpha.setVisibility(View.INVISIBLE);
                setSelected(mIvNone, true);
                setSelected(mIvDefault, false);
                setSelected(mIvLocal, false);
                // Nothing is taken off here, so this removal makes no undo step.
                mIsStep = false;
                changeWatermark(null);
                mIvLocal.setVisibility(View.INVISIBLE);
            } else {
                mWaterInfo = mListener.getParamHandler().getWatermark();
                mAlpha = mWaterInfo.getAlpha();
                String path = mWaterInfo.getMediaObject().getMediaPath();
                // The file name alone decides the tile: a path ending in "/watermark.png" selects
                // the default tile, and any other name selects the local tile.
                if ("watermark.png".equals(new File(path).getName())) {
                    mIvLocal.setVisibility(View.INVISIBLE);
                    mLocalPath = null;
                    setSelected(mIvNone, false);
                    setSelected(mIvDefault, true);
                    setSelected(mIvLocal, false);
                } else {
                    mIvLocal.setVisibility(View.VISIBLE);
                    mLocalPath = path;
                    setSelected(mIvNone, false);
                    setSelected(mIvDefault, false);
                    setSelected(mIvLocal, true);
                    GlideUtils.setCover(Glide.with(this), mIvLocal, mLocalPath);
                    if (mWatermarkListener != null)
                        mWatermarkListener.onChange(true);
                    mLlAlpha.setVisibility(View.VISIBLE);
                }
            }
            // Re-arms the flag so the user's next change in this showing is recorded as an undo
            // step.
            mIsStep = true;
            if (mWatermarkListener != null && mWaterInfo != null) {
                mAlpha = mWaterInfo.getAlpha();
                String path = mWaterInfo.getMediaObject().getMediaPath();
                if (!"watermark.png".equals(new File(path).getName())) {
                    mWatermarkListener.onChange(true);
                }
            }
        }
    }

    public void setListener(OnWatermarkListener listener) {
        this.mWatermarkListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VideoHandlerListener) {
            mListener = (VideoHandlerListener) context;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initContract runs before init so the launcher exists before the customize button can
        // call it.
        mRoot = inflater.inflate(R.layout.fragment_edit_watermark, container, false);
        initContract();
        init();
        return mRoot;
    }

    private void initContract() {
        mAlbumLauncher = registerForActivityResult(new SelectMediaContract(),
                result -> {
                    // A null or empty result is ignored; only the first picked item is used.
                    if (result != null && result.size() > 0) {
                        localWatermark(result.get(0));
                    }
                });
    }

    /**
     * 配置水印框信息
     */
    private void changeWatermark(String path) {
        // Paths that FileUtils.isExist rejects take the removal branch; deleteWatermark and
        // onHiddenChanged pass null here to ask for removal.
        if (!FileUtils.isExist(path)) {
            if (mListener != null) {
                // The handler is cleared using the current step flag, then the old info is taken
                // out of the video while mWaterInfo still holds it. The flag is then cleared so
                // later changes in the same showing do not add more undo steps.
                mListener.getParamHandler().setWatermark(null, mIsStep);
                DataManager.removeWatermark(mListener.getEditorVideo(), mWaterInfo);
                mListener.getEditor().refresh();
                if (mIsStep) {
                    mIsStep = false;
                }
            }
            if (mWatermarkListener != null) {
                mWatermarkListener.onChange(false);
            }
            mWaterInfo = null;
            return;
        }
        try {
            // Picking the image that is already applied does nothing, including the final
            // onChange; the click handlers report the change themselves.
            if (mWaterInfo != null && mWaterInfo.getMediaObject().getMediaPath().equals(path)) {
                return;
            }
            if (mListener != null) {
                // The old watermark is taken out of the video before the new one is built, so only
                // one is ever placed.
                DataManager.removeWatermark(mListener.getEditorVideo(), mWaterInfo);
            }
            MediaObject mediaObject = new MediaObject(path);
            mediaObject.setClearImageDefaultAnimation(true);//去除默认动画
            View container = mListener.getContainer();
            // Width over height of the preview container; for example 1080 by 1920 gives 0.5625.
            // It is passed with the duration converted by Utils.ms2s and the current alpha.
            float aspectRatio = 1f * container.getWidth() / container.getHeight();
            mWaterInfo = WatermarkManager.getInstance().getWatermark(path, aspectRatio, Utils.ms2s(mListener.getDuration()), mAlpha);
            if (mListener != null) {
                mListener.getParamHandler().setWatermark(mWaterInfo, mIsStep);
                DataManager.updateWatermark(mListener.getEditorVideo(), mWaterInfo);
                mListener.getEditor().refresh();
                if (mIsStep) {
                    mIsStep = false;
                }
                // Saves a draft once the new watermark is stored in the handler.
                mListener.getParamHandler().onSaveDraft(10);
            }
        } catch (InvalidArgumentException e) {
            // If this fails, the error is logged and the current watermark, if any, is put back
            // into the editor video.
            e.printStackTrace();
            if (mListener != null && mWaterInfo != null) {
                DataManager.updateWatermark(mListener.getEditorVideo(), mWaterInfo);
                mListener.getEditor().refresh();
            }
        }
        // Reports whether a watermark is still set; after a caught failure this reflects the info
        // that was put back.
        if (mWatermarkListener != null) {
            mWatermarkListener.onChange(mWaterInfo != null);
        }
    }

    /**
     * Reads the stored watermark before initView so the seek bar starts at its alpha. The opacity
     * panel is shown only for an album image.
     */
    public void init() {
        if (mListener != null) {
            mWaterInfo = mListener.getParamHandler().getWatermark();
        }

        if (mWaterInfo != null) {
            mAlpha = mWaterInfo.getAlpha();
        }
        initView();
        mLlAlpha.setVisibility(View.INVISIBLE);
        if (mWaterInfo == null) {
            mIvLocal.setVisibility(View.INVISIBLE);
            mLocalPath = null;
            setSelected(mIvNone, true);
        } else {
            String path = mWaterInfo.getMediaObject().getMediaPath();
            if ("watermark.png".equals(new File(path).getName())) {
                mIvLocal.setVisibility(View.INVISIBLE);
                mLocalPath = null;
                setSelected(mIvDefault, true);
            } else {
                mIvLocal.setVisibility(View.VISIBLE);
                mLocalPath = path;
                setSelected(mIvLocal, true);
                GlideUtils.setCover(Glide.with(this), mIvLocal, mLocalPath);
                if (mWatermarkListener != null)
                    mWatermarkListener.onChange(true);
                mLlAlpha.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置选中
     */
    private void setSelected(ShapeableImageView v, boolean flag) {
        // Orange stroke marks the chosen tile; transparent clears it.
        v.setStrokeColor(flag ? AppCompatResources.getColorStateList(mContext, R.color.main_orange) : AppCompatResources.getColorStateList(mContext,R.color.transparent) );
    }

    private void initView() {
        mLlAlpha = (LinearLayout) $(R.id.llAlpha);
        ExtSeekBar2 alphaSeekBar = (ExtSeekBar2) $(R.id.sb_alpha);
        alphaSeekBar.setHidePrompt();
        // The seek bar is set on a 0 to 100 scale while the listener divides by getMax(), so the
        // two agree when the max is 100; alpha 0.5 gives progress 50.
        alphaSeekBar.setProgress((int) (mAlpha * 100));
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progess, boolean fromUser) {
                // Only user drags count, and only while a watermark exists. The alpha is written
                // straight to the media object without going through the handler, so it adds no
                // undo step; it reaches the handler when onBackPressed stores mWaterInfo.
                if (fromUser && mWaterInfo != null) {
                    int mMax = seekBar.getMax();
                    // For example, progress 30 of a max of 100 gives alpha 0.3.
                    mAlpha = progess / (mMax + 0.f);
                    mWaterInfo.getMediaObject().setAlpha(mAlpha);
                    mListener.getEditor().refresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //确定
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        mIvNone = (ShapeableImageView) $(R.id.ivNone);
        //none
        $(R.id.btnNone).setOnClickListener(v -> deleteWatermark());
        //customize
        $(R.id.btnCustomize).setOnClickListener(v -> {
            // Opens the album picker; the chosen image comes back through the launcher registered
            // in initContract.
            mAlbumLauncher.launch(new SelectMediaContract.IParam(2, false));
        });
        //default
        mIvDefault = (ShapeableImageView) $(R.id.btnDefault);
        // The tile preview is loaded straight from assets.
        GlideUtils.setCover(Glide.with(this), mIvDefault, "file:///android_asset/icon_watermark.png", 1);
        mIvDefault.setOnClickListener(v -> {
            // The watermark is built from a file path, so the bundled asset is copied out to that
            // path the first time it is needed.
            String path = PathUtils.getWatermark("watermark.png");
            if (!FileUtils.isExist(path) && getContext() != null)
                CoreUtils.assetRes2File(getContext().getAssets(), "watermark.png", path);
            changeWatermark(path);
            // The opacity panel is hidden for the default image, so its opacity cannot be changed
            // here.
            mLlAlpha.setVisibility(View.INVISIBLE);
            setSelected(mIvNone, false);
            setSelected(mIvDefault, true);
            setSelected(mIvLocal, false);
            mIvLocal.setVisibility(View.INVISIBLE);
            if (mWatermarkListener != null)
                mWatermarkListener.onChange(true);
        });

        //本地水印
        mIvLocal = (ShapeableImageView) $(R.id.btnLocal);
        mIvLocal.setOnClickListener(v -> {
            // With no remembered album image the tile just hides itself; otherwise the remembered
            // image is applied again.
            if (TextUtils.isEmpty(mLocalPath)) {
                mIvLocal.setVisibility(View.INVISIBLE);
                mLlAlpha.setVisibility(View.INVISIBLE);
            } else {
                localWatermark(mLocalPath);
            }
        });
    }

    /**
     * The parameter shadows the field; a path whose file does not exist is ignored with no UI
     * change. Otherwise the path is remembered and applied, and the opacity panel and local tile
     * are shown.
     */
    private void localWatermark(String mLocalPath) {
        if (!FileUtils.isExist(mLocalPath))
            return;
        this.mLocalPath = mLocalPath;
        changeWatermark(this.mLocalPath);
        mLlAlpha.setVisibility(View.VISIBLE);
        mIvLocal.setVisibility(View.VISIBLE);
        GlideUtils.setCover(Glide.with(this), mIvLocal, this.mLocalPath);
        setSelected(mIvNone, false);
        setSelected(mIvDefault, false);
        setSelected(mIvLocal, true);
        if (mWatermarkListener != null)
            mWatermarkListener.onChange(true);
    }

    public void deleteWatermark() {
        // mLlAlpha is set in initView, so this returns early if the views have not been built yet.
        if (mLlAlpha == null) return;
        mLlAlpha.setVisibility(View.INVISIBLE);
        setSelected(mIvNone, true);
        setSelected(mIvDefault, false);
        setSelected(mIvLocal, false);
        changeWatermark(null);
        mIvLocal.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the current watermark in the handler with the current step flag, tells the listener
     * the user confirmed, and always returns -1.
     */
    @Override
    public int onBackPressed() {
        if (null != mListener) {
            mListener.getParamHandler().setWatermark(mWaterInfo, mIsStep);
        }
        if (mWatermarkListener != null) {
            mWatermarkListener.onSure();
        }
        return -1;
    }


    /**
     * onChange can arrive more than once per action; for example, localWatermark triggers it
     * inside changeWatermark and then again itself.
     */
    public interface OnWatermarkListener {
        void onChange(boolean isShow);

        void onSure();
    }
}
