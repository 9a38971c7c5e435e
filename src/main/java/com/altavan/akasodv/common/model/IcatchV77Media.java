package com.altavan.akasodv.common.model;

import java.util.List;

/**
 * One folder of the device's file list. folder and files are null until set, and the getter
 * returns the stored list itself.
 */
public class IcatchV77Media {
    private String folder;
    private List<FilesBean> files;

    public List<FilesBean> getFiles() {
        return files;
    }

    public String getFolder() {
        return folder;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * name is the device path of the file. createtime and size are kept as the device sends them;
     * no unit is fixed here.
     */
    public static class FilesBean {
        private String name;
        private int type;
        private long size;
        private long createtime;
        private int duration;

        public long getCreatetime() {
            return createtime;
        }

        public int getDuration() {
            return duration;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
