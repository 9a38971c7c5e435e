/*
 * Produces narration audio, and optionally a background photo, for one ItemBean. run() either
 * starts speech synthesis directly (type 1) or first searches for a photo matching keywords from
 * the item's text, downloads the first hit, then synthesizes. Each later step runs from a listener
 * callback, so run() blocks on a private latch until a terminal callback releases it. Results go
 * into the ItemBean and are reported through Callback.onEnd with the item's index. After onCancel,
 * the next check releases the latch without calling onEnd.
 */
package com.pelvovik.demo.textimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.asr.internal.TextUtil;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.net.HttpClient;
import com.alvaza.base.net.VEToken;
import com.alvaza.keyword.KeyWordExtractor;
import com.alvaza.tts.TextNode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtRunnable implements Runnable {
    /**
     * Punctuation, quote, pipe and whitespace characters stripped before segmentation; for example
     * "red, car!" becomes "redcar".
     */
    private static final String REG_EX = "[。\" ”“？！?,!，、`\"\";；‘’'\t|\n|\\s|\r]";
    private static final String TAG = "ExtRunnable";
    /**
     * With mNotified this forms a one-shot latch: the flag keeps a notify that arrives before
     * waitObj from being lost, and since it is never reset each instance can run only once.
     */
    private final Object mObject = new Object();
    private boolean mNotified = false;
    private Context mContext;
    private int nType;//1:音频创建，其他：网络获取
    private ItemBean mItemBean;
    private String mPk;
    private Callback mCallback;
    private ItemVoice itemVoice;
    /**
     * Volatile so a cancel set from any thread is seen by run() and by the listener callbacks,
     * which check it before each step.
     */
    private volatile boolean bCancel = false;

    public ExtRunnable(Context context, ItemBean itemBean, int type, ItemVoice voice, String pk, Callback callback) {
        this.mContext = context;
        nType = type;
        mItemBean = itemBean;
        this.mPk = pk;
        mCallback = callback;
        itemVoice = voice;
    }

    /**
     * Last stage: synthesizes the content into a temp mp3 and passes bg through to be stored with
     * it. A TTS failure still completes the item, with a null sound path, so onEnd fires and the
     * latch is released either way.
     */
    private void createAudio(final String bg, final String content) {
        if (bCancel) {
            notifyObj();
            return;
        }
        mCallback.onProgress(.6f);
        final String outFile = PathUtils.getTempFileNameForSdcard("tts_" + mItemBean.hashCode(), "mp3");
        EdgeHelper.process(TextUtil.trimLine(content), itemVoice.getShortName(), itemVoice.getLocale(), outFile, new com.alvaza.tts.Callback() {
            @Override
            public void onText(List<TextNode> list, String path) {
            }

            @Override
            public void onSuccess(String path, String content) {
                if (bCancel) {
                    notifyObj();
                    return;
                }
                mCallback.onProgress(.8f);
                doAudioComplete(outFile, bg);
            }

            @Override
            public void onFailed(com.alvaza.tts.constant.Error error, String msg) {
                Log.e(TAG, "onFailed: " + error + " " + msg);
                if (bCancel) {
                    notifyObj();
                    return;
                }
                doAudioComplete(null, bg);
            }
        });
    }


    /**
     * Notifies the latch before calling onEnd, and the item is already populated when the listener
     * sees its index.
     */
    private void doAudioComplete(String path, String bg) {
        mItemBean.setSoundPath(path);
        mItemBean.setBg(bg);
        notifyObj();
        mCallback.onEnd(mItemBean.getIndex());
    }


    /**
     * Downloads to a cache path derived from the item's hash. A cancelled download continues with
     * no background; a finished one passes the local path on as bg.
     */
    private void download(String url, String content) {
        if (bCancel) {
            notifyObj();
            return;
        }
        final String path = PathUtils.getCacheMediaPath(mItemBean.hashCode(), false);
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, url.hashCode(), url, path);
        downLoadUtils.DownFile(new IDownFileListener() {
            @Override
            public void Canceled(long l) {
                Log.e(TAG, "Canceled: " + l);
                if (bCancel) {
                    notifyObj();
                    return;
                }
                createAudio(null, content);
            }

            @Override
            public void Finished(long l, String s) {
                if (bCancel) {
                    notifyObj();
                    return;
                }
                createAudio(path, content);
            }

            @Override
            public void onProgress(long l, int i) {
                // Always reports a fixed 0.4, whatever the download's own progress; overall
                // progress steps through .1, .2, .3, .4, .6, .8.
                mCallback.onProgress(.4f);
            }
        });
    }


    /**
     * Strips REG_EX characters, then joins KeyWordExtractor's segments with single spaces for the
     * search query. If segmentation gives null or an empty list, the stripped text is used as is.
     */
    private String getKeyword(String value) {
        Pattern p = Pattern.compile(REG_EX);
        Matcher m = p.matcher(value);
        if (m.find()) {
            value = m.replaceAll("");
        }
        List<String> list = KeyWordExtractor.onSegment(mContext, value);
        if (list != null && list.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                buffer.append(list.get(i));
                if (i < size - 1) {
                    buffer.append(" ");
                }
            }
            value = buffer.toString();
        }
        return value;
    }

    private void notifyObj() {
        synchronized (mObject) {
            mNotified = true;
            mObject.notify();
        }
    }

    /**
     * Waits until notifyObj has run; an interrupt ends the wait early and run() returns with no
     * result.
     */
    private void waitObj() {
        synchronized (mObject) {
            try {
                while (!mNotified) {
                    mObject.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only raises the flag; a step already in progress finishes its current call before the next
     * check stops the chain.
     */
    public void onCancel() {
        bCancel = true;
    }

    /**
     * Cancel checks in this method return without waiting, because no callback has been started
     * yet that would release the latch.
     */
    @Override
    public void run() {
        final String content = mItemBean.getContent();
        if (nType == 1) {
            createAudio(null, content);
        } else {
            //需要联网去获取图片
            String keyword = getKeyword(content);
            if (bCancel) {
                return;
            }
            mCallback.onProgress(.1f);
            String searchUrl = SdkEntry.getSdkService().getUIConfig().getSearchUrl();
            String key = "token";
            List<NameValuePair> params = new ArrayList<>();
            String appkey = ModeDataUtils.getAppkey();
            String token = VEToken.createToken(mContext, appkey, mPk);
            params.add(new NameValuePair(key, token));
            // Returns the response body directly, so this request blocks this thread; it asks for
            // a single large landscape photo.
            String hc = HttpClient.get(searchUrl, params, new NameValuePair("engine", "pexels"),
                    new NameValuePair("query", keyword),
                    new NameValuePair("type", "photo"),
                    new NameValuePair("orientation", "landscape"),
                    new NameValuePair("appkey", appkey),
                    new NameValuePair("size", "large"),
                    new NameValuePair("page", "1"),
                    new NameValuePair("per_page", "1"));
            Log.e(TAG, "run: " + hc);
            if (bCancel) {
                return;
            }
            mCallback.onProgress(.2f);
            if (TextUtils.isEmpty(hc)) {
                //图片获取失败，不设置背景图
                createAudio(null, content);
            } else {
                // Expects {"code":200,"data":{"photos":[{"url":...}]}}. Any missing level, a
                // non-200 code (an absent code reads as -1) or bad JSON falls back to audio with
                // no background.
                try {
                    JSONObject jsonObject = new JSONObject(hc);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        JSONObject dobj = jsonObject.optJSONObject("data");
                        if (dobj != null) {
                            JSONArray jsonArray = dobj.optJSONArray("photos");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                JSONObject obj = jsonArray.getJSONObject(0);
                                String url = obj.optString("url");
                                if (!TextUtils.isEmpty(url)) {
                                    mCallback.onProgress(.3f);
                                    download(url, content);
                                } else {
                                    createAudio(null, content);
                                }
                            } else {
                                LogUtil.w(TAG, "doNext: no photo, " + keyword);
                                createAudio(null, content);
                            }
                        } else {
                            createAudio(null, content);
                        }
                    } else {
                        createAudio(null, content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    createAudio(null, content);
                }
            }
        }
        // Every path reaching here has started createAudio or download, and each of their terminal
        // callbacks calls notifyObj.
        waitObj();
    }
}
