/*
 * Turns the audio of a list of Music items into timed caption nodes for a TextCallback. process
 * checks the network, optionally shows a cancellable progress dialog and extracts the audio in the
 * recognizer's extension. doAsrTask then runs recognition while a Handler advances simulated
 * progress, and doTextList splits the result into short timed pieces. mCancelled, mIAsr and
 * mDialog are shared between the dialog's cancel listener and these callbacks, and failed is the
 * common error exit.
 */
package com.pelvovik.demo.text.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.asr.AsrManager;
import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.asr.MusicMergeCallback;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.LoadingDialog;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字幕自动识别辅助类
 */
@Keep
public class Audio2TextHelper {
    private static final String TAG = "Audio2TextHelper";
    /**
     * Share of the progress bar given to extraction: extraction progress p is shown as p * 0.15,
     * so halfway through extraction the dialog reads 7%.
     */
    private final float AUDIO_FACTOR = 0.15f;//音频转码比例
    private Context mContext;
    private List<Music> mMusicList;
    private TextCallback mTextCallback;
    private final int MSG_PROGRESS = 1;
    private IAsr mIAsr;
    private LoadingDialog mDialog;
    private boolean mCancelled;

    public Audio2TextHelper(Context mContext, List<Music> musics, TextCallback textCallback) {
        this.mContext = mContext;
        this.mMusicList = musics;
        this.mTextCallback = textCallback;
    }

    /**
     * 任务流程
     */
    public void process(boolean showProgress) {
        // With no network the callback fails at once, and no dialog, recognizer or extraction is
        // started.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            mTextCallback.onFailed(mContext.getString(R.string.vecamera_please_check_network));
            return;
        }
        mCancelled = false;
        if (showProgress) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(true);
            mDialog = builder.create();
            mDialog.setProgress(mContext.getString(R.string.vemultitrack_text_audio_processing, "0%"));
            // Cancelling drops the recognizer and the dialog; the callbacks below check mCancelled,
            // so later extraction results are ignored.
            mDialog.setOnCancelListener(dialog -> {
                mCancelled = true;
                if (mIAsr != null) {
                    mIAsr.cancel();
                    mIAsr = null;
                }
                mDialog = null;
            });
            mDialog.show();
        }
        // Restarts simulated progress from zero and drops any tick left pending from an earlier
        // run, so two tick chains do not run together.
        nStep = 0;
        mHandler.removeMessages(MSG_PROGRESS);
        mIAsr = AsrManager.createAsr(SdkEntry.getSdkService().getUIConfig().getAsrModel(), null);
        String extserion = AsrManager.getAudioExtension(mIAsr);
        AsrManager.extract(mContext, mMusicList, extserion, new MusicMergeCallback() {
            @Override
            public void onProgress(float progress) {
                if (!mCancelled)
                    updateProgress(progress * AUDIO_FACTOR);
            }

            @Override
            public void onSuccess(String target) {
                // The result is acted on only while the run is not cancelled, so a cancelled run
                // goes no further.
                if (!mCancelled) {
                    updateProgress(AUDIO_FACTOR);
                    doAsrTask(target);
                }
            }

            @Override
            public void onFailed(String error) {
                Log.e(TAG, "onFailed: " + error);
                if (!mCancelled)
                    failed(error);
            }
        });
    }

    /**
     * 发送asr任务
     */
    private void doAsrTask(String source) {
        updateProgress(AUDIO_FACTOR);
        // Starts the tick chain in mHandler, which keeps the dialog moving while the recognizer
        // works; it reflects no real progress.
        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 600);
        mIAsr.process(mContext, new IAsrListener() {
            @Override
            public void onSuccess(final List<TextNode> textList) {
                // Ticks are stopped before the result is handled, so the simulated value cannot
                // overwrite the 85% and 95% set in doTextList.
                mHandler.removeMessages(MSG_PROGRESS);
                mIAsr = null;
                doTextList(textList);
            }

            @Override
            public void onFailed(String error) {
                mHandler.removeMessages(MSG_PROGRESS);
                Log.e(TAG, "onFailed: " + error);
                failed(error);
            }
        }, source);
    }

    /**
     * Simulated recognition progress added on top of AUDIO_FACTOR. Each 600 ms tick adds 0.01, so
     * after ten ticks (about 6 s) the dialog shows 25%.
     */
    private float nStep = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS) {
                // The chain stops itself once nStep + 0.15 reaches 1, so the simulated value tops
                // out just under 100%.
                if (nStep + AUDIO_FACTOR < 1) {
                    updateProgress(nStep + AUDIO_FACTOR);
                    nStep += 0.01f;
                    mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 600);
                }
            }
        }
    };

    /**
     * 更新进度
     */
    private void updateProgress(float progress) {
        if (mDialog != null)
            mDialog.setProgress(mContext.getString(R.string.vemultitrack_text_audio_processing, (int) (progress * 100) + "%"));
    }

    /**
     * Drops blank nodes, fills time gaps between kept nodes with text-less nodes, and cuts each
     * node's text at punctuation and whitespace into pieces of at most 8 characters that share the
     * node's time span in proportion to their length.
     */
    private void doTextList(List<TextNode> textList) {
        updateProgress(0.85f);
        ArrayList<TextNode> list = new ArrayList<>();
        for (TextNode t : textList) {
            String text = t.getText();
            //过滤非法数据
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()))
                continue;
            float begin = t.getBegin();
            // A gap node covers the span from the previous piece's end to this node's begin. No
            // gap is added before the first node, or when nodes touch or overlap.
            if (list.size() > 0 && begin > list.get(list.size() - 1).getEnd()) {
                TextNode gapNode = new TextNode();
                gapNode.setBegin(list.get(list.size() - 1).getEnd());
                gapNode.setEnd(begin);
                list.add(gapNode);
            }
            //计算标点符号数量
            int nLength = text.length() - getSymbolNum(text);
            // Time is shared by character count excluding separators. For example, "abcdefghij"
            // from 0 to 5 s gives nLength 10, so "abcdefgh" runs 0 to 4 and "ij" runs 4 to 5.
            // Leading or doubled separators yield empty fragments, which become zero-length nodes.
            String[] matcher = breakSentence(text);
            for (String str : matcher) {
                String s = str.trim();
                //长度大于8时进行切割
                while (s.length() > 8) {
                    TextNode chunkNode = new TextNode();
                    chunkNode.setText(s.substring(0, 8));
                    chunkNode.setBegin(begin);
                    chunkNode.setEnd(begin + (chunkNode.getText().length() + 0.f) / nLength * (t.getEnd() - t.getBegin()));
                    list.add(chunkNode);
                    s = s.substring(8);
                    begin = chunkNode.getEnd();
                }
                TextNode textNode = new TextNode();
                textNode.setText(s);
                textNode.setBegin(begin);
                textNode.setEnd(begin + (textNode.getText().length() + 0.f) / nLength * (t.getEnd() - t.getBegin()));
                list.add(textNode);
                begin = textNode.getEnd();
            }
        }
        // The callback receives the list even when every node was filtered out.
        updateProgress(0.95f);
        if ((mDialog != null)) {
            mDialog.dismiss();
            mDialog = null;
        }
        mTextCallback.onSuccess(list);
    }

    /**
     * 错误回调
     */
    private void failed(String error) {
        // Closes the dialog and drops the recognizer. It falls back to a generic message when
        // error is null or empty.
        if ((mDialog != null)) {
            mDialog.dismiss();
            mDialog = null;
        }
        mIAsr = null;
        mTextCallback.onFailed(TextUtils.isEmpty(error) ? mContext.getString(R.string.auto_recognition_failed) : error);
    }

    /**
     * 分割逐字稿
     */
    private static String[] breakSentence(String text) {
        String regEx = "[。 ？！?.!,，:：“”、`\"\";；‘’''\t|\n|\\s|\r]";
        Pattern p = Pattern.compile(regEx);
        return p.split(text);
    }

    /**
     * 统计逐字稿中标点符号的数量，用于计算每个字的时长
     */
    private static int getSymbolNum(String text) {
        // Each match is one character, so for "a, b" the count is 2 (comma and space).
        String regEx = "[。 ？！?.!,，:：“”、`\"\";；‘’''\t|\n|\\s|\n]";
        int i = 0;
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            i++;
        }
        return i;
    }
}
