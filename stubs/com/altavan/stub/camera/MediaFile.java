/*
 * Stands in for the WiFi action camera, a device that can't be had: one photo or video the camera
 * holds on its SD card, with the bytes it serves for it (a real JPEG made with javax.imageio, a short
 * fake MP4, the JPEG thumbnail and an H.264 key frame of the same picture).
 */
package com.altavan.stub.camera;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class MediaFile {

    static final int PHOTO_WIDTH = 640;
    static final int PHOTO_HEIGHT = 480;
    static final int VIDEO_WIDTH = 1920;
    static final int VIDEO_HEIGHT = 1080;
    static final int VIDEO_FPS = 30;
    /** Thumbnails and key frames are 160x96, ten by six 16x16 macroblocks. */
    static final int THUMB_WIDTH = 160;
    static final int THUMB_HEIGHT = 96;

    /** Path or name as the protocol lists it. */
    final String path;
    final boolean video;
    /** Creation time, ms since the epoch. */
    final long created;
    /** Seconds; 0 for photos. */
    final int duration;
    final byte[] bytes;
    final byte[] thumb;
    private final BufferedImage thumbImage;

    private MediaFile(String path, boolean video, long created, int duration, int seed) {
        this.path = path;
        this.video = video;
        this.created = created;
        this.duration = duration;
        this.thumbImage = picture(THUMB_WIDTH, THUMB_HEIGHT, seed);
        this.thumb = jpeg(thumbImage);
        this.bytes = video ? mp4(keyFrame(), 256 * 1024) : jpeg(picture(PHOTO_WIDTH, PHOTO_HEIGHT, seed));
    }

    static MediaFile photo(String path, long created, int seed) {
        return new MediaFile(path, false, created, 0, seed);
    }

    static MediaFile video(String path, long created, int duration, int seed) {
        return new MediaFile(path, true, created, duration, seed);
    }

    /** A file named as the camera names new ones: dir + "VID_0001.MP4" or dir + "IMG_0002.JPG". */
    static MediaFile numbered(String dir, int number, boolean video, long created) {
        return video
                ? video(String.format("%sVID_%04d.MP4", dir, number), created, 10 + number, number)
                : photo(String.format("%sIMG_%04d.JPG", dir, number), created, number);
    }

    String name() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    int width() {
        return video ? VIDEO_WIDTH : PHOTO_WIDTH;
    }

    int height() {
        return video ? VIDEO_HEIGHT : PHOTO_HEIGHT;
    }

    /** A gradient picture whose colours follow the seed, so each file looks different. */
    private static BufferedImage picture(int width, int height, int seed) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color from = Color.getHSBColor((seed * 0.13f) % 1f, 0.6f, 0.9f);
        Color to = Color.getHSBColor((seed * 0.13f + 0.5f) % 1f, 0.7f, 0.4f);
        g.setPaint(new GradientPaint(0, 0, from, width, height, to));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillOval(width / 3, height / 4, width / 3, height / 2);
        g.dispose();
        return image;
    }

    private static byte[] jpeg(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** ftyp box, then an mdat holding the key frame and filler up to the given size. */
    private static byte[] mp4(byte[] frame, int size) {
        byte[] out = new byte[size];
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'a', 'v', 'c', '1'};
        System.arraycopy(ftyp, 0, out, 0, ftyp.length);
        int mdat = size - ftyp.length;
        out[24] = (byte) (mdat >>> 24);
        out[25] = (byte) (mdat >>> 16);
        out[26] = (byte) (mdat >>> 8);
        out[27] = (byte) mdat;
        System.arraycopy("mdat".getBytes(StandardCharsets.US_ASCII), 0, out, 28, 4);
        System.arraycopy(frame, 0, out, 32, frame.length);
        for (int i = 32 + frame.length; i < size; i++) {
            out[i] = (byte) (i * 31);
        }
        return out;
    }

    /**
     * The thumbnail picture as one H.264 Annex-B IDR access unit (baseline SPS, PPS and an I slice of
     * I_PCM macroblocks), the frame the Amba data port sends for a video's "idr" thumbnail.
     */
    byte[] keyFrame() {
        int mbWidth = THUMB_WIDTH / 16;
        int mbHeight = THUMB_HEIGHT / 16;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bits sps = new Bits();
        sps.u(8, 66).u(8, 0xC0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(mbWidth - 1).ue(mbHeight - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing();
        nal(out, 0x67, sps.toByteArray());

        Bits pps = new Bits();
        pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).trailing();
        nal(out, 0x68, pps.toByteArray());

        Bits slice = new Bits();
        // first_mb, slice_type I, pps id, frame_num, idr_pic_id, dec_ref_pic_marking, qp delta,
        // deblocking off
        slice.ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0).ue(1);
        for (int my = 0; my < mbHeight; my++) {
            for (int mx = 0; mx < mbWidth; mx++) {
                slice.ue(25).align();
                int[][] yuv = new int[3][];
                yuv[0] = new int[256];
                yuv[1] = new int[64];
                yuv[2] = new int[64];
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        int rgb = thumbImage.getRGB(mx * 16 + x, my * 16 + y);
                        int r = (rgb >> 16) & 0xFF;
                        int g = (rgb >> 8) & 0xFF;
                        int b = rgb & 0xFF;
                        yuv[0][y * 16 + x] = clip(16 + (66 * r + 129 * g + 25 * b) / 256);
                        if (x % 2 == 0 && y % 2 == 0) {
                            yuv[1][y / 2 * 8 + x / 2] = clip(128 + (-38 * r - 74 * g + 112 * b) / 256);
                            yuv[2][y / 2 * 8 + x / 2] = clip(128 + (112 * r - 94 * g - 18 * b) / 256);
                        }
                    }
                }
                for (int[] plane : yuv) {
                    for (int sample : plane) {
                        slice.u(8, sample);
                    }
                }
            }
        }
        slice.trailing();
        nal(out, 0x65, slice.toByteArray());
        return out.toByteArray();
    }

    private static int clip(int v) {
        return Math.max(16, Math.min(235, v));
    }

    /** Start code, header byte, then the payload with emulation-prevention bytes. */
    private static void nal(ByteArrayOutputStream out, int header, byte[] rbsp) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros == 2 && (b & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
    }

    /** Bit writer for the H.264 syntax elements used above. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int v = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(v);
            u(length - 1, 0);
            return u(length, v);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        Bits trailing() {
            u(1, 1);
            return align();
        }

        byte[] toByteArray() {
            return out.toByteArray();
        }
    }
}
