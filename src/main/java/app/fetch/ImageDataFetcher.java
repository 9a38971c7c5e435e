/*
 * Supplies Glide with the bytes of a camera file identified by a JSON file record, fetched through
 * the protocol's playback client. loadData builds an RxJava chain whose create block checks
 * whether the camera is busy, fetches data through downloadFileData, may write EXIF orientation,
 * and emits one ByteBuffer. retryWhen and the shared retry transformer then decide whether a
 * failure resubscribes the create block. The fields frameBuffer, fileData, retryCount and
 * bufferSize are shared between the create block and the retry handler across resubscriptions.
 * cancel stops a running load, and cleanup clears state once Glide is done with the fetcher.
 */
package app.fetch;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.evsalor.control.customer.ICatchCameraPlayback;
import com.evsalor.control.customer.ICatchCameraState;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchNoSuchFileException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.altavan.akasodv.common.model.RetryException;
import com.altavan.akasodv.common.utils.ExifEditor;
import com.altavan.akasodv.common.utils.GsonUtil;
import com.altavan.akasodv.common.utils.LogUtils;
import com.altavan.akasodv.common.utils.RxUtils;
import com.altavan.akasodv.device.protocol.ProtocolManager;
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol;
import com.altavan.akasodv.device.protocol.icatch.SnapxProtocol;

import app.error.ApiException;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ImageDataFetcher implements DataFetcher<ByteBuffer> {

    /**
     * Starting size in bytes; it is raised by 1024 * 1024 each time the retry handler sees
     * IchBufferTooSmallException, and it lives on the instance, so growth accumulates across
     * retries.
     */
    public int bufferSize = 9980928;
    public String logTag = ImageDataFetcher.class.getSimpleName();

    public String fileJson;
    public AbstractICatchDeviceProtocol protocol;
    public ICatchCameraState cameraState;
    public ICatchCameraPlayback playback;
    public ICatchFrameBuffer frameBuffer;
    /**
     * Holds the latest download result, or a freshly allocated array of bufferSize bytes after a
     * buffer-too-small retry; cleanup clears it.
     */
    public byte[] fileData;
    /**
     * Counts busy-camera retries for the current load.
     */
    public int retryCount;
    /**
     * Subscription of the running load, kept so cancel can dispose it.
     */
    public Disposable disposable;

    /**
     * Looks up the current protocol from ProtocolManager once and caches its state and playback
     * clients; the cast throws ClassCastException if the active protocol does not extend
     * AbstractICatchDeviceProtocol.
     */
    public ImageDataFetcher(String fileJson) {
        this.fileJson = fileJson;
        protocol = (AbstractICatchDeviceProtocol) ProtocolManager.getInstance().getProtocol();
        cameraState = protocol.getICatchCameraStateClient();
        playback = protocol.getICatchCameraPlayback();

    }

    /**
     * Acts only while a load is still subscribed: it first asks the playback client to cancel the
     * file download and logs any failure of that request, then disposes the subscription so the
     * consumers below receive nothing more.
     */
    @Override
    public void cancel() {
        LogUtils.log(logTag, "cancel: ");
        if (disposable != null && !disposable.isDisposed()) {
            try {
                playback.cancelFileDownload();
            } catch (IchInvalidSessionException | IchSocketException | IchCameraModeException |
                     IchDeviceException e) {
                e.printStackTrace();
            }
            disposable.dispose();
        }
    }

    /**
     * Drops the file record, downloaded bytes and state client after Glide finishes with the
     * fetcher; because cameraState is then null, loadData must not be called again on this
     * instance.
     */
    @Override
    public void cleanup() {
        LogUtils.log(logTag, "cleanup: ");
        fileJson = null;
        fileData = null;
        cameraState = null;
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
        return ByteBuffer.class;
    }

    @NonNull
    @Override
    public com.bumptech.glide.load.DataSource getDataSource() {
        return com.bumptech.glide.load.DataSource.REMOTE;
    }

    /**
     * Downloads the complete file through the playback client; each listed camera exception is
     * logged and swallowed, so the caller gets null instead of an exception.
     */
    public ICatchFrameBuffer downloadFullFile(ICatchFile file) {
        ICatchFrameBuffer buffer = null;
        try {
            buffer = playback.downloadFile(file);
        } catch (IchSocketException | IchCameraModeException | IchDeviceException | IchBufferTooSmallException | IchNoSuchFileException | IchInvalidSessionException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super ByteBuffer> callback) {

        // Reset here so each Glide load gets its own three busy-camera attempts.
        retryCount = 0;

         disposable = Observable.create(new ObservableOnSubscribe<ByteBuffer>() {
                    @Override
                    public void subscribe(ObservableEmitter<ByteBuffer> emitter) throws Exception {
                        LogUtils.log(logTag, "加载度图片");

                        // With a camera that stays busy, the first three subscriptions raise
                        // retryCount to 1, 2 and 3 and throw; the fourth reaches this check with 3
                        // and ends with an ApiException. If the emitter was already disposed, the
                        // callback is told directly, because an error sent to a disposed emitter
                        // would not reach the subscriber.
                        if (retryCount >= 3) {
                            if (emitter.isDisposed()) {
                                callback.onLoadFailed(new Exception("Cancelled"));
                            } else {
                                emitter.onError(new ApiException(-1, "读取缩略图失败 重试超过次数"));
                            }
                            return;
                        }
                        // The busy check runs before any download, so the camera is not asked for
                        // data while it reports itself busy.
                        if (cameraState.isCameraBusy()) {
                            LogUtils.log(logTag, "isCameraBusy 重试: ");

                            if (!emitter.isDisposed()) {
                                retryCount++;
                                // Retried after a delay by the retry transformer
                                throw new RetryException(1000);
                            } else {
                                callback.onLoadFailed(new Exception("Cancelled"));
                            }
                            return;
                        }
                        // The record is parsed from fileJson on every attempt, so each retry
                        // starts from the same file description.
                        ICatchFile file = GsonUtil.fromJson(fileJson,ICatchFile.class);
                        // downloadFileData also stores the chosen frame in the frameBuffer field,
                        // which the EXIF branch below reads.
                        fileData = downloadFileData(file);
                        ByteBuffer byteBuffer;
                        // File type 1 is an image; SnapX images need their orientation written into the EXIF data
                        if (protocol instanceof  SnapxProtocol && file.getFileType() == 1) {
                            String orientation = protocol.getImageRotate(file.getFileName());
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(frameBuffer.getBuffer());

                            ExifEditor editor = new ExifEditor(inputStream);
                            editor.setAttribute("Orientation", orientation);
                            // The EXIF branch works from frameBuffer's raw buffer and frame size
                            // rather than from fileData, and it wraps the edited bytes returned by
                            // writeExif.
                            byteBuffer = ByteBuffer.wrap(editor.writeExif(frameBuffer.getBuffer(), frameBuffer.getFrameSize()));
                        } else {
                            // A failed download leaves fileData null, which is emitted as an empty
                            // buffer rather than as an error.
                            byteBuffer = ByteBuffer.wrap(fileData != null ? fileData : new byte[0]);
                        }

                        emitter.onNext(byteBuffer);
                        emitter.onComplete();
                    }
                }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                // Grow the buffer by 1 MB and retry when it was too small
                                if (throwable instanceof IchBufferTooSmallException) {
                                    bufferSize += 1024 * 1024 * 1;
                                    // On the first growth the array becomes 9980928 + 1048576 =
                                    // 11029504 bytes; emitting it is the signal that makes
                                    // retryWhen resubscribe.
                                    fileData = new byte[bufferSize];
                                    return Observable.just(fileData);
                                } else {
                                    return Observable.error(throwable);
                                }
                            }
                        });
                    }
                })
                .compose(RxUtils.retryTransformer())
                .subscribe(new Consumer<ByteBuffer>() {
                    @Override
                    public void accept(ByteBuffer s) throws Exception {
                        callback.onDataReady(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors that survive both retry stages, including the ApiException after
                        // three busy retries, reach Glide wrapped in a plain Exception.
                        callback.onLoadFailed(new Exception(throwable));
                    }
                });

    }

    /**
     * A quickview counts only when it is non-null and reports a frame size above zero. The
     * full-file result must pass the same test, or the method returns null; frameBuffer keeps
     * whatever the last fetch returned either way.
     */
    public final byte[] downloadFileData(ICatchFile file) {
        byte[] bytes;

        // Prefer the quickview image and fall back to downloading the whole file
        frameBuffer = fetchQuickview(file);
        if (frameBuffer == null || frameBuffer.getFrameSize() <= 0) {
            frameBuffer = downloadFullFile(file);
        }
        if (frameBuffer != null && frameBuffer.getFrameSize() > 0) {
            bytes = frameBuffer.getBuffer();
        } else {
            bytes = null;
        }
        return bytes;
    }

    /**
     * Like downloadFullFile, this turns each listed camera exception into a logged null result,
     * which sends downloadFileData on to the full-file download.
     */
    public ICatchFrameBuffer fetchQuickview(ICatchFile file) {
        ICatchFrameBuffer iCatchFrameBuffer = null;
        try {
            iCatchFrameBuffer = playback.getQuickview(file);
        } catch (IchSocketException | IchCameraModeException | IchDeviceException |
                 IchBufferTooSmallException | IchNoSuchFileException | IchInvalidSessionException e) {
            e.printStackTrace();
        }
        return iCatchFrameBuffer;
    }
}
