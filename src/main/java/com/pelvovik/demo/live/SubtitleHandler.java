/*
 * Drives the input strip used to edit a caption: it shows the strip above the soft keyboard, grows
 * the EditText with its line count and copies typed text into the WordInfoExt being edited.
 * editWordExt starts an edit session: it drops the previous caption's receiver, installs a global
 * layout listener that detects the keyboard from the visible window frame, loads the caption text,
 * attaches a text watcher and then registers a receiver on the caption. Keyboard changes and
 * caption size updates go out through SubtitleHandlerListener. mIsHide, mTy and mWordInfoExt are
 * shared by the layout listener, setInputHeight and the receiver.
 */
package com.pelvovik.demo.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

/**
 * 字幕处理
 * <p/>
 * 1.向系统全局注册的监听，在键盘打开文字换行后，界面也能适应更新。
 * 2.对应的输入控件设置，刷新测量宽度等
 * <p>
 */

public class SubtitleHandler {

    /**
     * Y position used as the strip's base line: root height minus keyboard height minus
     * mEditParentHeight, computed when the keyboard appears.
     */
    private int mTy;
    private final Context mContext;

    // 监听键盘
    private View mTreeView;
    private View mLlWordEdit;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private WordInfoExt mWordInfoExt;
    private final SubtitleHandlerListener mListener;
    private EditText mEtInput;
    private int mEditParentHeight;

    /**
     * With a null rootLayout no views are looked up, so editWordExt skips keyboard handling and
     * text input and only registers the caption receiver.
     */
    public SubtitleHandler(Activity context, View rootLayout, SubtitleHandlerListener listener) {
        mContext = context;
        mListener = listener;
        if (rootLayout != null) {
            mTreeView = context.findViewById(android.R.id.content);
            mLlWordEdit = rootLayout.findViewById(R.id.ll_input);
            mEtInput = rootLayout.findViewById(R.id.et_subtitle);
            // Clearing gives an empty text, which the watcher turns into the hint text on the
            // caption.
            rootLayout.findViewById(R.id.iv_clear).setOnClickListener(v -> mEtInput.setText(""));
            // Save only hides the keyboard, because each edit is already applied to the caption as
            // it is typed.
            rootLayout.findViewById(R.id.input_save).setOnClickListener(v -> InputUtls.hideKeyboard(mEtInput));
            Resources res = rootLayout.getResources();
            mEditParentHeight = res.getDimensionPixelSize(R.dimen.input_edit_parent_height);
        }
    }

    // 1.初始化键盘控制的布局
    // 2.初始化输入框
    public void editWordExt(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null) {
            return;
        }
        // Must run before mWordInfoExt is replaced, because unregistering goes through the current
        // caption.
        unRegisteredCaption();
        mWordInfoExt = wordInfoExt;
        controlKeyboardLayout();
        if (mEtInput == null) {
            registeredCaption();
            return;
        }
        InputUtls.showInput(mEtInput);
        // The flag stays false while the stored text is loaded, so any attached watcher neither
        // copies it back into the caption nor resizes the input.
        mIsChangedByInputManager = false;
        String text = mWordInfoExt.getCaption().getText();
        mEtInput.setText(text);
        // Places the cursor at the end of the loaded text.
        if (!TextUtils.isEmpty(text))
            mEtInput.setSelection(text.length());
        // 监听界面文字变化
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWordInfoExt != null && mIsChangedByInputManager) {
                    if (s.length() <= 0) {// 避免为空情况显示不了字幕
                        mWordInfoExt.setText(mEtInput.getHint().toString());
                    } else {
                        mWordInfoExt.setText(s.toString());
                    }
                    // Re-measures the caption after every user edit so its frame follows the new
                    // text.
                    mWordInfoExt.refreshMeasuring();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsChangedByInputManager) setInputHeight();
            }
        });
        // Turned on only after the initial text is in place, so only later edits reach the
        // caption.
        mIsChangedByInputManager = true;
        registeredCaption();
    }

    // 记录当前的屏幕状态，如键盘是否显示
    private boolean mIsHide = true;

    /**
     * Reused on every layout pass to avoid a new allocation each time.
     */
    private final Rect mRectVisible = new Rect();

    /**
     * 控制键盘的布局,判断键盘改变后的一系列布局
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        if (mTreeView == null || mLlWordEdit == null) {
            return;
        }
        // Runs on every global layout; with no caption in edit the strip is simply kept hidden.
        mGlobalLayoutListener = () -> {
            if (mWordInfoExt != null) {
                possiblyResizeChildOfContent();
            } else {
                mLlWordEdit.setVisibility(View.GONE);
            }
        };
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    // 修改adjustResize父布局的listener
    private void possiblyResizeChildOfContent() {
        mTreeView.getWindowVisibleDisplayFrame(mRectVisible);
        int height = mTreeView.getRootView().getHeight();
        // Example: root 2000 px and visible frame 1200 px give 800, above 200, so the keyboard
        // counts as shown; with mEditParentHeight 150, mTy = 2000 - 800 - 150 = 1050.
        int keypadHeight = height - mRectVisible.height();
        if (keypadHeight > 200) {// 约是键盘+输入框的高度
            // mIsHide makes each show or hide run once per change, since requestLayout itself
            // triggers more layout passes.
            if (mIsHide) {
                mIsHide = false;
                mTy = height - keypadHeight - mEditParentHeight;
                mLlWordEdit.setVisibility(View.VISIBLE);
                setInputHeight();
                mListener.onShowKeyboard();
                mTreeView.requestLayout();
            }
        } else {
            if (!mIsHide) {
                mIsHide = true;
                mLlWordEdit.setVisibility(View.GONE);
                mListener.onHideKeyboard();
                mTreeView.requestLayout();
            }
        }
    }

    /**
     * Height in dp of a single-line input; each extra line adds 18 dp.
     */
    private final static int baseHeight = 30;

    public void hideInput() {
        if (mEtInput != null && isKeyboard()) {
            InputUtls.hideKeyboard(mEtInput);
        }
    }

    public boolean isKeyboard() {
        // Reflects the state detected by the layout listener, not a query to the input method.
        return !mIsHide;
    }

    private void removeInputListener() {
        // Reset to hidden so the next listener treats an open keyboard as newly shown.
        mIsHide = true;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    private CaptionBroadcastReceiver mReceiver;

    private void registeredCaption() {
        if (mWordInfoExt == null) {
            return;
        }
        // Only captions that are not auto-sized get a receiver; the action string returned by
        // registered is stored on it.
        if (!mWordInfoExt.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String intentFilter = mWordInfoExt.getCaption().registered(mReceiver);
            mReceiver.setAction(intentFilter);
        }
    }

    private boolean mIsChangedByInputManager = true;

    private void setInputHeight() {
        mEtInput.post(() -> {
            int lineHeight = CoreUtils.dip2px(mContext, 18);
            int px = CoreUtils.dip2px(mContext, baseHeight);
            int lineCount = mEtInput.getLineCount();
            int height;
            if (lineCount > 4) {
                height = px + 3 * lineHeight;
            } else if (lineCount > 1) {
                height = px + lineHeight * (lineCount - 1);
            } else {
                height = px;
            }

            RelativeLayout.LayoutParams See = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            See.height = height;
            mEtInput.setLayoutParams(See);
            // Shifts the strip up by the height beyond one line, so it grows upward from mTy; at 3
            // lines it moves up 36 dp.
            mLlWordEdit.setY(mTy - See.height + px);
        });
    }

    private void unRegisteredCaption() {
        if (mReceiver != null && mWordInfoExt != null) {
            mWordInfoExt.getCaption().unRegistered(mReceiver);
        }
        mReceiver = null;
    }

    /**
     * Replaces any current receiver with a new cutover receiver that is not registered here. It
     * returns null while no caption has been edited.
     */
    public BroadcastReceiver getReceiver() {
        if (mWordInfoExt != null) {
            if (mReceiver != null) {
                unRegisteredCaption();
            }
            mReceiver = new CaptionBroadcastReceiver();
            mReceiver.setCutover();
        }
        return mReceiver;
    }

    public class CaptionBroadcastReceiver extends BroadcastReceiver {

        boolean isCutover;

        public void setCutover() {
            isCutover = true;
        }

        String action;//注册到个性字幕时的标记

        public void setAction(String a) {
            action = a;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent instanceof LabelStatusUpdatedIntent)) {
                if (mWordInfoExt != null) {
                    // A cutover receiver unregisters, refreshes the size and registers a fresh
                    // regular receiver, so it hands over after its first update.
                    if (isCutover) {
                        unRegisteredCaption();
                        mWordInfoExt.refreshSize();
                        registeredCaption();
                    } else {
                        mWordInfoExt.refreshSize();
                    }
                    // Lets the owner redraw the caption's outer frame after its size changed.
                    mListener.freshOuterFrame();
                }
            }
        }
    }

    public interface SubtitleHandlerListener {
        void freshOuterFrame();

        void onHideKeyboard();

        void onShowKeyboard();
    }
}
