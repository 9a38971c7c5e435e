/*
 * Dimming overlay: a single MATCH_PARENT child view painted transparent_black fills this layout. A
 * click anywhere on it is forwarded to the OverlayClickListener given to the constructor.
 */
package com.sr.uisdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sr.uisdk.R;

public class ShadowSRFloatWindow extends LinearLayout {

    public View overlayView;
    public OverlayClickListener clickListener;

    public interface OverlayClickListener {
        void onClick();
    }

    public ShadowSRFloatWindow(Context context, OverlayClickListener listener) {
        super(context);
        this.clickListener = listener;
        initView();
    }

    public final void initView() {
        overlayView = new View(getContext());
        overlayView.setBackgroundColor(getResources().getColor(R.color.transparent_black));
        overlayView.setOnClickListener(this::onOverlayClick);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(overlayView, params);
    }

    /**
     * A null listener is allowed; clicks are then ignored.
     */
    public final void onOverlayClick(View view) {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }
}
