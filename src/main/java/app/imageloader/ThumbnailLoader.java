/*
 * Image downloader that serves camera thumbnails. URIs ending in ".icach_thumb" carry a
 * JSON-encoded ICatchFile, which is fetched from the camera's playback client, scaled and returned
 * as an in-memory stream; other URIs fall through to the base downloader. The protocol, state and
 * playback clients are captured once in the constructor from the current ProtocolManager protocol.
 * Null streams are returned when loading is switched off, the camera is busy or the session is
 * invalid.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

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
import com.altavan.akasodv.common.utils.MiscUtils2;
import com.altavan.akasodv.device.protocol.ProtocolManager;
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol;
import com.altavan.akasodv.device.protocol.icatch.SnapxProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ThumbnailLoader extends BaseImageDownloader {
    public ICatchFrameBuffer frameBuffer;
    public AbstractICatchDeviceProtocol protocol;
    public ICatchCameraState cameraState;
    public ICatchCameraPlayback playback;

    /**
     * The cast fails with ClassCastException if the current protocol is not an
     * AbstractICatchDeviceProtocol.
     */
    public ThumbnailLoader(Context context) {
        super(context);
        protocol = (AbstractICatchDeviceProtocol) ProtocolManager.getInstance().getProtocol();
        cameraState = protocol.getICatchCameraStateClient();
        playback = protocol.getICatchCameraPlayback();
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        try {
            // Returning null here skips the load without throwing.
            if (!MiscUtils2.enabled) {
                return null;
            }
            if (cameraState.isCameraBusy()) {
                return null;
            }
            // The URI is the JSON text plus the suffix; lastIndexOf(".") cuts at the suffix's dot,
            // so "{...}.icach_thumb" becomes "{...}".
            if (imageUri.endsWith(".icach_thumb")) {
                String fileStr = imageUri.substring(0, imageUri.lastIndexOf("."));
                ICatchFile file = GsonUtil.fromJson(fileStr, ICatchFile.class);
                LogUtils.info("开始下载加载缩略图" + file.getFileName());
                return buildThumbnailStream(file);
            }
        } catch (IchInvalidSessionException e) {
            return null;
        }
        return super.getStream(imageUri, extra);
    }

    public final InputStream buildThumbnailStream(ICatchFile file) {
        try {
            // Local to each call, so concurrent downloads do not share a frame.
            ICatchFrameBuffer frameBuffer = fetchThumbnail(file);

            if (frameBuffer != null) {
                // The raw frame is decoded with 200 × 200 as the target size, then re-encoded as
                // PNG; the bitmap is recycled once its pixels are in baos.
                Bitmap bitmap = BitmapUtils2.decodeSampledBitmap(frameBuffer.getBuffer(), 200, 200);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap == null) {
                    return null;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                bitmap.recycle();
                byte[] bytes = baos.toByteArray();
                if (bytes != null && bytes.length > 0) {
                    // For Snapx cameras and file type 1, the returned bytes become the original
                    // frame buffer with its EXIF Orientation set from the camera, not the PNG made
                    // above.
                    if (protocol instanceof SnapxProtocol && file.getFileType() == 1) {
                        String imageRotate = protocol.getImageRotate(file.getFileName());
                        ExifEditor editor = new ExifEditor(new ByteArrayInputStream(frameBuffer.getBuffer()));
                        editor.setAttribute("Orientation", imageRotate);
                        bytes = editor.writeExif(frameBuffer.getBuffer(), frameBuffer.getFrameSize());
                    }

                    return new ByteArrayInputStream(bytes);
                }
            }
        } catch (Exception e) {
            // Any failure, including in decoding or EXIF writing, gives null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the camera call throws one of the listed exceptions.
     */
    public ICatchFrameBuffer fetchThumbnail(ICatchFile file) {
        ICatchFrameBuffer frameBuffer = null;
        try {
            frameBuffer = playback.getThumbnail(file);
        } catch (IchSocketException | IchCameraModeException | IchNoSuchFileException | IchDeviceException
        | IchBufferTooSmallException | IchInvalidSessionException e) {
            e.printStackTrace();
        }
        return frameBuffer;
    }


}
