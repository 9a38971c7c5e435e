/*
 * Transcribes audio on the device with a Whisper engine built from the model path given at
 * construction. process builds and starts the engine on a pool thread. The engine's listener
 * converts the results to text nodes and hands success or failure to a main-looper handler, which
 * calls the caller's listener. The whisper field holds the running engine so that cancel, on
 * another pool thread, can stop it; both outcomes release the engine and clear the field.
 */
package com.pelvovik.asr.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.model.CustomException;
import com.pelvovik.model.TextNode;
import com.pelvovik.whisper.OnWhisperListener;
import com.pelvovik.whisper.ResultText;
import com.pelvovik.whisper.Whisper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalAsr implements IAsr {
    private static final String TAG = "LocalAsr";
    private IAsrListener mIAsrListener;
    private List<TextNode> nodeList;
    private Whisper whisper = null;

    private final int MSG_SUCCESS = 1;
    private final int MSG_Failed = -1;
    /**
     * Delivers outcomes on the main thread. MSG_SUCCESS reads nodeList, which onSuccess fills
     * before sending; MSG_Failed carries the CustomException's message in obj.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    mIAsrListener.onSuccess(nodeList);
                    break;
                case MSG_Failed:
                    mIAsrListener.onFailed(msg.obj.toString());
                    break;
            }
        }
    };

    private String modelPath = null;


    public LocalAsr(String path) {
        modelPath = path;
    }

    @Override
    public void cancel() {
        // Stopping happens off the caller's thread and sends no callback to the listener. A second
        // call finds whisper null and does nothing.
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                if (whisper != null) {
                    whisper.stop();
                    whisper = null;
                }
            }
        });
    }

    @Override
    public void process(Context context, IAsrListener listener, String source) {
        mIAsrListener = listener;
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                LogUtil.i(TAG, "onBackground: " + modelPath + " " + source);
                Whisper engine = Whisper.Builder.builder().
                        loadData(modelPath)
                        .transcribeAudio(source)
                        .addListener(new OnWhisperListener() {
                            @Override
                            public void onFail(CustomException e) {
                                Log.e(TAG, "onFail: " + e);
                                e.printStackTrace();
                                // The failure is queued first, and only then is the engine
                                // released and cleared.
                                mHandler.obtainMessage(MSG_Failed, e.getMessage()).sendToTarget();
                                if (whisper != null)
                                    whisper.release();
                                whisper = null;
                            }

                            @Override
                            public void onSuccess(ArrayList<ResultText> results) {
                                if (whisper != null)
                                    whisper.release();
                                // A fresh list is built on each run and filled completely before
                                // MSG_SUCCESS is sent, so the handler reads the full list.
                                nodeList = new ArrayList<>();
                                for (ResultText resultText : results) {
                                    nodeList.add(resultText.toTextNode());
                                }
                                mHandler.sendEmptyMessage(MSG_SUCCESS);
                                whisper = null;

                            }

                            @Override
                            public void runBenchmark(String nativeInfo, String cpuInfo) {

                            }
                        })
                        .build();
                // The engine is stored before transcription starts, so cancel can reach it while
                // it runs.
                whisper = engine;
                engine.transcribeAudio();

            }
        });
    }
}
