/*
 * A bottom-anchored dialog fragment that takes one line of text up to a length limit, shows a live
 * count such as 3/15, and hands the text to a listener on confirm. Callers set the title, initial
 * text, color, limit and listener through chained setters before showing it. On its first run for
 * a view, onStart sizes the window, applies those values and wires the confirm button and the
 * counter.
 */
package com.altavan.akasodv.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.databinding.BottomCenterInputDialogBinding;

/**
 * 从底部弹出的输入Dialog
 */
public class BottomCenterInputDialog extends DialogFragment {
    private BottomCenterInputDialogBinding binding;
    private Context mContext;
    private BottomDialogClick onClickListener;
    /**
     * Maximum number of characters; it feeds both the length filter and the counter's denominator.
     */
    private int strLength = 15;

    private String inputText;
    private String title;
    private int textColor = 0;
    /**
     * Set after the first onStart for the current view, so later starts skip the setup.
     */
    private boolean started;

    /**
     * For the fragment manager, which makes the dialog again when its activity is recreated. Such
     * a dialog has no context or listener, and onCreate closes it.
     */
    public BottomCenterInputDialog() {
    }

    /**
     * The context is kept for resolving the text color and for reaching the input method service
     * on confirm.
     */
    public BottomCenterInputDialog(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置对话框样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        if (mContext == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BottomCenterInputDialogBinding.inflate(inflater, container, false);
        // A fresh view has no text or listeners yet, so the next onStart must run the full setup
        // again.
        started = false;
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        dialog.setCanceledOnTouchOutside(false);//点击Dialog的外层是否消失
        Window window = dialog.getWindow();

        if (window != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Half the screen height plus 300 pixels; on a screen 2000 pixels tall the window is
            // 1300 pixels high.
            int ScreenHeight = metrics.heightPixels / 2 + 300;

            // 清除默认的内边距
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenHeight);
            window.setGravity(android.view.Gravity.BOTTOM);

            // 获取WindowManager.LayoutParams
            WindowManager.LayoutParams params = window.getAttributes();

            // Fraction of the screen height kept as a vertical margin, which lifts the
            // bottom-gravity window slightly off the edge.
            params.verticalMargin = 0.012f; // 上下间距比例
            params.dimAmount = 0.5f;       // 背景遮罩的透明度
            window.setAttributes(params);
        }
        // The text and its listeners are set on the first start only, so a start on coming back
        // from the background keeps what the user typed.
        if (started) {
            return;
        }
        started = true;
        binding.inputText.setText("0/" + strLength);

        if (title != null) {
            binding.titleText.setText(title);
        }
        if (inputText != null) {
            binding.inputEditText.setText(inputText);
        }
        // Zero means no color was set; any other value is read as a color resource and resolved
        // through the stored context.
        if (textColor != 0) binding.inputEditText.setTextColor(ContextCompat.getColor(mContext, textColor));
        // The length filter is installed after any preset text, so it limits what the user types
        // from here on.
        binding.inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(strLength)});

        // Confirm hides the keyboard, passes the current text to the listener if there is one, and
        // then closes the dialog whether or not any text was read.
        binding.yesText.setOnClickListener(v -> {
            if (binding.inputEditText.getText() != null) {

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.inputEditText.getWindowToken(), 0);

                if (onClickListener != null) {
                    onClickListener.onClick(binding.inputEditText.getText().toString());
                }
            }
            getDialog().dismiss();
        });

        binding.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the counter after each edit; seven characters with the default limit
                // show 7/15.
                binding.inputText.setText(s.length() + "/" + strLength);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Setters return this for chaining; their values take effect only on the first onStart, so set
     * them before the dialog starts.
     */
    public BottomCenterInputDialog setEdittextColor(int color) {
        this.textColor = color;
        return this;
    }

    public BottomCenterInputDialog setInputText(String inputText) {
        this.inputText = inputText;
        return this;
    }
    public BottomCenterInputDialog setOnConfirm(BottomDialogClick onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
    public BottomCenterInputDialog setStrLength(int strLength) {
        this.strLength = strLength;
        return this;
    }

    public BottomCenterInputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface BottomDialogClick {
        void onClick(String value);
    }
}
