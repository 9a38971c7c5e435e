/*
 * Drives a JZ video player view from an iCatch camera's live preview stream. The constructor takes
 * the preview client, stream provider and control object from the current device protocol, which
 * must be an AbstractICatchDeviceProtocol or the cast fails. The first available surface texture
 * is saved in SAVED_SURFACE and triggers prepare, which reads the video format on the handler,
 * reports the frame size and calls onPrepared. start then launches a decoder thread that matches
 * the codec. release stops the decoders and the stream, and clears SAVED_SURFACE and the player's
 * mediaInterface so a later surface starts over.
 */
package com.altavan.akasodv.device.player.icatch;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.evsalor.pancam.customer.ICatchIPancamControl;
import com.evsalor.pancam.customer.ICatchIPancamListener;
import com.evsalor.pancam.customer.ICatchIPancamPreview;
import com.evsalor.pancam.customer.type.ICatchGLEvent;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;
import com.altavan.akasodv.common.utils.LogUtils;
import com.altavan.akasodv.device.model.StreamProvider;
import com.altavan.akasodv.device.protocol.ProtocolManager;
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol;

public class JZMediaICatchPreview extends JZMediaInterface {

    private double mLastPst;
    private double mPts;
    private ICatchIPancamListener mICatchWificamListener;
    private final ICatchIPancamPreview mPreviewClient;
    private StreamProvider streamProvider;
    private ICatchIPancamControl iCatchIPancamControl;
    private int frmW, frmH;
    private long mTouchSeekTime;
    private VideoFramePtsChangedListener videoFramePtsChangedListener;
    private VideoFramePtsChangedListener videoPbUpdateBarLitener = null;
    private OnDecodeTimeListener onDecodeTimeListener;

    /**
     * Null until the task posted by prepare reads it; start passes it on as is, so calling start
     * before that task runs starts no decoder.
     */
    ICatchVideoFormat videoFormat = null;
    String TAG = "JZMediaICatchPlayback";
    private H264DecoderThread h264DecoderThread;
    private MjpgDecoderThread mjpgDecoderThread;
    // event id 66 stops the preview
    int[] mEventIdArr = new int[]{
            66,
    };

    public JZMediaICatchPreview(Jzvd jzvd) {
        super(jzvd);
        AbstractICatchDeviceProtocol deviceProtocol =
                (AbstractICatchDeviceProtocol) ProtocolManager.getInstance().getProtocol();
        mPreviewClient = deviceProtocol.getPanPreviewPlayback();
        streamProvider = deviceProtocol.getStreamProvider();
        iCatchIPancamControl = deviceProtocol.getPanICatchIPancamControl();

        // Created on the constructing thread, so posted tasks, including the sleeping retry loop
        // in prepare, run on that thread's looper.
        handler = new Handler();
    }

    private void initIcatchEventListener() {
        // Calls release when the notified event id is 66, which tears down decoders, listeners and
        // the stream from inside the event callback.
        mICatchWificamListener = new ICatchIPancamListener() {
            @Override
            public void eventNotify(ICatchGLEvent iCatchGLEvent) {
                LogUtils.e("IcatchPreview", iCatchGLEvent.toString());
                if (iCatchGLEvent.getEventID() == 66) {
                    release();
                }
            }
        };
        // Registers the same listener object for each id in mEventIdArr; a failure is logged and
        // skips the remaining ids, because the catch sits outside the loop.
        try {
            for (int i : mEventIdArr) {
                iCatchIPancamControl.addEventListener(i, mICatchWificamListener);
            }
        } catch (IchInvalidSessionException | IchListenerExistsException e) {
            e.printStackTrace();
        }

    }

    private void startDecoderThread(ICatchVideoFormat videoFormat) {
        LogUtils.i(TAG, "start startDecoderThread");
        if (videoFormat == null) {
            LogUtils.i(TAG, "start startDecoderThread videoFormat is null");
            return;
        } else {
            LogUtils.i(TAG, "start startDecoderThread videoFormat:" + videoFormat.toString());
        }
        boolean enableAudio = streamProvider.containsAudioStream();
        int playbackCodec = videoFormat.getCodec();

        LogUtils.i(TAG, "start startDecoderThread previewCodec=" + playbackCodec + " enableAudio=" + enableAudio);
        switch (playbackCodec) {
            // H.264
            case 41:
                // The H.264 decoder renders into a Surface that wraps the texture view's current
                // surface texture, so that texture must already exist.
                Surface surface = new Surface(jzvd.textureView.getSurfaceTexture());
                h264DecoderThread = new H264DecoderThread(streamProvider, surface);
                h264DecoderThread.start(enableAudio, true);
                break;

            // MJPEG
            case 149:
                // The MJPEG decoder gets the texture view itself plus the frame size taken from
                // the format.
                mjpgDecoderThread = new MjpgDecoderThread(streamProvider,
                        jzvd.textureView,
                        videoFormat.getVideoW(),
                        videoFormat.getVideoH());


                mjpgDecoderThread.start(enableAudio, true);

                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        startDecoderThread(videoFormat);
        // Posted rather than called directly, so the player's state change runs on the handler's
        // thread; it is posted even when no decoder was started.
        handler.post(() -> jzvd.onStatePlaying());
    }

    @Override
    public void prepare() {
        LogUtils.d(TAG, "prepare: ");
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // When the first read is null, the format is read again after each of ten
                        // 200 ms sleeps, about two seconds in all, and only the last read is kept.
                        videoFormat = streamProvider.getVideoFormat();
                        if (videoFormat == null) {
                            for (int i = 0; i < 10; i++) {
                                Thread.sleep(200);
                                videoFormat = streamProvider.getVideoFormat();
                            }
                        }

                        if (null != videoFormat) {
                            frmW = videoFormat.getVideoW();
                            frmH = videoFormat.getVideoH();
                            jzvd.onVideoSizeChanged(frmW, frmH);
                        }
                        // onPrepared is sent only while the player is still preparing, so a player
                        // whose state changed during the wait is left alone; it still fires when
                        // no format arrived.
                        if (jzvd.state == Jzvd.STATE_PREPARING) {
                            if (null != jzvd) {
                                jzvd.onPrepared();
                            }
                        }

                    } catch (Exception e) {
                        // Also catches InterruptedException from the sleeps; any failure leaves
                        // the player unprepared.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {

    }

    /**
     * 此为快进方法
     */
    @Override
    public void seekTo(long time) {

    }

    public void setRotatePreview(int rotatePreview) {
        // Rotation applies only once the format is known; the unchanged frame size is sent again
        // after videoRotation is set, so the player handles the size with the new rotation.
        if (videoFormat != null) {
            int w = videoFormat.getVideoW();
            int h = videoFormat.getVideoH();
            jzvd.videoRotation = rotatePreview;
            jzvd.onVideoSizeChanged(w, h);
            LogUtils.e("=====>", "w ===" + w + "h======" + h);
        }
    }

    @Override
    public void release() {
        // Dropping pending handler tasks first keeps a queued prepare from touching the player
        // after teardown.
        handler.removeCallbacksAndMessages(null);
        if (mjpgDecoderThread != null) {
            mjpgDecoderThread.stop();
            mjpgDecoderThread = null;
        }
        if (h264DecoderThread != null) {
            h264DecoderThread.stop();
            h264DecoderThread = null;
        }
        // Listeners are removed only if they were registered; each id is tried on its own, so one
        // failure does not skip the rest.
        if (mICatchWificamListener != null) {
            for (int i : mEventIdArr) {
                try {
                    iCatchIPancamControl.removeEventListener(i, mICatchWificamListener);
                } catch (IchListenerNotExistsException | IchInvalidSessionException e) {
                    e.printStackTrace();
                }
            }
            mICatchWificamListener = null;
        }
        try {
            // If the first stop returns false, it waits 100 ms and calls stop again only when the
            // stream still reports as on.
            boolean stop = mPreviewClient.stop();
            if (!stop) {
                Thread.sleep(100);
                if (mPreviewClient.isStreamingOn()) {
                    stop=mPreviewClient.stop();
                }
            }
            LogUtils.d(TAG, "release: "+stop);
        } catch (IchInvalidSessionException | IchStreamNotRunningException | IchTransportException | InterruptedException e) {
            e.printStackTrace();
        }
        // Detaching from the player and clearing SAVED_SURFACE means the next available surface
        // texture triggers a fresh prepare instead of reusing the old texture.
        jzvd.mediaInterface = null;
        SAVED_SURFACE = null;
    }

    @Override
    public long getCurrentPosition() {
        // The cast binds before the multiplication, so mPts is truncated first: 2.7 becomes 2,
        // then 2000.
        return (long) mPts * 1000;
    }

    @Override
    public long getDuration() {
      return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mPreviewClient != null) {
            try {
                boolean streamingOn = mPreviewClient.isStreamingOn();
                LogUtils.d(TAG, "isPlaying: "+streamingOn);
                return streamingOn;
            } catch (IchInvalidSessionException | IchTransportException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setSpeed(float speed) {
        LogUtils.d(TAG, "setSpeed: ");
    }

    @Override
    public void setVolume(float left, float right) {
        LogUtils.d(TAG, "setVolume: ");
    }

    @Override
    public void setSurface(Surface surface) {
        LogUtils.d(TAG, "setSurface: ");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        LogUtils.d(TAG, "onSurfaceTextureAvailable: ");
        // The first texture is kept and starts prepare; when the view later gets a new texture,
        // the saved one is swapped back into the texture view and prepare is not repeated.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surfaceTexture;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogUtils.d(TAG, "onSurfaceTextureDestroyed: d");
        // Returning false tells TextureView not to release the texture, which keeps SAVED_SURFACE
        // usable when the view reattaches.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {


    }
}
