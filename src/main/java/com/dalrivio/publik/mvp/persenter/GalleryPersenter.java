/*
 * Lists the phone's videos or pictures for an attached gallery view. showLoading runs first on the
 * calling thread, then a pool thread queries the media store through ImageManager. It keeps the
 * entries that Utils.isValid accepts, in list order, and posts the list back on the main looper.
 */
package com.dalrivio.publik.mvp.persenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.mvp.view.IGalleryView;
import com.pelvovik.model.ImageItem;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

/**
 * Reads the phone's videos or pictures (newest first) off the main thread for a gallery page.
 */
public class GalleryPersenter<V extends IGalleryView> extends BasePresenter<V> {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GalleryPersenter(Context context) {
        // The application context outlives any one screen, so the background query does not hold
        // the caller's context.
        mContext = context.getApplicationContext();
    }

    /**
     * @param isVideo videos, else pictures
     */
    public void initData(boolean isVideo) {
        if (mView != null) {
            mView.showLoading();
        }
        ThreadPoolUtils.executeEx(() -> {
            ArrayList<ImageItem> items = new ArrayList<>();
            IImageList list = ImageManager.makeImageList(mContext.getContentResolver(),
                    isVideo ? ImageManager.allVideos(true, true) : ImageManager.allPhotos(true));
            // A null list gives an empty result, which is still delivered to onSuccess.
            if (list != null) {
                for (int i = 0; i < list.getCount(); i++) {
                    IImage image = list.getImageAt(i);
                    if (Utils.isValid(image)) {
                        items.add(new ImageItem(image));
                    }
                }
                list.close();
            }
            mHandler.post(() -> {
                // Read on the main thread: a view detached while loading receives nothing.
                if (mView != null) {
                    mView.onSuccess(items);
                }
            });
        });
    }
}
