/*
 * Chooses and builds a speech-recognition engine from a type key, mixes a list of music clips into
 * one temporary audio file for recognition, and picks the audio extension an engine expects.
 * createAsr maps keys to the remote private-cloud engines, to the Tencent engine, or to a local
 * model path. extract runs the mix asynchronously and reports through MusicMergeCallback.
 * getAudioExtension ties the file format to the engine kind that createAsr returned.
 */
package com.pelvovik.asr;

import android.content.Context;
import android.util.Log;

import com.pelvovik.asr.internal.FasterWhisperAsr;
import com.pelvovik.asr.internal.FunAsr;
import com.pelvovik.asr.internal.LocalAsr;
import com.pelvovik.asr.internal.TencentAsr;
import com.pelvovik.utils.PathUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.VideoConfig;

import java.util.List;

public class AsrManager {
    private static final String TAG = "AsrManager";

    /**
     * The three fixed keys are checked first, so a file whose name equals a key never becomes a
     * local model. Any other type that FileUtils.isExist accepts is used as the LocalAsr model
     * path, and every remaining type falls back to TencentAsr.
     */
    public static IAsr createAsr(String type, String language) {
        Log.e(TAG, "createAsr: " + type);
        if ("funasr".equals(type)) {
            return new FunAsr();
        } else if ("fast-whisper".equals(type)) {
            return new FasterWhisperAsr(language);
        } else if ("asr_tencent".equals(type)) {
            return new TencentAsr(language);
        }else if (FileUtils.isExist(type)) {
            return new LocalAsr(type);
        } else {
            return new TencentAsr(language);
        }

    }

    /**
     * Mixes every music into one temporary audio file named by key and reports progress and result
     * to listener. If any music fails to add, nothing is exported and the listener is told of the
     * failure.
     */
    public static void extract(Context context, List<Music> mMusicList, String key, final MusicMergeCallback listener) {
        final VirtualAudio virtualAudio = new VirtualAudio(context);
        try {
            for (Music music : mMusicList) {
                virtualAudio.addMusic(music);
            }
        } catch (InvalidArgumentException e) {
            // The partly filled VirtualAudio is reset and export is skipped, so one bad clip
            // yields a failure with an empty message rather than a partial mix.
            e.printStackTrace();
            virtualAudio.reset();
            listener.onFailed("");
            return;
        }
        final String path = PathUtils.getTempFileNameForSdcard("Temp_audio", key);
        AudioConfig config = new VideoConfig();
        config.setAudioEncodingParameters(1, 16000, 128000);
        virtualAudio.export(context, path, config, new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int progress, int max) {
                // Float division: 50 of 200 reports 0.25 instead of integer 0.
                listener.onProgress(1.0F * progress / max);
                return true;
            }

            @Override
            public void onExportEnd(int resultCode, int max, String s) {
                // Reset runs before either callback, so the audio object is cleared whatever the
                // result.
                virtualAudio.reset();
                if (resultCode >= BaseVirtual.RESULT_SUCCESS) {
                    listener.onSuccess(path);
                } else {
                    listener.onFailed("");
                }

            }
        });
    }

    /**
     * LocalAsr gets wav and every other engine gets mp3, matching the engine kind createAsr built.
     */
    public static String getAudioExtension(IAsr asrImp) {
        return (asrImp instanceof LocalAsr) ? "wav" : "mp3";
    }


}
