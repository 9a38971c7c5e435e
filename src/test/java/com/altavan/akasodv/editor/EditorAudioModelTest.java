package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.alvaza.Music;
import com.alvaza.models.MusicFilterType;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.old.AudioOld;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An audio track of an (old) template becomes the editor's SoundInfo, and the engine's Music is built from it. */
@RunWith(RobolectricTestRunner.class)
public class EditorAudioModelTest {

    @Test
    public void oldTemplateAudioPlaysItsTrimAtItsTimelinePlace() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        AudioOld old = new AudioOld();
        old.readInfo(new JSONObject("{\"path\":\"song.mp3\",\"timelineFrom\":2.5,\"timelineTo\":6.5,\"trimIn\":1,\"trimOut\":5}"));
        SoundInfo sound = old.getData(dir.getPath());

        assertEquals(2500, sound.getStart());
        assertEquals(4000, sound.getDuration());
        assertEquals(4000, sound.getDurationNoneSpeed());
        Music music = sound.getMusic();
        assertEquals(new File(dir, "song.mp3").getCanonicalPath(), music.getMusicPath());
        assertEquals(1f, music.getTrimStart(), 0.001f);
        assertEquals(5f, music.getTrimEnd(), 0.001f);
        assertEquals(2.5f, music.getTimelineStart(), 0.001f);
        assertEquals(6.5f, music.getTimelineEnd(), 0.001f);

        // Moving the track moves the Music it gives; a copy keeps its own place and settings.
        SoundInfo copy = sound.copy();
        sound.offset(1000);
        sound.setMusicFilterType(MusicFilterType.valueOf(2), 0.7f);
        assertEquals(3.5f, sound.getMusic().getTimelineStart(), 0.001f);
        assertEquals(MusicFilterType.valueOf(2), sound.getMusic().getMusicFilter());
        assertEquals(2.5f, copy.getMusic().getTimelineStart(), 0.001f);
        assertNotSame(sound.getMusic(), copy.getMusic());
    }

    /** The beat points in effect: the manual ones, plus the detected ones while automatic beats are on, in time order. */
    @Test
    public void beatPointsAddDetectedOnesOnlyWhenAutomatic() {
        SoundInfo sound = new SoundInfo();
        sound.setTimeList(new ArrayList<>(Arrays.asList(3f, 1f)), new ArrayList<>(Arrays.asList(2f, 3f)), 1);
        assertEquals(List.of(1f, 3f), sound.getBeatList());
        sound.setIsAutoPlanting(true);
        assertEquals(List.of(1f, 2f, 3f), sound.getBeatList());
    }
}
