/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchGLEvent: one event of the stream
 * session (its id and values).
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLEvent {
    private final int eventId;
    private final long longValue1;
    private final double doubleValue1;

    public ICatchGLEvent(int eventId, long longValue1, double doubleValue1) {
        this.eventId = eventId;
        this.longValue1 = longValue1;
        this.doubleValue1 = doubleValue1;
    }

    public int getEventID() {
        return eventId;
    }

    public long getLongValue1() {
        return longValue1;
    }

    public double getDoubleValue1() {
        return doubleValue1;
    }
}
