package com.dalrivio.publik.listener.collage;

import com.alvaza.models.MediaObject;
import com.pelvovik.model.CollageInfo;

/**
 * pre receives the media object with its previous CollageInfo.
 */
public interface ICollageMenuListener extends BaseMenuListener {
    void pre(MediaObject object, CollageInfo oldInfo);
}
