/*
 * Carries one device event as an int type code, with an optional int payload and a string id set
 * after construction. The constants are the known type codes, grouped in the 2000, 3000, 4000 and
 * 5000 ranges. Nothing here checks that eventType is one of them, and setEventType can replace it
 * later.
 */
package com.altavan.akasodv.device.model;

public class DeviceEvent {
    /**
     * Constants are not declared in numeric order: TIME_LAPSE_PHOTO_CAPTURE_COMPLETE is 2005
     * though it is declared last, so check the whole list for a free value before adding one.
     */
    public static final int STATE_XDV_RECORDING = 4000;
    public static final int ROTATE_PREVIEW = 3000;
    public static final int CHARGE_STATE_CHANGE = 3001;
    public static final int START_WORK_MODE = 2001;
    public static final int STOP_WORK_MODE = 2002;
    public static final int CAPTURE_COMPLETE = 2003;
    public static final int STOP_WORK_MODE_RESTART_PREVIEW = 2004;
    public static final int SDCARD_NOT_READY = 2010;
    public static final int SDCARD_NOT_EXIST = 2011;
    public static final int SDCARD_FULL = 2012;
    public static final int DISCONNECT_DEVICE = 2013;
    public static final int SDCARD_LOW_SPEED = 2014;
    public static final int SDCARD_PASS = 2015;
    public static final int SDCARD_REMOVE = 2016;
    public static final int SDCARD_EXCEPTION = 2017;
    public static final int RESET_RTSP_8826 = 2018;
    public static final int STATE_XDV_DELAY_PHOTO = 4002;
    public static final int STATE_XDV_TIME_LABPSE_PHOTO = 4003;
    public static final int CLOSE_STREAM_SNAPX = 4004;
    public static final int CAP_SHUTTER_START = 4005;
    public static final int CAP_SHUTTER_END = 4006;
    public static final int RESET_REC_TIME = 4007;
    public static final int REC_TIME = 4008;
    public static final int SHOTS_NUM = 4009;
    public static final int NEED_CHANGE_H264 = 5000;
    public static final int TIME_LAPSE_PHOTO_CAPTURE_COMPLETE = 2005;

    private int eventType;
    /**
     * Stays 0 until setIntValue is called; what the number means depends on the event type.
     */
    private int intValue;
    /**
     * Null until setEventId is called.
     */
    private String eventId;

    /**
     * Only the type is set here; intValue stays 0 and eventId stays null.
     */
    public DeviceEvent(int eventType) {
        this.eventType = eventType;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }
}
