/*
 * Groups a scene with the captions and text templates placed on it. The add methods append to
 * internal lists that start empty, and getCover looks at the scene's media to pick the page
 * picture.
 */
package com.pelvovik.model;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本的一页：场景与属于它的字幕、文字模板
 */
public class PageInfo {

    private final Scene mScene;
    private final ArrayList<WordInfoExt> mWordList = new ArrayList<>();
    private final ArrayList<WordTemplateInfo> mWordTemplateList = new ArrayList<>();

    public PageInfo(Scene scene) {
        mScene = scene;
    }

    public Scene getScene() {
        return mScene;
    }

    public void addWordList(ArrayList<WordInfoExt> list) {
        // Appends every item and keeps duplicates; a null list throws NullPointerException.
        mWordList.addAll(list);
    }

    public void addWordTemplateList(ArrayList<WordTemplateInfo> list) {
        mWordTemplateList.addAll(list);
    }

    /**
     * The page picture: the path of the scene's first media, or null for an empty scene.
     */
    public String getCover() {
        List<MediaObject> list = mScene.getAllMedia();
        return list == null || list.isEmpty() ? null : list.get(0).getMediaPath();
    }
}
