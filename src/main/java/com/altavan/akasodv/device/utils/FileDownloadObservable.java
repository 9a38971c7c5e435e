/*
 * Downloads a camera file to a local path when subscribed and reports progress as the fraction of
 * bytes written so far. An interval sampler emits local length divided by remote size every 200
 * ms, while the download itself runs on the subscribing thread. The observer's disposable is a
 * CancelDownloadTask that wraps the sampler's disposable, so disposing it asks the camera to
 * cancel and then stops the sampler. The sampler must be subscribed before the download starts,
 * because its onSubscribe creates cancelTask, which the failure paths read.
 */
package com.altavan.akasodv.device.utils;

import android.util.Log;

import com.evsalor.control.customer.ICatchCameraPlayback;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchNoSuchFileException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.altavan.akasodv.common.utils.LogUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FileDownloadObservable extends Observable<Float> {

    public String tag = "RxICatchFileDownload";

    /**
     * Set in the sampler's onSubscribe, which interval calls during subscribe, before the download
     * begins.
     */
    public CancelDownloadTask cancelTask;
    public final File localFile;
    public final ICatchFile file;
    public final ICatchCameraPlayback playback;

    public FileDownloadObservable(ICatchCameraPlayback playback, ICatchFile file, File localFile) {
        this.playback = playback;
        this.file = file;
        this.localFile = localFile;
    }

    public static FileDownloadObservable create(ICatchCameraPlayback playback, ICatchFile file, File localFile) {
        return new FileDownloadObservable(playback, file, localFile);
    }

    @Override
    public void subscribeActual(Observer<? super Float> observer) {

        // interval emits on RxJava's computation scheduler, so progress values reach the observer
        // from that thread rather than from the one running the download.
        Observable.interval(0L, 200L, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            public Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                this.disposable = d;
                cancelTask = new CancelDownloadTask(d, playback);
                if (observer != null) {
                    observer.onSubscribe(cancelTask);
                }
            }

            @Override
            public void onNext(Long aLong) {
                // For example, 2,500,000 bytes written of 10,000,000 gives 0.25. A remote size of
                // zero gives NaN or Infinity, and neither ever equals 1.0f.
                float progress = (float) localFile.length() / file.getFileSize();
                if (observer != null) {
                    observer.onNext(progress);
                }
                // Sampling stops on its own only when the local length equals the size exactly; a failed
                // transfer stops it below.
                if (progress == 1.0f) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!cancelTask.isDisposed()) {
                    if (observer != null) {
                        observer.onError(e);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });


        try {
            LogUtils.debug(tag, "开始下载: " + file);
            LogUtils.debug(tag, "保存位置: " + localFile.getAbsolutePath());
            // Removing an old copy makes the first samples start from zero instead of from the old
            // file's length.
            if (localFile.exists()) {
                localFile.delete();
            }

            // The channel opened here is closed in the finally block whatever the outcome.
            playback.openFileTransChannel();

            // On success the observer completes, but the sampler is not disposed on this path.
            boolean download = playback.downloadFileQuick(file, localFile.getAbsolutePath());
            if (download) {
                observer.onComplete();
            } else {
                Log.e(tag, "下载失败: ");
                // Disposing the wrapped sampler directly stops progress without sending a camera
                // cancel and leaves cancelTask itself undisposed. The error is skipped if the
                // observer has already disposed.
                if (!cancelTask.isDisposed()) {
                    cancelTask.disposable.dispose();
                    observer.onError(new app.error.ApiException(-1, " download failed"));
                }
            }

        } catch (IchDeviceException | IchNoSuchFileException | IchCameraModeException | IchSocketException | IchInvalidSessionException e) {
            Log.e(tag, "下载错误: ", e);
            // Same handling as the failure path above; the null check covers cancelTask not yet
            // being set.
            if (cancelTask != null && !cancelTask.isDisposed()) {
                cancelTask.disposable.dispose();
                observer.onError(e);
            }

            e.printStackTrace();

        } finally {
            try {
                playback.closeFileTransChannel();
            } catch (IchInvalidSessionException | IchSocketException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handed to the observer as its disposable. It holds the sampler's disposable, so cancelling
     * also ends progress emissions.
     */
    public class CancelDownloadTask extends MainThreadDisposable {

        public final ICatchCameraPlayback playback;
        public Disposable disposable;

        public CancelDownloadTask(Disposable disposable, ICatchCameraPlayback playback) {
            this.disposable = disposable;
            this.playback = playback;
        }

        @Override
        protected void onDispose() {
            // The cancel is sent only after a 500 ms pause, on an io thread so that a cancel from
            // the main thread does not freeze it. An interrupt skips the cancel, but the finally
            // block still disposes the sampler so progress emissions stop.
            Schedulers.io().scheduleDirect(() -> {
                try {
                    if (playback != null) {
                        Thread.sleep(500L);
                        playback.cancelFileDownload();
                    }
                } catch (IchDeviceException | IchCameraModeException | IchSocketException | IchInvalidSessionException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The failure paths check isDisposed before reading disposable, and isDisposed
                    // is already true when this null is written, so they never read it.
                    disposable.dispose();
                    disposable = null;
                }
            });
        }
    }


}
