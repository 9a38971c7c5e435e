/*
 * Drives one transcription job. The Builder checks the model path and the audio file, creates the
 * instance, attaches the listener and loads the native model from a file path or from assets.
 * transcribeAudio then decodes the audio file into float samples, passes them to the
 * WhisperContext and reports either the segments or a coded failure to the listener. stop and
 * release act on the same context from other threads, and the volatile stopped flag lets a running
 * transcribeAudio report its result as a cancellation.
 */
package com.pelvovik.whisper;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.pelvovik.model.CustomException;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Whisper {

    /**
     * 音乐路径
     */
    private final String musicPath;

    private WhisperContext whisperContext;

    /**
     * Set by stop and never cleared, so once stopped this instance will not transcribe again.
     */
    private volatile boolean stopped;

    private OnWhisperListener listener;

    private Whisper(String musicPath) {
        this.musicPath = musicPath;
    }

    public static class Builder {

        /**
         * 多线程
         */
        private int threads = 6;

        /**
         * 模型路径
         */
        private String modelPath;

        /**
         * 音乐路径
         */
        private String musicPath;

        private OnWhisperListener listener;

        private AssetManager assets;

        public static Builder builder() {
            return new Builder();
        }

        /**
         * 设置模型路径
         *
         * @param modelPath 路径
         */
        public Builder loadData(String modelPath) {
            this.modelPath = modelPath;
            return this;
        }

        public Builder loadData(AssetManager assets, String modelPath) {
            this.assets = assets;
            this.modelPath = modelPath;
            return this;
        }

        /**
         * 设置音乐路径
         *
         * @param musicPath 路径
         */
        public Builder transcribeAudio(String musicPath) {
            this.musicPath = musicPath;
            return this;
        }

        /**
         * 运行基准
         *
         * @param nCpu cpu
         */
        public Builder runBenchmark(int nCpu) {
            this.threads = nCpu;
            return this;
        }

        /**
         * 创建并加载模型
         */
        public Whisper build() {
            // Returns null rather than throwing when the model path is empty or
            // PathUtils.fileExists rejects the audio path, so callers must check the result.
            if (TextUtils.isEmpty(modelPath)) {
                return null;
            }
            if (!PathUtils.fileExists(musicPath)) {
                return null;
            }
            Whisper whisper = new Whisper(musicPath);
            // The listener is attached before loading so that a model load failure can already
            // reach onFail.
            whisper.setListener(listener);
            // A set AssetManager selects asset loading; otherwise the model path is treated as a
            // file path.
            if (assets == null) {
                whisper.loadData(modelPath);
            } else {
                whisper.loadData(assets, modelPath);
            }
            // The instance is returned even when loading failed; its context is then null and
            // transcribeAudio does nothing.
            return whisper;
        }

        /**
         * 监听
         */
        public Builder addListener(OnWhisperListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * 加载 whisper 模型
     */
    private void loadData(String modelPath) {
        // The native library is initialised before any context is created; a thrown exception and
        // a null result both end as a null context and error code 8.
        WhisperUtils.initWhisperLib();
        try {
            whisperContext = WhisperUtils.createContextFromFile(modelPath);
        } catch (Exception e) {
            whisperContext = null;
        }
        if (whisperContext == null && listener != null) {
            listener.onFail(new CustomException(8, "Model loading failed：" + modelPath));
        }
    }

    private void loadData(AssetManager assets, String modelPath) {
        WhisperUtils.initWhisperLib();
        try {
            whisperContext = WhisperUtils.createContextFromAsset(assets, modelPath);
        } catch (Exception e) {
            whisperContext = null;
        }
        if (whisperContext == null) {
            if (listener != null) {
                listener.onFail(new CustomException(8, "Model loading failed：" + modelPath));
            }
        }
    }


    private void runBenchmark(int nCpu) {
        String mInfo = null, mNetInfo = null;
        if (whisperContext != null) {
            mInfo = whisperContext.benchMemory(nCpu);
            mNetInfo = whisperContext.benchGgmlMulMat(nCpu);
        }

        if (listener != null) {
            listener.runBenchmark(mInfo, mNetInfo);
        }
    }

    /**
     * 释放 whisperContext
     */
    public void release() {
        if (whisperContext != null) {
            whisperContext.release();
        }
        // Clearing the field makes later stop and transcribeAudio calls skip the freed context.
        whisperContext = null;
    }

    /**
     * 停止
     */
    public void stop() {
        if (whisperContext != null) {
            whisperContext.stop();
        }
        // Setting the flag lets transcribeAudio report cancellation once transcribeData returns.
        stopped = true;
    }

    /**
     * 识别
     */
    public void transcribeAudio() {
        // The local copy means the context that was checked is the one used, even if release
        // clears the field meanwhile.
        WhisperContext context = whisperContext;
        if (context != null && !stopped) {
            try {
                float[] data = WhisperUtils.decodeWaveFile(new File(musicPath));
                // transcribeData returns null when stopped or released, so the stopped check below
                // decides between cancellation and success.
                ArrayList<ResultText> results = context.transcribeData(data);
                if (listener != null) {
                    // 识别过程中被停止时 stopped 已置位
                    if (stopped) {
                        // Code 7 marks cancellation, and the segment list is dropped.
                        listener.onFail(new CustomException(7, "取消"));
                    } else {
                        listener.onSuccess(results);
                    }
                }
            } catch (IOException e) {
                if (listener != null) {
                    // Only IOException is caught here; code 8 carries its message.
                    listener.onFail(new CustomException(8, e.getMessage()));
                }
            }
        }
    }

    /**
     * 监听
     *
     * @param listener 监听
     */
    private void setListener(OnWhisperListener listener) {
        this.listener = listener;
    }
}
