package app.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welnelin.api.MediaConvert;
import com.welnelin.stub.ShadowMediaConvert;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.recorder.StorageUtils;

/** A recording without sound is converted in place; progress and the end reach the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnelin", shadows = ShadowMediaConvert.class)
public class ConvertHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void silentRecordingIsConvertedInPlaceWithProgressAndEnd() throws Exception {
        File root = folder.newFolder("sr");
        StorageUtils.setRootDir(root.getPath());
        ShadowStatFs.registerStats(root, 1000, 1000, 1000);
        File recorded = new File(root, "Video_1.mp4");
        byte[] content = new byte[64 * 1024];
        Arrays.fill(content, (byte) 7);
        Files.write(recorded.toPath(), content);
        assertFalse(MediaConvert.hasAudio(recorded.getPath()));

        List<Float> progress = new ArrayList<>();
        int[] result = {0};
        new ConvertHandler(new ArrayList<>(List.of(recorded.getPath()))).start(new ConvertHandler.ProgressListener() {
            @Override
            public void onProgress(float f) {
                progress.add(f);
            }

            @Override
            public void onResult(int i) {
                result[0] = i;
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (result[0] == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, result[0]);
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        assertTrue("the converted file replaced the recording", progress.contains(0.7f));
        assertArrayEquals(content, Files.readAllBytes(recorded.toPath()));
        assertFalse(new File(recorded.getPath() + ".mp4").exists());
    }
}
