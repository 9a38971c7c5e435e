/*
 * A full-screen drawing overlay: a PaintView covers the screen under a toolbar that switches
 * between a menu panel and a color panel. The menu buttons close the overlay, take a shot to a new
 * image path, open the color panel, undo a stroke, or clear the drawing. The color panel sets the
 * paint color, opacity and stroke width. Setup runs once from the constructor and resets the
 * canvas to red, stroke width 13 and 10% transparency. show and hide attach and remove the view
 * through the WindowManager, and hide also notifies the CloseListener.
 */
package com.sr.uisdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.recorder.StorageUtils;

import com.sr.uisdk.R;
import com.sr.uisdk.ui.ColorDragScrollView;
import com.sr.uisdk.ui.PaintView;
import com.sr.uisdk.utils.Global;

import screenrecord.RecSdkManager2;

@SuppressLint("ViewConstructor")
public class FloatPaintWindow extends LinearLayout {
    public WindowManager windowManager;

    /**
     * Called from hide after the view has been removed.
     */
    public CloseListener listener;

    public interface CloseListener {
        void close();
    }

    public FloatPaintWindow(Context context, CloseListener listener) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
        initViews();
    }

    public View contentView;
    public PaintView paintView;
    public TextView alphaText;
    public View colorLayout;
    public View menuLayout;
    public ColorDragScrollView colorPicker;
    /**
     * Set by show and cleared by hide; isShowing reports it.
     */
    public boolean shown = false;

    public final void clearPaint() {
        paintView.clear();
    }

    /**
     * The menu and color panels share one slot, and after either of these calls exactly one of
     * them is visible.
     */
    public final void showColorPanel() {
        menuLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.VISIBLE);
    }

    public final void showMenuPanel() {
        menuLayout.setVisibility(View.VISIBLE);
        colorLayout.setVisibility(View.GONE);
    }

    /**
     * Starting transparency percentage for the alpha bar; 10 gives an opacity of 0.9.
     */
    public final int defaultAlpha = 10;
    /**
     * Maps the 0 to 100 bar onto a stroke width of 0 to 26, so progress 50 gives 50 * 26 / 100 =
     * 13. Programmatic setProgress calls are ignored by the fromUser check.
     */
    public SeekBar.OnSeekBarChangeListener strokeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (paintView == null) {
                return;
            }
            if (fromUser) {
                paintView.setStrokeWidth((int) ((progress) * 26 / 100.0f));
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Applies on every change, including programmatic ones, so alphaBar.setProgress during setup
     * also updates the text and the view.
     */
    public SeekBar.OnSeekBarChangeListener alphaListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setAlpha(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * alpha is a transparency percentage. A value of 10 shows "10%" and sets the PaintView's alpha
     * to 1 - 10 / 100 = 0.9, which fades the whole drawing layer.
     */
    private void setAlpha(int alpha) {
        alphaText.setText(alpha + "%");
        paintView.setAlpha(1.0f - alpha * 1.0f / 100);
    }
    /**
     * removeView needs the view to be attached, so call this only after show. The listener is told
     * after removal.
     */
    public void hide() {
        shown = false;
        windowManager.removeView(this);
        if (listener != null) {
            listener.close();
        }
    }

    /**
     * alphaText is assigned before alphaBar.setProgress and setAlpha, both of which write to it.
     */
    public final void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.float_paint_layout,
                null);

        paintView = contentView.findViewById(R.id.vPaintView);
        colorLayout = contentView.findViewById(R.id.sr_paint_color_layout);
        menuLayout = contentView.findViewById(R.id.sr_paint_menu_layout);
        contentView.findViewById(R.id.sr_paint_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        contentView.findViewById(R.id.sr_paint_shot).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a shot through RecSdkManager2 into a new path from StorageUtils. The
                // overlay stays shown.
                RecSdkManager2.takeSecondaryShot(getContext(), StorageUtils.createImagePath());
            }
        });

        contentView.findViewById(R.id.sr_paint_color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPanel();
            }
        });
        contentView.findViewById(R.id.sr_paint_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.undo();
            }
        });
        contentView.findViewById(R.id.sr_paint_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPaint();
            }
        });

        contentView.findViewById(R.id.ivColorSure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPanel();
            }
        });
        colorPicker = contentView.findViewById(R.id.scrollColorPicker);
        // Each color picked becomes the paint color; the position argument is not used.
        colorPicker.setColorChangedListener(new ColorDragScrollView.OnColorChangedListener() {
            @Override
            public void getColor(int color, int position) {
                paintView.setPaintColor(color);
            }
        });
        SeekBar alphaBar = contentView.findViewById(R.id.sbSubtitleColorAlpha);
        alphaBar.setOnSeekBarChangeListener(alphaListener);
        SeekBar strokeBar = contentView.findViewById(R.id.sbStrokeWdith);
        // Inverse of the stroke listener's mapping, so a width of 13 would put the bar at 100 * 13
        // / 26 = 50.
        strokeBar.setProgress((int) (100 * paintView.getStrokeWidth() / 26.0f));
        strokeBar.setOnSeekBarChangeListener(strokeListener);
        alphaText = contentView.findViewById(R.id.tvColorAlphaPercent);

        alphaBar.setProgress(defaultAlpha);
        setAlpha(defaultAlpha);
        paintView.setStrokeWidth(13);
        // The picker's checked color and the paint color are both set to red so they agree at
        // start.
        colorPicker.setChecked(Color.RED);
        paintView.clear();
        paintView.setVisibility(VISIBLE);
        paintView.setCanDraw(true);
        paintView.setPaintColor(Color.RED);
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing(){
        return shown;
    }
    /**
     * Covers the whole screen from the origin, using the shared window params from Global.
     */
    public void show() {
        WindowManager.LayoutParams params = Global.createWindowParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.y = 0;
        windowManager.addView(this, params);
        shown = true;
    }
}
