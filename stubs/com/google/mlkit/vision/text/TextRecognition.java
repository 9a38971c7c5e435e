package com.google.mlkit.vision.text;

/** Stand-in for ML Kit's TextRecognition client factory (com.google.mlkit, not served here). */
public class TextRecognition {
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer();
    }
}
