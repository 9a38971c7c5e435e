/*
 * A stateless static facade that forwards each recording call unchanged to RecSdkManager: setup,
 * start, pause, continue, stop, mix factors, effect filter, audio source and the message callback.
 * Ordering and threading rules are therefore those of RecSdkManager. startRecord maps to
 * RecSdkManager.startRec and stopRecord maps to endRec.
 */
package com.pelvovik.demo.recorder;

import android.content.Context;

import com.pelvovik.demo.recorder.core.AudioRecordConfig;
import com.pelvovik.demo.recorder.core.RecSdkManager;
import com.alvaza.models.MusicFilterType;

public class AudioRecordEntry {

    public static void continueRecord(Context context){
        RecSdkManager.continueRecord(context);
    }

    public static void initilize(Context context){
        RecSdkManager.initilize(context);
    }

    /**
     * Unlike the context-only overload above, this one also passes the three key strings through.
     */
    public static void initilize(Context context,String hlsKey, String licenseKey, String assetKey){
        RecSdkManager.initilize(context,hlsKey, licenseKey, assetKey);
    }

    public static boolean isPausing(){
        return RecSdkManager.IsPausing();
    }

    public static boolean isRecording(){
        return RecSdkManager.isRecording();
    }

    public static void pauseRecord(Context context){
        RecSdkManager.pauseRecord(context);
    }

    public static void setAppFactor(Context context,int appFactor){
        RecSdkManager.setAppFactor(context,appFactor);
    }
    public static void setCallBack(RecSdkManager.RecSdkMessageListener listener){
        RecSdkManager.setCallBack(listener);
    }

    public static void setEffectFilter(Context context, MusicFilterType type){
        RecSdkManager.setEffectFilter(context,type);
    }

    public static void setMICFactor(Context context,int micFactor){
        RecSdkManager.setMICFactor(context,micFactor);
    }

    public static void startRecord(Context context,AudioRecordConfig config){
        RecSdkManager.startRec(context, config);
    }

    public static void stopRecord(Context context){
        RecSdkManager.endRec(context);
    }

    public static void switchAudioSource(Context context,int sourceType){
        RecSdkManager.switchAudioSource(context,sourceType);
    }

}
