/*
 * A plain data holder with no logic: the page pairs a list of ListBean entries with an int total,
 * and each entry carries text content, a cover string, a String id, an int work type and its own
 * list of file entries, all set and read through getters and setters.
 */
package com.altavan.akasodv.common.model;

import java.util.List;

/**
 * One page of works. total counts the whole list, not this page; list stays null until set.
 */
public class WorkCollectModel {

    private List<ListBean> list;
    private int total;

    public WorkCollectModel() {
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Reuses the FilesBean type of MomentsNetModel, as WorkDetailsModel does.
     */
    public static class ListBean {

        private String content;
        private String cover;
        /**
         * Null until setFiles runs; getFiles hands back the stored list itself, so changes a
         * caller makes to it show up in this entry.
         */
        private List<MomentsNetModel.DataBean.ListBean.FilesBean> files;
        /**
         * The id is a String here, unlike the int id of TopicModel entries.
         */
        private String id;
        private int workType;

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public List<MomentsNetModel.DataBean.ListBean.FilesBean> getFiles() {
            return files;
        }

        public String getId() {
            return id;
        }

        public int getWorkType() {
            return workType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setFiles(List<MomentsNetModel.DataBean.ListBean.FilesBean> files) {
            this.files = files;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWorkType(int workType) {
            this.workType = workType;
        }
    }
}
