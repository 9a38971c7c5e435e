package com.dalrivio.publik.model;

import com.alvaza.base.downfile.utils.DownLoadUtils;

/**
 * A download that an item of a list started (with its DownLoadUtils): the item's category and position, and its
 * progress (%).
 */
public class DownLoadInfo {
    private final int mSortId;
    private final int mPosition;
    private int mProgress;

    public DownLoadInfo(int sortId, int position, DownLoadUtils downLoadUtils) {
        mSortId = sortId;
        mPosition = position;
    }

    public int getSortId() {
        return mSortId;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }
}
