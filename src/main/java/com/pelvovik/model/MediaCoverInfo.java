/*
 * Holds the state of a video's cover: the cover image object, whether the cover comes from a video
 * frame and at which time, a photo path, a changed flag, the cover's text and sticker overlays,
 * and a remembered cover template with its own text and sticker lists. getExportCover and
 * getMediaCover turn the stored image into a full-frame timeline object for export or for use as
 * the first clip. onFixResources rescales the overlays to a new work size before exporting the
 * stickers. The object travels between components as a versioned Parcelable whose reader mirrors
 * the writer's field order.
 */
package com.pelvovik.model;

import android.content.Context;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.annotation.Keep;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面
 */
@Keep
public class MediaCoverInfo implements Parcelable {

    private static final String TAG = "MediaCoverInfo";
    /**
     * Version number written after VER_TAG; the parcel constructor reads each block only when the
     * stored version is at least the one that introduced it, and newer blocks are written first,
     * above the older ones.
     */
    private static final int PARCEL_VER = 7;
    /**
     * Marker string written first; a parcel that does not start with it is read as nothing, and
     * every field keeps its declared default.
     */
    private static final String VER_TAG = "200820mediaInfo";

    private CaptionLiteObject mCover;
    private boolean mIsCoverVideo = true;
    /**
     * Defaults to two thirds of EditValueUtils.COVER_TIME; reset sets it to 0 instead.
     */
    private float mCoverTime = EditValueUtils.COVER_TIME * 2f / 3f;
    private String mPhotoPath;
    private boolean mIsChange = false;

    private ArrayList<WordInfoExt> mWordInfoExtList;

    private List<StickerInfo> mStickerInfos = null;

    /**
     * 记忆封面模板
     */
    private CoverTemplateInfo mCoverTemplateInfo;

    /**
     * Text and sticker overlays of the remembered template, kept apart from mWordInfoExtList and
     * mStickerInfos and replaced together with the template through setCoverTemplateInfo.
     */
    private List<WordInfoExt> mCoverTemplateWordExtList;
    private List<StickerInfo> mCoverTemplateStickerList;

    /**
     * 老版本数据供兼容
     */
    @Deprecated
    private ArrayList<WordInfo> mWordInfoList;

    /**
     * Starts every list except mStickerInfos empty; the parcel constructor does not run this, so
     * several fields can be null after unparcelling, which getStickerList, getWordInfoExtList and
     * clearCoverTemplateWordExtList guard against.
     */
    public MediaCoverInfo() {
        mWordInfoList = new ArrayList<>();
        mWordInfoExtList = new ArrayList<>();
        mCoverTemplateWordExtList = new ArrayList<>();
        mCoverTemplateStickerList = new ArrayList<>();
    }

    public void clearCoverTemplateWordExtList() {
        if (mCoverTemplateWordExtList != null)
            mCoverTemplateWordExtList.clear();
    }

    /**
     * Goes through setData, so the copy gets its own word list holding the same elements, while
     * the cover, the sticker list and the template lists are the very objects of this instance.
     */
    public MediaCoverInfo copy() {
        MediaCoverInfo mediaInfo = new MediaCoverInfo();
        mediaInfo.setData(this);
        return mediaInfo;
    }

    public CaptionLiteObject getCover() {
        return mCover;
    }

    public String getCoverPath() {
        return mCover == null ? null : mCover.getPath();
    }

    public CoverTemplateInfo getCoverTemplateInfo() {
        return mCoverTemplateInfo;
    }

    public List<StickerInfo> getCoverTemplateStickerList() {
        return mCoverTemplateStickerList;
    }

    public List<WordInfoExt> getCoverTemplateWordExtList() {
        return mCoverTemplateWordExtList;
    }

    public float getCoverTime() {
        return mCoverTime;
    }

    /**
     * 把封面修正为 fitxy
     *
     * @param ratio 视频比例
     * @return 可以输出多媒体对象封面
     */
    public CaptionLiteObject getExportCover(float ratio) {
        if (mCover == null) {
            return null;
        }
        RectF dstF = new RectF(0, 0, 1, 1);
        // The caption is rebuilt from the stored path on every call, so the rect computed below
        // replaces whatever the previous cover object carried.
        CaptionLiteObject caption = new CaptionLiteObject(null, mCover.getPath());
        float assScale = caption.getWidth() * 1.0f / caption.getHeight();
        RectF rect = Utils.fixPreviewRect(assScale, ratio, dstF);
        // Keeps only the size of the fitted rect, moved to the origin; the steps below work on its
        // width and height alone.
        rect.set(0, 0, rect.width(), rect.height());
        // Scales the rect so its smaller side becomes 1 with its aspect kept, then centres the
        // longer side on the unit square so the image fills the frame and the overflow is cut
        // evenly on both sides; e.g. a 0.5 x 1 rect becomes 1 x 2, then (0, -0.5, 1, 1.5).
        if (rect.width() < 1)
            rect.set(0, 0, 1, rect.height() / rect.width());
        if (rect.height() < 1)
            rect.set(0, 0, rect.width() / rect.height(), 1);
        if (rect.width() > 1) {
            float sub = (rect.width() - 1) / 2;
            rect.set(-sub, 0, rect.width() - sub, rect.height());
        }
        if (rect.height() > 1) {
            float sub = (rect.height() - 1) / 2;
            rect.set(rect.left, -sub, rect.right, rect.height() - sub);
        }

        caption.setShowRectF(rect);
        caption.setTimelineRange(0, EditValueUtils.COVER_TIME);
        // Replaces the stored cover with the adjusted caption, so later getCover calls and parcel
        // writes see this rect and timeline range.
        mCover = caption;
        return mCover;
    }

    /**
     * 获取封面输入对象，直接放入Clip做为第一帧封面
     */
    public MediaObject getMediaCover(float ratio) {
        if (mCover == null) {
            return null;
        }

        MediaObject mediaObject = null;
        try {
            mediaObject = new MediaObject(null, mCover.getPath());
            RectF rectF = new RectF();
            // Frame height for a 720-pixel width at the given width/height ratio, truncated to
            // int; e.g. ratio 16/9 gives 405.
            int height = (int) (720 / ratio);
            MiscUtils.fixShowRectF(mediaObject.getWidth() * 1.0f / mediaObject.getHeight(),
                    720,
                    height, rectF);
            mediaObject.setShowRectF(rectF);
            mediaObject.setClearImageDefaultAnimation(true);
            mediaObject.setTimelineRange(0, EditValueUtils.COVER_TIME);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return null;
        }
        return mediaObject;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    /**
     * 返回贴纸列表信息
     */
    public List<StickerInfo> getStickerList() {
        // Created lazily because the parcel constructor and setStickerInfos can leave the field
        // null.
        if (mStickerInfos == null) {
            mStickerInfos = new ArrayList<>();
        }
        return mStickerInfos;
    }

    public ArrayList<WordInfoExt> getWordInfoExtList() {
        if (mWordInfoExtList == null) {
            mWordInfoExtList = new ArrayList<>();
        }
        return mWordInfoExtList;
    }

    public boolean isChange() {
        return mIsChange;
    }

    public boolean isCoverVideo() {
        return mIsCoverVideo;
    }

    /**
     * 对字幕和贴纸适配导出
     */
    public void onFixResources(Context context, float ratio, int[] widthHeight, BaseVirtual.Size drawSize) {
        // widthHeight must hold at least two entries, the new work width and height in pixels;
        // previewAsp is their ratio.
        int workWidth = widthHeight[0];
        int workHeight = widthHeight[1];
        float previewAsp = workWidth * 1.0f / workHeight + 0;

        ArrayList<WordInfoExt> wordInfos = getWordInfoExtList();
        if (wordInfos != null && wordInfos.size() > 0) {
            for (WordInfoExt wordInfo : wordInfos) {
                // Each text overlay takes the draw size as its parent and is refitted from the
                // preview aspect to the target ratio.
                wordInfo.setParentSize(drawSize.width, drawSize.height);
                wordInfo.setPreviewAsp(previewAsp);
                wordInfo.fixAsp(ratio, previewAsp);

            }
        }

        // Read before CommonStyleUtils.init so they hold the sizes in place before
        // re-initialisation; the sticker rects are divided by them below, so both must be nonzero
        // or the coordinates become infinite or NaN.
        int oldWidth = (int) CommonStyleUtils.previewWidth;
        int oldHeight = (int) CommonStyleUtils.previewHeight;
        //按新的尺寸重新初始化样式配置
        CommonStyleUtils.init(workWidth, workHeight);
        Utils.fixConfig(StickerUtils.getInstance().getStyleInfoList());
        Utils.fixConfig(StickerUtils.getInstance().getDBStyleInfoList());
        List<StickerInfo> stickerInfoList = getStickerList();

        if (stickerInfoList != null && stickerInfoList.size() > 0) {
            for (StickerInfo stickerInfo : stickerInfoList) {
                RectF dstRectF = stickerInfo.getRectOriginal();
                // Aspect is taken from the pixel rect before it is normalised.
                float stickerAsp = dstRectF.width() / dstRectF.height();

                // Maps the pixel rect to 0..1 by the old size, lets Utils.correctionRatio adjust
                // it for the target ratio, then scales back by the new work size; e.g. left 100
                // with old width 1000 becomes 0.1, and with workWidth 720 ends at 72 if the
                // correction leaves it unchanged.
                dstRectF.set(dstRectF.left / oldWidth, dstRectF.top / oldHeight, dstRectF.right / oldWidth, dstRectF.bottom / oldHeight);
                RectF corRatioRectF = Utils.correctionRatio(dstRectF, stickerAsp, ratio, previewAsp);
                corRatioRectF.set(corRatioRectF.left * workWidth, corRatioRectF.top * workHeight, corRatioRectF.right * workWidth, corRatioRectF.bottom * workHeight);
                stickerInfo.setRectOriginal(corRatioRectF);
                stickerInfo.setParent(workWidth, workHeight);
                stickerInfo.setPreviewAsp(previewAsp);
            }
        }

        // Runs only after every sticker rect is refitted, over the same list and the new work
        // size.
        final StickerExportHandler exportHandler = new StickerExportHandler(context, stickerInfoList, workWidth, workHeight);
        exportHandler.export(null);
    }

    /**
     * Returns to a blank cover: no photo or image, a video cover at time 0, and empty overlay and
     * template lists; the changed flag ends true, since setChange(true) runs after it is cleared.
     */
    public void reset() {
        mIsChange = false;
        setPhotoPath(null);
        setCover(null);
        setChange(true);
        setCoverVideo(true, 0);
        setWordInfoExtList(new ArrayList<>());
        setStickerInfos(new ArrayList<StickerInfo>());
        setCoverTemplateInfo(null, new ArrayList<>(), new ArrayList<>());
    }

    public void setChange(boolean change) {
        mIsChange = change;
    }

    public void setCover(CaptionLiteObject cover) {
        mCover = cover;
    }

    public void setCoverTemplateInfo(CoverTemplateInfo coverTemplateInfo, List<WordInfoExt> coverTemplateWordExtList, List<StickerInfo> coverTemplateStickerList) {
        this.mCoverTemplateInfo = coverTemplateInfo;
        this.mCoverTemplateWordExtList = coverTemplateWordExtList;
        this.mCoverTemplateStickerList = coverTemplateStickerList;
    }

    public void setCoverTime(float coverTime) {
        mCoverTime = coverTime;
    }

    public void setCoverVideo(boolean coverVideo) {
        mIsCoverVideo = coverVideo;
    }

    public void setCoverVideo(boolean coverVideo, float coverTime) {
        mIsCoverVideo = coverVideo;
        this.mCoverTime = coverTime;
    }

    /**
     * Null input leaves this instance untouched; otherwise every field but the deprecated
     * mWordInfoList is taken over, with only the word list copied into this instance's own list
     * and the rest assigned by reference.
     */
    public void setData(MediaCoverInfo info) {
        if (info == null) {
            return;
        }

        setChange(info.isChange());
        setCover(info.getCover());
        setCoverVideo(info.isCoverVideo());

        setPhotoPath(info.getPhotoPath());
        setCoverTime(info.getCoverTime());

        setWordInfoExtList(info.getWordInfoExtList());

        setStickerInfos(info.getStickerList());

        setCoverTemplateInfo(info.getCoverTemplateInfo(), info.getCoverTemplateWordExtList(), info.getCoverTemplateStickerList());

    }


    public void setPhotoPath(String photoPath) {
        mPhotoPath = photoPath;
    }

    public void setStickerInfos(List<StickerInfo> stickerInfos) {
        mStickerInfos = stickerInfos;
    }

    /**
     * Clears this instance's list and then adds the given elements, so the field keeps its
     * identity; passing the list returned by getWordInfoExtList leaves it empty, because it is
     * cleared before being read.
     */
    public void setWordInfoExtList(ArrayList<WordInfoExt> wordInfos) {
        getWordInfoExtList().clear();
        if (wordInfos != null && wordInfos.size() > 0) {
            mWordInfoExtList.addAll(wordInfos);
        }
    }

    @Override
    public String toString() {
        return "MediaCoverInfo{" +
                "mCover=" + mCover +
                ", mIsCoverVideo=" + mIsCoverVideo +
                ", mCoverTime=" + mCoverTime +
                ", mPhotoPath='" + mPhotoPath + '\'' +
                ", mIsChange=" + mIsChange +
                ", mWordInfoExtList=" + mWordInfoExtList +
                ", mStickerInfos=" + mStickerInfos +
                ", mCoverTemplateInfo=" + mCoverTemplateInfo +
                ", mCoverTemplateWordExtList=" + mCoverTemplateWordExtList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written newest block first, and the parcel constructor reads them in exactly
        // this order, so any change here must be mirrored there.
        dest.writeString(VER_TAG);
        dest.writeInt(PARCEL_VER);

        //7
        dest.writeTypedList(mCoverTemplateStickerList);
        //6
        dest.writeParcelable(mCoverTemplateInfo, 0);

        //5
        dest.writeTypedList(mCoverTemplateWordExtList);
        dest.writeTypedList(mStickerInfos);

        //4
        dest.writeTypedList(mWordInfoExtList);
        //3
        dest.writeTypedList(mWordInfoList);
        //2
        dest.writeByte(mIsChange ? (byte) 1 : 0);
        //1
        dest.writeString(mPhotoPath);
        // mCover is written with the caller's flags, whereas the template info above is written
        // with 0.
        dest.writeParcelable(mCover, flags);
        dest.writeByte(mIsCoverVideo ? (byte) 1 : 0);
        dest.writeFloat(mCoverTime);

    }

    public static final Creator<MediaCoverInfo> CREATOR = new Creator<MediaCoverInfo>() {
        @Override
        public MediaCoverInfo createFromParcel(Parcel in) {
            return new MediaCoverInfo(in);
        }

        @Override
        public MediaCoverInfo[] newArray(int size) {
            return new MediaCoverInfo[size];
        }
    };

    /**
     * Reads the blocks in the writer's order and skips those newer than the stored version; fields
     * from skipped blocks keep their declared defaults, which are null for the lists because the
     * no-arg constructor is not run.
     */
    public MediaCoverInfo(Parcel parcel) {
        if (VER_TAG.equals(parcel.readString())) {
            int version = parcel.readInt();
            if (version >= 7) {
                mCoverTemplateStickerList = parcel.createTypedArrayList(StickerInfo.CREATOR);
            }
            if (version >= 6) {
                mCoverTemplateInfo = parcel.readParcelable(CoverTemplateInfo.class.getClassLoader());
            }
            if (version >= 5) {
                mCoverTemplateWordExtList = parcel.createTypedArrayList(WordInfoExt.CREATOR);
                mStickerInfos = parcel.createTypedArrayList(StickerInfo.CREATOR);
            }
            if (version >= 4) {
                mWordInfoExtList = parcel.createTypedArrayList(WordInfoExt.CREATOR);
            }

            if (version >= 3) {
                mWordInfoList = parcel.createTypedArrayList(WordInfo.CREATOR);
            }
            if (version >= 2) {
                mIsChange = parcel.readByte() != 0;
            }

            // These four fields belong to every version and are always read last.
            mPhotoPath = parcel.readString();
            mCover = parcel.readParcelable(CaptionLiteObject.class.getClassLoader());
            mIsCoverVideo = parcel.readByte() != 0;
            mCoverTime = parcel.readFloat();

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
