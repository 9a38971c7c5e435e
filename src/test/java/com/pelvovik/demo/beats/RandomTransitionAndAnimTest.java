/*
 * Robolectric tests that serve a temporary folder of transition and animation catalogues from a
 * local test cloud, then check that random picks from TransitionHelper and AnimHelper come from
 * that catalogue once it has loaded and its files are downloaded. setUp builds the folder and
 * registers it with the cloud before the SDK's config is initialised. The catalogue-backed tests
 * poll with TestCloud.waitUntil, repeating a request until a catalogue pick arrives, then ask for
 * more and check that every pick reuses the same local file. The empty-category test instead reads
 * the helper's private mTransitionList to know when the load has finished.
 */
package com.pelvovik.demo.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.altavan.stub.cloud.CloudServer;
import com.pelvovik.demo.beats.listener.OnAnimListener;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.TransitionTagInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Random transitions and clip animations for a beat video: N of them from the resource server's catalogue,
 * downloaded the first time.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomTransitionAndAnimTest {

    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CloudServer cloud = TestCloud.start();
        // The catalogue's "file" URLs are built on this prefix, so each download is served from
        // the same folder, for example base + "wipe.jpg".
        base = cloud.baseUrl() + "editor/file/";
        Path folder = Files.createTempDirectory("editor-res");
        write(folder, "transition/sort.json", "[{\"id\":\"1\",\"name\":\"Basic\"}]");
        write(folder, "transition/1.json", "[{\"id\":\"21\",\"name\":\"Wipe\",\"file\":\"" + base + "wipe.jpg\"}]");
        // Four bytes are enough, since the test only checks that the downloaded file exists.
        Files.write(folder.resolve("wipe.jpg"), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Only the catalogue's in, out and group categories are kept.
        write(folder, "animate/sort.json", "[{\"id\":\"31\",\"name\":\"In\"},{\"id\":\"32\",\"name\":\"Out\"},"
                + "{\"id\":\"33\",\"name\":\"Other\"}]");
        // Only category 31 gets an item list; categories 32 and 33 have no file of their own.
        write(folder, "animate/31.json", "[{\"id\":\"41\",\"name\":\"Fade\",\"file\":\"" + base + "fade.zip\"}]");
        // The archive holds a single config.json entry, which the animation test expects to find
        // in the unpacked folder.
        try (OutputStream out = Files.newOutputStream(folder.resolve("fade.zip"));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write("{\"name\":\"Fade\"}".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        cloud.setEditorResources(folder);
        SDKUtils.getInstance().initConfig();
    }

    /**
     * Parent directories are created first so that nested names such as "transition/1.json" can be
     * written.
     */
    private static void write(Path folder, String name, String text) throws Exception {
        Files.createDirectories(folder.resolve(name).getParent());
        Files.write(folder.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void randomTransitionsComeFromTheCatalogueDownloadedOnce() throws Exception {
        List<Transition> got = new ArrayList<>();
        // Each delivered batch replaces the previous one, so got only ever holds the latest batch.
        TransitionHelper helper = new TransitionHelper(app, list -> {
            got.clear();
            got.addAll(list);
        });
        // Until the catalogue has arrived a pick is the built-in random one; then it is the catalogue's.
        TestCloud.waitUntil("the catalogue's transition", () -> {
            // A TransitionTagInfo tag marks a catalogue transition; the built-in random ones carry
            // no such tag.
            if (got.size() == 1 && got.get(0).getTag() instanceof TransitionTagInfo) {
                return true;
            }
            // Before the catalogue is ready, the old batch is dropped and a new pick is requested,
            // so the next poll judges a fresh result.
            got.clear();
            helper.getRandom(1);
            return false;
        });
        TransitionTagInfo tag = (TransitionTagInfo) got.get(0).getTag();
        assertEquals("21", tag.getResourceId());
        assertEquals(TransitionType.TRANSITION_GRAY, got.get(0).getType());
        assertTrue(new File(tag.getPath()).isFile());

        // Two more: the downloaded file, twice.
        helper.getRandom(2);
        // This assertion right after getRandom relies on the listener running before getRandom
        // returns.
        assertEquals(2, got.size());
        for (Transition transition : got) {
            assertEquals(tag.getPath(), ((TransitionTagInfo) transition.getTag()).getPath());
        }
    }

    @Test
    public void aCatalogueCategoryWithNoTransitionsYetGivesTheBuiltInOnes() throws Exception {
        // the resource server's only category has no transitions yet
        Path folder = Files.createTempDirectory("editor-res");
        write(folder, "transition/sort.json", "[{\"id\":\"2\",\"name\":\"New\"}]");
        write(folder, "transition/2.json", "[]");
        TestCloud.start().setEditorResources(folder);
        List<Transition> got = new ArrayList<>();
        TransitionHelper helper = new TransitionHelper(app, list -> {
            got.clear();
            got.addAll(list);
        });
        // The map is keyed by category id; key "2" appearing shows that the empty category's list
        // has been stored.
        Map<String, ?> lists = ReflectionHelpers.getField(helper, "mTransitionList");
        TestCloud.waitUntil("the category's list", () -> lists.containsKey("2"));

        // Three at random: the built-in ones, as before the catalogue arrived
        helper.getRandom(3);
        assertEquals(3, got.size());
        for (Transition transition : got) {
            // A null tag means the built-in transition, not a catalogue one.
            assertNull(transition.getTag());
        }
    }

    /** The host of the animation picker hears the batch. */
    static class AnimHost extends ContextWrapper implements OnAnimListener {
        final List<AnimInfo> got = new ArrayList<>();

        AnimHost(Application app) {
            super(app);
        }

        @Override
        public void randomAnimList(ArrayList<AnimInfo> list) {
            got.clear();
            got.addAll(list);
        }
    }

    @Test
    public void randomInAnimationsComeFromTheCatalogueDownloadedAndUnpacked() throws Exception {
        AnimHost host = new AnimHost(app);
        AnimHelper helper = new AnimHelper(host);
        // A new pick is requested only while nothing has arrived, so a delivered batch is not
        // overwritten before it is checked.
        TestCloud.waitUntil("the catalogue's animation", () -> {
            if (host.got.isEmpty()) {
                helper.getRandom(1, 1);
            }
            return !host.got.isEmpty();
        });
        AnimInfo fade = host.got.get(0);
        assertEquals("Fade", fade.getName());
        assertTrue(fade.isDownloaded());
        assertTrue(new File(fade.getLocalFilePath(), "config.json").isFile());

        // The catalogue has only one animation, so both picks are expected to be Fade.
        helper.getRandom(2, 1);
        assertEquals(2, host.got.size());
        assertEquals("Fade", host.got.get(1).getName());
    }
}
