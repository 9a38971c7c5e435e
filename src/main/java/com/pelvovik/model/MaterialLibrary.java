package com.pelvovik.model;

/**
 * An item of the online material library (a video or picture), read from the resource server's
 * item (fields named as its keys): id, name, cover, file. The file downloads to
 * PathUtils.getMaterialPath(url).
 */
public class MaterialLibrary {

    private String id;
    private String name;
    private String cover;
    private String file;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return file;
    }
}
