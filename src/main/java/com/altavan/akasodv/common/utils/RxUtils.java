/*
 * Reusable RxJava 2 pieces for network and download streams. The transformers move work to the IO
 * scheduler and deliver results on the Android main thread, retry on RetryException after its
 * stated wait, and turn BaseResponse codes other than 200 into ApiException errors. The download
 * path fetches a ResponseBody, writes it to a file and emits progress fractions. bindUntilDestroy
 * ties a subscription to a lifecycle owner's ON_DESTROY event.
 */
package com.altavan.akasodv.common.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.altavan.akasodv.common.base.BaseResponse;
import com.altavan.akasodv.common.device.DeviceAddress;
import com.altavan.akasodv.common.model.RetryException;
import com.altavan.akasodv.common.net.api.HttpManager;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.error.ApiException;
import app.error.ErrorMessages;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import io.reactivex.functions.Function;

/**
 * 关于Rx的操作的封装
 */
public class RxUtils {
    /**
     * 切换订阅与观察的线程
     */
    public static <T> ObservableTransformer<T, T> composeIoScheduler() {
        // Returns the same transformer as ioMainTransformer.
        return ioMainTransformer();
    }

    public static <T> ObservableTransformer<T, T> ioMainTransformer() {
        return (upstream) -> ioMainSchedule(upstream);
    }

    /**
     * subscribeOn runs the upstream work on the IO pool, and observeOn delivers every item, error
     * and completion on the main thread. The raw types leave the element type unchecked here.
     */
    public static ObservableSource ioMainSchedule(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 使用一般的retrytranform
     */
    public static <T> ObservableTransformer<T, T> retryTransformer() {
        // The waits between retries run on the computation scheduler.
        return retryWithScheduler(Schedulers.computation());
    }

    /**
     * 遇到RetryException时按其等待时间延迟后重试，其他错误直接抛出
     *
     * @param scheduler
     */
    public static <T> ObservableTransformer<T, T> retryWithScheduler(Scheduler scheduler) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // retryWhen resubscribes to upstream each time the returned stream emits, and ends
                // with that stream's error.
                return upstream.retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable
                                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                        // A RetryException resubscribes after getWaitTime
                                        // milliseconds, and any other error ends the stream. No
                                        // retry count is kept, so retries continue for as long as
                                        // RetryException keeps arriving.
                                        if (throwable instanceof RetryException) {
                                            return Observable.timer(((RetryException) throwable).getWaitTime(), TimeUnit.MILLISECONDS, scheduler);
                                        }
                                        return Observable.error(throwable);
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
    public static Observable<Float> downloadFile(String url, final File file) {
        // The URL passes through DeviceAddress.url before the request. The resulting stream emits
        // progress fractions and then completes once the file has been written.
        return HttpManager.Companion.getInstance().getDownloadApi()
                .download(DeviceAddress.url(url))
                .compose(downloadTransformer(file));
    }


    /**
     * 下载某个文件得的transform
     *
     * @param file
     */
    public static ObservableTransformer<ResponseBody, Float> downloadTransformer(final File file) {
        return upstream -> flatMapDownload(file, upstream);
    }

    /**
     * 文件的下载得的observable
     *
     * @param file
     * @param upstream
     */
    public static ObservableSource flatMapDownload(File file, Observable<ResponseBody> upstream) {
        // Each ResponseBody becomes its own progress stream through writeResponseBody.
        return upstream.flatMap(new Function<ResponseBody, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(ResponseBody responseBody) throws Exception {
                return writeResponseBody(file, responseBody);
            }
        });
    }

    /**
     * body写入本地文件
     *
     * @param file
     */
    public static ObservableSource writeResponseBody(File file, ResponseBody body) throws Exception {
        // Writing starts only on subscription, on the thread that subscribes.
        return Observable.<Float>create(e -> {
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
    public static void writeBodyToFile(ResponseBody body, File file, ObservableEmitter<Float> e) throws Exception {
        Source source = body.source();
        // A null file ends the stream with an error before anything is written.
        if (file == null) {
            if (!e.isDisposed()) {
                e.onError(new IllegalArgumentException("file is null"));
            }
            return;
        }
        // Missing parent directories are created so that Okio.sink can open the file.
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
            long curTime = 0;
            long total = body.contentLength();
            // Each read pulls at most 200 KiB (204,800 bytes) into the sink's buffer. emit() then
            // writes the buffered bytes to the file, so memory use stays bounded.
            long step = 200 * 1024;
            long read;
            while ((read = source.read(buffer1, step)) != -1) {
                buffer.emit();
                progress += read;
                // This is the fraction of contentLength read so far. For example, 204,800 of
                // 1,024,000 bytes gives 0.2.
                float percent = ((float) progress) / total;
                // curTime starts at 0, so the first chunk always reports. After that, updates are
                // at least 500 ms apart, so the final fraction may be skipped and onComplete marks
                // the end.
                long nowTime = System.currentTimeMillis();
                // 最多每500毫秒通知一次进度
                if (nowTime - curTime > 500) {
                    curTime = nowTime;
                    if (!e.isDisposed()) {
                        e.onNext(percent);
                    }
                }
            }
            // Both ends are closed before completion, so the file is fully flushed by the time
            // subscribers see onComplete.
            source.close();
            buffer.close();
            if (!e.isDisposed()) {
                e.onComplete();
            }
        } catch (IOException ee) {
            // On IOException both streams are closed and the error is passed on. Other exceptions
            // leave this method, and Observable.create turns them into onError.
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
    public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> handleResponseTransformer() {
        return upstream -> handleResponses(upstream);
    }


    /**
     * 根据返回值判断失败或者成功
     *
     * @param upstream
     */
    public static ObservableSource handleResponses(Observable upstream) {
        // Each response is checked as it arrives, and a failed check ends the stream with its
        // error.
        return upstream.flatMap(new Function<BaseResponse, Observable>() {
            @Override
            public Observable apply(BaseResponse baseResponse) throws Exception {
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
    public static Observable checkResponseCode(BaseResponse baseResponse) throws Exception {
        // The code arrives as a string, and a non-numeric value throws NumberFormatException,
        // which flatMap turns into an error. Only 200 passes through. For example, code 401 gives
        // an ApiException with 401 and the message resolved by ErrorMessages.
        int code = Integer.parseInt(baseResponse.getCode());
        if (code == 200) {
            return Observable.just(baseResponse);
        } else {
            String errorMsg = ErrorMessages.resolveResultMessage(baseResponse);
            return Observable.error(new ApiException(Integer.parseInt(baseResponse.getCode()), errorMsg));
        }


    }

    /**
     * The converter disposes the subscription when the owner reaches ON_DESTROY. Apply it to a
     * stream with as(...).
     */
    public static <T> AutoDisposeConverter<T> bindUntilDestroy(LifecycleOwner lifecycleOwner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY));
    }
}
