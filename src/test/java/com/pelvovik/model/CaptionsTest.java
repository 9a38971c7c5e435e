/*
 * Builds captions the way the editor does and checks the visible state after each step. Before
 * each test, the app's files directory gets a ve folder registered through Utils.initialize, and
 * the write helper lays config files into subfolders before the parsers read them.
 * WordTemplateInfo and WordInfoExt take times in milliseconds, while their caption objects report
 * seconds, and several assertions rely on that split. The last two tests cover the SRT reader and
 * a dubbing request whose callbacks run through the main looper.
 */
package com.pelvovik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.alvaza.tts.constant.Error;
import com.pelvovik.asr.internal.Util;
import com.pelvovik.model.subtitle.SubTemplateInfo;
import com.pelvovik.model.subtitle.SubTemplateManager;
import com.pelvovik.model.tts.TTSItem;
import com.pelvovik.utils.TTSHandler;
import com.pelvovik.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/** Captions as the editor builds them: templates and bubbles from their packages, the timeline, the draft, recognition and dubbing results. */
@RunWith(RobolectricTestRunner.class)
public class CaptionsTest {
    private Context context;
    private File root;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        root = new File(context.getFilesDir(), "ve");
        Utils.initialize(context, root.getPath());
    }

    /**
     * Creates missing folders, writes the text and returns the file. Try-with-resources closes the
     * writer, so the content is on disk before any parser opens it. A file of the same name is
     * overwritten.
     */
    private static File write(File dir, String name, String text) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    @Test
    public void templatePackageGivesTheCaptionItsLinesAndBackground() throws Exception {
        File dir = new File(root, "tpl");
        write(dir, "config.json", "{\"width\":400,\"height\":200,\"centerX\":0.5,\"centerY\":0.8,\"duration\":2,"
                + "\"text\":[{\"text\":\"Title\",\"color\":\"#ff0000\",\"x\":0,\"y\":0,\"width\":400,\"height\":100},"
                + "{\"text\":\"Sub\",\"x\":0,\"y\":100,\"width\":400,\"height\":100}],"
                + "\"background\":{\"pic\":[\"a.png\",\"b.png\"],\"frameArray\":[{\"time\":0,\"pic\":0},{\"time\":0.5,\"pic\":1}]}}");
        // parsingConfig reads config.json from the folder. The test expects the two text entries
        // to become two caption lines, and the background frame array to make the caption lite.
        SubTemplateInfo config = SubTemplateManager.getInstance().parsingConfig(dir.getPath());
        WordTemplateInfo info = new WordTemplateInfo("http://127.0.0.1/tpl.zip", "icon");
        // Times are in milliseconds: a start of 1000 shows up below as a caption start of 1 s.
        info.setTimeline(1000, 4000);
        info.setTemplateInfo(config);

        assertEquals(dir.getPath(), info.getLocalPath());
        assertEquals(2, info.getCaption().getCaptionAll().size());
        assertEquals("Title", info.getHintText());
        // The #ff0000 colour comes back with full alpha added, as 0xffff0000.
        assertEquals(0xffff0000, info.getCaption().getCaptionItem().getTextColor());
        assertTrue(info.getCaption().isCaptionLite());
        assertEquals(1f, info.getCaption().getStartTimeline(), 0f);

        // what the user typed stays when a template with as many lines replaces it
        info.setText("Hello");
        // A fresh parse of the same folder gives a separate template object with the same two
        // lines.
        info.setTemplateInfo(SubTemplateManager.getInstance().parsingConfig(dir.getPath()));
        assertEquals("Hello", info.getText());

        // A folder without config.json gives null rather than an empty template.
        assertNull(SubTemplateManager.getInstance().parsingConfig(new File(root, "none").getPath()));
    }

    @Test
    public void bubbleStyleFramesGoOntoTheCaption() throws Exception {
        File dir = new File(root, "bubble");
        write(dir, "config.json", "{\"width\":300,\"height\":120,\"frameArray\":[{\"time\":0,\"pic\":\"f0.png\"}]}");
        WordInfoExt info = new WordInfoExt();
        info.initDefault("hint");
        info.setBubble("cat", "res", dir.getPath());

        assertTrue(info.getCaption().isCaptionLite());
        // The style id is the hashCode of the folder path passed to setBubble.
        assertEquals(dir.getPath().hashCode(), info.getStyleId());
        assertEquals("res", info.getResourceId());

        // a folder without a style config leaves the caption plain
        WordInfoExt plain = new WordInfoExt();
        plain.initDefault("hint");
        plain.setBubble("cat", "none", new File(root, "empty").getPath());
        assertFalse(plain.getCaption().isCaptionLite());
    }

    @Test
    public void movingACaptionMovesItsEngineObject() {
        WordInfoExt info = new WordInfoExt();
        info.initDefault("hint");
        info.setTimeline(1000, 3000);
        // The offset is in seconds. 1.5 adds 1500 ms to both ends, so 1000..3000 becomes
        // 2500..4500 and the 2000 ms length is unchanged. The caption's timeline follows in
        // seconds.
        info.offset(1.5f);
        assertEquals(2500, info.getStart());
        assertEquals(4500, info.getEnd());
        assertEquals(2000, info.getDuration());
        assertEquals(2.5f, info.getCaption().getStartTimeline(), 0.001f);
        assertEquals(4.5f, info.getCaption().getEndTimeline(), 0.001f);
    }

    @Test
    public void draftAndCopyKeepTheCaption() {
        WordInfoExt info = new WordInfoExt();
        info.initDefault("hint");
        info.setText("Hi");
        info.setTimeline(500, 2500);
        // The exit animation has type 2. After the round trip the parcel must give back that type
        // and an anim list of size 1, from the single setAdvanceAnim call.
        info.setAnim(new AnimInfo(1, 0.5f), new AnimInfo(2, 0.5f), null);
        info.setAdvanceAnim(3, new AnimInfo(3, 1f));
        info.setIdentifierScene("scene1");

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data. Without rewinding to 0, the creator
        // would read nothing that was written.
        parcel.setDataPosition(0);
        WordInfoExt read = WordInfoExt.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(info.getId(), read.getId());
        assertEquals("Hi", read.getText());
        assertEquals(2500, read.getEnd());
        assertEquals(2, read.getAnimOut().getAnimType());
        assertEquals(1, read.getAnimList().size());
        assertTrue(read.isBindScene());

        // The copy gets its own caption object, so editing its text leaves the original at Hi.
        WordInfoExt copy = info.copy();
        copy.setText("Changed");
        assertNotSame(info.getCaption(), copy.getCaption());
        assertEquals("Hi", info.getText());
    }

    @Test
    public void recognitionSubtitlesAreReadFromTheSrt() throws Exception {
        // Cues are separated by CRLF and a blank line. The third cue has a time range but no text,
        // and the reader leaves it out, so two nodes come back.
        File srt = write(new File(root, "asr"), "a.srt", "1\r\n00:00:01,500 --> 00:00:03,250\r\nfirst\r\nline\r\n\r\n"
                + "2\r\n00:01:00,000 --> 00:01:02,000\r\nsecond\r\n\r\n3\r\n00:01:03,000 --> 00:01:04,000\r\n\r\n");
        List<TextNode> nodes = Util.parseSrt(srt.getPath());
        assertEquals(2, nodes.size());
        // 00:00:01,500 is read as 1.5 s and 00:00:03,250 as 3.25 s. Cue 2, at 00:01:00,000, gives
        // 60 s.
        assertEquals(1.5f, nodes.get(0).getBegin(), 0.001f);
        assertEquals(3.25f, nodes.get(0).getEnd(), 0.001f);
        // The two text lines of cue 1 are joined with no separator.
        assertEquals("firstline", nodes.get(0).getText());
        assertEquals(60f, nodes.get(1).getBegin(), 0.001f);
        // A missing file gives null, not an empty list.
        assertNull(Util.parseSrt(new File(root, "missing.srt").getPath()));
    }

    @Test
    public void cloudDubbingReportsTheUnreachableService() {
        TTSItem item = new TTSItem("edge_tts", "0", "zh-CN-XiaoxiaoNeural", "zh-CN", 1f, 0.5f);
        // One-element arrays let the anonymous callback record results that the test reads after
        // process returns.
        final Error[] failed = new Error[1];
        final boolean[] started = new boolean[1];
        new TTSHandler(item, new TTSHandler.Callback() {
            @Override
            public void start() {
                started[0] = true;
            }

            @Override
            public void success(String path) {
            }

            @Override
            public void failed(Error error) {
                failed[0] = error;
            }
        }).process(context, "hello");
        // Runs what was posted to the main looper, so the callbacks have fired before the asserts.
        ShadowLooper.idleMainLooper();
        assertTrue(started[0]);
        assertEquals(Error.net, failed[0]);
    }
}
