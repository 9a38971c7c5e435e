/*
 * Adapts IjkMediaPlayer to the Jzvd player's JZMediaInterface for live streams, tuned for low
 * latency with software decoding and audio off. prepare starts a media HandlerThread. On that
 * thread it builds and configures the player, sets the data source from jzvd's current URL, starts
 * an asynchronous prepare and attaches a Surface made from jzvd's texture. The player's listener
 * callbacks are reposted to a handler bound to the thread that called prepare, and from there they
 * are forwarded to jzvd. The first available SurfaceTexture is kept in the shared static
 * SAVED_SURFACE and starts prepare, and release tears the player down on the media thread.
 * getPlayerInfo formats playback statistics and posts a throttled "vcache_repreview" event when
 * the video cache grows.
 */
package com.altavan.akasodv.device.player;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.altavan.akasodv.common.model.EventModel;
import com.altavan.akasodv.common.utils.TimeUtils;
import com.altavan.akasodv.common.utils.LogUtils;
import com.altavan.akasodv.device.utils.DeviceNetworkMoniter;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class JZMediaV77IjkLive extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener
{

    /**
     * Written on the media thread by prepare's task and by release, and read from the caller's
     * thread by the control methods; volatile makes the new reference or the null visible across
     * those threads.
     */
    volatile IjkMediaPlayer ijkMediaPlayer;

    /**
     * Wraps jzvd's texture; it is created in prepare's task and released together with the player
     * in release.
     */
    private Surface mSurface;

    public JZMediaV77IjkLive(Jzvd jzvd) {
        super(jzvd);
    }

    /**
     * Uses decimal units (1000, not 1024): 250000 gives "0.25 MB", 1500 gives "1.5 KB" and 99
     * gives "99 B". Anything from 100 to 99999 bytes is shown in KB, so 100 gives "0.1 KB".
     */
    private static String formatedSize(long bytes) {
        if (bytes >= 100_000) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes / 1000) / 1000);
        } else if (bytes >= 100) {
            return String.format(Locale.US, "%.1f KB", ((float) bytes / 1000));
        } else {
            return String.format(Locale.US, "%d B", bytes);
        }
    }

    @Override
    public long getCurrentPosition() {
        return ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Returns 0 while no player exists, for example before prepare's task has run or after
        // release's task has run.
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getDuration();
    }

    /**
     * Returns a multi-line text with resolution, decode/output fps, video and audio cache, speed
     * and bit rate, and may post a repreview event as a side effect. It needs a player created by
     * prepare's task.
     */
    public String getPlayerInfo() {
        int width = (int) ijkMediaPlayer.getVideoWidth();
        int height = (int) ijkMediaPlayer.getVideoHeight();
        float videoOutputFramesPerSecond = ijkMediaPlayer.getVideoOutputFramesPerSecond();
        float videoDecodeFramesPerSecond = ijkMediaPlayer.getVideoDecodeFramesPerSecond();
        long cache = ijkMediaPlayer.getVideoCachedBytes();
        long audiocache = ijkMediaPlayer.getAudioCachedBytes();
        long bitrate = ijkMediaPlayer.getBitRate();
        float speed = ijkMediaPlayer.getSpeed(0);
        // Converts to thousands of bytes, so the check below fires above 60000 cached bytes: 75000
        // bytes gives 75.0 and triggers, while 60000 gives 60.0 and does not.
        float vcache = ((float) cache / 1000);
        // post a repreview event when the video cache grows too large, at most once a minute
        if (vcache > 60) {
            // lastRepreviewTime is a static in TimeUtils, so the one-minute throttle is shared
            // across instances; 0 means no event has been posted yet.
            if (TimeUtils.lastRepreviewTime == 0) {
                TimeUtils.lastRepreviewTime = System.currentTimeMillis();
                new EventModel("vcache_repreview").post();
            } else {
                // If the last event was at time t, a call at t+59999 ms posts nothing, and a call
                // at t+60000 ms posts and moves the mark to now.
                if ((System.currentTimeMillis() - TimeUtils.lastRepreviewTime) >= 60000) {
                    TimeUtils.lastRepreviewTime = System.currentTimeMillis();
                    new EventModel("vcache_repreview").post();
                }
            }
        }
        return new StringBuilder().append("resolution : W: ").append(width).append(" H:").append(height).append("\nfps : ").append(String.format(Locale.US, "%.2f / %.2f", videoDecodeFramesPerSecond, videoOutputFramesPerSecond)).append("\nvCache : ").append(String.format(Locale.US, "%s", formatedSize(cache))).append("\naCache : ").append(String.format(Locale.US, "%s", formatedSize(audiocache))).append("\nspeed : ").append(speed).append("\nbitRate : ").append(bitrate).append("\n").toString();
    }


    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer != null ? ijkMediaPlayer.isPlaying() : false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // ijk calls listeners off the caller's thread; reposting to handler makes every jzvd
        // callback run on the thread that called prepare.
        handler.post(() -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion reaches jzvd only after 500 ms, and only if DeviceNetworkMoniter then reports
        // a non-empty network value. Otherwise the end of the stream is dropped and jzvd keeps its
        // current state.
        handler.postDelayed(() -> {
            if (!DeviceNetworkMoniter.INSTANCE.getDeviceNetwork().isEmpty()) {
                if (null != jzvd) {
                    jzvd.onCompletion();
                }
            }
        }, 500L);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> {
            jzvd.onError(what, extra);
        });
        // Returning true reports the error to the player as handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onInfo(what, extra));
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture becomes SAVED_SURFACE and starts prepare. A later texture view is
        // given the saved texture instead, so the player's Surface, built on that texture, keeps
        // rendering without a new prepare.
        if (JZMediaInterface.SAVED_SURFACE == null) {
            JZMediaInterface.SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(JZMediaInterface.SAVED_SURFACE);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself, which
        // keeps SAVED_SURFACE usable when a view is attached again.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Reads the size from the player when the posted task runs, not from the callback's width
        // and height, and ignores the sample aspect ratio.
        handler.post(() -> jzvd.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight()));
    }

    @Override
    public void pause() {
        ijkMediaPlayer.pause();
    }

    @Override
    public void prepare() {
        // Each call starts a new media thread and replaces mMediaHandler and handler. The new
        // Handler() binds to the calling thread's Looper, so prepare must run on a thread that has
        // one, such as the main thread.
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler();

        // The player is built and configured on the media thread. Any exception is printed and
        // reported to jzvd as an error, which can leave ijkMediaPlayer null or unprepared.
        mMediaHandler.post(() -> {
            try {
                ijkMediaPlayer = new IjkMediaPlayer();
                //软解
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);// 关闭硬解码
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 5000000); // 分析流的最长时间
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 256 * 1024); // 单位字节,最大缓存大小
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 8 * 1024);     //读取数据缓冲大小
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);            //最小帧数至少得要2帧，才能开始播放
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 200); //200ms
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);                //如果是rtsp协议，能够优化播放延迟
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");       // 已经在网络层面有大量的缓冲了，再默认打开ffmpeg的播放缓冲，是会带来总体延迟增加的
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 1);             //是否开启断线重连
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);      //跳过环路滤波，用来节约CPU使用率
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);             //丢帧，丢帧阈值可以自己根据需求设定，可以保证追帧
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);      //关闭播放器缓冲，这个必须关闭，否则会出现播放一段时间后，一直卡顿，时间追不上实际的时间，一直在追帧。
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);       //清除DNS缓存
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_delay", 500000);   //单位是微秒，最大解复用延时
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1);                   //不听音频
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "low_delay", 1);             //低延迟播放
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 0);     //关闭流查找
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size", 6);      //视频播放队列长度，默认3
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size-min", 3);  //视频播放队列小值，默认2
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size-max", 6);  //视频播放队列大值，默认3
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "noautorotate", 1);          //屏蔽视频数据自带的角度信息
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 16 * 1024);     //探测数据大小，用来分析流的参数
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "formatprobesize", 16 * 1024);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 5000000); //分析流的时长，单位微秒
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "async-init-decoder", 1);   //异步初始化编解码器
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "avsync", 0);                //视频渲染以视频为主
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);//分辨率切换编解码的处理。
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "tune", "zerolatency");       //x264编码零延迟
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "sync", "ext");              //使用外部时钟同步
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30);              //设置视频解码最大帧率

                // All eight listeners point to this adapter, which forwards each event to jzvd
                // through handler.
                ijkMediaPlayer.setOnPreparedListener(JZMediaV77IjkLive.this);
                ijkMediaPlayer.setOnVideoSizeChangedListener(JZMediaV77IjkLive.this);
                ijkMediaPlayer.setOnCompletionListener(JZMediaV77IjkLive.this);
                ijkMediaPlayer.setOnErrorListener(JZMediaV77IjkLive.this);
                ijkMediaPlayer.setOnInfoListener(JZMediaV77IjkLive.this);
                ijkMediaPlayer.setOnBufferingUpdateListener(JZMediaV77IjkLive.this);
                ijkMediaPlayer.setOnSeekCompleteListener(JZMediaV77IjkLive.this);
                ijkMediaPlayer.setOnTimedTextListener(JZMediaV77IjkLive.this);
                // The URL is read once, when this task runs; playing another source needs a new
                // prepare.
                ijkMediaPlayer.setDataSource(jzvd.jzDataSource.getCurrentUrl().toString());
                ijkMediaPlayer.setScreenOnWhilePlaying(true);
                ijkMediaPlayer.prepareAsync();
                // The Surface is made after prepareAsync from the texture jzvd's view holds at
                // that moment, which is SAVED_SURFACE when prepare came from
                // onSurfaceTextureAvailable.
                mSurface = new Surface(jzvd.textureView.getSurfaceTexture());
                ijkMediaPlayer.setSurface(mSurface);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building or configuring reaches jzvd as MEDIA_ERROR_UNKNOWN
                // with extra 0, on the caller's thread.
                handler.post(() -> jzvd.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            }
        });
    }

    @Override
    public void release() {
        // The player is released on the media thread, after any prepare task queued before it.
        // Clearing SAVED_SURFACE lets the next onSurfaceTextureAvailable call prepare again.
        // Quitting the media thread drops any task still queued on it.
        if (mMediaHandler != null && mMediaHandlerThread != null) {
            // Captured now so the posted task quits this thread, even if a later prepare replaces
            // mMediaHandlerThread before the task runs.
            HandlerThread tmpHandlerThread = mMediaHandlerThread;
            mMediaHandler.post(() -> {
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.stop();
                    ijkMediaPlayer.setSurface(null);
                    ijkMediaPlayer.release();
                    ijkMediaPlayer = null;
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                tmpHandlerThread.quit();
                LogUtils.d("释放ijkplayer");
            });
            SAVED_SURFACE = null;
        }
    }

    @Override
    public void seekTo(long time) {
        // Like the other pass-through controls below, this needs a live player, that is, between
        // prepare's task and release's task.
        ijkMediaPlayer.seekTo(time);
    }

    @Override
    public void setSpeed(float speed) {
        ijkMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        ijkMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        // Without a player, start does nothing.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.start();
        }
    }

}
