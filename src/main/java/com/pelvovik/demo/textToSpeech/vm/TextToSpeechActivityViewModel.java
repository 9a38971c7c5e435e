/*
 * Turns marked-up text into short speech chunks, synthesizes each chunk to an MP3 on a bounded
 * worker pool, and maps playback time back to a highlight offset in the text. processTextList
 * resets the run and parses the text through initTextList and the splitting helpers into TextMusic
 * segments that hold ChildBean chunks. It then queues one ExtRunnable per chunk, and each task
 * blocks its worker until its synthesis callback fires. Progress is posted while exporting, and
 * the Callback hears of the first failure and of completion. getSpanStringBuffer reads the stored
 * chunk timings and word nodes, and recycle deletes audio from earlier runs.
 */
package com.pelvovik.demo.textToSpeech.vm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.asr.internal.TextUtil;
import com.pelvovik.demo.textToSpeech.bean.ChildBean;
import com.pelvovik.demo.textToSpeech.bean.TextMusic;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.tts.TextNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TextToSpeechActivityViewModel extends ViewModel {

    private static final String TAG = "TextToSpeechActivityVie";
    /**
     * Used for the first cut of a segment, so a comma may end the first chunk; regEx below allows
     * only sentence ends and line breaks.
     */
    private final String REGEX_ONE = "[,，。？！?!;；\n]";
    private final String regEx = "[。？！?!;；\n]";
    /**
     * Split pattern for timed segments; "Hi[1.5s]there" splits into "Hi[1.5" and "there".
     */
    private static final String KEY_REGEX = "s]";
    private static final int ONE_LINE_LENGTH = 20;
    private static final int NEXT_LINE_LENGTH = 100;
    /**
     * Characters before "s]" that encode a pause: one character followed by a three-character
     * number.
     */
    private final int DELAY_NUM_TEXT_LENGTH = 4;
    private ArrayList<TextMusic> mTextMusicList = new ArrayList<>();
    /**
     * Progress added for each chunk, set in processTextList.
     */
    private float nItem;
    private int nCount;
    /**
     * Successful chunks in the current run; compared with nCount to detect completion.
     */
    private int nResultCount;
    /**
     * Set from synthesis callbacks and read by the main-looper handler, so only the first failure
     * is reported.
     */
    private volatile boolean mHasFailed;
    private boolean isExport;
    private boolean mIsTextAnim;
    /**
     * Audio paths from earlier runs that recycle deletes.
     */
    private List<String> mCacheFileList = new ArrayList<>();

    private SoundInfo mBGMusic;
    private ThreadPool mThreadPool;
    /**
     * Share of the progress range given to synthesis: 0.3 when exporting without text animation,
     * otherwise 1.
     */
    public float MAX_TEXT_AUDIO_FACTOR = 0.3f;

    private MutableLiveData<Float> mProgressLiveData = new MutableLiveData<>();

    private Callback mCallback;

    private final int MSG_ALL_AUDIO = 3;

    /**
     * Runs on the main looper one second after the latest export success. It reports onAllSuccess
     * only when the pool's completed-task count equals nCount and no failure occurred; after
     * cancel the pool is null, so nothing fires.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_ALL_AUDIO) {
                if (mThreadPool != null && mThreadPool.getCompletedTaskCount() == nCount && !mHasFailed) {
                    LogUtil.i(TAG, "handleMessage: all success");
                    mCallback.onAllSuccess();
                }
            }
        }
    };

    public void setBGMusic(SoundInfo BGMusic) {
        this.mBGMusic = BGMusic;
    }

    public SoundInfo getBGMusic() {
        return mBGMusic;
    }

    public MutableLiveData<Float> getProgressLiveData() {
        return mProgressLiveData;
    }

    /**
     * Texts of up to 20 characters become a single chunk; longer ones are cut by fixLongText.
     */
    private void doItemText(TextMusic textMusic, boolean isTime, float itemTime) {
        String textT = textMusic.getText();
        if (textT.length() > ONE_LINE_LENGTH) {
            int length = ONE_LINE_LENGTH;
            fixLongText(textMusic, textT, length, isTime, itemTime);
        } else {
            textMusic.addChildBean(new ChildBean(textT, textT.length() + getExtLength(isTime), itemTime));
        }
    }

    /**
     * Adds one chunk made of the first length characters plus everything up to and including the
     * next delimiter run, then recurses on the rest with a limit of 100. Example: 20 letters
     * followed by "uv,wx" gives the chunk of the 20 letters plus "uv," (23 characters), then "wx"
     * as a second chunk.
     */
    private void fixLongText(TextMusic textMusic, String textT, int length, boolean isTime, float itemTime) {
        if (textT.length() <= length) {
            textMusic.addChildBean(new ChildBean(textT, textT.length() + getExtLength(isTime), itemTime));
        } else {
            String textFix = textT.substring(0, length);
            String text = textT.substring(length);
            // The comma is a cut point only for the first cut (limit 20); later cuts at the 100
            // limit need a sentence end.
            String reg = length <= 20 ? REGEX_ONE : regEx;
            String[] split = Pattern.compile(reg).split(text);
            // No delimiter after the first length characters, so the whole text stays one chunk.
            if (split == null || split.length <= 1) {
                textMusic.addChildBean(new ChildBean(textT, textT.length() + getExtLength(isTime), itemTime));
            } else {
                // split[1] starts right after the first delimiter run, so this keeps the text
                // through that run.
                StringBuffer fix = new StringBuffer(textFix).append(text.substring(0, text.indexOf(split[1]))); //第n - 1个
                String s = fix.toString();
                textMusic.addChildBean(new ChildBean(s, s.length() + getExtLength(isTime), itemTime));
                String leftText = text.substring(text.indexOf(split[1]));

                if (!TextUtils.isEmpty(leftText)) {
                    // Only the first chunk carries the pause length and duration; later chunks get
                    // neither.
                    fixLongText(textMusic, leftText, NEXT_LINE_LENGTH, false, 0);
                }
            }
        }
    }

    /**
     * 6 equals the 4 characters stripped before "s]" plus the 2 characters of "s]" removed by the
     * split.
     */
    private int getExtLength(boolean isTime) {
        return isTime ? DELAY_NUM_TEXT_LENGTH + 2 : 0;
    }

    /**
     * Rebuilds mTextMusicList from the raw text. Every piece before the last ends in a pause code,
     * and that piece's delay is stored on its chunks. The final piece, or the whole text when no
     * marker splits it, has no delay.
     */
    private void initTextList(String text) {
        mTextMusicList.clear();
        String[] split = text.split(KEY_REGEX);
        int length = split.length - 1;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                String textT = split[i];
                int textLength = textT.length();
                // For "Hi[1.5", subText is "Hi" and the last three characters "1.5" parse to
                // durationT 1.5.
                String subText = textT.substring(0, textLength - DELAY_NUM_TEXT_LENGTH);
                float durationT = Float.valueOf(textT.substring(textLength - (DELAY_NUM_TEXT_LENGTH - 1)));
                TextMusic textMusic = new TextMusic(subText);
                if (mIsTextAnim) {
                    // In animation mode the sentence pieces from TextUtil replace the length-based
                    // cuts, and only the last piece carries the marker length and the pause.
                    List<String> strings = TextUtil.breakSentenceText(subText, 15);
                    int sentenceCount = strings.size();
                    for (int j = 0; j < sentenceCount; j++) {
                        String s = strings.get(j);
                        if(j == sentenceCount -1){
                            textMusic.addChildBean(new ChildBean(s, s.length() +  getExtLength(true), durationT));
                        }else{
                            textMusic.addChildBean(new ChildBean(s, s.length() , 0));
                        }
                    }
                } else {
                    doItemText(textMusic, true, durationT);
                }
                mTextMusicList.add(textMusic);
            }
            // Text after the last marker has no pause code.
            String textT = split[length];
            TextMusic textMusic = new TextMusic(textT);
            if (mIsTextAnim) {
                List<String> strings = TextUtil.breakSentenceText(textT, 15);
                for (String s : strings) {
                    textMusic.addChildBean(new ChildBean(s, s.length(), 0));
                }
            } else {
                doItemText(textMusic, false, 0);
            }

            mTextMusicList.add(textMusic);
        } else {
            // No marker in the text, so it forms one untimed segment.
            TextMusic textMusic = new TextMusic(text);
            if (mIsTextAnim) {
                List<String> strings = TextUtil.breakSentenceText(text, 15);
                for (String s : strings) {
                    textMusic.addChildBean(new ChildBean(s, s.length(), 0));
                }
            } else {
                doItemText(textMusic, false, 0);
            }
            mTextMusicList.add(textMusic);
        }
    }

    public void processTextList(boolean isTime, boolean textAnim, String text, ItemVoice voice, Callback callback) {
        isExport = isTime;
        mIsTextAnim = textAnim;
        // Must run before initTextList clears the list, so audio from the previous run is queued
        // for deletion.
        addCacheList();
        mCallback = callback;
        initTextList(text);
        int size = mTextMusicList.size();
        List<ChildBean> childBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TextMusic textMusic = mTextMusicList.get(i);
            childBeans.addAll(textMusic.getChildBeanList());
        }
        if (isTime && !mIsTextAnim) {
            MAX_TEXT_AUDIO_FACTOR = 0.3F;
        } else {
            MAX_TEXT_AUDIO_FACTOR = 1;
        }
        // For example, exporting 3 chunks gives 0.1 per chunk, so progress reaches 0.3 when all
        // are done.
        nItem = MAX_TEXT_AUDIO_FACTOR / childBeans.size();
        nCount = childBeans.size();
        // Queue capacity equals the chunk count, so every task can wait in the queue while 4 run.
        mThreadPool = new ThreadPool(4, nCount);
        nResultCount = 0;
        mHasFailed = false;
        for (int i = 0; i < childBeans.size(); i++) {
            ChildBean childBean = childBeans.get(i);
            onSynthesis(childBean, i, voice);
        }

    }


    private void onSynthesis(ChildBean childBean, int index, ItemVoice voice) {
        mThreadPool.execute(new ExtRunnable() {
            @Override
            public void runImp() {
                // Posts progress as a task starts, before its own result is counted.
                if (isExport) {
                    mProgressLiveData.postValue(nItem * nResultCount);
                }
                // The name comes from the text's hash, so identical chunk texts map to the same
                // file.
                String cacheFileNameForSdcard = PathUtils.getTempFileNameForSdcard("tts" + childBean.getText().hashCode(), "mp3");
                String name = voice.getShortName();
                String language = voice.getLocale();
                System.currentTimeMillis();
                // Each callback calls notifyObj first so the worker thread blocked in ExtRunnable
                // is released.
                EdgeHelper.process(TextUtil.trimLine(childBean.getText()), name, language, cacheFileNameForSdcard, true, new com.alvaza.tts.Callback() {
                    @Override
                    public void onFailed(com.alvaza.tts.constant.Error code, String msg) {
                        notifyObj();
                        Log.e(TAG, "onFailed====>: " + code + " " + msg);
                        // Only the first failure reaches the caller, so the caller gets at
                        // most one onFailed per run.
                        if (!mHasFailed) {
                            mHasFailed = true;
                            mCallback.onFailed(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String path, String text) {
                        notifyObj();
                        nResultCount++;
                        childBean.setAudioPath(path);
                        if (isExport) {
                            mProgressLiveData.postValue(nItem * nResultCount);
                            // Each success pushes the completion check back by one second, so it
                            // runs after the last success and after the worker has finished its
                            // task.
                            mHandler.removeMessages(MSG_ALL_AUDIO);
                            mHandler.sendEmptyMessageDelayed(MSG_ALL_AUDIO, 1000);
                        } else {
                            // Outside export, result is reported directly once every chunk has
                            // succeeded.
                            if (nResultCount == nCount) {
                                mCallback.result();
                            }
                        }

                    }

                    @Override
                    public void onText(List<TextNode> list, String s) {
                        // Word timing nodes are used later by getSpanStringBuffer for
                        // highlighting.
                        childBean.setList(list);
                    }

                });
            }
        });
    }

    /**
     * Collects every non-empty audio path in the current segments into the deletion list.
     */
    public void addCacheList() {
        for (int i = 0; i < mTextMusicList.size(); i++) {
            TextMusic textMusic = mTextMusicList.get(i);
            for (ChildBean childBean : textMusic.getChildBeanList()) {
                if (!TextUtils.isEmpty(childBean.getAudioPath())) {
                    mCacheFileList.add(childBean.getAudioPath());
                }
            }
        }
    }

    public void recycle() {
        // Deletes the collected files on a background thread, then clears the list.
        ThreadPoolUtils.executeEx(() -> {
            for (String path : mCacheFileList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            mCacheFileList.clear();
        });
    }

    public ArrayList<TextMusic> getTextMusicList() {
        return mTextMusicList;
    }

    /**
     * Shuts down the pool and drops it, which also blocks the delayed onAllSuccess check.
     */
    public void cancel() {
        if (mThreadPool != null) {
            mThreadPool.cancel();
            mThreadPool = null;
        }
    }

    /**
     * "/a/tts12.mp3" gives "tts12"; null when the path has no "/" or no ".".
     */
    private String getFileName(String path) {
        int start = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return path.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * Returns how many characters of Text have been spoken at playback time progress. Chunks are
     * walked in order: a fully played chunk adds its whole item text length, and the chunk in
     * progress adds text up to the end of each word that has started. Example: chunk 1 ends at 2.0
     * and has length 10; at progress 2.5 chunk 2, starting at 2.0, adds words starting at or
     * before 0.5.
     */
    public int getSpanStringBuffer(float progress, String Text, float speed) {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer text = new StringBuffer(Text);
        int resultLength = 0;
        for (int i = 0; i < mTextMusicList.size(); i++) {
            TextMusic textMusic = mTextMusicList.get(i);
            List<ChildBean> childBeanList = textMusic.getChildBeanList();
            int size = childBeanList.size();
            for (int j = 0; j < size; j++) {
                ChildBean childBean = childBeanList.get(j);
                String path = childBean.getAudioPath();
                float lineStart = childBean.getLineStart();
                float lineTime = childBean.getLineEnd();
                // Stops at the first chunk that has no audio or no end time yet.
                if (TextUtils.isEmpty(path) || lineTime == 0) {
                    return stringBuffer.length();
                }
                if (lineTime <= progress) {
                    stringBuffer.append(text.substring(resultLength, resultLength + childBean.getItemTextLength()));
                    resultLength += childBean.getItemTextLength();
                } else {
                    StringBuffer mText = new StringBuffer(text.substring(resultLength));
                    List<TextNode> list = childBean.getList();
                    int length = list.size();
                    float itemProgress = progress - lineStart;
                    StringBuffer processText = new StringBuffer(mText);
                    for (int k = 0; k < length; k++) {
                        TextNode textNode = list.get(k);
                        // A node start of 15,000,000 at speed 1.5 gives 1.0 on the same scale as
                        // itemProgress.
                        float start = textNode.getStart() / 1e7F / speed;
                        String word = textNode.getText();
                        if (start > itemProgress) {
                            break;
                        }
                        // Searches the remaining text for the word and appends everything up to
                        // its end, so any skipped characters are included.
                        int wordIndex = processText.indexOf(word);
                        int wordLength = word.length();
                        int nextIndex = wordIndex + wordLength;
                        stringBuffer.append(processText.substring(0, nextIndex));
                        String substring = processText.substring(nextIndex, processText.length());
                        processText = new StringBuffer(substring);
                    }
                }
            }
        }
        return stringBuffer.length();
    }

    /**
     * Copies the audio file at path into the document tree granted by uri as "<name>.mp3"; when
     * getFileName returns null, the concatenation yields "null.mp3".
     */
    public void moveExample(Context context, Uri uri, String path) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
        String name = getFileName(path) + ".mp3";
        DocumentFile typeFile = documentFile.createFile("audio/mpeg", name);
        FileUtils.writeFile(context, path, typeFile.getUri());
    }
}
