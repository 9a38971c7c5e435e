/*
 * Reads big-endian ints from a PNG stream and skips chunk data byte-exactly.
 */
package com.alvaza.apng.animation.apng.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a PNG stream's big-endian fields.
 */
public class APNGReader {
    private final DataInputStream in;

    public APNGReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public int readFourCC() throws IOException {
        return in.readInt();
    }

    public void skip(long n) throws IOException {
        long left = n;
        // InputStream.skip may skip fewer bytes than asked, so it loops; a return of 0 or less
        // throws instead of looping forever.
        while (left > 0) {
            long skipped = in.skip(left);
            if (skipped <= 0) {
                throw new IOException("end of stream");
            }
            left -= skipped;
        }
    }
}
