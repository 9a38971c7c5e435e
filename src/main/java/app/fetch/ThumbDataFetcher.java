/*
 * Deprecated Glide fetcher that loads a small PNG thumbnail for a camera file described by a JSON
 * record. loadData holds a lock shared by all instances while it subscribes an RxJava chain. That
 * chain checks the camera state, gets thumbnail bytes through getThumbnailBytes, may write EXIF
 * orientation, and emits one ByteBuffer to Glide's callback. getThumbnailBytes stores the raw
 * frame in a field that the EXIF branch reads afterwards. cancel disposes the subscription, and
 * cleanup clears the cached inputs.
 */
package app.fetch;

import android.graphics.Bitmap;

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
import com.altavan.akasodv.common.utils.BitmapUtils2;
import com.altavan.akasodv.common.utils.ExifEditor;
import com.altavan.akasodv.common.utils.GsonUtil;
import com.altavan.akasodv.common.utils.LogUtils;
import com.altavan.akasodv.common.utils.RxUtils;
import com.altavan.akasodv.device.protocol.ProtocolManager;
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol;
import com.altavan.akasodv.device.protocol.icatch.SnapxProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

@Deprecated
public class ThumbDataFetcher implements DataFetcher<ByteBuffer> {

    public String logTag = ThumbDataFetcher.class.getSimpleName();
    public String fileJson;
    public AbstractICatchDeviceProtocol protocol;
    public ICatchCameraState cameraState;
    public ICatchCameraPlayback playback;
    public Disposable disposable;
    /**
     * Set by getThumbnailBytes to the camera's raw thumbnail frame; the EXIF branch reads it after
     * that call returns.
     */
    public ICatchFrameBuffer frameBuffer;


    /**
     * Uses the same protocol lookup and cast as ImageDataFetcher, so construction fails if the
     * active protocol does not extend AbstractICatchDeviceProtocol.
     */
    public ThumbDataFetcher(String fileJson) {
        this.fileJson = fileJson;
        this.protocol = (AbstractICatchDeviceProtocol) ProtocolManager.getInstance().getProtocol();
        cameraState = protocol.getICatchCameraStateClient();
        playback = protocol.getICatchCameraPlayback();
    }

    /**
     * Only disposes the subscription; unlike ImageDataFetcher, it sends no cancel request to the
     * camera.
     */
    @Override
    public void cancel() {
        LogUtils.log(logTag, "cancel: ");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * After this, cameraState and protocol are null, so the instance must not be loaded again.
     */
    @Override
    public void cleanup() {
        this.fileJson = null;
        cameraState = null;
        protocol = null;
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

    // Only one thumbnail load is started at a time
    public static final Object lock = new Object();

    @Override
    public void loadData(@NonNull Priority priority, @NonNull final DataFetcher.DataCallback<? super ByteBuffer> callback) {
        // The monitor is held only while this block creates and subscribes the chain, and because
        // the lock is static, every instance contends for it.
        synchronized (lock) {
            disposable = Observable.<ByteBuffer>create(emitter -> {
                        LogUtils.log(logTag, "获取缩略图" + Thread.currentThread().getName() + " priority  " + priority.name());
                        // A disposed emitter makes the load fail through the callback directly,
                        // because signals sent to it would not reach the subscriber.
                        if (emitter.isDisposed()) {
                            LogUtils.log(logTag, "cancel: isDisposed");
                            callback.onLoadFailed(new Exception("Cancelled"));
                            return;
                        }
                        // A busy camera fails the load at once with no retry; ImageDataFetcher
                        // instead throws RetryException and tries again.
                        if (cameraState.isCameraBusy()) {
                            LogUtils.log(logTag, "cancel: isCameraBusy");
                            callback.onLoadFailed(new Exception("Cancelled"));
                            return;
                        }

                        ICatchFile file = GsonUtil.fromJson(fileJson, ICatchFile.class);
                        LogUtils.logMessage("加载缩略图的文件名" + file.getFileName());
                        // data holds the resized PNG, but the EXIF branch below ignores it and
                        // edits the original thumbnail bytes in frameBuffer.
                        byte[] data = getThumbnailBytes(file);
                        ByteBuffer byteBuffer;
                        // File type 1 is an image; SnapX images need their orientation written into the EXIF data
                        if (protocol instanceof SnapxProtocol && file.getFileType() == 1) {
                            String orientation = protocol.getImageRotate(file.getFileName());
                            ExifEditor editor = new ExifEditor(new ByteArrayInputStream(frameBuffer.getBuffer()));
                            editor.setAttribute("Orientation", orientation);
                            byteBuffer = ByteBuffer.wrap(editor.writeExif(frameBuffer.getBuffer(), frameBuffer.getFrameSize()));
                        } else {

                            // A null result from getThumbnailBytes is emitted as an empty buffer,
                            // not as an error.
                            byteBuffer = ByteBuffer.wrap(data == null ? new byte[0] : data);
                        }

                        emitter.onNext(byteBuffer);
                        emitter.onComplete();

                    }).compose(RxUtils.retryTransformer())
                    .subscribe(new Consumer<ByteBuffer>() {
                        @Override
                        public void accept(ByteBuffer s) throws Exception {
                            callback.onDataReady(s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors left over after the retry transformer reach Glide wrapped in
                            // a plain Exception.
                            callback.onLoadFailed(new Exception(throwable));
                        }
                    });
        }
    }

    /**
     * Decodes the camera thumbnail, passing 200 by 200 to BitmapUtils2 as the target size, then
     * re-encodes it as PNG, for which Android ignores the quality value 100. It returns null when
     * no frame came back, when decoding fails or when the encoded output is empty.
     */
    public final byte[] getThumbnailBytes(ICatchFile file) {

        byte[] fileData = null;

        frameBuffer = fetchThumbnail(file);
        if (frameBuffer != null) {
            Bitmap bitmap = BitmapUtils2.decodeSampledBitmap(frameBuffer.getBuffer(), 200, 200);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (bitmap == null) {
                return null;
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // The bitmap is recycled right after compressing, since only the encoded bytes are
            // kept.
            bitmap.recycle();
            fileData = outputStream.toByteArray();
            if (fileData == null || fileData.length <= 0) {
                return null;
            }

        }

        return fileData;
    }


    /**
     * Fetches the camera's thumbnail for the file; each listed camera exception is logged and
     * becomes a null result, which getThumbnailBytes turns into null data.
     */
    public ICatchFrameBuffer fetchThumbnail(ICatchFile file) {
        ICatchFrameBuffer iCatchFrameBuffer = null;

        try {
            iCatchFrameBuffer = playback.getThumbnail(file);
        } catch (IchSocketException | IchCameraModeException | IchNoSuchFileException |
                 IchDeviceException | IchBufferTooSmallException | IchInvalidSessionException e) {
            e.printStackTrace();
        }
        return iCatchFrameBuffer;
    }
}
