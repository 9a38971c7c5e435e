/*
 * Card status snapshot: int status, total and free values, plus remaining video time and remaining
 * photo number held as strings.
 */
package com.altavan.akasodv.common.model;

public class IcatchV77SdCard {
    private int status;
    /**
     * total and free are plain ints with no unit given here, and free is not checked against
     * total.
     */
    private int total;
    private int free;


    /**
     * Both remaining values are text, so parse them before comparing or summing.
     */
    private String remaining_video_time;
    private String remaining_photo_number;

    public int getFree() {
        return free;
    }

    public String getRemaining_photo_number() {
        return remaining_photo_number;
    }

    public String getRemaining_video_time() {
        return remaining_video_time;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setRemaining_photo_number(String remaining_photo_number) {
        this.remaining_photo_number = remaining_photo_number;
    }

    public void setRemaining_video_time(String remaining_video_time) {
        this.remaining_video_time = remaining_video_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
