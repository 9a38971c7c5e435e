/*
 * Registers the app's string-to-bytes Glide loaders at startup and leaves builder options at their
 * defaults.
 */
package com.altavan.akasodv.device.utils.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.nio.ByteBuffer;

@com.bumptech.glide.annotation.GlideModule
public class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {


    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append places each factory after those already registered, so for a given string Glide
        // considers them in this order, using only the loaders whose handles() accepts the model.
        registry.append(String.class, ByteBuffer.class, new ThumbLoader.ThumbLoaderFactory());
        registry.append(String.class, ByteBuffer.class, new JsonStringLoader.JsonLoaderFactory());
        registry.append(String.class, ByteBuffer.class, new AmbaThumbLoader.Factory());
        registry.append(String.class, ByteBuffer.class, new AmbaImgLoader.Factory());
    }
}
