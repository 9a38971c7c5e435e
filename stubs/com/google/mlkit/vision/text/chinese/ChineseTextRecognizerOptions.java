package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/** Stand-in for ML Kit's Chinese text recogniser options (com.google.mlkit, not served here). */
public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {

    public static class Builder {
        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions();
        }
    }
}
