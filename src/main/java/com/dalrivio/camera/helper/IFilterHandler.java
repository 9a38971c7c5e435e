package com.dalrivio.camera.helper;

import com.alvaza.models.VisualFilterConfig;

/**
 * The screen a filter panel works for: the filter picked (its place in the list and its group) and its strength (0..1).
 */
public interface IFilterHandler {
    void changeFilterLookup(VisualFilterConfig config, int position, String title);

    void changeFilterValue(float value);
}
