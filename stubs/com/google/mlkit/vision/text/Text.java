package com.google.mlkit.vision.text;

/** Stand-in for ML Kit's Text (com.google.mlkit, not served here): the text found in a picture. */
public class Text {
    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
