package com.dalrivio.publik.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalrivio.publik.R;

/**
 * Small view effects.
 */
public class ViewUtils {
    /**
     * Fades the view out; it is then invisible.
     */
    public static void fadeOut(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.veliteuisdk_fade_out));
        view.setVisibility(View.INVISIBLE);
    }
}
