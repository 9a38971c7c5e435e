/*
 * Scans the two local template folders on a pool thread and reports the parsed templates through a
 * callback. scanTemplate checks the folders on the calling thread and reports failure at once if
 * neither exists. Otherwise a pool task lists each folder newest first, turns every readable
 * template directory into a TemplateShowInfo, and hands each unreadable folder to
 * FileUtils.deleteAll. From onEnd it passes both lists to onSuccess.
 */
package com.pelvovik.model.template;

import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * @方法描述：扫描本地模板，回调出来。放入线程中执行
 */
public class ScanModel
{

    private final CallBack mCallBack;

    public ScanModel(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public void scanTemplate() {
        // Without a callback nothing could be reported, so the scan is skipped entirely.
        if (mCallBack == null)
            return;

        File mimeFile = new File(PathUtils.getMimeTemplate());
        File downFile = new File(PathUtils.getDownTemplate());
        // Failure is reported only when both folders are missing. If just one exists, the missing
        // one yields no files below because listFiles returns null for it.
        if(!FileUtils.isExist(mimeFile) && !FileUtils.isExist(downFile)){
            mCallBack.onFailed();
            return ;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable()
        {

            // These lists are filled in onBackground and read in onEnd, so they live in the task
            // rather than as locals.
            private final ArrayList<TemplateShowInfo> mTemplateMimeList = new ArrayList<>();
            private final ArrayList<TemplateShowInfo> mTemplateDownList = new ArrayList<>();

            private void read( File file,  ArrayList<TemplateShowInfo> list) {
                TemplateInfo templateInfo = new TemplateInfo();
                String path = PathUtils.getFilePath(file);
                // A template counts only if TemplateInfo can read it from the folder path. Its
                // base info, size and duration are then copied into a display item marked local.
                if (templateInfo.readInfo(path)) {
                    TemplateShowInfo showInfo = new TemplateShowInfo();
                    showInfo.setBaseInfo(path, templateInfo.getBase());
                    showInfo.setWidth(templateInfo.getWidth());
                    showInfo.setHeight(templateInfo.getHeight());
                    showInfo.setDuration(templateInfo.getDuration());
                    showInfo.setLocal(true);
                    list.add(showInfo);
                }else{
                    FileUtils.deleteAll(file);
                }
            }

            @Override
            public void onBackground() {

                File[] files = mimeFile.listFiles();
                if (files != null) {
                    // Sorts newest first. Comparing the sign of the long difference, instead of
                    // casting it to int, keeps gaps larger than the int range from flipping the
                    // order.
                    Arrays.sort(files, (f1, f2) -> {
                        long minus = f1.lastModified() - f2.lastModified();
                        if (minus > 0)
                            return -1;
                        else if (minus == 0)
                            return 0;
                        else
                            return 1;
                    });

                    for (File file : files) {
                        if (file.isDirectory()) {
                            read(file,mTemplateMimeList);
                        }
                    }
                }

                files = downFile.listFiles();
                if (files != null) {
                    Arrays.sort(files, (f1, f2) -> {
                        long minus = f1.lastModified() - f2.lastModified();
                        if (minus > 0)
                            return -1;
                        else if (minus == 0)
                            return 0;
                        else
                            return 1;
                    });

                    for (File file : files) {
                        if (file.isDirectory()) {
                            // A downloaded template may sit directly in its folder with
                            // config.json at the top, or one level deeper inside a wrapper folder.
                            // In the wrapper case only the first entry listFiles returns is read,
                            // and an empty folder is handed to FileUtils.deleteAll.
                            if(FileUtils.isExist(new File(file,"config.json"))){
                                read(file,mTemplateDownList);
                            }else {
                                File[] children = file.listFiles();
                                if (children != null && children.length > 0) {
                                    read(children[0], mTemplateDownList);
                                }else{
                                    FileUtils.deleteAll(file);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mCallBack.onSuccess(mTemplateMimeList,mTemplateDownList);
            }
        });

    }

    public interface CallBack
    {
        void onFailed();

        void onSuccess( ArrayList<TemplateShowInfo> mimeList,  ArrayList<TemplateShowInfo> downList);
    }
}
