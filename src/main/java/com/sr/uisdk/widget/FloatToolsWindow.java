/*
 * A small centered popup with a paint switch, a screenshot switch and a close button. Clicking
 * either switch first removes the popup, then reports the switch's new checked state to the
 * ToolsListener. Because hide also calls close, the listener hears close before the toggle. The
 * layout is inflated with a context wrapped in the user's chosen language.
 */
package com.sr.uisdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.sr.uisdk.R;
import com.sr.uisdk.utils.Global;

import screenrecord.ui.LocaleHelper;

@SuppressLint("ViewConstructor")
public class FloatToolsWindow extends LinearLayout {
    public WindowManager windowManager;
    public Context context;
    public View contentView;
    public ToolsListener listener;
    public Switch paintSwitch;
    public Switch shotSwitch;
    /**
     * Set by show and cleared by hide; isShowing reads it.
     */
    public boolean shown = false;
    public interface ToolsListener {
        void onPaintToggled(boolean opened);
        void onShotToggled(boolean opened);
        void close();
    }
    public FloatToolsWindow(Context baseContext, ToolsListener listener) {
        super(baseContext);
        int customLanguage = LocaleHelper.getCustomLanguage(baseContext);
        Context localizedContext = LocaleHelper.wrapContext(baseContext, customLanguage);
        windowManager = (WindowManager) baseContext.getSystemService(Context.WINDOW_SERVICE);
        context = localizedContext;
        this.listener = listener;
        initViews();
    }

    /**
     * removeView needs the view to be attached. close is sent after removal on every hide,
     * including those started by the switches.
     */
    public void hide() {
        shown = false;
        windowManager.removeView(this);
        if (listener != null) {
            listener.close();
        }
    }

    public final void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.float_tools_layout, null);
        contentView.findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        shotSwitch = contentView.findViewById(R.id.swShot);
        // The switch has already toggled when this listener runs, so isChecked gives the new
        // state.
        shotSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onShotToggled(shotSwitch.isChecked());
                }
            }
        });
        paintSwitch = contentView.findViewById(R.id.swPaint);
        paintSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onPaintToggled(paintSwitch.isChecked());
                }
            }
        });
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing(){
        return shown;
    }

    /**
     * Centers the popup on the real display, with its size from the float_tools_w and
     * float_tools_h dimensions. A 600x400 popup on a 1080x2400 screen lands at (240, 1000).
     */
    public void show() {
        WindowManager.LayoutParams params = Global.createWindowParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.float_tools_w);
        params.height = getResources().getDimensionPixelSize(R.dimen.float_tools_h);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        params.x = (displayMetrics.widthPixels - params.width) / 2;
        params.y = (displayMetrics.heightPixels - params.height) / 2;
        windowManager.addView(this, params);
        shown = true;
    }
}
