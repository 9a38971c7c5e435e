/*
 * Serializable record of one media file on a device: name, path, size, URLs, suffix, duration,
 * date and a video flag, plus display state such as selection and header text, stream details and
 * download flags. fileReset clears the date, duration and size, after which isValidMedia reports
 * true until a non-zero size is set. Two string keys are derived from the fields:
 * getThumbStringKey from name, size and date, and getImageStringKey from toString, so both change
 * when those fields change.
 */
package com.altavan.akasodv.common.model;

import java.io.Serializable;

public class DeviceMediaModel implements Serializable {
    private String fileName;
    private String filePath;
    private long size;
    private String thumbUrl;
    private String sourceUrl;
    private String suffix;
    private int duration;//时长
    private long date;
    private boolean isVideo;

    private int id;
    private boolean selected;

    private String headText;
    private boolean isShowHead;

    private int width;//宽度
    private int height;//高度
    private double fps;//帧率


    private int fileType;//文件类型
    private int fileHandle;//文件句柄
    private boolean isSuperSteady;


    private String folder;
    private boolean isDownload;
    private String playbackUrl;
    private String ower;

    /**
     * Starts true for every instance, from either constructor; only setOnlyDownloadThumb changes
     * it.
     */
    private boolean onlyDownloadThumb = true;

    /**
     * 还没有取到文件信息（大小为 0）
     */
    public boolean isValidMedia() {
        // True exactly while size is 0, as after the no-arg constructor or fileReset; any non-zero
        // size, even a negative one, gives false.
        return size == 0;
    }

    public boolean isOnlyDownloadThumb() {
        return onlyDownloadThumb;
    }

    public void setOnlyDownloadThumb(boolean onlyDownloadThumb) {
        this.onlyDownloadThumb = onlyDownloadThumb;
    }

    /**
     * 清空文件信息（日期、时长、大小），重新取之前调用
     */
    public void fileReset() {
        // Name, paths, URLs, dimensions and flags are kept; only these three fields go back to 0.
        date = 0;
        duration = 0;
        size = 0;
    }

    public DeviceMediaModel() {

    }

    /**
     * Width, height, fps, date, duration and the other flags keep their defaults;
     * onlyDownloadThumb stays true.
     */
    public DeviceMediaModel(String fileName, String filePath, long size, String thumbUrl, String sourceUrl, String suffix, boolean isVideo) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.size = size;
        this.thumbUrl = thumbUrl;
        this.sourceUrl = sourceUrl;
        this.suffix = suffix;
        this.isVideo = isVideo;

    }

    public long getDate() {
        return date;
    }

    public String getDownloadFileName() {
        // Prefixes the current time in milliseconds, so each call gives a different name for the
        // same file, e.g. 1234_a.mp4 for a.mp4 at 1234 ms.
        return System.currentTimeMillis() + "_" + fileName;
    }

    public int getDuration() {
        return duration;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFolder() {
        return folder;
    }

    public double getFps() {
        return fps;
    }

    public String getHeadText() {
        return headText;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getImageStringKey() {
        // Built from toString, so it changes when any printed field changes, such as size or date,
        // and ignores fields toString does not print.
        return toString() + "img";
    }

    public String getOwer() {
        return ower;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public long getSize() {
        return size;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getThumbStringKey() {
        // Joins name, size and date with no separator: a.mp4 with size 10 and date 5 gives
        // a.mp4105, and a fileReset changes the key.
        return fileName + size + date;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowHead() {
        return isShowHead;
    }

    public boolean isSuperSteady() {
        return isSuperSteady;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileHandle(int fileHandle) {
        this.fileHandle = fileHandle;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwer(String ower) {
        this.ower = ower;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowHead(boolean showHead) {
        isShowHead = showHead;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setSuperSteady(boolean superSteady) {
        isSuperSteady = superSteady;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int hashCode() {
        // Identity hash from Object; equals is not overridden either, so two models with equal
        // fields are still distinct keys.
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Only name, paths, URLs, suffix, size, duration, date and isVideo are printed; width,
        // height, selection and the remaining fields are left out.
        return "MediaBean{" +
                "fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", size=" + size +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", suffix='" + suffix + '\'' +
                ", duration=" + duration +
                ", date=" + date +
                ", isVideo=" + isVideo +
                '}';
    }
}
