/*
 * Checks where PipSortList places and moves layers by comparing the whole list with List.of after
 * each step; index 0 is the lowest layer. Each add, bottom and top call returns the layer now
 * directly above the one it placed, or null when nothing is above it. move puts a layer directly
 * under another layer, or on top when given null.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.PipSortList;
import com.pelvovik.utils.IMediaParamImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The stacking order of the editor's layers: each kind added on top of its own group; top, bottom and drag. */
@RunWith(RobolectricTestRunner.class)
public class EditorLayerOrderTest {

    @Test
    public void layersStackByGroupAndMoveWithinTheirKind() {
        PipSortList list = new PipSortList();
        FilterInfo filter1 = new FilterInfo(new IMediaParamImp());
        FilterInfo filter2 = new FilterInfo(new IMediaParamImp());
        GraffitiInfo doodle = new GraffitiInfo(0, 1000);
        ExtEffectInfo mainEffect = new ExtEffectInfo();
        mainEffect.setApplyRange(1);

        // On the empty list nothing lies above the first filter, so the call returns null.
        assertNull(list.addFilter(filter1));
        list.add(doodle);
        // The main effect goes under everything, a second filter above the first but under the doodle.
        assertSame(filter1, list.addEffectMain(mainEffect));
        assertSame(doodle, list.addFilter(filter2));
        assertEquals(List.<IPip>of(mainEffect, filter1, filter2, doodle), list);

        // This is the bottom of its own kind: filter2 drops below filter1 but stays above the main
        // effect.
        assertSame(filter1, list.bottom(filter2, true, false));
        assertEquals(List.<IPip>of(mainEffect, filter2, filter1, doodle), list);
        assertSame(doodle, list.top(filter2, true, false));
        assertEquals(List.<IPip>of(mainEffect, filter1, filter2, doodle), list);

        // filter1 is given as the layer to sit under, so the doodle goes just below it.
        list.move(doodle, filter1);
        assertEquals(List.<IPip>of(mainEffect, doodle, filter1, filter2), list);
        list.move(doodle, null);
        assertEquals(List.<IPip>of(mainEffect, filter1, filter2, doodle), list);
    }
}
