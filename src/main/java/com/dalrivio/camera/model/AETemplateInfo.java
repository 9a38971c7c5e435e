package com.dalrivio.camera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An AE template of the recorder: its catalogue entry (name, cover, file url, update time) and, once its zip is
 * unpacked and read (AETemplateUtils.parseAE), the AE fragment's json (the data path), its length, its music, the
 * media behind the camera, the blend effects over it and the pre-processing the camera frames need. The loaded AE
 * fragment is not parcelled: it is loaded again from the data path.
 */
public class AETemplateInfo implements Parcelable {
    private String mName;
    private String mIconPath;
    private String mUrl;
    private String mUpdatetime;
    private String mZipFile;
    private String mDataPath;
    private int mDurationMs;
    private String mMusicPath;
    private final ArrayList<BackgroundMedia> mBackground = new ArrayList<>();
    private final ArrayList<String> mBlendPaths = new ArrayList<>();
    private final ArrayList<PreProcessInfo> mProcessInfoList = new ArrayList<>();
    private AEFragmentInfo mAEFragmentInfo;
    private List<MediaObject> mMediaObjects;
    private boolean mDownLoading;

    public AETemplateInfo() {
    }

    protected AETemplateInfo(Parcel in) {
        mName = in.readString();
        mIconPath = in.readString();
        mUrl = in.readString();
        mUpdatetime = in.readString();
        mZipFile = in.readString();
        mDataPath = in.readString();
        mDurationMs = in.readInt();
        mMusicPath = in.readString();
        in.readTypedList(mBackground, BackgroundMedia.CREATOR);
        in.readStringList(mBlendPaths);
        in.readTypedList(mProcessInfoList, PreProcessInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mIconPath);
        dest.writeString(mUrl);
        dest.writeString(mUpdatetime);
        dest.writeString(mZipFile);
        dest.writeString(mDataPath);
        dest.writeInt(mDurationMs);
        dest.writeString(mMusicPath);
        dest.writeTypedList(mBackground);
        dest.writeStringList(mBlendPaths);
        dest.writeTypedList(mProcessInfoList);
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

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String iconPath) {
        mIconPath = iconPath;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(String updatetime) {
        mUpdatetime = updatetime;
    }

    public void setZipFile(String zipFile) {
        mZipFile = zipFile;
    }

    /**
     * The AE fragment's json; empty until the template is unpacked and read.
     */
    public String getDataPath() {
        return mDataPath;
    }

    public void setDataPath(String dataPath) {
        mDataPath = dataPath;
    }

    public int getDurationMs() {
        return mDurationMs;
    }

    public void setDurationMs(int durationMs) {
        mDurationMs = durationMs;
    }

    /**
     * The template's music (a new one each call), or null when it has none.
     */
    public Music getMusic() {
        return TextUtils.isEmpty(mMusicPath) ? null : new Music(mMusicPath);
    }

    public void setMusicPath(String musicPath) {
        mMusicPath = musicPath;
    }

    public List<BackgroundMedia> getBackground() {
        return mBackground;
    }

    /**
     * The blend effects (screen blend) over the camera, new ones each call.
     */
    public List<BlendEffectObject> getBlendEffectObject() {
        List<BlendEffectObject> list = new ArrayList<>();
        for (String path : mBlendPaths) {
            list.add(new BlendEffectObject(path, BlendEffectObject.EffectObjectType.SCREEN));
        }
        return list;
    }

    public void addBlendPath(String path) {
        mBlendPaths.add(path);
    }

    public List<PreProcessInfo> getProcessInfoList() {
        return mProcessInfoList;
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return mAEFragmentInfo;
    }

    /**
     * Keeps the loaded fragment (a copy of it when asked) and puts the media set before into its editable layers, in
     * turn.
     */
    public void setAEFragmentInfo(boolean copy, AEFragmentInfo info) {
        mAEFragmentInfo = copy && info != null ? info.copy() : info;
        if (mAEFragmentInfo == null || mMediaObjects == null || mMediaObjects.isEmpty()) {
            return;
        }
        int index = 0;
        for (AEFragmentInfo.LayerInfo layer : mAEFragmentInfo.getLayers()) {
            if (layer.getLayerType() == AEFragmentInfo.LayerType.EDIT) {
                layer.setMediaObject(mMediaObjects.get(index++ % mMediaObjects.size()));
            }
        }
    }

    public void setMediaObjects(List<MediaObject> mediaObjects) {
        mMediaObjects = mediaObjects;
    }

    public boolean isDownLoading() {
        return mDownLoading;
    }

    public void setDownLoading(boolean downLoading) {
        mDownLoading = downLoading;
    }
}
