package com.google.mlkit.vision.text;

/** Stand-in for ML Kit's text recogniser options (com.google.mlkit, not served here). */
public interface TextRecognizerOptionsInterface {
}
