/*
 * Describes one downloadable subtitle style or sticker and makes it Java-serializable, with custom
 * writeObject and readObject for its frame map. frameArray is transient because SparseArray is not
 * Serializable. writeObject therefore appends the frame count and then each key with its Frame,
 * and readObject reads them back in that order into a fresh SparseArray.
 */
package com.pelvovik.model;

/**
 * 一个下载的字幕样式或贴纸：代码、本地目录、说明（地址）、分类、资源 id、图标，
 * 下载状态与 id，原图尺寸、默认大小（disf）、竖排，遮挡贴纸的 id
 */
public class StyleInfo implements java.io.Serializable {
    public String code;
    public String mlocalpath;
    public String caption;
    public String category;
    public String resourceId;
    public String icon;
    public int pid;
    public boolean isdownloaded;
    public String shelterId;
    public float srcWidth;
    public float srcHeight;
    public int index;
    public boolean vertical;
    /**
     * 样式设定的大小（0：未设定）
     */
    public float disf;
    /**
     * 样式的种类
     */
    public com.pelvovik.utils.CommonStyleUtils.STYPE st;
    /**
     * 样式的逐帧图片（按序号）
     */
    public transient android.util.SparseArray<Frame> frameArray = new android.util.SparseArray<>();
    /**
     * 资源服务器上的更新时间
     */
    public long nTime;
    /**
     * 来自应用自己的资源接口（而不是默认的）
     */
    private boolean bUseCustomApi;
    private final boolean mIsOnline;
    private final boolean mIsSubtitle;

    /**
     * @param isOnline   来自资源服务器
     * @param isSubtitle 字幕样式（否则贴纸）
     */
    public StyleInfo(boolean isOnline, boolean isSubtitle) {
        mIsOnline = isOnline;
        mIsSubtitle = isSubtitle;
    }

    /**
     * 样式设定了大小
     */
    public boolean isSetSizeW() {
        // A disf of 0 or below means the style sets no size.
        return disf > 0;
    }

    /**
     * 一帧：出现的时间（毫秒）与图片路径
     */
    public static class Frame implements java.io.Serializable {
        /**
         * Serializable so that writeObject can store each frame as an object.
         */
        public int time;
        public String pic;

        public Frame(int time, String pic) {
            this.time = time;
            this.pic = pic;
        }
    }

    public boolean isbUseCustomApi() {
        return bUseCustomApi;
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.defaultWriteObject();
        out.writeInt(frameArray.size());
        for (int i = 0; i < frameArray.size(); i++) {
            out.writeInt(frameArray.keyAt(i));
            out.writeObject(frameArray.valueAt(i));
        }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Field initializers do not run when a Serializable class is deserialized, so the array
        // must be created here before it is filled.
        frameArray = new android.util.SparseArray<>();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            frameArray.put(in.readInt(), (Frame) in.readObject());
        }
    }
}
