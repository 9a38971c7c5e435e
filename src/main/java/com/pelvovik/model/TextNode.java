package com.pelvovik.model;

/**
 * 识别出的一句文字：起止时间（秒）
 */
public class TextNode {

    private int id;
    private String text;
    private float begin;
    private float end;

    public TextNode() {
    }

    public TextNode(float begin, float end, String text) {
        this.begin = begin;
        this.end = end;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getBegin() {
        return begin;
    }

    public void setBegin(float begin) {
        this.begin = begin;
    }

    public float getEnd() {
        return end;
    }

    public void setEnd(float end) {
        this.end = end;
    }
}
