/*
 * Plain holder for one file: an int type, a name and four path strings for local, thumbnail,
 * remote and upload. The five-argument constructor fills all but thumbPath, which stays null until
 * setThumbPath; the no-arg constructor leaves every string null and the type 0. No path is checked
 * or derived from another.
 */
package com.altavan.akasodv.common.model;

public class FileModel {
    private int fileType;
    private String fileName;
    private String filePath;
    private String thumbPath;
    private String remotePath;
    private String uploadPath;


    public FileModel() {
    }

    /**
     * Argument order is type, name, local path, remote path, upload path; all are Strings after
     * the type, so swapped arguments still compile.
     */
    public FileModel(int fileType, String fileName, String filePath, String remotePath, String uploadPath) {
        this.fileType = fileType;
        this.fileName = fileName;
        this.filePath = filePath;
        this.remotePath = remotePath;
        this.uploadPath = uploadPath;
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

    public String getRemotePath() {
        return remotePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getUploadPath() {
        return uploadPath;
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

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }
}
