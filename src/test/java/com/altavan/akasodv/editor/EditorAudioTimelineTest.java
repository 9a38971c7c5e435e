package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;

import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataAudio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A music track on the multi-track timeline: moving it keeps what plays, trimming an edge changes it. */
@RunWith(RobolectricTestRunner.class)
public class EditorAudioTimelineTest {

    private static SoundInfo music() {
        SoundInfo sound = new SoundInfo();
        sound.setLineTime(2000, 6000);
        sound.setTrimTime(1000, 5000);
        return sound;
    }

    @Test
    public void movingKeepsTheTrimAndTrimmingEdgesMovesIt() {
        SoundInfo sound = music();
        TimeDataAudio item = new TimeDataAudio(RuntimeEnvironment.getApplication(), sound, 32, 0);
        assertEquals(2000, item.getTimelineStart());
        assertEquals(6000, item.getTimelineEnd());

        item.setTimeLine(3000, 7000);
        item.apply(false);
        assertEquals(3000, sound.getStart());
        assertEquals(7000, sound.getEnd());
        assertEquals(1000, sound.getTrimStart());
        assertEquals(5000, sound.getTrimEnd());

        // The left edge dragged in by 500 ms: the track starts 500 ms further into the file.
        item.setTimeLine(3500, 7000);
        item.apply(false);
        assertEquals(1500, sound.getTrimStart());
        assertEquals(5000, sound.getTrimEnd());

        // The right edge dragged in: the start in the file stays, the end comes earlier.
        item.setTimeLine(3500, 5500);
        item.apply(false);
        assertEquals(1500, sound.getTrimStart());
        assertEquals(3500, sound.getTrimEnd());
    }
}
