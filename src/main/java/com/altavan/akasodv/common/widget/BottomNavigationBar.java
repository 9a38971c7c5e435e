/*
 * The constructor builds five children in a row: four tabs inflated from item_main_tab and a
 * camera ImageView slotted before the Clip tab, each with weight 1 so they share the width
 * equally. select is the one place that updates the icons, text colors, the selected index and the
 * listener, and tab taps and the constructor both go through it.
 */
package com.altavan.akasodv.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.altavan.akasodv.common.R;

/**
 * The main screen's bottom bar: Home, Photo, the camera button, Clip and Mine. A tap on a tab
 * selects it (its icon and text turn to the selected state) and tells the listener its index; the
 * camera button in the middle is no tab and tells its own listener.
 */
public class BottomNavigationBar extends LinearLayout {

    /**
     * Tab indexes address TITLES, the icon arrays and tabs, not child positions: the camera button
     * takes child position 2, so Clip is child 3 and Mine child 4.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_PHOTO = 1;
    public static final int TAB_CLIP = 2;
    public static final int TAB_MINE = 3;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private static final int[] TITLES = {R.string.main_home, R.string.main_photo, R.string.main_clip, R.string.main_mind};
    private static final int[] NORMAL_ICONS = {R.drawable.main_home_normal, R.drawable.main_photo_normal,
            R.drawable.main_clip_normal, R.drawable.main_mind_normal};
    private static final int[] SELECTED_ICONS = {R.drawable.main_home_select, R.drawable.main_photo_select,
            R.drawable.main_clip_select, R.drawable.main_mind_select};

    private final View[] tabs = new View[TITLES.length];
    /**
     * Starts at -1 so the constructor's select(TAB_HOME) is not skipped as a repeat.
     */
    private int selected = -1;
    private OnTabSelectedListener tabListener;
    private OnClickListener cameraListener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < TITLES.length; i++) {
            // Placed before the Clip tab is inflated, which puts the camera between Photo and
            // Clip.
            if (i == TAB_CLIP) {
                ImageView camera = new ImageView(context);
                camera.setImageResource(R.drawable.main_camera);
                camera.setContentDescription(context.getString(R.string.main_camera));
                camera.setOnClickListener(v -> {
                    if (cameraListener != null) {
                        cameraListener.onClick(v);
                    }
                });
                addView(camera, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            View tab = inflater.inflate(R.layout.item_main_tab, this, false);
            ((TextView) tab.findViewById(R.id.tv_tab_title)).setText(TITLES[i]);
            final int index = i;
            tab.setOnClickListener(v -> select(index));
            tabs[i] = tab;
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // No listener can be set yet, so the initial Home selection reaches no listener;
        // getSelectedIndex reports 0 until another tab is selected.
        select(TAB_HOME);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }

    public void setOnCameraClickListener(OnClickListener listener) {
        this.cameraListener = listener;
    }

    public int getSelectedIndex() {
        return selected;
    }

    /** Shows tab index as selected and tells the listener, unless it already is. */
    public void select(int index) {
        // Tapping the tab already selected does nothing, and the listener is not called again.
        if (index == selected) {
            return;
        }
        selected = index;
        // Every tab is redrawn, so an index outside 0 to 3 leaves all tabs in the normal state
        // while still being stored and passed to the listener.
        for (int i = 0; i < tabs.length; i++) {
            boolean on = i == index;
            ((ImageView) tabs[i].findViewById(R.id.iv_tab_icon)).setImageResource(on ? SELECTED_ICONS[i] : NORMAL_ICONS[i]);
            ((TextView) tabs[i].findViewById(R.id.tv_tab_title)).setTextColor(
                    ContextCompat.getColor(getContext(), on ? R.color.main_color : R.color.text_gray));
        }
        if (tabListener != null) {
            tabListener.onTabSelected(index);
        }
    }
}
