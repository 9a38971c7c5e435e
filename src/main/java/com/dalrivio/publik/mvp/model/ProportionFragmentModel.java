package com.dalrivio.publik.mvp.model;

import android.content.Context;
import android.graphics.RectF;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * The picture's proportion: a scene's media fitted whole into a picture of another shape.
 */
public class ProportionFragmentModel {

    /**
     * Fits each media of the scene, kept whole and centred, into a picture of this shape (width / height).
     */
    public void fixMediaShowRectF(Context context, Scene scene, float previewAsp) {
        for (MediaObject media : scene.getAllMedia()) {
            boolean turned = media.checkIsLandRotate();
            float w = turned ? media.getHeight() : media.getWidth();
            float h = turned ? media.getWidth() : media.getHeight();
            if (w <= 0 || h <= 0 || previewAsp <= 0) {
                continue;
            }
            float asp = w / h;
            RectF rect;
            if (asp > previewAsp) {
                float height = previewAsp / asp;
                rect = new RectF(0, (1 - height) / 2, 1, (1 + height) / 2);
            } else {
                float width = asp / previewAsp;
                rect = new RectF((1 - width) / 2, 0, (1 + width) / 2, 1);
            }
            media.setShowRectF(rect);
        }
    }
}
