/*
 * Binds the picture-adjust panel's controls to an EditDataModel and reports every edit through
 * OnAdjustListener so the host can redraw. The constructor snapshots the model with copy(), wires
 * the curve view, toning sliders, shadow/highlight picker and tilt buttons, and each control
 * writes straight into the live model and then calls onLoadImage. The
 * onToning/onFilter/onShadow/onTilt/onColorGamut methods toggle one sub-menu and hide the others.
 * save() either keeps the edits or, after an optional confirm dialog, copies the snapshot back
 * into the model; setStart() swaps in a new model and snapshot for a fresh session.
 */
package com.dalrivio.lite.demo.editpicture.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.dalrivio.lite.R;
import com.pelvovik.demo.picture.EditDataModel;
import com.dalrivio.lite.demo.editpicture.view.CurveView;
import com.pelvovik.ui.ColorPicker;
import com.dalrivio.publik.ui.ExtColorPicker;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.SysAlertDialog;

/**
 * Serves as the shared seek bar listener for all seven toning sliders, telling them apart by view
 * id in onProgressChanged.
 */
public class AdjustHandle implements SeekBar.OnSeekBarChangeListener {
    /**
     * Host callback; when it is null, edits still reach the model but no redraw is requested and
     * mIsChange stays false.
     */
    private OnAdjustListener mListener;

    private Context mContext;
    private EditDataModel mDataModel;
    /**
     * Snapshot of the model at construction or setStart(); restoreData() copies it back to undo
     * every edit of the session.
     */
    private EditDataModel mOldData;
    private View mRoot;


    /**
     * Set by any control that requests a redraw and cleared by save(true) or restoreData();
     * save(false) uses it to decide whether to ask before discarding.
     */
    private boolean mIsChange = false;
    //色调
    private TextView mTvValue;
    private ExtFilterSeekBar mSbLightEnhancement;
    private ExtFilterSeekBar mSbBright;
    private ExtFilterSeekBar mSbContrast;
    private ExtFilterSeekBar mSbSaturation;
    private ExtFilterSeekBar mSbHalo;
    private ExtFilterSeekBar mSbGranules;
    private ExtFilterSeekBar mSbSharp;
    private CurveView mCvColorGamut;

    private ExtTextView mBtnShutdown, mBtnLargeaperture, mBtnLinear;

    private ExtSeekBar2 mSbShadow;


    public AdjustHandle(Context context, View root, EditDataModel editDataModel) {
        mRoot = root;
        mContext = context;
        mDataModel = editDataModel;
        mOldData = editDataModel.copy();
        // The touch listener returns false, so touches on the adjust menu are not consumed and go
        // on to normal handling.
        byId(R.id.rl_menu_adjust).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mCvColorGamut = byId(R.id.cv_color_gamut);
        // A curve change stores the curve type and levels in the model, then marks the session
        // dirty and requests a redraw when a listener is set.
        mCvColorGamut.setListener((type, levels) -> {
            mDataModel.setCurve(type, levels);
            if (mListener != null) {
                mIsChange = true;
                mListener.onLoadImage();
            }
        });

        initToning();
        initShadow();
        initTilt();
    }

    private <T extends View> T byId(int resId) {
        return mRoot.findViewById(resId);
    }


    private void initShadow() {
        final ExtColorPicker colorPicker = byId(R.id.shadown_color);
        // The palette holds eight colors; the last two repeat the third and fourth.
        colorPicker.setColorArr(new int[]{Color.parseColor("#484848"), Color.parseColor("#FFFFFF"), Color.parseColor("#e8ce6b"), Color.parseColor("#f9b73c"),
                Color.parseColor("#e3573b"), Color.parseColor("#be213b"), Color.parseColor("#e8ce6b"), Color.parseColor("#f9b73c")});
        colorPicker.setColorListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int color, int position) {
                // One picker serves both tones: the checked radio button decides whether the
                // picked color becomes the shadow or the highlight color.
                if (((RadioButton) byId(R.id.btn_shadow)).isChecked()) {
                    mDataModel.setShadowColor(color);
                } else {
                    mDataModel.setHighlightColor(color);
                }
                if (mListener != null) {
                    mIsChange = true;
                    mListener.onLoadImage();
                }
            }
        });

        ((RadioButton) byId(R.id.btn_shadow)).setChecked(true);
        byId(R.id.btn_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) byId(R.id.btn_shadow)).setChecked(true);
                ((RadioButton) byId(R.id.btn_highlight)).setChecked(false);
                // Clearing the picker's selection on a tone switch keeps a previously picked color
                // from looking applied to the newly chosen tone.
                colorPicker.setCheckId(-1);
            }
        });
        byId(R.id.btn_highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) byId(R.id.btn_shadow)).setChecked(false);
                ((RadioButton) byId(R.id.btn_highlight)).setChecked(true);
                colorPicker.setCheckId(-1);
            }
        });


        // Shared strength slider for shadow and highlight, routed by the same radio check as the
        // picker.
        mSbShadow = byId(R.id.sb_shadow);
        mSbShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps progress to 0..1 against this bar's own max, e.g. progress 30 of max
                    // 100 gives 0.3; only user drags are applied, so setting progress from code
                    // changes nothing.
                    float value = progress * 1.0f / mSbShadow.getMax();
                    if (((RadioButton) byId(R.id.btn_shadow)).isChecked()) {
                        mDataModel.setShadowValue(value);
                    } else {
                        mDataModel.setHighlightValue(value);
                    }
                    if (mListener != null) {
                        mIsChange = true;
                        mListener.onLoadImage();
                    }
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
     * The three tilt buttons act as a single-choice group: each click selects itself, deselects
     * the other two and stores mode 0, 1 or 2 in the model.
     */
    private void initTilt() {
        mBtnShutdown = byId(R.id.btn_shutdown);
        mBtnLargeaperture = byId(R.id.btn_largeaperture);
        mBtnLinear = byId(R.id.btn_linear);


        // Only the button is marked selected here; the model's tilt value is not written until a
        // button is clicked.
        mBtnShutdown.setSelected(true);

        mBtnShutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnShutdown.setSelected(true);
                mBtnLargeaperture.setSelected(false);
                mBtnLinear.setSelected(false);
                mDataModel.setTilt(0);
                if (mListener != null) {
                    mIsChange = true;
                    mListener.onLoadImage();
                }
            }
        });
        mBtnLargeaperture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnShutdown.setSelected(false);
                mBtnLargeaperture.setSelected(true);
                mBtnLinear.setSelected(false);
                mDataModel.setTilt(1);
                if (mListener != null) {
                    mIsChange = true;
                    mListener.onLoadImage();
                }
            }
        });
        mBtnLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnShutdown.setSelected(false);
                mBtnLargeaperture.setSelected(false);
                mBtnLinear.setSelected(true);
                mDataModel.setTilt(2);
                if (mListener != null) {
                    mIsChange = true;
                    mListener.onLoadImage();
                }
            }
        });
    }

    private void initToning() {
        mTvValue = byId(R.id.tv_value);
        mSbLightEnhancement = byId(R.id.sbar_light_enhancement);
        mSbBright = byId(R.id.sbar_bright);
        mSbContrast = byId(R.id.sbar_contrast);
        mSbSaturation = byId(R.id.sbar_saturation);
        mSbHalo = byId(R.id.sbar_halo);
        mSbGranules = byId(R.id.sbar_granules);
        mSbSharp = byId(R.id.sbar_sharp);

        // Zero-based sliders get progress and default 0 set here; bright, contrast and saturation
        // get only a default of 50 and keep their progress from the layout.
        mSbLightEnhancement.setProgress(0);
        mSbLightEnhancement.setDefaultValue(0);
        mSbLightEnhancement.setOnSeekBarChangeListener(this);

        mSbBright.setDefaultValue(50);
        mSbBright.setOnSeekBarChangeListener(this);

        mSbContrast.setDefaultValue(50);
        mSbContrast.setOnSeekBarChangeListener(this);

        mSbSaturation.setDefaultValue(50);
        mSbSaturation.setOnSeekBarChangeListener(this);

        mSbHalo.setProgress(0);
        mSbHalo.setDefaultValue(0);
        mSbHalo.setOnSeekBarChangeListener(this);

        mSbGranules.setProgress(0);
        mSbGranules.setDefaultValue(0);
        mSbGranules.setOnSeekBarChangeListener(this);

        mSbSharp.setProgress(0);
        mSbSharp.setDefaultValue(0);
        mSbSharp.setOnSeekBarChangeListener(this);

    }

    /**
     * Reverts the model to the snapshot, then calls recycler() on the snapshot, so the snapshot
     * must not be used again until setStart() takes a new copy. Only the toning and filter menus
     * are hidden here before onBack.
     */
    private void restoreData() {
        mIsChange = false;
        byId(R.id.menu_toning).setVisibility(View.GONE);
        byId(R.id.menu_filter).setVisibility(View.GONE);

        mDataModel.setData(mOldData);
        mOldData.recycler();
        if (mListener != null)
            mListener.onBack();
    }

    /**
     * Hides all five sub-menus, unlike restoreData() and save(true), which hide only toning and
     * filter.
     */
    public void hideMenu() {
        byId(R.id.menu_toning).setVisibility(View.GONE);
        byId(R.id.menu_filter).setVisibility(View.GONE);
        byId(R.id.menu_shadow).setVisibility(View.GONE);
        byId(R.id.menu_tilt).setVisibility(View.GONE);
        byId(R.id.menu_color_gamut).setVisibility(View.GONE);
    }

    /**
     * Each on* menu method hides the other sub-menus and flips its own between VISIBLE and GONE,
     * so a second call on the same menu closes it.
     */
    public void onColorGamut() {
        byId(R.id.menu_toning).setVisibility(View.GONE);
        byId(R.id.menu_filter).setVisibility(View.GONE);
        byId(R.id.menu_shadow).setVisibility(View.GONE);
        byId(R.id.menu_tilt).setVisibility(View.GONE);
        if (byId(R.id.menu_color_gamut).getVisibility() == View.GONE) {
            byId(R.id.menu_color_gamut).setVisibility(View.VISIBLE);
        } else {
            byId(R.id.menu_color_gamut).setVisibility(View.GONE);
        }
    }

    public void onFilter() {
        byId(R.id.menu_toning).setVisibility(View.GONE);
        if (byId(R.id.menu_filter).getVisibility() == View.VISIBLE) {
            byId(R.id.menu_filter).setVisibility(View.GONE);
        } else {
            byId(R.id.menu_filter).setVisibility(View.VISIBLE);
        }
        byId(R.id.menu_shadow).setVisibility(View.GONE);
        byId(R.id.menu_tilt).setVisibility(View.GONE);
        byId(R.id.menu_color_gamut).setVisibility(View.GONE);
    }

    /**
     * Each branch scales progress against mSbBright's max; light enhancement, halo, granules and
     * sharp map to 0..1, while bright, contrast and saturation map to 0..2. Model writes happen
     * only for user drags, but the label is always refreshed.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sbar_light_enhancement) {
            float value = progress * 1.0f / mSbBright.getMax();
            if (fromUser)
                mDataModel.setLightEnhancement(value);
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_light_enhancement) + ": " + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_bright) {
            // With a max of 100, progress 75 gives 1.5 and the label reads 150%; progress 50 gives
            // 1.0 (100%).
            float value = progress * 2.0f / mSbBright.getMax();
            if (fromUser)
                mDataModel.setBright(value);
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_bright) + ": " + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_contrast) {
            float value = progress * 2.0f / mSbBright.getMax();
            if (fromUser)
                mDataModel.setContrast(0.5f + value);
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_contrast) + ":" + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_saturation) {
            float value = progress * 2.0f / mSbBright.getMax();
            if (fromUser)
                mDataModel.setSaturation(value);
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_saturation) + ":" + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_halo) {
            float value = progress * 1.0f / mSbBright.getMax();
            if (fromUser)
                mDataModel.setHalo(value);
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_halo) + ":" + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_granules) {
            float value = progress * 1.0f / mSbBright.getMax();
            if (fromUser)
                mDataModel.setGranules(value);
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_granules) + ":" + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_sharp) {
            float value = progress * 1.0f / mSbBright.getMax();
            if (fromUser)
                mDataModel.setSharp(value);
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_sharp) + ":" + (int) (value * 100) + "%");
        }
        // Runs for every progress change, including ones set from code, so a programmatic change
        // also marks the session dirty and triggers a redraw.
        if (mListener != null) {
            mIsChange = true;
            mListener.onLoadImage();
        }
    }

    public void onShadow() {
        byId(R.id.menu_toning).setVisibility(View.GONE);
        byId(R.id.menu_filter).setVisibility(View.GONE);
        if (byId(R.id.menu_shadow).getVisibility() == View.GONE) {
            byId(R.id.menu_shadow).setVisibility(View.VISIBLE);
        } else {
            byId(R.id.menu_shadow).setVisibility(View.GONE);
        }
        byId(R.id.menu_tilt).setVisibility(View.GONE);

        byId(R.id.menu_color_gamut).setVisibility(View.GONE);
    }

    /**
     * Cancel only closes the dialog and keeps the edits; confirming undoes them through
     * restoreData() and dismisses.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.veliteuisdk_dialog_tips),
                mContext.getString(R.string.veliteuisdk_cancel_all_changed),
                mContext.getString(R.string.veliteuisdk_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                },
                mContext.getString(R.string.veliteuisdk_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        restoreData();
                        arg0.dismiss();
                    }
                }, false, null).show();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The value label is shown only while a toning slider is being dragged and hidden again on
        // release.
        mTvValue.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTvValue.setVisibility(View.INVISIBLE);
    }

    public void onTilt() {
        byId(R.id.menu_toning).setVisibility(View.GONE);
        byId(R.id.menu_filter).setVisibility(View.GONE);
        byId(R.id.menu_shadow).setVisibility(View.GONE);
        if (byId(R.id.menu_tilt).getVisibility() == View.GONE) {
            byId(R.id.menu_tilt).setVisibility(View.VISIBLE);
        } else {
            byId(R.id.menu_tilt).setVisibility(View.GONE);
        }
        byId(R.id.menu_color_gamut).setVisibility(View.GONE);
    }

    public void onToning() {
        if (byId(R.id.menu_toning).getVisibility() == View.GONE) {
            byId(R.id.menu_toning).setVisibility(View.VISIBLE);
        } else {
            byId(R.id.menu_toning).setVisibility(View.GONE);
        }
        byId(R.id.menu_filter).setVisibility(View.GONE);
        byId(R.id.menu_shadow).setVisibility(View.GONE);
        byId(R.id.menu_tilt).setVisibility(View.GONE);
        byId(R.id.menu_color_gamut).setVisibility(View.GONE);
    }

    /**
     * True keeps the edits and calls onBack, but only when a listener is set; false discards them,
     * asking first via onShowAlert() when mIsChange is set, otherwise restoring at once.
     */
    public void save(boolean b) {
        if (b) {
            if (mListener != null) {
                mIsChange = false;
                byId(R.id.menu_toning).setVisibility(View.GONE);
                byId(R.id.menu_filter).setVisibility(View.GONE);
                mListener.onBack();
            }
        } else {
            if (mIsChange)
                onShowAlert();
            else
                restoreData();
        }
    }

    public void setListener(OnAdjustListener listener) {
        mListener = listener;
    }

    /**
     * Starts a new session on another model: replaces the live model, takes a fresh snapshot for
     * later restores and resets the curve view to type 0. It does not reset slider positions or
     * mIsChange.
     */
    public void setStart(EditDataModel editDataModel) {
        mDataModel = editDataModel;
        mOldData = editDataModel.copy();

        mCvColorGamut.setType(0);
    }

    /**
     * onLoadImage is called after each edit to redraw from the model; onBack is called when a
     * session ends by save or restore.
     */
    public interface OnAdjustListener {
        void onBack();

        void onLoadImage();
    }
}
