package com.pelvovik.api;

import android.app.Activity;

import com.pelvovik.activity.BookVideoActivity;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.utils.PathUtils;

/**
 * 模板的入口：用当前模板剪辑，打开模板草稿；SDK 的授权不通过时不打开，提示 SDK 给出的原因
 */
public class TemplateEntry {

    /**
     * Opens the editor with the current template of TemplateManager (its slots filled by
     * TemplateManager.setMediaList).
     */
    public static boolean useTemplate(Activity activity, int requestCode) {
        if (!SdkEntry.checkAppKey(activity)) {
            return false;
        }
        ShortVideoInfoImp info = TemplateManager.getInstance().getShortVideoInfo();
        if (info == null) {
            return false;
        }
        // 模板的编辑先存成一个新草稿，编辑界面按草稿打开它
        DraftManager.getInstance().init(activity);
        int id = DraftManager.getInstance().insert(info);
        if (id <= 0) {
            return false;
        }
        info.setId(id);
        return SdkEntry.onEditDraft(activity, info, requestCode);
    }

    /**
     * Opens a template draft (a picture book, its template saved in the draft's folder) in the
     * picture-book editor.
     */
    public static boolean editTemplateDraft(Activity activity, IShortVideoInfo draft, int requestCode) {
        if (!SdkEntry.checkAppKey(activity)) {
            return false;
        }
        String basePath = draft.getBasePath();
        if (!TemplateManager.getInstance().setDraft(basePath, PathUtils.readFile(basePath, TemplateInfo.CONFIG))) {
            return false;
        }
        TemplateManager.getInstance().setBook(true);
        BookVideoActivity.newInstance(activity, requestCode);
        return true;
    }
}
