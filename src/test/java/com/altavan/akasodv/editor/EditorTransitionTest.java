package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.TransitionTagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A transition from the resource server becomes the engine's Transition once its file is on the phone. */
@RunWith(RobolectricTestRunner.class)
public class EditorTransitionTest {

    @Test
    public void downloadedMaskImageBecomesGrayTransitionRememberingItsFile() throws Exception {
        // Saved under the download's own name (no image extension), as the transition list keeps it.
        File mask = File.createTempFile("wipe", ".zip");
        try (FileOutputStream out = new FileOutputStream(mask)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        TransitionInfo info = new TransitionInfo("http://127.0.0.1/editor/file/wipe.jpg", "", "Wipe", mask.getPath(), 0L);
        info.setResourceId("7");

        Transition transition = TransitionManager.getInstance().fixTransition(RuntimeEnvironment.getApplication(), info, info.getId());

        assertFalse(transition.isIsError());
        assertEquals(TransitionType.TRANSITION_GRAY, transition.getType());
        assertEquals(mask.getPath(), transition.getGrayAlphaPath());
        TransitionTagInfo tag = (TransitionTagInfo) transition.getTag();
        assertEquals(mask.getPath(), tag.getPath());
        assertEquals("7", tag.getResourceId());
    }

    /** Not downloaded (or its file gone): an error transition, which the panels drop with a toast. */
    @Test
    public void transitionWithoutItsFileIsAnError() {
        TransitionInfo info = new TransitionInfo("http://127.0.0.1/editor/file/x.zip", "", "X", "", 0L);
        assertFalse(info.isExistFile());
        Transition transition = TransitionManager.getInstance().fixTransition(RuntimeEnvironment.getApplication(), info, info.getId());
        assertTrue(transition.isIsError());

        // A draft's custom transition whose folder is gone is marked as an error when restored.
        Transition restored = new Transition(12);
        TransitionTagInfo tag = new TransitionTagInfo();
        tag.setPath(new File(System.getProperty("java.io.tmpdir"), "no-such-transition").getPath());
        restored.setTag(tag);
        TransitionManager.getInstance().recoverTransition(RuntimeEnvironment.getApplication(), restored);
        assertTrue(restored.isIsError());
    }
}
