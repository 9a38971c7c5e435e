/*
 * Runs font-size measurement for template captions and reports one success when all of them
 * finish. measureImmediately registers a broadcast receiver for each caption that needs measuring,
 * keyed by the word id in a shared map, moves the caption's timeline start to 0 and starts
 * measuring. Each receiver, on a label-status broadcast, calls refreshFontSize. That method
 * removes the receiver from the map, restores the timeline and refreshes the caption, and it may
 * register once more for a second pass. success fires the listener once the map is empty, then
 * drops the listener.
 */
package com.pelvovik.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvovik.listener.OnMeasureImmediatelyListener;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc : Measuring font size immediately for text handler
 */
public class WordMeasureImmediatelyHandler {

    private OnMeasureImmediatelyListener mListener;
    /**
     * Pending receivers keyed by the word id as a string; an empty map means no measurement is
     * outstanding.
     */
    private final HashMap<String, CaptionBroadcastReceiver> mBroadcastHashMap = new HashMap<>();

    public WordMeasureImmediatelyHandler(OnMeasureImmediatelyListener measureImmediatelyListener) {
        this.mListener = measureImmediatelyListener;
    }

    /**
     * Bound to one word after registration; intents of other types, and broadcasts that arrive
     * before a word is set, are ignored.
     */
    public class CaptionBroadcastReceiver extends BroadcastReceiver {
        private WordInfoExt mWordInfoExt;

        private CaptionBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent instanceof LabelStatusUpdatedIntent
                    && mWordInfoExt != null) {
                refreshFontSize(mWordInfoExt);
            }
        }

        public void setWordInfoExt(WordInfoExt extText) {
            mWordInfoExt = extText;
        }
    }

    private void refreshFontSize(final WordInfoExt extText) {
        // Removing the receiver first is what lets success see an empty map when this was the last
        // pending caption.
        unRegisteredCaption(extText);
        CaptionExtObject label = extText.getCaption();
        // A word whose font-size flag is already cleared is on its second pass, so only its size
        // is refreshed.
        if (!extText.isFontSize()) {
            //Check the previous timeline and restore
            int preTimeFrom = extText.getPreviousTimeFrom();
            // A saved start of 0 is not restored; measurement already ran with the start at 0, so
            // nothing would change.
            if (preTimeFrom > 0) {
                extText.setTimeline(preTimeFrom, extText.getTimeLineTo());
                extText.setPreviousTimeFrom(0);
            }
            label.refreshSize();
            success();
            return;
        }
        boolean autoMeasure = label.refreshFontSize();
        // Clearing the flag before re-registering makes the next broadcast for this word take the
        // branch above, so a word takes two passes at most.
        extText.setFontSize(false);
        if (autoMeasure) {
            label.setAutoSize(false);
            //Registered listener callback
            CaptionBroadcastReceiver receiver = registeredCaption(extText);
            if (null != receiver) {
                label.cutoverCaption(receiver);
                //Start font size measurement
                extText.getCaption().measureImmediately();
                return;
            }
        }
        //Check the previous timeline and restore
        int preTimeFrom = extText.getPreviousTimeFrom();
        if (preTimeFrom > 0) {
            extText.setTimeline(preTimeFrom, extText.getTimeLineTo());
            extText.setPreviousTimeFrom(0);
        }
        label.refresh(true, false);
        success();
    }

    /**
     * Registered an listener to calculate the height and width
     *
     * @param extText
     */
    private CaptionBroadcastReceiver registeredCaption(final WordInfoExt extText) {
        CaptionExtObject label = extText.getCaption();
        //register listener
        CaptionBroadcastReceiver receiver = new CaptionBroadcastReceiver();
        if (null != label.registered(receiver)) {
            // Example: a word with id 7 is stored under "7"; a later registration for the same id
            // replaces that entry.
            mBroadcastHashMap.put(String.valueOf(extText.getId()), receiver);
            receiver.setWordInfoExt(extText);
            return receiver;
        }
        return null;
    }

    private void success() {
        // Called after the current caption's receiver is removed. Success fires once no
        // receivers are still pending.
        if (mBroadcastHashMap.isEmpty() && null != mListener) {
            mListener.onSuccess();
            // Dropping the listener keeps a later empty map from firing it a second time.
            mListener = null;
        }
    }

    /**
     * Immediate measurement of objects
     *
     * @param words captions
     * @return If is return false, there is no text to be measured
     */
    public boolean measureImmediately(ArrayList<WordInfoExt> words) {
        if(null != words && words.size() > 0) {
            for (WordInfoExt extText : words) {
                // Only words flagged for font sizing and marked as template are measured; all
                // others are skipped and never enter the map.
                if (extText.isFontSize() && extText.isTemplate()) {
                    //Register to calculate the size listener
                    CaptionBroadcastReceiver receiver = registeredCaption(extText);
                    if (null != receiver) {
                        //Temporary modify the time line
                        extText.setPreviousTimeFrom(extText.getTimeLineFrom());
                        extText.setTimeline(0, extText.getTimeLineTo());
                        extText.refresh(false);
                        //Start font size measurement
                        extText.getCaption().measureImmediately();
                    }
                }
            }
        }

        // True while any receiver is pending, including ones from an earlier call that have not
        // reported yet; false means nothing is pending, so onSuccess will not be called.
        return mBroadcastHashMap.size() > 0;
    }

    /**
     * Public so callers can cancel a word's pending measurement; a word with no registered
     * receiver is left untouched.
     */
    public void unRegisteredCaption(final WordInfoExt extText) {
        CaptionBroadcastReceiver receiver = mBroadcastHashMap.remove(String.valueOf(extText.getId()));
        if (null != receiver) {
            extText.getCaption().unRegistered(receiver);
        }
    }

}
