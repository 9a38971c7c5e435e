/*
 * Holds one recognized sentence with its text, begin and end times, and optionally its dubbed
 * Music and WordInfoExt. offsetTime shifts both times together. copy duplicates the node,
 * including copies of its music and word data. The Parcel constructor and writeToParcel move the
 * id, text, times, pause and music in matching order.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;

/**
 * 识别出的一句文字：起止时间（秒）；文字动画里还带着它的字幕与配音
 */
public class TextNode implements Parcelable {

    /**
     * Defaults to 0 unless setId or copy sets it.
     */
    private int id;
    private String text;
    private float begin;
    private float end;
    /**
     * 这一句的停顿（秒）
     */
    private float continued;
    private Music ttsMusic;
    private WordInfoExt wordExt;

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

    public void setContinued(float continued) {
        this.continued = continued;
    }

    /**
     * 前面的句子变长时，整句往后移
     */
    public void offsetTime(float time) {
        // Example: begin 2.0, end 3.5 and time 1.2 give 3.2 and 4.7, so the length stays 1.5; a
        // negative time moves the sentence earlier.
        begin += time;
        end += time;
    }

    public Music getTTSMusic() {
        return ttsMusic;
    }

    public void setTTSMusic(Music music) {
        ttsMusic = music;
    }

    public WordInfoExt getWordExt() {
        return wordExt;
    }

    public void setWord(WordInfoExt word) {
        wordExt = word;
    }

    /**
     * 副本：字幕与配音也是副本
     */
    public TextNode copy() {
        // Built through the three-argument constructor, then the remaining fields are filled in so
        // the copy keeps its id and pause.
        TextNode node = new TextNode(begin, end, text);
        node.id = id;
        node.continued = continued;
        node.ttsMusic = ttsMusic == null ? null : ttsMusic.copy();
        node.wordExt = wordExt == null ? null : wordExt.copy();
        return node;
    }

    /**
     * 字幕是预览里的对象，不随 Parcel 传
     */
    protected TextNode(Parcel in) {
        id = in.readInt();
        text = in.readString();
        begin = in.readFloat();
        end = in.readFloat();
        continued = in.readFloat();
        // Null when no music was written.
        ttsMusic = in.readParcelable(Music.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeFloat(begin);
        dest.writeFloat(end);
        dest.writeFloat(continued);
        // Read back in the same order by the Parcel constructor, so both must change together.
        dest.writeParcelable(ttsMusic, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextNode> CREATOR = new Creator<TextNode>() {
        @Override
        public TextNode createFromParcel(Parcel in) {
            return new TextNode(in);
        }

        @Override
        public TextNode[] newArray(int size) {
            return new TextNode[size];
        }
    };
}
