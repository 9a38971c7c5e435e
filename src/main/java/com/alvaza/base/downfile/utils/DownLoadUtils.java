/*
 * Downloads one URL into a file on a pool thread and reports progress, completion, cancellation or
 * network loss to a listener on the main thread. DownFile resets the attempt counter and the
 * cancel flags, then runs restart on a ThreadPoolUtils worker; restart counts the attempt and
 * calls downloadFile. downloadFile follows redirects by calling restart again, writes the body
 * into a ".io" temp file through writeStream, then renames it onto the target path. Failed
 * attempts go through retry, which waits a second and restarts until the counter passes maxRetry,
 * or reports Canceled. Both cancel flags are static, so they are shared by every instance, and all
 * listener callbacks go through the handler as Messages.
 */
package com.alvaza.base.downfile.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.HttpUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownLoadUtils {
    /**
     * Sent as arg2 of the failed message, and handed to onFailed.
     */
    public static final int RESULT_NET_UNCONNECTED = -1;
    private String tag = DownLoadUtils.class.getSimpleName();
    /**
     * Static, so it stops every instance; set by forceCancelAll and cleared only when DownFile
     * starts.
     */
    private static boolean forceCancelled = false;
    private boolean postMethod; // 是否按post形式来处理
    private String url;
    /**
     * Minimum milliseconds between two progress messages in writeStream.
     */
    private int itemTime; // 间隔的时间
    /**
     * When positive, writeStream uses this total instead of the server's Content-Length to compute
     * percent.
     */
    private long knownLength;
    /**
     * Minimum rise in percent before another progress message is sent.
     */
    private int interval;// 间隔的进度
    /**
     * Incremented by restart before each attempt, so the first attempt runs at 2. With maxRetry 3
     * the trace is 2, fail, 3, fail, 4, fail, then 4 > 3 gives Canceled: three attempts in all.
     * Redirect hops use the same counter.
     */
    private int repeatIndex;
    /**
     * Total used for percent in the last attempt; -1 when the server sends no length and
     * knownLength is 0.
     */
    private long contentLength;
    /**
     * Highest percent reported so far; reset to 0 only when the worker starts, so after a retry no
     * progress is sent until the new attempt passes the earlier peak.
     */
    private int progress; // 当前进度

    /**
     * Either an absolute target path or, for buildPath, the file extension.
     */
    private String extension;
    private IDownFileListener listener;
    private long taskId;

    /**
     * Volatile and static: one setCancel stops downloads in every instance.
     */
    private static volatile boolean canceled;
    private Context context;

    /**
     * Without a context there is no network check or User-Agent, and buildPath returns null unless
     * the path is absolute.
     */
    @Deprecated
    public DownLoadUtils(long taskId, String url, String path) {
        this(null, taskId, url, path);
    }

    public DownLoadUtils(Context context, long taskId, String url, String path) {
        postMethod = false; // default
        itemTime = 40; // default
        knownLength = 0;
        interval = 1; // default
        repeatIndex = 1;
        contentLength = 0;
        progress = 0;
        // A null context disables the network check, the User-Agent header and the default
        // download folder.
        this.context = (context != null ? context.getApplicationContext() : null);
        this.taskId = taskId;
        this.url = url;
        if (!TextUtils.isEmpty(url)) {
            this.url = this.url.replace(" ", "").trim();
        } else {
            LogUtil.e(tag, "DownLoadUtils param url:" + url);
        }
        extension = path;
    }

    public static boolean isCanceled() {
        return canceled;
    }

    private boolean canContinue() {
        return !(forceCancelled || canceled);
    }

    /**
     * The four codes below are Message.what values read by the handler.
     */
    private final int maxRetry = 3; // 最多重试3次
    private final int progressWhat = 8000;
    private final int failedWhat = -8000;
    private final int cancelWhat = -8001;
    private final int finishedWhat = 2000;

    /**
     * Runs on the worker after a failed attempt and either starts another attempt or ends the task
     * with one message.
     */
    private void retry() {
        // A result of 0 from checkNetworkInfo is treated as no network.
        if (context != null && CoreUtils.checkNetworkInfo(context) == 0) {// 网络未连接
            // Only an IDownListener gets the failed message; any other listener, or a cancelled
            // task, gets Canceled.
            if ((listener instanceof IDownListener) && canContinue()) {
                handler.obtainMessage(failedWhat, 0, RESULT_NET_UNCONNECTED,
                        taskId).sendToTarget();// 网络未连接
                return;
            }
            LogUtil.i(tag, "onRepeatdo:  " + listener);
            // 任务被取消
            handler.obtainMessage(cancelWhat, taskId).sendToTarget();
            return;
        }
        if (repeatIndex <= maxRetry && canContinue()) {
            try {
                // Blocks the worker thread for one second before the next attempt.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            restart();
        } else {
            LogUtil.i(tag, "onRepeatdo:  mRepeatIndex:" + repeatIndex);
            // 任务被取消
            handler.obtainMessage(cancelWhat, taskId).sendToTarget();
        }
    }

    private void restart() {
        LogUtil.i(tag, "downloadFileTask:" + url + " >" + postMethod);
        // Counts the attempt before making it, which is why DownFile's reset to 1 makes the first
        // attempt run at 2.
        ++repeatIndex;
        downloadFile();
    }

    public static void forceCancelAll() {
        forceCancelled = true;
    }

    public static boolean isForceCancelled() {
        return forceCancelled;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setCancel() {
        canceled = true;
    }

    // 如果为额外添加的属性,可以不用设置
    public void setConfig(long knownLength, int chunkedStreamingMode,
                          int itemTime) {
        this.knownLength = knownLength;
        // Turns a chunk count into a percent step, e.g. 4 gives interval 25; values outside 2..99
        // keep the old interval. Neither value gets the clamping of setInterval or setItemTime.
        if (chunkedStreamingMode > 1 && chunkedStreamingMode < 100) {
            interval = (100 / chunkedStreamingMode);
        }
        this.itemTime = itemTime;
    }

    public void setInterval(int interval) {
        // Clamps to 1..20, e.g. 50 becomes 20 and 0 becomes 1.
        this.interval = Math.min(20, Math.max(1, interval));
    }

    public void setItemTime(int itemTime) {
        // Clamps to 50..1000 milliseconds, e.g. 10 becomes 50.
        this.itemTime = Math.min(1000, Math.max(50, itemTime));
    }

    /**
     * 是否按post方式获取
     *
     * @param postMethod the postMethod to set
     */
    public void setMethod(boolean postMethod) {
        this.postMethod = postMethod;
    }

    /**
     * A null listener does nothing. Clearing the static flags here also clears a cancel set by any
     * other instance.
     */
    public void DownFile(IDownFileListener listener) {
        repeatIndex = 1;
        canceled = false;
        forceCancelled = false;
        this.listener = listener;
        if (listener != null) {
            if (!TextUtils.isEmpty(url)
                    && (url.toLowerCase().startsWith("http".toLowerCase()) || url
                    .toLowerCase().startsWith("ftp".toLowerCase()))) {
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel arriving between scheduling and run ends the task with no
                        // message at all.
                        if (!isCanceled() && !isForceCancelled()) {
                            progress = 0;
                            restart();
                        }
                    }
                });
                return;
            }
            // 无效url
            LogUtil.e(tag, "DownFile: url is error,url: " + url);
            handler.obtainMessage(cancelWhat, taskId).sendToTarget();
        }
    }

    /**
     * Delivers every callback on the main looper; obj carries taskId except for finished, which
     * carries a CompletedFile, and arg2 carries the percent.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case finishedWhat:
                    CompletedFile cf = (CompletedFile) msg.obj;
                    listener.Finished(cf.id, cf.path);
                    break;
                case cancelWhat:
                    listener.Canceled((Long) msg.obj);
                    break;
                case failedWhat:
                    ((IDownListener) listener).onFailed((Long) msg.obj,
                            RESULT_NET_UNCONNECTED);
                    break;
                case progressWhat:
                    listener.onProgress((Long) msg.obj, msg.arg2);
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread; every outcome ends in exactly one message, another attempt, or
     * retry.
     */
    private void downloadFile() {
        HttpURLConnection connection = null;
        InputStream receivedStream = null;
        try {
            connection = HttpUtils.getHttpUrlConnection(url);

            int responseCode = -1;
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-type",
                    "application/x-java-serialized-object");
            if (context != null) {
                try {
                    connection.setRequestProperty("User-Agent",
                            WebSettings.getDefaultUserAgent(context));
                } catch (Exception e) {
                    Log.w(tag, "onHttpUrlConnection: " + e);
                }
            }

            connection.setRequestMethod(postMethod ? "POST" : "GET");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            // Streaming applies to a request body only; no body is written here (doOutput false).
            if (connection.getDoOutput()) connection.setChunkedStreamingMode(0);
            connection.setConnectTimeout(100 * 1000);
            connection.setReadTimeout(300 * 1000);
            // Redirects are followed by hand so each hop counts as an attempt.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            responseCode = connection.getResponseCode();
            LogUtil.i(tag, "downloadFileTask: responseCode:" + responseCode
                    + " mUrl:" + url);

            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == 307 || responseCode == 308) {
                String _url = connection.getHeaderField("Location");
                LogUtil.i(tag, "downloadFileTask: redirectUrl " + _url);
                if (_url == null || _url.isEmpty()) {
                    // An empty or missing Location ends the task and reports Canceled.
                    handler.obtainMessage(cancelWhat, taskId).sendToTarget();
                    return;
                } else {
                    // Later attempts and buildPath use the redirected URL.
                    url = _url;
                }
                // A redirect chain longer than the remaining attempts ends in Canceled.
                if (repeatIndex <= maxRetry && canContinue()) {
                    restart();
                } else {
                    handler.obtainMessage(cancelWhat, taskId).sendToTarget();
                }
            } else if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                String targetFile = buildPath(url, extension);
                if (TextUtils.isEmpty(targetFile)) {
                    LogUtil.w(tag, "onHttpUrlConnection: " + targetFile);
                    handler.obtainMessage(cancelWhat, taskId).sendToTarget();
                    return;
                }
                File tmp = tempFile(targetFile);
                receivedStream = connection.getInputStream();
                // E.g. knownLength 0 and no Content-Length header gives -1.
                contentLength = knownLength > 0 ? knownLength
                        : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? connection
                        .getContentLengthLong() : connection
                        .getContentLength());
                // writeStream returns false only on an I/O error; a loop stopped by cancel returns
                // true and is handled by the check below.
                if (!writeStream(receivedStream, contentLength, tmp)) {
                    retry();
                    return;
                }
                if (canceled || forceCancelled) {
                    LogUtil.i(tag, "onHttpUrlConnection: " + forceCancelled
                            + " " + canceled);
                    handler.obtainMessage(cancelWhat, taskId).sendToTarget();
                    tmp.delete();
                    return;
                }

                File targetedFile = new File(targetFile);
                // The old file is removed first so the rename can take its name.
                if (targetedFile.exists()) {
                    targetedFile.delete();
                }
                if (tmp.renameTo(targetedFile)) {
                    // 文件下载完成
                    handler.obtainMessage(finishedWhat,
                            new CompletedFile(taskId,
                                    targetedFile.getAbsolutePath()))
                            .sendToTarget();
                } else {
                    LogUtil.i(
                            tag,
                            "renameto failed:" + tmp.getAbsolutePath()
                                    + " targetFile:"
                                    + targetedFile.getAbsolutePath());
                    retry();
                }
            } else {
                if (responseCode == HttpURLConnection.HTTP_BAD_METHOD) {// 无效的方法
                    // 405 swaps GET and POST; the throw below then routes to retry for another
                    // attempt with the other method.
                    postMethod = !postMethod;
                } else if (responseCode == HttpURLConnection.HTTP_LENGTH_REQUIRED) {
                    postMethod = false; // 按post方式无效，切换到get
                } else {
                    if (responseCode == HttpURLConnection.HTTP_NOT_FOUND
                            || responseCode == HttpURLConnection.HTTP_BAD_GATEWAY) {
                        // Raises the counter to 8, past maxRetry, so retry reports Canceled
                        // without another attempt.
                        repeatIndex = maxRetry + 5; // 网络错误
                    }
                }
                // Thrown only to reach the catch block and retry.
                throw new Exception("responscode:" + responseCode + " url:"
                        + url);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            // 重试前先断开当前连接
            if (connection != null) {
                connection.disconnect();
                // Set to null so the finally block does not disconnect again.
                connection = null;
            }
            retry();
        } finally {
            if (receivedStream != null) {
                try {
                    receivedStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // 保证目录肯定存在
    private void ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 保证下面目录不被媒体显示
        File unMediaDir = new File(dir, ".nomedia");
        if (!unMediaDir.exists()) {
            try {
                unMediaDir.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * An absolute path is returned as is; otherwise the name is the MD5 of the current URL in the
     * app's external Downloads folder, e.g. extension "apk" gives "<dir>/<md5>_.apk". Returns null
     * with no context.
     */
    private String buildPath(String loadUrl, String defaultPath) {
        if (!TextUtils.isEmpty(defaultPath) && defaultPath.startsWith("/")) {
            return defaultPath;
        } else {
            if (context != null) {
                // 使用系统推荐的目录
                File externalStorageDir = context
                        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                ensureDir(externalStorageDir);
                return (new File(externalStorageDir.getAbsolutePath(),
                        String.format(
                                "%s_.%s", // 目标文件
                                MD5.getMD5(loadUrl), // 根据原始路径生成的文件名
                                defaultPath))).toString();
            } else {
                return null;
            }
        }
    }

    /**
     * 获取下载时使用的临时文件
     *
     * @param datafile 目标文件
     * @return 临时文件
     */

    private File tempFile(String datafile) {
        // 格式为*.io
        File file = new File(datafile + ".io");
        if (file.exists()) {
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Copies the stream into distFile in 4 KiB chunks and posts progress; returns true when the
     * stream ends or a cancel stops the loop, false on an I/O error.
     */
    private boolean writeStream(InputStream stream, long length, File distFile) {
        boolean retVal = false;
        FileOutputStream outputStream = null;
        final int buff_length = 1024 * 4;
        byte[] buffer = new byte[buff_length];
        int len = 0;
        long _current = 0;
        int curProgress = 0;
        long itemCallbackTime = 0;
        try {
            outputStream = new FileOutputStream(distFile);
            // read runs before the cancel check, so one more chunk may be read and written after a
            // cancel.
            while ((len = stream.read(buffer)) != -1 && canContinue()) {
                //计算是否到了回调进度和增加进度
                _current += len;
                outputStream.write(buffer, 0, len);
                // E.g. 6000 of 24000 bytes gives 25; with length -1 the value is negative and no
                // progress is sent.
                final int mNow = (int) (_current * 100 / (length + 0.0f));
                // 指定在发生修改后重新回调,且两次时间大于itemTime
                if (mNow >= curProgress + interval
                        && System.currentTimeMillis() - itemCallbackTime > itemTime) {
                    // No progress message is sent once 100 has been reported.
                    if (mNow > progress && progress < 100) {
                        progress = mNow;
                        itemCallbackTime = System.currentTimeMillis();
                        // Drops a still-queued progress message so the main thread sees only the
                        // latest percent.
                        handler.removeMessages(progressWhat);
                        curProgress = mNow;
                        handler.obtainMessage(progressWhat, 0, progress, taskId)
                                .sendToTarget();
                    }
                }
            }
            outputStream.flush();
            retVal = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return retVal;
    }

    /**
     * Inner class carrying the task id and final absolute path in the finished message; the
     * handler reads its private fields directly.
     */
    public class CompletedFile {
        private long id;
        private String path;

        public CompletedFile(long id, String path) {
            super();
            this.id = id;
            this.path = path;
        }
    }
}
