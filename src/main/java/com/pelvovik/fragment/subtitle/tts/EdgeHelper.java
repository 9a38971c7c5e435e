/*
 * Sends text to TTSService as an SSML request and maps its errors to toast messages. Both process
 * overloads end in the same call, the shorter one with word boundaries off; results arrive on the
 * given com.alvaza.tts.Callback.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.content.Context;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.tts.TTSService;
import com.alvaza.tts.constant.Error;
import com.alvaza.tts.model.SSML;

public class EdgeHelper {
    private static final String TAG = "EdgeHelper";

    public static void process(String text, String voice, String style, String outPath,
                               com.alvaza.tts.Callback callback) {
        process(text, voice, style, outPath, false, callback);
    }

    public static void ttsFailedToast(Context context, Error error) {
        // Error.waiting shows nothing, Error.send and any unlisted error share one failure
        // message, and net and createFile errors get their own.
        if (error == Error.net) {
            Utils.autoToastNormal(context, R.string.please_check_network);

        } else if (error == Error.send) {
            Utils.autoToastNormal(context, R.string.auto_recognition_failed);
        } else if (error == Error.waiting) {
            // no toast while a request is still pending
        } else if (error == Error.createFile) {
            Utils.autoToastNormal(context, R.string.vemultitrack_tts_text_language);
        } else {
            Utils.autoToastNormal(context, R.string.auto_recognition_failed);

        }
    }

    public static void process(String text, String voice, String style, String outPath,
                               boolean isBoundary, com.alvaza.tts.Callback callback) {
        // Each call builds a new service for the given output path; the voice goes into the SSML
        // with the style and is also passed to sendText.
        TTSService.builder().outPath(outPath).build()
                .sendText(SSML.builder()
                .synthesisText(text)
                .voice(voice, style)
                .wordBoundaryEnabled(isBoundary)
                .build(), callback, voice);
    }
}
