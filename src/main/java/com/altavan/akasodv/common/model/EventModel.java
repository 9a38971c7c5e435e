/*
 * Wraps a string key and an optional payload; post() sends this whole instance on the default
 * EventBus, so subscribers to EventModel get key and payload together.
 */
package com.altavan.akasodv.common.model;

import org.greenrobot.eventbus.EventBus;

public class EventModel<T> {
    private String eventKey;
    private T data;

    public EventModel(String eventKey, T data) {
        this.eventKey = eventKey;
        this.data = data;
    }

    /**
     * data stays null with this constructor.
     */
    public EventModel(String eventKey) {
        this.eventKey = eventKey;
    }

    public T getData() {
        return data;
    }

    public String getEventKey() {
        return eventKey;
    }


    public void post() {
        EventBus.getDefault().post(this);
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }


}
