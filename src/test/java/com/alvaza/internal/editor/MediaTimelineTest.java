/*
 * Checks the model rules of VideoObject, ImageObject and BlendVisualM on their own, without
 * building a timeline: trim clamping and refusal, speed bounds in hundredths, flag bits, timeline
 * placement, the image's default length and copying. Each test starts from an initialized editor.
 */
package com.alvaza.internal.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.stub.ShadowMediaObject2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The editor's media keep their trim, speed and timeline place as the timeline rules say. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = ShadowMediaObject2.class)
public class MediaTimelineTest {

    @Before
    public void initEditor() {
        // The editor is initialized before each test, ahead of creating any media object.
        EnhanceVideoEditor.init(RuntimeEnvironment.getApplication(), "client", "1", "key", null);
    }

    @Test
    public void trimIsClampedToTheMediaAndAWrongRangeIsRefused() {
        VideoObject video = new VideoObject("/sdcard/a.mp4", 5000, 0, 0, false);
        assertEquals("/sdcard/a.mp4", video.getPath());
        // Untrimmed, the clip duration is the full 5000 ms given to the constructor.
        assertEquals(5000, video.getClipDuration());

        // An end of 8000 lies past the 5000 ms media, so it is clamped to 5000 and the call still
        // succeeds, giving 5000 − 1000 = 4000.
        assertTrue(video.setClipRange(1000, 8000));
        assertEquals(1000, video.getClipStart());
        assertEquals(5000, video.getClipEnd());
        assertEquals(4000, video.getClipDuration());

        // A start after its end is refused, and the earlier 1000–5000 range stays in place.
        assertFalse(video.setClipRange(3000, 2000));
        assertEquals(4000, video.getClipDuration());

        // An end of 0 reads back as the media's full length, 5000.
        assertTrue(video.setClipRange(0, 0));
        assertEquals(5000, video.getClipEnd());
    }

    @Test
    public void speedIsKeptInHundredthsWithinItsRange() {
        VideoObject video = new VideoObject("/sdcard/a.mp4", 5000, 0, 0, false);
        assertTrue(video.setSpeed(1.5f, true));
        assertEquals(1.5f, video.getSpeed(), 0f);
        // 0.29 is kept to within a hundredth, and is accepted with either value of the boolean.
        assertTrue(video.setSpeed(0.29f, false));
        assertEquals(0.29f, video.getSpeed(), 0.001f);
        // 0.05 and 101 both lie outside the accepted range. Each is refused and leaves 0.29 in
        // place.
        assertFalse(video.setSpeed(0.05f, false));
        assertFalse(video.setSpeed(101f, false));
        assertEquals(0.29f, video.getSpeed(), 0.001f);
    }

    @Test
    public void setFlagTurnsTheMediaFlagOnAndOff() {
        ImageObject image = new ImageObject(0);
        image.setFlag(true);
        // setFlag sets a different bit per type: 8 on an image, 16 on a blend, and clears it again
        // with false.
        assertTrue(image.hasFlags(8L));
        image.setFlag(false);
        assertFalse(image.hasFlags(8L));

        BlendVisualM blend = new BlendVisualM(4000, 0);
        blend.setFlag(true);
        assertTrue(blend.hasFlags(16L));
        blend.setFlag(false);
        assertFalse(blend.hasFlags(16L));
    }

    @Test
    public void timelinePlaceAndImageDurationDefault() {
        ImageObject image = new ImageObject(0);
        // An image made with 0 defaults to a 4000 ms duration.
        assertEquals(4000, image.getDuration());
        image.setTimeRange(2000, 6000);
        assertEquals(2000, image.getTimelineStart());
        assertEquals(6000, image.getTimelineEnd());

        // copy returns the base type, so the cast is needed. The copy keeps the path and the 3000
        // ms duration.
        VideoObject copy = (VideoObject) new VideoObject("/sdcard/b.mp4", 3000, 0, 0, false).copy();
        assertEquals("/sdcard/b.mp4", copy.getPath());
        assertEquals(3000, copy.getDuration());
    }
}
