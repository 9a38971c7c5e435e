/*
 * One selectable cover image. Path and name are fixed at construction, while id and chosen state
 * are set afterwards; id defaults to 0 and choose to false.
 */
package com.pelvovik.model;

/**
 * 可选的一张封面图（路径与名称）
 */
public class CoverInfo {
    private final String path;
    private final String name;
    private int id;
    private boolean choose;

    public CoverInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
