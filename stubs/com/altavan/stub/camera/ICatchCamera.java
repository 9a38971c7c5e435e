/*
 * Stands in for the WiFi action camera of the iCatch models, a device that can't be had: the camera
 * the vendor SDK stand-in (com.evsalor.*) talks to, kept in this process. It holds the mode, the
 * recording, the properties, the card and the files, and tells the SDK's listeners its events.
 */
package com.altavan.stub.camera;

import com.evsalor.reliant.customer.type.ICatchFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public final class ICatchCamera {

    /** Camera modes as the SDK reports them. */
    public static final int MODE_VIDEO = 1;
    public static final int MODE_PHOTO = 3;
    public static final int MODE_TIMELAPSE_STILL = 7;
    public static final int MODE_TIMELAPSE_VIDEO = 8;
    public static final String VERSION = "1.0.a7";

    private static final ICatchCamera INSTANCE = new ICatchCamera();

    public int mode = MODE_VIDEO;
    public boolean connected;
    public boolean recording;
    public boolean timeLapseStill;
    public boolean timeLapseVideo;
    public int battery = 85;
    public boolean sdCard = true;
    public int freeImages = 500;
    public int remainRecordingSeconds = 3600;
    /** Named properties (VideoSize, WhiteBalance, ...) and PTP codes, each with its choices, the first the default. */
    public final Map<Object, Object> values = new LinkedHashMap<>();
    public final Map<Object, List<?>> supported = new LinkedHashMap<>();
    /** Files by handle; media bytes by handle. */
    public final Map<Integer, MediaFile> files = new LinkedHashMap<>();
    public String firmware;
    private final List<BiConsumer<Integer, Integer>> listeners = new ArrayList<>();
    private int fileNumber;

    private ICatchCamera() {
        reset();
    }

    public static ICatchCamera get() {
        return INSTANCE;
    }

    /** Back to a fresh camera: default values, four files, card in, not recording. */
    public synchronized void reset() {
        mode = MODE_VIDEO;
        recording = timeLapseStill = timeLapseVideo = false;
        battery = 85;
        sdCard = true;
        files.clear();
        fileNumber = 0;
        firmware = null;
        values.clear();
        supported.clear();
        choices("VideoSize", "1920x1080 60", "3840x2160 30", "2704x1520 30", "1920x1080 120");
        choices("ImageSize", "4000x3000", "3264x2448", "2592x1944");
        choices("WhiteBalance", 1, 2, 3, 4, 6);
        choices("CaptureDelay", 0, 2000, 5000, 10000);
        choices("BurstNumber", 1, 3, 5, 10);
        choices("DateStamp", 1, 2, 3);
        choices("LightFrequency", 1, 2);
        choices("SlowMotion", 0, 1);
        choices("TimeLapseInterval", 0, 1, 2, 5, 10, 30, 60);
        choices("TimeLapseDuration", 0xFFFF, 5, 10, 30, 60);
        values.put(20511, VERSION);
        values.put(20497, "20240315T120000");
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            addFile(i % 2 == 0, now - (4 - i) * 3_600_000L);
        }
    }

    private void choices(String name, Object... options) {
        supported.put(name, List.of(options));
        values.put(name, options[0]);
    }

    /** The value of a property; an unknown PTP code reads as 0. */
    public synchronized Object value(Object key) {
        return values.getOrDefault(key, key instanceof Integer ? 0 : "");
    }

    /** Sets a property to one of its choices (any value for a PTP code without a list); false otherwise. */
    public synchronized boolean set(Object key, Object value) {
        List<?> options = supported.get(key);
        if (options != null && !options.contains(value)) {
            return false;
        }
        values.put(key, value);
        return true;
    }

    public synchronized MediaFile addFile(boolean video, long created) {
        MediaFile file = MediaFile.numbered("/DCIM/", ++fileNumber, video, created);
        files.put(fileNumber, file);
        return file;
    }

    /** The files of a type (1 photos, 2 videos, anything else all) as the SDK lists them, oldest first. */
    public synchronized List<ICatchFile> listFiles(int type) {
        SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
        List<ICatchFile> list = new ArrayList<>();
        files.forEach((handle, f) -> {
            if (type != 1 && type != 2 || (type == 2) == f.video) {
                list.add(new ICatchFile(handle, f.path, f.video ? 2 : 1, f.bytes.length, date.format(new Date(f.created)),
                        f.duration * 1000, f.video ? MediaFile.VIDEO_WIDTH : MediaFile.PHOTO_WIDTH,
                        f.video ? MediaFile.VIDEO_HEIGHT : MediaFile.PHOTO_HEIGHT, f.video ? 30 : 0));
            }
        });
        return list;
    }

    /** A file's bytes by handle, or null. */
    public synchronized byte[] bytes(int handle) {
        MediaFile file = files.get(handle);
        return file == null ? null : file.bytes;
    }

    /** A file's thumbnail (JPEG) by handle, or null. */
    public synchronized byte[] thumb(int handle) {
        MediaFile file = files.get(handle);
        return file == null ? null : file.thumb;
    }

    public synchronized void addListener(BiConsumer<Integer, Integer> listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(BiConsumer<Integer, Integer> listener) {
        listeners.remove(listener);
    }

    /** Tells every listener event id with its value (e.g. 19 SD card out, 36 battery level). */
    public void pushEvent(int eventId, int value) {
        List<BiConsumer<Integer, Integer>> now;
        synchronized (this) {
            if (eventId == 19) {
                sdCard = false;
            } else if (eventId == 36) {
                battery = value;
            }
            now = new ArrayList<>(listeners);
        }
        now.forEach(l -> l.accept(eventId, value));
    }

    /** What the camera holds now, for a test to read. */
    public synchronized Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("mode", mode);
        state.put("recording", recording);
        state.put("connected", connected);
        state.put("values", new LinkedHashMap<>(values));
        List<String> names = new ArrayList<>();
        files.values().forEach(f -> names.add(f.path));
        state.put("files", names);
        state.put("battery", battery);
        state.put("sdCard", sdCard);
        state.put("firmware", firmware);
        return state;
    }
}
