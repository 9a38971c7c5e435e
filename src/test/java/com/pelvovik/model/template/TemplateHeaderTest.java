/*
 * Checks the template header from two sides. TemplateBase writes and reads its JSON, and
 * TemplateShowInfo turns a header plus a folder into the list entry's text, cover and aspect
 * ratio. Before each test, a templates folder under the app files directory is registered through
 * Utils.initialize. Later tests check that a downloaded template is looked for one folder down,
 * that a music layer fills in speed and pitch, and that SubAnim keeps in and out animations
 * through toJson and readJson.
 */
package com.pelvovik.model.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;

import org.robolectric.RuntimeEnvironment;

import com.alvaza.models.caption.CaptionAnimation;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.bean.SubAnim;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.model.template.bean.TemplateMusics;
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
        // Turning the JSON into a string and parsing it again means the read below works on plain
        // JSON values, as a file would give. toJson also writes a verName of 1.0.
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
        // setBaseInfo takes the folder and the header. Width and height are set separately and
        // drive getAsp.
        show.setBaseInfo(dir.getPath(), saved);
        show.setWidth(read.mWidth);
        show.setHeight(read.mHeight);
        // pictures and videos are counted together, then the texts
        assertEquals("3 pictures or videos, 4 texts", show.getInfo(context, 0));
        // The saved header has no cover field, so the cover is cover.jpg inside the template
        // folder.
        assertEquals(new File(dir, "cover.jpg").getPath(), new File(show.getCover()).getPath());
        // The aspect ratio is width over height: 1080 / 1920 = 0.5625.
        assertEquals(0.5625f, show.getAsp(), 1e-6f);
    }

    @Test
    public void headerWithoutSizeOrNeedsShowsSquareAndNothingNeeded() throws Exception {
        TemplateBase read = new TemplateBase();
        read.mWidth = 640;
        // The JSON holds ver, name and cover but no size. The width set before the read survives
        // it, so a size missing from the JSON does not reset the field.
        read.toInfo(new JSONObject("{\"ver\":5,\"name\":\"old\",\"cover\":\"https://x/c.jpg\"}"));
        assertEquals(5, read.getVersion());
        assertEquals(640, read.mWidth);
        // A missing duration reads as NaN, not 0.
        assertTrue(Float.isNaN(read.mDuration));

        TemplateShowInfo show = new TemplateShowInfo();
        show.setBaseInfo(root.getPath(), read);
        // With no needs at all, the info line is empty.
        assertEquals("", show.getInfo(context, 0));
        // A cover given as an absolute URL comes back unchanged instead of being joined to the
        // folder.
        assertEquals("https://x/c.jpg", show.getCover());
        // setWidth and setHeight were not called on this show info, and the aspect ratio falls
        // back to 1.
        assertEquals(1f, show.getAsp(), 0f);
    }

    @Test
    public void downloadedTemplateIsFoundOneFolderDeeper() throws Exception {
        File dir = new File(root, "down");
        File inner = new File(dir, "unzipped");
        // At first there is only an empty subfolder. isExists needs a config.json, and the folder
        // alone does not count.
        assertTrue(inner.mkdirs());
        TemplateShowInfo show = new TemplateShowInfo();
        show.setLocalPath(dir.getPath());
        assertFalse(show.isExists());

        assertTrue(new File(inner, "config.json").createNewFile());
        assertTrue(show.isExists());
        // Once the config appears, getLocalPath points at the inner folder instead of the one
        // given to setLocalPath.
        assertEquals(inner.getPath(), new File(show.getLocalPath()).getPath());
    }

    /** A music layer whose template leaves out speed and pitch plays at normal speed and pitch. */
    @Test
    public void musicWithoutSpeedOrPitchPlaysAtNormalSpeedAndPitch() throws Exception {
        TemplateMusics music = new TemplateMusics();
        music.readJson(new JSONObject("{\"path\":\"Music/a.mp3\",\"timelineFrom\":0,\"timelineTo\":3,\"volume\":0.8}"));
        // The JSON gives only path, timeline range and volume, so speed and pitch come from
        // getData's defaults.
        SoundInfo sound = music.getData(root.getPath());
        assertEquals(1f, sound.getSpeed(), 0f);
        assertEquals(0.5f, sound.getPitch(), 0f);
    }

    /** A caption that enters from the right in 1 s and leaves to the left in 2 s keeps both once its template is read back. */
    @Test
    public void captionExitKeepsItsDirectionAndDurationThroughTheTemplate() throws Exception {
        PointF center = new PointF(0.5f, 0.5f);
        CaptionAnimation edited = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
        // x 1.2 lies past the right edge and -0.2 past the left, both at the vertical center.
        edited.setMoveIn(new PointF(1.2f, 0.5f), 1f);
        edited.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
        edited.setMoveOut(new PointF(-0.2f, 0.5f), 2f);
        SubAnim saved = new SubAnim();
        // The center is set before setData and again on the read copy before getData, so both
        // conversions use the same (0.5, 0.5) point.
        saved.setCenterPointF(center);
        saved.setData(edited);

        SubAnim read = new SubAnim();
        // The round trip goes through a JSON string, so only what toJson wrote reaches the read
        // copy.
        read.readJson(new JSONObject(saved.toJson().toString()));
        read.setCenterPointF(center);
        CaptionAnimation back = read.getData(null);
        assertEquals(1f, back.getInDuration(), 1e-6f);
        assertEquals(2f, back.getOutDuration(), 1e-6f);
        // the codes the editor turns back into moves: entry 1 comes from the right, exit 1 leaves to the left
        assertEquals(1, read.getInPosition());
        assertEquals(1, read.getOutPosition());
    }

    /** A caption that fades in over 0.5 s and out over 1.5 s keeps both fades once its template is read back. */
    @Test
    public void captionFadeOutKeepsItsOwnTimeThroughTheTemplate() throws Exception {
        CaptionAnimation edited = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
        edited.setFadeIn(0.5f);
        edited.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
        edited.setFadeOut(1.5f);
        SubAnim saved = new SubAnim();
        saved.setData(edited);

        SubAnim read = new SubAnim();
        read.readJson(new JSONObject(saved.toJson().toString()));
        // The center is set only on the read copy, and the fade times still come back unchanged.
        read.setCenterPointF(new PointF(0.5f, 0.5f));
        CaptionAnimation back = read.getData(null);
        assertEquals(0.5f, back.getFadeIn(), 1e-6f);
        assertEquals(1.5f, back.getFadeOut(), 1e-6f);
    }
}
