/*
 * Stand-in for the SDK's cloud text-to-speech client: a word boundary it reports (never, here).
 */
package com.alvaza.tts;

public class TextNode {
    /**
     * Where the word starts in the speech, in 100 ns ticks.
     */
    private long start;
    private String text;

    public long getStart() {
        return start;
    }

    public String getText() {
        return text;
    }
}
