/*
 * Adds or edits one masked region (an MOInfo) on the video timeline, in blur, pixel-mosaic or OSD
 * style, with separate phone and pad layouts. When no region is held, addOSD creates one, sets its
 * time range and style, registers it with the host's param handler and selects it; when one is
 * held, it only re-selects it. The radio buttons call swtichMenu, which restyles the held region,
 * and the strength bar writes a 0–1 value into it while remembering a separate value for blur and
 * for pixel. Style ids are ordinals of the model types and are matched against mModelList, whose
 * positions 0, 1 and 2 pair with the blur, pixel and OSD buttons. mModelList must be built before
 * addOSD runs, because addOSD indexes into it.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.pad.Callback;
import com.pelvovik.model.MOInfo;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * OSD和马赛克添加
 */
public class OSDFragment extends BaseFragment implements PreviewPositionListener {

    private VideoHandlerListener mListener;
    private RadioGroup mGroupMosaic;
    private RadioButton mRbBlur, mRbPixel, mRbOsd;
    private ExtSeekBar2 mStrengthBar;
    /**
     * Chooses the style of a newly created region: true gives pixel mosaic from model 1, false
     * gives blur from model 0.
     */
    private boolean mIsMosaic = true;
    private View.OnClickListener mOsdClickListener = v -> {
        swtichMenu(v.getId());
    };
    /**
     * Same order as the model list, so a position from getStyleIndex picks the button.
     */
    private final int[] mRgRbIds = {R.id.rb_blur, R.id.rb_pixl, R.id.rb_osd};
    /**
     * The region being edited; null means the next addOSD creates a new one.
     */
    private MOInfo mCurrentInfo;
    /**
     * Pad-only mask view, made visible for the OSD style in place of the strength bar.
     */
    private View view;
    private ImageView mIcon;
    private List<MOFragmentModel.MOModel> mModelList = new ArrayList<>();
    /**
     * Strength as a fraction of the bar's maximum, kept per style so switching styles restores
     * each one's last value.
     */
    private float mBlurValue = 0.5f;
    private float mPixelValue = 0.5f;

    private boolean isPad = false;
    private Callback mCallback;

    private void addOSD() {
        if (mCurrentInfo == null) {
            mCurrentInfo = new MOInfo();
            try {
                mCurrentInfo.getObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            mCurrentInfo.setId(Utils.getRandomId());
            // The range starts one before the playhead (or 3000 before the cap if that lies past
            // it), clamped at 0, and runs 3000 further,
            // capped at duration minus the theme tail. For example, position 5000, duration 20000
            // and tail 2000 give 4999–7999. Position 16000 gives 15999–18000.
            int startTime = Math.max(mListener.getCurrentPosition() - 1, 0);
            int endTime = Math.min(startTime + 3000,
                    mListener.getDuration() - mListener.getParamHandler().getThemeLast()
            );
            if (startTime > endTime) {
                startTime = Math.max(endTime - 3000, 0);
            }
            mCurrentInfo.setTimelineRange(startTime, endTime, false);
            if (mIsMosaic) {
                // Needs at least two models; the style is stored as the model type's ordinal,
                // which getMOModel and getStyleIndex later match.
                MOFragmentModel.MOModel moModel = mModelList.get(1);
                if (isPad) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    mStrengthBar.setVisibility(View.INVISIBLE);
                }

                mCurrentInfo.setValue(mPixelValue);
                mCurrentInfo.setName(getString(R.string.osd_rb_pixl));
                mCurrentInfo.setType(9);
                mCurrentInfo.setStyleId(moModel.getType().ordinal());
                mCurrentInfo.setMask(true);
            } else {
                mCurrentInfo.setValue(mBlurValue);
                mCurrentInfo.setName(getString(R.string.osd_rb_blur));
                mCurrentInfo.setType(9);
                mCurrentInfo.setMask(false);
                onItemMosaicChecked(mModelList.get(0));
                if (isPad) {
                    mIcon.setBackgroundResource(R.drawable.mosaic_blur);
                    view.setVisibility(View.GONE);
                }
            }
            // Syncs the radio buttons to the new style; the work is posted, so it runs after this
            // method returns.
            resetGroupRB(mCurrentInfo.getStyleId());
            setCommonStyleImp(getMOModel(mCurrentInfo.getStyleId()), mCurrentInfo);
            mCurrentInfo.getObject().quitEditCaptionMode(true);
            mListener.getParamHandler().addMOInfo(mCurrentInfo, true);
            mListener.getEditor().refresh();
            if (isPad) {
                mListener.onEditSelectData(mCurrentInfo.getId());
                // On pad, after selection, the held region is replaced by the drag handler's
                // MOInfo, so later edits go to that object.
                if (mCallback != null) {
                    this.mCurrentInfo = mCallback.getDragHandler().mMOInfo;
                }
            } else {
                mListener.onSelectData(mCurrentInfo.getId());
            }
        } else {
            // Existing region: nothing is re-added; only the buttons and the selection are brought
            // back in line.
            resetGroupRB(mCurrentInfo.getStyleId());
            if (isPad) {
                mListener.onEditSelectData(mCurrentInfo.getId());
                if (mCallback != null) {
                    this.mCurrentInfo = mCallback.getDragHandler().mMOInfo;
                }
            } else {
                mListener.onSelectData(mCurrentInfo.getId());
            }
        }

    }

    private void endOSD() {
        mListener.getParamHandler().updateMask(mCurrentInfo);
    }

    /**
     * 获取马赛克类型
     */
    private MOFragmentModel.MOModel getMOModel(int style) {
        // Linear search by type ordinal; an unknown style falls back to model 0, and an empty list
        // throws IndexOutOfBoundsException.
        MOFragmentModel.MOModel moModel = null;
        int size = mModelList.size();
        for (int i = 0; i < size; i++) {
            moModel = mModelList.get(i);
            if (moModel.getType().ordinal() == style) {
                break;
            } else {
                moModel = null;
            }
        }
        if (moModel == null) {
            moModel = mModelList.get(0);
        }
        return moModel;
    }

    /**
     * Returns the list position of the style, or -1 when no model has it; resetGroupRB then checks
     * no button.
     */
    private int getStyleIndex(int styleId) {
        int size = mModelList.size();
        MOFragmentModel.MOModel moModel;
        for (int i = 0; i < size; i++) {
            moModel = mModelList.get(i);
            if (styleId == moModel.getType().ordinal()) {
                return i;
            }
        }
        return -1;
    }

    private void initView() {
        mGroupMosaic = (RadioGroup) $(R.id.rgMosaic);
        mRbBlur = (RadioButton) $(R.id.rb_blur);
        mRbPixel = (RadioButton) $(R.id.rb_pixl);
        mRbOsd = (RadioButton) $(R.id.rb_osd);
        if (isPad) {
            mIcon = (ImageView) $(R.id.icon);
            view = $(R.id.mask);
            // An empty click listener still makes the mask clickable, so it takes taps that would
            // otherwise reach the views beneath it.
            view.setOnClickListener(v -> {

            });
        }
        mStrengthBar = (ExtSeekBar2) $(R.id.sbarStrength);
        mRbBlur.setOnClickListener(mOsdClickListener);
        mRbPixel.setOnClickListener(mOsdClickListener);
        mRbOsd.setOnClickListener(mOsdClickListener);
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at -1, so the first change sent to the region needs progress of at least 10,
            // since |-1 - 10| = 11 > 10.
            private int lastProgress = -1;
            private boolean isFromUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                isFromUser = fromUser;
                if (fromUser) {
                    // The fraction of the bar, e.g. progress 40 on a maximum of 100 gives 0.4.
                    float value = (float) progress / (mStrengthBar.getMax() + 0.0f);
                    if (mCurrentInfo != null) {
                        // The region is updated only after a jump of more than 10 steps, which
                        // limits refreshes while dragging; the remembered per-style value below is
                        // updated on every user change.
                        if (Math.abs(lastProgress - progress) > 10) {
                            lastProgress = progress;
                            mCurrentInfo.setValue(value);
                            mCurrentInfo.getObject().quitEditCaptionMode(true);
                        }
                    }
                    if (mRbBlur.isChecked()) {
                        mBlurValue = value;
                    } else if (mRbPixel.isChecked()) {
                        mPixelValue = value;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isFromUser) {
                    if (mCurrentInfo != null) {
                        // Writes the exact final value, so steps skipped by the throttle still
                        // take effect on release.
                        mCurrentInfo.setValue((float) seekBar.getProgress() / (mStrengthBar.getMax() + 0.0f));
                    }
                }
            }
        });
    }

    public static OSDFragment newInstance() {
        return new OSDFragment();
    }

    private void onItemMosaicChecked(MOFragmentModel.MOModel moModel) {
        // No-op without a held region or a model; otherwise it applies the model's style through
        // setCommonStyleImp.
        if (null == mCurrentInfo || null == moModel) {
            return;
        }
        mCurrentInfo.setStyleId(moModel.getType().ordinal());
        setCommonStyleImp(getMOModel(mCurrentInfo.getStyleId()), mCurrentInfo);
    }

    private void resetGroupRB(final int styleId) {
        // Posted to the group's queue so it runs after any pending changes to the group. It clears
        // the check first, so a style missing from the list leaves no button checked.
        mGroupMosaic.post(() -> {
            mGroupMosaic.clearCheck();
            int index = getStyleIndex(styleId);
            if (index >= 0 && index < mRgRbIds.length) {
                if (index == 0) {
                    mRbBlur.setChecked(true);
                    mGroupMosaic.check(R.id.rb_blur);
                    mStrengthBar.setProgress((int) (mBlurValue * mStrengthBar.getMax()));
                    if (isPad) {
                        mIcon.setBackgroundResource(R.drawable.mosaic_blur);
                    }
                } else if (index == 1) {
                    mRbPixel.setChecked(true);
                    mGroupMosaic.check(R.id.rb_pixl);
                    mStrengthBar.setProgress((int) (mPixelValue * mStrengthBar.getMax()));
                    if (isPad) {
                        mIcon.setBackgroundResource(R.drawable.mosaic_square);
                    }
                } else if (index == 2) {
                    mGroupMosaic.check(R.id.rb_osd);
                    mRbOsd.setChecked(true);
                    if (isPad) {
                        mIcon.setBackgroundResource(R.drawable.pad_osd);
                    }
                }
            }
            // Any state other than OSD, including none checked, shows the strength bar on phone or
            // hides the mask on pad.
            if (mGroupMosaic.getCheckedRadioButtonId() != R.id.rb_osd) {
                if (isPad) {
                    view.setVisibility(View.GONE);
                } else {
                    mStrengthBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (isPad) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    mStrengthBar.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    private void setCommonStyleImp(MOFragmentModel.MOModel moModel, MOInfo mMOWrap) {
        // An empty show rect marks a region never placed: it takes the model's default rect along
        // with its type. A placed region keeps its rect and only changes type. Failures are
        // printed and ignored.
        if (mMOWrap.getShowRectF().isEmpty()) {
            mMOWrap.setShowRectF(moModel.getRectF());
            try {
                mMOWrap.getObject().setMORectF(moModel.getType(), moModel.getRectF());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mMOWrap.getObject().setMOType(moModel.getType());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void swtichMenu(int viewId) {
        // The playing state is read before pausing, so playback resumes only if it was running.
        boolean isPlay = mListener.getEditor().isPlaying();
        mListener.onVideoPause();
        if (mCurrentInfo == null) {
            Log.e(TAG, "swtichMenu: null ");
            return;
        }
        // Removed before restyling; the blur and pixel branches restore that style's stored
        // strength into both the bar and the region.
        mCurrentInfo.getObject().remove();
        if (viewId == R.id.rb_blur) {
            mStrengthBar.setProgress((int) (mBlurValue * mStrengthBar.getMax()));
            mStrengthBar.setVisibility(View.VISIBLE);
            mCurrentInfo.setValue(mBlurValue);
            mCurrentInfo.setName(getString(R.string.osd_rb_blur));
            mCurrentInfo.setType(9);
            onItemMosaicChecked(mModelList.get(0));
            if (isPad) {
                mIcon.setBackgroundResource(R.drawable.mosaic_blur);
                view.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.rb_pixl) {
            mStrengthBar.setProgress((int) (mPixelValue * mStrengthBar.getMax()));
            mStrengthBar.setVisibility(View.VISIBLE);
            mCurrentInfo.setValue(mPixelValue);
            mCurrentInfo.setName(getString(R.string.osd_rb_pixl));
            mCurrentInfo.setType(9);
            onItemMosaicChecked(mModelList.get(1));
            if (isPad) {
                mIcon.setBackgroundResource(R.drawable.mosaic_square);
                view.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.rb_osd) {
            // The OSD style leaves the region's value unchanged and hides the strength control on
            // phone.
            mCurrentInfo.setName(getString(R.string.osd_rb_osd));
            mCurrentInfo.setType(999);
            onItemMosaicChecked(mModelList.get(2));
            if (isPad) {
                mIcon.setBackgroundResource(R.drawable.pad_osd);
                view.setVisibility(View.VISIBLE);
            } else {
                mStrengthBar.setVisibility(View.INVISIBLE);
            }
        }
        mCurrentInfo.getObject().quitEditCaptionMode(true);
        // On pad the mask is pushed to the param handler at once and the callback is told to
        // update that item; on phone this happens in onPause through endOSD.
        if (isPad) {
            mListener.getParamHandler().updateMask(mCurrentInfo);
            mCallback.updateItem(mCurrentInfo.getId());
        }
        if (isPlay) {
            mListener.onVideoStart();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        // Callback is optional; mCallback stays null when the host does not implement it.
        if (context instanceof Callback) {
            mCallback = (Callback) context;
        }
    }

    @Override
    public int onBackPressed() {
        // Both paths confirm with onSure(true); with a region held, the pad also clears the edit
        // selection, and dropping the region makes the next showing create a fresh one.
        if (mCurrentInfo == null) {
            mListener.onSure(true);
            return -1;
        }
        mListener.onSure(true);
        if (isPad) {
            mListener.onEditSelectData(-1);
        }
        this.mCurrentInfo = null;
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_osd, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_osd, container, false);
        }
        $(R.id.btnSure).setOnClickListener(view -> onBackPressed());
        View mContainer = mListener.getContainer();
        // Built from the preview container's size before initView and addOSD, both of which rely
        // on it.
        mModelList = new MOFragmentModel(mContainer.getWidth(), mContainer.getHeight()).getData();
        initView();
        addOSD();
        if (mIsMosaic) {
            ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_mosaic);
        } else {
            ((TextView) $(R.id.tvTitle)).setText(R.string.vemultitrack_blurry_gaussian);
        }
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each showing creates a region, or re-selects the one set through setCurrentInfo.
            addOSD();
        }
    }

    public void onPadAdd(boolean isMosaic) {
        // Only acts while the base class's isRunning flag is set; it drops any held region so a
        // new one of the given style is added.
        if (isRunning) {
            this.mIsMosaic = isMosaic;
            mCurrentInfo = null;
            addOSD();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mListener.unregisterPositionListener(this);
        // With no region there is nothing to push to the param handler, so only the position
        // listener is removed.
        if (mCurrentInfo == null) {
            mListener.unregisterPositionListener(this);
            return;
        }
        // Pushes the final mask state, then keeps the region selected on phone or clears the edit
        // selection on pad.
        endOSD();
        if (!isPad) {
            mListener.onSelectData(mCurrentInfo.getId());
        } else {
            mListener.onEditSelectData(-1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.registerPositionListener(this);
    }

    /**
     * Setting a region before the fragment is shown makes addOSD re-select it instead of creating
     * one.
     */
    public void setCurrentInfo(MOInfo mCurrentInfo) {
        this.mCurrentInfo = mCurrentInfo;
    }

    public void setMosaic(boolean isMosaic) {
        this.mIsMosaic = isMosaic;
        // mStrengthBar stands in for whether the view exists; before onCreateView only the flag is
        // stored, and onCreateView sets the title from it.
        if (mStrengthBar != null)
            if (isMosaic) {
                ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_mosaic);
            } else {
                ((TextView) $(R.id.tvTitle)).setText(R.string.vemultitrack_blurry_gaussian);
            }
    }

    @Override
    public void onGetPosition(int position) {

    }
}
