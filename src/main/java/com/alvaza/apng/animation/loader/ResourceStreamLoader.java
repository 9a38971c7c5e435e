/*
 * Opens the raw resource with the given id as a new stream on each obtain call; the caller closes
 * it.
 */
package com.alvaza.apng.animation.loader;

import android.content.Context;

import java.io.InputStream;

public class ResourceStreamLoader implements Loader {
    private final Context context;
    private final int resId;

    public ResourceStreamLoader(Context context, int resId) {
        this.context = context.getApplicationContext();
        this.resId = resId;
    }

    @Override
    public InputStream obtain() {
        return context.getResources().openRawResource(resId);
    }
}
