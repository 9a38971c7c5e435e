/*
 * Collects what a live room shows: scene media, stickers, subtitles, music, a CollageInfo with its
 * foreground media, and a BeautyData. Each fresh method and setGreenScreen updates the BeautyData
 * and then, if a collage is set, pushes the rebuilt list to it through changeFilterList.
 * setCollageInfo itself pushes nothing, so settings made before it reach the collage only on the
 * next push.
 */
package com.pelvovik.demo.live.bean;

import android.graphics.PointF;

import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomData {
    private final ArrayList<MediaObject> sceneList = new ArrayList<>();
    private final ArrayList<StickerInfo> stickerList = new ArrayList<>();
    private final ArrayList<WordInfoExt> subtitlesList = new ArrayList<>();
    private final BeautyData beautyData = new BeautyData();
    private SoundInfo music;
    private CollageInfo collageInfo;
    private List<MediaObject> mForegroundList = new ArrayList<>();

    /**
     * Copies the entries into the existing list, replacing its contents; null leaves it empty.
     */
    public void setMediaList(List<MediaObject> mediaList) {
        sceneList.clear();
        if (mediaList != null) {
            sceneList.addAll(mediaList);
        }
    }

    /**
     * Appends without clearing, so each call adds another scene entry.
     */
    public void setBG(MediaObject media) {
        sceneList.add(media);
    }

    public SoundInfo getMusic() {
        return music;
    }

    public void setMusic(SoundInfo music) {
        this.music = music;
    }

    public boolean enableBeauty() {
        return beautyData.getBeauty();
    }

    public boolean isFace() {
        return beautyData.isFace();
    }

    /**
     * Returns the live list, so callers' changes alter this object's scenes.
     */
    public ArrayList<MediaObject> getSceneList() {
        return sceneList;
    }

    public void freshFilter(FilterInfo filter) {
        beautyData.setFilter(filter);
        if (collageInfo != null) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }

    public void freshBeauty(VisualFilterConfig.SkinBeauty beauty) {
        beautyData.setBeauty(beauty);
        if (collageInfo != null) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }

    public void freshFace(float eye, float face, BeautyFaceInfo beautyFaceInfo) {
        beautyData.setFace(eye, face, beautyFaceInfo);

        if (collageInfo != null) {
            collageInfo.changeFilterList(beautyData.getList());
        }
    }

    /**
     * Without a collage, the points are not stored at all. With one, the list is pushed only when
     * setFacePoints reports face shaping active.
     */
    public void freshFacePoints(PointF[] pointFs, PointF[] fivePointF, float asp) {
        if (collageInfo != null) {
            if (beautyData.setFacePoints(pointFs, fivePointF, asp)) {
                collageInfo.changeFilterList(beautyData.getList());
            }
        }
    }

    public FilterInfo getFilterInfo() {
        return beautyData.getFilter();
    }

    public float getBeautyValue() {
        return beautyData.getBeautyValue();
    }

    public float getDetail() {
        return beautyData.getDetail();
    }

    public float getRuddy() {
        return beautyData.getRuddy();
    }

    public float getWhitening() {
        return beautyData.getWhitening();
    }

    public ArrayList<StickerInfo> getStickerList() {
        return stickerList;
    }

    public ArrayList<WordInfoExt> getSubtitlesList() {
        return subtitlesList;
    }

    /**
     * Each call appends the collage's media object, and earlier entries stay. A null argument
     * throws when getMediaObject is called.
     */
    public void setCollageInfo(CollageInfo collageInfo) {
        this.collageInfo = collageInfo;
        mForegroundList.add(collageInfo.getMediaObject());
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    public void setGreenScreen(boolean b) {
        beautyData.setGreenScreen(b);
        if (collageInfo != null) {
            collageInfo.changeFilterList(beautyData.getList());//更新滤镜
        }
    }

    public boolean isGreenScreen() {
        return beautyData.isGreenScreen();
    }

    /**
     * Because getList reuses the ChromaKey objects returned by getChromaGreen and getChromaColor,
     * edits made to them reach the collage on this push.
     */
    public void refreshChroma() {
        if (collageInfo != null) {
            collageInfo.changeFilterList(beautyData.getList());//刷新抠图
        }
    }

    public VisualFilterConfig.ChromaKey getChromaGreen() {
        return beautyData.getChromaGreen();
    }

    public VisualFilterConfig.ChromaKey getChromaColor() {
        return beautyData.getChromaColor();
    }

    /**
     * Stores the mode only; refreshChroma or another push is needed before the collage uses it.
     */
    public void changeCutMode(int model) {
        beautyData.changeCutoutMode(model);
    }

    public int getCutMode() {
        return beautyData.getCutMode();
    }

    public List<MediaObject> getForegroundList() {
        return mForegroundList;
    }
}
