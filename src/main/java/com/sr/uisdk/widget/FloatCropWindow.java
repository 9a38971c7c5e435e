/*
 * A full-screen overlay that lets the user pick a screen region with a CropView and reports it as
 * fractions of the real display size. show adds the view through the WindowManager and registers a
 * configuration-change receiver that rebuilds the layout while the overlay is shown. hide
 * unregisters that receiver and removes the view. On confirm, the crop rectangle is shifted from
 * view coordinates into screen coordinates and divided by the real screen size before reaching the
 * callback.
 */
package com.sr.uisdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sr.uisdk.R;
import com.sr.uisdk.ui.crop.CropView;
import com.sr.uisdk.utils.ConfigReceiver;
import com.sr.uisdk.utils.Global;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;

import screenrecord.ui.LocaleHelper;

@SuppressLint("ViewConstructor")
public class FloatCropWindow extends LinearLayout {
    public WindowManager windowManager;
    public Context context;
    public final String TAG = "FloatCropWindow";
    public CropView cropView;
    public View cropLayout;
    public CropCallback callback;
    /**
     * Receives the crop in screen fractions, 0 to 1 for a region on screen, along with the view's
     * base context rather than the localized one.
     */
    public interface CropCallback {
        void onCrop(Context context, RectF cropRectF);
    }
    /**
     * Non-null only between show and hide. unregisterConfigReceiver relies on this so it never
     * unregisters the same receiver twice.
     */
    public ConfigReceiver configReceiver;

    public FloatCropWindow(Context baseContext, CropCallback callback) {
        super(baseContext);
        // Inflation uses the language-wrapped context so strings follow the app's chosen language,
        // while the window manager comes from the base context.
        int customLanguage = LocaleHelper.getCustomLanguage(baseContext);
        Context localizedContext = LocaleHelper.wrapContext(baseContext, customLanguage);
        windowManager = (WindowManager) baseContext.getSystemService(Context.WINDOW_SERVICE);
        context = localizedContext;
        this.callback = callback;
        initLayout();
    }

    /**
     * Works on a copy so the CropView's own rectangle is unchanged. Offsetting by the visible
     * frame origin turns layout coordinates into screen coordinates. With the frame top at 80 on a
     * 1080x2400 real display, (0, 0, 540, 1200) becomes (0, 80, 540, 1280) and then (0, 0.033,
     * 0.5, 0.533).
     */
    public final void reportCropRect(RectF cropRectF) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        LogUtil.i(TAG, "fixClipRectF: " + rect);
        RectF rectF = new RectF(cropRectF);
        rectF.offset(rect.left, rect.top);
        LogUtil.i(TAG, "fixClipRectF:  in Screen ：" + rectF);

        // express the crop as fractions of the real screen size
        rectF.left = rectF.left / metrics.widthPixels;
        rectF.right = rectF.right / metrics.widthPixels;
        rectF.top = rectF.top / metrics.heightPixels;
        rectF.bottom = rectF.bottom / metrics.heightPixels;
        callback.onCrop(getContext(), rectF);
    }


    public final void onCancelClick(View v) {
        hide();
    }


    /**
     * The crop is read and reported only when a callback exists, and the overlay closes either
     * way. getCropF is only logged.
     */
    public final void onSureClick(View v) {
        if (callback != null) {
            RectF cropF = cropView.getCropF();
            RectF crop = cropView.getCrop();
            LogUtil.i(TAG, "onClick: " + cropF + " >" + crop);
            reportCropRect(crop);
        }
        hide();
    }

    /**
     * True between show and hide. The configuration receiver checks it before rebuilding.
     */
    public boolean shown = false;

    /**
     * Unregisters first so no later configuration broadcast rebuilds the removed view. removeView
     * needs the view to be attached, so call this only after show.
     */
    public void hide() {
        unregisterConfigReceiver();
        shown = false;
        windowManager.removeView(this);

    }

    /**
     * Can run more than once: a configuration change clears all children and calls it again, which
     * builds a fresh CropView with its own initial crop.
     */
    public final void initLayout() {
        cropLayout = LayoutInflater.from(context).inflate(R.layout.sr_float_crop_layout, null);
        View cancelView = cropLayout.findViewById(R.id.ivCancel);
        cancelView.setOnClickListener(this::onCancelClick);
        View sureView = cropLayout.findViewById(R.id.ivSure);
        sureView.setOnClickListener(this::onSureClick);
        cropView = cropLayout.findViewById(R.id.cropView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(cropLayout, params);
        // Posted so it runs after layout, when getGlobalVisibleRect returns measured bounds.
        cropLayout.post(this::applyInitialCrop);
    }



    /**
     * Starts with the largest centered square inside the visible area, and the whole area serves
     * as the bounds. For 1080x2200, minSize is 1080, left 0 and top 560, giving (0, 560, 1080,
     * 1640). Both metrics are only logged.
     */
    public final void applyInitialCrop() {
        Rect rect = new Rect();
        cropLayout.getGlobalVisibleRect(rect);
        DisplayMetrics coreMetrics = CoreUtils.getMetrics();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        LogUtil.i(TAG, "inflactLayout: " + coreMetrics + " realMetrics: " + displayMetrics + " >" + rect);
        int width = rect.width();
        int height = rect.height();
        int minSize = Math.min(width, height);
        int left = (width - minSize) / 2;
        int top = (height - minSize) / 2;
        RectF cropRectF = new RectF(left, top, left + minSize, top + minSize);
        RectF screenRectF = new RectF(0, 0, width, height);
        cropView.initCrop(cropRectF, screenRectF, 0);
        cropView.setVisibility(View.VISIBLE);
    }

    /**
     * addView rejects a view that already has a parent, so this must not run while shown. Any
     * earlier receiver is unregistered before a new one replaces it.
     */
    public void show() {
        WindowManager.LayoutParams params = Global.createWindowParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.addView(this, params);
        shown = true;
        unregisterConfigReceiver();
        configReceiver = new ConfigReceiver() {
            @Override
            public void onConfigChanged() {
                if (shown) {
                    removeAllViews();
                    initLayout();
                }
            }
        };
        // Registered and unregistered on the application context, so both calls reach the same
        // registration.
        getContext().getApplicationContext().registerReceiver(configReceiver,
                new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }
    public final void unregisterConfigReceiver() {
        if (configReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(configReceiver);
            configReceiver = null;
        }
    }
}
