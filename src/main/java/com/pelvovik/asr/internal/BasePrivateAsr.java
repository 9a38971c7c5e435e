/*
 * Runs recognition on a private cloud service. process uploads the source on a pool thread,
 * createTask asks the service to make a job whose extra settings come from the subclass, and
 * queryTask polls the job until it finishes; downSrt then downloads the SRT result and parses it
 * into text nodes. Delayed polls and failures go through a handler on the main looper, which
 * either re-enters queryTask or tells the listener. The mCancel flag is shared by all these steps
 * and is checked after each network call, so a run cancelled between steps returns without calling
 * the listener. process must run first, because it sets the context and listener that later steps
 * use.
 */
package com.pelvovik.asr.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class BasePrivateAsr implements IAsr {
    private static final String TAG = "BasePrivateAsr";
    private Context mContext;
    private IAsrListener mIAsrListener;
    private boolean mCancel = false;
    private final int MSG_QUERY = 10;
    private final int MSG_FAILED = -200;
    /**
     * Main-thread handler. MSG_QUERY carries the taskId in obj and restarts a poll, while
     * MSG_FAILED reports failure with an empty message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FAILED:
                    mHandler.post(() -> {
                        mIAsrListener.onFailed("");
                    });
                    break;
                case MSG_QUERY:
                    // queryTask moves the HTTP call back onto the thread pool, so the main thread
                    // only schedules it.
                    queryTask(msg.obj.toString());
                    break;
            }
        }
    };
    private final String url;
    private final String mKey;

    /**
     * The service address and app key are read once from the SDK UI configuration; because both
     * fields are final, later changes are not seen by this instance.
     */
    public BasePrivateAsr() {
        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
        url = uiConfig.mPrivateCloudUrl;
        mKey = uiConfig.mPrivateCloudKey;
    }

    /**
     * Synchronously posts a make request shaped as {appkey, cmd:make, param:{callback, extra,
     * guid:asr, pics:[path]}} and returns data.taskId when the response code is 0. An empty
     * response, a non-zero or missing code, or a missing data object gives null. A missing taskId
     * gives an empty string, which process also treats as failure.
     */
    private String createTask(String path) throws JSONException {
        JSONObject param1 = new JSONObject();
        Log.e(TAG, "createTask: " + path);
        param1.put("appkey", mKey);
        param1.put("cmd", "make");
        JSONObject param = new JSONObject();
        param.put("callback", "");
        param.put("extra", createExtra());
        param.put("guid", "asr");
        JSONArray array = new JSONArray();
        array.put(path);
        param.put("pics", array);
        param1.put("param", param);
        String response = HttpClient.post(url, param1.toString());
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String taskId = data.optString("taskId");
                    return taskId;
                }
            }
        }
        return null;
    }

    /**
     * Downloads the result file to a temporary path, using the URL's hash as the download id, then
     * parses it with Util.parseSrt.
     */
    private void downSrt(String url) {
        String srtPath = PathUtils.getTempFileNameForSdcard("srt", "srt");
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, url.hashCode(), url, srtPath);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long taskId, int persent) {

            }

            @Override
            public void Finished(long taskId, String filePath) {
                // A cancel that arrives during the download drops the finished result.
                if (mCancel)
                    return;
                List<TextNode> nodeList = Util.parseSrt(filePath);
                mIAsrListener.onSuccess(nodeList);
            }

            @Override
            public void Canceled(long taskId) {
                // Both a cancelled and a failed download report failure through the handler.
                mHandler.sendEmptyMessage(MSG_FAILED);
            }

            @Override
            public void onFailed(long taskId, int msg) {
                mHandler.sendEmptyMessage(MSG_FAILED);
            }
        });
    }

    @Override
    public void cancel() {
        // Removing the queued MSG_QUERY stops the delayed poll. A request already in flight sees
        // mCancel once it returns.
        mCancel = true;
        mHandler.removeMessages(MSG_QUERY);
    }

    @Override
    public void process(Context context, IAsrListener listener, String source) {
        mContext = context;
        mIAsrListener = listener;
        // Upload and task creation run on the pool. An upload exception leaves uploadedUrl null,
        // and the run then ends as a failure below.
        ThreadPoolUtils.execute(() -> {
            String uploadedUrl= null;
            try {
                uploadedUrl = new UploadImp().uploadAudio(mContext, source);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A cancel during the upload returns without telling the listener.
            if (mCancel)
                return;
            if (TextUtils.isEmpty(uploadedUrl)) {
                mHandler.sendEmptyMessage(MSG_FAILED);
                return;
            }
            try {
                String taskId = createTask(uploadedUrl);
                if (mCancel)
                    return;
                if (TextUtils.isEmpty(taskId)) {
                    mHandler.sendEmptyMessage(MSG_FAILED);
                    return;
                }
                // The first status query runs directly; later ones are scheduled through
                // MSG_QUERY.
                queryTask(taskId);
            } catch (JSONException ex) {
                ex.printStackTrace();
                mHandler.sendEmptyMessage(MSG_FAILED);
            }
        });

    }

    /**
     * Sends one status request. Status 2 means done, and videoUrl is downloaded. Status -1 means
     * failed. Status 0 means pending, so the task is re-queried after 2000 ms through MSG_QUERY.
     * Any other status, including the default -3, a non-zero code or an empty response ends
     * polling as MSG_FAILED.
     */
    private void queryTask(String taskId) {
        ThreadPoolUtils.execute(() -> {
            try {
                JSONObject param = new JSONObject();
                param.put("appkey", mKey);
                param.put("cmd", "quest");
                JSONObject param2 = new JSONObject();
                param2.put("taskId", taskId);
                param.put("param", param2);
                String body = param.toString();
                String response = HttpClient.post(url, body);
                LogUtil.i(TAG, "queryTask: " + response);
                if (mCancel) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code", -1) == 0) {
                        // getJSONObject throws when data is missing, which lands in the catch and
                        // ends as MSG_FAILED.
                        JSONObject data = jsonObject.getJSONObject("data");
                        int status = data.optInt("status", -3);
                        if (status == 2) {
                            Log.e(TAG, "queryTask: over:" + data);
                            // This local url shadows the service field; it holds the address of
                            // the result file.
                            String url = data.optString("videoUrl");
                            if (TextUtils.isEmpty(url)) {
                                mHandler.sendEmptyMessage(MSG_FAILED);
                                return;
                            }
                            downSrt(url);
                        } else if (status == -1) {
                            mHandler.sendEmptyMessage(MSG_FAILED);
                        } else if (status == 0) {
                            // Checked again so that a cancel arriving during parsing queues no
                            // further poll.
                            if (!mCancel) {
                                Message msg = mHandler.obtainMessage(MSG_QUERY, taskId);
                                mHandler.sendMessageDelayed(msg, 2000);
                            }
                        } else {
                            mHandler.sendEmptyMessage(MSG_FAILED);
                        }
                    } else {
                        mHandler.sendEmptyMessage(MSG_FAILED);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_FAILED);
                }
            } catch (JSONException json) {
                json.printStackTrace();
                mHandler.sendEmptyMessage(MSG_FAILED);
            }
        });
    }

    /**
     * Subclass settings; the returned object becomes param.extra in the make request.
     */
    public abstract JSONObject createExtra() throws JSONException;

}
