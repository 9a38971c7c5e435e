/*
 * Shows a centered progress dialog with a ring and a percentage that callers advance through
 * update. The builder or either constructor supplies the context and an optional title.
 * onViewCreated styles the ring and background. onStart removes dimming, blocks outside taps and
 * posts an event when the dialog is cancelled. update pushes each progress value to both the ring
 * and the text.
 */
package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.base.UploadDialogListener;
import com.altavan.akasodv.common.model.EventModel;
import com.altavan.akasodv.common.widget.RingProgressBar;

/**
 * 上传对话框
 */
public class UploadDialog extends CommDialog implements UploadDialogListener {

    /**
     * Context from the constructor, used to resolve the ring colors in onViewCreated.
     */
    public Context context;
    public String title;

    public RingProgressBar progressRing;
    public TextView scheduleView;
    public TextView titleView;

    /**
     * For the fragment manager; CommDialog's onCreate closes a dialog made this way.
     */
    public UploadDialog() {
    }

    public UploadDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.center_upload_dialog, null), Gravity.CENTER);
        this.context = context;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, so the outside-tap setting below overrides the true set
        // there.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        lp.dimAmount = 0;
        dialogWindow.setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(false);
        // Cancelling, for example with the back button, posts an EventModel named download_back.
        getDialog().setOnCancelListener(dialog -> {
            new EventModel<>("download_back").post();
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressRing = view.findViewById(R.id.rpb_upload);
        titleView = view.findViewById(R.id.tv_upload_dialog_title);
        scheduleView = view.findViewById(R.id.tv_upload_schedule);
        progressRing.setBgRing(ContextCompat.getColor(context,R.color.gray_cc), 3);
        progressRing.setProgressRing(ContextCompat.getColor(context,R.color.white), 4);
        // Without a title, the layout's own title text stays.
        if (title != null) {
            titleView.setText(title);
        }
        // Alpha runs from 0 to 255, so 90 leaves the background about 35% opaque.
        view.getBackground().setAlpha(90);
    }

    @Override
    public void update(int progress) {
        // update may arrive before the view exists; the null checks then drop the value.
        if (progressRing != null) {
            progressRing.setProgress(progress);
        }
        if (scheduleView != null) {
            // For progress 45 this shows "45%".
            scheduleView.setText(progress + "%");
        }
    }

    public static class Builder {
        public String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public UploadDialog build(Context context) {
            return new UploadDialog(context, title);
        }
    }

    /**
     * The Builder uses this constructor; the one-argument constructor leaves title null.
     */
    public UploadDialog(Context context, String title) {
        super(LayoutInflater.from(context).inflate(R.layout.center_upload_dialog, null), Gravity.CENTER);
        this.context = context;
        this.title = title;
    }
}
