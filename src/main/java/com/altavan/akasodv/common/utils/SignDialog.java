/*
 * Shows a centered notice with a message and an OK button, and closes itself after a four-second
 * countdown shown in the dialog. The builder supplies the message, and the constructor inflates
 * the layout for CommDialog. onViewCreated binds the text, makes the button dismiss the dialog,
 * and starts a CountDownTimer whose ticks update the countdown label.
 */
package com.altavan.akasodv.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altavan.akasodv.common.R;

/**
 * 签到成功后的领取提示对话框
 */
public class SignDialog extends CommDialog {

    public String message;

    public TextView messageView;
    public TextView countdownView;

    public CountDownTimer timer;

    /**
     * For the fragment manager; CommDialog's onCreate closes a dialog made this way.
     */
    public SignDialog() {
    }

    public SignDialog(Context context, String message) {
        super(LayoutInflater.from(context).inflate(R.layout.sign_dialog, null), Gravity.CENTER);
        this.message = message;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = view.findViewById(R.id.tv_sign_get);
        countdownView = view.findViewById(R.id.tv_sign_countdown);
        messageView.setText(message);
        Button btn = view.findViewById(R.id.btn_sign_sure);
        btn.setOnClickListener(v -> {
            dismiss();
        });
        // Runs four seconds in total and ticks once a second. A new timer is made and started each
        // time the view is created.
        timer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2500 ms left shows "2S".
                countdownView.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                // The check keeps a dialog already closed by the button from being dismissed
                // again.
                if (isDialogShowing()) {
                    dismiss();
                }
            }
        };
        timer.start();
    }

    public static class Builder {
        public String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SignDialog build(Context context) {
            return new SignDialog(context, message);
        }
    }
}
