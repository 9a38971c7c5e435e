/*
 * Cuts out a single frame of a media object as a bitmap whose size matches the object's on-screen
 * rectangle inside the preview container. onCutout checks that the playhead lies inside the clip's
 * time range and then runs snapshot on a pool thread. snapshot builds a throwaway VirtualVideo
 * holding only this media, renders the frame at the playhead offset, and sends the bitmap through
 * mHandler after 200 ms. The message is handled on the looper of the thread that created this
 * object, which hands the bitmap to the registered listener. release stops any pending delivery.
 */
package com.pelvovik.handler.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

public class MediaCutoutHandler {

    public interface OnPIPHandlerListener {
        void onCutout(Bitmap bitmap);
    }

    private final VideoHandlerListener mVideoListener;
    private Context mContext;
    private OnPIPHandlerListener mListener;

    public MediaCutoutHandler(Context context, VideoHandlerListener handlerListener) {
        this.mContext = context;
        this.mVideoListener = handlerListener;
    }

    /**
     * Synchronized so that two cutouts requested close together render one after the other rather
     * than at the same time.
     */
    private synchronized void snapshot(MediaObject object, int[] indexTimes) {
        MediaObject obj = object.copy();
        RectF showRectF = obj.getShowRectF();
        // A null or empty show rect falls back to the full unit rect, so the bitmap then takes the
        // whole container size.
        if (showRectF == null || showRectF.isEmpty()) {
            showRectF = new RectF(0, 0, 1f, 1f);
        }
        View mContainer = mVideoListener.getContainer();
        // Example: a 1080x1920 container with a rect 0.5 wide and 0.25 high gives a 540x480
        // bitmap.
        int nw = (int) (mContainer.getWidth() * showRectF.width());
        int nh = (int) (mContainer.getHeight() * showRectF.height());
        // A zero size, such as a container not yet laid out, skips rendering, the message and the
        // save step.
        if (nw > 0 && nh > 0) {
            VirtualVideo virtualVideo = new VirtualVideo();
            Scene scene = VirtualVideo.createScene();
            // The media is placed from zero for its full duration with no show rect, so it alone
            // fills the temporary scene.
            obj.setTimelineRange(0, obj.getDuration());
            obj.setShowRectF(null);
            scene.addMedia(obj);
            virtualVideo.addScene(scene);
            Bitmap bitmap = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_8888);
            // The time is taken relative to the clip start indexTimes[0] and clamped at zero, in
            // case the playhead moved before this pool task ran.
            float snapshotTime = Math.max(0, Utils.ms2s(mVideoListener.getCurrentPosition() - indexTimes[0]));
            boolean success = virtualVideo.getSnapshot(mContext, snapshotTime, bitmap);
            if (success) {
                Message msg = Message.obtain();
                msg.what = MSG_CUTOUT;
                msg.obj = bitmap;
                // The field is read once into a local, because release can null it from another
                // thread between the check and the send.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessageDelayed(msg, 200);
                }
            }
            // The engine is released and the save step is recorded whether or not the snapshot
            // succeeded.
            virtualVideo.release();
            mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.cutout), 1);
        }
    }

    /**
     * Nothing happens on null input or when the playhead lies outside [indexTimes[0],
     * indexTimes[1]]; both ends are inclusive.
     */
    public void onCutout(MediaObject object) {
        if (object == null) {
            return;
        }
        int[] indexTimes = mVideoListener.getIndexTime();
        int off = mVideoListener.getCurrentPosition() - indexTimes[0];
        int off2 = indexTimes[1] - mVideoListener.getCurrentPosition();
        if (off >= 0 && off2 >= 0) {
            ThreadPoolUtils.executeEx(() -> {
                snapshot(object, indexTimes);
            });
        }
    }

    private final int MSG_CUTOUT = 0x0C;
    /**
     * With no listener set, the bitmap in the message is dropped.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_CUTOUT && mListener != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                mListener.onCutout(bitmap);
            }
            return false;
        }
    });

    /**
     * Removing pending messages keeps the listener from being called after release; later
     * snapshots see a null handler and post nothing.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void setListener(OnPIPHandlerListener listener) {
        this.mListener = listener;
    }
}
