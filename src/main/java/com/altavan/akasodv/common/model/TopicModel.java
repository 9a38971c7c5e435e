/*
 * A plain data holder with no logic: the page holds a list of ListBean entries, and each entry
 * carries an int id, an int heat count and a subject text, all read and written only through
 * getters and setters.
 */
package com.altavan.akasodv.common.model;

import java.util.List;

/**
 * One page of topics. The list stays null until set; no ordering is applied here.
 */
public class TopicModel {

    private List<ListBean> list;

    public TopicModel() {
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Until its setters run, an entry reports 0 for both ints and null for its text.
     */
    public static class ListBean {

        private int heatCount;
        private int id;
        private String subjectContent;

        public int getHeatCount() {
            return heatCount;
        }

        public int getId() {
            return id;
        }

        public String getSubjectContent() {
            return subjectContent;
        }

        public void setHeatCount(int heatCount) {
            this.heatCount = heatCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSubjectContent(String subjectContent) {
            this.subjectContent = subjectContent;
        }
    }
}
