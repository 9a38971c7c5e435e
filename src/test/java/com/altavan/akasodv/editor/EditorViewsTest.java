/*
 * Exercises several editor views directly, without an activity: each test lays the view out at a
 * fixed size, feeds it touch events, and reads what it reports to a listener or exposes through
 * getters. The drag frame reports rects and corner points through Host; the speed curve adds and
 * removes points at the play line; the colour strip maps taps and drags to swatches; the thumbnail
 * cache writes a JPEG per key and reads it back; the crop view converts between view and media
 * pixels; the music crop keeps a dragged handle across a relayout.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.pelvovik.model.SpeedCurveInfo;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.crop.CropView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.SpeedCurveView;
import com.pelvovik.utils.cache.ThumbNailCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's own views: the picture-in-picture drag frame, the speed curve, the colour strip, the thumbnail cache. */
@RunWith(RobolectricTestRunner.class)
public class EditorViewsTest {

    /**
     * Calls onTouchEvent rather than dispatchTouchEvent, so only the view's own handler runs, and
     * recycles the event afterwards since MotionEvent instances are pooled.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * EXACTLY specs plus a layout at the origin make the view's width and height equal the given
     * numbers before it is touched.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** What the frame reported to its host, as EditPIPHandler reads it. */
    private static class Host implements EditDragMediaView.OnDragListener {
        /**
         * Every rect and corner list the frame reports is kept in order; the tests read the last
         * one.
         */
        final List<RectF> rects = new ArrayList<>();
        final List<ArrayList<PointF>> points = new ArrayList<>();
        PointF click;
        int downs, ups, deletes;

        @Override public void onClick(float x, float y) { click = new PointF(x, y); }
        @Override public void onDown() { downs++; }
        @Override public void onTouchUp() { ups++; }
        @Override public void onDelete() { deletes++; }
        /**
         * The host reports a 400x300 preview, the size the frame's rects and points are expressed
         * in.
         */
        @Override public float getWidth() { return 400; }
        @Override public float getHeight() { return 300; }
        @Override public boolean onRectChange(RectF rectF, float angle) { rects.add(rectF); return true; }
        @Override public boolean onPointFChange(ArrayList<PointF> pointFs, float angle) { points.add(pointFs); return true; }
    }

    @Test
    public void pipFrameMovesTheMediaInContainerPixels() {
        EditDragMediaView view = new EditDragMediaView(RuntimeEnvironment.getApplication(), null);
        layout(view, 500, 400);
        Host host = new Host();
        view.setListener(host);
        // The 400x300 preview sits centred in the larger drag view, as EditPIPHandler sets it.
        view.setTranX(50, 50);
        // The rect is in preview pixels; with the 50,50 offset it covers view pixels 150 to 250,
        // so the finger at (200,200) lands inside it.
        view.setData(new RectF(100, 100, 200, 200), 0);

        // A drag from inside the media moves it by the finger's travel, in the preview's pixels.
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 230, 210);
        touch(view, MotionEvent.ACTION_UP, 230, 210);
        assertEquals(1, host.downs);
        assertEquals(1, host.ups);
        // The finger's travel of (30,10) is added to the rect unchanged, and the centre (180,160)
        // is the middle of the moved rect.
        assertEquals(new RectF(130, 110, 230, 210), host.rects.get(host.rects.size() - 1));
        assertEquals(new PointF(180, 160), view.getCenter());
        assertNull("a drag is no tap", host.click);

        // A tap is told where it fell on the preview.
        touch(view, MotionEvent.ACTION_DOWN, 210, 220);
        touch(view, MotionEvent.ACTION_UP, 210, 220);
        // Worked: the tap at view (210,220) less the 50,50 offset gives (160,170) on the preview.
        assertEquals(new PointF(160, 170), host.click);
    }

    @Test
    public void pipFrameKeepsToThePreviewAndItsLocksAndMovesOneCornerWhenMorphing() {
        EditDragMediaView view = new EditDragMediaView(RuntimeEnvironment.getApplication(), null);
        // Here the view is exactly the preview's size, with no offset.
        layout(view, 400, 300);
        Host host = new Host();
        view.setListener(host);
        view.setLimitArea(true);
        view.setData(new RectF(300, 200, 380, 280), 0);

        // Dragged past the preview's corner, the media stops at its edges.
        touch(view, MotionEvent.ACTION_DOWN, 340, 240);
        touch(view, MotionEvent.ACTION_MOVE, 440, 340);
        touch(view, MotionEvent.ACTION_UP, 440, 340);
        // Worked: a travel of (100,100) would put the 80x80 rect at 400..480 by 300..380; it is
        // held so its right and bottom sit on 400 and 300, giving left 320 and top 220.
        assertEquals(new RectF(320, 220, 400, 300), host.rects.get(host.rects.size() - 1));

        // With the size locked, a two-finger spread moves nothing in size.
        view.setLockSize(true);
        view.setLockAngle(true);
        long now = SystemClock.uptimeMillis();
        // Two pointers, ids 0 and 1, start 40 px apart at y 250; moving the second to x 420 widens
        // the spread to 80 px, which would double the size were it not locked.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 340; coords[0].y = 250; coords[1].x = 380; coords[1].y = 250;
        touch(view, MotionEvent.ACTION_DOWN, 340, 250);
        // The pointer-down action carries the new pointer's index, 1, shifted into its index bits.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        coords[1].x = 420;
        // A two-pointer move; the last rect reported afterwards must still be 80 by 80.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        RectF locked = host.rects.get(host.rects.size() - 1);
        assertEquals(80, locked.width(), 0.01f);
        assertEquals(80, locked.height(), 0.01f);

        // Morphing, a drag at a corner moves that corner alone.
        view.setMorphEnabled(true);
        // Corners go top-left, top-right, bottom-right, bottom-left, so the drag below starts on
        // index 2 at (200,200).
        view.setData(Arrays.asList(new PointF(100, 100), new PointF(200, 100), new PointF(200, 200), new PointF(100, 200)), 0);
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 220, 230);
        // Only index 2 follows the finger's travel of (20,30); the other three stay where they
        // were.
        ArrayList<PointF> corners = host.points.get(host.points.size() - 1);
        assertEquals(new PointF(220, 230), corners.get(2));
        assertEquals(new PointF(100, 100), corners.get(0));
        assertEquals(new PointF(200, 100), corners.get(1));
        assertEquals(new PointF(100, 200), corners.get(3));
    }

    @Test
    public void speedCurveAddsAPointAtThePlayLineAndDeletesOnlyInnerPoints() {
        SpeedCurveView view = new SpeedCurveView(RuntimeEnvironment.getApplication(), null);
        layout(view, 600, 300);
        List<ArrayList<SpeedCurveInfo>> changes = new ArrayList<>();
        List<Integer> status = new ArrayList<>();
        view.setListener(new SpeedCurveView.OnSpeedCurveListener() {
            @Override public void onChange(ArrayList<SpeedCurveInfo> pointInfos) { changes.add(pointInfos); }
            @Override public void onClickStatus(int s) { status.add(s); }
            @Override public void onDown() { }
            @Override public void onProgress(float progress) { }
            @Override public void onSpeed(float value) { }
            @Override public void onUp() { }
        });
        // The curve starts from two points: speed 1 at time 0 and speed 3 at time 1.
        view.initPoint(new ArrayList<>(Arrays.asList(new SpeedCurveInfo(0, 1), new SpeedCurveInfo(1, 3))));

        // Between two points a new one can be added; it takes the speed of the line there.
        view.setProgress(0.5f);
        // The status reported at the play line: 1 means a point can be added there, 2 that it sits
        // on a point that can be deleted, 0 that it sits on an end point.
        assertEquals(1, (int) status.get(status.size() - 1));
        view.addOrDelete();
        ArrayList<SpeedCurveInfo> three = changes.get(changes.size() - 1);
        assertEquals(3, three.size());
        assertEquals(0.5f, three.get(1).timeFactor, 0.001f);
        // Worked: halfway along the straight line from speed 1 to speed 3 gives 2.
        assertEquals(2f, three.get(1).speed, 0.001f);
        // On that point it can be deleted, and is.
        assertEquals(2, (int) status.get(status.size() - 1));
        view.addOrDelete();
        assertEquals(2, changes.get(changes.size() - 1).size());

        // The first and last points stay.
        view.setProgress(0f);
        assertEquals(0, (int) status.get(status.size() - 1));
        int before = changes.size();
        // At progress 0 the line is on the first point, so addOrDelete reports no change and the
        // count of changes stays the same.
        view.addOrDelete();
        assertEquals(before, changes.size());
    }

    @Test
    public void colourStripSelectsTheTappedColourAndFindsAGivenOne() {
        ColorDragView view = new ColorDragView(RuntimeEnvironment.getApplication());
        layout(view, 3000, 100);
        // Holds the last colour and index reported; -1 marks that no callback has come yet.
        int[] picked = {0, -1};
        view.setColorChangedListener((color, index) -> {
            picked[0] = color;
            picked[1] = index;
        });
        // The colour is found in the strip; an unknown one selects nothing.
        view.setSelectColor(Color.parseColor("#ff0015"));
        // #ff0015 is the swatch at index 4 of the strip.
        assertEquals(4, view.getIndex());
        view.setSelectColor(0x12345678);
        assertEquals(-1, view.getIndex());
        // After an unknown colour, getIndex is -1 and getColor gives black.
        assertEquals(Color.BLACK, view.getColor());

        // A tap on the third item (after white and black) picks it.
        float x = 2 * (CoreUtils.dpToPixel(32) + CoreUtils.dpToPixel(6)) + CoreUtils.dpToPixel(32) / 2f;
        // Worked: each swatch is 32 dp wide with a 6 dp gap, so the third starts at 2 times 38 dp
        // and its middle lies 16 dp further on.
        touch(view, MotionEvent.ACTION_DOWN, x, 50);
        touch(view, MotionEvent.ACTION_UP, x, 50);
        assertEquals(2, picked[1]);
        assertEquals(Color.parseColor("#fe7978"), picked[0]);
        assertEquals(2, view.getIndex());
    }

    @Test
    public void thumbnailCacheReadsBackFromItsFolderAfterMemoryIsCleared() throws Exception {
        File dir = Files.createTempDirectory("thumbs").toFile();
        ThumbNailCache cache = ThumbNailCache.getInstance();
        // The singleton is pointed at this folder, where addCache writes each bitmap as its key
        // plus .jpg.
        cache.init(dir.getPath());
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        cache.addCache("clip_1000", bitmap);
        assertTrue(new File(dir, "clip_1000.jpg").isFile());

        // recycler clears what is held in memory, so getCache below has to read the JPEG from the
        // folder; only the 8x6 size is checked, as JPEG does not keep colours exactly.
        cache.recycler();
        Bitmap back = cache.getCache("clip_1000");
        assertNotNull(back);
        assertEquals(8, back.getWidth());
        assertEquals(6, back.getHeight());
        // A key never added gives null and leaves no file behind.
        assertNull(cache.getCache("clip_2000"));
        assertFalse(new File(dir, "clip_2000.jpg").exists());
    }

    @Test
    public void cropFrameWorksInMediaPixelsKeepsItsRatioAndStaysOnTheMedia() {
        CropView view = new CropView(RuntimeEnvironment.getApplication(), null);
        // A 1920x1080 media shown 960x540: one view pixel is two media pixels.
        layout(view, 960, 540);
        int[] taps = {0};
        int[] moves = {0};
        view.setIcropListener(new CropView.ICropListener() {
            @Override public void onPlayState() { taps[0]++; }
            @Override public void onMove() { moves[0]++; }
        });
        // The media and its starting crop are both the full 1920x1080 frame, shown at half size.
        view.initialize(new RectF(0, 0, 1920, 1080), new RectF(0, 0, 1920, 1080), 0);
        view.setUnAbleBorder();

        // 1:1 takes the largest square at the centre.
        view.applySquareAspect();
        // Worked: the largest square is 1080 tall; centred in 1920 it starts at (1920 - 1080) / 2
        // = 420 and ends at 1500.
        assertEquals(new RectF(420, 0, 1500, 1080), view.getCrop());

        // Dragged right by 300 view pixels, it moves 420 media pixels and stops at the media's edge.
        touch(view, MotionEvent.ACTION_DOWN, 480, 270);
        touch(view, MotionEvent.ACTION_MOVE, 780, 270);
        touch(view, MotionEvent.ACTION_UP, 780, 270);
        // Worked: 300 view pixels are 600 media pixels, but the square can move only 420 before
        // its right edge reaches 1920, so it ends at 840..1920.
        assertEquals(new RectF(840, 0, 1920, 1080), view.getCrop());
        assertTrue(moves[0] > 0);
        assertEquals(0, taps[0]);

        // The bottom-left corner pulled in keeps the square; a tap toggles playback.
        touch(view, MotionEvent.ACTION_DOWN, 420, 540);
        // The crop's bottom-left is at view (420,540), media (840,1080); dragging it right by 270
        // view pixels shrinks the square while its right edge and top stay put.
        touch(view, MotionEvent.ACTION_MOVE, 690, 540);
        RectF square = view.getCrop();
        assertEquals(square.width(), square.height(), 0.01f);
        assertEquals(1920, square.right, 0.01f);
        assertEquals(0, square.top, 0.01f);
        touch(view, MotionEvent.ACTION_UP, 690, 540);
        // A down and up at one place with no move between counts as a tap and is reported through
        // onPlayState.
        touch(view, MotionEvent.ACTION_DOWN, 800, 100);
        touch(view, MotionEvent.ACTION_UP, 800, 100);
        assertEquals(1, taps[0]);
    }

    @Test
    public void colourStripDraggedAlongSelectsTheSwatchWhereTheFingerLifts() {
        ColorDragView view = new ColorDragView(RuntimeEnvironment.getApplication());
        layout(view, 3000, 100);
        // One swatch plus its gap; half lands the finger on a swatch's middle.
        int step = CoreUtils.dpToPixel(32) + CoreUtils.dpToPixel(6);
        float half = CoreUtils.dpToPixel(32) / 2f;
        // Pressed on the third swatch, dragged along and lifted over the seventh.
        touch(view, MotionEvent.ACTION_DOWN, 2 * step + half, 50);
        // The moves pass over the fifth swatch on the way without changing what is checked at the
        // lift.
        touch(view, MotionEvent.ACTION_MOVE, 4 * step + half, 50);
        touch(view, MotionEvent.ACTION_MOVE, 6 * step + half, 50);
        touch(view, MotionEvent.ACTION_UP, 6 * step + half, 50);
        // The lift position decides: the swatch at index 6 is selected, not index 2 where the
        // finger went down.
        assertEquals(6, view.getIndex());
        assertEquals(Color.parseColor("#ad1a17"), view.getColor());
    }

    @Test
    public void musicCropKeepsTheDraggedHandleThroughARelayout() {
        com.pelvovik.ui.CropMusicView view = new com.pelvovik.ui.CropMusicView(RuntimeEnvironment.getApplication());
        layout(view, 1000, 200);
        float[] reported = {-1, -1};
        // The listener receives the span first and the start second, both as fractions of the
        // track.
        view.setUpListener((span, start) -> {
            reported[0] = span;
            reported[1] = start;
        });
        Bitmap left = android.graphics.BitmapFactory.decodeResource(view.getResources(), com.pelvovik.R.drawable.duikouxing_left);
        Bitmap right = android.graphics.BitmapFactory.decodeResource(view.getResources(), com.pelvovik.R.drawable.duikouxing_right);
        // The track is the view's width less both handle bitmaps, since the handles sit at its two
        // ends.
        float track = 1000 - left.getWidth() - right.getWidth();
        float y = left.getHeight() / 2f;
        // The left handle is dragged 200 px right; the window lays the view out again before the finger lifts.
        touch(view, MotionEvent.ACTION_DOWN, left.getWidth() / 2f, y);
        touch(view, MotionEvent.ACTION_MOVE, left.getWidth() / 2f + 200, y);
        // The view is laid out again at the same size mid-drag; the left handle must keep the 200
        // px it was moved.
        view.requestLayout();
        layout(view, 1000, 200);
        touch(view, MotionEvent.ACTION_UP, left.getWidth() / 2f + 200, y);
        // Worked: the start is 200 over the track, and the span is what remains, (track - 200)
        // over track, since the right handle never moved.
        assertEquals(200 / track, reported[1], 0.01f);
        assertEquals((track - 200) / track, reported[0], 0.01f);
    }
}
