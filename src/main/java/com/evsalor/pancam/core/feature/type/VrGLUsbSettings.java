/*
 * Holds the values needed to open a USB stream (bulk, vendor ID, product ID, file descriptor)
 * together with its stream settings, and round-trips them through JSON. toString writes the four
 * integers and stores the stream settings' own JSON text as a string under "streamingSettings".
 * fromString reads the same keys back and rebuilds the nested settings with
 * VrGLStreamSettings.fromString. Only the file descriptor and the stream settings can change after
 * construction.
 */
package com.evsalor.pancam.core.feature.type;

import org.json.JSONException;
import org.json.JSONObject;

public class VrGLUsbSettings {
    private int bulk;
    private int vendorID;
    private int productID;
    private int fileDescriptor;
    private VrGLStreamSettings streamSettings;

    public VrGLUsbSettings(int bulk, int vendorID, int productID, int fileDescriptor) {
        this.bulk = bulk;
        this.vendorID = vendorID;
        this.productID = productID;
        this.fileDescriptor = fileDescriptor;
        // Every instance starts with the default audio and video formats until setStreamSettings
        // replaces them.
        streamSettings = new VrGLStreamSettings();
    }

    public int getBulk() {
        return bulk;
    }

    public int getFileDescriptor() {
        return fileDescriptor;
    }

    public int getProductID() {
        return productID;
    }

    public VrGLStreamSettings getStreamSettings() {
        return streamSettings;
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setFileDescriptor(int fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    /**
     * toString calls streamSettings.toString, so a null passed here makes toString throw
     * NullPointerException, which its JSONException handler does not catch.
     */
    public void setStreamSettings(VrGLStreamSettings streamSettings) {
        this.streamSettings = streamSettings;
    }

    public static VrGLUsbSettings fromString(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            // getInt throws JSONException for a missing key or a value that cannot be read as an
            // int, so the method returns null.
            int bulk = obj.getInt("bulk");
            int vendorID = obj.getInt("vendorID");
            int productID = obj.getInt("productID");
            int fileDescriptor = obj.getInt("fileDescriptor");
            // If the nested string fails to parse, VrGLStreamSettings.fromString returns null.
            // That is treated like any other parse failure, and the result is null.
            VrGLStreamSettings streamSettings = VrGLStreamSettings.fromString(obj.getString("streamingSettings"));
            if (streamSettings == null) {
                return null;
            }
            // The constructor first creates default stream settings, and the parsed ones then
            // replace them.
            VrGLUsbSettings vrGLUsbSettings = new VrGLUsbSettings(bulk, vendorID, productID, fileDescriptor);
            vrGLUsbSettings.setStreamSettings(streamSettings);
            return vrGLUsbSettings;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("bulk", bulk);
            obj.put("vendorID", vendorID);
            obj.put("productID", productID);
            obj.put("fileDescriptor", fileDescriptor);
            obj.put("streamingSettings", streamSettings.toString());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
