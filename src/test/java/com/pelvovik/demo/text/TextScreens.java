package com.pelvovik.demo.text;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.editor.EditorEntryTest;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The editor set up as the app's entry does (its settings, then the SDK's engine) with its cloud's resources, for the
 * text screens' tests.
 */
public final class TextScreens {
    private TextScreens() {
    }

    /** Answers the paths of a 2 s clip (its bytes numbered) and a picture on the phone. */
    public static String[] editor(Application app) throws Exception {
        // the editor's resources of stubs/data/editor (voices, stock copy, pages, photos)
        TestCloud.start().setEditorResources(Path.of("stubs/data/editor"));
        return EditorEntryTest.media(app);
    }

    /** The intent as the system hands it on to another screen: through a parcel. */
    public static Intent handedOn(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Runs the main looper (its clock too) until the condition holds, or fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
