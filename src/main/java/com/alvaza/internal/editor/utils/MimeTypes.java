/*
 * Maps a file extension to a MIME type through a fixed table that the static initializer fills
 * once. mimeTypeFor is a plain lookup.
 */
package com.alvaza.internal.editor.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The media types the editor reads, by lower-case file extension; others are left to the platform.
 */
final class MimeTypes {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("mp4", "video/mp4");
        TYPES.put("m4v", "video/mp4");
        TYPES.put("mov", "video/quicktime");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("mkv", "video/x-matroska");
        TYPES.put("webm", "video/webm");
        TYPES.put("ts", "video/mp2t");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("webp", "image/webp");
        TYPES.put("gif", "image/gif");
        TYPES.put("heic", "image/heic");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("m4a", "audio/mp4");
        TYPES.put("aac", "audio/aac");
        TYPES.put("wav", "audio/wav");
        TYPES.put("flac", "audio/flac");
        TYPES.put("ogg", "audio/ogg");
    }

    static String mimeTypeFor(String extension) {
        // The lookup is exact and case-sensitive. "MP4", ".mp4", null and any extension not in the
        // table all return null, so callers must lower-case the extension and strip the dot first.
        return TYPES.get(extension);
    }
}
