/*
 * Kept for compatibility: behaves as a ResourceStreamLoader built from the given context and
 * resource ID.
 */
package com.alvaza.apng.animation.apng;

import android.content.Context;

import com.alvaza.apng.animation.loader.ResourceStreamLoader;

/**
 * @see ResourceStreamLoader
 * @deprecated 兼容代法
 */
@Deprecated
public class APNGResourceLoader extends ResourceStreamLoader {
    public APNGResourceLoader(Context context, int resourceID) {
        super(context, resourceID);
    }
}
