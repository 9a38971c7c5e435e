package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.TransitionTagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A transition from the resource server becomes the engine's Transition once its file is on the phone. */
@RunWith(RobolectricTestRunner.class)
public class EditorTransitionTest {

    @Test
    public void downloadedMaskImageBecomesGrayTransitionRememberingItsFile() throws Exception {
        File mask = File.createTempFile("wipe", ".jpg");
        Files.write(mask.toPath(), new byte[]{1, 2, 3});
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
