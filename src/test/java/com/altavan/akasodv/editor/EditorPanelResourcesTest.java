package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.altavan.stub.cloud.CloudServer;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.mvp.model.AnimationModel;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The panels' lists (cloud music, templates) come from the resource server (the cloud stand-in) by category. */
@RunWith(RobolectricTestRunner.class)
public class EditorPanelResourcesTest {

    /**
     * Server started for each test; its baseUrl() builds the download addresses the tests expect.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws IOException {
        cloud = TestCloud.start();
        Path folder = Files.createTempDirectory("panel-res");
        // The file is named after category id "11", which the music test requests; durations are
        // in seconds here, and the second song has no author.
        write(folder, "cloud_music/11.json", "[{\"id\":\"1\",\"name\":\"Sunrise\",\"author\":\"Ann\",\"file\":\"sunrise.mp3\",\"duration\":61},"
                + "{\"id\":\"2\",\"name\":\"Rain\",\"file\":\"rain.mp3\",\"duration\":30}]");
        // Only "Snow" holds "trip" (in "winter trip"), so a tag search for "trip" keeps that
        // template alone; no file exists for category "99".
        write(folder, "templateapi/all.json", "[{\"id\":\"5\",\"name\":\"Beach day\",\"description\":\"summer\",\"file\":\"beach.zip\"},"
                + "{\"id\":\"6\",\"name\":\"Snow\",\"description\":\"winter trip\",\"file\":\"snow.zip\"}]");
        // Category "31" is the only one given an animation file, the one written next.
        write(folder, "animate/sort.json", "[{\"id\":\"31\",\"name\":\"入场\"},{\"id\":\"32\",\"name\":\"出场\"}]");
        write(folder, "animate/31.json", "[{\"id\":\"8\",\"name\":\"Fade in\",\"cover\":\"fade.gif\",\"file\":\"fade.zip\"}]");
        cloud.setEditorResources(folder);
        SDKUtils.getInstance().initConfig();
    }

    /**
     * The UI configuration supplies the resource URLs each model is built with (soundUrl,
     * mEffectUrl, mResTypeUrl).
     */
    private static UIConfiguration ui() {
        return SdkEntry.getSdkService().getUIConfig();
    }

    /**
     * Parent folders are created first so nested names such as "cloud_music/11.json" can be
     * written; UTF-8 keeps the non-ASCII category names intact.
     */
    private static void write(Path folder, String name, String text) throws IOException {
        Path file = folder.resolve(name);
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A category's cloud music, each song at its address on the server, to be kept under the editor's music folder (not there yet). */
    @Test
    public void cloudMusicOfACategoryLoads() throws InterruptedException {
        List<WebMusicInfo> songs = new ArrayList<>();
        // One-element arrays hold what the anonymous callback sets, since it can only capture
        // effectively final locals; index 0 is the current page and index 1 the last.
        int[] pages = new int[2];
        new SortModel(RuntimeEnvironment.getApplication(), null, ui().soundUrl, "cloud_music", new SortModel.PageCallBack<WebMusicInfo>() {
            @Override
            public void onData(List<WebMusicInfo> list, String id, int currentPage, int lastPage) {
                songs.addAll(list);
                pages[0] = currentPage;
                pages[1] = lastPage;
            }

            @Override
            public void onFailed(String msg) {
            }
        }).getMusic("cloud_music", "11", 1);
        // The callback arrives asynchronously, so assertions must wait until the list is filled.
        TestCloud.waitUntil("music", () -> !songs.isEmpty());

        assertEquals(2, songs.size());
        assertEquals("Sunrise", songs.get(0).getMusicName());
        // The catalogue's 61 seconds come back as 61000, so the duration is in milliseconds.
        assertEquals(61000, songs.get(0).getDuration());
        // The expected local path is derived from the song's download address under the server's
        // editor/file/cloud_music/ route.
        assertEquals(PathUtils.getMusicPath(cloud.baseUrl() + "editor/file/cloud_music/sunrise.mp3"), songs.get(0).getLocalPath());
        // Nothing has been downloaded yet, so the file is not there.
        assertFalse(songs.get(0).isExists());
        // Two songs fit on one page, so the current and last page are both 1.
        assertEquals(1, pages[0]);
        assertEquals(1, pages[1]);
    }

    /** A tag search keeps the templates whose name or description holds the tag; a category with none fails. */
    @Test
    public void templateSearchKeepsTheTaggedAndAMissingCategoryFails() throws InterruptedException {
        List<String> found = new ArrayList<>();
        String[] failed = new String[1];
        // A separate flag, because an empty search result would also leave found empty.
        boolean[] done = new boolean[1];
        SortModel model = new SortModel(RuntimeEnvironment.getApplication(), null, ui().mEffectUrl, "videoae", new SortModel.PageCallBack<TemplateShowInfo>() {
            @Override
            public void onData(List<TemplateShowInfo> list, String id, int currentPage, int lastPage) {
                for (TemplateShowInfo info : list) {
                    found.add(info.getName());
                }
                done[0] = true;
            }

            @Override
            public void onFailed(String msg) {
                failed[0] = msg;
            }
        });
        // true makes "trip" a tag search rather than a category id.
        model.getTemplate("trip", "templateapi", true, 1);
        TestCloud.waitUntil("search", () -> done[0]);
        assertEquals(List.of("Snow"), found);

        // false treats "99" as a category id; with no such file the request fails, and the message
        // names that path.
        model.getTemplate("99", "templateapi", false, 1);
        TestCloud.waitUntil("failure", () -> failed[0] != null);
        assertTrue(failed[0].contains("templateapi/99"));
    }

    /** A clip's entrance animations: the model finds the "entrance" category, then loads its animations. */
    @Test
    public void entranceAnimationsLoadByTheirCategory() throws InterruptedException {
        List<AnimInfo> anims = new ArrayList<>();
        int[] type = new int[1];
        AnimationModel model = new AnimationModel(RuntimeEnvironment.getApplication());
        model.initNewAnim(ui().mResTypeUrl, ui().mEffectUrl, new AnimationModel.CallBackData() {
            @Override
            public void onData(ArrayList<AnimInfo> list, int animType) {
                // Cleared first so the list holds only the latest delivery if onData fires more
                // than once.
                anims.clear();
                anims.addAll(list);
                type[0] = animType;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        model.getAnim(AnimationModel.ANIM_TYPE_IN);
        TestCloud.waitUntil("animations", () -> !anims.isEmpty());

        assertEquals(AnimationModel.ANIM_TYPE_IN, type[0]);
        assertEquals(1, anims.size());
        assertEquals("Fade in", anims.get(0).getName());
        assertEquals("8", anims.get(0).getResourceId());
        // The download address is the base URL plus editor/file/animate/ plus the catalogue's file
        // name.
        assertEquals(cloud.baseUrl() + "editor/file/animate/fade.zip", anims.get(0).getInternetFile());
        assertFalse(anims.get(0).isDownloaded());
    }

    /** With no animation category on the server, the panel is told the load failed instead of asking again and again. */
    @Test
    public void animationsFailWhenTheServerHasNoCategory() throws IOException, InterruptedException {
        Path folder = Files.createTempDirectory("panel-res-empty");
        // An empty category list leaves the model no category to load from.
        write(folder, "animate/sort.json", "[]");
        cloud.setEditorResources(folder);
        boolean[] failed = new boolean[1];
        AnimationModel model = new AnimationModel(RuntimeEnvironment.getApplication());
        model.initNewAnim(ui().mResTypeUrl, ui().mEffectUrl, new AnimationModel.CallBackData() {
            @Override
            public void onData(ArrayList<AnimInfo> list, int animType) {
            }

            @Override
            public void onFailed(String msg) {
                failed[0] = true;
            }
        });
        model.getAnim(AnimationModel.ANIM_TYPE_IN);
        // The test passes only once onFailed has been called.
        TestCloud.waitUntil("the failure", () -> failed[0]);
    }
}
