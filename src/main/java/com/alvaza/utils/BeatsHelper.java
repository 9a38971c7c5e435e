/*
 * Runs two audio jobs that both report to one CadenceTimeCallback. getCadenceTime loads a file
 * into a new VirtualAudio and passes the beat times it finds, together with the path, to
 * onGetCadenceTime. convertAudio exports a Music to outPath and reports that path through
 * onMusicPath. If either job cannot load its input, the exception message goes to onError.
 * mExportAudio holds the export currently running, so a new convertAudio cancels the previous
 * export before it starts its own.
 */
package com.alvaza.utils;

import android.content.Context;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;

import java.util.List;

/**
 * 踩点：音频文件的节奏点（秒）；没有可分析的文件时先把音乐（截取、变速后）转成一个音频文件
 */
public class BeatsHelper {

    private final CadenceTimeCallback mCallback;
    /**
     * Non-null only while an export is set up or running; it is cleared when loading fails and in
     * onExportEnd.
     */
    private VirtualAudio mExportAudio;

    public BeatsHelper(CadenceTimeCallback callback) {
        mCallback = callback;
    }

    /**
     * 音频文件的节奏点
     *
     * @param interval 节奏点的最小间隔（秒）
     */
    public void getCadenceTime(Context context, String path, float interval) {
        // A separate VirtualAudio per call, so beat analysis does not touch mExportAudio.
        VirtualAudio audio = new VirtualAudio(context);
        try {
            audio.addMusic(path);
        } catch (InvalidArgumentException e) {
            mCallback.onError(e.getMessage());
            return;
        }
        audio.getCadenceTime(interval, value -> mCallback.onGetCadenceTime(path, value));
    }

    /**
     * 把音乐导出成音频文件，完成后回调 onMusicPath(outPath)
     */
    public void convertAudio(Context context, Music music, String outPath) {
        // Cancels an export that is still running before replacing it, so only one export writes
        // at a time.
        if (mExportAudio != null) {
            mExportAudio.cancelExport();
        }
        mExportAudio = new VirtualAudio(context);
        try {
            mExportAudio.addMusic(music, true);
        } catch (InvalidArgumentException e) {
            mExportAudio = null;
            mCallback.onError(e.getMessage());
            return;
        }
        mExportAudio.export(context, outPath, new AudioConfig(), new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int progress, int max) {
                // Progress is not reported to the callback; this always returns true.
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                mExportAudio = null;
                // Any result at or above RESULT_SUCCESS counts as success; otherwise info is
                // passed to onError.
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    mCallback.onMusicPath(outPath);
                } else {
                    mCallback.onError(info);
                }
            }
        });
    }

    public interface CadenceTimeCallback {
        /**
         * @param path  分析的文件
         * @param times 节奏点（秒）
         */
        void onGetCadenceTime(String path, List<Float> times);

        void onError(String error);

        /**
         * 转好的音频文件
         */
        void onMusicPath(String path);
    }
}
