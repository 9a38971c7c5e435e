/*
 * getVideoInfo and idrFrameToJpeg share no state. idrFrameToJpeg reads NAL units in stream order
 * and takes the picture size and field widths from the sequence parameter set, so an IDR slice
 * that comes before any parameter set is passed over.
 */
package com.altavan.ijkplayer.stub;

import android.media.MediaMetadataRetriever;

import com.altavan.ijkplayer.IjkFFmpegInvoke;
import com.altavan.ijkplayer.bean.VideoInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the native members of com.altavan.ijkplayer.IjkFFmpegInvoke (the ijkffmpegCmd
 * library, FFmpeg built for the app, not to be had here): getVideoInfo probes the file through the
 * platform's media metadata, keeping VideoInfo's defaults for what it doesn't report; idrFrameToJpeg
 * decodes an H.264 key frame made of I_PCM macroblocks (the kind the camera stand-in sends; no other
 * coding is decoded: such a frame gives no bytes) and encodes the picture as a JPEG.
 */
@Implements(IjkFFmpegInvoke.class)
public class ShadowIjkFFmpegInvoke {

    @Implementation
    protected VideoInfo getVideoInfo(String filePath) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (width != null && height != null) {
                info.setWidth(Integer.parseInt(width));
                info.setHeight(Integer.parseInt(height));
            }
            if (bitrate != null) {
                info.setBitRate(Long.parseLong(bitrate));
            }
        } catch (RuntimeException e) {
            // not a file the platform can read: the defaults stand
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing held
            }
        }
        return info;
    }

    @Implementation
    protected byte[] idrFrameToJpeg(byte[] idr) {
        int width = 0;
        int height = 0;
        int frameNumBits = 4;
        int pocBits = 0;
        for (byte[] nal : nalUnits(idr)) {
            Bits bits = new Bits(nal);
            int type = bits.u(8) & 0x1F;
            if (type == 7) {
                // Skips the profile, the constraint flags and the level; the chroma-format and
                // bit-depth fields that H.264 adds here for its high profiles are not read, unlike
                // a decoder of those profiles.
                bits.u(24);
                bits.ue();
                frameNumBits = bits.ue() + 4;
                int pocType = bits.ue();
                if (pocType == 0) {
                    pocBits = bits.ue() + 4;
                } else if (pocType == 1) {
                    return new byte[0];
                }
                bits.ue();
                bits.u(1);
                // Sizes are whole 16-pixel macroblocks and the cropping fields are never read, so
                // a stream coded as 1088 lines for 1080 gives a 1088-line JPEG, where an H.264
                // decoder would crop.
                width = (bits.ue() + 1) * 16;
                height = (bits.ue() + 1) * 16;
            } else if (type == 5 && width > 0) {
                // The picture parameter set is never read, so the slice header is skipped on one
                // fixed layout.
                bits.ue();
                bits.ue();
                bits.ue();
                bits.u(frameNumBits);
                bits.ue();
                bits.u(pocBits);
                bits.u(2);
                bits.se();
                bits.ue();
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                for (int my = 0; my < height / 16; my++) {
                    for (int mx = 0; mx < width / 16; mx++) {
                        if (bits.ue() != 25) {
                            return new byte[0];
                        }
                        bits.align();
                        int[] luma = new int[256];
                        int[] cb = new int[64];
                        int[] cr = new int[64];
                        for (int i = 0; i < 256; i++) luma[i] = bits.u(8);
                        for (int i = 0; i < 64; i++) cb[i] = bits.u(8);
                        for (int i = 0; i < 64; i++) cr[i] = bits.u(8);
                        for (int y = 0; y < 16; y++) {
                            for (int x = 0; x < 16; x++) {
                                image.setRGB(mx * 16 + x, my * 16 + y,
                                        rgb(luma[y * 16 + x], cb[y / 2 * 8 + x / 2], cr[y / 2 * 8 + x / 2]));
                            }
                        }
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "jpg", out);
                } catch (IOException e) {
                    return new byte[0];
                }
                return out.toByteArray();
            }
        }
        return new byte[0];
    }

    private static int rgb(int y, int u, int v) {
        int c = y - 16;
        int d = u - 128;
        int e = v - 128;
        int r = clamp((298 * c + 409 * e + 128) >> 8);
        int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
        int b = clamp((298 * c + 516 * d + 128) >> 8);
        return (r << 16) | (g << 8) | b;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** The NAL units of an Annex-B stream, emulation-prevention bytes removed. */
    private static java.util.List<byte[]> nalUnits(byte[] stream) {
        java.util.List<byte[]> units = new java.util.ArrayList<>();
        int i = 0;
        while (i + 3 <= stream.length) {
            if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 1) {
                int start = i + 3;
                int end = start;
                while (end + 3 <= stream.length && !(stream[end] == 0 && stream[end + 1] == 0
                        && (stream[end + 2] == 1 || stream[end + 2] == 0 && end + 3 < stream.length && stream[end + 3] == 1))) {
                    end++;
                }
                if (end + 3 > stream.length) {
                    end = stream.length;
                }
                ByteArrayOutputStream unit = new ByteArrayOutputStream();
                int zeros = 0;
                for (int k = start; k < end; k++) {
                    int b = stream[k] & 0xFF;
                    if (zeros == 2 && b == 3) {
                        zeros = 0;
                        continue;
                    }
                    unit.write(b);
                    zeros = b == 0 ? zeros + 1 : 0;
                }
                units.add(unit.toByteArray());
                i = end;
            } else {
                i++;
            }
        }
        return units;
    }

    /** Reads the bits of a NAL unit: fixed-width and Exp-Golomb codes. */
    private static final class Bits {
        private final byte[] data;
        private int position;

        Bits(byte[] data) {
            this.data = data;
        }

        int u(int count) {
            int value = 0;
            for (int i = 0; i < count; i++) {
                int bit = position / 8 < data.length ? (data[position / 8] >> (7 - position % 8)) & 1 : 0;
                value = (value << 1) | bit;
                position++;
            }
            return value;
        }

        int ue() {
            int zeros = 0;
            while (u(1) == 0 && zeros < 32) {
                zeros++;
            }
            return (1 << zeros) - 1 + u(zeros);
        }

        int se() {
            int code = ue();
            return (code & 1) == 1 ? (code + 1) / 2 : -(code / 2);
        }

        void align() {
            position = (position + 7) / 8 * 8;
        }
    }
}
