/*
 * Holds the beauty settings for one live room: face-shaping strengths, a five-sense adjustment,
 * four skin values, a color filter and green-screen keying. getList turns them into an ordered
 * VisualFilterConfig list. The setters only store values; getList writes them into reused
 * FaceAdjustment, SkinBeauty and ChromaKey instances and adds each effect only when it is active.
 * The order is face shaping, five-sense config, skin beauty, lookup filter, toning filters, then
 * chroma key.
 */
package com.pelvovik.demo.live.bean;

import android.graphics.Color;
import android.graphics.PointF;

import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.model.FilterInfo;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

public class BeautyData {
    /**
     * Cut modes: CHROMA_GREEN selects mChromaGreen in getList, and any other value selects
     * mChromaColor.
     */
    public final static int CHROMA_GREEN = 0;
    public final static int CHROMA_COLOR = CHROMA_GREEN + 1;
    //美型
    private float eye;
    private float face;
    //滤镜
    private FilterInfo filter;
    //美肤，如果是0，则代表不美颜
    private float beauty, whitening, ruddy, detail;

    private PointF[] fivePointF;

    private BeautyFaceInfo beautyFaceInfo;
    private float asp;

    /**
     * True if either shaping strength is positive or the face info reports an adjustment.
     * setFacePoints returns this value.
     */
    public boolean isFace() {
        return eye > 0 || face > 0 || (beautyFaceInfo != null && beautyFaceInfo.isAdjust());
    }

    public void setFace(float eye, float face, BeautyFaceInfo beautyFaceInfo) {
        this.eye = eye;
        this.face = face;
        this.beautyFaceInfo = beautyFaceInfo;
    }

    public void setFilter(FilterInfo filter) {
        this.filter = filter;
    }

    /**
     * True when any of the four skin values is positive. If all are zero or negative, getList
     * skips the skin config.
     */
    public boolean getBeauty() {
        return beauty > 0 || whitening > 0 || ruddy > 0 || detail > 0;
    }

    public void setBeauty(VisualFilterConfig.SkinBeauty beauty) {
        if (beauty != null) {
            this.beauty = beauty.getBeauty();
            this.whitening = beauty.getWhitening();
            this.ruddy = beauty.getRuddy();
            this.detail = beauty.getBeautyDetail();
        } else {
            this.beauty = 0;
            this.whitening = 0;
            this.ruddy = 0;
            this.detail = 0;
        }
    }

    public float getWhitening() {
        return whitening;
    }

    public float getRuddy() {
        return ruddy;
    }

    public float getDetail() {
        return detail;
    }

    public float getBeautyValue() {
        return beauty;
    }

    /**
     * Face points go into the face adjustment, and the five-sense points are stored, before the
     * return value is computed. They are therefore kept even when this returns false.
     */
    public boolean setFacePoints(PointF[] pointFs, PointF[] fivePointF, float asp) {
        faceAdjustment.setFacePoints(pointFs);
        this.fivePointF = fivePointF;
        this.asp = asp;
        return isFace();
    }

    /**
     * These instances are reused by every getList call, so a list returned earlier holds objects
     * that later calls overwrite.
     */
    private final VisualFilterConfig.FaceAdjustment faceAdjustment = new VisualFilterConfig.FaceAdjustment();
    private final VisualFilterConfig.SkinBeauty skinBeauty = new VisualFilterConfig.SkinBeauty(0);

    public FilterInfo getFilter() {
        return filter;
    }

    public List<VisualFilterConfig> getList() {
        List<VisualFilterConfig> list = new ArrayList<>();
        if (isFace()) {
            faceAdjustment.setBigEyes(eye);
            faceAdjustment.setFaceLift(face);
            list.add(faceAdjustment);
        }
        // Added independently of isFace; it needs both the face info and the five-sense points to
        // be set.
        if (beautyFaceInfo != null && fivePointF != null) {
            VisualFilterConfig visualFilterConfig = beautyFaceInfo.getFiveSensesConfig(asp, fivePointF);
            list.add(visualFilterConfig);
        }
        if (getBeauty()) {
            skinBeauty.setBeauty(beauty);
            skinBeauty.setWhitening(whitening);
            skinBeauty.setRuddy(ruddy);
            skinBeauty.setBeautyDetail(detail);
            list.add(skinBeauty);
        }
        // A filter contributes its lookup config, if that is non-null, followed by its toning
        // configs, if those are non-null.
        if (filter != null) {
            {
                VisualFilterConfig visualFilterConfig = filter.getLookupConfig();
                if (visualFilterConfig != null) {
                    list.add(visualFilterConfig);
                }
            }
            ArrayList<VisualFilterConfig> filterList = filter.getToning();
            if (filterList != null) {
                list.addAll(filterList);
            }
        }
        if (mIsGreenScreen) {
            if (cutMode == CHROMA_GREEN) {
                list.add(mChromaGreen);
            } else {
                list.add(mChromaColor);
            }
        }
        return list;
    }

    //是否启用绿幕抠图
    private boolean mIsGreenScreen = false;

    //抠图配置及模式
    private final VisualFilterConfig.ChromaKey mChromaGreen = new VisualFilterConfig.ChromaKey(Color.GREEN);
    /**
     * Both keys start with Color.GREEN and the same settings from the constructor; they differ
     * only through changes made via the getters.
     */
    private final VisualFilterConfig.ChromaKey mChromaColor = new VisualFilterConfig.ChromaKey(Color.GREEN);
    private int cutMode = CHROMA_GREEN;

    public BeautyData() {
        mChromaGreen.setMode(3);
        mChromaGreen.setThreshold(1);
        mChromaGreen.setShadow(1);
        mChromaColor.setMode(3);
        mChromaColor.setThreshold(1);
        mChromaColor.setShadow(1);
    }

    public void setGreenScreen(boolean greenScreen) {
        mIsGreenScreen = greenScreen;
    }

    public boolean isGreenScreen() {
        return mIsGreenScreen;
    }

    public VisualFilterConfig.ChromaKey getChromaGreen() {
        return mChromaGreen;
    }

    public VisualFilterConfig.ChromaKey getChromaColor() {
        return mChromaColor;
    }

    /**
     * Any int is accepted; no change reaches a collage until its filter list is rebuilt.
     */
    public void changeCutoutMode(int model) {
        cutMode = model;
    }

    public int getCutMode() {
        return cutMode;
    }


}
