/*
 * Checks that a VisualCustomFilter built without a name keeps the name, shaders and duration it is
 * given. A built-in one made from a name has no name of its own and a fixed id, and a filter
 * cannot be set as its own input.
 */
package com.alvaza.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A custom filter keeps what its JSON sets; a built-in one has none; a filter can't feed itself. */
@RunWith(RobolectricTestRunner.class)
public class VisualCustomFilterTest {

    @Test
    public void nameAndShadersReadBackAsSet() {
        VisualCustomFilter filter = new VisualCustomFilter(false, null);
        // The setters return the filter, so they chain.
        filter.setName("wave").setVertexShader("vertex.glsl").setFragmentShader("fragment.glsl");
        assertEquals("wave", filter.getName());
        assertEquals("vertex.glsl", filter.getVertexShader());
        assertEquals("fragment.glsl", filter.getFragmentShader());
        filter.setDuration(1.5f);
        assertEquals(1.5f, filter.getDuration(), 0f);
    }

    @Test
    public void builtinFiltersHaveNoParamsAndInputsRefuseTheFilterItself() {
        VisualCustomFilter builtin = new VisualCustomFilter(false, "illusion");
        assertNull(builtin.getName());
        // Built from the name "illusion", the filter reports no name and the id 65557.
        assertEquals(65557, builtin.getId());

        VisualCustomFilter filter = new VisualCustomFilter(false, null);
        // Passing the filter as its own input throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> filter.setInput(filter));
    }
}
