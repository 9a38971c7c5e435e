/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchFrameBuffer: bytes fetched from the camera.
 */
package com.evsalor.reliant.customer.type;

public class ICatchFrameBuffer {
    private final byte[] buffer;
    private double presentationTime;

    public ICatchFrameBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getFrameSize() {
        return buffer.length;
    }

    /** A stream frame and its time in seconds. */
    public ICatchFrameBuffer(byte[] buffer, double presentationTime) {
        this(buffer);
        this.presentationTime = presentationTime;
    }

    public double getPresentationTime() {
        return presentationTime;
    }
}
