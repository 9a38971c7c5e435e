package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.altavan.akasodv.mine.ui.DraftVEActivity;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.draft.BackupDraftHandler;
import com.pelvovik.demo.draft.OnUploadListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** The editor's drafts: an edit is kept as a draft, the drafts screens list it, it is reopened, renamed, deleted, backed up and restored. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    private Context app;
    private String picture;

    @Before
    public void setUp() throws IOException {
        TestCloud.start();
        app = RuntimeEnvironment.getApplication();
        SDKUtils.getInstance().initConfig();
        // The draft box is a process-wide singleton: it is opened again on this test's files.
        DraftManager.getInstance().onExitApp();
        DraftManager.getInstance().init(app);
        DraftManager.getInstance().allDelete();
        File file = new File(app.getFilesDir(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = file.getAbsolutePath();
    }

    /** A draft of one picture, stored as the editor's draft box stores a new one. */
    private ShortVideoInfoImp saved(String name) {
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(app, picture));
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        ShortVideoInfoImp draft = new ShortVideoInfoImp(System.currentTimeMillis(), 3f);
        draft.setName(name);
        draft.setSceneList(scenes);
        draft.moveToDraft(app);
        draft.setId(DraftManager.getInstance().insert(draft));
        return draft;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (IShortVideoInfo info : SdkEntry.getDraftList(RuntimeEnvironment.getApplication())) {
            names.add(info.getName());
        }
        return names;
    }

    /** A row of a list, the list laid out as on a phone screen. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DraftVEActivity draftsScreen() throws InterruptedException {
        DraftVEActivity screen = Robolectric.buildActivity(DraftVEActivity.class).setup().get();
        TestCloud.waitUntil("the local drafts page", () -> screen.draftFragment.localFragment.getView() != null);
        return screen;
    }

    private static RecyclerView localList(DraftVEActivity screen) {
        return screen.draftFragment.localFragment.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void theEditIsSavedAsADraftWithItsClips() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> media = new ArrayList<>();
        media.add(picture);
        PadEditActivity.onEdit(host, media, false, 1);
        Robolectric.buildActivity(PadEditActivity.class, shadowOf(host).getNextStartedActivity()).setup();

        TestCloud.waitUntil("the saved draft", () -> SdkEntry.getDraftList(app).size() == 1);
        ShortVideoInfoImp draft = (ShortVideoInfoImp) SdkEntry.getDraftList(app).get(0);
        assertEquals(1, draft.getSceneList().size());
        assertEquals(picture, draft.getSceneList().get(0).getAllMedia().get(0).getMediaPath());
    }

    /** Mine's drafts screen and the Clip tab's draft box list the drafts, the last changed first. */
    @Test
    public void theDraftsScreensListTheDrafts() throws Exception {
        saved("Beach");
        Thread.sleep(5);
        saved("Park");

        DraftVEActivity screen = draftsScreen();
        RecyclerView list = localList(screen);
        TestCloud.waitUntil("two drafts listed", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Park", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Beach", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2 drafts", ((TextView) screen.findViewById(com.altavan.akasodv.mine.R.id.numDraft)).getText().toString());

        com.altavan.akasodv.clip.ui.DraftActivity box = Robolectric.buildActivity(com.altavan.akasodv.clip.ui.DraftActivity.class).setup().get();
        RecyclerView boxList = box.findViewById(com.altavan.akasodv.clip.R.id.rv_draft);
        assertEquals(2, boxList.getAdapter().getItemCount());
        assertEquals("Park", ((TextView) row(boxList, 0).findViewById(com.altavan.akasodv.clip.R.id.tv_draft_name)).getText().toString());
    }

    /** The draft's menu renames it: the list and the draft box show the new name. */
    @Test
    public void aDraftIsRenamedFromItsMenu() throws Exception {
        saved("Beach");
        DraftVEActivity screen = draftsScreen();
        RecyclerView list = localList(screen);
        TestCloud.waitUntil("the draft listed", () -> list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.iv_more).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_option);
        row(options, 3).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("Holidays");
        rename.findViewById(R.id.btnSure).performClick();
        idle();

        assertEquals(List.of("Holidays"), names());
        assertEquals("Holidays", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertFalse(rename.isShowing());
    }

    /** The draft's menu deletes it after the user confirms: gone from the list and the box, its folder too. */
    @Test
    public void aDraftIsDeletedFromItsMenuWithItsFolder() throws Exception {
        ShortVideoInfoImp draft = saved("Beach");
        saved("Park");
        assertTrue(new File(draft.getBasePath()).exists());
        DraftVEActivity screen = draftsScreen();
        RecyclerView list = localList(screen);
        TestCloud.waitUntil("the drafts listed", () -> list.getAdapter().getItemCount() == 2);

        row(list, 1).findViewById(R.id.iv_more).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_option);
        row(options, 4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(List.of("Park"), names());
        assertFalse(new File(draft.getBasePath()).exists());
        TestCloud.waitUntil("one draft listed", () -> list.getAdapter().getItemCount() == 1);
    }

    /** Opening a draft goes to the editor through the SDK's licence check, which refuses; the user sees the failure. */
    @Test
    public void reopeningADraftMeetsTheLicenceCheck() throws Exception {
        saved("Beach");
        DraftVEActivity screen = draftsScreen();
        RecyclerView list = localList(screen);
        TestCloud.waitUntil("the draft listed", () -> list.getAdapter().getItemCount() == 1);

        row(list, 0).performClick();
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    /** Behind the licence check the editor opens the draft with its clips, and later saves go back into it. */
    @Test
    public void behindTheLicenceCheckTheEditorOpensTheDraftWithItsClips() throws Exception {
        ShortVideoInfoImp draft = saved("Beach");
        Intent intent = new Intent(app, PadEditActivity.class).putExtra(SdkEntry.INTENT_KEY_DRAFT_ID, draft.getId());
        PadEditActivity editor = Robolectric.buildActivity(PadEditActivity.class, intent).setup().get();

        assertFalse(editor.isFinishing());
        assertEquals(1, editor.getSceneList().size());
        assertEquals(picture, editor.getSceneList().get(0).getAllMedia().get(0).getMediaPath());
        assertEquals(draft.getId(), DraftManager.getInstance().getShortVideoInfoImp().getId());
        TestCloud.waitUntil("no second draft", () -> SdkEntry.getDraftList(app).size() == 1);
    }

    /** A draft is backed up to the server, listed there, and restored from its download as a new local draft. */
    @Test
    public void aDraftIsBackedUpAndRestored() throws Exception {
        ShortVideoInfoImp draft = saved("Beach");
        List<Object> results = new ArrayList<>();
        OnUploadListener listener = new OnUploadListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onUploadFile(String zipPath, String coverPath) {
            }

            @Override
            public void onUploadSuccess(int cmd, String ubid) {
                results.add(cmd + ":" + ubid);
            }

            @Override
            public void onUploadFail(int cmd, int code, String msg) {
                results.add("fail " + cmd + " " + code + " " + msg);
            }

            @Override
            public void onUploadList(ArrayList<IShortVideoInfo> list) {
                results.add(list);
            }
        };
        BackupDraftHandler backups = new BackupDraftHandler(app, listener);
        backups.init(BackupDraftHandler.UUID, "", SdkEntry.getSdkService().getUIConfig().backupUrl);

        backups.uploadBackup(draft);
        TestCloud.waitUntil("the upload", () -> !results.isEmpty());
        assertEquals(BackupDraftHandler.STATUE_CREATE + ":1", results.remove(0));

        backups.getListBackup();
        TestCloud.waitUntil("the backup list", () -> !results.isEmpty());
        @SuppressWarnings("unchecked")
        IShortVideoInfo backup = ((List<IShortVideoInfo>) results.remove(0)).get(0);
        assertEquals("Beach", backup.getName());

        DraftManager.getInstance().delete(draft.getId());
        String zip = com.pelvovik.utils.PathUtils.getDownloadZip(backup.getBackupFile());
        try (InputStream in = new URL(backup.getBackupFile()).openStream()) {
            Files.copy(in, new File(zip).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        backups.parseBackup(backup, zip);
        TestCloud.waitUntil("the restore", () -> !results.isEmpty());
        assertEquals(BackupDraftHandler.STATUE_PARSE + ":null", results.remove(0));
        List<IShortVideoInfo> drafts = SdkEntry.getDraftList(app);
        assertEquals(List.of("Beach"), names());
        ShortVideoInfoImp restored = (ShortVideoInfoImp) drafts.get(0);
        assertNotNull(restored.getSceneList());
        assertEquals(1, restored.getSceneList().size());
    }
}
