package com.altavan.akasodv.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.VirtualVideo;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.DataManager;
import com.pelvovik.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor's export: the export button goes through the app's export callback (its dialog) to the SDK, whose
 * licence refuses; behind the licence the export of the editor's clips writes the video file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class EditorExportTest {

    private Application app;
    private String photo, video;

    @Before
    public void putMedia() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String[] media = EditorEntryTest.media(app);
        video = media[0];
        photo = media[1];
    }

    @Test
    public void theExportButtonGoesThroughTheAppsDialogAndTheUserSeesTheSdkRefuse() {
        PadEditActivity editor = EditorEntryTest.openEditor(video, photo);
        List<Intent> exports = new ArrayList<>();
        LocalBroadcastManager.getInstance(editor).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exports.add(intent);
            }
        }, new IntentFilter(SdkEntry.MSG_EXPORT));

        editor.findViewById(R.id.btn_export).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(com.altavan.akasodv.common.R.string.keep_export),
                ((TextView) dialog.findViewById(com.altavan.akasodv.common.R.id.tv_center_tips)).getText().toString());
        dialog.findViewById(com.altavan.akasodv.common.R.id.btn_center_tips_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // the app's sure hands the export back to the editor, with the watermark
        assertEquals(1, exports.size());
        assertTrue(exports.get(0).getBooleanExtra(SdkEntry.MSG_EXPORT_WATERMARK, false));
        assertEquals(editor.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void behindTheLicenceTheExportOfTheEditorsClipsWritesTheVideoFile() throws Exception {
        PadEditActivity editor = EditorEntryTest.openEditor(video, photo);
        // The export video as the editor's export fills it: copies of its clips and of its layers.
        VirtualVideo export = new VirtualVideo();
        for (Scene scene : editor.getSceneList()) {
            export.addScene(scene.copy());
        }
        DataManager.loadPreviewCopy(export, editor.getParamHandler(), 0, false);
        // The engine writes the file from the first clip, the video.
        assertWrittenBehindTheLicence(export, video);
    }

    /**
     * Where the licence lets an export through, it hands the export editor on to exportFor: the engine writes the
     * file from the source's bytes until the licence, read again as the export goes on, stops it.
     */
    public static void assertWrittenBehindTheLicence(VirtualVideo export, String source) throws IOException {
        ReflectionHelpers.setField(export, "exportEditor", new EnhanceVideoEditor());
        File out = new File(PathUtils.getDstFilePath(SdkEntry.getSdkService().getExportConfig().saveDir));
        List<String> ends = new ArrayList<>();
        VirtualVideo.exportFor(export, out.getPath(), new VideoConfig(), new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int progress, int max) {
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                ends.add(result + " " + info);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        byte[] written = Files.readAllBytes(out.toPath());
        assertTrue(written.length > 0);
        assertArrayEquals(Arrays.copyOf(Files.readAllBytes(new File(source).toPath()), written.length), written);
        assertEquals(List.of("-401 " + AlvaZaAuth.exportFailedMsg()), ends);
    }
}
