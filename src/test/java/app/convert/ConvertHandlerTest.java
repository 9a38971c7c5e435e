/*
 * Runs ConvertHandler against real files in a temporary folder under Robolectric, with the
 * conversion library shadowed. The free space is set through ShadowStatFs and a file's audio
 * through ShadowMediaMetadataRetriever. The tests then check the progress values and the end code
 * the listener receives, and which files remain on disk.
 */
package app.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.welnelin.stub.ShadowMediaConvert;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.recorder.StorageUtils;

/** Recordings without sound are converted in place; progress and the end reach the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnelin", shadows = ShadowMediaConvert.class)
public class ConvertHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File root;
    private final List<Float> progress = new ArrayList<>();
    private int result;

    @Before
    public void setUp() throws Exception {
        root = folder.newFolder("sr");
        // Points the app's storage root at the temporary folder, so every file the handler writes
        // lands there.
        StorageUtils.setRootDir(root.getPath());
    }

    private File recording(String name, int size) throws Exception {
        File file = new File(root, name);
        byte[] content = new byte[size];
        // Filled with a known byte, so the test can compare the file's content after conversion.
        Arrays.fill(content, (byte) 7);
        Files.write(file.toPath(), content);
        return file;
    }

    private void convert(File... files) throws Exception {
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        // The listener keeps every progress value in order and stores the end code, which the loop
        // below waits on.
        new ConvertHandler(paths).start(new ConvertHandler.ProgressListener() {
            @Override
            public void onProgress(float f) {
                progress.add(f);
            }

            @Override
            public void onResult(int i) {
                result = i;
            }
        });
        // Waits up to ten seconds, idling the main looper so that callbacks posted there run. The
        // result stays 0 until onResult arrives.
        long end = System.currentTimeMillis() + 10_000;
        while (result == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void silentRecordingIsConvertedInPlaceWithProgressAndEnd() throws Exception {
        // Declares as much free space on the root as it has blocks in total, so the 64 KB
        // recording can be converted.
        ShadowStatFs.registerStats(root, 1000, 1000, 1000);
        File recorded = recording("Video_1.mp4", 64 * 1024);
        byte[] content = Files.readAllBytes(recorded.toPath());

        convert(recorded);

        assertEquals(1, result);
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        // The value 0.7 is reported when the converted file replaces the recording.
        assertTrue("the converted file replaced the recording", progress.contains(0.7f));
        // After the conversion, the recording keeps its path and its bytes, and no file ending in
        // ".mp4.mp4" is left behind.
        assertArrayEquals(content, Files.readAllBytes(recorded.toPath()));
        assertFalse(new File(recorded.getPath() + ".mp4").exists());
    }

    @Test
    public void recordingsWithSoundOrLargerThanTheFreeSpaceAreLeftAsTheyAre() throws Exception {
        // Only 256 of 1000 blocks are declared free, fewer than the 2 MB recording needs.
        ShadowStatFs.registerStats(root, 1000, 1000, 256);
        File withSound = recording("Video_1.mp4", 1024);
        // Marks the first recording as having sound, which keeps it from being converted.
        ShadowMediaMetadataRetriever.addMetadata(withSound.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        File tooBig = recording("Video_2.mp4", 2 * 1024 * 1024);

        convert(withSound, tooBig);

        assertEquals(1, result);
        // Exactly one value per file is reported, 0.5 then 1, and 0.7 is never among them, so
        // neither recording was replaced.
        assertEquals(List.of(0.5f, 1f), progress);
        assertFalse(new File(withSound.getPath() + ".mp4").exists());
        assertFalse(new File(tooBig.getPath() + ".mp4").exists());
    }
}
