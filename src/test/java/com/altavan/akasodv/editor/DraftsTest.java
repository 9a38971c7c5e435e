package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.clip.ui.DraftActivity;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.altavan.akasodv.common.widget.BottomNavigationBar;
import com.altavan.akasodv.mine.ui.DraftVEActivity;
import com.altavan.akasodv.mine.ui.MineFragment;
import com.alvaza.AlvaZa;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.models.Scene;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's drafts: saved by the editor, listed by the drafts screens, renamed, deleted, reopened behind the licence check. */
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

    /** The Clip tab's draft box with one draft, a choice made in its row's menu: 0 deletes, 1 renames. */
    private static ActivityController<DraftActivity> draftBoxChoosing(int choice) {
        saved("Beach", 1000);
        ActivityController<DraftActivity> box = Robolectric.buildActivity(DraftActivity.class).setup();
        RecyclerView drafts = box.get().findViewById(com.altavan.akasodv.clip.R.id.rv_draft);
        Tap.on(drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(com.altavan.akasodv.clip.R.id.iv_draft_more));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(com.altavan.akasodv.R.id.rv_alert);
        Tap.on(choices.getChildAt(choice));
        return box;
    }

    private static boolean shown(Fragment dialog) {
        return dialog != null && ((DialogFragment) dialog).getDialog() != null && ((DialogFragment) dialog).getDialog().isShowing();
    }

    /** The question before a draft is deleted, open when the draft box is rotated, closes with it; the draft stays. */
    @Test
    public void theDeleteQuestionClosesWhenTheDraftBoxIsRecreated() {
        ActivityController<DraftActivity> box = draftBoxChoosing(0);
        assertTrue(shown(box.get().getSupportFragmentManager().findFragmentByTag("DELETE")));

        box.recreate();
        idle();
        assertNull(box.get().getSupportFragmentManager().findFragmentByTag("DELETE"));
        assertEquals(List.of("Beach"), names(SDKUtils.getInstance().getDraftList(3)));
    }

    /** The box for a draft's new name, open when the draft box is rotated, closes with it; the name stays. */
    @Test
    public void theRenameBoxClosesWhenTheDraftBoxIsRecreated() {
        ActivityController<DraftActivity> box = draftBoxChoosing(1);
        assertTrue(shown(box.get().getSupportFragmentManager().findFragmentByTag("RENAME")));

        box.recreate();
        idle();
        assertNull(box.get().getSupportFragmentManager().findFragmentByTag("RENAME"));
        assertEquals(List.of("Beach"), names(SDKUtils.getInstance().getDraftList(3)));
    }

    /** Mine's drafts screen, recreated (a rotation), shows its draft in its first page, and batch management marks it there. */
    @Test
    public void theDraftsScreenRecreatedMarksItsDraftForBatchManagement() throws Exception {
        saved("Beach", 1000);
        ActivityController<DraftVEActivity> drafts = Robolectric.buildActivity(DraftVEActivity.class).setup();
        drafts.recreate();
        DraftVEActivity screen = drafts.get();
        RecyclerView pages = (RecyclerView) ((ViewGroup) screen.findViewById(com.altavan.akasodv.mine.R.id.viewpager)).getChildAt(0);
        TestCloud.waitUntil("the draft listed in the first page", () -> pages.findViewHolderForAdapterPosition(0) != null
                && ((RecyclerView) pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);

        Tap.on(screen.findViewById(com.altavan.akasodv.mine.R.id.batch_management));
        RecyclerView list = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_check).getVisibility());
    }

    /** A new name typed in the rename box stays there when the app goes to the background and comes back, and is kept. */
    @Test
    public void theNameTypedStaysWhenTheAppComesBackAndIsKept() {
        ActivityController<DraftActivity> box = draftBoxChoosing(1);
        DialogFragment rename = (DialogFragment) box.get().getSupportFragmentManager().findFragmentByTag("RENAME");
        EditText input = rename.getDialog().findViewById(com.altavan.akasodv.R.id.et_input_center);
        assertEquals("Beach", input.getText().toString());
        input.setText("Holidays");

        box.pause().stop();
        box.restart().start().resume();
        idle();
        assertEquals("Holidays", input.getText().toString());
        Tap.on(rename.getDialog().findViewById(com.altavan.akasodv.R.id.tv_center_yes));
        assertEquals(List.of("Holidays"), names(SDKUtils.getInstance().getDraftList(3)));
    }

    /** Reopening a draft goes to the editor through the SDK's licence check, which refuses with the SDK's message. */
    @Test
    public void reopeningADraftMeetsTheLicenceCheck() {
        ShortVideoInfoImp draft = saved("Beach", 1000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(SdkEntry.onEditDraft(host, draft, 500));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(AlvaZaAuth.exportFailedMsg(), ShadowToast.getTextOfLatestToast());
    }

    /** A picture and a video in the phone's storage, as the album hands them to the editor. */
    private List<String> media() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        File photo = new File(app.getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File video = new File(app.getFilesDir(), "ride.mp4");
        Files.write(video.toPath(), new byte[4000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return Arrays.asList(photo.getPath(), video.getPath());
    }

    /** The editor opened on the media (behind the licence check, as SdkEntry would start it) and left with back. */
    private ShortVideoInfoImp editedAndLeft(List<String> media) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PadEditActivity.onEdit(host, new ArrayList<>(media), false, 1);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PadEditActivity editor = Robolectric.buildActivity(PadEditActivity.class, intent).setup().visible().get();
        idle();
        editor.onBackPressed();
        TestCloud.waitUntil("the draft saved with its cover", () -> {
            List<IShortVideoInfo> drafts = SdkEntry.getDraftList(app);
            return drafts.size() == 1 && drafts.get(0).getCover() != null;
        });
        return (ShortVideoInfoImp) SdkEntry.getDraftList(app).get(0);
    }

    private static List<String> clips(List<Scene> scenes) {
        List<String> paths = new ArrayList<>();
        for (Scene scene : scenes) {
            paths.add(scene.getAllMedia().get(0).getMediaPath());
        }
        return paths;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of a list, the list laid out as on a phone screen. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Mine's drafts screen, opened from the Mine tab's drafts icon, with its local drafts listed. */
    private static DraftVEActivity draftsScreenFromTheMineTab(int drafts) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationBar) main.findViewById(2131298173)).select(BottomNavigationBar.TAB_MINE);
        idle();
        Fragment mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().orElseThrow();
        Tap.on(mine.requireView().findViewById(com.altavan.akasodv.mine.R.id.iv_mine_draft));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // closed, as its Mine tab would still answer the app's events in later tests
        controller.pause().stop().destroy();
        DraftVEActivity screen = Robolectric.buildActivity(DraftVEActivity.class, opened).setup().get();
        TestCloud.waitUntil("the local drafts listed", () -> screen.draftFragment.localFragment.getView() != null
                && localList(screen).getAdapter().getItemCount() == drafts);
        return screen;
    }

    private static RecyclerView localList(DraftVEActivity screen) {
        return screen.draftFragment.localFragment.getView().findViewById(R.id.recyclerView);
    }

    /** Leaving the editor saves the edit as a draft; Mine's drafts screen and the Clip tab's draft box list it; a tap on it meets the licence check. */
    @Test
    @Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
            ShadowMediaObject2.class})
    public void theEditLeftIsSavedAsADraftThatTheDraftsScreensList() throws Exception {
        List<String> media = media();
        ShortVideoInfoImp draft = editedAndLeft(media);
        assertEquals(media, clips(draft.getSceneList()));

        DraftVEActivity screen = draftsScreenFromTheMineTab(1);
        assertEquals("1 drafts", ((TextView) screen.findViewById(com.altavan.akasodv.mine.R.id.numDraft)).getText().toString());
        DraftActivity box = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView boxList = box.findViewById(com.altavan.akasodv.clip.R.id.rv_draft);
        assertEquals(1, boxList.getAdapter().getItemCount());

        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screen's own permission request
        }
        row(localList(screen), 0).performClick();
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(AlvaZaAuth.exportFailedMsg()));
    }

    /** Behind the licence check, the editor opened with the draft's id (as SdkEntry.onEditDraft starts it) shows the draft's clips and keeps it as the draft it saves into. */
    @Test
    @Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
            ShadowMediaObject2.class})
    public void theEditorOpenedWithADraftShowsItsClips() throws Exception {
        List<String> media = media();
        ShortVideoInfoImp draft = editedAndLeft(media);

        Intent intent = new Intent(app, PadEditActivity.class).putExtra(SdkEntry.INTENT_KEY_DRAFT_ID, draft.getId());
        PadEditActivity editor = Robolectric.buildActivity(PadEditActivity.class, intent).setup().visible().get();
        idle();

        assertFalse(editor.isFinishing());
        assertEquals(media, clips(editor.getSceneList()));
        assertEquals(draft.getId(), DraftManager.getInstance().getShortVideoInfoImp().getId());
    }

    /** A draft the editor saved is backed up from its menu (the upload panel's backup button): the backups tab lists it from the server; deleted here, a tap on the backup restores it with its clips. */
    @Test
    @Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
            ShadowMediaObject2.class})
    public void aDraftIsBackedUpToTheServerFromItsMenu() throws Exception {
        ShortVideoInfoImp draft = editedAndLeft(media());
        assertTrue(SDKUtils.updateNameDraft("Beach", draft));
        DraftVEActivity screen = Robolectric.buildActivity(DraftVEActivity.class).setup().get();
        TestCloud.waitUntil("the draft listed", () -> screen.draftFragment.localFragment.getView() != null
                && localList(screen).getAdapter().getItemCount() == 1);

        row(localList(screen), 0).findViewById(R.id.iv_more).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_option), 0).performClick();
        screen.draftFragment.uploadFragment.requireView().findViewById(R.id.btn_backup).performClick();

        screen.findViewById(com.altavan.akasodv.mine.R.id.backup).performClick();
        RecyclerView backups = screen.draftFragment.backupFragment.requireView().findViewById(R.id.recyclerView);
        TestCloud.waitUntil("the backup listed", () -> backups.getAdapter().getItemCount() == 1);
        assertEquals("Beach", ((TextView) row(backups, 0).findViewById(R.id.tv_name)).getText().toString());

        assertTrue(SdkEntry.deleteDraft(app, draft));
        row(backups, 0).performClick();
        TestCloud.waitUntil("the backup restored as a draft", () -> SdkEntry.getDraftList(app).size() == 1);
        ShortVideoInfoImp restored = (ShortVideoInfoImp) SdkEntry.getDraftList(app).get(0);
        assertEquals("Beach", restored.getName());
        assertEquals(2, restored.getSceneList().size());
    }
}
