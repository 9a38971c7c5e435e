/*
 * Holds one filter entry, which is either a downloadable one built from a URL, cover and name, or
 * a built-in one identified by a resource id. It also carries its group id and flags marking the
 * first and last item of that group's list.
 */
package com.dalrivio.camera.model;

public class WebFilterInfo extends IApiInfo {
    public static final int DEFAULT_FILTER_NO_REGISTED = -1;
    private int resId;
    /**
     * Defaults to -1, the same value as DEFAULT_FILTER_NO_REGISTED, unless a constructor sets it.
     */
    private int id = -1;
    private String groupId;
    private boolean startItem;
    private boolean endItem;

    public WebFilterInfo(String url, String cover, String name, String localPath, long updatetime) {
        super(name, url, cover, localPath, updatetime);
    }

    public WebFilterInfo(int id, String url, String cover, String name, String localPath, long updatetime) {
        super(name, url, cover, localPath, updatetime);
        this.id = id;
    }

    /**
     * Built-in form: the parent receives empty strings and 0L in place of a URL and cover.
     */
    public WebFilterInfo(int id, int resId, String name) {
        super(name, "", "", 0L);
        this.setId(id);
        this.resId = resId;
    }

    /**
     * The copy carries id, resId, name, groupId and localPath only. url, cover, updatetime and the
     * start and end flags are not transferred.
     */
    public WebFilterInfo copy() {
        WebFilterInfo webFilterInfo = new WebFilterInfo(this.id, this.resId, getName());
        webFilterInfo.setGroupId(groupId);
        webFilterInfo.setLocalPath(this.getLocalPath());
        return webFilterInfo;
    }


    public String getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public boolean isEndItem() {
        return endItem;
    }

    public boolean isStartItem() {
        return startItem;
    }

    public void setEndItem(boolean endItem) {
        this.endItem = endItem;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartItem(boolean startItem) {
        this.startItem = startItem;
    }

    @Override
    public String toString() {
        return "WebFilterInfo{" +
                "id=" + id +
                ", resId=" + resId +
                ", groupId='" + groupId + '\'' +
                ", startItem=" + startItem +
                ", endItem=" + endItem +
                '}';
    }
}
