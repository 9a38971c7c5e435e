/*
 * Stand-in for the SDK's cloud text-to-speech client: the request (text, voice, word boundaries).
 */
package com.alvaza.tts.model;

public class SSML {
    private final String text;
    private final String voice;
    private final String style;
    private final boolean wordBoundary;

    private SSML(Builder builder) {
        text = builder.text;
        voice = builder.voice;
        style = builder.style;
        wordBoundary = builder.wordBoundary;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String text;
        private String voice;
        private String style;
        private boolean wordBoundary;

        public Builder synthesisText(String text) {
            this.text = text;
            return this;
        }

        public Builder voice(String voice, String style) {
            this.voice = voice;
            this.style = style;
            return this;
        }

        public Builder wordBoundaryEnabled(boolean enabled) {
            wordBoundary = enabled;
            return this;
        }

        public SSML build() {
            return new SSML(this);
        }
    }
}
