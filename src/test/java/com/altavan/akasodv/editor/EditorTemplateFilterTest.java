/*
 * Checks how a template's filter JSON maps to the editor's filter objects, and back. A toning
 * layer read from JSON yields a FilterInfo whose times in seconds become milliseconds and whose
 * relative filterPath is joined to the folder passed to getData. A clip read after the SDK is
 * initialised over a real folder keeps its lookup in the MediaObject's filter list. A FilterInfo
 * written by TemplateFilter and read back keeps its engine id, path, intensity, range and index,
 * and one with no lookup is refused by setData.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alvaza.AlvaZa;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.template.bean.TemplateFilter;
import com.pelvovik.model.template.bean.TemplateMedia;
import com.pelvovik.model.template.bean.TemplateToning;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** A template's filter layers (a lookup table in the template folder) become the editor's FilterInfo, and back. */
@RunWith(RobolectricTestRunner.class)
public class EditorTemplateFilterTest {
    /**
     * Gives the clip test a fresh real folder per test, so the Media and Filter subfolders exist
     * on disk when getData reads them.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void toningLayerGivesItsLookupFromTheTemplateFolder() throws Exception {
        TemplateToning toning = new TemplateToning();
        // Times here are in seconds, filterType 11 picks the first lookup kind, and filterPath is
        // relative to the template folder.
        toning.readJson(new JSONObject("{\"pipType\":2,\"timelineFrom\":1.0,\"timelineTo\":3.0,\"filter\":"
                + "{\"filterType\":11,\"filterPath\":\"Filter/warm\",\"filterIntensity\":0.6,"
                + "\"networkCategoryId\":\"c1\",\"networkResourceId\":\"r1\",\"name\":\"Warm\"}}"));
        // "/tpl" is only joined with filterPath; the test expects the absolute path File builds
        // from the two.
        FilterInfo info = toning.getData("/tpl");

        // Worked: timelineFrom 1.0 s becomes 1000 ms and timelineTo 3.0 s becomes 3000 ms.
        assertEquals(1000, info.getStartTime());
        assertEquals(3000, info.getEndTime());
        VisualFilterConfig lookup = info.getLookupConfig();
        assertNotNull(lookup);
        // filterType 11 in the JSON comes out as engine id 65537 on the lookup config.
        assertEquals(65537, lookup.getId());
        assertEquals(new File("/tpl", "Filter/warm").getAbsolutePath(), lookup.getFilterFilePath());
        assertEquals(0.6f, lookup.getDefaultValue(), 0.001f);
        // Only networkResourceId is checked; the category id c1 is read but not asserted.
        assertEquals("r1", info.getResourceId());
        assertEquals("Warm", info.getName());
    }

    /** A clip's lookup whose folder holds its own config.json (no mosaic in it) is kept when the template is read. */
    @Test
    @Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
            ShadowMediaObject2.class})
    public void clipLookupFolderWithItsOwnConfigKeepsTheLookup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised before getData because reading a clip builds a MediaObject; the
        // shadows named in Config let that run under Robolectric.
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        File tpl = folder.newFolder("tpl");
        File media = new File(tpl, "Media");
        File warm = new File(tpl, "Filter/warm");
        // The && stops at the first failed mkdirs, so either folder failing fails the assertion.
        assertTrue(media.mkdirs() && warm.mkdirs());
        // A real 64x48 PNG is written so the clip's relative path points at a decodable picture.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(media, "beach.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The lookup folder gets its own config.json with only a version and a name, no mosaic
        // entry; with it present the lookup must still be kept.
        Files.writeString(new File(warm, "config.json").toPath(), "{\"ver\":1,\"name\":\"Warm\"}");
        TemplateMedia clip = new TemplateMedia();
        clip.readJson(new JSONObject("{\"path\":\"Media/beach.png\",\"trimTimeStart\":0,\"trimTimeEnd\":3,"
                + "\"filterType\":11,\"filterPath\":\"Filter/warm\",\"filterIntensity\":0.6}"));

        MediaObject object = clip.getData(tpl.getPath());

        // The filter list can hold other configs, so the lookup is found by engine id; if several
        // matched, the last would win.
        VisualFilterConfig lookup = null;
        for (VisualFilterConfig config : object.getFilterList()) {
            if (config.getId() == 65537) {
                lookup = config;
            }
        }
        assertNotNull(lookup);
        assertEquals(warm.getAbsolutePath(), lookup.getFilterFilePath());
        assertEquals(0.6f, lookup.getDefaultValue(), 0.001f);
    }

    /** The second lookup kind (engine id 65538, type 13 in the template) survives a write and a read. */
    @Test
    public void editorLookupIsWrittenAndReadBackWithItsKind() throws Exception {
        // The second lookup kind is built straight from engine id 65538 with an absolute path,
        // intensity 0.4 and a 2 to 5 s range.
        VisualFilterConfig config = new VisualFilterConfig(65538, "/data/lut/cold");
        config.setDefaultValue(0.4f);
        config.setTimelineRange(2f, 5f);
        FilterInfo edited = new FilterInfo(config, 3, "cold");
        edited.setNetworkId("c2", "r2");

        TemplateFilter written = new TemplateFilter();
        written.setData(edited);
        JSONObject json = written.toJson();
        // The layer is written as pipType 7, and engine id 65538 is written as filterType 13.
        assertEquals(7, json.getInt("pipType"));
        assertEquals(13, json.getInt("filterType"));

        TemplateFilter read = new TemplateFilter();
        // Reading from the printed string means only what toJson wrote is carried over.
        read.readJson(new JSONObject(json.toString()));
        // A different folder, /other, is passed, yet the absolute path comes back unchanged; the 2
        // s and 5 s range returns as 2000 and 5000 ms.
        FilterInfo back = read.getData("/other");
        assertEquals(65538, back.getLookupConfig().getId());
        assertEquals("/data/lut/cold", back.getLookupConfig().getFilterFilePath());
        assertEquals(0.4f, back.getLookupConfig().getDefaultValue(), 0.001f);
        assertEquals(2000, back.getStartTime());
        assertEquals(5000, back.getEndTime());
        assertEquals(3, back.getLookupIndex());
        assertEquals("r2", back.getResourceId());

        // A filter with no lookup is not a template filter layer.
        assertFalse(new TemplateFilter().setData(new FilterInfo(null, -1, null)));
    }
}
