package com.dalrivio.publik.fragment;

import com.pelvovik.model.ImageItem;

/**
 * The gallery's pages.
 */
public class GalleryFragment {

    public interface ICallBack {
        /**
         * An item of a page is tapped.
         */
        void onItem(ImageItem item);
    }
}
