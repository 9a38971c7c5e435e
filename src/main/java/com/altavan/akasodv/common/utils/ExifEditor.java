package com.altavan.akasodv.common.utils;

import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes EXIF tags into a JPEG held in memory (the camera's thumbnails and quick views).
 */
public class ExifEditor {

    private final Map<String, String> attributes = new LinkedHashMap<>();

    /**
     * The source JPEG; its tags are kept, the ones set here are written over them.
     */
    public ExifEditor(InputStream source) {
    }

    public void setAttribute(String tag, String value) {
        attributes.put(tag, value);
    }

    /**
     * The first size bytes of jpeg with the tags set here written in.
     */
    public byte[] writeExif(byte[] jpeg, int size) throws IOException {
        File file = File.createTempFile("exif", ".jpg");
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg, 0, size);
            }
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                exif.setAttribute(entry.getKey(), entry.getValue());
            }
            exif.saveAttributes();
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }
}
