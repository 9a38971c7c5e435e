package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.stub.cloud.CloudServer;
import com.dalrivio.lite.demo.ae.AEDetailActivity;
import com.dalrivio.publik.ShadowTextlessToast;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.pelvovik.activity.SelectMediaActivity;
import com.altavan.akasodv.common.net.UrlConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The AE templates' pages: a template's use downloads it, asks the album for the pictures it takes and hands them
 * to the SDK's AE edit, which the licence refuses; the search finds the templates by name on the resource server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowProbingEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class AEDetailActivityTest {
    private Application app;
    private LiteMedia media;
    private String base;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        media = LiteMedia.start(app);
        CloudServer cloud = TestCloud.start();
        base = UrlConstant.INSTANCE.getBASE_URL();
        // Two AE templates on the resource server, a picture each.
        Path folder = Files.createTempDirectory("lite-ae");
        Files.createDirectories(folder.resolve("videoae"));
        Files.write(folder.resolve("videoae/all.json"), ("[" + entry("Wave") + "," + entry("Snow") + "]").getBytes(StandardCharsets.UTF_8));
        LiteMedia.aeTemplate(folder.resolve("Wave.zip").toFile());
        LiteMedia.aeTemplate(folder.resolve("Snow.zip").toFile());
        cloud.setEditorResources(folder);
    }

    private String entry(String name) {
        return "{\"id\":" + name.length() + ",\"name\":\"" + name + "\",\"file\":\"" + base + "editor/file/" + name
                + ".zip\",\"updatetime\":1,\"cover\":\"\",\"width\":720,\"height\":1280,\"picNum\":1}";
    }

    private AEDetailActivity open() {
        AETemplateInfo wave = new AETemplateInfo();
        wave.setName("Wave");
        wave.setUrl(base + "editor/file/Wave.zip");
        wave.setUpdatetime(1);
        wave.setMediaNum(1, 0, 0);
        ArrayList<AETemplateInfo> list = new ArrayList<>();
        list.add(wave);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AEDetailActivity.gotoAEDetail(caller, list, 0, false, 1, 1, null, null, base + "editor/data", 5);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AEDetailActivity screen = Robolectric.buildActivity(AEDetailActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);
        return screen;
    }

    @Test
    public void aTemplatesUseTakesAnAlbumPictureToTheAEEditAndTheLicenceRefusesIt() throws Exception {
        AEDetailActivity screen = open();
        RecyclerView pages = screen.findViewById(R.id.rvAEList);
        View page = pages.getChildAt(0);
        assertEquals("Wave", ((TextView) page.findViewById(R.id.tvName)).getText().toString());

        Tap.on(page.findViewById(R.id.tvUse));
        LiteMedia.waitFor("the template's download", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());

        ArrayList<MediaObject> picked = new ArrayList<>();
        picked.add(new MediaObject(app, media.photo));
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_media_list", picked));
        LiteMedia.idle(200);
        // The licence refuses the AE edit: no screen opens, and the templates' page stays.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertTrue(pages.isShown());
    }

    @Test
    public void theSearchShowsTheTemplatesWhoseNameHasTheWord() throws Exception {
        AEDetailActivity screen = open();
        EditText search = screen.findViewById(R.id.etSearch);
        Tap.on(search);
        View found = screen.findViewById(R.id.searchDataLayout);
        assertTrue(found.isShown());

        search.setText("sno");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LiteMedia.waitFor("the templates found", () -> !names(found).isEmpty());
        LiteMedia.idle(100);
        List<String> names = names(found);
        assertEquals(1, names.size());
        assertEquals("Snow", names.get(0));
    }

    private static List<String> names(View found) {
        List<String> names = new ArrayList<>();
        RecyclerView list = found.findViewById(R.id.rvAEList);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
