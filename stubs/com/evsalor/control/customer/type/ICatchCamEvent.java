/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCamEvent: an event the camera sends.
 */
package com.evsalor.control.customer.type;

public class ICatchCamEvent {
    private final int eventID;
    private final int intValue1;

    public ICatchCamEvent(int eventID, int intValue1) {
        this.eventID = eventID;
        this.intValue1 = intValue1;
    }

    public int getEventID() {
        return eventID;
    }

    public int getIntValue1() {
        return intValue1;
    }

    @Override
    public String toString() {
        return "ICatchCamEvent{eventID=" + eventID + ", intValue1=" + intValue1 + "}";
    }
}
