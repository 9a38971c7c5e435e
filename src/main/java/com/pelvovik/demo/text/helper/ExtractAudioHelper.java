/*
 * Exports the audio of one media file to a temporary mp3 and reports either the path or an error
 * message through Callback. extract wraps the file as a single Music in a VirtualAudio, exports it
 * with fixed audio encoding parameters, and maps the export result to Callback.onSuccess or
 * Callback.failed.
 */
package com.pelvovik.demo.text.helper;

import android.content.Context;

import androidx.annotation.Keep;

import com.pelvovik.R;
import com.pelvovik.utils.PathUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.VideoConfig;

@Keep
public class ExtractAudioHelper {
    private Context mContext;

    private Callback mCallback;

    public ExtractAudioHelper(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public void extract(String video) {
        // Each call takes a fresh temp path, and that same path is handed to onSuccess.
        final String path = PathUtils.getTempFileNameForSdcard("Temp_audio", "mp3");
        AudioConfig config = new VideoConfig();
        config.setAudioEncodingParameters(1, 16000,128000);
        VirtualAudio audio = new VirtualAudio(mContext);
        Music music;
        try {
            music = BaseVirtual.createMusic(video);
            audio.addMusic(music);
        } catch (InvalidArgumentException e) {
            // A file that createMusic rejects surfaces as an unchecked exception thrown by extract
            // itself, not through Callback, and no export starts.
            throw new RuntimeException(e);
        }
        audio.export(mContext, path, config, new ExportListener() {
            @Override
            public void onExportEnd(int result, int code, String msg) {
                // Any result at or above RESULT_SUCCESS counts as success. A cancelled export gets
                // its own message, and every other failure gets the generic export error.
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    mCallback.onSuccess(path);

                } else {
                    mCallback.failed(mContext.getResources().getString(result == BaseVirtual.WHAT_EXPORT_CANCEL ? R.string.vemultitrack_cancel_sub_recognition : R.string.vemultitrack_export_error));
                }

            }

            @Override
            public void onExportStart() {

            }

            @Override
            public boolean onExporting(int i, int progress) {
                return true;
            }
        });
    }

    public interface Callback {
        void onSuccess(String audio);

        void failed(String error);
    }
}
