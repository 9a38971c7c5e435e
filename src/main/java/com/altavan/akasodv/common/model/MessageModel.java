/*
 * Plain mutable holder for one message record. It carries an id, a title, body text, a type number
 * and a sub-type number, a receiver id, a pull time, a state and a detail path. Every field goes
 * through a matching getter and setter with no validation or conversion, so the time and state
 * stay as the raw strings given.
 */
package com.altavan.akasodv.common.model;

/**
 * Description : 消息
 */
public class MessageModel {

    private String detailPath;
    private int id;
    private String msgContext;
    private String msgTitle;
    /**
     * msgType and sonType are bare ints whose values this class does not interpret; an unset one
     * reads as 0.
     */
    private int msgType;
    /**
     * pullTime stays an unparsed string; any date formatting or comparison is left to callers.
     */
    private String pullTime;
    private String receiveUid;
    private int sonType;
    private String state;

    public String getDetailPath() {
        return detailPath;
    }

    public int getId() {
        return id;
    }

    public String getMsgContext() {
        return msgContext;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPullTime() {
        return pullTime;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public int getSonType() {
        return sonType;
    }

    public String getState() {
        return state;
    }

    public void setDetailPath(String detailPath) {
        this.detailPath = detailPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgContext(String msgContext) {
        this.msgContext = msgContext;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPullTime(String pullTime) {
        this.pullTime = pullTime;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }

    public void setSonType(int sonType) {
        this.sonType = sonType;
    }

    public void setState(String state) {
        this.state = state;
    }
}
