/*
 * Holds width, height, file type, name and rotation for one media file; every field starts at 0 or
 * null and is filled through setters with no checks on the values.
 */
package com.altavan.akasodv.device.model;

public class IcatchMediaInfo {

    private int width;
    private int height;
    private int fileType;
    private String name;
    /**
     * Stored as given; nothing here limits it to particular angles.
     */
    private int rotate;

    public int getFileType() {
        return fileType;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getRotate() {
        return rotate;
    }

    public int getWidth() {
        return width;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
