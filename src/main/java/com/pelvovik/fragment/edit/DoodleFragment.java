/*
 * Runs the doodle editing panel: it inflates a phone or pad layout, wires the alpha, stroke width,
 * shape, color, eraser and undo controls to a DoodleView handed in through setDoodleView, and
 * turns strokes into a timed GraffitiInfo overlay. The hosting Context must implement
 * VideoHandlerListener, which supplies the playhead, duration, parameter handler and editor.
 * setDoodleView has to run before onCreateView, because initView and init use mDoodleView without
 * a null check. Each stroke saves the canvas to a temporary PNG and adds or updates the graffiti.
 * Leaving through back, or pausing on pad, finalizes it or deletes it if the canvas ended empty.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.ColorAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.ui.DoodleView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.PathUtils;

import java.util.ArrayList;

/**
 * 涂鸦
 * Doodle
 */
public class DoodleFragment extends BaseFragment {

    /**
     * Host callbacks, taken from the attaching Context.
     */
    private VideoHandlerListener mListener;
    private boolean isPad = false;

    public static DoodleFragment newInstance() {
        return new DoodleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host Activity does not implement
        // VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    private TextView mTvAlpha;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Decided once per view creation; it picks the layout, hides undo on pad, and makes
        // onPause finalize the doodle.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.vemultitrack_fragment_edit_pad_doodle, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.vemultitrack_fragment_edit_doodle, container, false);
        }

        // Confirm reuses onBackPressed, so both exits save or delete the graffiti in the same way.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        TextView mTvTitle = (TextView) $(R.id.tvTitle);
        mTvTitle.setText(R.string.edit_menu_doodle);
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the panel is shown again, the canvas is cleared and undo is disabled, because the
        // earlier strokes were finalized when it was hidden.
        if (!hidden) {
            mTvReset.setEnabled(false);
            init();
        }
    }

    /**
     * Graffiti for the current editing session; the first stroke creates it in addDoodle, and it
     * is cleared when the session ends.
     */
    private GraffitiInfo mGraffitiInfo;

    private DoodleView mDoodleView;

    /**
     * True once the current graffiti is registered with the parameter handler, so later strokes
     * update it instead of adding a duplicate.
     */
    private boolean isAdd = false;

    @Override
    public void onPause() {
        super.onPause();
        // Pad only: pausing finalizes the doodle the way onBackPressed does, but without calling
        // onSure or selecting the result.
        if (mListener != null && isPad) {
            if (!mDoodleView.isEmpty()) {//非空,保存并且添加
                if (mGraffitiInfo != null) {
                    String fileName = PathUtils.getTempFileNameForSdcard("temp_graffiti_", "png");
                    mDoodleView.save(fileName);
                    mGraffitiInfo.setPath(fileName);
                    mGraffitiInfo.createObject();
                    ArrayList<GraffitiInfo> _list = mListener.getParamHandler().getGraffitiList();
                    // The lite object is pushed to the editor only if a graffiti with the same id
                    // is still in the handler's list; if it was removed elsewhere, nothing is
                    // updated.
                    for (int index = 0; index < _list.size(); index++) {
                        if (_list.get(index).getId() == mGraffitiInfo.getId()) {
                            mListener.getEditorVideo().updateSubtitleObject(mGraffitiInfo.getLiteObject());
                            break;
                        }
                    }
                }
            } else {//贴图为空
                if (mGraffitiInfo != null) {
                    mListener.getParamHandler().deleteGraffiti(mGraffitiInfo);
                    mListener.getParamHandler().onDeleteStep();
                }
                mGraffitiInfo = null;
            }
            mDoodleView.setVisibility(View.GONE);
            mDoodleView.reset();
            mGraffitiInfo = null;
            isAdd = false;
        }
    }


    /**
     * The seek value is a transparency percentage, so view alpha is 1 minus progress/100; for
     * example 10 shows "10%" and sets alpha 0.9.
     */
    private void setAlpha(int progress) {
        String percent = progress + "%";
        if (mTvAlpha != null && mDoodleView != null) {
            mTvAlpha.setText(percent);
            mDoodleView.setAlpha(1 - progress / 100f);
        }
    }

    /**
     * Seek progress maps linearly to paint width: width = progress * 25 / 100.
     */
    private final float MAX_STROKE_WIDTH = 25f;//最大的画笔大小
    private RecyclerView mRecyclerView;
    private ColorAdapter mColorAdapter;
    private RadioButton rbRect, rbTriangle, rbFree;
    private ImageView mEraser;

    private void initView() {
        mTvAlpha = (TextView) $(R.id.tvColorAlphaPercent);
        //透明度
        ExtSeekBar2 mSeekAlpha = (ExtSeekBar2) $(R.id.sbSubtitleColorAlpha);
        mSeekAlpha.setHideBackground(false);
        mSeekAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Starts at 10% transparency; setAlpha is also called directly so the label and the view
        // match the starting value.
        mSeekAlpha.setProgress(10);
        setAlpha(10);

        //画笔的宽度
        ExtSeekBar2 mSeekStrokeWdith = (ExtSeekBar2) $(R.id.sbStrokeWdith);
        mSeekStrokeWdith.setHideBackground(false);
        // Reverse mapping for the initial thumb position; a paint width of 5 gives 5*100/25 = 20,
        // and the int cast truncates fractions.
        mSeekStrokeWdith.setProgress((int) (mDoodleView.getPaintWidth() * 100f / MAX_STROKE_WIDTH));
        mSeekStrokeWdith.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mDoodleView != null) {
                    // For example, progress 40 gives a width of 40*25/100 = 10.
                    mDoodleView.setPaintWidth((progress * MAX_STROKE_WIDTH) / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rbRect = (RadioButton) $(R.id.rb_doodle_rect);
        // The shape buttons switch to graph mode and also turn the eraser off, in both the view
        // and the icon's selected state.
        rbRect.setOnClickListener(v -> {
            mDoodleView.setMode(DoodleView.MODE.GRAPH_MODE);
            mDoodleView.setGraphType(DoodleView.GRAPH_TYPE.RECT);
            mEraser.setSelected(false);
            mDoodleView.setEraser(false);
        });
        rbTriangle = (RadioButton) $(R.id.rb_doodle_triangle);
        rbTriangle.setOnClickListener(v -> {
            mDoodleView.setMode(DoodleView.MODE.GRAPH_MODE);
            mDoodleView.setGraphType(DoodleView.GRAPH_TYPE.ARROW);
            mEraser.setSelected(false);
            mDoodleView.setEraser(false);
        });
        rbFree = (RadioButton) $(R.id.rb_doodle_free);
        // Free drawing leaves the eraser state as it is.
        rbFree.setOnClickListener(v -> {
            mDoodleView.setMode(DoodleView.MODE.DOODLE_MODE);
        });

        mDoodleView.setMode(DoodleView.MODE.DOODLE_MODE);
        mDoodleView.setEditable(true);

        mRecyclerView = (RecyclerView) $(R.id.rvColor);
        mColorAdapter = new ColorAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mColorAdapter);

        // Each color item is an Integer that is passed straight to the doodle paint.
        mColorAdapter.setOnItemClickListener((OnItemClickListener<Integer>) (position, item) -> {
            mDoodleView.setPaintColor(item);
        });

        mEraser = (ImageView) $(R.id.iv_eraser);
        mEraser.setOnClickListener(new View.OnClickListener() {
            // The eraser on/off state is read back from the view, since shape buttons may clear it.
            boolean isEraser = false;

            @Override
            public void onClick(View v) {
                // Toggles from the icon's current selected state, not from the field's previous
                // value.
                if (!mEraser.isSelected()) {
                    isEraser = true;
                } else {
                    isEraser = false;
                }
                mDoodleView.setEraser(isEraser);
                mEraser.setSelected(isEraser);
            }
        });
        mTvReset = (TextView) $(R.id.btnApplyAll);
        // Bounds must be set for setCompoundDrawables to show the drawable; here it uses its
        // minimum size.
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.btn_graffiti_revoke, null);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvReset.setCompoundDrawables(drawable, null, null, null);
        mTvReset.setText(getResources().getString(R.string.edit_undo));
        mTvReset.setEnabled(false);
        // The undo button is shown only in the phone layout.
        if (!isPad)
            mTvReset.setVisibility(View.VISIBLE);
        // Undo removes one step and disables itself once the revoke stack is empty.
        mTvReset.setOnClickListener(v -> {
            mDoodleView.revoke();
            if (mDoodleView.getRevokeSize() == 0) {
                mTvReset.setEnabled(false);
            }
        });
    }

    private TextView mTvReset;

    /**
     * If the color list already exists, the view gets the checked color; the draw callback then
     * enables undo and saves each stroke through addDoodle.
     */
    public void setDoodleView(DoodleView mDoodleView) {
        this.mDoodleView = mDoodleView;
        if (mColorAdapter != null) {
            mDoodleView.setPaintColor(mColorAdapter.getItem(mColorAdapter.getChecked()));
        }
        mDoodleView.setOnDrawClick(new DoodleView.OnDrawClick() {
            @Override
            public void onDraw() {
                mTvReset.setEnabled(true);
                addDoodle();
            }
        });
    }

    /**
     * Does nothing when the host reports that graffiti cannot be added at the playhead. The end
     * time is capped at 3 seconds past the playhead and at the duration minus the theme tail:
     * position 10000, duration 12000 and theme tail 500 give min(13000, 11500) = 11500.
     */
    private void addDoodle() {
        int position = mListener.getCurrentPosition();
        if (!mListener.isCanAdd(position)) {
            return;
        }
        final int duration = mListener.getDuration();
        //结束时间
        int increase = mListener.getParamHandler().getThemeLast();
        int endTime = Math.min(position + 3000, duration - increase);
        // The time range is fixed by the first stroke; later strokes in the same session keep it.
        if (mGraffitiInfo == null) {
            mGraffitiInfo = new GraffitiInfo(position, endTime);
            mGraffitiInfo.setTimelineTo(endTime);
        }

        // Every stroke writes a new temp PNG, and the graffiti's object is rebuilt from it.
        String fileName = PathUtils.getTempFileNameForSdcard("temp_graffiti_", "png");
        mDoodleView.save(fileName);
        mGraffitiInfo.setPath(fileName);
        mGraffitiInfo.createObject();

        if (!isAdd) {
            isAdd = true;
            mListener.getParamHandler().addGraffiti(mGraffitiInfo, true);
        } else {
            mListener.getParamHandler().updateGraffiti(mGraffitiInfo);
        }
    }

    /**
     * Starts a fresh session on the shared view; mGraffitiInfo is not cleared here, since both
     * exit paths already null it.
     */
    private void init() {
        isAdd = false;
        mDoodleView.reset();
        mDoodleView.setEditable(true);
        mDoodleView.setVisibility(View.VISIBLE);
    }

    /**
     * Finalizes the session: if the canvas has content, the graffiti is saved and the editor is
     * refreshed; if it is empty, the graffiti is deleted and a delete step is recorded. Then the
     * view is hidden, the host is told the panel is done, and the session state is cleared.
     */
    @Override
    public int onBackPressed() {
        if (mListener != null) {
            if (!mDoodleView.isEmpty()) {//非空,保存并且添加
                if (mGraffitiInfo != null) {
                    String fileName = PathUtils.getTempFileNameForSdcard("temp_graffiti_", "png");
                    mDoodleView.save(fileName);
                    mGraffitiInfo.setPath(fileName);
                    mGraffitiInfo.createObject();
                    ArrayList<GraffitiInfo> _list = mListener.getParamHandler().getGraffitiList();
                    for (int index = 0; index < _list.size(); index++) {
                        if (_list.get(index).getId() == mGraffitiInfo.getId()) {
                            mListener.getEditorVideo().updateSubtitleObject(mGraffitiInfo.getLiteObject());
                            break;
                        }
                    }
                }
            } else {//贴图为空
                if (mGraffitiInfo != null) {
                    mListener.getParamHandler().deleteGraffiti(mGraffitiInfo);
                    mListener.getParamHandler().onDeleteStep();
                }
                mGraffitiInfo = null;
            }
            mDoodleView.setVisibility(View.GONE);
            mDoodleView.reset();
            mListener.onSure(false);
            // On phone, the kept graffiti is selected after onSure; when the canvas was empty,
            // mGraffitiInfo is already null, so nothing is selected.
            if (!isPad)
                if (mGraffitiInfo != null)
                    mListener.onSelectData(mGraffitiInfo.getId());
            mGraffitiInfo = null;
            isAdd = false;
        }
        // Always returns -1, whether or not a listener was attached.
        return -1;
    }
}
