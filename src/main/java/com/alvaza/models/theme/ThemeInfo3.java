/*
 * Holds one theme's settings and component lists, and flattens them into one list of timeline
 * objects for the editor. Callers fill the lists through getters that create them on demand.
 * toMediaObjects reads the fields directly, so a list that was never requested stays null and is
 * skipped. Each component converts itself, and ThemeEffectInfo, ThemeElement and ThemeMusicInfo
 * receive this object during conversion. Failed video, title and effect conversions are logged and
 * left out.
 */
package com.alvaza.models.theme;

import android.util.Log;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeInfo3 {

    private int id;
    private ArrayList<String> keywords;  // 对应素材的关键词
    private String name;
    /**
     * Stays 30 until setFps replaces it.
     */
    private int fps = 30;// 对应的FPS
    /**
     * ThemeEffectInfo reads these: height as the earliest start of a frame sequence, and width
     * negated as an offset end.
     */
    private int width;
    private int height;
    private String folder;
    private ArrayList<ThemeMusicInfo> audios;
    private ArrayList<ThemeEffectInfo> effects; // 主题中的特效
    private ArrayList<ThemeTitlesInfo> titles; // 主题中的字幕
    private ArrayList<ThemeVideoInfo> videos; // 主题中的图片视频
    private ArrayList<ThemeElement> overlays;
    private String iconPath;
    private String rootDir; // 资源完整根目录
    private long totalDuration;
    // A legacy theme's background: its config file and overlay images.
    private String configPath;
    /**
     * Kept apart from overlays: setOverlays and getImageFiles use this path list, while
     * getOverlays returns the ThemeElement list.
     */
    private ArrayList<String> overlayPaths;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The image files of the theme's AE layers.
     */
    public List<String> getImageFiles() {
        // Unlike the other list getters, this returns the stored list as is, null if it was never
        // set.
        return overlayPaths;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    /**
     * Replaces only overlayPaths; the ThemeElement list from getOverlays is left unchanged.
     */
    public void setOverlays(ArrayList<String> overlayPaths) {
        this.overlayPaths = overlayPaths;
    }

    public List<ThemeEffectInfo> getEffects() {
        // Created on first access so that callers can add to the returned list, which is the live
        // field.
        if (null == effects) {
            effects = new ArrayList<>();
        }
        return effects;
    }

    public String getFolder() {
        return folder;
    }

    public List<ThemeTitlesInfo> getTitles() {
        if (null == titles) {
            titles = new ArrayList<>();
        }
        return titles;
    }

    public List<ThemeElement> getOverlays() {
        if (null == overlays) {
            overlays = new ArrayList<>();
        }
        return overlays;
    }

    public int getFps() {
        return fps;
    }

    public int getWidth() {
        return width;
    }

    public List<ThemeMusicInfo> getAudios() {
        if (audios == null) {
            audios = new ArrayList<>();
        }
        return audios;
    }

    public String getIconPath() {
        if (iconPath == null) {
            // Cached until setRootDir clears it; with rootDir null, File resolves icon.png
            // relative to the working directory.
            iconPath = new File(getRootDir(), "icon.png").getAbsolutePath();
        }
        return iconPath;
    }

    public String getRootDir() {
        return rootDir;
    }

    public int getHeight() {
        return height;
    }

    public ArrayList<ThemeVideoInfo> getVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }


    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
        // Clears the cached icon path so getIconPath rebuilds it under the new root.
        iconPath = null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * Objects are added in a fixed order: videos, titles, overlays, effects, then audios. complex
     * picks ThemeEffectInfo.toMediaObject over toMediaObjectSimple. mute gives audio objects the
     * mix factor 0; otherwise factor is used.
     */
    public ArrayList<M> toMediaObjects(boolean complex, boolean mute, int factor) {
        ArrayList<M> mediaObjects = new ArrayList<>();
        int depth;
        // Reversed videos get negative sort weights that rise in list order: with three reversed
        // videos, the first gets -3, the second -2 and the third -1. Other videos keep their
        // default weight.
        if (videos != null) {
            depth = 0;
            for (ThemeVideoInfo video : videos) {
                if (video.isReversed()) {
                    depth++;
                }
            }
            for (ThemeVideoInfo video : videos) {
                M o = video.toMediaObject();
                if (o != null) {
                    if (video.isReversed()) {
                        o.setSortWeight(-depth);
                        depth--;
                    }
                    // Hidden videos are still converted and use up a weight slot, but are left out
                    // of the result.
                    if (!video.isHidden())
                        mediaObjects.add(o);
                } else {
                    Log.e("ThemeInfo", "Theme image video:" + video.toString() + "," +
                            "toMediaObjects failed");
                }
            }
        }
        // Titles with mode 0 get the same descending weights as reversed videos, counted
        // separately.
        if (titles != null) {
            depth = 0;
            for (ThemeTitlesInfo videoInfo : titles) {
                if (videoInfo.getMode() == 0) {
                    depth++;
                }
            }
            for (ThemeTitlesInfo videoInfo : titles) {
                M src = videoInfo.toMediaObject();
                if (src != null) {
                    if (videoInfo.getMode() == 0) {
                        src.setSortWeight(-depth);
                        depth--;
                    }
                    mediaObjects.add(src);
                } else {
                    Log.e("ThemeInfo", "Theme title:" + videoInfo.toString() + "," +
                            "toMediaObjects failed");
                }
            }
        }

        // A null list from an element adds nothing and is not logged.
        if (overlays != null && overlays.size() > 0) {
            for (ThemeElement themeElement : overlays) {
                List<M> list = themeElement.toMediaObjects(this);
                if (list != null) {
                    mediaObjects.addAll(list);
                }
            }

        }
        if (null != effects) {

            for (ThemeEffectInfo info : effects) {
                // Built-in effects are skipped before conversion, so they neither add an object
                // nor log a failure.
                if ("buildin".equalsIgnoreCase(info.getFilterType())) {
                    continue;
                }
                M src = complex ?
                        info.toMediaObject(this) :
                        info.toMediaObjectSimple(this);
                if (src != null) {
                    mediaObjects.add(src);
                } else {
                    Log.e("ThemeInfo", "Theme effect:" + info + "," +
                            "toMediaObjects failed");
                }
            }
        }
        if (this.audios != null && this.audios.size() > 0) {
            for (ThemeMusicInfo audio : audios) {
                M info = audio.toMediaObject(this);
                if (info == null) {
                    continue;
                }
                // The factor is set only on AudioObject results. Other objects from audio entries
                // are added unchanged, and null results are dropped without logging.
                if (info instanceof AudioObject) {

                    ((AudioObject) info).setFactor(mute ? 0 : factor);
                }
                mediaObjects.add(info);
            }
        }
        return mediaObjects;
    }
}
