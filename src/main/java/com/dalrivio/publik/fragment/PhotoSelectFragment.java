package com.dalrivio.publik.fragment;

import com.pelvovik.model.ImageItem;

/**
 * The album's pages and the screen that collects what is picked on them.
 */
public class PhotoSelectFragment {

    public interface IMediaSelector {
        /**
         * An item was checked or unchecked.
         *
         * @return 0 to redraw the page, 1 to import what is picked now, 2 to undo the check (refused)
         */
        int addMediaItem(ImageItem item);

        /**
         * Hands the picked media on.
         */
        void onImport();

        /**
         * The picked count has changed.
         */
        void onRefreshCount();
    }
}
