/*
 * Writes MV theme zip packages of config.json plus media, registers them through AlvaZa.registerMV
 * and reads them back. It checks the MVInfo lengths, the ThemeInfo3 found by the info's id, the
 * mix factor on the theme music, and the timeline span of a repeated mask effect. The retriever
 * metadata is keyed by paths under the theme's root directory, so it can only be added after
 * registration has fixed that directory.
 */
package com.alvaza.models.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaMetadataRetriever;

import com.alvaza.AlvaZa;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.MVInfo;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.stub.ShadowRecorder;
import com.alvaza.stub.ShadowRecorderPreviewUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An MV theme package registered through the SDK: its head and tail lengths reach the MV info,
 * the parsed theme is found by the info's id, and its music follows the MV's mute and mix factor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowRecorder.class, ShadowRecorderPreviewUtil.class})
public class ThemeRegisterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Rebuilt for each test by setUp, holding only config.json and sound.mp3.
    private File zip;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        // A head block under "piantou" with one 2.0 s video, an end block with one 1.5 s video,
        // and a top-level sound. The mp4 and mp3 files named for the head and tail are not put in
        // the zip.
        String config = "{\"ver\":1,\"name\":\"Sunny\","
                + "\"piantou\":{\"video\":[{\"begintime\":0,\"duration\":2.0,\"src\":\"head.mp4\",\"music\":\"head.mp3\"}]},"
                + "\"end\":{\"video\":[{\"begintime\":0,\"duration\":1.5,\"src\":\"tail.mp4\",\"music\":\"tail.mp3\"}]},"
                + "\"sound\":\"sound.mp3\"}";
        zip = folder.newFile("sunny.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write(config.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("sound.mp3"));
            out.write(new byte[]{1, 2, 3, 4});
            out.closeEntry();
        }
    }

    @Test
    public void registeredThemeGivesItsHeadAndTailAndIsFoundById() throws Exception {
        MVInfo info = AlvaZa.registerMV(zip.getPath());
        assertEquals("Sunny", info.getName());
        // The head and last durations come from the seconds in the head and end blocks of the
        // config.
        assertEquals(2f, info.getHeadDuration(), 0.001f);
        assertEquals(1.5f, info.getLastDuration(), 0.001f);

        ThemeInfo3 theme = AlvaZa.getCurrentMV(info.getId());
        assertEquals("Sunny", theme.getName());
        // The head video and the tail video, one each.
        assertEquals(2, theme.getVideos().size());
        // A second registration of the same package is found, not listed again.
        assertSame(theme, AlvaZa.getCurrentMV(AlvaZa.registerMV(zip.getPath()).getId()));
    }

    @Test
    public void themeMusicTakesTheMixFactorUnlessMuted() throws Exception {
        MVInfo info = AlvaZa.registerMV(zip.getPath());
        ThemeInfo3 theme = AlvaZa.getCurrentMV(info.getId());
        // The sound's path is taken from the registered theme's root, since the model reads
        // metadata by that path.
        String sound = new File(theme.getRootDir(), "sound.mp3").getPath();
        ShadowMediaMetadataRetriever.addMetadata(sound, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // An audio file: no picture, so rotation and size read 0.
        ShadowMediaMetadataRetriever.addMetadata(sound, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(sound, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "0");
        ShadowMediaMetadataRetriever.addMetadata(sound, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "0");

        // With the second flag false, the single audio gets the given factor 80. With it true, the
        // audio is kept but at factor 0.
        assertEquals(List.of(80), factors(theme.toMediaObjects(true, false, 80)));
        assertEquals(List.of(0), factors(theme.toMediaObjects(true, true, 80)));
    }

    @Test
    public void aMaskRepeatedToTheTailIsKept() throws Exception {
        // A mask effect over the middle, repeated until the 1.5 s tail begins.
        String config = "{\"ver\":1,\"name\":\"Veil\","
                + "\"middle\":{\"effects\":[{\"filter\":\"mask\",\"begintime\":0,\"duration\":0,\"repeat\":1,\"fileName\":\"mask.mp4\"}]},"
                + "\"end\":{\"video\":[{\"begintime\":0,\"duration\":1.5,\"src\":\"tail.mp4\",\"music\":\"tail.mp3\"}]}}";
        File veil = folder.newFile("veil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(veil))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write(config.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("mask.mp4"));
            out.write(new byte[]{1, 2, 3, 4});
            out.closeEntry();
        }
        ThemeInfo3 theme = AlvaZa.getCurrentMV(AlvaZa.registerMV(veil.getPath()).getId());
        String mask = new File(theme.getRootDir(), "mask.mp4").getPath();
        // The mask clip is 2000 ms at 1280×720.
        ShadowMediaMetadataRetriever.addMetadata(mask, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(mask, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(mask, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(mask, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");

        List<M> masks = new ArrayList<>();
        // Only the BlendVisualM items are kept, which is where the mask ends up.
        for (M m : theme.toMediaObjects(true, false, 80)) {
            if (m instanceof BlendVisualM) {
                masks.add(m);
            }
        }
        // From the start to the tail's length before the end.
        assertEquals(1, masks.size());
        assertEquals(0, masks.get(0).getTimelineStart());
        // A negative end of −1500 places it 1500 ms before the timeline's end, matching the 1.5 s
        // tail.
        assertEquals(-1500, masks.get(0).getTimelineEnd());
    }

    // Collects the mix factor of each AudioObject in order, and fails if any audio spans no time.
    private static List<Integer> factors(List<M> models) {
        List<Integer> factors = new ArrayList<>();
        for (M m : models) {
            if (m instanceof AudioObject) {
                assertTrue(m.getTimelineEnd() > m.getTimelineStart());
                factors.add(((AudioObject) m).getFactor());
            }
        }
        return factors;
    }
}
