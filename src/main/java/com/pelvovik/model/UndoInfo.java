package com.pelvovik.model;

import java.util.ArrayList;

/**
 * One undo/redo step: the edit mode it came from, its name (shown in the undo list) and the
 * snapshot of the data it restores.
 */
public class UndoInfo {

    private final int mMode;
    private final String mName;
    private final ArrayList mList;
    /**
     * What the step changed, as its panel reads it back (an item, or a pair of times)
     */
    private Object mObject;

    public UndoInfo(int mode, String name, ArrayList list) {
        mMode = mode;
        mName = name;
        mList = list;
    }

    public int getMode() {
        return mMode;
    }

    public String getName() {
        return mName;
    }

    public ArrayList getList() {
        return mList;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }
}
