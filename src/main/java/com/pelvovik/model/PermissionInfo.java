/*
 * Plain holder for one permission-list entry: an icon int, the Android permission string, a
 * display name and a description, each of which can also be changed after construction.
 */
package com.pelvovik.model;

public class PermissionInfo {

    public PermissionInfo(int mIcon, String mPermission, String mName, String mMemo) {
        this.mIcon = mIcon;
        this.mPermission = mPermission;
        this.mName = mName;
        this.mMemo = mMemo;
    }

    //权限列表 显示的图标
    private int mIcon;

    //android的权限
    private String mPermission;

    //权限的名称
    private String mName;

    //权限的说明
    private String mMemo;

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setPermission(String permission) {
        mPermission = permission;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getPermission() {
        return mPermission;
    }

    public String getName() {
        return mName;
    }

    public String getMemo() {
        return mMemo;
    }

    /**
     * Quotes the three strings but not the icon number; a null string prints as null between the
     * quotes.
     */
    @Override
    public String toString() {
        return "PermissionInfo{" +
                "mIcon=" + mIcon +
                ", mPermission='" + mPermission + '\'' +
                ", mName='" + mName + '\'' +
                ", mMemo='" + mMemo + '\'' +
                '}';
    }
}
