/*
 * Runs ML Kit text recognition on images supplied through VisionProcessorBase and hands each
 * result or error to an optional CallBackListener. detectInImage starts the recognizer's task, and
 * onSuccess and onFailure forward its outcome to the listener. stop calls the base stop first and
 * then closes the recognizer, after which this processor should not process further images.
 */
package com.pelvovik.demo.recorder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/** Processor for the text recognition demo. */
public class TextRecognitionProcessor extends VisionProcessorBase<Text> {

    private static final String TAG = "TextRecProcessor";
    private final TextRecognizer textRecognizer;
    private CallBackListener mCallBackListener;
    public TextRecognitionProcessor(Context context, TextRecognizerOptionsInterface textRecognizerOptions, CallBackListener mCallBackListener) {
        super(context);
        // The client is built from the caller's options and is owned here until stop closes it.
        textRecognizer = TextRecognition.getClient(textRecognizerOptions);
        this.mCallBackListener = mCallBackListener;
    }

    @Override
    public Task<Text> detectInImage(InputImage image) {
        return textRecognizer.process(image);
    }

    @Override
    public void onSuccess(@NonNull Text text) {
        // A null listener is allowed; results and errors are then dropped.
        if(mCallBackListener!=null){
            mCallBackListener.onSuccess(text);
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        if(mCallBackListener!=null){
            mCallBackListener.onFailure(e);
        }
    }

    @Override
    public void stop() {
        super.stop();
        textRecognizer.close();
    }

    public interface CallBackListener{
        void onSuccess(Text results );
        void onFailure(Exception str);
    }
}
