/*
 * Shows a caption input box above the soft keyboard and writes what the user types into a
 * WordInfoExt. editWordExt starts an edit: it installs a global layout listener on the activity
 * content, opens the keyboard and attaches a TextWatcher. The listener treats a drop of more than
 * 200 px in the visible frame as the keyboard opening. It then places the box just above the
 * keyboard and notifies OnWordListener; when the keyboard closes it hides the box and refreshes
 * the editor. registeredCaption and unRegisteredCaption attach a receiver that re-measures the
 * caption when its label status changes.
 */
package com.pelvovik.demo.text.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

public class EditWordHandler {

    private static final String TAG = "EditWordHandler";
    private final Rect mRectVisible = new Rect();
    private int mEditParentHeight;
    private View mTreeView;
    private EditText mEtInput;
    private WordInfoExt mWordInfoExt;
    /**
     * Keyboard top minus the container height, set when the keyboard opens. setInputHeight places
     * the box from it.
     */
    private int mTy;
    private View mLlWordEdit;
    /**
     * True while the keyboard counts as closed. The layout listener therefore acts only on open
     * and close transitions, not on every layout pass.
     */
    private boolean mIsHide = true;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private TextWatcher mTextWatcher;

    /**
     * While this is false, watchers ignore text changes. editWordExt clears it around its own
     * setText, so a watcher left from a previous edit neither copies that text nor resizes the
     * box.
     */
    private boolean mIsChangedByInputManager = true;
    private final OnWordListener mListener;
    private final boolean isFullScreen = false;
    private final Context mContext;

    private CaptionBroadcastReceiver mReceiver;

    public EditWordHandler(Activity context, View editParent, OnWordListener listener) {
        mContext = context;
        mListener = listener;
        if (editParent != null) {
            mTreeView = context.findViewById(android.R.id.content);
            mLlWordEdit = editParent.findViewById(R.id.ll_input);
            mEtInput = editParent.findViewById(R.id.et_subtitle);
            editParent.findViewById(R.id.iv_clear).setOnClickListener(v -> {
                mEtInput.setText("");
            });

            editParent.findViewById(R.id.input_save).setOnClickListener(v -> InputUtls.hideKeyboard(mEtInput));
        }
        mEditParentHeight = context.getResources().getDimensionPixelSize(R.dimen.input_edit_parent_height);
    }

    private void controlKeyboardLayout() {
        // Removing any earlier listener keeps only one attached. It also resets mIsHide, so the
        // next keyboard opening is detected.
        removeInputListener();
        if (mTreeView != null && mLlWordEdit != null) {
            mGlobalLayoutListener = () -> {
                if (mWordInfoExt != null) {
                    possiblyResizeChildOfContent();
                } else {
                    // With no word under edit, every layout pass keeps the box hidden.
                    mLlWordEdit.setVisibility(View.GONE);
                }
            };
            mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    private void possiblyResizeChildOfContent() {
        mTreeView.getWindowVisibleDisplayFrame(mRectVisible);
        int usableHeightNow = mTreeView.getRootView().getHeight();
        // Root height minus the visible bottom is the height the keyboard covers. Example: root
        // 2000 px with visible bottom 1200 gives 800, which is above 200, so mTy becomes 1200
        // minus the container height.
        int heightDifference = (usableHeightNow - mRectVisible.bottom);
        if (heightDifference > 200) {
            if (mIsHide) {
                mIsHide = false;
                mTy = usableHeightNow - heightDifference - mEditParentHeight;
                mLlWordEdit.setVisibility(View.VISIBLE);
                setInputHeight();
                mListener.onShowKeyboard();
            }
        } else {
            if (!mIsHide) {
                mIsHide = true;
                mLlWordEdit.setVisibility(View.GONE);
                mListener.getEditor().refresh();
                mListener.onHideKeyboard();
            }
        }
    }

    private void setInputHeight() {
        // Posted so that getLineCount reflects the laid-out text.
        mEtInput.post(() -> {
            int initH = CoreUtils.dip2px(mContext, 30);
            int lineHeight = CoreUtils.dip2px(mContext, 18);
            int maxHeight = lineHeight * 3 + initH;
            int count = mEtInput.getLineCount();
            int height;
            // Heights are 30 dp for one line, 48 for two, 66 for three, and 84 for four or more.
            // Setting Y to mTy - height + 30 dp keeps the bottom fixed, so the box grows upward;
            // with three lines it sits 36 dp above mTy.
            if (count > 4) {
                height = maxHeight;
            } else if (count <= 1) {
                height = initH;
            } else {
                height = lineHeight * (count - 1) + initH;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            params.height = height;
            mEtInput.setLayoutParams(params);
            mLlWordEdit.setY(mTy - params.height + initH);
        });

    }

    /**
     * Refreshes the editor, hides the box and clears the word and mReceiver. The layout listener
     * stays attached, but with mWordInfoExt null it only keeps the box hidden.
     */
    private void onSuccess() {
        mListener.getEditor().refresh();
        mLlWordEdit.setVisibility(View.GONE);
        mWordInfoExt = null;
        mReceiver = null;
    }

    public void close() {
        onSuccess();
        InputUtls.hideKeyboard(mEtInput);
    }

    public void editWordExt(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null) {
            return;
        }
        mWordInfoExt = wordInfoExt;
        controlKeyboardLayout();
        InputUtls.showInput(mEtInput);
        mIsChangedByInputManager = false;
        String text = mWordInfoExt.getCaption().getText();
        mEtInput.setText(text);
        if (!TextUtils.isEmpty(text))
            mEtInput.setSelection(text.length());
        // The previous edit's watcher is replaced rather than added to, so each keystroke is
        // handled once.
        if (mTextWatcher != null) {
            mEtInput.removeTextChangedListener(mTextWatcher);
        }
        mEtInput.addTextChangedListener(mTextWatcher = new TextWatcher() {
            // Limits the more-than-8-characters toast to once per editWordExt call.
            boolean first = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWordInfoExt != null && mIsChangedByInputManager) {
                    // An emptied field stores the hint text in the word instead of an empty
                    // string.
                    if (s.length() <= 0) {
                        mWordInfoExt.setText(mEtInput.getHint().toString());
                    } else {
                        String text = s.toString();
                        int maxLen = getMaxLength();
                        // Text longer than the field's LengthFilter maximum is cut before it is
                        // stored. Without a LengthFilter, getMaxLength returns 0 and nothing is
                        // cut.
                        if (maxLen > 0 && text.length() > maxLen) {
                            mWordInfoExt.setText(text.substring(0, maxLen));
                        } else {
                            mWordInfoExt.setText(text);
                        }
                        if (first && text.length() > 8) {
                            first = false;
                            onToast(mContext.getString(R.string.vemultitrack_text_more_than_eight));
                        }
                    }
                    mWordInfoExt.refreshMeasuring();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsChangedByInputManager) {
                    setInputHeight();
                }
            }
        });
        mIsChangedByInputManager = true;
    }


    private int getMaxLength() {
        for (InputFilter filter : mEtInput.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return 0;
    }

    public void onToast(String str) {
        SysAlertDialog.showAutoHideDialog(mContext, null, str, Toast.LENGTH_SHORT);
    }


    public void registeredCaption(WordInfoExt wordInfoExt) {
        // Only captions that are not auto-sized get a receiver. registered returns the action that
        // is stored with it.
        if (wordInfoExt != null && !wordInfoExt.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = wordInfoExt.getCaption().registered(mReceiver);
            mReceiver.setAction(wordInfoExt, action);
        }
    }


    public void removeInputListener() {
        // Resetting this means a keyboard that is already open when a new edit starts counts as an
        // opening on the next layout pass.
        mIsHide = true;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    public void unRegisteredCaption(WordInfoExt wordInfoExt) {
        if (mReceiver != null && wordInfoExt != null) {
            wordInfoExt.getCaption().unRegistered(mReceiver);
        }
        // Cleared even when no word was passed, and in that case nothing is unregistered.
        mReceiver = null;
    }

    static public class CaptionBroadcastReceiver extends BroadcastReceiver {
        String action;
        WordInfoExt info;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only LabelStatusUpdatedIntent broadcasts refresh the size, and only after setAction
            // has supplied the word.
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (info != null)
                    info.refreshSize();
            }
        }

        public void setAction(WordInfoExt info, String action) {
            this.info = info;
            this.action = action;
        }

    }

    public interface OnWordListener {
        VirtualVideoView getEditor();

        void onShowKeyboard();//显示键盘

        void onHideKeyboard();//隐藏键盘

    }
}
