package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceSource;
import com.alvaza.recorder.modal.Frame;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Media player backed by native code that renders video frames into a {@link Frame}
 */
class RecordMediaPlayer {
	@SuppressLint("HandlerLeak")
	public class EventHandler extends Handler {
		private RecordMediaPlayer player;

		public EventHandler(RecordMediaPlayer player, Looper looper) {
			super(looper);
			this.player = player;
		}

		@Override
		public void handleMessage(Message msg) {
			// Events that arrive while m_nNativeContext is 0 are dropped, so listeners get nothing
			// after the native context is gone.
			if (player.m_nNativeContext == 0)
				return;
			switch (msg.what) {
			case MEDIA_NOP:
				break;
			case MEDIA_PREPARED:
				videoWidth = msg.arg1;
				videoHeight = msg.arg2;
				prepared = true;
				// Clearing the in-progress flag lets prepareAsync run again after a reset.
				preparing = false;
				// A deferred start wins over a deferred pause, and both flags are cleared so
				// neither is applied twice.
				if (pendingStart) {
					pendingStart = false;
					pendingPause = false;
					startPlayback();
				} else if (pendingPause) {
					pendingPause = false;
					pendingStart = false;
					pausePlayback();
				}
				// The seek is issued after start or pause and before onPrepared, so the listener
				// already sees the requested position. Only non-negative values count, because -1
				// means no seek is pending.
				if (pendingSeek >= 0) {
					seekNative(pendingSeek);
					pendingSeek = -1;
				}
				// The player and RecordMediaPlayer.this are the same instance, since initNative
				// builds the handler with this.
				if (preparedListener != null)
					preparedListener.onPrepared(player);
				break;
			case MEDIA_PLAYBACK_COMPLETE:
				// Polling stops at end of stream and on error, so progress callbacks end with
				// playback.
				if (completionListener != null)
					completionListener.onCompletion(player);
				if (eventHandler != null) {
					removeCallbacks(progressPoller);
				}
				break;
			case MEDIA_SEEK_COMPLETE:
				if (seekListener != null)
					seekListener.onSeekComplete(RecordMediaPlayer.this, msg.arg1);
				break;
			case MEDIA_SET_VIDEO_SIZE:
				videoWidth = msg.arg1;
				videoHeight = msg.arg2;
				if (videoSizeListener != null)
					videoSizeListener.onVideoSizeChanged(player, videoWidth,
							videoHeight);
				if (frameSource != null)
					frameSource.setDimensions(videoWidth, videoHeight);
				break;
			case MEDIA_ERROR:
				// The error is logged only when no listener is set or the listener returns false.
				if (errorListener == null
						|| !errorListener.onError(player, msg.arg1, msg.arg2)) {
					Log.e(tag, "Player error (" + msg.arg1 + "," + msg.arg2
							+ ")");
				}
				if (eventHandler != null) {
					removeCallbacks(progressPoller);
				}
				break;
			case MEDIA_INFO:
				if (infoListener != null) {
					infoListener.onInfo(player, msg.arg1, msg.arg2);
				}
				break;
			default:
				Log.e(tag, "Unknown message type " + msg.what);
			}
		}
	}

	private static final int MEDIA_NOP = 0;
	private static final int MEDIA_PREPARED = 1;
	private static final int MEDIA_PLAYBACK_COMPLETE = 2;
	private static final int MEDIA_SEEK_COMPLETE = 4;
	private static final int MEDIA_SET_VIDEO_SIZE = 5;
	private static final int MEDIA_ERROR = 100;
	private static final int MEDIA_INFO = 200;
	/** Native request for the output surface, answered synchronously */
	private static final int MEDIA_QUERY_SURFACE = 300;

	/** Event handler */
	private EventHandler eventHandler;
	/** Prepared callback */
	private PreparedListener preparedListener;
	/** Completion callback */
	private CompletionListener completionListener;
	/** Seek-to callback */
	private SeekListener seekListener;
	/** Size change callback */
	private VideoSizeListener videoSizeListener;
	/** Info callback */
	private InfoListener infoListener;
	/** Exception callback */
	private ErrorListener errorListener;

	/** Progress callback */
	private ProgressListener progressListener;

	/** Frame receiver */
	private Frame frameSource;

	protected String tag = "RecorderCore(player)";

	/** Starts player after prepared */
	private boolean pendingStart;
	/** Pauses player after prepared */
	private boolean pendingPause;
	/** Seek-to position after prepared */
	private int pendingSeek = -1;
	/** Set while the owner waits to seek the player to its timeline */
	private boolean pending;
	/** Timeline time the player's position counts from */
	long basePts;

	/** Set once the player has reported that it is prepared */
	private boolean prepared;
	/** Set while an asynchronous prepare is in progress */
	private boolean preparing;
	/** Looping flag */
	private boolean looping;

	private double playSpeed = 1.f;
	
	private Runnable progressPoller = new Runnable() {
		public void run() {
			if (progressListener != null)
				progressListener.onProgress(getCurrentPosition());
			if (eventHandler != null) {
				// Removing before posting keeps at most one poll pending, even when start is
				// called again.
				eventHandler.removeCallbacks(progressPoller);
				eventHandler.postDelayed(progressPoller, 300);
			}
		}
	};

	private int videoWidth = -1;
	private int videoHeight = -1;

	long nativeHandle;

	/**
	 * Called from native code. Surface queries are answered directly, other
	 * events are posted to the event handler.
	 * @param what
	 *            Event type
	 * @param arg1
	 *            Parameter 1
	 * @param arg2
	 *            Parameter 2
	 * @param obj
	 *            Optional object
	 * @return the answer to a surface query, otherwise null
	 */
	private static Object postEventFromNative(Object player_ref, int what,
			int arg1, int arg2, Object obj) {
		// The player is held only through a weak reference, so native code never keeps it alive;
		// once it has been collected, every event, surface queries included, is ignored and
		// answers null.
		RecordMediaPlayer player = ((WeakReference<RecordMediaPlayer>) player_ref)
				.get();
		if (player == null) {
			return null;
		}
		// Surface queries run on the calling native thread and are not posted, because the caller
		// needs the returned object; arg1 == 0 asks for a new surface, any other value asks
		// whether the frame is ready.
		if (what == MEDIA_QUERY_SURFACE) {
			// Only return an object when querying surface
			return player.acquireSurface(arg1 == 0);
		} else if (player.eventHandler != null) {
			// With no event handler, all events except surface queries are dropped.
			Message m = player.eventHandler.obtainMessage(what, arg1, arg2, obj);
			player.eventHandler.sendMessage(m);
		}
		return null;
	}

	private long m_nNativeContext;

	/**
	 * Resets the reported video size
	 */
	private final void resetDimensions() {
		videoWidth = videoHeight = -1;
	}

	/**
	 * Sets whether to loop playback
	 * @param loop
	 *            pass true to loop the player
	 * @return self
	 */
	public RecordMediaPlayer setLooping(boolean loop) {
		looping = loop;
		return this;
	}

	@Override
	public void finalize() {
		// Native cleanup on finalization runs only while the native context is still non-zero.
		if (m_nNativeContext != 0)
			native_finalize();
	}

	/**
	 * Returns true once the player has reported that it is prepared
	 * @return if the player is prepared
	 */
	public boolean isPrepared() {
		return prepared;
	}

	/**
	 * Returns the current playback speed
	 * @return playback speed
	 */
	public double getPlaySpeed() {
		return playSpeed;
	}

	/**
	 * Whether a pause waits for the player to be prepared
	 */
	public boolean isPendingPause() {
		return pendingPause;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public RecordMediaPlayer() {
		this(null);
	}

	public RecordMediaPlayer(RecorderPreviewUtil previewUtil) {
		initNative();
		this.previewUtil = previewUtil;
	}

	private RecorderPreviewUtil previewUtil;

	private void initNative() {
		if (EnhanceVideoEditor.isInitialized()) {
			Looper looper;
			// Events are delivered on the constructing thread's looper if it has one, otherwise on
			// the main looper.
			if ((looper = Looper.myLooper()) != null) {
				eventHandler = new EventHandler(this, looper);
			} else if ((looper = Looper.getMainLooper()) != null) {
				eventHandler = new EventHandler(this, looper);
			} else {
				eventHandler = null;
			}
			native_setup(new WeakReference<Object>(this), RecorderManager
					.getInstance().isDebugEnabled());
		} else {
			// Creating a player before AlvaZa is initialized fails here, before any native setup.
			throw new IllegalStateException("AlvaZa not initialized!");
		}
	}

	private void startPlayback() {
		if (m_nNativeContext != 0) {
			native_start();
			if (eventHandler != null)
				eventHandler.postDelayed(progressPoller, 100);

		}
	}

	private void pausePlayback() {
		native_pause();
		if (eventHandler != null)
			eventHandler.removeCallbacks(progressPoller);
	}
	
	/**
	 * Pauses the player
	 */
	public final void pause() {
		logCall("pause");
		if (m_nNativeContext != 0) {
			if (!prepared) {
				// Before the player is prepared, the pause is deferred until MEDIA_PREPARED
				// arrives.
				prepareAsync();
				pendingPause = true;
			} else {
				pausePlayback();
			}
		}
	}

	/**
	 * Releases the player
	 */
	public void release() {
		resetDimensions();
		completionListener = null;
		errorListener = null;
		infoListener = null;
		preparedListener = null;
		videoSizeListener = null;
		seekListener = null;
		progressListener = null;

		// The mix handle is detached before the native player is released. Listeners are cleared
		// first, so late events reach no one.
		if (m_nNativeContext != 0) {
			setMixHandle(null);
			native_release();
		}
		if (eventHandler != null) {
			eventHandler.removeCallbacks(progressPoller);
		}
	}

	/**
	 * Returns the current playback position, scaled by the play speed
	 * @return Playback position
	 */
	public final int getCurrentPosition() {
		// The native position is scaled by the play speed and truncated, for example 2000 ms at
		// speed 0.5 gives 1000.
		return (int) (native_getCurrentPosition() * playSpeed);
	}

	/**
	 * Stops playback
	 */
	public final void stop() {
		logCall("stop");
		if (m_nNativeContext != 0) {
			native_stop();
			if (eventHandler != null)
				eventHandler.removeCallbacks(progressPoller);
		}
	}

	/**
	 * Register a callback to be invoked when an error has happened during an
	 * asynchronous operation.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public final void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	/**
	 * Answers a native surface query: a new surface for the output target when
	 * requested, otherwise whether the frame is ready
	 */
	private Object acquireSurface(boolean request) {
		// Returns the layer's surface (a new one for a texture) on a request, Boolean true when the frame is ready, and null
		// in every other case, including when no frame source is set.
		if (frameSource != null)
			if (request) {
				Object out = previewUtil.queryLayer(frameSource);
				if (out instanceof SurfaceSource)
					return ((SurfaceSource) out).getSurface();
				if (out instanceof SurfaceTexture)
					return new Surface((SurfaceTexture) out);
			} else if (previewUtil.attachLayer(frameSource))
				return true;
		return null;
	}

	/**
	 * Returns the duration of the video, scaled by the play speed
	 * @return duration (ms)
	 */
	public final int getDuration() {
		// Scaled the same way as the position, for example 10000 ms at speed 1.5 gives 15000.
		return (int) (native_getDuration() * playSpeed);
	}

	/**
	 * Returns if the player is playing (check native)
	 * @return true if playing.
	 */
	public final boolean isNativePlaying() {
		if (m_nNativeContext != 0)
			return native_isPlaying();
		return false;
	}

	/**
	 * Starts playback, preparing the player first if needed
	 */
	public final void start() {
		logCall("start");
		if (!prepared) {
			// Calling start repeatedly while unprepared starts only one prepare, because
			// prepareAsync ignores calls while one is in progress.
			prepareAsync();
			pendingStart = true;
		} else if (!isNativePlaying()) {
			startPlayback();
		}
	}

	/**
	 * Registers a callback to be invoked when the video is prepared and ready
	 * for starting playback.
	 * 
	 * @param listener
	 *            callback
	 */
	public final void setPreparedListener(PreparedListener listener) {
		preparedListener = listener;
	}

	/**
	 * Registers a callback to be invoked when an info/warning is available
	 * 
	 * @param listener
	 *            callback
	 */
	public final void setInfoListener(InfoListener listener) {
		infoListener = listener;
	}

	/**
	 * Resets the player and clears the pending state
	 */
	public final void reset() {
		logCall("reset");
		if (eventHandler != null)
			eventHandler.removeCallbacks(progressPoller);

		if (m_nNativeContext != 0) {
			native_reset();
		}
		resetDimensions();
		// Returns the player to the unprepared state, so the next start, pause or seekTo prepares
		// it again. The prepare-in-progress flag is kept as it is.
		prepared = false;
		pendingPause = pendingStart = false;
		pendingSeek = -1;
	}

	/**
	 * Sets auto-repeat
	 * 
	 * @param autoRepeat
	 */
	public final void setAutoRepeat(boolean autoRepeat) {
		native_setAutoRepeat(autoRepeat);
	}

	/**
	 * Registers a callback to be invoked when playback completes.
	 * 
	 * @param listener
	 *            callback
	 */
	public final void setCompletionListener(CompletionListener listener) {
		completionListener = listener;
	}

	/**
	 * Starts preparing the player unless a prepare is already in progress
	 */
	public final void prepareAsync() {
		// The flag blocks a second native prepare until MEDIA_PREPARED clears it.
		if (!preparing && m_nNativeContext != 0) {
			native_prepareAsync();
			preparing = true;
		}
	}

	/**
	 * Enables or disables the hardware decoder
	 * 
	 * @param hwdecoder
	 */
	public final void setHardwareDecoder(boolean hwdecoder) {
		native_enableHWDecoder(hwdecoder);
	}

	/**
	 * Seeks to the provided frame position
	 * 
	 * @param msec
	 *            position (ms)
	 */
	private void seekNative(int msec) {
		if (m_nNativeContext != 0) {
			native_seekTo(msec);
		}
	}

	/**
	 * Returns true if the player is looping playback
	 * @return true if the player is looping
	 */
	public boolean isLooping() {
		return looping;
	}

	public interface PreparedListener {
		/**
		 * Called when the video is completely prepared.
		 * 
		 * @param mp
		 *            Prepared media player
		 */
		void onPrepared(RecordMediaPlayer mp);
	}

	public interface CompletionListener {
		/**
		 * Called when the video has reached end of stream
		 * 
		 * @param mp
		 *            Completed media player
		 */
		void onCompletion(RecordMediaPlayer mp);
	}

	public interface VideoSizeListener {
		/**
		 * Called when video size changes
		 * 
		 * @param mp
		 *            Media player
		 * @param width
		 *            Reported video width
		 * @param height
		 *            Reported video height
		 */
		void onVideoSizeChanged(RecordMediaPlayer mp, int width, int height);
	}

	public interface ProgressListener {
		/**
		 * Called when playback position changes. Calls automatically every 300
		 * ms
		 * 
		 * @param progress
		 *            progress
		 */
		void onProgress(int progress);
	}

	public interface SeekListener {
		/**
		 * Called when seek-to completes
		 * 
		 * @param mp
		 *            Media player
		 * @param position
		 *            Reported position
		 */
		void onSeekComplete(RecordMediaPlayer mp, int position);
	}

	public interface InfoListener {
		boolean onInfo(RecordMediaPlayer mp, int what, int extra);
	}

	public interface ErrorListener {
		boolean onError(RecordMediaPlayer mp, int what, int extra);
	}

	public static native void native_init();

	private native void native_setup(Object recorderUtil, boolean debugging);

	private native void native_setTimeRange(int startTime,
			int endTime);

	/**
	 * Sets video source
	 * 
	 * @param path
	 *            path
	 */
	private native void native_setDataSource(String path);

	/**
	 * Seek to the target position (ms)
	 * 
	 * @param msec
	 */
	private native void native_seekTo(int msec);

	/**
	 * Prepares async
	 */
	private native void native_prepareAsync();

	/**
	 * Starts playback
	 */
	private native void native_start();

	/**
	 * Pauses player
	 */
	private native void native_pause();

	/**
	 * Stops player
	 */
	private native void native_stop();

	/**
	 * Gets player's current position
	 * 
	 * @return position
	 */
	private native int native_getCurrentPosition();

	/**
	 * Gets video length
	 * 
	 * @return duration
	 */
	private native int native_getDuration();

	/**
	 * Sets output frame image data
	 * 
	 * @param frame
	 *            frame
	 */
	private native void native_setOutputFrame(Object frame);

	/**
	 * Releases player
	 */
	private native void native_release();

	/**
	 * Resets player
	 */
	private native void native_reset();

	/**
	 * Gets a frame
	 * 
	 * @param posMS
	 *            position
	 * @param bmp
	 *            output bitmap
	 * @param accurate
	 *            set if the frame request is accurate
	 * @return true if the frame is retrieved successfully
	 */
	private synchronized native boolean native_getSnapshot(long posMS,
			Bitmap bmp, boolean accurate);

	/**
	 * Sets the recorder used for mixing
	 * 
	 * @param handle
	 *            mixer
	 */
	public void setMixHandle(Recorder handle) {
		native_setMixHandle(handle);
	}

	/** A muted player is mixed in at factor 0 */
	public void setMuted(boolean muted) {
		native_setMixFactor(muted ? 0f : 1f);
	}

	private native void native_setMixHandle(Object handle);

	/**
	 * Sets the mixing factor
	 * 
	 * @param factor
	 *            mixing factor
	 */
	public native void native_setMixFactor(float factor);

	/**
	 * Releases native resources on finalization
	 */
	private native void native_finalize();

	/**
	 * Checks if the player is playing
	 * @return true if the player is playing
	 */
	private native boolean native_isPlaying();

	/**
	 * Sets playback speed
	 * @param speed
	 */
	private native void native_setSpeed(double speed);

	/**
	 * Sets auto-repeat
	 * @param isEnable
	 */
	private native void native_setAutoRepeat(boolean isEnable);

	/**
	 * Enables or disables the hardware decoder
	 * @param isEnable
	 */
	private native void native_enableHWDecoder(boolean isEnable);

	/**
	 * Currently not in use
	 * @param isEnable
	 */
	private native void native_enableDropFrame(boolean isEnable);

	/**
	 * Sets the video surface, not in use
	 */
	private native void native_setVideoSurface(Surface surface);

	/**
	 * Sets a time range and rate, not in use
	 */
	private native void native_setRateRange(long start, long end, float rate);

	private native void native_mute(boolean mute);

	/**
	 * Seeks to the corresponding frame
	 * 
	 * @param msec
	 *            position (ms)
	 */
	public final void seekTo(int msec) {
		if (prepared) {
			logCall("seekTo " + msec);
			seekNative(msec);
		} else {
			// Before the player is prepared, only the most recent seek is kept, and a negative
			// position is never applied.
			pendingSeek = msec;
			prepareAsync();
		}
	}

	public final void setFrameSource(Frame frame) {
		frameSource = frame;
		native_setOutputFrame(frame.getInternal());
	}

	public final void setTimeRange(float start, float end) {
		// Converts seconds to milliseconds with truncation, for example 1.5f gives 1500.
		native_setTimeRange((int) (start * 1000), (int) (end * 1000));
	}

	public final void setDataSource(String audioPath) throws IOException {
		// A null or nonexistent path throws IOException before the native player is touched.
		if (audioPath == null || !new File(audioPath).exists())
			throw new IOException("Invalid path: " + audioPath);
		native_setDataSource(audioPath.trim());
	}

	public RecordMediaPlayer setPlaySpeed(double rate) {
		// Native playback is paused before the speed changes and is not resumed here.
		if (isNativePlaying())
			pause();
		// The stored speed also scales getCurrentPosition and getDuration.
		playSpeed = rate;
		logCall("Play speed:" + rate);
		native_setSpeed(rate);
		return this;
	}

	private void logCall(String string) {
		if (RecorderManager.getInstance().isDebugEnabled()) {
			Log.d(tag, string);
		}
	}
}
