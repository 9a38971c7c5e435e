/*
 * Types a reply that lists moments: DataBean holds the list, and each ListBean holds one post's
 * text, cover, author, collect state, work type and files. ListBean also implements StaggedModel,
 * so these rows can be handed to the staggered recycler view. Every field stays at its default
 * until a setter fills it.
 */
package com.altavan.akasodv.common.model;

import java.util.List;

/**
 * Holder of the moments types; the reply's data is read as DataBean.
 */
public class MomentsNetModel {

    /**
     * Carries no fields of its own; it only encloses the nested types.
     */
    public MomentsNetModel() {
    }

    /**
     * The list stays null until set.
     */
    public static class DataBean {

        private List<ListBean> list;

        /**
         * Returns the stored list itself, so changes made through it change this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list as is, without copying it.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * id and uid are Strings, as in WorkDetailsModel. isCollect is an int, 1 meaning
         * collected.
         */
        public static class ListBean implements com.altavan.akasodv.common.widget.staggerdRecyclerView.model.StaggedModel {

            private String content;
            private String cover;
            private List<FilesBean> files;
            private String headImg;
            /**
             * Compare id and uid with equals, not ==, since both are Strings.
             */
            private String id;
            /**
             * An int rather than a boolean, so it reads 0 before any setter runs.
             */
            private int isCollect;
            private String uid;
            private String userName;
            /**
             * A plain int; this code gives no names to the kinds of work.
             */
            private int workType;

            public String getContent() {
                return content;
            }

            public String getCover() {
                return cover;
            }

            /**
             * Null until setFiles runs; after that, it is the same list that was passed in.
             */
            public List<FilesBean> getFiles() {
                return files;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getId() {
                return id;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public String getUid() {
                return uid;
            }

            public String getUserName() {
                return userName;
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

            /**
             * Stores the list reference, so a later change to the caller's list shows here too.
             */
            public void setFiles(List<FilesBean> files) {
                this.files = files;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setWorkType(int workType) {
                this.workType = workType;
            }

            /**
             * Either URL may be empty or null; nothing here picks one.
             */
            public static class FilesBean {

                private String newUrl;
                private String oldUrl;

                public String getNewUrl() {
                    return newUrl;
                }

                public String getOldUrl() {
                    return oldUrl;
                }

                public void setNewUrl(String newUrl) {
                    this.newUrl = newUrl;
                }

                public void setOldUrl(String oldUrl) {
                    this.oldUrl = oldUrl;
                }
            }
        }
    }
}
