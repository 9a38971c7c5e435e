/*
 * A plain holder for one piece of text and what is produced for it. Only the text, its item text
 * length and the delay before the next piece are set at construction. The time span, audio path
 * and TextNode list keep their defaults (0f or null) until setTimeLine, setAudioPath or setList is
 * called.
 */
package com.pelvovik.demo.textToSpeech.bean;

import com.alvaza.tts.TextNode;

import java.util.List;

public class ChildBean {

    private float nNextDelay;
    private float nLineStart;
    private float nLineEnd;
    private String text;
    private String audioPath;
    private List<TextNode> list;
    private int nItemTextLength;

    public ChildBean(String text, int nItemTextLength, float nNextDelay) {
        this.text = text;
        this.nItemTextLength = nItemTextLength;
        this.nNextDelay = nNextDelay;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getItemTextLength() {
        return nItemTextLength;
    }

    public float getLineEnd() {
        return nLineEnd;
    }

    public float getLineStart() {
        return nLineStart;
    }

    public List<TextNode> getList() {
        return list;
    }

    public float getNextDelay() {
        return nNextDelay;
    }

    public String getText() {
        return text;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setList(List<TextNode> list) {
        this.list = list;
    }

    /**
     * Start and end are always replaced together, so one span is never left half updated.
     */
    public void setTimeLine(float lineStart, float lineEnd) {
        this.nLineStart = lineStart;
        this.nLineEnd = lineEnd;
    }

    @Override
    public String toString() {
        // The output leaves out the TextNode list and the item text length.
        return "ChildBean{" +
                ", nNextDelay=" + nNextDelay +
                ", nLineStart=" + nLineStart +
                ", nLineEnd=" + nLineEnd +
                ", text='" + text + '\'' +
                ", audioPath='" + audioPath + '\'' +
                '}';
    }
}
