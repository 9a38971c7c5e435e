package com.pelvovik.manager;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.TemplateInfo;

import java.util.ArrayList;

/**
 * 当前使用的模板：读入的模板目录，替换的素材，是否为绘本
 */
public class TemplateManager {

    private static volatile TemplateManager instance = null;

    public static TemplateManager getInstance() {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if (instance == null) {
                    instance = new TemplateManager();
                }
            }
        }
        return instance;
    }

    private TemplateInfo mTemplateInfo;
    private boolean mIsBook;

    private TemplateManager() {
    }

    public interface OnLoadCallback {
        /**
         * @param result true: the template folder was read
         */
        void onLoad(boolean result);
    }

    /**
     * Reads the template in this folder and makes it the current one; on failure the current one
     * is left as it was.
     */
    public boolean setLocalPath(String localPath) {
        TemplateInfo info = new TemplateInfo();
        if (!info.readInfo(localPath)) {
            return false;
        }
        mTemplateInfo = info;
        return true;
    }

    /**
     * The same, off the UI thread; the callback runs on the UI thread.
     */
    public void setLocalPath(final String localPath, final OnLoadCallback callback) {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private boolean mResult;

            @Override
            public void onBackground() {
                mResult = setLocalPath(localPath);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (callback != null) {
                    callback.onLoad(mResult);
                }
            }
        });
    }

    /**
     * Makes a template draft (its editor state saved as a template draft in basePath) the current
     * template.
     */
    public boolean setDraft(String basePath, String draftJson) {
        TemplateInfo info = new TemplateInfo(TemplateInfo.EXPORT_DRAFT);
        if (!info.readDraft(draftJson)) {
            return false;
        }
        info.setLocalPath(basePath);
        mTemplateInfo = info;
        return true;
    }

    public TemplateInfo getTemplateInfo() {
        return mTemplateInfo;
    }

    public boolean isBook() {
        return mIsBook;
    }

    public void setBook(boolean book) {
        mIsBook = book;
    }

    /**
     * The replaceable media of the current template that the user fills (locked ones left out).
     */
    public ArrayList<ReplaceMedia> getReplaceMediaList() {
        if (mTemplateInfo == null) {
            return new ArrayList<>();
        }
        return mTemplateInfo.getReplace(false);
    }

    /**
     * Puts the media the user picked (the album's result for the slots, in the slots' order) into the
     * template's slots.
     */
    public void setMediaList(ArrayList<MediaObject> list) {
        if (mTemplateInfo == null || list == null) {
            return;
        }
        ArrayList<ReplaceMedia> slots = mTemplateInfo.getReplace(false);
        for (int i = 0; i < slots.size() && i < list.size(); i++) {
            slots.get(i).setMediaObject(list.get(i));
        }
        mTemplateInfo.setReplaceList(mTemplateInfo.getReplace(true));
    }

    /**
     * The edit built from the current template (with the media put in by setMediaList), or null.
     */
    public ShortVideoInfoImp getShortVideoInfo() {
        return mTemplateInfo == null ? null : mTemplateInfo.getShortInfoImp();
    }

    public void recycler() {
        mTemplateInfo = null;
    }
}
