/*
 * Pairs a source text with the ChildBean pieces made from it, plus a path and a Music object that
 * stay null until set. Pieces are kept in the order addChildBean receives them, and the list
 * starts empty rather than null.
 */
package com.pelvovik.demo.textToSpeech.bean;

import com.alvaza.Music;

import java.util.ArrayList;
import java.util.List;

public class TextMusic {

    private static final String TAG = "TextMusic";
    private String path;
    private String Text;
    private Music mMusic;
    private List<ChildBean> mChildBeanList = new ArrayList<>();

    public TextMusic(String text) {
        this.Text = text;
    }

    public void addChildBean(ChildBean childBean) {
        mChildBeanList.add(childBean);
    }

    /**
     * Returns the internal list itself, so any change a caller makes to it changes this object's
     * pieces.
     */
    public List<ChildBean> getChildBeanList() {
        return mChildBeanList;
    }

    public Music getMusic() {
        return mMusic;
    }

    public String getPath() {
        return path;
    }

    public String getText() {
        return Text;
    }

    public void setMusic(Music music) {
        this.mMusic = music;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Each piece is printed through the list's own toString, which calls ChildBean.toString.
        return "TextMusic{" +
                "path='" + path + '\'' +
                ", Text='" + Text + '\'' +
                ", mMusic=" + mMusic +
                ", mChildBeanList=" + mChildBeanList +
                '}';
    }
}
