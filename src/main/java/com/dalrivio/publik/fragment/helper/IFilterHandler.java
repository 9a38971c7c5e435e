package com.dalrivio.publik.fragment.helper;

import com.alvaza.models.VisualFilterConfig;

/**
 * A host that takes the filter panel's pick itself (a picture, not a video's clips).
 */
public interface IFilterHandler {
    /**
     * @param filterConfig the filter picked
     * @param progress     its strength (0..100; 0: no filter)
     * @param url          its address on the resource server
     */
    void changeFilterLookup(VisualFilterConfig filterConfig, int progress, String url);

    /**
     * The place of the filter in use in its category.
     */
    int getCurrentLookupIndex();
}
