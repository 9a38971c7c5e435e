package com.dalrivio.publik.mvp.view;

import com.pelvovik.model.ImageItem;

import java.util.List;

/**
 * A page of the phone's gallery.
 */
public interface IGalleryView {
    void showLoading();

    void onSuccess(List<ImageItem> results);
}
