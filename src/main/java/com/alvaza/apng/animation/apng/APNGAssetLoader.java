/*
 * Kept for compatibility: builds an AssetStreamLoader for the asset at the given path, using the
 * given context.
 */
package com.alvaza.apng.animation.apng;

import android.content.Context;

import com.alvaza.apng.animation.loader.AssetStreamLoader;

/**
 * @see AssetStreamLoader
 * @deprecated 兼容代法
 */
@Deprecated
public class APNGAssetLoader extends AssetStreamLoader {
    public APNGAssetLoader(Context context, String assetPath) {
        super(context, assetPath);
    }
}
