package com.dalrivio.publik.model.particle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An AE template of the resource server: its name, its zip's address and update time, its cover, preview video and
 * icon, the shape of its picture (width / height) and how many pictures, texts and videos it takes (whether a
 * media may fill several of them); once downloaded, its zip and the animation's data (json) unpacked from it. In
 * a template list it belongs to a category (group), the first of which may be the template already in use.
 */
public class AETemplateInfo implements Parcelable {
    private int id;
    private String groupId;
    private boolean startItem;
    private String name;
    private String url;
    private long updatetime;
    private String coverUrl;
    private String videoUrl;
    private String iconPath;
    private String zipFile;
    private String dataPath;
    private float coverAsp = 1f;
    private int picNum;
    private int textNum;
    private int videoNum;
    private boolean enableRepeat;

    public AETemplateInfo() {
    }

    protected AETemplateInfo(Parcel in) {
        id = in.readInt();
        groupId = in.readString();
        startItem = in.readByte() != 0;
        name = in.readString();
        url = in.readString();
        updatetime = in.readLong();
        coverUrl = in.readString();
        videoUrl = in.readString();
        iconPath = in.readString();
        zipFile = in.readString();
        dataPath = in.readString();
        coverAsp = in.readFloat();
        picNum = in.readInt();
        textNum = in.readInt();
        videoNum = in.readInt();
        enableRepeat = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(groupId);
        dest.writeByte((byte) (startItem ? 1 : 0));
        dest.writeString(name);
        dest.writeString(url);
        dest.writeLong(updatetime);
        dest.writeString(coverUrl);
        dest.writeString(videoUrl);
        dest.writeString(iconPath);
        dest.writeString(zipFile);
        dest.writeString(dataPath);
        dest.writeFloat(coverAsp);
        dest.writeInt(picNum);
        dest.writeInt(textNum);
        dest.writeInt(videoNum);
        dest.writeByte((byte) (enableRepeat ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AETemplateInfo> CREATOR = new Creator<AETemplateInfo>() {
        @Override
        public AETemplateInfo createFromParcel(Parcel in) {
            return new AETemplateInfo(in);
        }

        @Override
        public AETemplateInfo[] newArray(int size) {
            return new AETemplateInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The template already in use, put first in its category.
     */
    public void setStartItem(boolean startItem) {
        this.startItem = startItem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    /**
     * The animation's data (json) once unpacked; none: not downloaded.
     */
    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public float getCoverAsp() {
        return coverAsp;
    }

    /**
     * The picture's shape: asp if it is known (> 0), else width / height.
     */
    public void setCoverAsp(float asp, int width, int height) {
        if (asp > 0) {
            coverAsp = asp;
        } else if (width > 0 && height > 0) {
            coverAsp = width / (float) height;
        }
    }

    public int getPicNum() {
        return picNum;
    }

    public int getTextNum() {
        return textNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setMediaNum(int picNum, int textNum, int videoNum) {
        this.picNum = picNum;
        this.textNum = textNum;
        this.videoNum = videoNum;
    }

    public boolean isEnableRepeat() {
        return enableRepeat;
    }

    public void setEnableRepeat(boolean enableRepeat) {
        this.enableRepeat = enableRepeat;
    }
}
