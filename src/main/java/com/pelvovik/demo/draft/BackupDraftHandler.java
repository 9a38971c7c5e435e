/*
 * Backs up local video drafts to a remote backup service, lists and deletes those backups, and
 * restores a downloaded archive back into the local draft store. Callers construct it with a
 * listener, then call init with the user id, app key and base URL before any network method, since
 * judgment rejects an empty URL. An upload turns the stored draft into a TemplateInfo, writes it
 * to a folder, zips that folder and posts the zip and cover as a multipart form, with byte
 * progress tracked in fields shared across the upload. Most outcomes reach the listener through
 * mHandler, tagged with one of the STATUE_ codes.
 */
package com.pelvovik.demo.draft;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 草稿备份、恢复逻辑，用户自行处理，可直接使用
 *
 */
public class BackupDraftHandler {
    /**
     * 用户标识、非手机号
     */
    public static final String UUID = "VEDeluxeDemo";
    /**
     * 文件压缩包名字
     */
    public static final String ZIP_NAME = "file.zip";
    /**
     * 备份接口列表
     */
    private static final String DATA_LIST = "/list";
    /**
     * Each path is appended to mBackupUrl: create is used when the draft has no server id yet, the
     * update path when it already has a ubid, and delete removes one backup by its ubid.
     */
    private static final String DATA_CREATE = "/create";
    private static final String DATA_UPLOAD = "/update";
    private static final String DATA_DELETE = "/delete";
    /**
     * 上传备份
     */
    public static final int STATUE_CREATE = 0;
    /**
     * 更新备份
     */
    public static final int STATUE_UPDATE = 1;
    /**
     * 删除备份
     */
    public static final int STATUE_DELETE = 2;
    /**
     * 解析备份
     */
    public static final int STATUE_PARSE = 3;
    /**
     * 获取备份列表
     */
    public static final int STATUE_INFO_LIST = 4;

    //成功码
    private static final int CODE_SUCCESS = 200;

    /**
     * These names serve as multipart or form field names in requests and also as JSON field names
     * when server replies are parsed.
     */
    private static final String KEY_UUID = "uuid";
    private static final String KEY_COVER = "cover";
    private static final String KEY_FILE = "file";
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_APP_KEY = "appkey";

    /**
     * Keys read from server JSON: data wraps the payload, ubid is the server id of one backup, and
     * createtime is turned into a long by DateTimeUtils.pare.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_UBID = "ubid";
    private static final String KEY_NAME = "title";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_CREATE_TIME = "createtime";

    /**
     * May be null; every callback path checks it before calling.
     */
    private final OnUploadListener listener;
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * object, and posted callbacks run there. The callback returns false, so posted Runnables run
     * as usual; this is what moves results from OkHttp and pool threads back to that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    private final Context mContext;

    /**
     * 构造函数
     *
     * @param listener 结果回调
     */
    public BackupDraftHandler(Context context, OnUploadListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Set only by init; mUUID and mAppKey are sent as-is in every request, and mBackupUrl is the
     * prefix for all four endpoints.
     */
    private String mUUID, mAppKey, mBackupUrl;

    /**
     * 设置基本信息
     *
     * @param uuid  uuid
     * @param url   URL
     * @param appKey key
     */
    public void init(final String uuid, final String appKey, final String url) {
        this.mBackupUrl = url;
        this.mUUID = uuid;
        this.mAppKey = appKey;
    }


    /**
     * 上传备份
     *
     * @param info 草稿信息
     */
    public void uploadBackup(IShortVideoInfo info) {
        if (info == null) {
            onFailed(STATUE_CREATE, "draft none");
            return;
        }
        // judgment returns true when the call must stop; it has already reported the failure,
        // except when the context is null.
        if (judgment(STATUE_CREATE)) return;

        // The draft is re-read from DraftManager by id, so the backup reflects the stored copy;
        // only the ubid is taken from the passed info.
        final ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(info.getId());

        if (draft != null) {
            // Built on the calling thread, which also creates the local folder for the template.
            final TemplateInfo templateInfo = getTemplateInfo(draft);

            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                String writeStatue;
                @Override
                public void onBackground() {
                    // writeInfo returns an empty string on success or an error text otherwise.
                    // createFile then runs on this same background thread, and its HTTP call is
                    // enqueued, so onEnd can fire before the upload finishes.
                    writeStatue = templateInfo.writeInfo();
                    if (TextUtils.isEmpty(writeStatue)) {
                        createFile(templateInfo, info.getUBid());
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // Only a write error is reported here; createFile reports its own failures and
                    // the result.
                    if (!TextUtils.isEmpty(writeStatue))
                        onFailed(STATUE_CREATE, writeStatue);
                }
            });
        } else
            onFailed(STATUE_CREATE, "draft none");

    }

    /**
     * 生成接口需要的许多参数
     *
     * @param draft 草稿信息
     * @return 模板需要的信息
     */
    private TemplateInfo getTemplateInfo(final ShortVideoInfoImp draft) {
        TemplateInfo templateInfo = new TemplateInfo(1);
        templateInfo.setShortVideo(draft);

        ArrayList<ReplaceMedia> mediaList = new ArrayList<>();
        List<Scene> sceneList = draft.getSceneList();

        Scene scene;
        MediaObject mediaObject;
        ReplaceMedia media;
        int size;

        // Running timeline position; each scene starts where the sum of earlier scene durations
        // ends.
        int duration = 0;

        int i;
        for (i = 0; i < sceneList.size(); i++) {
            scene = sceneList.get(i);
            // Only the first media object of each scene goes into the backup, so every scene must
            // hold at least one.
            mediaObject = scene.getAllMedia().get(0);

            media = new ReplaceMedia(scene.identifier, ReplaceType.TypeScene);
            media.setCover(mediaObject.getMediaPath());
            media.setMediaObject(mediaObject.copy());
            media.setDuration(Utils.s2ms(mediaObject.getDuration()));

            media.setBackgroundMedia(scene.getBackground());
            media.setBackgroundColor(scene.getBackgroundColor());
            media.setTransitionInfo(scene.getTransition());
            media.setTimeLineStart(duration);

            // With s2ms results of 2000 and 3000 for the first two scenes, their starts are 0 and
            // 2000 and the next scene starts at 5000.
            duration += Utils.s2ms(scene.getTimeLineDuation());

            // Media that is neither image nor video keeps no locking type.
            if (mediaObject.getMediaType() == com.alvaza.models.MediaType.MEDIA_IMAGE_TYPE)
                media.setLockingType(LockingType.LockingImage);
            else if (mediaObject.getMediaType() == com.alvaza.models.MediaType.MEDIA_VIDEO_TYPE)
                media.setLockingType(LockingType.LockingVideo);
            mediaList.add(media);
        }

        IPip pip;
        List<IPip> pips = draft.getPipList();
        List<CollageInfo> collageInfoList = new ArrayList<>();
        // Only CollageInfo entries are backed up; other picture-in-picture kinds are dropped.
        if (pips != null && pips.size() > 0) {
            for (i = 0, size = pips.size(); i < size; i++) {
                pip = pips.get(i);
                if (pip instanceof CollageInfo)
                    collageInfoList.add(((CollageInfo) pip));
            }
        }

        if (collageInfoList.size() > 0) {
            CollageInfo collageInfo;
            for (i = 0, size = collageInfoList.size(); i < size; i++) {
                collageInfo = collageInfoList.get(i);

                mediaObject = collageInfo.getMediaObject();
                media = new ReplaceMedia(collageInfo.identifier, ReplaceType.TypePip);
                media.setMid(collageInfo.getId());
                media.setCover(mediaObject.getMediaPath());
                media.setMediaObject(mediaObject.copy());
                media.setDuration(Utils.s2ms(mediaObject.getDuration()));
                // Unlike scenes, a collage keeps its own start value rather than one derived from
                // the running sum.
                media.setTimeLineStart(collageInfo.getStart());
                if (mediaObject.getMediaType() == com.alvaza.models.MediaType.MEDIA_IMAGE_TYPE)
                    media.setLockingType(LockingType.LockingImage);
                else if (mediaObject.getMediaType() == com.alvaza.models.MediaType.MEDIA_VIDEO_TYPE)
                    media.setLockingType(LockingType.LockingVideo);
                mediaList.add(media);
            }
        }

        templateInfo.setReplaceList(mediaList);
        templateInfo.setDraft(true);
        templateInfo.enabledReverse(true);

        TemplateBase templateBase = templateInfo.getBase();
        templateBase.mName = draft.getName();
        // The description field carries the draft's creation time as text.
        templateBase.mDescription = String.valueOf(draft.getCreateTime());
        // The preview size is copied only when both sides are positive; otherwise the size is
        // derived from their ratio.
        if (draft.getPreviewWidth() > 0 && draft.getPreviewHeight() > 0) {
            templateBase.mWidth = draft.getPreviewWidth();
            templateBase.mHeight = draft.getPreviewHeight();
        } else {
            // A ratio above 1 fixes height at 720 and scales width, so 1.5 gives 1080 by 720;
            // otherwise width is 720 and height is 720 divided by the ratio.
            float value = 1.0f * draft.getPreviewWidth() / draft.getPreviewHeight();
            if (value > 1) {
                templateBase.mHeight = 720;
                templateBase.mWidth = (int) (value * 720);
            } else {
                templateBase.mWidth = 720;
                templateBase.mHeight = (int) (720 / value);
            }
        }

        // The long update time and the name are joined as text before hashing, so 1234 and "Trip"
        // give the key "1234Trip", whose hashCode names the folder; the same unchanged draft maps
        // to the same folder.
        String path = PathUtils.getDownloadPath(String.valueOf((draft.getUpdateTime() + draft.getName()).hashCode()));
        PathUtils.checkPath(new File(path));
        templateInfo.setLocalPath(path);
        return templateInfo;
    }

    /**
     * 上传文件
     *
     * @param templateInfo 模板信息
     * @param ubid         服务端标识
     */
    private void createFile(final TemplateInfo templateInfo, final String ubid) {
        // An empty ubid means the server has never seen this draft, which selects the create
        // endpoint and the STATUE_CREATE code; otherwise update.
        final boolean create = TextUtils.isEmpty(ubid);

        TemplateBase base = templateInfo.getBase();
        // The cover image must already sit in the template folder; without it nothing is zipped or
        // sent.
        String coverPath = base.getCoverPath(templateInfo.getPath());
        if (FileUtils.isExist(coverPath)) {
            //压缩草稿需要的文件
            String filePath = PathUtils.getFilePath(templateInfo.getPath(), BackupDraftHandler.ZIP_NAME);
            if (TextUtils.isEmpty(filePath)) {
                onFailed(create ? STATUE_CREATE : STATUE_UPDATE, "unknown error");
                return;
            }

            // An existing file.zip is reused as is, so the archive is built only once per folder.
            if (!FileUtils.isExist(filePath)) {
                try {
                    FileUtils.zip(templateInfo.getPath(), filePath, ".nomedia",
                            BackupDraftHandler.ZIP_NAME, "cover.jpg", "video.mp4");
                } catch (Exception e) {
                    onFailed(create ? STATUE_CREATE : STATUE_UPDATE, "zip error " + e.getMessage());
                    return;
                }
            }
            if (FileUtils.isExist(filePath)) {
                final File fileZip = new File(filePath);
                final File fileCover = new File(coverPath);

                // Progress covers both parts: the total is the zip length plus the cover length,
                // and the counter is reset before each upload.
                mTotalSize = fileZip.length() + fileCover.length();
                mCurrentSize = 0;

                // Long timeouts let large archives upload on slow links without the call being cut
                // off.
                final OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(3, TimeUnit.HOURS)
                        .readTimeout(3, TimeUnit.HOURS)
                        .writeTimeout(3, TimeUnit.HOURS)
                        .build();

                MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart(KEY_UUID, mUUID)
                        .addFormDataPart(KEY_APP_KEY, mAppKey)
                        .addFormDataPart(KEY_DURATION, String.valueOf(templateInfo.getDuration()))
                        .addFormDataPart(KEY_NAME, base.mName)
                        .addFormDataPart(KEY_FILE, ZIP_NAME, createCustomRequestBody(fileZip))
                        .addFormDataPart(KEY_COVER, "cover.jpg", createCustomRequestBody(fileCover));
                // The ubid field is sent only on update, so the server can tell which backup to
                // replace.
                if (!create)
                    multipartBody.addFormDataPart(KEY_UBID, ubid);

                final Request request = new Request.Builder()
                        .url(mBackupUrl + (create ? DATA_CREATE : DATA_UPLOAD))
                        .post(multipartBody.build())
                        .build();
                // The request runs on OkHttp's own thread; onSuccess and onFailed post back
                // through mHandler.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        failed(0, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Success needs both HTTP 200 and a JSON code of 0; any other HTTP status
                        // reports that status, while a bad JSON code reports the server's code and
                        // msg.
                        if (response.code() == CODE_SUCCESS) {
                            String body = null;
                            try {
                                if (response.body() != null)
                                    body = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (body != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.optInt(KEY_CODE);
                                    String msg = jsonObject.optString(KEY_MSG);//错误信息
                                    String dataJson = jsonObject.optString(KEY_DATA);
                                    if (code == 0) {
                                        String newUbid = ubid;
                                        // On create the new server id comes from data.ubid; on
                                        // update the ubid passed in is returned unchanged.
                                        if (TextUtils.isEmpty(ubid) && !TextUtils.isEmpty(dataJson)) {
                                            JSONObject object = new JSONObject(dataJson);
                                            newUbid = object.optString(KEY_UBID);
                                        }
                                        onSuccess(create ? STATUE_CREATE : STATUE_UPDATE, newUbid);

                                        // The whole template folder, zip included, is removed
                                        // after success, so the next backup of this draft rebuilds
                                        // the archive.
                                        FileUtils.deleteAll(templateInfo.getPath());
                                    } else
                                        failed(code, msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    failed(0, e.getMessage());
                                }
                            } else {
                                failed(0, "Body null");
                            }
                        } else {
                            // The body is never read on this branch, so it is closed here to
                            // release the connection.
                            response.close();
                            failed(response.code(), response.message());
                        }
                    }

                    // Every network failure is reported with the same create or update status that
                    // chose the endpoint.
                    private void failed(final int code, final String error) {
                        onFailed(create ? STATUE_CREATE : STATUE_UPDATE, code, error);
                    }
                });
            } else
                onFailed(create ? STATUE_CREATE : STATUE_UPDATE, "file does not exist");
        } else
            onFailed(create ? STATUE_CREATE : STATUE_UPDATE, "cover does not exist");
    }

    /**
     * A code of 0 means no HTTP or server code applies.
     */
    private void onFailed(final int statue, final String error) {
        onFailed(statue, 0, error);
    }

    private void onFailed(final int statue, final int code, final String error) {
        mHandler.post(() -> {
            if (listener != null)
                listener.onUploadFail(statue, code, error);
        });
    }

    private void onSuccess(final int statue, final String ubid) {
        mHandler.post(() -> {
            if (listener != null)
                listener.onUploadSuccess(statue, ubid);
        });
    }

    /**
     * Each call adds one chunk to the running count; with a 10000-byte zip and a 2000-byte cover,
     * 6000 bytes sent gives 0.5.
     */
    private void onProgress(final long currentSize) {
        mCurrentSize += currentSize;
        // The fraction is clamped so the reported value never goes above 1.
        final float progress = 1.0f * Math.min(mCurrentSize, mTotalSize) / mTotalSize;
        mHandler.post(() -> {
            if (listener != null) {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Shared by every body created in one upload; createFile resets them before building the
     * request.
     */
    private long mTotalSize, mCurrentSize;

    /**
     * 上传文件
     *
     * @param file 文件
     * @return 自定义进度的RequestBody
     */
    private RequestBody createCustomRequestBody(final File file) {

        // The request body streams the file from disk and reports each chunk it writes, so the
        // multipart upload can drive onProgress.
        return new RequestBody() {
            @Override
            public long contentLength() {
                return file.length();
            }

            @Override

            public MediaType contentType() {//必须重载此方法，否则无法识别上传文件

                return MediaType.parse("application/octet-stream");
            }

            @Override

            public void writeTo(BufferedSink sink) throws IOException {

                try (Source source = Okio.source(file)) {//将文件转换成源

                    //自定义进度实现，将源分段写入Sink，边写入边获取进度。

                    Buffer buf = new Buffer();

                    long len;

                    // Reads up to 2048 bytes per pass until the source is exhausted, writing each
                    // chunk before counting it.
                    while ((len = source.read(buf, 2048L)) != -1L) {

                        sink.write(buf, len);

                        onProgress(len);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    // Rethrown so OkHttp fails the call and the error reaches onFailure.
                    throw e;
                }
            }
        };
    }

    /**
     * 获取备份列表
     */
    public void getListBackup() {

        if (judgment(STATUE_INFO_LIST)) return;

        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private final ArrayList<IShortVideoInfo> mList = new ArrayList<>();
            private String mMsg;

            @Override
            public void onBackground() {
                // An empty result means the request itself failed and is reported with the
                // load_http_failed string.
                String result = HttpClient.post(mBackupUrl + DATA_LIST,
                        new NameValuePair(KEY_APP_KEY, mAppKey),
                        new NameValuePair(KEY_UUID, mUUID)
                );
                if (!TextUtils.isEmpty(result)) {
                    onParseDataJson(result);
                } else
                    mMsg = mContext.getString(R.string.load_http_failed);
            }

            @Override
            public void onEnd() {
                // An empty list, even from a successful reply, goes to onFailed; the list itself
                // is given to the listener directly, not through mHandler.
                if (mList.size() <= 0)
                    onFailed(STATUE_INFO_LIST, mMsg);
                else {
                    if (listener != null)
                        listener.onUploadList(mList);
                }
            }

            private void onParseDataJson(final String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt throws when code is missing, which lands in the JSONException branch
                    // and reports its message.
                    if (jsonObject.getInt(KEY_CODE) == 0) {
                        JSONArray array = jsonObject.optJSONArray(KEY_DATA);
                        if (array != null) {
                            JSONObject itemObject;

                            String ubid, coverurl, name, fileurl, path = null;
                            float duration;
                            long createTime;
                            boolean upload = true;

                            int size = array.length(), j;

                            // Local drafts are loaded once and matched against every server item.
                            ArrayList<IShortVideoInfo> localInfoList = DraftManager.getInstance().getAll();
                            IShortVideoInfo localItem;

                            for (int i = 0; i < size; i++) {
                                itemObject = array.optJSONObject(i);
                                if (itemObject != null) {
                                    // Both values are reset for each server item so one item's
                                    // match cannot leak into the next.
                                    upload = true;
                                    path = null;

                                    ubid = itemObject.optString(KEY_UBID);
                                    fileurl = itemObject.optString(KEY_FILE);

                                    coverurl = itemObject.optString(KEY_COVER);
                                    name = itemObject.optString(KEY_NAME);

                                    // optDouble yields NaN when the field is missing or not a
                                    // number.
                                    duration = (float) itemObject.optDouble(KEY_DURATION);
                                    createTime = DateTimeUtils.pare(itemObject.optString(KEY_CREATE_TIME));

                                    // A local draft matches when it has the same ubid and was
                                    // updated no earlier than the backup was created. The first
                                    // match supplies the path and the upload flag follows the
                                    // latest match, but a match not marked as uploaded wins: its
                                    // path is taken and the scan stops.
                                    for (j = 0; j < localInfoList.size(); j++) {
                                        localItem = localInfoList.get(j);
                                        if (ubid.equals(localItem.getUBid())) {
                                            if (localItem.getUpdateTime() >= createTime) {
                                                if (path == null)
                                                    path = localItem.getBasePath();
                                                upload = localItem.isUpload();
                                                if (upload == false) {
                                                    path = localItem.getBasePath();
                                                    // Setting j to the list size ends the inner loop at
                                                    // once.
                                                    j = localInfoList.size();
                                                }
                                            }
                                        }
                                    }

                                    // With no matching local draft, the path is a draft folder
                                    // named by the hash of the file URL, so the same URL always
                                    // maps to the same folder.
                                    if (path == null)
                                        path = PathUtils.getFilePath(PathUtils.getDraftPath(), String.valueOf(fileurl.hashCode()));

                                    // Each list entry is built from server data only and is not
                                    // stored in the database.
                                    ShortVideoInfoImp video = new ShortVideoInfoImp(createTime, duration);
                                    video.setBackup(path, name, ubid, fileurl, coverurl);
                                    video.setUpload(upload);
                                    mList.add(video);
                                }
                            }
                        }
                    } else {
                        mMsg = jsonObject.optString(KEY_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }
        });
    }

    /**
     * 删除备份
     *
     * @param ubid 服务端标识
     */
    public void deleteBackup(final String ubid) {
        if (TextUtils.isEmpty(ubid)) {
            onFailed(STATUE_DELETE, "ubid none");
            return;
        }
        if (judgment(STATUE_DELETE)) return;

        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private String mMsg = null;

            @Override
            public void onBackground() {
                // The server's msg is reported when code is not 0; a body that is not JSON reports
                // the parser message.
                String result = HttpClient.post(mBackupUrl + DATA_DELETE,
                        new NameValuePair(KEY_APP_KEY, mAppKey),
                        new NameValuePair(KEY_UUID, mUUID),
                        new NameValuePair(KEY_UBID, ubid)
                );

                // mMsg stays null only when the reply parses and code is 0, and onEnd treats null
                // as success.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(KEY_CODE);
                    if (code != 0) mMsg = jsonObject.optString(KEY_MSG);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            @Override
            public void onEnd() {
                if (mMsg == null)
                    onSuccess(STATUE_DELETE, ubid);
                else
                    onFailed(STATUE_DELETE, mMsg);
            }
        });

    }

    /**
     * 解析备份
     *
     * @param info 服务端信息
     * @param path 本地备份文件路径
     */
    public void parseBackup(final IShortVideoInfo info, final String path) {
        // The archive must already be downloaded to path; this method only extracts and registers
        // it.
        if (info == null || !FileUtils.isExist(path)) {
            onFailed(STATUE_PARSE, "No file");
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private String mMsg = null;

            @Override
            public void onBackground() {
                //草稿的本地路径
                String basePah = info.getBasePath();

                // The stored base path is reused only when it is set and that folder does not
                // exist yet; otherwise a new draft folder named by Utils.getId() is used, so an
                // existing draft folder is not extracted over.
                if (basePah == null || FileUtils.isExist(basePah)) //新路径
                    basePah = PathUtils.getFilePath(PathUtils.getDraftPath(), String.valueOf(Utils.getId()));

                String destination = null;
                try {
                    // unzip returns the folder it wrote to; an IOException leaves destination null
                    // and is reported as err unzip.
                    destination = FileUtils.unzip(path, basePah);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(destination)) {
                    // setLocalPath loads the template from the extracted folder, and
                    // getTemplateInfo reads that loaded template back, so this order is needed.
                    if (TemplateManager.getInstance().setLocalPath(destination)) {
                        //获取草稿数据
                        ShortVideoInfoImp video = TemplateManager.getInstance().getTemplateInfo().getShortInfoImp();

                        //还原草稿数据
                        video.setBackup(basePah, info.getName(), info.getUBid(), info.getBackupFile(), info.getCover());
                        video.moveToDraft(mContext);

                        // The creation time inside the archive is kept when positive, else the
                        // server's creation time is used; the update time is always now.
                        if (video.getCreateTime() <= 0)
                            video.setTime(info.getCreateTime(), System.currentTimeMillis());
                        else
                            video.setTime(video.getCreateTime(), System.currentTimeMillis());

                        video.setDraftSize(Utils.getFileOrFilesSize(video.getBasePath()));

                        video.setUIConfiguration(SdkEntry.getSdkService().getUIConfig());
                        video.setExportConfiguration(SdkEntry.getSdkService().getExportConfig());

                        //插入库
                        long id = DraftManager.getInstance().insert(video);
                        video.setId(id);
                    } else
                        mMsg = "Configuration file failed";
                } else
                    mMsg = "err unzip";
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (mMsg == null) {
                    onSuccess(STATUE_PARSE, null);
                } else
                    onFailed(STATUE_PARSE, mMsg);
            }
        });
    }

    /**
     * 本地调用，生成草稿备份zip文件
     *
     * @param info 本地信息
     */
    public void getBackupFile(final IShortVideoInfo info) {
        if (info == null) {
            onFailed(STATUE_CREATE, "draft none");
            return;
        }

        // Shares the STATUE_CREATE checks, so it also needs a network connection and a URL even
        // though nothing is sent.
        if (judgment(STATUE_CREATE)) return;

        final ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(info.getId());

        if (draft != null) {
            final TemplateInfo templateInfo = getTemplateInfo(draft);

            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                String filePath = null, coverPath = null;
                @Override
                public void onBackground() {
                    // Runs the same write and zip steps as an upload, but hands the paths to the
                    // listener instead of posting them.
                    String writeStatue = templateInfo.writeInfo();
                    if (TextUtils.isEmpty(writeStatue)) {
                        // The zip steps below find file.zip already built or build it.

                        TemplateBase base = templateInfo.getBase();
                        String coverPath = base.getCoverPath(templateInfo.getPath());
                        if (FileUtils.isExist(coverPath)) {
                            //压缩草稿需要的文件
                            String filePath = PathUtils.getFilePath(templateInfo.getPath(), BackupDraftHandler.ZIP_NAME);
                            if (TextUtils.isEmpty(filePath)) {
                                // A status of 0 here equals STATUE_CREATE.
                                onFailed(0, "unknown error");
                                return;
                            }

                            if (!FileUtils.isExist(filePath)) {
                                try {
                                    FileUtils.zip(templateInfo.getPath(), filePath, ".nomedia",
                                            BackupDraftHandler.ZIP_NAME, "cover.jpg", "video.mp4");
                                } catch (Exception e) {
                                    onFailed(0, "zip error " + e.getMessage());
                                    return;
                                }
                            }
                            if (FileUtils.isExist(filePath)) {
                                // The locals shadow the fields of the same name, so this. is
                                // needed for onEnd to see the paths.
                                this.filePath = filePath;
                                this.coverPath = coverPath;
                            } else
                                onFailed(0, "file does not exist");
                        } else
                            onFailed(0, "cover does not exist");
                    } else
                        onFailed(0, writeStatue);

                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // The listener gets the paths only when both were set; the folder is not
                    // deleted here, so a later call reuses the zip.
                    if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(coverPath) && listener != null)
                        listener.onUploadFile(filePath, coverPath);
                }
            });
        } else {
            onFailed(0, "draft none");
        }
    }

    /**
     * 判断状态
     *
     * @param statue 类型
     * @return false-✔
     */
    private boolean judgment(int statue) {
        // A missing context stops the call without any callback, since no message can be loaded.
        if (mContext == null) {
            return true;
        }
        // A result of 0 is treated as offline and reported with the please_check_network string.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(statue, mContext.getString(R.string.please_check_network));
            return true;
        }
        if (TextUtils.isEmpty(mBackupUrl)) {
            onFailed(statue, "No URL set");
            return true;
        }
        return false;
    }

}
