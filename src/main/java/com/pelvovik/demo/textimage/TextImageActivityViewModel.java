/*
 * Turns a block of text into a list of timed items, each with a background scene, an optional
 * narration track and a subtitle, and exposes the list and the progress through LiveData. search
 * splits the text into sentences and starts doTask on a background thread. doTask runs one
 * ExtRunnable per sentence on its own thread pool, and the runnables report back through a
 * Callback. A debounced main-thread message checks whether every task has finished and then calls
 * allComplete, which lays the items out one after another on a shared timeline. queryUrl and
 * cancelTask work alongside this: the first fetches an article's text, and the second stops the
 * pool and deletes the files made so far.
 */
package com.pelvovik.demo.textimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.asr.internal.TextUtil;
import com.pelvovik.asr.internal.UploadImp;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.whisper.ResultText;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class TextImageActivityViewModel extends ViewModel {

    /**
     * Values held by mTypeLiveData; the current one is passed to each ExtRunnable when doTask
     * creates it.
     */
    static final int AI = 0;
    static final int CUSTOM = 1;

    private static final String TAG = "TextImageActivityViewMo";

    public static final String failed = "_failed";
    /**
     * Gets the same mItemBeans list that allComplete filled, so a later cancelTask clearing that
     * list also empties what observers hold.
     */
    private MutableLiveData<List<ItemBean>> mKeyWordImageLiveData = new MutableLiveData<>();
    private MutableLiveData<String> mKeyWordImageFailedLiveData = new MutableLiveData<>();

    /**
     * Starts as AI and is read only when doTask builds the runnables, so a change made after that
     * does not affect the running batch.
     */
    private MutableLiveData<Integer> mTypeLiveData = new MutableLiveData<>(AI);

    private MutableLiveData<String[]> mUrlLiveData = new MutableLiveData<>();

    /**
     * Posts fractions of the whole batch, roughly from 0 to 1, built as nItem times the number of
     * finished tasks.
     */
    private MutableLiveData<Float> mProgressLiveData = new MutableLiveData<>();

    /**
     * Set by cancelTask and cleared by search; the callbacks and the handler check it so that no
     * progress or result is posted after a cancel.
     */
    private boolean bCancel = false;
    private Context mContext;
    private List<ItemBean> mItemBeans;
    private List<String> mTextList;


    /**
     * A new pool is built on each doTask call, and cancelTask shuts it down; it stays null until
     * doTask reaches the point past the pk check.
     */
    private ThreadPoolExecutor threadPoolEx;

    private final int KEEP_ALIVE_TIME = 2;
    private BlockingQueue<Runnable> workQueueEx;
    private final AtomicInteger integer = new AtomicInteger();
    /**
     * Only logs the rejected task, so a rejected runnable never runs and never calls onEnd.
     */
    private RejectedExecutionHandler handler = (r, executor) -> Log.e(TAG, "rejectedExecution: there are too many runnable waiting for it,current hashcode :" + executor.hashCode());
    /**
     * Numbers the pool threads from 0 upward through the shared counter, which keeps counting
     * across searches.
     */
    private ThreadFactory threadFactory = r -> new Thread(r, "TextImage thread pool-" + integer.getAndIncrement());

    private ItemVoice mItemVoice;
    /**
     * Each sentence's share of the progress, e.g. 4 sentences give 0.25, so 3 finished tasks post
     * 0.75.
     */
    private float nItem;
    private String mDefaultBGPath;
    private final int MSG_TASK_COMPLETE = 0x01;
    /**
     * Runs on the main looper, so allComplete started from here runs on the main thread, unlike
     * the early call made in doTask.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fires once no task has finished for a while; builds the result when every task is done
            if (msg.what == MSG_TASK_COMPLETE) {
                // The pool's completed count covers only the current pool, since doTask builds a
                // new one for each search.
                long count = threadPoolEx.getCompletedTaskCount();
                if (!bCancel && count == mTextList.size()) {
                    LogUtil.e(TAG, "onEnd: all complete...");
                    allComplete(mItemVoice);
                }
            }
        }
    };

    public TextImageActivityViewModel() {

    }

    public MutableLiveData<String> getKeyWordImageFailedLiveData() {
        return mKeyWordImageFailedLiveData;
    }

    public MutableLiveData<List<ItemBean>> getKeyWordImageLiveData() {
        return mKeyWordImageLiveData;
    }

    public MutableLiveData<Float> getProgressLiveData() {
        return mProgressLiveData;
    }

    public MutableLiveData<Integer> getTypeLiveData() {
        return mTypeLiveData;
    }

    /**
     * Fetches the title and content of an article link and posts them to the url live data.
     */
    public void queryUrl(String weChatArticleAddress) {
        ThreadPoolUtils.execute(() -> {
            String response = HttpClient.post(SdkEntry.getSdkService().getUIConfig().getArticleUrl(), new NameValuePair("link", weChatArticleAddress), new NameValuePair("os", "android"), new NameValuePair("appkey", ModeDataUtils.getAppkey()));
            if (TextUtils.isEmpty(response)) {
                // An empty response posts two empty strings, the same shape as a failed parse, so
                // observers always get a two-element array.
                mUrlLiveData.postValue(new String[]{"", ""});
            } else {
                String title = "";
                String content = "";
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code", -1);
                    if (code == 0) {
                        JSONObject json = object.optJSONObject("data");
                        if (json != null) {
                            // getString throws when a key is missing; if the title was already
                            // read and content is missing, the title is still posted and the
                            // content stays empty.
                            title = json.getString("title");
                            content = json.getString("content");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mUrlLiveData.postValue(new String[]{title, content});
            }
        });
    }

    public MutableLiveData<String[]> getUrlLiveData() {
        return mUrlLiveData;
    }


    /**
     * Unlike the other steps, queued runnables never start, so they get onCancel here; running
     * ones are only interrupted by shutdownNow.
     */
    public void cancelTask() {
        bCancel = true;
        mHandler.removeMessages(MSG_TASK_COMPLETE);
        if (threadPoolEx != null) {
            final List<Runnable> notRunnable = threadPoolEx.shutdownNow();
            if (notRunnable != null) {
                for (int i = 0, count = notRunnable.size(); i < count; i++) {
                    Runnable runnable = notRunnable.get(i);
                    if (runnable instanceof ExtRunnable) {
                        ((ExtRunnable) runnable).onCancel();
                    }
                }

            }

        }

        // Deletes files on a background thread; scenes exist only after allComplete, so before
        // that only sound files already set on the items are removed.
        ThreadPoolUtils.executeEx(() -> {
            if (mItemBeans != null) {
                for (int i = 0, count = mItemBeans.size(); i < count; i++) {
                    ItemBean itemBean = mItemBeans.get(i);
                    Scene scene = itemBean.getScene();
                    if (scene != null && scene.getAllMedia().size() > 0) {
                        String path = scene.getAllMedia().get(0).getMediaPath();
                        new File(path).delete();
                    }

                    ExtSoundInfo soundInfo = itemBean.getSoundInfo();
                    if (soundInfo != null) {
                        new File(soundInfo.getPath()).delete();
                    }
                }
                mItemBeans.clear();
            }
        });

    }

    /**
     * Each call resets the cancel flag and replaces the item and sentence lists, so a new search
     * drops the results of the one before.
     */
    public void search(Context context, String text, ItemVoice itemVoice) {
        mItemVoice = itemVoice;
        bCancel = false;
        mDefaultBGPath = PathUtils.getAssetPath("vemultitrack_text_image_default.png");
        // The default background is copied out of the assets once and reused, because allComplete
        // falls back to it for items with no image.
        if (!FileUtils.isExist(mDefaultBGPath)) {
            CoreUtils.assetRes2File(context.getAssets(), "vemultitrack_text_image_default.png", mDefaultBGPath);
        }
        mContext = context;
        mItemBeans = new ArrayList<>();
        // Splits the text into sentences with 21 passed as the limit; each sentence becomes one
        // item and one task.
        mTextList = TextUtil.breakSentenceText(text, 21);
        nItem = 1f / mTextList.size();
        ThreadPoolUtils.executeEx(() -> doTask(itemVoice));
    }

    /**
     * Runs off the main thread; the pk from UploadImp is passed to every runnable.
     */
    private void doTask(ItemVoice itemVoice) {


        String pk = null;
        try {
            UploadImp uploadImp = new UploadImp();
            pk = uploadImp.getPk();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a pk no task is started and allComplete runs at once over the still-empty item
        // list, so observers get an empty list.
        if (TextUtils.isEmpty(pk)) {
            allComplete(itemVoice);
            return;
        }
        int count = mTextList.size();
        // The queue holds as many tasks as there are sentences, so every submission fits; the pool
        // therefore never grows past its core size, and the rejection handler does not run for
        // this batch.
        workQueueEx = new ArrayBlockingQueue<Runnable>(count);//缓冲队列
        threadPoolEx = new ThreadPoolExecutor(CoreUtils.hasQ() ? 6 : 4, 10, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueueEx, threadFactory, handler);
        threadPoolEx.allowCoreThreadTimeOut(true);

        Log.e(TAG, "search: " + count);
        for (int i = 0; i < count; i++) {
            ItemBean itemBean = new ItemBean(i, mTextList.get(i));
            mItemBeans.add(itemBean);

            ExtRunnable runnable = new ExtRunnable(mContext, itemBean, mTypeLiveData.getValue(), itemVoice, pk, new Callback() {
                @Override
                public void onEnd(int nId) {

                    LogUtil.i(TAG, "onEnd: " + nId + bCancel + "=?" + threadPoolEx.getCompletedTaskCount() + "<>" + (mTextList.size()) + " active:" + threadPoolEx.getActiveCount() + " >nid:" + nId + " " + Thread.currentThread());
                    // After a cancel, late callbacks from interrupted tasks must not post progress
                    // or schedule a completion check.
                    if (bCancel)
                        return;

                    mProgressLiveData.postValue(nItem * threadPoolEx.getCompletedTaskCount());
                    mHandler.removeMessages(MSG_TASK_COMPLETE);
                    // Debounces completion: each finished task pushes the check 2 seconds further,
                    // so it runs only after tasks have stopped finishing for that long.
                    mHandler.sendEmptyMessageDelayed(MSG_TASK_COMPLETE, 2000L);
                }

                @Override
                public void onProgress(float f) {
                    // With a single sentence, finished-task counts would jump straight from 0 to
                    // 1, so that task's own progress is shown instead.
                    if (count == 1) {
                        mProgressLiveData.postValue(nItem * f);
                    }
                }

                @Override
                public void failed() {
                    Log.e(TAG, "failed: " + this);
                }
            });

            execute(runnable);
        }

    }

    /**
     * Builds the timeline in list order, which is sentence order, with a running start time that
     * begins at 0.
     */
    private void allComplete(ItemVoice itemVoice) {
        int time = 0;
        for (int i = 0, count = mItemBeans.size(); i < count; i++) {
            ItemBean itemBean = mItemBeans.get(i);
            String text = itemBean.getContent();
            int nId = Utils.getRandomId();
            String path = itemBean.getSoundPath();
            // Items without a readable sound file keep a 3000 duration, e.g. a first item with no
            // sound spans 0 to 3000.
            int duration = 3000;
            if (!TextUtils.isEmpty(path) && FileUtils.isExist(path)) {

                // The measured audio length minus 500 sets both the sound span and the scene
                // length.
                duration = Utils.s2ms(VirtualAudio.getMediaInfo(path, null)) - 500;

                ExtSoundInfo extSoundInfo = new ExtSoundInfo();
                extSoundInfo.setId(nId);
                // The sound info, the subtitle and the scene all share nId and the same start and
                // end times, which ties them to one item.
                extSoundInfo.setLineTime(time, time + duration);

                extSoundInfo.setName(text);
                extSoundInfo.setPath(path);
                extSoundInfo.updateTTS(itemVoice.toTTSItem());
                itemBean.setSoundInfo(extSoundInfo);
            }

            try {
                Scene scene = VirtualVideo.createScene();

                String bgPath = itemBean.getBg();
                MediaObject object;
                // A missing background reuses the previous item's first scene media, and the first
                // item falls back to the default image.
                if (!TextUtils.isEmpty(bgPath) && FileUtils.isExist(bgPath)) {
                    object = new MediaObject(bgPath);
                } else {

                    if (i > 0 && mItemBeans.get(i - 1).getScene() != null) {
                        ItemBean before = mItemBeans.get(i - 1);
                        String bg = before.getScene().getAllMedia().get(0).getMediaPath();
                        object = new MediaObject(bg);
                    } else {
                        object = new MediaObject(mDefaultBGPath);
                    }
                }
                // The scene length follows the item's duration, so each background shows exactly
                // as long as its sound or the 3000 default.
                object.setIntrinsicDuration(Utils.ms2s(duration));
                object.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);

                scene.addMedia(object);

                itemBean.setScene(scene);

                // If createScene or MediaObject throws, the item is left without a scene or
                // subtitle and time does not move on.
                ResultText resultText = new ResultText(nId, text, time, time + duration);
                resultText.setTextSize(CommonStyleUtils.DEFAULT_SIZE - 6);
                itemBean.setResultText(resultText);

                // time advances by the media's duration as converted by Utils.s2ms, so the next
                // item's sound and subtitle start from here.
                time += Utils.s2ms(object.getIntrinsicDuration());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }

        // postValue allows this to run from either caller's thread: the background thread in
        // doTask or the main-thread handler.
        mKeyWordImageLiveData.postValue(mItemBeans);

    }

    /**
     * Goes through the pool's own queue and rejection handler set up in doTask.
     */
    private void execute(Runnable r) {
        threadPoolEx.execute(r);
    }

}
