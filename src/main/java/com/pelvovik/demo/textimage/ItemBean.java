/*
 * Holds one numbered text segment and the results attached to it. ExtRunnable fills in the
 * background image path and sound path. The scene, ResultText and ExtSoundInfo are set through
 * their setters. Index and content are fixed at construction because neither has a setter.
 */
package com.pelvovik.demo.textimage;

import com.pelvovik.whisper.ResultText;
import com.alvaza.models.Scene;

/**
 * hashCode is not overridden, so the temp and cache file names ExtRunnable builds from hashCode()
 * follow object identity, not content.
 */
public class ItemBean {
    private String content;
    private int index;
    private String bg;
    private String soundPath;
    private Scene mScene;
    private ResultText mResultText;
    private ExtSoundInfo mSoundInfo;

    /**
     * The index is what ExtRunnable reports back through Callback.onEnd.
     */
    public ItemBean(int index, String content) {
        this.index = index;
        this.content = content;
    }

    public String getBg() {
        return bg;
    }

    public String getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public ResultText getResultText() {
        return mResultText;
    }

    public Scene getScene() {
        return mScene;
    }

    public ExtSoundInfo getSoundInfo() {
        return mSoundInfo;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setResultText(ResultText resultText) {
        mResultText = resultText;
    }


    public void setScene(Scene scene) {
        mScene = scene;
    }

    public void setSoundInfo(ExtSoundInfo soundInfo) {
        mSoundInfo = soundInfo;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    @Override
    public String toString() {
        return "ItemBean{" +
                "content='" + content + '\'' +
                ", index=" + index +
                ", bg='" + bg + '\'' +
                ", soundPath='" + soundPath + '\'' +
                ", mScene=" + mScene +
                ", mResultText=" + mResultText +
                ", mSoundInfo=" + mSoundInfo +
                '}';
    }
}
