/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchFile: one file on the camera's card (kept as JSON by the app).
 */
package com.evsalor.reliant.customer.type;

import com.google.gson.Gson;

public class ICatchFile {
    private int fileHandle;
    private String fileName;
    private String filePath;
    /** 1 photo, 2 video. */
    private int fileType;
    private long fileSize;
    /** yyyyMMdd'T'HHmmss */
    private String fileDate;
    /** ms */
    private int fileDuration;
    private double fileWidth;
    private double fileHeight;
    private double frameRate;

    public ICatchFile(int fileHandle, String filePath, int fileType, long fileSize, String fileDate,
                      int fileDuration, double fileWidth, double fileHeight, double frameRate) {
        this.fileHandle = fileHandle;
        this.fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        this.filePath = filePath;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.fileDuration = fileDuration;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.frameRate = frameRate;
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

    public long getFileSize() {
        return fileSize;
    }

    public String getFileDate() {
        return fileDate;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public double getFileWidth() {
        return fileWidth;
    }

    public double getFileHeight() {
        return fileHeight;
    }

    public double getFrameRate() {
        return frameRate;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
