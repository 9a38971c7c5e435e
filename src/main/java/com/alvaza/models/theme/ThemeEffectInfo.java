/*
 * Turns one theme effect description into a single timeline object for the editor, or returns null
 * when its media can't be found or probed. Setters fill the fields from theme data. toMediaObject
 * or toMediaObjectSimple then branches on filter and filterType. A png filter or image type
 * becomes an SEO frame sequence, and screen or chroma becomes a BlendVisualM built from a video or
 * a single image; acv, and in toMediaObject only mask, give other BlendVisualM forms. Both methods
 * take the owning ThemeInfo3 and read its getHeight as a floor for sequence start times and its
 * negated getWidth as the end value for offset-end effects. Conversion can write defaults back
 * into duration and beginTime, so a later call may see changed values.
 */
package com.alvaza.models.theme;

import android.graphics.BitmapFactory;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoConfig2;

import java.io.File;
import java.util.Locale;

class ThemeEffectInfo {
    private final String typeName = ThemeEffectInfo.class.getSimpleName();

    /**
     * Both are compared case-insensitively. filter picks the branch (png, screen, chroma, acv,
     * mask, gray) and filterType the source kind (image, video, buildin).
     */
    private String filterType;
    private String filter;
    /**
     * Passed only to the mask-filter BlendVisualM, as its last constructor argument.
     */
    private String maskPath;
    /**
     * Default key color for chroma: -1 << 24 is 0xFF000000 and 0xFF << 8 is 0x0000FF00, so the
     * value is 0xFF00FF00; it is applied only on the chroma branches.
     */
    private int chromaColor = -1 << 24 | 0x00_FF << 8;
    /**
     * Forwarded through setFlag to the video and mask BlendVisualM objects only, never to the
     * single-image ones.
     */
    private boolean colorFlag;
    /**
     * path is the directory holding the frames for image effects and the media file itself for
     * video, acv and mask. namePrefix plus a frame index names each PNG in that directory.
     */
    private String path;
    private String namePrefix;
    /**
     * A duration of 0 counts as unset for frame sequences, which then get 100 per frame; the blend
     * branches use it as given.
     */
    private int beginTime, duration;
    /**
     * Frame count of a sequence; the single-image screen and chroma path needs exactly 1.
     */
    private int imageCount;
    /**
     * Applied as a clip range only when trimEnd > trimStart, so the default 0, 0 means no
     * clipping.
     */
    private int trimStart, trimEnd;
    /**
     * When set, the effect's end is the negated theme width instead of beginTime + duration.
     */
    private boolean useEndOffset;
    /**
     * -1 means unset. A startOffset below 0 skips setStartIndex and the offset-end timing that
     * goes with it, and a tailLength below 0 skips setRepeatCount.
     */
    private int startOffset = -1, tailLength = -1;

    public ThemeEffectInfo() {
    }

    public String getFilterType() {
        return filterType;
    }

    public void setChromaColor(int color) {
        this.chromaColor = color;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }


    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getFilter() {
        return filter;
    }

    @Override
    public String toString() {
        return "ThemeEffectInfo{" +
                ", Hash=" + hashCode() +
                ", mChromaColor=" + chromaColor +
                ", mTrimStart=" + trimStart +
                ", mTrimEnd=" + trimEnd +
                ", filter='" + filter + '\'' +
                ", path='" + path + '\'' +
                ", maskPath='" + maskPath + '\'' +
                ", begintime=" + beginTime +
                ", duration=" + duration +
                ", filterType='" + filterType + '\'' +
                '}';
    }

    public int getTailLength() {
        return tailLength;
    }

    public void setTailLength(int length) {
        this.tailLength = length;
    }

    /**
     * Nothing checks the order here; a pair whose end is not after its start is kept but ignored
     * at conversion.
     */
    public void setTrim(int start, int end) {
        this.trimStart = start;
        this.trimEnd = end;
    }

    /**
     * The value becomes the sequence's start index; anything below 0 turns it off, along with the
     * offset end it brings.
     */
    public void setStartOffset(int rate) {
        this.startOffset = rate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBeginTime(int begintime) {
        this.beginTime = begintime;
    }

    public void setFilterType(String type) {
        this.filterType = type;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUseEndOffset(boolean useEndOffset) {
        this.useEndOffset = useEndOffset;
    }

    public void setColorFlag(boolean colorFlag) {
        this.colorFlag = colorFlag;
    }

    /**
     * Returns 1 only for a built-in gray filter, 0 otherwise. Built-in effects are skipped by
     * ThemeInfo3.toMediaObjects, which does not read this value.
     */
    public int getGrayType() {
        return "buildin".equalsIgnoreCase(filterType) &&
                "gray".equalsIgnoreCase(filter) ? 1 : 0;
    }

    /**
     * Returns null whenever no branch completes. That covers an unknown filter, a missing or
     * undecodable first frame, a probe length of 0 or less, imageCount not 1 for a single image, a
     * zero acv duration, and a mask end before its begin without useEndOffset.
     */
    public M toMediaObject(ThemeInfo3 themeInfo) {
        // index stays 0, so only the first frame file is checked for existence and size.
        int index = 0;
        String imagName;
        // Frame sequences come from a png filter or an image filterType, unless the filter is
        // screen or chroma, which go to the blend branch below.
        if (("png".equalsIgnoreCase(getFilter())
                || "image".equalsIgnoreCase(filterType))
                && !"screen".equalsIgnoreCase(getFilter()) && !"chroma".equalsIgnoreCase(getFilter())) {

            // Frame names pad the index to five digits: prefix fx with index 0 gives fx00000.png,
            // and index 12 gives fx00012.png.
            File imgFile = new File(path, String.format(Locale.getDefault(), "%s%05d.png", namePrefix, index));
            // Later frames are added by path without any check that they exist.
            if (imgFile.exists() && imageCount > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the image size, without loading pixels; a file
                // that can't be decoded fails the size check below and the method falls through to
                // null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    // An unset duration defaults to 100 per frame and is stored in the field: 25
                    // frames give 2500.
                    if (duration == 0)
                        duration = imageCount * 100;
                    // Long division spreads the frames evenly and drops the remainder: duration
                    // 1000 over 3 frames gives an interval of 333, with sources at 0, 333 and 666.
                    long interval = (long) duration / imageCount;
                    SEO seoItem = new SEO(options.outWidth, options.outHeight);
                    // The start is never earlier than themeInfo.getHeight(): beginTime 500 with
                    // getHeight 200 starts at 500, while beginTime 0 starts at 200.
                    int start = Math.max(themeInfo.getHeight(), beginTime);
                    // This range is kept only when neither useEndOffset nor startOffset applies;
                    // both branches below replace the end with the negated theme width.
                    seoItem.setTimelinePosition(start, start + duration);
                    for (int i = 0; i < imageCount; i++) {
                        seoItem.setSource(i * interval,
                                new File(path, String.format(Locale.getDefault(), "%s%05d.png", namePrefix, i)).
                                        getAbsolutePath());
                    }
                    seoItem.setDuration(duration);
                    // useEndOffset takes precedence over startOffset and forces start index 0.
                    // tailLength is applied only on the startOffset branch.
                    if (useEndOffset) {
                        seoItem.setTimelinePosition(start, -themeInfo.getWidth());
                        seoItem.setStartIndex(0);
                    } else if (startOffset >= 0) {
                        seoItem.setStartIndex(startOffset);
                        seoItem.setTimelinePosition(start, -themeInfo.getWidth());

                        if (tailLength >= 0) {
                            seoItem.setRepeatCount(tailLength);
                        }
                    }
                    return seoItem;
                }
            }
        } else if ("screen".equalsIgnoreCase(getFilter())
                || "chroma".equalsIgnoreCase(getFilter())) {
            // Only the video and image filterTypes are handled for screen and chroma; any other
            // type returns null.
            if ("video".equalsIgnoreCase(filterType)) {
                VideoConfig2 videoConfig2 = new VideoConfig2();
                // probeMedia fills videoConfig2 with the frame size and returns the length; 0 or
                // less is treated as unreadable.
                int len = EnhanceVideoEditor.probeMedia(path, videoConfig2, null);
                if (len > 0) {
                    BlendVisualM mediaObject;
                    // Chroma uses the five-argument constructor and a color key; screen uses the
                    // four-argument form with no key.
                    if ("chroma".equalsIgnoreCase(getFilter())) {
                        mediaObject = new BlendVisualM(path, len, videoConfig2.getWidth(),
                                videoConfig2.getHeight(), 8);
                        mediaObject.applyColorKey(chromaColor);
                    } else {
                        mediaObject = new BlendVisualM(path, len,
                                videoConfig2.getWidth(), videoConfig2.getHeight());

                    }
                    if (trimEnd > trimStart) {
                        mediaObject.setClipRange(trimStart, trimEnd);
                    }
                    mediaObject.setFlag(colorFlag);
                    // The object's duration is never shorter than the media: a 3000-long clip with
                    // duration 1000 reports 3000, while the timeline below still spans only
                    // duration.
                    mediaObject.setDuration(Math.max(duration, len));
                    // This is true only if duration is negative or the sum overflows int. The
                    // reset to 0 is written to the field and stays for later calls.
                    if (beginTime > beginTime + duration) {
                        beginTime = 0;
                    }
                    if (useEndOffset) {
                        mediaObject.setTimelinePosition(beginTime, -themeInfo.getWidth());
                    } else {
                        mediaObject.setTimelinePosition(beginTime, beginTime + duration);
                    }
                    return mediaObject;
                }
            } else if ("image".equalsIgnoreCase(filterType)) {

                imagName = String.format(Locale.getDefault(), "%s%05d.png", namePrefix, index);


                File imgFile = new File(path, imagName);
                // Needs exactly one image; with any other count this path returns null.
                if (imgFile.exists() && imageCount == 1) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        File file = new File(path,
                                String.format(Locale.getDefault(), "%s%05d.png", namePrefix, index));
                        BlendVisualM mediaObject;
                        if ("chroma".equalsIgnoreCase(getFilter())) {
                            // Math.max keeps the length at least 1 when duration is 0, but the
                            // timeline below then runs from beginTime to beginTime unless
                            // useEndOffset is set.
                            mediaObject = new BlendVisualM(file.getAbsolutePath(), Math.max(duration, 1),
                                    options.outWidth, options.outHeight, 8);
                            mediaObject.applyColorKey(chromaColor);
                        } else {
                            mediaObject = new BlendVisualM(file.getAbsolutePath(), Math.max(duration, 1),
                                    options.outWidth, options.outHeight);

                        }

                        if (useEndOffset) {
                            mediaObject.setTimelinePosition(beginTime, -themeInfo.getWidth());
                        } else {
                            mediaObject.setTimelinePosition(beginTime, beginTime + duration);
                        }


                        return mediaObject;
                    }
                }
            }
        } else if ("acv".equalsIgnoreCase(getFilter())) {
            // acv needs a positive duration because no media is probed; path and duration go
            // straight to the object, with zero width and height.
            if (getDuration() > 0) {
                BlendVisualM mediaObject = new BlendVisualM(path, getDuration(), 0, 0, 65536, null);
                mediaObject.setTimelinePosition(beginTime, beginTime + getDuration());
                return mediaObject;
            }
        } else if ("mask".equalsIgnoreCase(getFilter())) {
            // Probes the media as the video branch does, and passes maskPath with it.
            VideoConfig2 videoConfig2 = new VideoConfig2();
            int len = EnhanceVideoEditor.probeMedia(path, videoConfig2, null);
            if (len > 0) {
                BlendVisualM mediaObject = new BlendVisualM(path, len,
                        videoConfig2.getWidth(), videoConfig2.getHeight(),
                        4, maskPath);
                mediaObject.setFlag(colorFlag);
                mediaObject.setDuration(Math.max(duration, len));
                if (trimEnd > trimStart)
                    mediaObject.setClipRange(trimStart, trimEnd);
                // endTime is chosen first, so the begin check below sees the same end the object
                // would get.
                int endTime;
                if (useEndOffset) {
                    endTime = -themeInfo.getWidth();
                } else {
                    endTime = beginTime + duration;
                }
                // An end before the begin drops the effect and returns null. With useEndOffset the
                // end is the theme's tail length counted back from the end, as for the other
                // filters, and the effect is kept.
                if (useEndOffset || beginTime <= endTime) {
                    mediaObject.setTimelinePosition(beginTime, endTime);
                    return mediaObject;
                }
            }
        }
        // Every unmatched or failed case ends here; ThemeInfo3.toMediaObjects logs the null and
        // skips the effect.
        return null;
    }

    /**
     * Does the same conversion as toMediaObject, with these differences. Frame names use an
     * unpadded index, and any image filterType takes the sequence path whatever the filter. A
     * positive duration takes precedence over useEndOffset for blend objects, beginTime is never
     * reset, and mask is not handled.
     */
    public M toMediaObjectSimple(ThemeInfo3 themeInfo) {
        int index = 0;
        String imagName;
        if ("png".equalsIgnoreCase(getFilter())
                || "image".equalsIgnoreCase(filterType)) {

            // The index is not padded: prefix fx gives fx0.png and fx12.png, so files named for
            // toMediaObject's padded form are not found here.
            File imgFile = new File(path, String.format(Locale.getDefault(), "%s%d.png", namePrefix, index));
            if (imgFile.exists()
                    && imageCount > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    if (duration == 0)
                        duration = imageCount * 100;
                    long interval = (long) duration / imageCount;
                    SEO seoItem = new SEO(options.outWidth, options.outHeight);
                    int start = Math.max(themeInfo.getHeight(), beginTime);
                    seoItem.setTimelinePosition(start, start + duration);
                    for (int i = 0; i < imageCount; i++) {
                        seoItem.setSource(i * interval,
                                new File(path, String.format(Locale.getDefault(), "%s%d.png", namePrefix, i)).
                                        getAbsolutePath());
                    }
                    seoItem.setDuration(duration);
                    if (useEndOffset) {
                        seoItem.setTimelinePosition(start, -themeInfo.getWidth());
                        seoItem.setStartIndex(0);
                    } else if (startOffset >= 0) {
                        seoItem.setStartIndex(startOffset);
                        seoItem.setTimelinePosition(start, -themeInfo.getWidth());

                        if (tailLength >= 0) {
                            seoItem.setRepeatCount(tailLength);
                        }
                    }
                    return seoItem;
                }
            }
        } else if ("screen".equalsIgnoreCase(getFilter())
                || "chroma".equalsIgnoreCase(getFilter())) {
            if ("video".equalsIgnoreCase(filterType)) {
                VideoConfig2 videoConfig2 = new VideoConfig2();
                int len = EnhanceVideoEditor.probeMedia(path, videoConfig2, null);
                if (len > 0) {
                    BlendVisualM mediaObject;
                    if ("chroma".equalsIgnoreCase(getFilter())) {
                        mediaObject = new BlendVisualM(path, len, videoConfig2.getWidth(),
                                videoConfig2.getHeight(), 8);
                        mediaObject.applyColorKey(chromaColor);
                    } else {
                        mediaObject = new BlendVisualM(path, len,
                                videoConfig2.getWidth(), videoConfig2.getHeight());

                    }
                    mediaObject.setFlag(colorFlag);
                    mediaObject.setDuration(Math.max(duration, len));
                    if (trimEnd > trimStart)
                        mediaObject.setClipRange(trimStart, trimEnd);

                    // A positive duration always sets an explicit range. With duration 0,
                    // useEndOffset picks the negated theme width; otherwise the range collapses to
                    // beginTime, beginTime.
                    if (duration > 0)
                        mediaObject.setTimelinePosition(beginTime, beginTime + duration);
                    else {
                        if (useEndOffset) {
                            mediaObject.setTimelinePosition(beginTime, -themeInfo.getWidth());
                        } else {
                            mediaObject.setTimelinePosition(beginTime, beginTime + duration);
                        }
                    }
                    return mediaObject;
                }
            } else if ("image".equalsIgnoreCase(filterType)) {

                imagName = String.format(Locale.getDefault(), "%s%d.png", namePrefix, index);


                File imgFile = new File(path, imagName);
                if (imgFile.exists() && imageCount == 1) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        File file = new File(path,
                                String.format(Locale.getDefault(), "%s%d.png", namePrefix, index));
                        BlendVisualM mediaObject;
                        if ("chroma".equalsIgnoreCase(getFilter())) {
                            mediaObject = new BlendVisualM(file.getAbsolutePath(), Math.max(duration, 1),
                                    options.outWidth, options.outHeight, 8);
                            mediaObject.applyColorKey(chromaColor);
                        } else {
                            mediaObject = new BlendVisualM(file.getAbsolutePath(), Math.max(duration, 1),
                                    options.outWidth, options.outHeight);

                        }

                        if (duration > 0)
                            mediaObject.setTimelinePosition(beginTime, beginTime + duration);
                        else {
                            if (useEndOffset) {
                                mediaObject.setTimelinePosition(beginTime, -themeInfo.getWidth());
                            } else {
                                mediaObject.setTimelinePosition(beginTime, beginTime + duration);
                            }
                        }
                        return mediaObject;
                    }
                }
            }
        } else if ("acv".equalsIgnoreCase(getFilter())) {
            if (getDuration() > 0) {
                BlendVisualM mediaObject = new BlendVisualM(path, getDuration(), 0, 0, 65536, null);
                mediaObject.setTimelinePosition(beginTime, beginTime + getDuration());
                return mediaObject;
            }
        }
        // There is no mask branch here, so mask effects return null like every other unmatched
        // case.
        return null;
    }
}
