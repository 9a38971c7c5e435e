/*
 * Converts a list of subtitle nodes to speech one sentence at a time, and splits raw text into
 * timed subtitle nodes. onText2Voice resets the shared index, offset and progress fields and
 * starts doItemText on a pool thread. Each successful synthesis callback stretches its node to fit
 * the audio, shifts later timing and calls doItemText again for the next node, so nodes are
 * handled strictly in order. Progress, failure text and completion reach observers through
 * postValue, and onCancel stops the chain at its next check. participle is independent and only
 * appends nodes to the caller's list.
 */
package com.pelvovik.demo.text.vm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvovik.R;
import com.pelvovik.asr.internal.TextUtil;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.PathUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.tts.Callback;

import java.util.ArrayList;
import java.util.List;

public class AudioActivityViewModel extends AndroidViewModel {

    private static final String TAG = "AudioActivityViewModel";

    public static final int AUDIO_ZISHUO = 0;
    public static final int AUDIO_RECORD = 1;

    private MutableLiveData<Integer> mAudioTypeLiveData;

    public MutableLiveData<Integer> getAudioTypeLiveData() {
        return mAudioTypeLiveData;
    }

    public AudioActivityViewModel(@NonNull Application application) {
        super(application);
        // The audio type starts as AUDIO_ZISHUO until a caller sets AUDIO_RECORD.
        mAudioTypeLiveData = new MutableLiveData<>(AUDIO_ZISHUO);
    }


    private MutableLiveData<ArrayList<TextNode>> mTextNodeLiveData = new MutableLiveData<>();


    /**
     * 获取录音分段后字幕列表数据
     *
     * @return 返回的数据可能为空
     */
    public MutableLiveData<ArrayList<TextNode>> getTextNodeListData() {
        return mTextNodeLiveData;
    }


    private MutableLiveData<String> mFailedAiMsg = new MutableLiveData<>();

    /**
     * 录音失败，通过该接口知道原因
     *
     * @return
     */
    public MutableLiveData<String> getFailedAiMsg() {
        return mFailedAiMsg;
    }


    private MutableLiveData<String> mFailedTTSMsg = new MutableLiveData<>();

    /**
     * 语音合成的时候，若是一直报错会停止合成
     *
     * @return
     */
    public MutableLiveData<String> getFailedTTSMsg() {
        return mFailedTTSMsg;
    }


    /**
     * 语音合成，返回成功后的文本数据保存
     */
    private ArrayList<TextNode> mTextArr;

    /**
     * Running total of seconds by which earlier nodes were lengthened to fit their audio; it is
     * handed to each later node so that node moves past them.
     */
    private float mOffsetTime;

    //当前合成的一句话
    private int nTextIndex;

    private MutableLiveData<ArrayList<Music>> mTTSLiveData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Music>> getTTSLiveData() {
        return mTTSLiveData;
    }

    //文本转语音
    public void onText2Voice(Context context, ArrayList<TextNode> items, ItemVoice item) {
        // Resetting these fields makes a new call restart from the first node. items must be
        // non-empty, because doItemText reads element nTextIndex at once. With 4 items nItem is
        // 0.25, the share of progress one node is worth.
        this.nTextIndex = 0;
        this.mTextArr = items;
        mOffsetTime = 0;

        bCancel = false;
        nPushProgress = 0;
        nItem = 1f / items.size();
        ThreadPoolUtils.execute(() -> doItemText(item));
    }

    private MutableLiveData<Float> mProgressLiveData = new MutableLiveData<>();

    public MutableLiveData<Float> getProgressLiveData() {
        return mProgressLiveData;
    }

    private float nItem;
    private float nPushProgress = 0;


    private boolean bCancel = false;

    public void onCancel() {
        bCancel = true;
    }

    private void doItemText(ItemVoice item) {
        if (bCancel) return;

        String name = PathUtils.getTempFileNameForSdcard("tts", "mp3");
        TextNode node = mTextArr.get(nTextIndex);
        // Progress at the start of a node is its index times its share, so index 2 of 4 posts 0.5.
        nPushProgress = (nTextIndex * nItem);
        mProgressLiveData.postValue(nPushProgress);
        EdgeHelper.process(node.getText(), item.getShortName(), item.getLocale(), name, new Callback() {

            @Override
            public void onFailed(com.alvaza.tts.constant.Error error, String message) {//失败后反馈，使用方进行文字的显示
                Log.e(TAG, "onFailed: " + error + " " + message);
                if (bCancel) return;

                // A failure posts a message and does not call doItemText again, so synthesis stops
                // at this node.
                mFailedTTSMsg.postValue(getApplication().getString(R.string.auto_recognition_failed));
            }

            @Override
            public void onSuccess(String path, String text) {//返回的text是成功的
                LogUtil.i(TAG, "onSuccess: " + text + " " + path);
                if (bCancel) return;

                // Adds 60 percent of this node's share once its audio exists, so index 2 of 4
                // posts 0.5 + 0.25 * 0.6 = 0.65.
                mProgressLiveData.postValue(nPushProgress + (nItem * 0.6f));
                nTextIndex++;
                node.offsetTime(mOffsetTime);
                Music music = BaseVirtual.createMusic(path);
                // The clip ends 0.4 s short of its full duration, measured from the node's begin:
                // begin 4 and duration 3.0 give end 6.6.
                float end = music.getDuration() - 0.4f + node.getBegin();
                music.setTimelineRange(node.getBegin(), end);

                // Only a clip that runs past the node extends it. With node end 6 and clip end
                // 6.6, the node end becomes 6.6 and 0.6 s is added to mOffsetTime for the nodes
                // that follow.
                if (node.getEnd() < end) {
                    mOffsetTime += end - node.getEnd();
                    node.setEnd(end);
                }
                node.setTTSMusic(music);
                //还有未合成的文本，继续合成
                if (nTextIndex <= mTextArr.size() - 1) {
                    doItemText(item);
                } else {
                    // A null value signals that every node now has its TTS music; the results are
                    // held in the TextNode objects themselves.
                    mTTSLiveData.postValue(null);
                }
            }

            @Override
            public void onText(List<com.alvaza.tts.TextNode> list, String s) {

            }
        });

    }

    /**
     * 分词
     *
     * @param items
     * @param sentence
     * @param offsetTime
     */
    public void participle(ArrayList<TextNode> items, String sentence, float offsetTime) {
        // Empty or null text adds nothing.
        if (TextUtils.isEmpty(sentence)) return;
        String converted = sentence;

        String[] breakSent = TextUtil.breakSentence(converted);
        // nIndex keeps counting across all pieces of all sentences, so each new node begins 2 s
        // after the previous one, starting from offsetTime.
        int nIndex = 0;
        for (String item : breakSent) {
            // 超过8个字符时拆分，不足8*1.3个字符的整句保留
            String temp = item;
            while (temp != null && temp.length() > 8) {
                TextNode node = new TextNode();
                // A piece of 9 or 10 characters (under 10.4) stays whole; longer ones are cut into
                // 8-character chunks. A 20-character sentence gives chunks of 8 and 8 and a tail
                // of 4, which with offsetTime 1 begin at 1, 3 and 5.
                if (temp.length() < 8 * 1.3f) {
                    node.setText(temp);
                    temp = null;
                } else {
                    node.setText(temp.substring(0, 8));
                    temp = temp.substring(8);
                }

                node.setBegin(nIndex * 2 + offsetTime);
                node.setEnd(node.getBegin() + 2);
                node.setContinued(0.3f);
                items.add(node);
                nIndex++;
            }

            // The remainder, 8 characters or fewer, becomes the last node of the sentence, with a
            // continued value of 0.4 instead of 0.3.
            if (!TextUtils.isEmpty(temp)) {
                TextNode node = new TextNode();
                node.setText(temp);
                node.setBegin(nIndex * 2 + offsetTime);
                node.setEnd(node.getBegin() + 2);
                node.setContinued(0.4f);
                items.add(node);
                nIndex++;
            }
        }
    }

}
