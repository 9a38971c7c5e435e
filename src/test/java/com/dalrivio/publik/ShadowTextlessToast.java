package com.dalrivio.publik;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toast, which also takes a toast made with no text and given its text after (as the older editor
 * copy's panels show theirs; Android allows it, Robolectric's own shadow fails on it).
 */
@Implements(Toast.class)
public class ShadowTextlessToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
