/*
 * Regenerates speech audio for one subtitle word entry after its text changes: replaceTTS finds
 * the sound entry sharing the word's id, synthesizes the new text with that entry's TTS settings
 * through TTSHandler, then points both entries at the new file. Loading shows while synthesis
 * runs, and the outcome goes to TTSListener.
 */
package com.pelvovik.fragment.subtitle.helper;

import android.content.Context;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.helper.callback.TTSListener;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.TTSHandler;
import com.pelvovik.utils.helper.SoundHelper;
import com.alvaza.VirtualAudio;
import com.alvaza.tts.constant.Error;

import java.util.ArrayList;

public class TTSHelper {
    private static final String TAG = "TTSHelper";

    /**
     * duration caps the end time of the updated sound entry. Nothing happens if the handler has no
     * list or no entry matches; in both cases neither listener method is called.
     */
    public static void replaceTTS(Context context, WordInfoExt ext, int duration,
                                  EditDataHandler handler, TTSListener ttsListener, ILoading iLoading) {
        ArrayList<SoundInfo> fictitiousCvList = handler.getFictitiousCvList();
        if (fictitiousCvList != null) {
            SoundInfo info = SoundHelper.query(fictitiousCvList, ext.getId());
            if (info == null) {
                Log.e(TAG, "changedText: " + ext.getId());
                return;
            }
            String text = ext.getText();
            new TTSHandler(info.getTTSItem(), new TTSHandler.Callback() {
                @Override
                public void start() {
                    iLoading.showLoading(context.getString(R.string.vemultitrack_tts_by_text_change));
                }

                @Override
                public void success(String path) {
                    iLoading.hideLoading();
                    // The audio length is scaled by 1000 and truncated, so 2.5 becomes 2500; a
                    // result of 0 or less leaves both entries unchanged and ttsListener gets no
                    // call.
                    int mediaInfo = (int) (VirtualAudio.getMediaInfo(path, null) * 1000f);
                    if (mediaInfo > 0) {
                        int starTime = info.getStart();
                        // The start stays put and the end is clamped to duration: start 9000,
                        // length 2500 and duration 10000 give end 10000.
                        int endTime = Math.min(starTime + mediaInfo, duration);

                        info.setPath(path);
                        info.setMusic(null);
                        info.setTrimStart(0);
                        info.setTrimEnd(mediaInfo);

                        info.setName(text);
                        info.setLineTime(starTime, endTime);
                        ext.setSpeechPath(path);

                        DraftManager.getInstance().onSaveDraft(300);
                        ttsListener.success(ext);
                    }
                }

                @Override
                public void failed(Error error) {
                    iLoading.hideLoading();
                    ttsListener.failed(error);
                }
            }).process(context, text);
        }
    }
}
