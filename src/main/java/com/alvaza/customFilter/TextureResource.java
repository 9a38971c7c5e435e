/*
 * Describes one texture input for a custom filter, either an internal texture named by string and
 * optional id, or image files on disk, which can be several paths each keyed to a time.
 * Constructors and addResourcePathAtTime fill the shared state, and writeParcel flattens it in a
 * fixed field order. Calling addResourcePathAtTime switches the resource to path type, which makes
 * writeParcel also write the path list.
 */
package com.alvaza.customFilter;

import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.ArrayList;
import java.util.List;

public final class TextureResource {
    public static final int TEXTURE_RES_TYPE_INTERNAL = 1;
    public static final int TEXTURE_RES_TYPE_PATH = 2;
    /**
     * Starts as internal; the path constructor and addResourcePathAtTime set it to
     * TEXTURE_RES_TYPE_PATH, and writeParcel writes paths only for types above internal.
     */
    private int resourceType = TEXTURE_RES_TYPE_INTERNAL;
    private String textureName;
    /**
     * -1 unless the (name, id) constructor sets it; it is written to the parcel unchanged.
     */
    private int textureId = -1;
    private String resourcePath;
    private TextureWarpMode warpMode = TextureWarpMode.ClampToEdge;
    private TextureFilterMode filterMode = TextureFilterMode.Linear;
    private List<TimedPath> timedPaths = new ArrayList<>();

    /**
     * 内部资源
     *
     * @param textureName 纹理名称
     */
    public TextureResource(String textureName) {
        this.textureName = textureName;
    }

    /**
     * Appends rather than replaces, so repeated calls build a time-ordered list in insertion
     * order; the int time is widened to long.
     */
    public TextureResource addResourcePathAtTime(String imgPath, int time) {
        TimedPath tp = new TimedPath(imgPath, time);
        timedPaths.add(tp);
        resourceType = TEXTURE_RES_TYPE_PATH;
        return this;
    }

    /**
     * Only empties the timed list and keeps resourceType, so a later writeParcel of a path
     * resource falls back to the single resourcePath.
     */
    public TextureResource clear() {
        timedPaths.clear();
        return this;
    }

    public TextureFilterMode getFilterMode() {
        // The five-argument constructor stores whatever mode it is given, so null falls back here
        // to Linear.
        return filterMode == null ? TextureFilterMode.Linear : filterMode;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getTextureName() {
        return textureName;
    }

    public TextureWarpMode getWarpMode() {
        return warpMode == null ? TextureWarpMode.ClampToEdge : warpMode;
    }

    public TextureResource(String textureName, int textureId) {
        this.textureName = textureName;
        this.textureId = textureId;
    }

    public TextureResource(String textureName, String imgPath) {
        this(textureName, TEXTURE_RES_TYPE_PATH, imgPath, TextureWarpMode.ClampToEdge, TextureFilterMode.Linear);
    }

    public TextureResource(String textureName, int resourceType, String resourcePath, TextureWarpMode tw) {
        this(textureName, resourceType, resourcePath, tw,TextureFilterMode.Linear);
    }

    public TextureResource(String textureName, int resourceType, String resourcePath, TextureWarpMode tw, TextureFilterMode tm) {
        this.textureName = textureName;
        this.resourceType = resourceType;
        this.resourcePath = resourcePath;
        warpMode = tw;
        filterMode = tm;
    }

    /**
     * @hide
     */
    public TextureResource writeParcel(ParcelWrapper tm) {
        tm.writeString(getTextureName());
        tm.writeInt(getResourceType());
        tm.writeInt(textureId);
        // Enum ordinals are written, so reordering TextureWarpMode or TextureFilterMode constants
        // changes the encoded values.
        tm.writeInt(getWarpMode().ordinal());
        tm.writeInt(getFilterMode().ordinal());
        if (getResourceType() > TEXTURE_RES_TYPE_INTERNAL) {
            // The count is at least 1. Two timed paths write 2 and then two (time, path) pairs. An
            // empty list writes 1, then time 0 and resourcePath.
            tm.writeInt(Math.max(1, timedPaths.size()));
            if (timedPaths.size() > 0) {
                for (TimedPath tp : timedPaths) {
                    tm.writeLong(tp.time);
                    tm.writeString(tp.path);
                }
            } else {
                tm.writeLong(0);
                tm.writeString(getResourcePath());
            }

        }
        return this;
    }

    public static class TimedPath {
        private final String path;
        private final long time;

        private TimedPath(String imgPath, int timeInt) {
            this.path = imgPath;
            this.time = timeInt;
        }
    }

    public enum TextureWarpMode {
        ClampToEdge,
        Repeat,
        MirroredRepeat,
    }

    public enum TextureFilterMode {
        Nearest,
        Linear,
    }
}
