// Stand-in for the AWS Android SDK's TransferUtility (the SDK is not served here). An upload runs on a thread of its own through
// the stand-in AmazonS3Client and reports to its listener on the main thread, as the SDK does:
// IN_PROGRESS, progress, then COMPLETED, or an error and FAILED. Cancel and pause stop reports; resume starts it again.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final AmazonS3Client s3Client;
    private final Map<Integer, TransferObserver> transfers = new ConcurrentHashMap<>();
    private final Map<Integer, Runnable> starts = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private TransferUtility(AmazonS3Client s3Client) {
        this.s3Client = s3Client;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AmazonS3Client s3Client;

        /**
         * The context is ignored here; the SDK's builder keeps it, and its build() throws when
         * none was set.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(s3Client);
        }
    }

    /**
     * Unlike the SDK, there is no check that the file exists and no multipart upload: every file
     * goes in one PUT, and transfers are kept only in memory.
     */
    public TransferObserver upload(String bucket, String key, File file, ObjectMetadata metadata,
                                   CannedAccessControlList acl, TransferListener listener) {
        TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement(), listener);
        transfers.put(observer.getId(), observer);
        Runnable start = () -> new Thread(() -> {
            report(observer, TransferState.IN_PROGRESS, null);
            try {
                s3Client.putObject(bucket, key, file, metadata, acl, sent -> main.post(() -> {
                    if (observer.listener != null && observer.state == TransferState.IN_PROGRESS) {
                        observer.listener.onProgressChanged(observer.getId(), sent, file.length());
                    }
                }));
                report(observer, TransferState.COMPLETED, null);
            } catch (Exception e) {
                report(observer, TransferState.FAILED, e);
            }
        }, "transfer-" + observer.getId()).start();
        starts.put(observer.getId(), start);
        start.run();
        return observer;
    }

    private void report(TransferObserver observer, TransferState state, Exception error) {
        main.post(() -> {
            if (observer.state == TransferState.CANCELED || observer.state == TransferState.PAUSED) {
                return;
            }
            observer.state = state;
            TransferListener listener = observer.listener;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onError(observer.getId(), error);
            }
            listener.onStateChanged(observer.getId(), state);
        });
    }

    public TransferObserver getTransferById(int id) {
        return transfers.get(id);
    }

    public TransferObserver resume(int id) {
        TransferObserver observer = transfers.get(id);
        if (observer == null || observer.state == TransferState.COMPLETED || observer.state == TransferState.IN_PROGRESS) {
            return null;
        }
        observer.state = TransferState.WAITING;
        starts.get(id).run();
        return observer;
    }

    public boolean cancel(int id) {
        return stop(id, TransferState.CANCELED);
    }

    public boolean pause(int id) {
        return stop(id, TransferState.PAUSED);
    }

    /**
     * Cancel and pause only set the state here; the SDK also reports CANCELED or PAUSED to the
     * listener.
     */
    private boolean stop(int id, TransferState state) {
        TransferObserver observer = transfers.get(id);
        if (observer == null || observer.state == TransferState.COMPLETED || observer.state == TransferState.FAILED) {
            return false;
        }
        observer.state = state;
        return true;
    }
}
