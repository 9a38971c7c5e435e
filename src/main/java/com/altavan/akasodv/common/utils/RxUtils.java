package com.altavan.akasodv.common.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.altavan.akasodv.common.base.BaseResponse;
import com.altavan.akasodv.common.model.RetryException;
import com.altavan.akasodv.common.net.api.HttpManager;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.error.ApiException;
import errors.ResponseErrors;

import mb.c;
import mb.f_2;

import mc.a0_2;
import mc.s_2;
import mc.u_2;
import mc.x_2;
import mc.y_2;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import sc.o_2;

/**
 * 关于Rx的操作的封装
 */
public class RxUtils {
    /**
     * 切换订阅与观察的线程
     */
    public static <T> y_2<T, T> ioMainTransformer() {
        return (upstream) -> ioMainSchedule(upstream);
    }

    public static x_2 ioMainSchedule(s_2 upstream) {
        return upstream.subscribeOn(ld.a_2.b())
                .observeOn(pc.a_2.a());
    }

    /**
     * 使用一般的retrytranform
     */
    public static <T> y_2<T, T> retryTransformer() {
        return retryWithScheduler(ld.a_2.a());
    }

    /**
     * 遇到RetryException时按其等待时间延迟后重试，其他错误直接抛出
     *
     * @param scheduler
     */
    public static <T> y_2<T, T> retryWithScheduler(a0_2 scheduler) {
        // A RetryException waits its getWaitTime() in milliseconds and then the upstream is
        // subscribed again. Any other throwable ends the stream with that error. There is no limit
        // on the number of retries.
        return new y_2<T, T>() {
            @Override
            public x_2<T> a(s_2<T> upstream) {
                return upstream.retryWhen(new o_2<s_2<Throwable>, x_2<?>>() {
                    @Override
                    public x_2<?> apply(s_2<Throwable> throwableObservable) throws Exception {
                        return throwableObservable
                                .flatMap(new o_2<Throwable, x_2<?>>() {
                                    @Override
                                    public x_2<?> apply(Throwable throwable) throws Exception {
                                        if (throwable instanceof RetryException) {
                                            return s_2.timer(((RetryException) throwable).getWaitTime(), TimeUnit.MILLISECONDS);
                                        }
                                        return s_2.error(throwable);
                                    }
                                });
                    }
                });
            }
        };
    }


    /**
     * 下载某个文件得到观察者
     *
     * @param url
     * @param file
     */
    public static s_2<Float> downloadFile(String url, final File file) {
        return HttpManager.Companion.getInstance().getDownloadApi()
                .download(url)
                .compose(downloadTransformer(file));
    }


    /**
     * 下载某个文件得的transform
     *
     * @param file
     */
    public static y_2<ResponseBody, Float> downloadTransformer(final File file) {
        return upstream -> flatMapDownload(file, upstream);
    }

    /**
     * 文件的下载得的observable
     *
     * @param file
     * @param upstream
     */
    public static x_2 flatMapDownload(File file, s_2<ResponseBody> upstream) {
        // Each ResponseBody becomes a stream of progress fractions written to the same file.
        return upstream.flatMap(new o_2<ResponseBody, x_2<?>>() {
            @Override
            public x_2<?> apply(ResponseBody responseBody) throws Exception {
                return writeResponseBody(file, responseBody);
            }
        });
    }

    /**
     * body写入本地文件
     *
     * @param file
     */
    public static x_2 writeResponseBody(File file, ResponseBody body) throws Exception {
        // Writing starts when the result is subscribed, not when this method is called.
        return s_2.<Float>create(e -> {
            writeBodyToFile(body, file, e);
        });
    }

    /**
     * 下载body写入到输出流
     *
     * @param body
     * @param file
     * @param e
     */
    public static void writeBodyToFile(ResponseBody body, File file, u_2<Float> e) throws Exception {
        Source source = body.source();
        // A null file fails the stream before any sink is opened.
        if (file == null) {
            if (!e.isDisposed()) {
                e.onError(new IllegalArgumentException("file is null"));
            }
            return;
        }
        // Parent folders are made only when the target does not exist. An existing file is written
        // over from the start.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        BufferedSink buffer = null;
        try {
            buffer = Okio.buffer(Okio.sink(file));
            Buffer buffer1 = buffer.buffer();
            long progress = 0;
            // curTime starts at 0, so the first chunk always reports progress.
            long curTime = 0;
            long total = body.contentLength();
            // Each pass reads up to 200 × 1024 = 204,800 bytes.
            long step = 200 * 1024;
            long read;
            while ((read = source.read(buffer1, step)) != -1) {
                // emit() pushes each chunk out to the file, so memory holds about one chunk at a
                // time.
                buffer.emit();
                progress += read;
                // Progress is a fraction of contentLength. For example, 1,048,576 of 4,194,304
                // bytes gives 0.25.
                float percent = ((float) progress) / total;
                long nowTime = System.currentTimeMillis();
                // 最多每500毫秒通知一次进度
                if (nowTime - curTime > 500) {
                    curTime = nowTime;
                    // Every event checks isDisposed, so a cancelled subscriber receives nothing
                    // further.
                    if (!e.isDisposed()) {
                        e.onNext(percent);
                    }
                }
            }
            // The end is marked by onComplete, not by a final 1.0 value, because the last chunk
            // can fall inside the 500 ms window and go unreported.
            source.close();
            buffer.close();
            if (!e.isDisposed()) {
                e.onComplete();
            }
        } catch (IOException ee) {
            // Only IOException is handled here: both streams are closed and the error is passed to
            // the subscriber.
            ee.printStackTrace();
            source.close();
            if (buffer != null) {
                buffer.close();
            }
            if (!e.isDisposed()) {
                e.onError(ee);
            }
        }

    }


    /**
     * 统一判断返回值成功和失败的操作
     */
    public static <T> y_2<BaseResponse<T>, BaseResponse<T>> handleResponseTransformer() {
        return upstream -> handleResponses(upstream);
    }


    /**
     * 根据返回值判断失败或者成功
     *
     * @param upstream
     */
    public static x_2 handleResponses(s_2 upstream) {
        return upstream.flatMap(new o_2<BaseResponse, s_2>() {
            @Override
            public s_2 apply(BaseResponse baseResponse) throws Exception {
                return checkResponseCode(baseResponse);
            }
        });
    }

    /**
     * 具体辨别是否成功的操作
     *
     * @param baseResponse
     * @throws Exception
     */
    public static s_2 checkResponseCode(BaseResponse baseResponse) throws Exception {
        // The code arrives as text. Non-numeric text throws NumberFormatException, which fails the
        // stream. Only 200 passes the response on; any other code becomes an ApiException carrying
        // that code and a message.
        int code = Integer.parseInt(baseResponse.getCode());
        if (code == 200) {
            return s_2.just(baseResponse);
        } else {
            String errorMsg = ResponseErrors.getMessage(baseResponse);
            return s_2.error(new ApiException(Integer.parseInt(baseResponse.getCode()), errorMsg));
        }


    }

    public static <T> f_2<T> bindUntilDestroy(LifecycleOwner lifecycleOwner) {
        // The scope ends at the owner's ON_DESTROY event.
        return c.a(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY));
    }
}
