/*
 * Runs speech recognition over a project's audio and turns the result into timed subtitle entries.
 * startTask reuses a cached audio file at the template path for name when one exists. Otherwise it
 * exports audio from the given VirtualVideo to a temp file, copies it to that path and then
 * recognizes it. audio2text feeds the file to the IAsr engine and splits any text longer than an
 * aspect-dependent limit into shorter entries with proportional times. Completion is posted to the
 * main looper, and errors are reported through the TaskListener with numeric codes.
 */
package com.pelvovik.handler.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.asr.AsrManager;
import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.asr.internal.TextUtil;
import com.pelvovik.model.CustomException;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.whisper.ResultText;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AsrTask implements BaseTask {
    private static final String TAG = "AsrTask";
    /**
     * mAsr is the active engine and is nulled on cancel or finish; mSourceAsr keeps the original
     * so startTask can restore it for a rerun.
     */
    private IAsr mAsr;
    private final IAsr mSourceAsr;
    private final Context context;
    private final String name;
    private TaskListener listener;
    /**
     * Read by onExporting, where a true value makes the export stop.
     */
    private boolean cancel = false;
    private VirtualVideo virtualVideo;
    private float mPreviewAsp;
    private final Handler handler;
    /**
     * Filled by onSuccess and returned live by getSubtitleList.
     */
    private final ArrayList<ResultText> subtitleList = new ArrayList<>();

    public AsrTask(Context context, IAsr asr, VirtualVideo asrExport, String name,
                   float asp) {
        this.mPreviewAsp = asp;
        this.mAsr = asr;
        this.mSourceAsr = asr;
        this.context = context;
        this.virtualVideo = asrExport;
        this.name = name;
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void addState(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancelTask() {
        cancel = true;
        if (mAsr != null) {
            mAsr.cancel();
            mAsr = null;
        }
    }

    @Override
    public String getName() {
        return context.getString(R.string.vemultitrack_asr_ing);
    }

    public ArrayList<ResultText> getSubtitleList() {
        return subtitleList;
    }

    @Override
    public boolean isCancel() {
        return true;
    }

    @Override
    public boolean startTask() {
        // Resetting both fields lets a cancelled task be started again.
        cancel = false;
        mAsr = mSourceAsr;
        final String audioPath = PathUtils.getTemplatePath(name);
        if (PathUtils.fileExists(audioPath)) {
            audio2text(audioPath);
        } else {
            if (virtualVideo != null) {
                // The temp file extension is chosen by AsrManager for the current engine.
                final String path = PathUtils.getTempFileNameForSdcard("Temp_audio", AsrManager.getAudioExtension(mAsr));
                VideoConfig config = new VideoConfig();
                config.setAudioEncodingParameters(1, 16000, 128000);
                virtualVideo.export(context, path, config, new ExportListener() {
                    @Override
                    public void onExportStart() {

                    }

                    @Override
                    public boolean onExporting(int progress, int total) {
                        return !cancel;
                    }

                    @Override
                    public void onExportEnd(int result, int extra, String message) {
                        // The export engine is released and nulled after its first export, so
                        // later runs without a cached file skip the export branch.
                        virtualVideo.release();
                        virtualVideo = null;
                        if (result >= BaseVirtual.RESULT_SUCCESS) {
                            // The export is copied to the cached path, so the next run can skip
                            // exporting.
                            FileUtils.syncCopyFile(new File(path), new File(audioPath), null);
                            audio2text(audioPath);
                        } else {
                            if (listener != null) {
                                // An export cancel reports code 7 and any other export failure
                                // reports code 6.
                                if (result == BaseVirtual.WHAT_EXPORT_CANCEL) {
                                    String error = context.getResources().getString(R.string.vemultitrack_cancel_sub_recognition);
                                    listener.error(new CustomException(7, error));
                                } else {
                                    String error = context.getResources().getString(R.string.vemultitrack_export_error);
                                    listener.error(new CustomException(6, error));

                                }
                            }
                        }
                    }
                });
            }
        }
        return true;
    }

    private void audio2text(String audioPath) {
        if (PathUtils.fileExists(audioPath)) {
            final int nMaxTextLength = getMaxTextLength();
            final float nTextSize = getTextSize();
            mAsr.process(context, new IAsrListener() {
                // Splits long text and spreads its time span evenly by character. Example: begin
                // 1000 ms, end 4000 ms and 30 characters give 100 ms per character. A first piece
                // of 10 characters covers 1000 to 2000. The builder then holds 11 characters,
                // including the added space, so the next piece starts at 2100. Each end is capped
                // at the node's end.
                private void doLongText(TextNode textNode) {
                    String text = textNode.getText();
                    List<String> result = TextUtil.breakSentenceText(text, nMaxTextLength);
                    int begin = Utils.s2ms(textNode.getBegin());
                    int end = Utils.s2ms(textNode.getEnd());
                     // Integer division truncates, so leftover milliseconds fall at the end of the
                     // span.
                     int i = (end - begin) / text.length();
                    StringBuilder builder = new StringBuilder();
                    for (String str : result) {
                        if (!TextUtils.isEmpty(str)) {
                            int sTime = begin + i * builder.length();
                            int endTime = sTime + (str.length() * i);
                            endTime = Math.min(endTime, end);
                            // The id comes from the piece's string hash, so identical pieces get
                            // the same id.
                            ResultText resultText = new ResultText(str.hashCode(), str, sTime, endTime);
                            resultText.setTextSize(nTextSize);
                            subtitleList.add(resultText);
                            builder.append(str + " ");
                        }
                    }
                }

                @Override
                public void onSuccess(List<TextNode> result) {
                    // Clearing first makes a rerun replace earlier results instead of appending to
                    // them.
                    subtitleList.clear();
                    if (result != null) {
                        for (TextNode textNode : result) {
                            String str = textNode.getText();
                            if (TextUtils.isEmpty(str)) {
                                continue;
                            }
                            if (str.length() > nMaxTextLength) {
                                doLongText(textNode);
                            } else {
                                ResultText resultText = new ResultText(textNode.hashCode(), str, Utils.s2ms(textNode.getBegin()),
                                        Utils.s2ms(textNode.getEnd()));
                                resultText.setTextSize(nTextSize);
                                subtitleList.add(resultText);
                            }
                        }
                    }
                    if (listener != null) {
                        // Completion is posted to the main thread; errors are called on whatever
                        // thread the engine reports them from.
                        handler.post(() -> listener.complete());
                    }
                    mAsr = null;
                }

                @Override
                public void onFailed(String value) {
                    // Two specific service error strings map to codes 5 and 4; any other failure
                    // uses code 8, with the raw string as the message.
                    int code = 8;
                    if ("AuthFailure.SecretIdNotFound".equals(value)) {
                        code = 5;
                    } else if ("FailedOperation.UserHasNoFreeAmount".equals(value)) {
                        code = 4;
                    }
                    CustomException exception = new CustomException(code, value);
                    listener.error(exception);
                    mAsr = null;
                }
            }, audioPath);
        } else {
            // A missing audio file is reported with the same code 6 as a failed export.
            if (listener != null) {
                String error = context.getResources().getString(R.string.vemultitrack_export_error);
                listener.error(new CustomException(6, error));
            }
        }
    }

    /**
     * Narrower previews allow fewer characters per entry. For example, an aspect of 0.5625 falls
     * in the 0.45 band and allows 10 characters.
     */
    private int getMaxTextLength() {
        if (mPreviewAsp >= 1) {
            return 21;
        }
        if (mPreviewAsp >= 0.75F) {
            return 16;
        }
        if (mPreviewAsp >= 0.45F) {
            return 10;
        }
        if (mPreviewAsp >= 0.3F) {
            return 5;
        }
        return 3;
    }

    /**
     * The same bands lower the size from DEFAULT_SIZE by 4, 6, 8, 10 or 12; an aspect of 0.5625
     * gets DEFAULT_SIZE - 8.
     */
    private float getTextSize() {
        if (mPreviewAsp >= 1) {
            return CommonStyleUtils.DEFAULT_SIZE - 4;
        }
        if (mPreviewAsp >= 0.75F) {
            return CommonStyleUtils.DEFAULT_SIZE - 6;
        }
        if (mPreviewAsp >= 0.45F) {
            return CommonStyleUtils.DEFAULT_SIZE - 8;
        }
        if (mPreviewAsp >= 0.3F) {
            return CommonStyleUtils.DEFAULT_SIZE - 10;
        }
        return CommonStyleUtils.DEFAULT_SIZE - 12;
    }
}
