/*
 * Holds the details of one work. This covers its id, title, content, cover, type, check status,
 * times and location, its author's id, name, avatar, sex and synopsis, and its collection count
 * and flag. Attached files reuse the FilesBean type nested in MomentsNetModel, so a work detail
 * and a moments list entry share one file shape. All fields go through plain getters and setters
 * with no logic.
 */
package com.altavan.akasodv.common.model;

import java.util.List;

public class WorkDetailsModel {

    /**
     * checkStatus, isCollect, userSex and workType are bare ints whose values are not interpreted
     * here; each reads 0 when unset.
     */
    private int checkStatus;
    /**
     * collectCount and isCollect are set independently, and changing one never adjusts the other.
     * For example, moving isCollect from 0 to 1 leaves a count of 12 at 12 unless the caller also
     * sets it to 13.
     */
    private int collectCount;
    private String content;
    private String cover;
    /**
     * createTime and successTime are kept as raw strings; nothing here parses or orders them.
     */
    private String createTime;
    /**
     * The author fields are stored on the work itself, apart from any UserModel instance. Changing
     * a user's profile object does not change them here.
     */
    private String headImg;
    private String id;
    private int isCollect;

    private String location;
    private String successTime;
    private String title;

    private String uid;
    private String userName;
    private int userSex;
    private String userSynopsis;
    private int workType;
    /**
     * This is null until setFiles is called. getFiles returns the stored list reference, so edits
     * made through it change this model.
     */
    private List<MomentsNetModel.DataBean.ListBean.FilesBean> files;

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<MomentsNetModel.DataBean.ListBean.FilesBean> getFiles() {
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

    public String getLocation() {
        return location;
    }

    public String getSuccessTime() {
        return successTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getUserSynopsis() {
        return userSynopsis;
    }

    public int getWorkType() {
        return workType;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFiles(List<MomentsNetModel.DataBean.ListBean.FilesBean> files) {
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

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public void setUserSynopsis(String userSynopsis) {
        this.userSynopsis = userSynopsis;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }
}
