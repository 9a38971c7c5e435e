package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

/**
 * Stand-in for ML Kit's TextRecognizer (com.google.mlkit, its on-device model not to be had here):
 * it finds no text in any picture (an empty result). A closed recogniser's tasks fail.
 */
public class TextRecognizer {
    private boolean closed;

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This recognizer is already closed!"));
        }
        return Tasks.forResult(new Text(""));
    }

    public void close() {
        closed = true;
    }
}
