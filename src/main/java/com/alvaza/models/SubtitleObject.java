/*
 * A deprecated subclass of CaptionLiteObject. Every constructor forwards to the parent, and the
 * chained setters are re-declared so they return SubtitleObject. It adds a way to move its backing
 * file into a draft directory. Parceling is fully delegated to the parent, so the parcel format is
 * the parent's.
 */
package com.alvaza.models;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.caption.CaptionLiteObject;

import java.io.File;

@Deprecated
public class SubtitleObject extends CaptionLiteObject {

    public SubtitleObject(String path, int width, int height) {
        super(path, width, height);
    }

    /**
     * fontWidth 与 fontHeight 不再使用
     */
    @Deprecated
    public SubtitleObject(String path, int width, int height, int fontWidth, int fontHeight) {
        // The font size arguments are dropped, and only the path and size reach the parent.
        this(path, width, height);
    }

    /**
     * @param path          字幕文件压缩包
     * @param screenWidth   界面布局的宽
     * @param screenHeight  界面布局的高
     * @param deleteCurFile 是否删除 path 指向的文件
     * @param zipType       压缩包类型
     * @throws InvalidArgumentException
     */
    public SubtitleObject(String path, int screenWidth, int screenHeight, boolean deleteCurFile, int zipType) throws InvalidArgumentException {
        super(path, screenWidth, screenHeight, deleteCurFile, zipType);
    }

    public SubtitleObject(Context context, String subTitleJsonPath) {
        super(context, subTitleJsonPath);
    }

    public SubtitleObject(Parcel in) {
        super(in);
    }

    public SubtitleObject(SubtitleObject subtitleObject) {
        super(subtitleObject);

    }

    /**
     * @see CaptionLiteObject#setTimelineRange(float, float)
     */
    @Override
    public SubtitleObject setTimelineRange(float start, float duration) {
        // Each of these overrides calls the parent setter and returns this, so a chain started on
        // a SubtitleObject keeps its type.
        super.setTimelineRange(start, duration);
        return this;

    }

    /**
     * @see CaptionLiteObject#setShowRectangle(RectF)
     */
    @Override
    public SubtitleObject setShowRectangle(RectF rectangle) {
        super.setShowRectangle(rectangle);
        return this;

    }

    /**
     * @see CaptionLiteObject#setShowPointFs(PointF, PointF, PointF, PointF)
     */
    @Override
    public SubtitleObject setShowPointFs(PointF p1, PointF p2, PointF p3, PointF p4) {
        super.setShowPointFs(p1, p2, p3, p4);
        return this;

    }

    /**
     * @see CaptionLiteObject#setFadeInOut(float, float)
     */
    @Override
    public SubtitleObject setFadeInOut(float fadeIn, float fadeOut) {
        super.setFadeInOut(fadeIn, fadeOut);
        return this;

    }

    /**
     * @see CaptionLiteObject#setAppliedByMask(boolean)
     */
    @Override
    public SubtitleObject setAppliedByMask(boolean appliedByMask) {
        super.setAppliedByMask(appliedByMask);
        return this;

    }

    /**
     * 将内部文件移动到草稿箱目录，返回新的对象
     *
     * @param path 草稿箱地址
     * @return 目录不存在时为 null
     */
    @Override
    public SubtitleObject moveToDraft(String path) {
        // A missing draft directory returns null rather than a copy, so callers must handle null.
        if (!FileUtils.isExist(path)) {
            return null;
        }
        // No move happens when there is no path, or when the current path already contains the
        // draft path as a substring. For example, a file at /d/draft/a.zip with draft path
        // /d/draft is left where it is.
        if (!TextUtils.isEmpty(getPath()) && !getPath().contains(path)) {
            File originFile = new File(getPath());
            final File file = new File(path, originFile.getName());
            // renameTo returns false when the move fails, and the code then falls through to a
            // plain copy that keeps the old path.
            if (originFile.renameTo(file)) {
                SubtitleObject object = new SubtitleObject(this);
                // Only the copy gets the new location. This object's mPath still names the old
                // path even though the file has moved.
                object.mPath = file.getAbsolutePath();
                return object;
            }
        }
        // With nothing moved, the result is a copy with the same path.
        return new SubtitleObject(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is added beyond the parent's fields, and the Parcel constructor reads them back
        // through super.
        super.writeToParcel(dest, flags);

    }

    public static final Parcelable.Creator<SubtitleObject> CREATOR = new Parcelable.Creator<SubtitleObject>() {
        @Override
        public SubtitleObject createFromParcel(Parcel source) {
            return new SubtitleObject(source);
        }

        @Override
        public SubtitleObject[] newArray(int size) {
            return new SubtitleObject[size];
        }
    };
}
