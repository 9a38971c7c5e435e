/*
 * Keeps bounded undo and redo histories for an editor and drives the two toolbar buttons that use
 * them. Two deques of UndoInfo hold the steps with the newest at the head, and two string lists
 * hold display names with the newest at the tail, for the step popup; each method that moves a
 * step updates both. A tap undoes or redoes one step through OnUndoListener.onUndoReduction, which
 * returns the step to push onto the opposite history. A long press opens a popup where picking an
 * entry moves several steps through getUndoReduction before one final undo or redo. addUndo
 * records a new edit and clears the redo history, and judgeEnabled refreshes the buttons after
 * every change.
 */
package com.pelvovik.handler.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.StepAdapter;
import com.pelvovik.listener.VideoUndoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.UndoInfo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

/*****************************************
 * 撤销与恢复处理器
 **********************
 */
@SuppressLint("ClickableViewAccessibility")
public class EditUndoHandler implements VideoUndoHandlerListener {

    /**
     * Both deques are created with this capacity, so offerFirst returns false when one is full
     * instead of growing.
     */
    private final int MAX_STEP = 30;//30个步骤
    private final Deque<UndoInfo> mUndoInfoList = new LinkedBlockingDeque<>(MAX_STEP);
    private final Deque<UndoInfo> mReductionInfoList = new LinkedBlockingDeque<>(MAX_STEP);

    /**
     * Name lists are ordered oldest to newest, the reverse of the deques: names are appended at
     * the end and removed from the end, and addUndo drops index 0 when it evicts the oldest step.
     */
    private final ArrayList<String> mUndoInfos = new ArrayList<>();
    private final ArrayList<String> mReductionInfos = new ArrayList<>();

    private final Context mContext;
    private final ImageView mBtnUndo;//撤回
    private final ImageView mBtnReduction;//恢复
    private final OnUndoListener mListener;

    /**
     * One detector per button tells a single tap, which undoes or redoes once, from a long press,
     * which opens the step popup.
     */
    private final GestureDetector mGestureDetectorUndo;
    private final GestureDetector mGestureDetectorReduction;

    public EditUndoHandler(Context context,
                           View btnUndo, View btnReduction,
                           OnUndoListener listener) {
        mBtnUndo = (ImageView) btnUndo;
        mBtnReduction = (ImageView) btnReduction;
        mListener = listener;
        mContext = context;

        mGestureDetectorUndo = new GestureDetector(context,
                new UndoGestureDetector());
        mBtnUndo.setOnTouchListener((v, event) ->
                mGestureDetectorUndo.onTouchEvent(event));

        mGestureDetectorReduction = new GestureDetector(
                context, new ReductionGestureDetector());
        mBtnReduction.setOnTouchListener((v, event) ->
                mGestureDetectorReduction.onTouchEvent(event));

        // Both histories start empty, so both buttons start disabled and dimmed.
        judgeEnabled();
    }

    public class UndoGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            showUndo(true);//撤回
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Called only once a double tap is ruled out, and the false argument marks a
            // single-step action rather than a popup jump.
            onClickUndo(false);
            return true;
        }
    }

    public class ReductionGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            showUndo(false);//恢复
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClickReduction(false);
            return true;
        }
    }

    public interface OnUndoListener {

        /**
         * Applies the given step in the undo or redo direction and returns the step to push onto
         * the other history; a null return pushes nothing.
         */
        UndoInfo onUndoReduction(boolean undo, UndoInfo info, boolean once);

        boolean isCanUndo();//是否可以撤回与恢复

        UndoInfo getUndoReduction(UndoInfo undo);

    }

    /**
     * Builds the popup label as a category from the mode, a tab, then the step's own name; for
     * example, mode 32 named X gives the music label, a tab, then X. Several modes share one
     * label, and an unknown mode gives just the tab and the name.
     */
    private String getName(UndoInfo info) {
        int mode = info.getMode();
        StringBuilder stringBuilder = new StringBuilder();
        if (mode == 1 || mode == 36
                || mode == 37 || mode == 39) {
            stringBuilder.append(mContext.getString(R.string.media));
        } else if (mode == 30) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_text));
        } else if (mode == 3001) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_subtitle_template));
        } else if (mode == 31) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_sticker));
        } else if (mode == 32) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_music));
        } else if (mode == 33) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_sound_effects));
        } else if (mode == 300) {
            stringBuilder.append(mContext.getString(R.string.sub_menu_text_to_speech));
        } else if (mode == 34) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_audio));
        } else if (mode == 5 || mode == 38) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_pip));
        } else if (mode == 12) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_doodle));
        } else if (mode == 9) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_mosaic));
        } else if (mode == 999) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_watermark_delete));
        } else if (mode == 6) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_effect));
        } else if (mode == 35) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_adjust));
        } else if (mode == 7) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_filter));
        } else if (mode == 13) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_cover));
        } else if (mode == 14) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_ending));
        } else if (mode == 15) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_ending));
        } else if (mode == 10) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_watermark_add));
        } else if (mode == 60) {
            stringBuilder.append(mContext.getString(R.string.volume));
        } else if (mode == 2) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_proportion));
        } else if (mode == 61) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_voice_changer));
        } else if (mode == 62) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_voice_changer));
        } else if (mode == 19) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_level));
        }
        stringBuilder.append("\t");
        stringBuilder.append(info.getName());
        return stringBuilder.toString();
    }

    /**
     * Each button is enabled only while its history has a step; its background alpha of 50 or 255
     * dims or restores it, and a null background is skipped.
     */
    private void judgeEnabled() {
        mBtnUndo.setEnabled(!mUndoInfoList.isEmpty());
        if (mBtnUndo.getBackground() != null)
            mBtnUndo.getBackground().setAlpha(mUndoInfoList.isEmpty() ? 50 : 255);
        mBtnReduction.setEnabled(!mReductionInfoList.isEmpty());
        if (mBtnReduction.getBackground() != null)
            mBtnReduction.getBackground().setAlpha(mReductionInfoList.isEmpty() ? 50 : 255);
    }

    //点击恢复操作
    private void onClickReduction(boolean once) {
        // Does nothing when the listener is absent, refuses via isCanUndo, or the redo history is
        // empty.
        if (mListener == null || !mListener.isCanUndo()) return;
        if (!mReductionInfoList.isEmpty()) {
            // Takes the newest redo step and drops its name from the tail; the returned step is
            // pushed and named only if the undo deque accepts it, so at 30 steps it is lost.
            UndoInfo info = mListener.onUndoReduction(false,
                    mReductionInfoList.pollFirst(), once);
            if (mReductionInfos.size() > 0)
                mReductionInfos.remove(mReductionInfos.size() - 1);
            if (info != null && mUndoInfoList.offerFirst(info))
                mUndoInfos.add(getName(info));
            judgeEnabled();
        }
    }

    //点击撤回操作
    private void onClickUndo(boolean once) {
        // Mirror of onClickReduction: takes the newest undo step and moves its result onto the
        // redo history.
        if (mListener == null || !mListener.isCanUndo()) return;
        if (!mUndoInfoList.isEmpty()) {
            UndoInfo info = mListener.onUndoReduction(true,
                    mUndoInfoList.pollFirst(), once);
            if (mUndoInfos.size() > 0)
                mUndoInfos.remove(mUndoInfos.size() - 1);
            if (info != null && mReductionInfoList.offerFirst(info))
                mReductionInfos.add(getName(info));
            judgeEnabled();
        }
    }

    /**
     * Created once on the first long press and reused, so every popup shows the same adapter
     * refreshed with addAll.
     */
    private StepAdapter mStepAdapter;

    //撤回、恢复的步骤列表弹窗
    private void showUndo(boolean undo) {
        if (!mListener.isCanUndo())
            return;
        if (mStepAdapter == null) {
            mStepAdapter = new StepAdapter(mContext);
        }

        PopupWindow mCurrentPopupWindow = new PopupWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_undo, null);

        RecyclerView recyclerView = view.findViewById(R.id.rv_undo);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mStepAdapter);

        // Positions below the undo count are treated as undo entries and the rest as redo entries.
        // For example, with 5 undo steps and position 1, the loop moves steps for i of 4 and 3,
        // then one onClickUndo follows, leaving 2 undo steps. Position 4 moves nothing.
        mStepAdapter.setOnItemClickListener((position, o) -> {
            int curPos = mUndoInfoList.size();
            if (position < curPos) {
                int del = curPos - 1;
                for (int i = del; i > position + 1; i--) {
                    UndoInfo info = mListener.getUndoReduction(mUndoInfoList.pollFirst());
                    if (mUndoInfos.size() > 0)
                        mUndoInfos.remove(mUndoInfos.size() - 1);
                    if (info != null && mReductionInfoList.offerFirst(info))
                        mReductionInfos.add(getName(info));
                }
                if (position < del) {//点击位置为选中状态，即保持当前图层（时间轴）
                    onClickUndo(true);
                }
            } else {
                // A redo pick at position p moves p minus the undo count steps here plus one final
                // redo; for example, with 2 undo steps and position 4, 3 steps are redone.
                int recoveryPos = position - curPos;
                for (int i = 0; i < recoveryPos; i++) {
                    UndoInfo info = mListener.getUndoReduction(mReductionInfoList.pollFirst());
                    if (mReductionInfos.size() > 0)
                        mReductionInfos.remove(mReductionInfos.size() - 1);
                    if (info != null && mUndoInfoList.offerFirst(info))
                        mUndoInfos.add(getName(info));
                }
                onClickReduction(true);
            }
            // The buttons and popup list are refreshed after the stacks change, so the list
            // reflects the new split.
            judgeEnabled();
            mStepAdapter.addAll(mUndoInfos, mReductionInfos);
        });

        mStepAdapter.addAll(mUndoInfos, mReductionInfos);
        // Moves every undo step but one through getUndoReduction and then undoes the last with
        // onClickUndo, emptying the undo history; with 4 steps, the loop moves 3 and the final
        // call moves 1.
        view.findViewById(R.id.btn_history).setOnClickListener(v -> {
            int curPos = mUndoInfoList.size();
            int del = curPos - 1;
            for (int i = del; i > 0; i--) {
                UndoInfo info = mListener.getUndoReduction(mUndoInfoList.pollFirst());
                if (mUndoInfos.size() > 0)
                    mUndoInfos.remove(mUndoInfos.size() - 1);
                if (info != null && mReductionInfoList.offerFirst(info))
                    mReductionInfos.add(getName(info));
            }
            if (curPos > 0) {
                onClickUndo(true);
            }
            judgeEnabled();
            mStepAdapter.addAll(mUndoInfos, mReductionInfos);
            mStepAdapter.setChecked(-1);
        });

        mCurrentPopupWindow.setContentView(view);
        mCurrentPopupWindow.setWidth(CoreUtils.dip2px(mContext, 140));
        mCurrentPopupWindow.setHeight(CoreUtils.dip2px(mContext, 200));

        mCurrentPopupWindow.setAnimationStyle(R.style.vemultitrack_popup);
        mCurrentPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The context is cast to Activity, and its window is dimmed to alpha 0.6 while the popup
        // is shown and restored to 1 on dismiss.
        final Window win = ((Activity) mContext).getWindow();

        WindowManager.LayoutParams params = win.getAttributes();
        params.alpha = 0.6f;
        win.setAttributes(params);

        mCurrentPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params1 = win.getAttributes();
            params1.alpha = 1f;
            win.setAttributes(params1);
        });
        mCurrentPopupWindow.setOutsideTouchable(true);
        mCurrentPopupWindow.setFocusable(true);
        // The popup is anchored to whichever button was long-pressed, shifted 95 dp left and 225
        // dp up.
        if (undo) {
            mCurrentPopupWindow.showAsDropDown(mBtnUndo, -CoreUtils.dip2px(mContext, 95),
                    -CoreUtils.dip2px(mContext, 225));
        } else {
            mCurrentPopupWindow.showAsDropDown(mBtnReduction, -CoreUtils.dip2px(mContext, 95),
                    -CoreUtils.dip2px(mContext, 225));
        }
    }

    @Override
    public void addUndo(int mode, String isRefreshCode, ArrayList data) {
        // A null data list records nothing; otherwise any new edit discards the whole redo
        // history.
        if (data == null) return;
        mReductionInfoList.clear();//清空恢复
        mReductionInfos.clear();
        // At capacity the oldest step is evicted from the deque tail and its name from index 0
        // before the push; the fallback repeats that eviction if offerFirst still fails.
        if (mUndoInfoList.size() >= MAX_STEP) {
            mUndoInfoList.pollLast();
            mUndoInfos.remove(0);
        }
        UndoInfo undoInfo = new UndoInfo(mode, isRefreshCode, data);
        if (!mUndoInfoList.offerFirst(undoInfo)) {
            mUndoInfoList.pollLast();
            mUndoInfos.remove(0);
            if (mUndoInfoList.offerFirst(undoInfo))
                mUndoInfos.add(getName(undoInfo));
        } else {
            mUndoInfos.add(getName(undoInfo));
        }

        judgeEnabled();
    }

    @Override
    public void deleteUndo() {
        if (!mUndoInfoList.isEmpty()) {
            mUndoInfoList.pollFirst();
            if (mUndoInfos.size() > 0)
                mUndoInfos.remove(mUndoInfos.size() - 1);
        }
        judgeEnabled();
    }


    /**
     * Returns the newest undo step without removing it, or null when the history is empty.
     */
    public UndoInfo getLastStep() {
        if (!mUndoInfoList.isEmpty()) {
            return mUndoInfoList.getFirst();
        }
        return null;
    }


    @Override
    public String getSaveStepMode() {
        if (mUndoInfoList.size() > 0)
            return mUndoInfos.get(mUndoInfos.size() - 1);//获取对应的状态
        return null;
    }
}
