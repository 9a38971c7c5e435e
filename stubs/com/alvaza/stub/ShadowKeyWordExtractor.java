package com.alvaza.stub;

import com.alvaza.keyword.KeyWordExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native word segmenter behind com.alvaza.keyword.KeyWordExtractor (a dictionary-based
 * segmenter, not rebuilt): a sentence is cut into its words at spaces and punctuation, so Latin text gives its
 * words and a run of CJK characters stays one word. Tests switch it on with
 * {@code @Config(instrumentedPackages = "com.alvaza", shadows = ShadowKeyWordExtractor.class)} (instrumenting the
 * package also makes its System.loadLibrary a no-op).
 */
@Implements(KeyWordExtractor.class)
public class ShadowKeyWordExtractor {

    @Implementation
    protected static String[] segment(String dictPath, String hmmPath, String text) {
        return text.split("[^\\p{L}\\p{N}]+");
    }
}
