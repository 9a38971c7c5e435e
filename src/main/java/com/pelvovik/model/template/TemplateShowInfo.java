/*
 * Carries what a template list item shows: name, description, cover and preview video, size,
 * duration, how many pictures, videos and texts the template needs, and where it is stored.
 * ScanModel fills it from a parsed template through setBaseInfo and the size and duration setters.
 * The getters resolve relative cover and video paths against localPath and format duration and
 * creation time for display. isExists finds the template's config.json on disk and may update
 * localPath, and the item travels between components as a Parcelable.
 */
package com.pelvovik.model.template;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * @方法描述：模板导入显示用的Item信息
 */
public class TemplateShowInfo implements Parcelable
{
    private static final String TAG = "TemplateShowInfo";
    private long createTime;
    private String id;
    private String name;
    private String description;
    private String file;
    private String cover;
    private String video;
    private String localPath;
    private float width;
    private float height;
    private float duration;
    private int textNeed;
    private int pictureNeed;
    private int videoNeed;
    private boolean isLocal;

    public TemplateShowInfo(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gives the aspect ratio as width over height, e.g. 1920 by 1080 gives about 1.78. When either
     * side is zero or negative it returns 1 instead of dividing.
     */
    public float getAsp(){
        if(width <=0 || height<=0)
            return 1;
        else
            return width / height;
    }

    public String getCover() {
        // Null or empty covers come back unchanged, and anything containing http in any letter
        // case is treated as a remote address. Any other value is resolved as a path relative to
        // localPath.
        if(TextUtils.isEmpty(cover)){
            return cover;
        }
        if(cover.toLowerCase().contains("http"))
            return cover;
        return PathUtils.getFilePath(localPath,cover);
    }

    public String getCreateTime(){
        // Only a positive timestamp is formatted. Zero, the value left when no base info set it,
        // yields null.
        if(createTime > 0){
            Log.e(TAG, "===>: " + createTime);
            return DateTimeUtils.stringForTime2(createTime);
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public float getDuration() {
        return duration;
    }

    public String getFile() {
        return file;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getInfo(Context context, long duration){
        StringBuilder builder = new StringBuilder();
        // Pictures and videos are reported together in one count, e.g. 2 pictures and 1 video give
        // 3, followed by the text count. Parts with a zero count are left out, so a template
        // needing nothing gives an empty string.
        if(pictureNeed>0 || videoNeed>0){
            builder.append(context.getString(R.string.vemultitrack_template_info_images,pictureNeed+videoNeed));
        }
        if(textNeed>0){
            builder.append(context.getString(R.string.vemultitrack_template_info_text,textNeed));
        }
        return builder.toString();
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public int getPictureNeed() {
        return pictureNeed;
    }

    public int getTextNeed() {
        return textNeed;
    }

    public String getTime(){
        StringBuilder builder = new StringBuilder();
        // Gives the duration in seconds with one decimal after the label, e.g. 12.34 becomes
        // 12.3s. Locale.CHINA keeps the decimal point a dot, and a duration of 0 or less gives an
        // empty string.
        if(duration>0){
            builder.append("时长:  ").append(String.format(Locale.CHINA,"%.1f",duration)).append("s");
        }
        return builder.toString();
    }

    public String getVideo() {
        // Resolved the same way as getCover: returned unchanged when empty or containing http,
        // otherwise taken as relative to localPath.
        if(TextUtils.isEmpty(video)){
            return video;
        }
        if(video.toLowerCase().contains("http"))
            return video;
        return PathUtils.getFilePath(localPath,video);
    }

    public float getWidth() {
        return width;
    }

    public boolean isExists(){
        // Without a local path, one is derived from the downloaded template name held in file.
        if(TextUtils.isEmpty(localPath)){
            localPath = PathUtils.getDownTemplate(file);
        }
        File dir = new File(localPath);
        File config = new File(dir, "config.json");
        // config.json directly in the folder means the template is present. Otherwise the first
        // subdirectory decides: if it holds config.json, localPath moves to that subdirectory and
        // the result is true, else false, and later subdirectories are never checked.
        if(FileUtils.isExist(config)){
            return true;
        }else {
            File[] files = dir.listFiles();
            if(files != null && files.length > 0){
                for(File file:files){
                    if(file.isDirectory()){
                        File needCheck = new File(file,"config.json");
                        if(FileUtils.isExist(needCheck)){
                            localPath = PathUtils.getFilePath(file);
                            return true;
                        }else{
                            return false;
                        }
                    }
                }
            }
            return false;
        }
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * A null base leaves every field unchanged, localPath included. id, file, size, duration and
     * the local flag are not set here and need their own setters.
     */
    public void setBaseInfo(String localPath, TemplateBase base){
        if(base != null){
            this.localPath = localPath;
            this.name = base.mName;
            this.description = base.mDescription;
            this.cover = base.mCover;
            this.video = base.mVideo;
            this.pictureNeed = base.mPictureNeed;
            this.videoNeed = base.mVideoNeed;
            this.textNeed = base.mTextNeed;
            this.createTime = base.mCreateTime;
        }
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureNeed(int pictureNeed) {
        this.pictureNeed = pictureNeed;
    }

    public void setTextNeed(int textNeed) {
        this.textNeed = textNeed;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoNeed(int videoNeed) {
        this.videoNeed = videoNeed;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Writes fields in a fixed order with duration last, and the Parcel constructor reads them
     * back in that same order. Any new field must therefore go in at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.file);
        dest.writeString(this.cover);
        dest.writeString(this.video);
        dest.writeString(this.localPath);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeInt(this.textNeed);
        dest.writeInt(this.pictureNeed);
        dest.writeInt(this.videoNeed);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.duration);
    }

    public TemplateShowInfo(Parcel in) {
        this.createTime = in.readLong();
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.file = in.readString();
        this.cover = in.readString();
        this.video = in.readString();
        this.localPath = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.textNeed = in.readInt();
        this.pictureNeed = in.readInt();
        this.videoNeed = in.readInt();
        this.isLocal = in.readByte() != 0;
        this.duration = in.readFloat();
    }

    /**
     * Recreates items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<TemplateShowInfo> CREATOR = new Parcelable.Creator<TemplateShowInfo>() {
        @Override
        public TemplateShowInfo createFromParcel(Parcel source) {
            return new TemplateShowInfo(source);
        }

        @Override
        public TemplateShowInfo[] newArray(int size) {
            return new TemplateShowInfo[size];
        }
    };
}
