/*
 * Converts media files that lack an audio track, one path at a time, replacing each original with
 * an exported copy and reporting overall progress to a ProgressListener. start() converts the
 * first path. Each finished export or skipped file calls advance(), which reports index * weight
 * and then either converts the next path or signals onResult(1). A file is skipped if it already
 * has audio, or if its size in megabytes is not below the free space under the storage root.
 * index, progress and listener are shared between these calls and the export callbacks.
 */
package app.convert;

import android.util.Log;

import androidx.annotation.FloatRange;

import app.recorder.MediaUtils2;
import app.recorder.StorageUtils;

import com.welnelin.api.ConvertCallback;
import com.welnelin.api.MediaConvert;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConvertHandler {

    public List<String> paths;
    /**
     * Each file's share of the 0..1 progress range, fixed when the handler is built: 4 paths give
     * 0.25.
     */
    public final float weight;
    /**
     * Progress of the files already handled, index * weight; export callbacks add the current
     * file's partial share on top of it.
     */
    public float progress;
    public int index = 0;
    public ProgressListener listener;

    public interface ProgressListener {
        void onProgress(@FloatRange(from = 0.0, to = 1.0) float progress);

        void onResult(int result);
    }

    /**
     * Returns true as soon as one path lacks audio according to MediaConvert.hasAudio; an empty
     * list gives false.
     */
    public static boolean anyWithoutAudio(ArrayList<String> arrayList) {
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (!MediaConvert.hasAudio(arrayList.get(i))) {
                return true;
            }
        }
        return false;
    }

    public ConvertHandler(List<String> paths) {
        this.paths = paths;
        weight = 1f / paths.size();
    }

    /**
     * paths must hold at least one entry, since index 0 is read straight away.
     */
    public void start(ProgressListener progressListener) {
        listener = progressListener;
        index = 0;
        convertFile(this.paths.get(0));
    }

    /**
     * Runs once per file, after its export ends or it is skipped. With 4 paths, the third call
     * sets index 3 and reports 0.75; the fourth reports 1.0 and, since index now equals the size,
     * ends with onResult(1).
     */
    public final void advance() {
        index++;
        progress = index * weight;
        listener.onProgress(progress);
        if (index < paths.size()) {
            convertFile(paths.get(index));
        } else {
            listener.onResult(1);
        }
    }

    public final void convertFile(String path) {
        File file = new File(path);
        if (!MediaConvert.hasAudio(path)) {
            // Bytes to megabytes: 157,286,400 bytes is 150.0, so with 120 MB free the file is
            // skipped.
            float fileSize = file.length() / 1024.0f / 1024.0f;
            long availableMegabytes = MediaUtils2.getAvailableMegabytes(StorageUtils.getRootDir());
            LogUtil.i(ConvertHandler.class.getSimpleName(), "covertVideoImp: " + fileSize + "m ,free:" + availableMegabytes + " m ,updatetime:" + file.lastModified());
            if (fileSize < availableMegabytes) {
                // The output sits next to the source; onEnd either renames it over the original or
                // deletes it.
                String outputPath = path + ".mp4";
                new MediaConvert().export(path, outputPath, new ConvertCallback() {
                    // Time of the last forwarded progress update; starting at 0 lets the first
                    // onProgress through.
                    public long lastUpdate = 0L;

                    @Override
                    public void onEnd(int result) {
                        LogUtil.e(ConvertHandler.class.getSimpleName(), "onEnd: " + result + " uptime:" + new File(path).lastModified());
                        if (result == MediaConvert.RESULT_SUCCESS) {
                            // Checks the output for audio after export, then replaces the original
                            // file with it.
                            if (MediaConvert.hasAudio(outputPath)) {
                                // The output has audio, so 60% of this file's share is reported:
                                // for the second of four files, 0.25 + 0.25 * 0.6 = 0.4.
                                listener.onProgress(progress + ConvertHandler.this.weight * 0.6f);
                                try {
                                    // The original is moved aside first so the output can be renamed
                                    // to its name; it is put back if that rename fails.
                                    File backup = new File(path + ".bak");
                                    new File(path).renameTo(backup);
                                    listener.onProgress(progress + ConvertHandler.this.weight * 0.7f);
                                    boolean renamed = new File(outputPath).renameTo(new File(path));
                                    Log.e(ConvertHandler.class.getSimpleName(), "onEnd: " + renamed);
                                    if (renamed) {
                                        // The swap worked, so the moved-aside original is no
                                        // longer needed.
                                        backup.delete();
                                    } else {
                                        backup.renameTo(new File(path));
                                        deleteTempFile();
                                    }
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                deleteTempFile();
                            }
                        } else {
                            deleteTempFile();
                        }
                        // Every export outcome reaches this call, so the handler moves on whatever
                        // the result.
                        advance();
                    }

                    public final void deleteTempFile() {
                        try {
                            new File(outputPath).delete();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean onProgress(float fraction) {
                        // Export fills the first half of this file's share: with weight 0.25 and fraction
                        // 0.4, it adds 0.05.
                        float tempProgress = progress + ConvertHandler.this.weight * 0.5f * fraction;
                        long currentTimeMillis = System.currentTimeMillis();
                        // Forwards at most one update per second; fractions in between are
                        // dropped, not queued.
                        if (currentTimeMillis - lastUpdate > 1000) {
                            listener.onProgress(tempProgress);
                            lastUpdate = currentTimeMillis;
                        }
                        return false;
                    }
                });
                // Return here so that the callback, not this method, advances once the export
                // ends.
                return;
            }
            // Not enough free space, so the file is left unconverted.
            advance();
            return;
        }
        // The file already has audio, so there is nothing to convert.
        advance();
    }
}
