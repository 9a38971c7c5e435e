/*
 * Shows one drawable, chosen by resource id at construction, inside an inflated toast-style layout
 * and spins it without end while the dialog is visible. The content view and the animation are
 * both set up in onCreate, so nothing is inflated until the dialog is shown.
 */
package com.pelvovik.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

class AlertViewDialog extends Dialog {

    private final int drawable;

    public AlertViewDialog(@NonNull Context context, int drawable) {
        super(context, R.style.vemultitrack_alert_dialog);
        this.drawable = drawable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.vecommon_layout_toast, null);
        // A bottom padding of 152.5 + 118.5 = 271 dp, converted to pixels, keeps that much space
        // below the content inside the inflated view.
        mView.setPadding(0, 0, 0, CoreUtils.dpToPixel(152.5f + 118.5f));
        setContentView(mView);
        ImageView imageToast = findViewById(R.id.imageToast);

        imageToast.setImageResource(drawable);

        // The pivot is at half of the image's own width and height, so the image turns about its
        // centre.
        RotateAnimation mAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1500);
        // One linear 360° turn every 1500 ms for as long as the dialog is shown.
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
        imageToast.startAnimation(mAnimation);
    }
}
