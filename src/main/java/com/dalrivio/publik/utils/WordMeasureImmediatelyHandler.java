/*
 * Runs an immediate caption measurement for each marked word and finishes each one when its
 * caption broadcasts a status update. measureImmediately registers a receiver per eligible word in
 * a map keyed by the word id. It also saves the word's start time, stretches its timeline to begin
 * at 0, and asks the caption to measure. Each receiver's update calls refreshFontSize. That method
 * drops the receiver and then either measures once more under a new receiver or restores the start
 * time and refreshes. The listener's onSuccess fires only once the map of pending receivers is
 * empty.
 */
package com.dalrivio.publik.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.dalrivio.publik.listener.OnMeasureImmediatelyListener;
import com.pelvovik.model.WordInfoExt;

import java.util.ArrayList;
import java.util.HashMap;

public class WordMeasureImmediatelyHandler {
    /**
     * Pending receivers keyed by the word id as a string; registering the same id again replaces
     * the earlier entry, and success waits until this map is empty.
     */
    private final HashMap<String, CaptionBroadcastReceiver> mBroadcastHashMap = new HashMap<>();
    /**
     * Set to null after the first onSuccess, so later completions notify nobody.
     */
    private OnMeasureImmediatelyListener mListener;


    public WordMeasureImmediatelyHandler(OnMeasureImmediatelyListener listener) {
        mListener = listener;
    }

    public void unRegisteredCaption(WordInfoExt ext) {
        // Unregisters only when a receiver was held for this id; a second call finds nothing and
        // does nothing.
        CaptionBroadcastReceiver receiver = mBroadcastHashMap.remove(String.valueOf(ext.getId()));
        if (null != receiver) {
            ext.getCaption().unRegistered(receiver);
        }
    }

    private BroadcastReceiver registeredCaption(WordInfoExt ext) {
        CaptionExtObject captionExtObject = ext.getCaption();
        CaptionBroadcastReceiver receiver = new CaptionBroadcastReceiver();
        String broadcastReceiver = captionExtObject.registered(receiver);
        // When the caption's registered returns null, nothing is stored and null is returned, so
        // the caller skips measuring that word.
        if (null != broadcastReceiver) {
            mBroadcastHashMap.put(String.valueOf(ext.getId()), receiver);
            receiver.setWordInfoExt(ext);
            return receiver;
        }
        return null;
    }

    /**
     * Returns whether any receivers are pending, including ones left from earlier calls; a null or
     * empty list goes straight to that check.
     */
    public boolean measureImmediately(ArrayList<WordInfoExt> wordInfoArr) {
        if (null != wordInfoArr && wordInfoArr.size() > 0) {
            for (WordInfoExt ext : wordInfoArr) {
                // Only words flagged both isFontSize and as extracted (recognised) words are measured.
                if (ext.isFontSize() && ext.getIsExtractWord()) {
                    BroadcastReceiver receiver = registeredCaption(ext);
                    if (null != receiver) {
                        // The saved start lets refreshFontSize put it back, e.g. start 1500 and
                        // end 4000 are measured as 0..4000, then restored to 1500..4000.
                        ext.setPreviousTimeFrom(ext.getStart());
                        ext.setTimeline(0, ext.getEnd());
                        ext.refresh(false);
                        ext.getCaption().measureImmediately();
                    }
                }
            }
        }
        return mBroadcastHashMap.size() > 0;
    }


    /**
     * Inner class so onReceive can reach the handler's refreshFontSize; the private constructor
     * leaves registeredCaption as its creator here.
     */
    public class CaptionBroadcastReceiver extends BroadcastReceiver {
        private WordInfoExt mWordInfoExt;

        private CaptionBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (null != mWordInfoExt) {
                    refreshFontSize(mWordInfoExt);
                }
            }
        }

        public void setWordInfoExt(WordInfoExt wordInfoExt) {
            mWordInfoExt = wordInfoExt;
        }
    }

    private void refreshFontSize(WordInfoExt ext) {
        // Removing first lets success see an empty map once this was the last pending word.
        unRegisteredCaption(ext);
        CaptionExtObject captionExtObject = ext.getCaption();
        if (ext.isFontSize()) {
            boolean refresh = captionExtObject.refreshFontSize();
            // Clearing the flag sends a later update for this word down the else branch.
            ext.setFontSize(false);
            if (refresh) {
                captionExtObject.setAutoSize(false);
                BroadcastReceiver receiver = registeredCaption(ext);
                if (receiver != null) {
                    // Early return skips success, so the listener waits for the new receiver's
                    // update.
                    captionExtObject.cutoverCaption(receiver);
                    ext.getCaption().measureImmediately();
                    return;
                }
            }
            int startTime = ext.getPreviousTimeFrom();
            // A saved start of 0 means nothing to restore, since the timeline already begins at 0.
            if (startTime > 0) {
                ext.setTimeline(startTime, ext.getEnd());
                ext.setPreviousTimeFrom(0);
            }
            captionExtObject.refresh(true, false);
            success();
        } else {
            int startTime = ext.getPreviousTimeFrom();
            if (startTime > 0) {
                ext.setTimeline(startTime, ext.getEnd());
                ext.setPreviousTimeFrom(0);
            }
            captionExtObject.refreshSize();
            success();
        }
    }

    private void success() {
        // Fires at most once, when no receivers are still held. The listener is
        // dropped afterward.
        if (mBroadcastHashMap.isEmpty() && null != mListener) {
            mListener.onSuccess();
            mListener = null;
        }
    }


}
