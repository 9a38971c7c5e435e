package com.dalrivio.publik.utils;

import com.alvaza.models.VisualFilterConfig;

/**
 * A filter picked for the video: its place in its category's list, its category, and the lookup filter (its
 * strength is the config's default value).
 */
public interface IMediaParam {
    int getFilterIndex();

    String getFilterSortId();

    VisualFilterConfig getLookupConfig();
}
