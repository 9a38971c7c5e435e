/*
 * Keeps the editor's working folders in static fields. initialize picks a root, creates the named
 * subfolders under it and records their absolute paths, which the getters return. Downloaded
 * resources are named by the MD5 of their URL inside the matching folder, with an extension added
 * where needed, and an empty URL gives null. New file names combine a prefix, the current time and
 * a small number. initialize must run first, because until then every folder field is null.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

/**
 * 编辑器的工作目录（根目录下按资源分文件夹）；initialize 之前各目录为 null
 */
public class PathUtils {

    /**
     * Used as the root folder name under app storage and as the subfolder under the public Music
     * and DCIM paths.
     */
    public static final String ROOTNAME = "ve";

    private static String mRootPath;
    private static String mTempPath;
    private static String mVideoPath;
    private static String mAssetPath;
    private static String mDownLoad;
    private static String mAudioPath;
    private static String mEffects;
    private static String mSpecial;
    private static String mTtf;
    private static String mFilter;
    private static String mCoverTemplate;
    private static String mThumbNail;
    private static String mSub;
    private static String mAnim;
    private static String mTransition;
    private static String mText;
    private static String mDraft;
    private static String mTemplate;
    private static String mDownTemplate;
    private static String mMusic;
    private static String mFont;
    private static String mDoodle;
    private static String mParticle;
    private static String mTheme;
    private static String mMaterial;
    private static String mMask;
    private static String mFace;
    private static String mMediaNail;
    private static String mBackground;

    /**
     * @param rootPath 根目录，为空时用应用的外部文件目录 ve
     */
    public static void initialize(Context context, String rootPath) {
        // An empty rootPath falls back to the app's external files folder. getExternalFilesDir
        // returns null when shared storage is unavailable, and then the internal files folder is
        // used instead.
        File root = TextUtils.isEmpty(rootPath) ? context.getExternalFilesDir(ROOTNAME) : new File(rootPath);
        if (root == null) {
            root = new File(context.getFilesDir(), ROOTNAME);
        }
        checkPath(root);
        // mRootPath must be set before the dir() calls below, because they build on it.
        mRootPath = root.getAbsolutePath();
        mTempPath = dir("temp");
        mVideoPath = dir("videos");
        mAssetPath = dir("asset");
        mDownLoad = dir("download");
        // 录音的文件库：媒体库的音乐目录下（ExportConfiguration 的音频相对路径）
        File audio = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), ROOTNAME);
        // The recording folder sits outside the root, so it is created separately.
        checkPath(audio);
        mAudioPath = audio.getAbsolutePath();
        mEffects = dir("effects");
        // Folder names are used exactly as they stand. Changing one points its getter at a new,
        // empty folder, and files saved before stay under the old name.
        mSpecial = dir("specail");
        mTtf = dir("ttf");
        mFilter = dir("filter");
        mCoverTemplate = dir("cover_template");
        mThumbNail = dir("thumbnail");
        mSub = dir("subs");
        mAnim = dir("anim");
        mTransition = dir("transition");
        mText = dir("text");
        mDraft = dir("draft");
        mTemplate = dir("template");
        mDownTemplate = dir("down_template");
        mMusic = dir("music");
        mFont = dir("font");
        mDoodle = dir("doodle");
        mParticle = dir("particle");
        mTheme = dir("theme");
        mMaterial = dir("material");
        mMask = dir("mask");
        mFace = dir("face");
        mMediaNail = dir("media_nail");
        mBackground = dir("background");
    }

    /**
     * Creates the folder if needed and returns its absolute path; a failed mkdirs is not reported.
     */
    private static String dir(String name) {
        File file = new File(mRootPath, name);
        checkPath(file);
        return file.getAbsolutePath();
    }

    public static String getRootPath() {
        return mRootPath;
    }

    public static String getRdTempPath() {
        return mTempPath;
    }

    public static String getRdVideoPath() {
        return mVideoPath;
    }

    public static String getAudioPath() {
        return mAudioPath;
    }

    public static String getRdEffects() {
        return mEffects;
    }

    public static String getRdSpecialPath() {
        return mSpecial;
    }

    public static String getRdTtfPath() {
        return mTtf;
    }

    public static String getRdFilterPath() {
        return mFilter;
    }

    public static String getRdCoverTemplatePath() {
        return mCoverTemplate;
    }

    public static String getRdThumbNail() {
        return mThumbNail;
    }

    public static String getRdSubPath() {
        return mSub;
    }

    public static String getRdAnim() {
        return mAnim;
    }

    public static String getRdTransitionPath() {
        return mTransition;
    }

    public static String getRdTextPath() {
        return mText;
    }

    public static String getDraftPath() {
        return mDraft;
    }

    public static String getMimeTemplate() {
        return mTemplate;
    }

    public static String getDownTemplate() {
        return mDownTemplate;
    }

    /**
     * Creates the folder along with any missing parents. The mkdirs result is ignored, so callers
     * can't tell whether it failed.
     */
    public static void checkPath(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Only regular files are deleted; a folder path, a missing file or an empty path does nothing.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 文件移入目录
     */
    public static boolean moveFile(String path, String dir) {
        // Tries a rename first, and falls back to copying the file and then deleting the source.
        return com.pelvovik.utils.FileUtils.moveFiles(path, dir);
    }

    /**
     * Returns null for an empty folder or name, which covers every folder getter called before
     * initialize.
     */
    public static String getFilePath(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }
        return getFilePath(new File(dir, name));
    }

    public static String getFilePath(File file) {
        if (file == null) {
            return null;
        }
        // The canonical path resolves ".." and links, and an IOException gives null instead of
        // throwing.
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 网络资源在某目录下的本地路径（按地址的 MD5 命名）
     */
    private static String md5Path(String dir, String url) {
        // The file is named by the MD5 of the URL, so the same URL always maps to the same path
        // and a repeated download finds the earlier file.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return getFilePath(dir, MD5.getMD5(url));
    }

    public static String getDownloadZip(String url) {
        String path = md5Path(mDownLoad, url);
        // The suffix is added only to a real path, so an empty URL still gives null.
        return path == null ? null : path + ".zip";
    }

    public static String getDownloadPath(String name) {
        return getFilePath(mDownLoad, name);
    }

    public static String getDownTemplate(String url) {
        return md5Path(mDownTemplate, url);
    }

    public static String getTemplatePath(String name) {
        return getFilePath(mTemplate, name);
    }

    /**
     * 保存模板的新文件夹
     */
    public static String getSaveTemplate(String name) {
        // Hashing the name with the current milliseconds gives a new folder per call, so two saves
        // of the same name a moment apart get different folders. The folder is created at once.
        File file = new File(mTemplate, MD5.getMD5(name + System.currentTimeMillis()));
        checkPath(file);
        return file.getAbsolutePath();
    }

    /**
     * 下载的音乐：音乐目录下地址的 MD5 加 .mp3（引擎按扩展名认出音频）
     */
    public static String getMusicPath(String url) {
        String path = md5Path(mMusic, url);
        return path == null ? null : path + ".mp3";
    }

    public static String getFontPath(String url) {
        return md5Path(mFont, url);
    }

    public static String getDoodlePath(String url) {
        return md5Path(mDoodle, url);
    }

    public static String getParticlePath(String url) {
        return md5Path(mParticle, url);
    }

    public static String getThemePath(String url) {
        return md5Path(mTheme, url);
    }

    public static String getMaterialPath(String url) {
        return md5Path(mMaterial, url);
    }

    public static String getMaskPath(String url) {
        return md5Path(mMask, url);
    }

    public static String getFacePath(String key) {
        return md5Path(mFace, key);
    }

    /**
     * 背景图片的本地路径：带上图片的扩展名（SDK 按扩展名认出图片）
     */
    public static String getBackgroundPath(String url) {
        String path = md5Path(mBackground, url);
        return path == null ? null : path + ".png";
    }

    /**
     * 涂鸦的缩略图：草稿目录（没有时为临时目录）下 doodle/id.png
     */
    public static String getDoodleThumbnail(String basePath, int id) {
        File dir = new File(TextUtils.isEmpty(basePath) ? mTempPath : basePath, "doodle");
        checkPath(dir);
        // Returns the plain path, not the canonical one; for example, an empty basePath and id 3
        // give temp/doodle/3.png.
        return new File(dir, id + ".png").getPath();
    }

    /**
     * 媒体的缩略图
     */
    public static String getMediaNail(String mediaPath) {
        String path = md5Path(mMediaNail, mediaPath);
        return path == null ? null : path + ".jpg";
    }

    public static String getAssetPath(String name) {
        return getFilePath(mAssetPath, name);
    }

    public static String getWatermark(String name) {
        return getFilePath(mAssetPath, name);
    }

    public static String getAssetFileNameForSdcard(String name, String ext) {
        if (TextUtils.isEmpty(name)) {
            // With an empty name, ext alone becomes the file name. Otherwise name and ext are
            // joined by an underscore, so "logo" and "png" give "logo_png" with no dot.
            return new File(mAssetPath, ext).toString();
        }
        return new File(mAssetPath, String.format("%s_%s", name, ext)).toString();
    }

    public static String getTempFileNameForSdcard(String prefix, String suffix) {
        return getTempFileNameForSdcard(mTempPath, prefix, suffix);
    }

    public static String getTempFileNameForSdcard(String path, String prefix, String suffix) {
        File dir = new File(path);
        // The target folder is created if missing, so any outputPath passed to getDstFilePath is
        // made on demand.
        checkPath(dir);
        return new File(dir, getDisplayName(prefix, suffix)).toString();
    }

    /**
     * 下载到临时目录的媒体（id 区分）
     *
     * @param video 视频（mp4），否则为图片（jpg）
     */
    public static String getCacheMediaPath(int id, boolean video) {
        // The same id and type always map to the same file, so a second download with that id
        // overwrites the first.
        return new File(mTempPath, "media_" + id + (video ? ".mp4" : ".jpg")).getPath();
    }

    public static String getMp4FileNameForSdcard() {
        return getTempFileNameForSdcard(mVideoPath, "VIDEO", "mp4");
    }

    public static String getDstFilePath(String outputPath) {
        if (TextUtils.isEmpty(outputPath)) {
            return getMp4FileNameForSdcard();
        }
        return getTempFileNameForSdcard(outputPath, "VIDEO", "mp4");
    }

    public static String getRerativePath() {
        // Returns a path relative to the shared storage root, under DCIM, not an absolute path.
        return Environment.DIRECTORY_DCIM + "/" + ROOTNAME;
    }

    public static String createJPGDisplayName() {
        return getDisplayName("IMG", "jpg");
    }

    /**
     * 录音文件；目录为空时在音频目录
     */
    public static String getMp3(String path) {
        return getTempFileNameForSdcard(TextUtils.isEmpty(path) ? mAudioPath : path, "AUDIO", "mp3");
    }

    public static String createAudioDisplayName() {
        return getDisplayName("AUDIO", "mp3");
    }

    public static String getDisplayName(String prefix, String suffix) {
        // Produces names like prefix_time_n.suffix, where n is the nanosecond clock modulo 1000.
        // This makes a clash between two names made in the same second less likely.
        CharSequence time = DateFormat.format("yyyyMMdd_kkmmss", new Date());
        return String.format(Locale.US, "%s_%s_%d.%s", prefix, time, System.nanoTime() % 1000, suffix);
    }

    /**
     * 读取配置：path 是文件时直接读；是目录时在其下（最多三层）找名为 name 的文件
     */
    public static String readFile(String path, String name) {
        String file = getConfigPath(path, name);
        return file == null ? null : FileUtils.readTxtFile(file);
    }

    public static String getConfigPath(String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A file path, or any path when no name is given, is returned unchanged without checking
        // that it exists.
        if (file.isFile() || TextUtils.isEmpty(name)) {
            return path;
        }
        return scanConfigPath(file, name, 0);
    }

    private static String scanConfigPath(File dir, String name, int level) {
        // Only levels 0 to 2 are searched, so path/a/b/name is found but path/a/b/c/name is not.
        if (level >= 3) {
            return null;
        }
        File target = new File(dir, name);
        if (target.isFile()) {
            return target.getAbsolutePath();
        }
        // listFiles gives null for a folder it can't read. The search is depth-first and returns
        // the first match in listing order, and that order is not sorted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    String found = scanConfigPath(f, name, level + 1);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
