/*
 * Shows a centered dialog with a prompt, a text field and cancel and confirm buttons, and reports
 * the user's choice through InputListener. A Builder gathers the prompt, hint, preset text, length
 * and line limits, and the listener. The constructor inflates the layout and passes it to
 * CommDialog with center gravity. onViewCreated finds the views, fills them and applies the
 * limits. Each button forwards to the listener with this dialog, and the confirm button also
 * passes the current text.
 */
package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altavan.akasodv.common.R;

/**
 * 中间输入对话框
 */
public class CenterInputDialog extends CommDialog {

    public TextView tipsView;
    public TextView cancelView;
    public TextView sureView;
    public EditText inputView;

    public String tips;
    public String hint;
    public String content;
    public int maxLength;// 输入的最大长度
    public int maxLines;// 输入框可以展示的最大行数
    public InputListener listener;

    /**
     * For the fragment manager; CommDialog's onCreate closes a dialog made this way.
     */
    public CenterInputDialog() {
    }

    public CenterInputDialog(Context context, String tips, String hint, String content, int maxLength, int maxLines, InputListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.center_input_dialog, null), Gravity.CENTER);
        this.tips = tips;
        this.hint = hint;
        this.content = content;
        this.maxLength = maxLength;
        this.maxLines = maxLines;
        this.listener = listener;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsView = view.findViewById(R.id.tv_center_tips);
        inputView = view.findViewById(R.id.tv_center_tips_content);
        cancelView = view.findViewById(R.id.btn_center_tips_cancel);
        sureView = view.findViewById(R.id.btn_center_tips_sure);
        tipsView.setText(tips == null ? "" : tips);
        inputView.setHint(hint == null ? "" : hint);
        inputView.setText(content == null ? "" : content);
        // Zero means no length limit. For maxLength 10, typed or pasted input is cut at 10
        // characters. The preset text was set before this line, so the filter governs later edits
        // rather than that text.
        if (maxLength != 0) {
            // setFilters replaces any filters the layout had declared on the field.
            inputView.setFilters(new InputFilter[]{(new InputFilter.LengthFilter(maxLength))});
        }
        // Zero leaves the layout's own line settings. Any other value fixes the field at exactly
        // that many lines, because both setLines and setMaxLines are applied.
        if (maxLines != 0) {
            inputView.setLines(maxLines);
            inputView.setMaxLines(maxLines);
            // A one-line field also becomes single-line, so Enter inserts no newline and long text
            // scrolls sideways.
            if (maxLines == 1) {
                inputView.setSingleLine(true);
            }
        }

        // Neither button dismisses the dialog by itself; the listener must call dismiss. With no
        // listener, taps on both buttons do nothing.
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.cancel(this);
            }
        });
        sureView.setOnClickListener(v -> {
            if (listener != null) {
                // The text is read at tap time, so it includes every edit the user made, within
                // the length filter.
                listener.ok(this, inputView.getText().toString());
            }
        });
    }

    /**
     * Callbacks receive the dialog, so one listener can close or inspect whichever dialog fired.
     */
    public interface InputListener {
        // 取消
        void cancel(CenterInputDialog dialog);
        // 确定
        void ok(CenterInputDialog dialog, String content);
    }

    /**
     * Unset int fields stay 0, which onViewCreated treats as no limit.
     */
    public static class Builder {
        public String tips;
        public String hint;
        public String content;
        public InputListener listener;
        public int maxLength;
        public int maxLines;

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setListener(InputListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public CenterInputDialog build(Context context) {
            return new CenterInputDialog(context, tips, hint, content, maxLength, maxLines, listener);
        }
    }
}
