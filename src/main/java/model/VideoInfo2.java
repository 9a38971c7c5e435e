/*
 * An immutable holder set once in the constructor and only read afterwards: a duration in
 * milliseconds and a frame width and height, whose units the code does not fix.
 */
package model;

/**
 * Duration (ms) and frame size of a video file.
 */
public class VideoInfo2 {
    private final int duration;
    private final int width;
    private final int height;

    public VideoInfo2(int duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
