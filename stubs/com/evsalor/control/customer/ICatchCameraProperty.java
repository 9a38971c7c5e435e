/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCameraProperty: the camera's property client (values the in-process ICatchCamera keeps).
 */
package com.evsalor.control.customer;

import com.altavan.stub.camera.ICatchCamera;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import java.util.ArrayList;
import java.util.List;

public class ICatchCameraProperty {
    /** PTP property codes the camera answers (video size, image size, time, firmware, paged listing, slow motion, ...). */
    static final List<Integer> SUPPORTED = List.of(54789, 20483, 20497, 20511, 54805, 55078, 55214, 55359, 55272, 55312, 55261);

    private static ICatchCamera camera() {
        return ICatchCamera.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> choices(String name) {
        return new ArrayList<>((List<T>) camera().supported.get(name));
    }

    private static boolean set(String name, Object value) {
        if (camera().recording) {
            throw new IchDevicePropException("busy");
        }
        return camera().set(name, value);
    }

    public List<Integer> getSupportedProperties() {
        return new ArrayList<>(SUPPORTED);
    }

    /** 2: paged file listing. */
    public boolean checkCameraCapabilities(int capability) {
        return capability == 2;
    }

    /** The live stream: H.264 at the current video size's frame width and height. */
    public ICatchVideoFormat getCurrentStreamingInfo() {
        // This stub always answers 1280 by 720 at 30 frames with format code 41, whatever video
        // size is set, where the SDK reports the stream the camera actually sends.
        return new ICatchVideoFormat(41, 1280, 720, 30);
    }

    public int getCurrentPropertyValue(int code) {
        Object value = camera().value(code);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public String getCurrentStringPropertyValue(int code) {
        return String.valueOf(camera().value(code));
    }

    public boolean setPropertyValue(int code, int value) {
        return set0(code, value);
    }

    public boolean setStringPropertyValue(int code, String value) {
        return set0(code, value);
    }

    private boolean set0(int code, Object value) {
        if (code == 55261) {
            camera().reset();
            return true;
        }
        if (camera().recording) {
            throw new IchDevicePropException("busy");
        }
        return camera().set(code, value);
    }

    @SuppressWarnings("unchecked")
    public List<Integer> getSupportedPropertyValues(int code) {
        List<?> list = camera().supported.get(code);
        return list == null ? List.of(0, 1) : (List<Integer>) list;
    }

    @SuppressWarnings("unchecked")
    public List<String> getSupportedStringPropertyValues(int code) {
        List<?> list = camera().supported.get(code);
        return list == null ? List.of() : (List<String>) list;
    }

    public String getCurrentVideoSize() {
        return (String) camera().value("VideoSize");
    }

    public boolean setVideoSize(String value) {
        return set("VideoSize", value);
    }

    public List<String> getSupportedVideoSizes() {
        return choices("VideoSize");
    }

    public String getCurrentImageSize() {
        return (String) camera().value("ImageSize");
    }

    public boolean setImageSize(String value) {
        return set("ImageSize", value);
    }

    public List<String> getSupportedImageSizes() {
        return choices("ImageSize");
    }

    public int getCurrentWhiteBalance() {
        return (Integer) camera().value("WhiteBalance");
    }

    public boolean setWhiteBalance(int value) {
        return set("WhiteBalance", value);
    }

    public List<Integer> getSupportedWhiteBalances() {
        return choices("WhiteBalance");
    }

    public int getCurrentCaptureDelay() {
        return (Integer) camera().value("CaptureDelay");
    }

    public boolean setCaptureDelay(int value) {
        return set("CaptureDelay", value);
    }

    public List<Integer> getSupportedCaptureDelays() {
        return choices("CaptureDelay");
    }

    public int getCurrentBurstNumber() {
        return (Integer) camera().value("BurstNumber");
    }

    public boolean setBurstNumber(int value) {
        return set("BurstNumber", value);
    }

    public List<Integer> getSupportedBurstNumbers() {
        return choices("BurstNumber");
    }

    public int getCurrentDateStamp() {
        return (Integer) camera().value("DateStamp");
    }

    public boolean setDateStamp(int value) {
        return set("DateStamp", value);
    }

    public List<Integer> getSupportedDateStamps() {
        return choices("DateStamp");
    }

    public int getCurrentLightFrequency() {
        return (Integer) camera().value("LightFrequency");
    }

    public boolean setLightFrequency(int value) {
        return set("LightFrequency", value);
    }

    public List<Integer> getSupportedLightFrequencies() {
        return choices("LightFrequency");
    }

    public int getCurrentSlowMotion() {
        return (Integer) camera().value("SlowMotion");
    }

    public boolean setSlowMotion(int value) {
        return set("SlowMotion", value);
    }

    public int getCurrentTimeLapseInterval() {
        return (Integer) camera().value("TimeLapseInterval");
    }

    public boolean setTimeLapseInterval(int value) {
        return set("TimeLapseInterval", value);
    }

    public List<Integer> getSupportedTimeLapseIntervals() {
        return choices("TimeLapseInterval");
    }

    public int getCurrentTimeLapseDuration() {
        return (Integer) camera().value("TimeLapseDuration");
    }
}
