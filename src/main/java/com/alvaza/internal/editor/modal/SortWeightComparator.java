package com.alvaza.internal.editor.modal;

import java.util.Comparator;

class SortWeightComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareWeights((VisualM) lhs, (VisualM) rhs);
    }

    /**
     * Returns 1 when lhs has the larger weight, -1 when it has the smaller, otherwise 0. Arguments that are not VisualM
     * throw ClassCastException.
     */
    public int compareWeights(VisualM lhs, VisualM rhs) {
        return lhs.getSortWeight() > rhs.getSortWeight() ? 1 : (lhs.getSortWeight() < rhs.getSortWeight() ? -1 : 0);
    }
}
