/*
 * Adapts IjkMediaPlayer to the Jzvd player's JZMediaInterface for general playback, with hardware
 * decoding for AVC and MPEG-4 and support for content: URIs. prepare first releases any earlier
 * player and media thread. It then builds, configures and prepares a new player on a fresh
 * HandlerThread and attaches a Surface made from jzvd's texture. Player callbacks are reposted to
 * a handler bound to the thread that called prepare and forwarded to jzvd. release snapshots the
 * current player, thread and surface, frees them on the media thread and clears the field at once.
 * The shared static SAVED_SURFACE links texture callbacks to prepare and release.
 */
package com.altavan.akasodv.device.player;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import java.io.IOException;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class JZV77MediaIjk extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener {

    /**
     * Created by prepare's task on the media thread and set to null by release on the calling
     * thread; null tells release there is no player to free.
     */
    IjkMediaPlayer ijkMediaPlayer;

    private Surface mSurface;

    public JZV77MediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    /**
     * Uses decimal units for getPlayerInfo: 2500000 gives "2.50 MB", 1500 gives "1.5 KB" and 42
     * gives "42 B".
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
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getDuration();
    }

    /**
     * Builds the same statistics text with no side effects; it needs a player created by prepare's
     * task.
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
        return new StringBuilder()
                .append("resolution : W: ").append(width).append(" H:").append(height)
                .append("\nfps : ").append(String.format(Locale.US, "%.2f / %.2f", videoDecodeFramesPerSecond, videoOutputFramesPerSecond))
                .append("\nvCache : ").append(String.format(Locale.US, "%s", formatedSize(cache)))
                .append("\naCache : ").append(String.format(Locale.US, "%s", formatedSize(audiocache)))
                .append("\nspeed : ").append(speed)
                .append("\nbitRate : ").append(bitrate)
                .append("\n")
                .toString();
    }


    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer.isPlaying();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Each listener callback is reposted to handler so jzvd runs on the thread that called
        // prepare.
        handler.post(() -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion is forwarded at once, with no delay or condition.
        handler.post(() -> jzvd.onCompletion());
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onError(what, extra));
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
        // The first texture is saved in the shared SAVED_SURFACE and starts prepare; later views
        // get the saved texture back, so the player keeps drawing into the same texture.
        if (JZMediaInterface.SAVED_SURFACE == null) {
            JZMediaInterface.SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(JZMediaInterface.SAVED_SURFACE);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the TextureView from releasing the texture, which SAVED_SURFACE
        // may still hold.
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
        handler.post(() -> jzvd.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight()));
    }

    @Override
    public void pause() {
        ijkMediaPlayer.pause();
    }

    @Override
    public void prepare() {
        // Tears down any player and thread left from an earlier prepare, so the adapter holds one
        // player at a time. On first use it returns at once because the handler fields are null.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // Bound to the calling thread's Looper; prepare must run on a thread that has one.
        handler = new Handler();

        mMediaHandler.post(() -> {
            // The URL is read when the task runs on the media thread, not when prepare is called.
            String url = jzvd.jzDataSource.getCurrentUrl().toString();
            ijkMediaPlayer = new IjkMediaPlayer();
            //硬解
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-mpeg4", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "next-high-water-mark-ms", 2000);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 1024 * 1024);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            // Inside the lambda, this is the enclosing adapter, because lambdas do not introduce
            // their own this.
            ijkMediaPlayer.setOnPreparedListener(this);
            ijkMediaPlayer.setOnVideoSizeChangedListener(this);
            ijkMediaPlayer.setOnCompletionListener(this);
            ijkMediaPlayer.setOnErrorListener(this);
            ijkMediaPlayer.setOnInfoListener(this);
            ijkMediaPlayer.setOnBufferingUpdateListener(this);
            ijkMediaPlayer.setOnSeekCompleteListener(this);
            ijkMediaPlayer.setOnTimedTextListener(this);
            try {
                // content: URIs go through the Context-based overload so they can be opened
                // through the app's context; any other URL is passed as a plain string.
                if (url.startsWith("content:")) {
                    ijkMediaPlayer.setDataSource(jzvd.getApplicationContext(), Uri.parse(url));
                } else {
                    ijkMediaPlayer.setDataSource(url);
                }
                // Routes audio to the music stream.
                ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                ijkMediaPlayer.setScreenOnWhilePlaying(true);
                ijkMediaPlayer.prepareAsync();
                // The Surface is made after prepareAsync from the texture jzvd's view holds at
                // that moment.
                mSurface = new Surface(jzvd.textureView.getSurfaceTexture());
                ijkMediaPlayer.setSurface(mSurface);

            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from setDataSource or prepareAsync reaches jzvd as
                // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO.
                handler.post(() -> jzvd.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO));
            }
        });
    }

    @Override
    public void release() {
        // Nothing was prepared, so there is no thread or player to free.
        if (mMediaHandler == null || mMediaHandlerThread == null)
            return;//not prepare or playing
        if (ijkMediaPlayer == null) {
            // The player is not created yet: quit drops the pending task and ends the thread.
            mMediaHandlerThread.quit();
            return;
        }

        // Clearing the shared texture lets the next onSurfaceTextureAvailable call prepare again.
        JZMediaInterface.SAVED_SURFACE = null;
        // Locals pin this exact player, thread and surface for the posted task, so a prepare that
        // runs right after release cannot make the task free the new ones.
        IjkMediaPlayer iMp = this.ijkMediaPlayer;
        HandlerThread hT = mMediaHandlerThread;
        Surface surface = mSurface;
        mMediaHandler.post(() -> {
            iMp.setSurface(null);
            iMp.release();
            if (surface != null) surface.release();
            hT.quit();
        });
        // Cleared immediately so callers see no player from now on, while the actual release runs
        // later on the media thread.
        ijkMediaPlayer = null;
    }

    @Override
    public void seekTo(long time) {
        // Like the other pass-through controls below, this needs a player created by prepare's
        // task and not yet released.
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
