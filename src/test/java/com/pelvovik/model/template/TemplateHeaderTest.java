package com.pelvovik.model.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A template's header is written to its JSON and read back into what the template list shows. */
@RunWith(RobolectricTestRunner.class)
public class TemplateHeaderTest {
    private Context context;
    private File root;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        root = new File(context.getFilesDir(), "templates");
        Utils.initialize(context, root.getPath());
    }

    @Test
    public void headerReadFromItsJsonIsWhatTheListShows() throws Exception {
        TemplateBase saved = new TemplateBase();
        saved.mName = "trip";
        saved.mWidth = 1080;
        saved.mHeight = 1920;
        saved.mDuration = 12.5f;
        saved.mPictureNeed = 2;
        saved.mVideoNeed = 1;
        saved.mTextNeed = 4;
        JSONObject json = new JSONObject(saved.toJson(new JSONObject()).toString());
        assertEquals("1.0", json.getString("verName"));

        TemplateBase read = new TemplateBase();
        read.toInfo(json);
        assertEquals("trip", read.mName);
        assertEquals(1080, read.mWidth);
        assertEquals(1920, read.mHeight);
        assertEquals(12.5f, read.mDuration, 0f);

        File dir = new File(root, "trip");
        TemplateShowInfo show = new TemplateShowInfo();
        show.setBaseInfo(dir.getPath(), saved);
        show.setWidth(read.mWidth);
        show.setHeight(read.mHeight);
        // pictures and videos are counted together, then the texts
        assertEquals("3 pictures or videos, 4 texts", show.getInfo(context, 0));
        assertEquals(new File(dir, "cover.jpg").getPath(), new File(show.getCover()).getPath());
        assertEquals(0.5625f, show.getAsp(), 1e-6f);
    }

    @Test
    public void headerWithoutSizeOrNeedsShowsSquareAndNothingNeeded() throws Exception {
        TemplateBase read = new TemplateBase();
        read.mWidth = 640;
        read.toInfo(new JSONObject("{\"ver\":5,\"name\":\"old\",\"cover\":\"https://x/c.jpg\"}"));
        assertEquals(5, read.getVersion());
        assertEquals(640, read.mWidth);
        assertTrue(Float.isNaN(read.mDuration));

        TemplateShowInfo show = new TemplateShowInfo();
        show.setBaseInfo(root.getPath(), read);
        assertEquals("", show.getInfo(context, 0));
        assertEquals("https://x/c.jpg", show.getCover());
        assertEquals(1f, show.getAsp(), 0f);
    }

    @Test
    public void downloadedTemplateIsFoundOneFolderDeeper() throws Exception {
        File dir = new File(root, "down");
        File inner = new File(dir, "unzipped");
        assertTrue(inner.mkdirs());
        TemplateShowInfo show = new TemplateShowInfo();
        show.setLocalPath(dir.getPath());
        assertFalse(show.isExists());

        assertTrue(new File(inner, "config.json").createNewFile());
        assertTrue(show.isExists());
        assertEquals(inner.getPath(), new File(show.getLocalPath()).getPath());
    }
}
