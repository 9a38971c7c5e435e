/*
 * Describes one selectable voice: a display title, the voice's ShortName and Locale, and optional
 * gender, codec, status and cover values. Instances are built from the voice list response,
 * copied, passed between components as a Parcelable, and turned into a TTSItem for synthesis.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.tts.TTSItem;

public class ItemVoice implements Parcelable{

    private String title;
    private String ShortName, Gender, Locale, SuggestedCodec, Status,cover;

    /**
     * Stays -1 unless it is restored from a Parcel; no setter or constructor parameter changes it.
     */
    private int drawableCover = -1;

    /**
     *
     * @param title 标题
     * @param shortName 语音id
     * @param Locale 语言名称
     */
    public ItemVoice(String title, String shortName, String Locale) {
        this.title = title;
        ShortName = shortName;
        this.Locale = Locale;
    }


    /**
     * Builds a new instance carrying the title, short name, locale, cover, gender, codec and
     * status, so later setter calls on the copy do not touch this object.
     */
    public ItemVoice copy(){
        ItemVoice itemVoice = new ItemVoice(title, getShortName(), getLocale());
        itemVoice.cover = cover;
        itemVoice.Gender = getGender();
        itemVoice.SuggestedCodec = SuggestedCodec;
        itemVoice.Status = Status;
        itemVoice.cover = cover;
        return itemVoice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCover() {
        return cover;
    }

    public String getGender() {
        return Gender;
    }


    public String getLocale() {
        return Locale;
    }

    public String getShortName() {
        return ShortName;
    }

    public String getStatus() {
        return Status;
    }

    public String getSuggestedCodec() {
        return SuggestedCodec;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setLocale(String locale) {
        Locale = locale;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setSuggestedCodec(String suggestedCodec) {
        SuggestedCodec = suggestedCodec;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ItemVoice{" +
                "title='" + title + '\'' +
                ", ShortName='" + ShortName + '\'' +
                ", Gender='" + Gender + '\'' +
                ", Locale='" + Locale + '\'' +
                ", SuggestedCodec='" + SuggestedCodec + '\'' +
                ", Status='" + Status + '\'' +
                ", cover='" + cover + '\'' +
                ", drawableCover=" + drawableCover +
                '}';
    }

    /**
     * The TTSItem keeps only the short name and locale, with an empty first value, and is tagged
     * "edge_tts_language", the same type string EdgeTTSViewModel uses to load the categories.
     */
    public TTSItem toTTSItem() {
        TTSItem ttsItem = new TTSItem();
        ttsItem.setTTS("", getShortName(), getLocale());
        ttsItem.setTtsType("edge_tts_language");
        return ttsItem;
    }


    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor below.
     */
    public static final Creator<ItemVoice> CREATOR = new Creator<ItemVoice>() {
        @Override
        public ItemVoice createFromParcel(Parcel in) {
            return new ItemVoice(in);
        }

        @Override
        public ItemVoice[] newArray(int size) {
            return new ItemVoice[size];
        }
    };


    /**
     * The write order here must match the read order in the Parcel constructor exactly; adding a
     * field means adding it in the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.ShortName);
        dest.writeString(this.Gender);
        dest.writeString(this.Locale);
        dest.writeString(this.SuggestedCodec);
        dest.writeString(this.Status);
        dest.writeString(this.cover);
        dest.writeInt(this.drawableCover);
    }


    public ItemVoice(Parcel in) {
        this.title = in.readString();
        this.ShortName = in.readString();
        this.Gender = in.readString();
        this.Locale = in.readString();
        this.SuggestedCodec = in.readString();
        this.Status = in.readString();
        this.cover = in.readString();
        this.drawableCover = in.readInt();
    }
}
