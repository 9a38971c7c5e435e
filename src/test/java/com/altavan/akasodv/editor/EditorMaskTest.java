/*
 * Exercises MaskManager's mask list and a MaskView that carries the circle mask's render.
 * shapeLayer sets up the view: the render is told where the media sits in a 1000 x 1000 preview,
 * the view is laid out at that size, and a listener appends every keyframe passed to onChange to
 * the changes list. The view starts from a keyframe centred in the media at 0.4 of its size. The
 * gesture test feeds raw MotionEvents and reads the last keyframe in changes after each gesture.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alvaza.models.MaskObject;
import com.pelvovik.manager.MaskManager;
import com.pelvovik.model.MaskInfo;
import com.pelvovik.ui.mask.MaskRender;
import com.pelvovik.ui.mask.MaskView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The mask panel's list and its layer over the preview: the masks it offers, and dragging and
 * pinching a shape mask, which hands the panel the changed keyframe.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorMaskTest {
    /**
     * The listener in shapeLayer fills this in call order, and the gesture test reads its last
     * entry.
     */
    private final List<MaskObject.KeyFrame> changes = new ArrayList<>();

    /**
     * A one-finger event at (x, y), with its down time and event time both set to now.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private MaskView shapeLayer(Application app) {
        MaskInfo circle = null;
        // Keeps the last entry whose core name is circle.
        for (MaskInfo info : MaskManager.getInstance().getMaskList(app, false)) {
            if ("circle".equals(info.getCoreName())) {
                circle = info;
            }
        }
        MaskRender render = circle.getMaskRender();
        // The media fills the left half of a 1000 x 1000 preview.
        render.init(new RectF(0, 0, 0.5f, 1), new RectF(0, 0, 1000, 1000), 0);
        MaskView view = new MaskView(app, null);
        view.layout(0, 0, 1000, 1000);
        view.setMaskRender(render);
        view.setListener(new MaskView.OnMaskListener() {
            @Override
            public void onChange(MaskObject.KeyFrame keyFrame) {
                changes.add(keyFrame);
            }

            @Override
            public void onDown() {
            }
        });
        // The media's centre (0.5, 0.5) is preview point (250, 500), which is where the drag
        // starts.
        MaskObject.KeyFrame keyFrame = new MaskObject.KeyFrame().setCenter(0.5f, 0.5f).setSize(0.4f, 0.4f);
        view.setKeyframe(keyFrame);
        return view;
    }

    /** The list starts with "none"; the text mask is left out when the panel hides it. */
    @Test
    public void maskListOffersNoneFirstAndHidesTextOnRequest() {
        Application app = RuntimeEnvironment.getApplication();
        List<MaskInfo> all = MaskManager.getInstance().getMaskList(app, false);
        // Passing true asks for the text mask to be left out; both lists come from the same
        // manager instance.
        List<MaskInfo> noText = MaskManager.getInstance().getMaskList(app, true);
        assertEquals(MaskManager.getInstance().getNoneName(), all.get(0).getCoreName());
        assertNull(all.get(0).getMaskRender());
        assertTrue(all.stream().anyMatch(i -> "text".equals(i.getCoreName())));
        assertFalse(noText.stream().anyMatch(i -> "text".equals(i.getCoreName())));
        // There is exactly one entry fewer, so the text mask is the only one dropped.
        assertEquals(all.size() - 1, noText.size());
    }

    /**
     * Dragging moves the mask's centre within the media (a 100 px drag over a 500 px wide media is
     * a fifth of it); pinching to twice the finger distance doubles its size; a hidden layer takes
     * no touches.
     */
    @Test
    public void dragAndPinchChangeTheKeyframeTheLayerHandsOn() {
        MaskView view = shapeLayer(RuntimeEnvironment.getApplication());
        // A 100 px drag gives 0.5 + 100 / 500 = 0.7 across the 500 px wide media, while y stays at
        // 0.5.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 500));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 350, 500));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 350, 500));
        MaskObject.KeyFrame moved = changes.get(changes.size() - 1);
        assertEquals(0.7f, moved.getCenter().x, 0.001f);
        assertEquals(0.5f, moved.getCenter().y, 0.001f);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The pointers get ids 0 and 1; the first keeps the default id.
        props[1].id = 1;
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = 300;
        a.y = 500;
        b.x = 400;
        b.y = 500;
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300, 500));
        // The second finger goes down at pointer index 1, encoded in the action's index bits, so
        // the two fingers stand 100 px apart.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        // The fingers are now 200 px apart, twice the starting distance, so the 0.4 size becomes
        // 0.8.
        b.x = 500;
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        MaskObject.KeyFrame scaled = changes.get(changes.size() - 1);
        assertEquals(0.8f, scaled.getSize().getWidth(), 0.001f);
        assertEquals(0.8f, scaled.getSize().getHeight(), 0.001f);

        // Counted before hiding, so the final check shows that the refused touch added no
        // keyframe.
        int count = changes.size();
        view.setHide(true);
        assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 500)));
        assertEquals(count, changes.size());
    }
}
