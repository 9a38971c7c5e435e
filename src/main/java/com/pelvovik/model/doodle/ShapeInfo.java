/*
 * Immutable pairing of a display name and an icon id with a shape mode value, all set once in the
 * constructor.
 */
package com.pelvovik.model.doodle;

public class ShapeInfo {

    private final int icon;
    private final String name;
    private final int shapeMode;

    public ShapeInfo(String name, int icon, int shapeMode) {
        this.name = name;
        this.icon = icon;
        this.shapeMode = shapeMode;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getShapeMode() {
        return shapeMode;
    }
}
