/*
 * Adapts an ICatch camera's remote video playback to the JiaoZi player interface. The SDK renders
 * nothing itself: its stream goes through a StreamProvider to an MJPEG decoder thread that draws
 * into the player's texture view. Control runs surface available, then prepare, which waits until
 * the camera is free, then initIcatchPlayer, which starts playback, waits for a frame size and
 * launches the decoder. Seek and resume run on a private handler thread, while SDK events and UI
 * updates are posted to the main handler. release tears all of this down and detaches the instance
 * from its player.
 */
package com.altavan.akasodv.device.player.icatch;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.evsalor.control.customer.ICatchCameraState;
import com.evsalor.pancam.customer.ICatchIPancamControl;
import com.evsalor.pancam.customer.ICatchIPancamListener;
import com.evsalor.pancam.customer.ICatchIPancamVideoPlayback;
import com.evsalor.pancam.customer.type.ICatchGLEvent;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchPauseFailedException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchResumeFailedException;
import com.evsalor.reliant.customer.exception.IchSeekFailedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;
import com.altavan.akasodv.common.model.RetryException;
import com.altavan.akasodv.common.utils.LogUtils;
import com.altavan.akasodv.common.utils.RxUtils;
import com.altavan.akasodv.device.model.StreamProvider;
import com.altavan.akasodv.device.protocol.ProtocolManager;
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

public class JZMediaICatchPlayback extends JZMediaInterface {
    String TAG = "JZMediaICatchPlayback";
    //处理 seek 与 resume 消息的后台线程
    HandlerThread mHandlerThread = new HandlerThread("ICatchPlayBack");
    /**
     * Bound to mHandlerThread's looper, so seek and resume requests run one at a time, in order,
     * off the calling thread.
     */
    Handler playbackHandler;
    /**
     * Stays null if disableRender throws in the constructor.
     */
    protected StreamProvider mStreamProvider;
    private ICatchIPancamVideoPlayback mVideoPlayBack;
    private ICatchIPancamListener mICatchWificamListener;
    private MjpgDecoderThread mjpgDecoderThread;
    private final ICatchCameraState mStateClient;
    private Disposable mDisposable;
    private Disposable mLoadResDisposable;
    /**
     * Current playback position in seconds. The decoder's frame callback and the SEEK handler both
     * write it, and getCurrentPosition reads it.
     */
    private double mPts;
    /**
     * Wall-clock time of the last seek, used to ignore frame timestamps for 500 ms afterwards.
     */
    private long mTouchSeekTime;
    private ICatchFile mICatchFile;
    private ICatchIPancamControl iCatchIPancamControl;

    /**
     * Message codes for playbackHandler; only SEEK and RESUME are handled.
     */
    private final int SEEK = 10010;
    private final int RESUME = 10086;

    //监听的事件
    int mEventIdArr[] = new int[]{72, 71, 69, 66};

    /**
     * Takes the playback, state and control objects from the current protocol, which must be an
     * AbstractICatchDeviceProtocol or the cast throws ClassCastException.
     */
    public JZMediaICatchPlayback(Jzvd jzvd) throws RuntimeException {
        super(jzvd);

        AbstractICatchDeviceProtocol protocol = (AbstractICatchDeviceProtocol) ProtocolManager.getInstance().getProtocol();

        mVideoPlayBack = protocol.getICatchIPancamVideoPlayback();

        mStateClient = protocol.getICatchCameraStateClient();

        iCatchIPancamControl = protocol.getPanICatchIPancamControl();

        try {
            mStreamProvider = new StreamProvider(mVideoPlayBack.disableRender());
        } catch (IchInvalidSessionException | IchPermissionDeniedException e) {
            LogUtils.log(e.getMessage());
        }

        // Bound to the looper of the constructing thread; every jzvd callback is posted through
        // it.
        handler = new Handler();

        // The thread must be started before initPlayHandler, because its looper is only available
        // once it runs.
        mHandlerThread.start();

        initPlayHandler();

    }

    /**
     * Builds, but does not register, the callback for the SDK events that initIcatchPlayer
     * subscribes to; any event ID without a case is ignored.
     */
    private void initIcatchEventListener() {
        mICatchWificamListener = new ICatchIPancamListener() {
            @Override
            public void eventNotify(ICatchGLEvent icatchEvent) {
                switch (icatchEvent.getEventID()) {
                    // End of stream: the decoder is stopped before the SDK stream so that it no
                    // longer reads from a stopped source, then the player is told playback
                    // completed.
                    case 69://播放结束
                        if (mjpgDecoderThread != null) {
                            mjpgDecoderThread.stop();
                            mjpgDecoderThread = null;
                        }
                        try {
                            if (mVideoPlayBack.isStreamingOn()) {
                                mVideoPlayBack.stop();
                            }
                        } catch (IchTransportException | IchInvalidSessionException | IchStreamNotRunningException e) {
                            e.printStackTrace();
                        }

                        handler.post(() -> jzvd.onStateAutoComplete());
                        break;
                    case 72://缓冲状态
                        LogUtils.debug(icatchEvent.getLongValue1() + "");
                        // A value of 1 shows the loading spinner and 2 hides it; other values
                        // change nothing. The cast assumes jzvd is a JzvdStd.
                        if (icatchEvent.getLongValue1() == 1l) {
                            handler.post(() -> ((JzvdStd) jzvd).loadingProgressBar.setVisibility(View.VISIBLE));
                        }
                        if (icatchEvent.getLongValue1() == 2l) {
                            handler.post(() -> ((JzvdStd) jzvd).loadingProgressBar.setVisibility(View.GONE));
                        }
                        break;
                    case 71: {//缓冲进度
                        try {
                            if (!mVideoPlayBack.isStreamingOn()) {
                                return;
                            }
                        } catch (IchInvalidSessionException | IchTransportException e) {
                            e.printStackTrace();
                        }
                        double totalPts = 0.0;
                        double currentPts = 0.0;
                        try {
                            currentPts = icatchEvent.getDoubleValue1();
                            totalPts = mVideoPlayBack.getLength();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (totalPts <= 0) {
                            break;
                        }
                        // Percent buffered, truncated; for example currentPts 30.0 of totalPts
                        // 120.0 gives 25. A non-positive length is skipped above, so there is no
                        // division by zero.
                        int pro = (int) (currentPts / totalPts * 100);

                        handler.post(() -> jzvd.setBufferProgress(pro));
                    }
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Registers the event listener for each ID, then on an IO thread starts playing the player's
     * current ICatchFile and waits for a usable frame size before building the decoder on the main
     * thread.
     */
    private void initIcatchPlayer() {
        try {
            initIcatchEventListener();
            for (int eventId : mEventIdArr) {
                iCatchIPancamControl.addEventListener(eventId, mICatchWificamListener);
            }
        } catch (IchInvalidSessionException | IchListenerExistsException e) {
            e.printStackTrace();
        }

        // A failed format read ends with a RetryException carrying 1000, which is handed to the
        // retry transformer on the computation scheduler.
        mLoadResDisposable = Observable.<ICatchVideoFormat>create(emitter -> {
            mICatchFile = (ICatchFile) jzvd.jzDataSource.getCurrentUrl();
            ICatchVideoFormat videoFormat = null;

            LogUtils.logTag(TAG, "VideoPlayBack.play start");
            mVideoPlayBack.play(mICatchFile, false, true);
            LogUtils.logTag(TAG, "VideoPlayBack.play end");
            int frmW = 0;
            int frmH = 0;
            try {
                //部分相机会出现 play以后能立刻返回分辨率信息有时候为0
                videoFormat = mStreamProvider.getVideoFormat();
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new RetryException(1000));
                }
                return;
            }
            if (videoFormat == null || videoFormat.getVideoW() == 0 || videoFormat.getVideoH() == 0) {
                LogUtils.logTag(TAG, "宽高还没获取到，重试 ");
                int count = 0;
                // Polls at most 31 times (count 0 to 30), 200 ms apart, so about 6.2 s; frmW and
                // frmH start at 0, so the loop runs at least once.
                while ((frmW <= 0 || frmH <= 0) && count <= 30) {
                    videoFormat = mStreamProvider.getVideoFormat();

                    if (videoFormat != null) {
                        frmW = videoFormat.getVideoW();
                        frmH = videoFormat.getVideoH();
                    }
                    LogUtils.logTag(TAG, "getVideoFormat frmW=" + frmW + " frmH=" + frmH);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count++;
                }


                if (videoFormat != null && frmW > 0 && frmH > 0) {
                    emitter.onNext(videoFormat);
                    emitter.onComplete();
                } else {
                    // With no valid size the stream completes without a value, so the subscriber
                    // never runs and no decoder thread is created.
                    emitter.onComplete();
                }
            } else {

                emitter.onNext(videoFormat);
                emitter.onComplete();
            }

        }).compose(RxUtils.retryWithScheduler(Schedulers.computation()))
                .compose(RxUtils.ioMainTransformer())
                .subscribe(icatchVideoFormat -> {
                    int frmW = icatchVideoFormat.getVideoW();
                    int frmH = icatchVideoFormat.getVideoH();
                    int displayW = jzvd.getResources().getDisplayMetrics().widthPixels;
                    int displayH = jzvd.getResources().getDisplayMetrics().heightPixels;

                    // Landscape frames are scaled to the display width with the aspect kept; for
                    // example 1920x1080 on a 1080-pixel-wide display gives rate 1.7778, destW 1080
                    // and destH 607. Portrait and square frames keep their own size.
                    float rate = (float) frmW / frmH;
                    int destW = frmW;
                    int destH = frmH;
                    if (frmW > frmH) {
                        destW = displayW;
                        destH = (int) (destW / rate);
                    }
                    jzvd.onVideoSizeChanged(destW, destH);
                    LogUtils.log("width" + destW + " height " + destH);
                    LogUtils.logTag(TAG, "prepare: initDecoderThread " + Thread.currentThread().getName());
                    // Created on the main thread because it uses jzvd.textureView; it decodes at
                    // the scaled size rather than the camera's frame size.
                    mjpgDecoderThread = new MjpgDecoderThread(mStreamProvider, jzvd.textureView, destW, destH);
                    mjpgDecoderThread.setframePtsChangedListener(pts -> {
                        // The first decoded frame pts moves the player out of STATE_PREPARING by
                        // calling onPrepared.
                        if (jzvd.state == Jzvd.STATE_PREPARING) {
                            jzvd.onPrepared();
                        }
                        // A seek sets mPts to its target itself, and frames decoded in the next
                        // 500 ms may still be from before the seek, so they would otherwise make
                        // the position jump back.
                        if (System.currentTimeMillis() - mTouchSeekTime > 500)//在拖动500ms 后取消pts获取，因为完成刷新需要带来一些延迟因此加一些延迟
                            mPts = pts;
                    });
                    mjpgDecoderThread.start(mStreamProvider.containsAudioStream(), true);
                }, Throwable::printStackTrace);

    }

    /**
     * Defines what the background thread does for each message code; unknown codes are ignored.
     */
    private void initPlayHandler() {
        playbackHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (SEEK == msg.what) {
                    try {
                        mTouchSeekTime = System.currentTimeMillis();
                        // msg.obj is the boxed long milliseconds from seekTo, turned into seconds;
                        // for example 65000 becomes 65.0, which is stored before the SDK seek so
                        // the position shows the target at once.
                        mPts = (double) (long) msg.obj / 1000.0;
                        mVideoPlayBack.seek(mPts);
                    } catch (IchSeekFailedException | IchTransportException | IchStreamNotRunningException | IchInvalidSessionException e) {
                        e.printStackTrace();
                    }

                } else if (RESUME == msg.what) {
                    // The SDK is resumed only while the decoder thread is alive and jzvd.state is
                    // not STATE_PREPARED. Otherwise the player is just told it is playing.
                    if (mjpgDecoderThread != null && mjpgDecoderThread.isAlive() && jzvd.state != Jzvd.STATE_PREPARED) {
                        try {
                            LogUtils.logTag(TAG, "resume: ");
                            try {
                                // Waits 200 ms before resuming; this blocks only the playback
                                // thread, so a queued seek runs after it.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mVideoPlayBack.resume();

                        } catch (IchTransportException | IchStreamNotRunningException | IchInvalidSessionException | IchResumeFailedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.logTag(TAG, "start: ");
                        // Before the first resume, or with no decoder running, only the player's
                        // state is updated; the SDK is not called.
                        handler.post(() -> jzvd.onStatePlaying());
                    }
                }
            }
        };
    }

    @Override
    public long getCurrentPosition() {
        // The cast truncates to whole seconds before scaling, so 65.7 s is reported as 65000 ms.
        return (long) (mPts) * 1000;
    }

    @Override
    public long getDuration() {
        long duration = 0;
        if (mVideoPlayBack == null) {
            return 0;
        }
        try {
            // Treats the SDK length as seconds, as the seek conversion does, and truncates it. An
            // SDK failure logs and returns 0.
            duration = (long) mVideoPlayBack.getLength() * 1000;
        } catch (IchInvalidSessionException | IchTransportException | IchStreamNotRunningException e) {
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    public boolean isPlaying() {
        LogUtils.logTag(TAG, "isPlaying: ");
        // True only if the decoder thread is alive, playback is not released and the player is in
        // STATE_PLAYING.
        if (mjpgDecoderThread != null && mjpgDecoderThread.isAlive() && mVideoPlayBack != null && jzvd.state == Jzvd.STATE_PLAYING) {
            return true;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.log("onSurfaceTextureAvailable: ");
        // SAVED_SURFACE is the library's shared texture. On the first surface playback is
        // prepared; later surfaces are swapped back for the saved one so the running decoder keeps
        // its target.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.log("onSurfaceTexture Destroyed: d");
        // Returning false leaves the SurfaceTexture unreleased, so it can be reattached through
        // SAVED_SURFACE.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    @Override
    public void pause() {
        LogUtils.logTag(TAG, "pause: ");
        try {
            // Called on the caller's thread, unlike seek and resume, so it may run before earlier
            // queued messages.
            mVideoPlayBack.pause();
        } catch (IchTransportException | IchPauseFailedException | IchStreamNotRunningException | IchInvalidSessionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        // On the retry transformer's threads, an active stream is stopped and a busy camera waited
        // on, with each check throwing RetryException until both are clear.
        mDisposable = Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LogUtils.logTag(TAG, "检查播放器资源是否释放完 " + Thread.currentThread().getName());
                if (mVideoPlayBack.isStreamingOn()) {
                    LogUtils.logTag(TAG, "回放中 重试: ");
                    mVideoPlayBack.stop();
                    throw new RetryException(1000);
                } else if (mStateClient.isCameraBusy()) {
                    LogUtils.logTag(TAG, "isCameraBusy 重试: ");
                    throw new RetryException(1000);
                }
                return new Object();
            }
        }).compose(RxUtils.retryTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> initIcatchPlayer(), Throwable::printStackTrace);
    }

    @Override
    public void release() {
        LogUtils.logTag(TAG, "start release: ");

        // This check without the lock is repeated inside the synchronized block, so only one
        // caller tears things down when release runs concurrently.
        if (mVideoPlayBack == null && mStopDispose != null) return;

        synchronized (this) {
            if (mVideoPlayBack == null && mStopDispose != null) return;
            // Both subscriptions are disposed first, so a pending prepare or format wait cannot
            // start the player after teardown.
            if (mDisposable != null && !mDisposable.isDisposed()) {//Observable.fromCallable
                mDisposable.dispose();
            }
            if (mLoadResDisposable != null && !mLoadResDisposable.isDisposed()) {
                mLoadResDisposable.dispose();
            }
            // Stopping the decoder before the SDK stream avoids reading from a stream that is
            // already stopped.
            if (mjpgDecoderThread != null && mjpgDecoderThread.isAlive()) {
                mjpgDecoderThread.stop();
                mjpgDecoderThread = null;
            }

            try {
                if (mVideoPlayBack != null && mVideoPlayBack.isStreamingOn()) {
                    LogUtils.logTag(TAG, " 准备停止 mVideoPlayBack.stop()   ");
                    mVideoPlayBack.stop();
                    LogUtils.logTag(TAG, "mVideoPlayBack.stop()  end ");
                    // mVideoPlayBack is nulled only when a stream was running, and seekTo's null
                    // check depends on it.
                    mVideoPlayBack = null;
                }
            } catch (IchInvalidSessionException | IchTransportException | IchStreamNotRunningException e) {
                e.printStackTrace();
            }

            // Removes the listener from every ID it was added for; an ID it is missing from only
            // logs.
            if (mICatchWificamListener != null) {
                for (int event : mEventIdArr) {
                    try {
                        iCatchIPancamControl.removeEventListener(event, mICatchWificamListener);
                    } catch (IchListenerNotExistsException | IchInvalidSessionException e) {
                        e.printStackTrace();
                    }
                }
                mICatchWificamListener = null;

            }

            // Pending UI posts and queued seeks and resumes are dropped before the player is
            // detached, so none of them run against a released instance.
            handler.removeCallbacksAndMessages(null);
            mHandlerThread.quit();
            playbackHandler.removeCallbacksAndMessages(null);
            // Clearing the shared texture makes the next surface callback call prepare again.
            SAVED_SURFACE = null;
            jzvd.mediaInterface = null;
            LogUtils.log("退出回放页面");
        }
    }

    @Override
    public void seekTo(long time) {
        // Does nothing once release has stopped a running stream and cleared mVideoPlayBack.
        if (mVideoPlayBack == null) {
            return;
        }
        LogUtils.logTag(TAG, "seekTo: ");
        Message mSeekMsg = Message.obtain();
        // time is boxed to a Long, which the SEEK handler unboxes.
        mSeekMsg.obj = time;
        mSeekMsg.what = SEEK;
        playbackHandler.sendMessage(mSeekMsg);
    }

    @Override
    public void setSpeed(float speed) {
        // Speed, surface and volume changes are only logged; playback is not affected.
        LogUtils.logTag(TAG, "setSpeed: ");
    }

    @Override
    public void setSurface(Surface surface) {
        LogUtils.logTag(TAG, "setSurface: ");
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        LogUtils.logTag(TAG, "setVolume: ");
    }

    @Override
    public void start() {
        // Resuming is queued behind any pending seek on the playback thread.
        playbackHandler.sendEmptyMessage(RESUME);
    }

    /**
     * Read only by release's early-return checks, which return when it is non-null and
     * mVideoPlayBack is null.
     */
    Disposable mStopDispose;
}
