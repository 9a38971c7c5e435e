package com.alvaza.doodle;

/**
 * A point of a doodle stroke: position, pressure and time (ms).
 */
public class PointInfo {
    private final float x, y, pressure;
    private final long time;

    public PointInfo(float x, float y, float pressure, long time) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.time = time;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getPressure() {
        return pressure;
    }

    public long getTime() {
        return time;
    }
}
