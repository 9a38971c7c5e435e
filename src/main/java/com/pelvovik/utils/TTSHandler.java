/*
 * Turns text into a speech audio file according to a TTSItem and reports through Callback: start
 * is called first, then either success with a file path or failed with an Error. When the item's
 * type is the system voice, the platform TextToSpeech engine is built on the application context,
 * given the item's pitch and speed, and writes a WAV temp file; its outcome is posted to the main
 * thread through mHandler. Any other type goes to EdgeHelper with the item's short name, locale
 * and an MP3 temp path, and its success and failure are forwarded directly from that callback.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.alvaza.tts.TextNode;
import com.alvaza.tts.constant.Error;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.model.tts.TTSItem;

import java.io.File;
import java.util.List;

/**
 * 按配音设置把一段文字生成语音文件：系统配音（sys_tts）在本机合成，其余走在线配音
 */
public class TTSHandler {
    private static final String SYS_TTS = "sys_tts";

    public interface Callback {
        void start();

        void success(String path);

        void failed(Error error);
    }

    private final TTSItem mItem;
    private final Callback mCallback;
    /**
     * Bound to the main looper so the system engine's results, which come from its listener
     * callbacks, reach Callback on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public TTSHandler(TTSItem item, Callback callback) {
        mItem = item;
        mCallback = callback;
    }

    /**
     * start() runs synchronously on the caller's thread before any synthesis begins, so the UI can
     * show progress even if the later result arrives immediately.
     */
    public void process(Context context, String text) {
        mCallback.start();
        if (SYS_TTS.equals(mItem.getTtsType())) {
            String path = PathUtils.getTempFileNameForSdcard("temp_tts", "wav");
            // The application context is given to the engine so it does not keep a reference to
            // the caller's component while it initialises.
            processSys(context.getApplicationContext(), text, path);
        } else {
            String path = PathUtils.getTempFileNameForSdcard("temp_tts", "mp3");
            EdgeHelper.process(text, mItem.getShortName(), mItem.getLocale(), path, new com.alvaza.tts.Callback() {
                @Override
                public void onSuccess(String filePath, String voice) {
                    // Reports the path handed back by the online engine rather than the local path
                    // variable.
                    mCallback.success(filePath);
                }

                @Override
                public void onText(List<TextNode> nodes, String shortName) {

                }

                @Override
                public void onFailed(Error error, String message) {
                    mCallback.failed(error);
                }
            });
        }
    }

    /**
     * 系统配音：音调 0..1 映射到引擎的 0..2（0.5 为正常）
     */
    private void processSys(Context context, String text, String path) {
        // The init listener needs the engine it belongs to, but a lambda cannot read the variable
        // it is being assigned to, so the instance is stored in a one-slot array and read back
        // inside the listener.
        final TextToSpeech[] holder = new TextToSpeech[1];
        holder[0] = new TextToSpeech(context, status -> {
            TextToSpeech tts = holder[0];
            // On init failure the engine is shut down and reported as Error.createFile, the same
            // error used for every system-voice failure.
            if (status != TextToSpeech.SUCCESS) {
                tts.shutdown();
                mHandler.post(() -> mCallback.failed(Error.createFile));
                return;
            }
            // The item's pitch 0..1 is doubled for the engine, e.g. 0.5 becomes 1.0, the engine's
            // normal pitch.
            tts.setPitch(mItem.getPitch() * 2);
            tts.setSpeechRate(mItem.getSpeed());
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onDone(String utteranceId) {
                    // Every terminal path (init failure, done, error, rejected request) shuts the
                    // engine down exactly once before reporting, so no engine outlives its
                    // request.
                    tts.shutdown();
                    mHandler.post(() -> mCallback.success(path));
                }

                @Override
                public void onError(String utteranceId) {
                    tts.shutdown();
                    mHandler.post(() -> mCallback.failed(Error.createFile));
                }
            });
            // The output path doubles as the utterance id; if the request is rejected outright the
            // failure is reported here instead of through the listener.
            if (tts.synthesizeToFile(text, null, new File(path), path) != TextToSpeech.SUCCESS) {
                tts.shutdown();
                mHandler.post(() -> mCallback.failed(Error.createFile));
            }
        });
    }
}
