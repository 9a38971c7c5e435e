package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.template.bean.TemplateFilter;
import com.pelvovik.model.template.bean.TemplateToning;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A template's filter layers (a lookup table in the template folder) become the editor's FilterInfo, and back. */
@RunWith(RobolectricTestRunner.class)
public class EditorTemplateFilterTest {

    @Test
    public void toningLayerGivesItsLookupFromTheTemplateFolder() throws Exception {
        TemplateToning toning = new TemplateToning();
        toning.readJson(new JSONObject("{\"pipType\":2,\"timelineFrom\":1.0,\"timelineTo\":3.0,\"filter\":"
                + "{\"filterType\":11,\"filterPath\":\"Filter/warm\",\"filterIntensity\":0.6,"
                + "\"networkCategoryId\":\"c1\",\"networkResourceId\":\"r1\",\"name\":\"Warm\"}}"));
        FilterInfo info = toning.getData("/tpl");

        assertEquals(1000, info.getStartTime());
        assertEquals(3000, info.getEndTime());
        VisualFilterConfig lookup = info.getLookupConfig();
        assertNotNull(lookup);
        assertEquals(65537, lookup.getId());
        assertEquals(new File("/tpl", "Filter/warm").getAbsolutePath(), lookup.getFilterFilePath());
        assertEquals(0.6f, lookup.getDefaultValue(), 0.001f);
        assertEquals("r1", info.getResourceId());
        assertEquals("Warm", info.getName());
    }

    /** The second lookup kind (engine id 65538, type 13 in the template) survives a write and a read. */
    @Test
    public void editorLookupIsWrittenAndReadBackWithItsKind() throws Exception {
        VisualFilterConfig config = new VisualFilterConfig(65538, "/data/lut/cold");
        config.setDefaultValue(0.4f);
        config.setTimelineRange(2f, 5f);
        FilterInfo edited = new FilterInfo(config, 3, "cold");
        edited.setNetworkId("c2", "r2");

        TemplateFilter written = new TemplateFilter();
        written.setData(edited);
        JSONObject json = written.toJson();
        assertEquals(7, json.getInt("pipType"));
        assertEquals(13, json.getInt("filterType"));

        TemplateFilter read = new TemplateFilter();
        read.readJson(new JSONObject(json.toString()));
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
