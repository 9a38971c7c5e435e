package com.alvaza.models;

/**
 * A clip (image or video) shown after the video, fading in.
 */
public class Trailer {
    private final String path;
    private final float trailerDuration;
    private final float fadeDuration;

    /**
     * @param trailerDuration seconds
     * @param fadeDuration    seconds
     */
    public Trailer(String path, float trailerDuration, float fadeDuration) {
        this.path = path;
        this.trailerDuration = trailerDuration;
        this.fadeDuration = Math.max(0, Math.min(fadeDuration, trailerDuration));
    }

    public String getPath() {
        return path;
    }

    public float getTrailerDuration() {
        return trailerDuration;
    }

    public float getFadeDuration() {
        return fadeDuration;
    }
}
