package com.dalrivio.lite.model;

/**
 * A slot of an AE template: a picture, a video or a text; a text's words and font (none: the template's own,
 * getAETextLayerInfo).
 */
public class AEMediaInfo {
    public enum MediaType {
        IMAGE, VIDEO, TEXT
    }

    private final MediaType mType;
    private final TextLayerInfo mTextLayerInfo;
    private String mText;
    private String mTtf;

    public AEMediaInfo(MediaType type, TextLayerInfo textLayerInfo) {
        mType = type;
        mTextLayerInfo = textLayerInfo;
    }

    public MediaType getType() {
        return mType;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getTtf() {
        return mTtf;
    }

    public void setTtf(String ttf) {
        mTtf = ttf;
    }

    public TextLayerInfo getAETextLayerInfo() {
        return mTextLayerInfo;
    }

    /**
     * A text slot as the template has it: its font file.
     */
    public static class TextLayerInfo {
        private final String mTtfPath;

        public TextLayerInfo(String ttfPath) {
            mTtfPath = ttfPath;
        }

        public String getTtfPath() {
            return mTtfPath;
        }
    }
}
