/*
 * Uploads files to an S3 bucket through the AWS TransferUtility and reports each upload as an
 * RxJava Observable of progress fractions. The constructor starts the transfer service, builds an
 * S3 client whose credentials come from DataStoreUtil, and wraps that client in the
 * TransferUtility that upload uses. upload either resumes a known transfer or starts a new one
 * into bucket/folder, and disposing the Observable pauses it. The static currentTransferId is
 * updated by every listener callback and is what cancelTransfer acts on, so all instances share
 * it. generateFileName and buildUrl give an object key and the public URL that goes with it.
 */
package com.altavan.akasodv.common;

import android.content.Context;
import android.content.Intent;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.quararex.datastore.DataStoreUtil;
import com.altavan.akasodv.common.utils.LogUtils;

import app.error.ApiException;

import java.io.File;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.functions.Cancellable;

public class CloudStoreManager {

    static {
        // Runs once, when the class is first initialized, so the native methods below are linked
        // before any instance exists.
        System.loadLibrary("third-platform");
    }

    /**
     * -1 means no transfer is tracked; otherwise it holds the id of whichever transfer last
     * reported a state change, and it goes back to -1 on completion or on a successful cancel.
     */
    public static int currentTransferId = -1;

    public final TransferUtility transferUtility;
    public final Context context;
    public AmazonS3Client s3Client = null;

    public static String bucket = "media-bucket";
    public static String pictureFolder = "wonderfulPicture";
    public static String videoFolder = "wonderfulVideo";
    public static String smallPictureFolder = "wonderfulSmallPicture";
    /**
     * Built once at class initialization from the bucket value above, so assigning bucket later
     * does not change it.
     */
    public static String baseUrl = "https://" + bucket + ".s3.example";

    // Implemented in the native library loaded above
    private native String getKey();

    private native String getSecretKey();

    public CloudStoreManager(Context context) {
        ClientConfiguration configuration = new ClientConfiguration();
        // Up to 3 retries, 50,000 ms connect and socket timeouts, HTTPS only.
        configuration.setMaxErrorRetry(3);
        configuration.setConnectionTimeout(50000);
        configuration.setSocketTimeout(50000);
        configuration.setProtocol(Protocol.HTTPS);
        // The application context is kept so the manager never holds on to a shorter-lived context
        // passed in.
        this.context = context.getApplicationContext();
        // The transfer service and the network loss handler are set up before the TransferUtility
        // below is built.
        this.context.startService(new Intent(this.context, TransferService.class));
        TransferNetworkLossHandler.getInstance(this.context);
        // Each getter reads the store when called instead of capturing values here, so keys saved
        // after construction are seen; an unset entry yields an empty string.
        s3Client = new AmazonS3Client(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return DataStoreUtil.INSTANCE.getData("wms_key", "");
            }

            @Override
            public String getAWSSecretKey() {
                return DataStoreUtil.INSTANCE.getData("aws_secret_key", "");
            }
        }, Region.getRegion("us-east-1"), configuration);
        transferUtility = TransferUtility.builder().context(this.context).s3Client(s3Client).build();
    }

    public static String generateFileName(String subfix) {
        // Example: a random UUID with its four dashes removed gives 32 hex characters, so subfix
        // jpg yields those 32 characters followed by .jpg.
        return UUID.randomUUID().toString().replaceAll("-", "") + "." + subfix;
    }

    public static String buildUrl(String key, String folder) {
        // Example: key a.jpg with pictureFolder yields baseUrl/wonderfulPicture/a.jpg, which
        // matches where upload stores the object, bucket/folder/key.
        return baseUrl + "/" + folder + "/" + key;
    }

    public void cancelTransfer() {
        // Nothing to cancel when no transfer id is tracked.
        if (currentTransferId == -1) return;
        boolean result = transferUtility.cancel(currentTransferId);
        // The id is kept when cancel reports failure, so a later call can try again.
        if (result) currentTransferId = -1;
    }

    public static String getBucket() {
        return bucket;
    }

    /**
     * 上传文件到亚马逊s3
     *
     * @param transferId 某些时候需要断点续传，需要传一个transferId，否则会创建新的任务
     * @param key        文件名
     * @param folder     上传到那个文件夹
     * @param file       文件
     * @return Observable
     */
    public Observable<Float> upload(int transferId, String key, String folder, File file) {
        // Work starts only on subscription, and each subscription attaches its own listener.
        return Observable.create(new ObservableOnSubscribe<Float>() {
            @Override
            public void subscribe(final ObservableEmitter<Float> emitter) throws Exception {
                TransferListener listener = new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        LogUtils.e("CloudStoreManager", "onStateChanged " + state);

                        // Every state change records this id, so a paused or failed transfer can
                        // later be resumed or cancelled by it.
                        currentTransferId = id;
                        // Only COMPLETED and WAITING_FOR_NETWORK end the stream; other states,
                        // such as paused, only update the tracked id.
                        switch (state) {
                            case COMPLETED:
                                currentTransferId = -1;
                                emitter.onComplete();
                                break;
                            case WAITING_FOR_NETWORK:
                                emitter.onError(new ApiException(500, context.getString(R.string.check_net_link)));
                                break;
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Example: 512 of 2048 bytes emits 0.25; the cast to float avoids integer
                        // division, which would stay 0 until the end.
                        emitter.onNext((float) bytesCurrent / bytesTotal);
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // Errors that arrive after the subscriber has disposed are only logged.
                        if (!emitter.isDisposed()) {
                            emitter.onError(ex);
                        } else {
                            LogUtils.e("CloudStoreManager", " s3 上传错误, 且任务已停止");
                        }
                    }
                };
                TransferObserver observer = null;
                // A given id is resumed only if the TransferUtility still knows it; otherwise
                // control falls through to a new upload.
                if (transferId != -1) {
                    observer = transferUtility.getTransferById(transferId);
                    if (observer != null) {
                        observer.setTransferListener(listener);
                        transferUtility.resume(transferId);
                    }
                }
                if (observer == null) {
                    // The folder is appended to the bucket name, so the object lands at folder/key
                    // inside the bucket, and PublicRead makes it readable through buildUrl.
                    String actualBucket = bucket + "/" + folder;
                    LogUtils.e("CloudStoreManager", "新任务  " + actualBucket + " key" + key);
                    observer = transferUtility.upload(actualBucket, key,
                            file, new ObjectMetadata(), CannedAccessControlList.PublicRead, listener);

                } else {
                    LogUtils.e("CloudStoreManager", "继续上传 " + observer.getState());
                }
                final TransferObserver finalObserver = observer;
                // Disposing detaches the listener first so no further events reach the disposed
                // emitter, then pauses rather than cancels, leaving the transfer resumable by its
                // id.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        LogUtils.e("CloudStoreManager", "暂停任务");
                        finalObserver.cleanTransferListener();
                        transferUtility.pause(finalObserver.getId());
                    }
                });
            }
        });

    }

}
