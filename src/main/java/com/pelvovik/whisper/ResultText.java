/*
 * Holds one recognised subtitle segment as an id, a start and end in milliseconds, its text and a
 * font size. It is built either by parsing a native "start|end|text" line or from explicit values,
 * and is then turned into a WordInfoExt caption or a TextNode. Parcelable support writes and reads
 * the fields in one fixed order.
 */
package com.pelvovik.whisper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

import java.io.IOException;

import text.convert.CharConverter;

public class ResultText implements Parcelable {
    private static final String TAG = "ResultText";
    private int nId;
    private int start;
    private int end;
    private String content;

    /**
     * Stays at the default unless setTextSize or the Parcel constructor replaces it; getSubtitle
     * passes it to the caption.
     */
    private float nTextSize = CommonStyleUtils.DEFAULT_SIZE;

    /**
     * 解析 "开始|结束|文本" 格式的片段，时间单位为 10 毫秒
     */
    public ResultText(String line) {
        // An empty line, or one with fewer than three fields, leaves the id and times at 0 and
        // content null.
        if (TextUtils.isEmpty(line)) {
            return;
        }
        // Only the first three fields are read, so text that itself contains '|' is cut at that
        // bar.
        String[] srt = line.split("\\|");
        if (srt.length < 3) {
            return;
        }
        try {
            // Times arrive in 10 ms units: "150|320|hi" gives start 1500 and end 3200.
            start = Integer.parseInt(srt[0]) * 10;
            end = Integer.parseInt(srt[1]) * 10;
            try {
                content = CharConverter.getInstance().convert(srt[2]);
            } catch (IOException e) {
                content = srt[2];
            }
        } catch (NumberFormatException e) {
            // A bad number in either field resets all three values, so a start that parsed before
            // a bad end is not kept.
            start = 0;
            end = 0;
            content = "";
        }
    }

    public ResultText(int nId, String content, int start, int end) {
        this.nId = nId;
        this.start = start;
        this.end = end;
        this.content = content;
    }

    /**
     * Returns null for empty text, an empty or reversed range, or an end at or before zero;
     * otherwise it builds, registers and measures a caption that uses the same text for both text
     * arguments.
     */
    public WordInfoExt getSubtitle(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView, boolean mIsLand) {
        if (TextUtils.isEmpty(content) || start >= end || end <= 0)
            return null;

        WordInfoExt wordInfoExt = new WordInfoExt();
        wordInfoExt.setId(nId);
        wordInfoExt.setIsExtractWord(true);
        wordInfoExt.setVirtualVideo(virtualVideo, virtualVideoView);
        wordInfoExt.setTimeline(start, end);
        wordInfoExt.initDefault(content, content, nTextSize, mIsLand);
        wordInfoExt.registeredCaption();
        wordInfoExt.getCaption().measureImmediately();
        return wordInfoExt;
    }

    public void setTextSize(float nTextSize) {
        this.nTextSize = nTextSize;
    }

    @Override
    public String toString() {
        return "ResultText{" +
                "nId=" + nId +
                ", start=" + start +
                ", end=" + end +
                ", content='" + content + '\'' +
                ", nTextSize=" + nTextSize +
                '}';
    }

    public TextNode toTextNode() {
        TextNode node = new TextNode();
        node.setId(nId);
        node.setText(content);
        node.setBegin(Utils.ms2s(start));
        node.setEnd(Utils.ms2s(end));
        return node;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so changing one side without the other
     * shifts every later field.
     */
    public ResultText(Parcel in) {
        nId = in.readInt();
        start = in.readInt();
        end = in.readInt();
        content = in.readString();
        nTextSize = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nId);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(content);
        dest.writeFloat(nTextSize);
    }

    public static final Creator<ResultText> CREATOR = new Creator<ResultText>() {
        @Override
        public ResultText createFromParcel(Parcel in) {
            return new ResultText(in);
        }

        @Override
        public ResultText[] newArray(int size) {
            return new ResultText[size];
        }
    };
}
