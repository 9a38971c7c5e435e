package model;

import com.welnelin.api.MusicFilterType;

/**
 * A voice filter as the settings list shows it: its label and the filter it applies.
 */
public class FilterItem {
    private final String name;
    private final MusicFilterType value;

    public FilterItem(String name, MusicFilterType value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public MusicFilterType getValue() {
        return value;
    }
}
