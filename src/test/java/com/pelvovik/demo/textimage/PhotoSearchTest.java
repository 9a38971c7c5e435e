package com.pelvovik.demo.textimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowKeyWordExtractor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.asr.internal.UploadImp;
import com.pelvovik.demo.text.TextScreens;
import com.pelvovik.demo.textToSpeech.Util;
import com.pelvovik.utils.ModeDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Behind the SDK's app key (which the app doesn't have: its search requests carry no token and find nothing), a
 * sentence's picture is the cloud's photo that matches the most of its words in the asked orientation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.alvaza", "com.pelvovik.utils"}, shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class, ShadowKeyWordExtractor.class,
        PhotoSearchTest.AppKey.class})
public class PhotoSearchTest {

    /** The SDK's app key, for the tests behind it. */
    @Implements(ModeDataUtils.class)
    public static class AppKey {
        @Implementation
        protected static String getAppkey() {
            return "text-video-test";
        }
    }

    @Test
    public void aSentencesPictureIsTheSearchedPhotoOfItsWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TextScreens.editor(app);
        // "We ride to the lake at sunrise": its words 我们, 在, 日出, 时, 骑车, 去, 湖边.
        ItemBean sentence = new ItemBean(0, "我们在日出时骑车去湖边");
        List<Integer> ends = new ArrayList<>();
        ExtRunnable runnable = new ExtRunnable(app, sentence, TextImageActivityViewModel.AI, Util.defaultVoice(),
                new UploadImp().getPk(), new Callback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onEnd(int i) {
                ends.add(i);
            }

            @Override
            public void failed() {
            }
        });
        new Thread(runnable).start();
        TextScreens.waitUntil("the sentence", () -> !ends.isEmpty());

        // Both 日出 and 湖边 are words of the sunrise photo, but it stands upright: the lake's (湖边) is taken.
        assertEquals(List.of(0), ends);
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/data/editor/search/lake.png")),
                Files.readAllBytes(Path.of(sentence.getBg())));
        assertNull(sentence.getSoundPath());
    }
}
