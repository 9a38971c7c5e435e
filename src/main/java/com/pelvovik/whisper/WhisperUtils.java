/*
 * Loads the whisper native library, wraps native context pointers in WhisperContext, and turns a
 * WAV file into the mono float samples the model takes. initWhisperLib loads the library at most
 * once per process, guarded by sLoaded under the class lock. The two context factories differ only
 * in where the model comes from, a path or an asset. decodeWaveFile walks the RIFF chunks on its
 * own and needs no native code.
 */
package com.pelvovik.whisper;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * whisper 原生库的加载、上下文的创建，及把 wav（16 位 PCM）解码为模型要的单声道 float 采样
 */
public class WhisperUtils {

    private static boolean sLoaded = false;

    /**
     * This is synchronized so two threads can't both see sLoaded false. sLoaded is set only after
     * loadLibrary returns, so a load that throws is tried again on the next call.
     */
    public static synchronized void initWhisperLib() {
        if (!sLoaded) {
            System.loadLibrary("whisper");
            sLoaded = true;
        }
    }

    /**
     * 模型加载失败时原生层返回 0
     */
    public static WhisperContext createContextFromFile(String modelPath) {
        long ptr = WhisperLib.initContext(modelPath);
        if (ptr == 0L) {
            throw new RuntimeException("Couldn't create context with path " + modelPath);
        }
        return new WhisperContext(ptr);
    }

    public static WhisperContext createContextFromAsset(AssetManager assets, String assetPath) {
        long ptr = WhisperLib.initContextFromAsset(assets, assetPath);
        if (ptr == 0L) {
            throw new RuntimeException("Couldn't create context from asset " + assetPath);
        }
        return new WhisperContext(ptr);
    }

    /**
     * 读 wav 的 fmt 与 data 块：16 位小端采样转为 -1..1，多声道取平均
     */
    public static float[] decodeWaveFile(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            // This is the 12-byte RIFF header: "RIFF", a 4-byte size that isn't checked, then
            // "WAVE".
            if (head[0] != 'R' || head[1] != 'I' || head[2] != 'F' || head[3] != 'F'
                    || head[8] != 'W' || head[9] != 'A' || head[10] != 'V' || head[11] != 'E') {
                throw new IOException("Not a wav file: " + file);
            }
            int channels = 1;
            byte[] chunk = new byte[8];
            // Each chunk header is a 4-byte ASCII id and a little-endian 32-bit size. A file with
            // no data chunk runs off the end, and readFully then throws EOFException.
            while (true) {
                in.readFully(chunk);
                int size = (chunk[4] & 0xff) | (chunk[5] & 0xff) << 8 | (chunk[6] & 0xff) << 16 | (chunk[7] & 0xff) << 24;
                String id = new String(chunk, 0, 4, "US-ASCII");
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[size];
                    in.readFully(fmt);
                    // The channel count is bytes 2 and 3 of the fmt chunk, after the format tag.
                    // The sample size isn't read: every sample is taken as two bytes.
                    channels = (fmt[2] & 0xff) | (fmt[3] & 0xff) << 8;
                    // Chunks are padded to an even length, so an odd size is followed by one pad
                    // byte.
                    if (size % 2 == 1) {
                        in.skipBytes(1);
                    }
                } else if ("data".equals(id)) {
                    // Trims a data size that claims more than the file holds, so readFully doesn't
                    // hit the end.
                    size = (int) Math.min(size, in.length() - in.getFilePointer());
                    byte[] data = new byte[size];
                    in.readFully(data);
                    // For example, 8 bytes of stereo data give 8 / (2 * 2) = 2 frames. Trailing
                    // bytes short of a whole frame are dropped.
                    int frames = size / (2 * channels);
                    float[] samples = new float[frames];
                    for (int i = 0; i < frames; i++) {
                        float sum = 0;
                        for (int c = 0; c < channels; c++) {
                            int at = (i * channels + c) * 2;
                            // The little-endian pair is cast to short to restore the sign. Bytes
                            // 0x00, 0x80 give -32768, which divided by 32767 is about -1.00003.
                            sum += (short) ((data[at] & 0xff) | (data[at + 1] << 8)) / 32767f;
                        }
                        // Averaging the channels and then clamping catches that case, so a mono
                        // -32768 sample is stored as exactly -1.
                        samples[i] = Math.max(-1f, Math.min(1f, sum / channels));
                    }
                    return samples;
                } else {
                    in.skipBytes(size + (size % 2));
                }
            }
        }
    }
}
