/*
 * Tracks the single WordInfoExt under edit and keeps a CaptionDrawRect lined up with that word's
 * rotated caption bounds. Playback positions arrive through onGetPosition. The caption's own
 * LabelStatusUpdatedIntent broadcasts reach CaptionBroadcastReceiver, which refreshes the word's
 * size and redraws at the listener's current position. mWordInfoExt and mReceiver are shared
 * between these paths. onSuccess, which close delegates to, refreshes the editor, unregisters the
 * receiver and clears both fields.
 */
package com.dalrivio.publik.fragment.subtitle.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.pelvovik.model.WordInfoExt;
import com.dalrivio.publik.ui.CaptionDrawRect;
import com.pelvovik.utils.SysAlertDialog;

public class EditDragHandler implements PreviewPositionListener {
    private static final String TAG = "EditWordHandler";
    public final Context mContext;
    /**
     * Null when nothing is being edited; onGetPosition and the receiver then do nothing with it.
     */
    public WordInfoExt mWordInfoExt;
    private CaptionBroadcastReceiver mReceiver;
    public final OnWordListener mListener;
    private CaptionDrawRect mCaptionDrawRect;

    public EditDragHandler(Activity activity, OnWordListener listener) {
        mContext = activity;
        mListener = listener;
    }

    public void close() {
        onSuccess();
    }

    public interface OnWordListener {
        VirtualVideoView getEditor();
        int getCurrentPosition();
    }

    public void editWordExt(WordInfoExt ext) {
        // A null argument is ignored, so the previously set word stays current.
        if (ext == null) {
            return;
        }
        mWordInfoExt = ext;
    }

    public BroadcastReceiver getReceiver() {
        // With a word set, any old receiver is unregistered from that word's caption and a new one
        // is created, though it is not registered and has no action; with no word set, whatever
        // mReceiver holds, possibly null, is returned.
        if (mWordInfoExt != null) {
            if (mReceiver != null) {
                unRegisteredCaption(mWordInfoExt);
            }
            mReceiver = new CaptionBroadcastReceiver();
        }
        return mReceiver;
    }


    @Override
    public void onGetPosition(int position) {
        if (mWordInfoExt == null || mCaptionDrawRect == null) {
            return;
        }
        // The bounds are inclusive: a word spanning 1000 to 2500 updates at 2500 but not at 2501,
        // where the last drawn outline stays.
        if (mWordInfoExt.getStart() <= position && mWordInfoExt.getEnd() >= position) {
            CaptionExtObject object = mWordInfoExt.getCaption();
            float angle = object.getRotateCaption();
            mCaptionDrawRect.setAngle(angle);
            mCaptionDrawRect.setDrawRect(SubtitleFragmentHelper.getPointList(mWordInfoExt.getCaption(), mCaptionDrawRect));
        }
    }

    public void onSuccess() {
        mListener.getEditor().refresh();
        // This has to run before mWordInfoExt is cleared, because unRegisteredCaption reaches the
        // receiver's registration through that word's caption.
        unRegisteredCaption(mWordInfoExt);
        mWordInfoExt = null;
        mReceiver = null;
    }

    public void onToast(String strings) {
        SysAlertDialog.showAutoHideDialog(mContext, null, strings, 0);
    }

    public void registeredCaption(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null) {
            return;
        }
        // Only captions that are not auto-sized get a receiver; for auto-sized ones mReceiver is
        // left unchanged. The action string returned by registration is stored on the receiver.
        if (!wordInfoExt.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = wordInfoExt.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        }
    }

    public void setCaptionDrawRect(CaptionDrawRect captionDrawRect) {
        mCaptionDrawRect = captionDrawRect;
    }

    public void unRegisteredCaption(WordInfoExt textInfo) {
        // If either the receiver or the word is null nothing is unregistered, but mReceiver is
        // still cleared.
        if (mReceiver != null && textInfo != null) {
            textInfo.getCaption().unRegistered(mReceiver);
        }
        mReceiver = null;
    }

    public class CaptionBroadcastReceiver extends BroadcastReceiver {
        String action;

        public void setAction(String action) {
            this.action = action;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other intents are ignored; the size is refreshed first so that the redraw uses the
            // updated caption bounds.
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (mWordInfoExt != null) {
                    mWordInfoExt.refreshSize();
                }
                onGetPosition(mListener.getCurrentPosition());
            }
        }
    }


}
