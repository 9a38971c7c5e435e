package com.altavan.akasodv.device;

import android.media.MediaCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's codecs as Android runs them: a callback set after configure and before start makes the
 * codec asynchronous (Robolectric's codec only looks at the callback when configured).
 */
@Implements(MediaCodec.class)
public class CallbackAfterConfigureMediaCodec extends ShadowMediaCodec {

    @Implementation
    @Override
    protected void native_setCallback(MediaCodec.Callback callback) {
        super.native_setCallback(callback);
        ReflectionHelpers.setField(ShadowMediaCodec.class, this, "isAsync", callback != null);
    }
}
