package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The editor's drafts through the app's entry (SDKUtils, SdkEntry): listed, renamed, deleted, reopened behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    private Context app;

    @Before
    public void setUp() {
        TestCloud.start();
        app = RuntimeEnvironment.getApplication();
        SDKUtils.getInstance().initConfig();
        // The draft box is a process-wide singleton: it is opened again on this test's files.
        DraftManager.getInstance().onExitApp();
        DraftManager.getInstance().init(app);
        DraftManager.getInstance().allDelete();
    }

    /** A draft stored as the editor's draft box stores a new one (in its own folder). */
    private static ShortVideoInfoImp saved(String name, long time) {
        ShortVideoInfoImp draft = new ShortVideoInfoImp(time, 3f);
        draft.setName(name);
        draft.moveToDraft(RuntimeEnvironment.getApplication());
        draft.setId(DraftManager.getInstance().insert(draft));
        return draft;
    }

    private static List<String> names(List<IShortVideoInfo> drafts) {
        List<String> names = new ArrayList<>();
        for (IShortVideoInfo info : drafts) {
            names.add(info.getName());
        }
        return names;
    }

    @Test
    public void theDraftBoxListsTheDraftsLastChangedFirst() {
        saved("Beach", 1000);
        saved("Park", 2000);

        assertEquals(List.of("Park", "Beach"), names(SDKUtils.getInstance().getDraftList(3)));
        assertEquals(List.of("Park", "Beach"), names(SDKUtils.getInstance().getDraftList(0)));
        assertTrue(SDKUtils.getInstance().getDraftList(1).isEmpty());
    }

    @Test
    public void aDraftIsRenamed() {
        ShortVideoInfoImp draft = saved("Beach", 1000);

        assertTrue(SDKUtils.updateNameDraft("Holidays", draft));
        assertEquals("Holidays", SdkEntry.queryOne(app, draft.getId()).getName());
        assertFalse(SDKUtils.updateNameDraft("", draft));
        assertEquals("Holidays", SdkEntry.queryOne(app, draft.getId()).getName());
    }

    @Test
    public void aDraftIsDeletedWithItsFolder() {
        ShortVideoInfoImp draft = saved("Beach", 1000);
        saved("Park", 2000);
        assertTrue(new File(draft.getBasePath()).isDirectory());

        assertTrue(SDKUtils.getInstance().deleteDraft(draft));
        assertEquals(List.of("Park"), names(SDKUtils.getInstance().getDraftList(3)));
        assertFalse(new File(draft.getBasePath()).exists());
        assertFalse(SDKUtils.getInstance().deleteDraft(draft));
    }

    /** Reopening a draft goes to the editor through the SDK's licence check, which refuses. */
    @Test
    public void reopeningADraftMeetsTheLicenceCheck() {
        ShortVideoInfoImp draft = saved("Beach", 1000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(SdkEntry.onEditDraft(host, draft, 500));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
