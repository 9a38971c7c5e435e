/*
 * Answers two capability queries for the editor through handle: whether the default display
 * supports a given HDR type, and how many hardware video decoder instances to plan for. One lazily
 * created instance keeps both results. The display and the codec list are each read at most once,
 * and later queries are served from the cached HDR type array and the stored count.
 */
package com.alvaza.internal.editor.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.SparseArray;
import android.view.Display;

import com.alvaza.internal.editor.EnhanceVideoEditor;

public class HardwareCapabilities implements EnhanceVideoEditor.FilterFeature {

    /**
     * Set on the first getInstance call and reused for every later call.
     */
    private static HardwareCapabilities instance;
    private final SparseArray<Integer> maxInstances = new SparseArray<>();
    private final String[] codecMimeTypes = new String[]{MediaFormat.MIMETYPE_VIDEO_AVC,
            MediaFormat.MIMETYPE_VIDEO_HEVC, MediaFormat.MIMETYPE_VIDEO_VP9};
    private boolean hdrChecked = false;
    private boolean codecChecked = false;
    /**
     * HDR type constants reported by the display; stays null below Android N or when no
     * capabilities come back, so every HDR query then answers null.
     */
    private int[] hdrTypes = null;

    private HardwareCapabilities() {
        super();
    }

    public static HardwareCapabilities getInstance() {
        if (instance == null) {
            instance = new HardwareCapabilities();
        }
        return instance;
    }

    @Override
    public int getId() {
        return 4;
    }

    @Override
    public Object handle(int dispatchId, int arg, Object parameter) {
        // Dispatch 1: arg is an HDR type constant; the reply is Boolean.TRUE when it is listed and
        // null, not FALSE, otherwise.
        if (1 == dispatchId) {
            // The lookup is marked done only once a context exists, so a query made before the
            // editor has a context tries again next time.
            if (!hdrChecked && EnhanceVideoEditor.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    DisplayManager displayManger = (DisplayManager) EnhanceVideoEditor
                            .getContext().getSystemService(Context.DISPLAY_SERVICE);
                    if (displayManger != null) {
                        // Display id 0 is the default display.
                        Display display = displayManger.getDisplay(0);
                        Display.HdrCapabilities hdrCap = display.getHdrCapabilities();
                        if (hdrCap != null) {
                            hdrTypes = hdrCap.getSupportedHdrTypes();
                        }
                    }
                }
                hdrChecked = true;
            }

            if (hdrTypes != null) {
                for (int hdr : hdrTypes) {
                    if (hdr == arg) {
                        return Boolean.TRUE;
                    }
                }
            }
            return null;
        } else if (2 == dispatchId) {
            // Dispatch 2: the first call scans the codec list; later calls return the stored count
            // without rescanning.
            queryMaxInstances(arg);
            // 固定值
            return maxInstances.get(0);
        }
        return null;
    }

    private void queryMaxInstances(int type) {
        if (codecChecked) {
            return;
        }
        MediaCodecList mcl = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        int out = Integer.MAX_VALUE;
        for (MediaCodecInfo mci : mcl.getCodecInfos()) {
            if (mci.isEncoder()) {
                continue;
            }
            // From Android Q hardware codecs can be told apart, so software decoders are left out
            // of the minimum; earlier versions count every decoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    !mci.isHardwareAccelerated()) {
                continue;
            }

            for (String mime : codecMimeTypes) {
                try {
                    // getCapabilitiesForType throws IllegalArgumentException for a MIME type the
                    // codec does not handle, and the catch skips that codec and type pair.
                    MediaCodecInfo.CodecCapabilities cap = mci.getCapabilitiesForType(mime);
                    if (cap == null) {
                        continue;
                    }
                    // Keeps the smallest limit over all counted decoders and the three formats, so
                    // the result fits the most restricted one.
                    out = Math.min(out, cap.getMaxSupportedInstances());
                } catch (RuntimeException re) {
                    continue;
                }
            }
        }
        // If no decoder reported a limit, 3 is used; a limit of 10 or more is halved, e.g. 16
        // becomes 8 and 11 becomes 5, while 9 is kept.
        if (out == Integer.MAX_VALUE) {
            out = 3;
        } else if (out >= 10) {
            out /= 2;
        }
        maxInstances.put(type, out);
        codecChecked = true;
    }

}
