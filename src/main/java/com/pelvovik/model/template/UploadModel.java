/*
 * Sends a template to a server in two steps: createType posts form fields and hands the returned
 * type id to the listener, and uploadTemplateFile packs the template folder into a zip and posts
 * it as one multipart form, together with the preview video and the cover. Both methods first
 * check for a context and a network, then do their work in a ThreadPoolUtils background runnable.
 * Success and failure reach the listener through mHandler, which is bound to the looper of the
 * thread that built the model. Byte progress is reported straight from the thread that writes the
 * request body, and createTypeId is delivered from the runnable's onEnd.
 */
package com.pelvovik.model.template;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.PathUtils;
import com.alvaza.AlvaZa;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadModel {
    private final static String TAG = "UploadModel";
    /**
     * Name of the zip inside the template folder and of its multipart part; it is also one of the
     * names passed to FileUtils.zip, and an existing file with this name is reused rather than
     * rebuilt.
     */
    public final static String ZIP_NAME = "file.zip";
    /**
     * Form field names shared by the type request and the upload form.
     */
    private final static String KEY_APP_KEY = "appkey";
    private final static String KEY_NAME = "name";
    private final static String KEY_DESC = "desc";
    private final static String KEY_PICTURE_NEED = "picture_need";
    private final static String KEY_VIDEO_NEED = "video_need";
    private final static String KEY_TEXT_NEED = "text_need";
    private final static String KEY_VERSION = "version";
    private final static String KEY_TYPE = "type";
    private final static String KEY_WIDTH = "width";
    private final static String KEY_HEIGHT = "height";
    private final static String KEY_UTID = "utid";
    private final static String KEY_FILE = "file";
    private final static String KEY_VIDEO = "video";
    private final static String KEY_COVER = "cover";
    private final static String KEY_TYPE_ID = "type_id";
    private final static String KEY_DATA = "data";

    /**
     * May be null; every listener call here checks for null, except the progress calls made while
     * the request body is written.
     */
    private final OnTemplateUploadListener mListener;
    private final Context mContext;
    private final Handler mHandler;

    public UploadModel(Context context, OnTemplateUploadListener mListener) {
        this.mListener = mListener;
        this.mContext = context;
        // Handler(Callback) takes the looper of the constructing thread, so the model must be
        // built on a thread that has a looper, and posted results run on that thread.
        mHandler = new Handler(msg -> false);
    }

    public interface OnTemplateUploadListener {

         void onSuccess();

         void onFailed(String msg);

        /**
         * @param text 正在进度msg
         */
         void onProgress(String text);

        /**
         * 创建类型结果
         *
         * @param typeId 为null创建失败
         */
        void createTypeId(String typeId);
    }

    /**
     * Streams a file as an octet-stream part in reads of up to 2048 bytes, reporting progress
     * after each read as the title followed by a one-decimal percent; for example, 2048 of 4096
     * bytes gives the title plus "50.0 %". Each part counts from zero, so the percentage restarts
     * for every file in the form.
     */
    private RequestBody createCustomRequestBody(final File file, final String title, final OnTemplateUploadListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // Giving the real length lets OkHttp send a fixed Content-Length instead of
                // chunked encoding, and the same length is the divisor for the percentage.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long current = 0;
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        current += readCount;
                        String data = String.format(Locale.CHINA, "%s%.1f %%", title, current * 100.0f / contentLength());
                        listener.onProgress(data);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The source is null here when opening the file threw; otherwise it is closed
                    // whether or not the reading finished.
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * Posts through mHandler so the listener runs on the model's looper thread, whichever worker
     * thread detected the failure.
     */
    private void onFailed(String msg) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onFailed(msg);
            }
        });
    }

    private void onSuccess() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onSuccess();
            }
        });
    }

    /**
     * Asks the server to create a type and reports its id through createTypeId. A missing context
     * gives onFailed with an empty message and no network gives the network-check string; in both
     * cases createTypeId is not called.
     */
    public void createType(String url, String appKey, String name, String mediaType) {
        if (mContext == null) {
            onFailed("");
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(mContext.getString(R.string.please_check_network));
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Written in onBackground and read in onEnd. It stays null when the response is empty,
            // is not JSON or has no data object, and it becomes an empty string when data lacks
            // type_id, because optString returns "" for a missing key.
            String typeId = null;

            @Override
            public void onBackground() {
                // The version field is the app version code as text; the returned string is parsed
                // below only when it is non-empty.
                String data = HttpClient.post(url, new NameValuePair(KEY_NAME, name),
                        new NameValuePair(KEY_APP_KEY, appKey),
                        new NameValuePair(KEY_VERSION, AlvaZa.getVersionCode() + ""),
                        new NameValuePair(KEY_TYPE, mediaType)
                );
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(data);
                        jsonObject = jsonObject.optJSONObject(KEY_DATA);
                        if (jsonObject != null) {
                            typeId = jsonObject.optString(KEY_TYPE_ID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEnd() {
                if (mListener != null) {
                    mListener.createTypeId(typeId);
                }
            }
        });
    }

    /**
     * Uploads the template at info.getPath() under the given type id. Each check below stops the
     * upload with its own onFailed message, and onSuccess comes only when the server answers with
     * code 0.
     */
    public void uploadTemplateFile(TemplateInfo info, String url, final String appKey, final String typeId, final String mediaType) {
        if (info == null || TextUtils.isEmpty(info.getPath()) || mContext == null) {
            onFailed("info null");
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(mContext.getString(R.string.please_check_network));
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                TemplateBase base = info.getBase();
                int pictureNeed = base.mPictureNeed;
                int videoNeed = base.mVideoNeed;
                // When the template declares neither pictures nor videos, getReplace(true) is
                // called first and both counts are read again from base, so the form sends
                // whatever values that call leaves there.
                if (pictureNeed == 0 && videoNeed == 0) {
                    info.getReplace(true);
                    pictureNeed = base.mPictureNeed;
                    videoNeed = base.mVideoNeed;
                }
                final String videoPath = base.getVideoPath(info.getPath());
                if (!FileUtils.isExist(videoPath)) {
                    onFailed("video does not exist");
                    return;
                }
                // The cover part's file name follows the webp flag, while its bytes come from
                // getCoverPath.
                final String coverName;
                if (info.getBase().mIsCoverWebp) {
                    coverName = "cover.webp";
                } else {
                    coverName = "cover.jpg";
                }
                final String coverPath = base.getCoverPath(info.getPath());
                if (!FileUtils.isExist(coverPath)) {
                    onFailed("cover does not exist");
                    return;
                }
                // An empty result means no zip location could be derived, which is reported as
                // unknown error.
                final String filePath = PathUtils.getFilePath(info.getPath(), ZIP_NAME);
                if (TextUtils.isEmpty(filePath)) {
                    onFailed("unknown error");
                    return;
                }
                // The zip is built only when it is absent, so an earlier file.zip is sent as it
                // is; the check that follows catches a zip call that neither threw nor produced
                // the file.
                if (!FileUtils.isExist(filePath)) {
                    try {
                        FileUtils.zip(info.getPath(), filePath, ".nomedia", ZIP_NAME, coverName, "video.mp4");
                    } catch (Exception e) {
                        onFailed("zip error " + e.getMessage());
                        return;
                    }
                }
                if (!FileUtils.isExist(filePath)) {
                    onFailed("file does not exist");
                    return;
                }
                // Text fields come first, then three file parts, each streamed through
                // createCustomRequestBody with its own progress title: the zip, the preview video
                // and the cover.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart(KEY_APP_KEY, appKey)
                        .addFormDataPart(KEY_NAME, base.mName)
                        .addFormDataPart(KEY_DESC, base.mDescription)
                        .addFormDataPart(KEY_PICTURE_NEED, String.valueOf(pictureNeed))
                        .addFormDataPart(KEY_VIDEO_NEED, String.valueOf(videoNeed))
                        .addFormDataPart(KEY_TEXT_NEED, String.valueOf(base.mTextNeed))
                        .addFormDataPart(KEY_VERSION, String.valueOf(AlvaZa.getVersionCode()))
                        .addFormDataPart(KEY_TYPE, mediaType)
                        .addFormDataPart(KEY_WIDTH, String.valueOf(info.getWidth()))
                        .addFormDataPart(KEY_HEIGHT, String.valueOf(info.getHeight()))
                        .addFormDataPart(KEY_UTID, typeId)
                        .addFormDataPart(KEY_FILE, ZIP_NAME,  //zip包
                                createCustomRequestBody(new File(filePath),
                                        mContext.getString(R.string.zip_file), mListener))
                        .addFormDataPart(KEY_VIDEO, "video.mp4",//视频预览
                                createCustomRequestBody(new File(videoPath),
                                        mContext.getString(R.string.select_media_title_video), mListener))
                        .addFormDataPart(KEY_COVER, coverName,  //封面
                                createCustomRequestBody(new File(coverPath),
                                        mContext.getString(R.string.cover), mListener))
                        .build();
                final Request request = new Request.Builder()
                        .url(url)//地址
                        .post(requestBody)//添加请求体
                        .build();
                // A new client is built for each upload, with timeouts of up to 30 minutes for
                // writing so that large archives can go over slow links.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.MINUTES)
                        .readTimeout(10, TimeUnit.MINUTES)
                        .writeTimeout(30, TimeUnit.MINUTES)
                        .build();
                // enqueue returns at once and runs the callbacks on OkHttp's threads, so
                // onBackground finishes before the upload does; both callbacks reach the listener
                // through the posting helpers.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        UploadModel.this.onFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        LogUtil.i(TAG, "onResponse: >" + response.isSuccessful() + " " + response.code() + " " + response + " msg:" + response.message());
                        if (response.isSuccessful()) {
                            JSONObject jsonObject;
                            try {
                                String data = response.body().string();
                                LogUtil.i(TAG, "onResponse: " + data);
                                jsonObject = new JSONObject(data);
                                // A body without a code reads as -2 and, like any nonzero code, is
                                // a failure that carries the body's msg. For example, {"code":0}
                                // succeeds and {"code":1,"msg":"x"} fails with "x".
                                if (jsonObject.optInt("code", -2) == 0) {
                                    UploadModel.this.onSuccess();
                                } else {
                                    UploadModel.this.onFailed(jsonObject.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                UploadModel.this.onFailed(e.getMessage());
                            } catch (IOException e) {
                                e.printStackTrace();
                                UploadModel.this.onFailed(e.getMessage());
                            }
                        } else {
                            // A non-2xx status reports the HTTP reason phrase, and the response is
                            // closed because its body is never read.
                            UploadModel.this.onFailed(response.message());
                            response.close();
                        }
                    }
                });
            }
        });

    }

}
