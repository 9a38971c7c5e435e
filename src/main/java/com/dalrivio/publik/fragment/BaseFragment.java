package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.ui.edit.ThumbNailLines;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

/**
 * An editor panel: the fragment base, with its host's player and a timeline of the video's thumbnails.
 */
public class BaseFragment extends com.dalrivio.camera.base.BaseFragment {
    /**
     * The panel's own menu bar (back, sure) is hidden; its host shows them.
     */
    protected boolean bGoneMenu = false;
    /**
     * The panel stands alone (one-purpose tool): its timeline loads its pictures at once.
     */
    protected boolean isSmallFunction = false;
    protected IBarCallBack mBarCallBack;

    /**
     * Reads the two flags that a panel's newInstance hands over in its arguments; a panel that sets the fields
     * itself keeps them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            bGoneMenu = args.getBoolean("param_gone_bottom_menu", bGoneMenu);
            isSmallFunction = args.getBoolean("Small_function", isSmallFunction);
        }
    }

    /**
     * Pauses the host's player; the panel shows its play button.
     */
    protected void pauseVideo() {
        if (getActivity() instanceof IVideoEditorHandler) {
            ((IVideoEditorHandler) getActivity()).pause();
        }
        onPlayerPauseUI();
    }

    /**
     * The host's player has paused.
     */
    public void onPlayerPauseUI() {
    }

    /**
     * Sizes a thumbnail line for the video's duration (ms), half a screen (halfWidth px) from either end of its
     * scroll view, so that the middle of the screen marks the time; the scroll view turns its scroll into that time.
     */
    protected void fixThumbNail(int halfWidth, ThumbNailLines line, int duration, TimelineHorizontalScrollView scroll) {
        int[] params = line.setDuration(duration, 0);
        ViewGroup.LayoutParams lp = line.getLayoutParams();
        lp.width = params[0];
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            int margin = Math.max(0, halfWidth - line.getSelectedBmpWidth());
            ((ViewGroup.MarginLayoutParams) lp).setMargins(margin, 0, margin, 0);
        }
        line.setLayoutParams(lp);
        scroll.setDuration(duration);
        scroll.setLineWidth((int) line.getThumbWidth());
    }

    /**
     * The host's title bar, shown while the panel lists its items and hidden while one is added.
     */
    public interface IBarCallBack {
        void onTitleBar(boolean show);
    }
}
