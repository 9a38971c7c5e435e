package com.alvaza.models;

import com.alvaza.exception.InvalidArgumentException;

import java.util.List;

/**
 * Something filters apply to: a media, or the whole video.
 */
public interface VisualFilterInterface {
    void changeFilter(int filterId, float... values) throws InvalidArgumentException;

    void changeFilter(VisualFilterConfig config) throws InvalidArgumentException;

    void changeFilterList(List<VisualFilterConfig> configs) throws InvalidArgumentException;

    List<VisualFilterConfig> getFilterList();
}
