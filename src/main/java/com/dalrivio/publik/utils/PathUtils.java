/*
 * Lays out the app's storage folders and builds file paths inside them. initialize picks a root
 * folder, and setPath creates a fixed set of subfolders under it, storing each path in a static
 * field that the getters return. Name builders make sure a folder exists, set or remove its
 * .nomedia marker, and add a timestamped file name from getDisplayName. Export helpers choose an
 * app folder, a caller's folder, the public DCIM/ve folder or a MediaStore row, depending on the
 * API level. Config lookup searches a shallow folder tree for a file name, and the cleanup methods
 * delete temp files by name prefix. Until initialize has run, the path fields are null.
 */
package com.dalrivio.publik.utils;

import com.pelvovik.utils.ExportUtils;
import com.pelvovik.utils.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alvaza.base.http.MD5;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.ExportConfiguration;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

public class PathUtils {

    /**
     * TEMP is both the temp subfolder name and a prefix that clearTemp matches case-insensitively.
     */
    public static final String TEMP = "temp";
    public static final String ROOTNAME = "ve";

    /**
     * These prefixes, together with CACHE_MEDIA, are the name starts that clearTemp deletes from
     * the temp folder, so temp names built with them are swept up there.
     */
    public static final String TEMP_THUMBNAIL = "Temp_thumbnail_"; // 以时间戳命名的缩略图施用
    public static final String TEMP_WORD = "word_";
    public static final String CACHE_MEDIA = "cache_media_";
    public static final String TEMP_RECORDING = "recording_";

    public static final String TEMP_RECORDVIDEO = "record_";

    /**
     * 根目录
     */
    private static String mRootPath;

    /**
     * 外部视频缓存路径
     */
    private static String mVideoPath;

    /**
     * 外部导出图缓存路径
     */
    private static String mImagePath;

    /**
     * 临时缓存路径
     */
    private static String mTempPath;

    /**
     * 素材资源根路径
     */
    private static String mAssetPath;


    /**
     * 下载资源路径
     */
    private static String mDownLoad;


    /**
     * ttf下载文件夹
     */
    private static String mTtfPath;

    /**
     * 主题模板
     */
    private static String mThemePath;

    /**
     * 特效路径
     */
    private static String mSpecailPath;

    /**
     * 字幕路径
     */
    private static String mSubPath;

    /**
     * faceu路径
     */
    private static String mFaceu;

    /**
     * MV路径
     */
    private static String mMV;

    /**
     * AE路径
     */
    private static String mAE;

    /**
     * 滤镜
     */
    private static String mFilter;

    /**
     * 转场
     */
    private static String mTansition;

    /**
     * music
     */
    private static String mMusic;

    /**
     * draft
     */
    private static String mDraft;

    /**
     * 拆色模板资源json文件路径
     */
    private static String m_sRdAssetPath;
    /**
     * 拆色模板下载路径
     */
    private static String m_sRdDownLoad;

    /**
     * 路径
     */
    private static String m_sRdSpecailPath;

    /**
     * 拆色模板所有子素材路径
     */
    private static String m_sRdFlower;

    /**
     * 拆色模板所有动画素材路径
     */
    private static String m_sRdAnim;

    /**
     * 封面
     */
    private static String mThumbNail;

    /**
     * 导入的视频，保存路径
     */
    private static String mImportPath;

    /**
     * Set by setPath to root/particle; getParticle builds names inside it.
     */
    private static String m_sRdParticle;

    /**
     * Creates the folder if needed and makes sure it holds a .nomedia marker, which keeps Android
     * media scanners from indexing it.
     */
    public static void checkPath(File file) {
        checkPath(file, false);
    }

    /**
     * The mkdirs result is ignored, and an IOException from creating the marker is swallowed, so
     * this never reports a failure; delNoMedia true removes the marker instead, making the folder
     * visible to the gallery.
     */
    public static void checkPath(File file, boolean delNoMedia) {
        if (!file.exists()) {
            file.mkdirs();
        }
        File nomedia = new File(file, ".nomedia");
        if (delNoMedia) {
            if (nomedia.exists()) {
                nomedia.delete();
            }
        } else {
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Null or empty paths count as missing.
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static String getMusic() {
        return mMusic;
    }

    public static String getDraftPath() {
        return mDraft;
    }

    public static String getFaceuPath() {
        return mFaceu;
    }

    public static String getMVPath() {
        return mMV;
    }

    public static String getAEPath() {
        return mAE;
    }

    /**
     * An empty name returns the draft root without touching disk; otherwise draft/name is created
     * with a .nomedia marker and its absolute path is returned.
     */
    public static String getDraftPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return mDraft;
        }
        File file = new File(mDraft, name);
        checkPath(file);
        return file.getAbsolutePath();
    }

    public static String getFilterPath() {
        return mFilter;
    }

    /**
     * Returns the canonical path of filter/name, or null for an empty name; nothing is created.
     */
    public static String getFilterPath(String name) {
        return getFilePath(mFilter, name);
    }

    /**
     * An empty name is replaced by "particle" plus Utils.getId(). The key's String.hashCode in
     * decimal becomes the entry name, so it may start with '-', and two keys with equal hash codes
     * share one path.
     */
    public static String getParticle(String name) {
        String key = TextUtils.isEmpty(name) ? "particle" + Utils.getId() : name;
        return getFilePath(m_sRdParticle, String.valueOf(key.hashCode()));
    }

    /**
     * Same scheme as getParticle, but under the sub_flower folder.
     */
    public static String getFlower(String name) {
        String key = TextUtils.isEmpty(name) ? "sub_flower" + Utils.getId() : name;
        return getFilePath(m_sRdFlower, String.valueOf(key.hashCode()));
    }

    public static String getTransitionPath() {
        return mTansition;
    }

    /**
     * A path that is itself a file is read directly; otherwise getConfigPath searches it for a
     * file whose name contains name, and null is returned if nothing matches.
     */
    public static String readFile(String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File f = new File(path);
        if (f.isFile()) {
            return com.alvaza.base.lib.utils.FileUtils.readTxtFile(f);
        }
        path = getConfigPath(path, name);
        if (path == null) {
            return null;
        }
        return com.alvaza.base.lib.utils.FileUtils.readTxtFile(path);
    }

    /**
     * Returns the folder holding the located config file, or null when none is found.
     */
    public static String getConfigParentPath(String path, String fileName) {
        path = getConfigPath(path, fileName);
        return path != null ? new File(path).getParent() : path;
    }

    /**
     * An empty fileName, or a path that is already a file, returns path unchanged, even when that
     * path is a folder; only a folder with a non-empty fileName triggers the scan from level 0.
     */
    public static String getConfigPath(String path, String fileName) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (TextUtils.isEmpty(fileName)) {
            return path;
        }
        File file = new File(path);
        if (file.isFile()) {
            return path;
        }
        return scanConfigPath(file, fileName, 0);
    }

    /**
     * At each folder, direct files are checked first, then subfolders are searched recursively.
     * Levels 0 to 2 are searched: root/a/b/x.json is found (b is level 2), but root/a/b/c/x.json
     * is not. The first match in listFiles order wins, and that order is unspecified.
     */
    private static String scanConfigPath(File file, String fileName, int level) {
        if (file == null || TextUtils.isEmpty(fileName) || level >= 3) {
            return null;
        }
        if (file.isFile()) {
            if (isContains(file.getName(), fileName)) {
                return getFilePath(file);
            } else {
                return null;
            }
        }
        // listFiles returns null for unreadable folders or I/O errors, which ends this branch with
        // null.
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile() && isContains(f.getName(), fileName)) {
                    return getFilePath(f);
                }
            }

            for (File f : files) {
                if (f.isDirectory()) {
                    final String r = scanConfigPath(f, fileName, level + 1);
                    if (!TextUtils.isEmpty(r)) {
                        return r;
                    }
                }
            }

        }
        return null;
    }

    /**
     * A case-sensitive substring test, so "config.json" also matches "myconfig.json".
     */
    private static boolean isContains(String spath, String fileName) {
        if (TextUtils.isEmpty(spath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        return spath.contains(fileName);
    }

    /**
     * On Android 10 and later, outputPath is ignored and the GIF goes to the videos folder, which
     * keeps its .nomedia marker. Earlier versions use the caller's folder, or DCIM/ve, and remove
     * the marker there.
     */
    public static String getGIF(final String outputPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return getTempFileNameForSdcard(mVideoPath, "GIF", "gif");
        if (!TextUtils.isEmpty(outputPath))
            return getTempFileNameForSdcard(outputPath, "GIF", "gif", true);
       return getTempFileNameForSdcard(getVEDCIM(), "GIF", "gif", true);
    }

    /**
     * Android 10 and later put the picture in the temp folder; earlier versions put it in DCIM/ve.
     * In both cases the .nomedia marker is removed.
     */
    public static String getEditPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return getTempFileNameForSdcard(mTempPath, "IMG", "jpg", true);
        return getTempFileNameForSdcard(getVEDCIM(), "IMG", "jpg", true);
    }


    private static String getMp4FileNameForDCIM() {
        return getTempFileNameForSdcard(getVEDCIM(), "VIDEO", "mp4", true);
    }

    public static String getMp4FileNameForSdcard() {
        return getTempFileNameForSdcard(mVideoPath, "VIDEO", "mp4");
    }

    private static String getGIFFileNameForDCIM() {
        return getTempFileNameForSdcard(getVEDCIM(), "GIF", "gif", true);
    }

    public static String getGIFFileNameForSdcard() {
        return getTempFileNameForSdcard(mVideoPath, "GIF", "gif");
    }

    public static String getIMGFileNameForDCIM() {
        return getTempFileNameForSdcard(getVEDCIM(), "IMG", "jpg", true);
    }

    /**
     * The caller supplies the extension without a dot, for example "mp4", which gives
     * videos/VIDEO_<timestamp>.mp4.
     */
    public static String getTranscodFileNameForSdcard(String suffix) {
        return getTempFileNameForSdcard(mVideoPath, "VIDEO", suffix);
    }

    public static String getDownLoadDirName() {
        return mDownLoad;
    }

    /**
     * The name gets an underscore before the dot: ("abc", "ttf") gives download/abc_.ttf. This
     * call re-creates the folder's .nomedia marker.
     */
    public static String getDownLoadFileNameForSdcard(String filename, String ext) {
        File file = new File(getDownLoadDirName());
        checkPath(file);
        return new File(file, String.format("%s_.%s", filename, ext)).toString();
    }

    /**
     * Audio goes to the caller's folder, or to DCIM/ve when none is given, with the .nomedia
     * marker removed.
     */
    public static String getMp3(final String outputPath) {
        if (!TextUtils.isEmpty(outputPath))
            return getTempFileNameForSdcard(outputPath, "AUDIO", "mp3", true);
        return getTempFileNameForSdcard(getVEDCIM(), "AUDIO", "mp3", true);
    }public static String getMp3(final String outputPath, String suffix) {
        if (!TextUtils.isEmpty(outputPath))
            return getTempFileNameForSdcard(outputPath, "AUDIO", suffix, true);
        return getTempFileNameForSdcard(getVEDCIM(), "AUDIO", suffix, true);
    }

    public static String getRdDownLoad() {
        return m_sRdDownLoad;
    }


    /**
     * A null uuid is replaced by Utils.getUUID(). The hash code of the uuid names the entry inside
     * the download folder, which m_sRdDownLoad shares with mDownLoad.
     */
    public static String getRdDownLoad(String uuid) {
        if (uuid == null)
            uuid = Utils.getUUID();
        return getFilePath(m_sRdDownLoad, String.valueOf(uuid.hashCode()));
    }

    public static String getRdAssetPath() {
        return m_sRdAssetPath;
    }

    /**
     * Non-empty names map to anim/<MD5.getMD5(name)>; an empty name returns the anim folder
     * itself.
     */
    public static String getAnimPath(String name) {
        if (!TextUtils.isEmpty(name)) {
            return getFilePath(m_sRdAnim, MD5.getMD5(name));
        }
        return m_sRdAnim;
    }

    /**
     * Removes the download folder's .nomedia marker, while getDownLoadFileNameForSdcard adds it
     * back, so the marker's state depends on which of them ran last.
     */
    public static String getMattingPath(String name) {
        File file = new File(getRdDownLoad());
        PathUtils.checkPath(file, true);
        return new File(file, MD5.getMD5(name) + ".zip").toString();
    }

    /**
     * Same folder handling as getMattingPath; the name is MD5.getMD5(uid) with an .mp4 extension.
     */
    public static String getBackgroundPath(String uid) {
        File file = new File(getRdDownLoad());
        PathUtils.checkPath(file, true);
        return new File(file, MD5.getMD5(uid) + ".mp4").toString();
    }

    public static String getRdSpecialPath() {
        return m_sRdSpecailPath;
    }

    /**
     * 根目录
     */
    public static final String getRootPath() {
        return mRootPath;
    }

    public static final String getVideoPath() {
        return mVideoPath;
    }

    public static final String getImportPath() {
        return mImportPath;
    }

    /**
     * For example, index 3 with edit true gives temp/cache_media_3_<timestamp>.png, which
     * clearTemp later deletes through the CACHE_MEDIA prefix.
     */
    public static String getCacheMediaPath(int index, boolean edit) {
        return getTempFileNameForSdcard(CACHE_MEDIA + index, edit ? "png" : "jpg");
    }

    public static final String getImagePath() {
        return mImagePath;
    }

    public static final String getTempPath() {
        return mTempPath;
    }

    /**
     * The path argument is used as the name prefix, not as a folder; the file always lands in the
     * temp folder and gets a .nomedia marker.
     */
    public static String getTempFileNameForSdcard(String path, String suffix) {
        return getTempFileNameForSdcard(mTempPath, path, suffix);
    }

    public static String getTempFileNameForSdcard(String path, String prefix, String suffix) {
        return getTempFileNameForSdcard(path, prefix, suffix, false);
    }

    /**
     * nomedia true deletes the folder's .nomedia marker and false creates it. The result is
     * <path>/<prefix>_<timestamp>.<suffix>; the file itself is not created.
     */
    public static String getTempFileNameForSdcard(String path, String prefix, String suffix,
                                                  boolean nomedia) {
        File tempfile = new File(path);
        checkPath(tempfile, nomedia);
        return new File(tempfile, getDisplayName(prefix, suffix)).toString();
    }

    /**
     * On Android 10 and later the videos folder is always used and outputPath is ignored; earlier
     * versions use outputPath, or DCIM/ve when it is empty.
     */
    public static String getDstFilePath(String outputPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return getMp4FileNameForSdcard();
        if (!TextUtils.isEmpty(outputPath)) {
            return getTempFileNameForSdcard(outputPath, "VIDEO", "mp4", true);
        }
        return getMp4FileNameForDCIM();
    }

    public static String getGIFDstFilePath(String outputPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return getGIFFileNameForSdcard();
        if (!TextUtils.isEmpty(outputPath)) {
            return getTempFileNameForSdcard(outputPath, "GIF", "gif", true);
        }
        return getGIFFileNameForDCIM();
    }


    public static String getAssetPath() {
        return mAssetPath;
    }

    /**
     * ext is used as the whole tail with no dot added: ("a", "b.json") gives asset/a_b.json, and
     * an empty first argument gives asset/b.json.
     */
    public static String getAssetFileNameForSdcard(String wch_character, String ext) {
        File file = new File(getAssetPath());
        checkPath(file);
        if (TextUtils.isEmpty(wch_character))
            return new File(file, ext).toString();
        return new File(file, String.format("%s_%s", wch_character, ext)).toString();
    }

    public static String getTTFNameForSdcard(String filename) {
        return getDownLoadFileNameForSdcard(filename, "ttf");
    }

    /**
     * true writes to DCIM/ve with the marker removed; false writes to the shotImages folder, which
     * keeps its marker.
     */
    public static String getShotPath(boolean isDCIM) {
        if (isDCIM)
            return getIMGFileNameForDCIM();
        return getTempFileNameForSdcard(getImagePath(), "IMG", "jpg");
    }

    /**
     * Gives the DCIM/ve form that MediaStore expects in RELATIVE_PATH.
     */
    public static String getRerativePath() {

        return Environment.DIRECTORY_DCIM + "/" + ROOTNAME;
    }

    /**
     * On Android 10 and later with isDeriveType 0, this inserts a MediaStore video row and returns
     * its content Uri string, not a file path. Otherwise type 0 goes to the export saveDir, or to
     * the videos folder when saveDir is empty, and any other type goes to the temp folder.
     */
    public static String getTranscodPath(Context mContext, int width, int height, String suffix,
                                         int isDeriveType) {
        boolean isSystemCamera = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isSystemCamera = isDeriveType == 0;
        }
        ExportConfiguration mExportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        if (isSystemCamera) {
            ContentValues values = ExportUtils.createContentValue(width, height,
                    0, mExportConfig.getArtist(), createVideoDisplayName(suffix),
                    0);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, mExportConfig.getRelativePath());
            // A pending row stays hidden from other apps until IS_PENDING is set back to 0.
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
            Uri uri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            return uri.toString();
        }

        return isDeriveType == 0 ? (TextUtils.isEmpty(mExportConfig.saveDir)
                ? PathUtils.getTranscodFileNameForSdcard(suffix)
                : getTempFileNameForSdcard(mExportConfig.saveDir, "VIDEO", suffix, true)) :
                getTempFileNameForSdcard(PathUtils.getTempPath(), "VIDEO", suffix, true);
    }

    public static String getSpecialPath() {
        return mSpecailPath;
    }

    public static String getSubPath() {
        return mSubPath;
    }

    public static final String getTtfPath() {
        return mTtfPath;
    }

    public static String createVideoDisplayName() {
        return getDisplayName("VIDEO", "mp4");
    }

    public static String createVideoDisplayName(String suffix) {
        return getDisplayName("VIDEO", suffix);
    }

    public static String createAudioDisplayName() {
        return getDisplayName("AUDIO", "mp3");
    }

    public static String createAudioDisplayName(String suffix) {
        return getDisplayName("AUDIO", suffix);
    }

    public static String createGifDisplayName() {
        return getDisplayName("GIF", "gif");
    }

    /**
     * With the pattern yyyyMMdd_kkmmss, where kk is the hour from 1 to 24, names are unique only
     * to the second, so two calls with the same prefix and suffix in one second return the same
     * name.
     */
    public static String getDisplayName(String prefix, String suffix) {
        final CharSequence sequence = DateFormat.format("yyyyMMdd_kkmmss", new Date());
        return String.format("%s_%s.%s", prefix, sequence, suffix);
    }

    /**
     * 删除临时文件夹下的所有缓存资料
     */
    public static void clearTemp() {

        // Does nothing before initialize has set the temp path, or when the folder is missing.
        if (TextUtils.isEmpty(mTempPath)) {
            return;
        }
        File file = new File(mTempPath);
        if (!file.exists()) {
            return;
        }
        File[] list = file.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                // Matching is case-sensitive except for the TEMP test, which lowercases the name.
                // Only top-level entries are checked, and File.delete fails on non-empty folders,
                // so those folders stay.
                return filename.startsWith(TEMP_THUMBNAIL) || filename.startsWith(TEMP_WORD)
                       || filename.startsWith(TEMP_RECORDVIDEO) || filename.startsWith(TEMP_RECORDING)
                       || filename.startsWith(CACHE_MEDIA) || filename.startsWith("cover".toLowerCase())
                       || filename.toLowerCase().startsWith(TEMP.toLowerCase());
            }
        });
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.length; i++) {
            list[i].delete();
        }

    }

    /**
     * Only regular files are deleted; folders are left alone.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes top-level entries in the temp folder whose names start with strPrefix; the match is
     * case-sensitive.
     */
    public static void cleanTempFilesByPrefix(final String strPrefix) {
        File fp = new File(PathUtils.getTempPath());
        File[] files = fp.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(strPrefix);
            }
        });

        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * 获取VECORE在DCIM对应的路径
     */
    public static String getVEDCIM() {
        // The public DCIM/ve folder is not created here; getTempFileNameForSdcard creates it when
        // a name is built inside it.
        return new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ROOTNAME).getAbsolutePath();
    }

    @SuppressLint("NewApi")
    public static void initialize(Context mContext, File file) {
        if (file != null) {
            File f = mContext.getExternalFilesDir(null);
            if (f != null && file.getAbsolutePath().startsWith(f.getParent())) {
            } else if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                setPath(mContext, mContext.getExternalFilesDir(ROOTNAME));
                throw new IllegalAccessError(
                        "Can`t get WRITE_EXTERNAL_STORAGE permission. " + file.getAbsolutePath());
            }
        }
        setPath(mContext, file == null ? mContext.getExternalFilesDir(ROOTNAME) : file);
    }

    /**
     * The root must be stored first, because every subfolder below is built from getRootPath().
     * Each folder gets a .nomedia marker. Some field pairs share one folder: download, asset and
     * specail.
     */
    private static void setPath(Context mContext, File file) {
        if (mContext == null || file == null) {
            return;
        }
        checkPath(file);
        mRootPath = file.toString();
        File videoPath = new File(getRootPath(), "videos/");
        checkPath(videoPath);
        mVideoPath = videoPath.toString();
        // Unlike the other folders, shot images live under the app's external DCIM files folder,
        // not under the root.
        File shotImagePath = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM), "shotImages/");
        checkPath(shotImagePath);
        mImagePath = shotImagePath.toString();
        File tempPath = new File(getRootPath(), TEMP + "/");
        checkPath(tempPath);
        mTempPath = tempPath.toString();
        File assetPath = new File(getRootPath(), "asset/");
        checkPath(assetPath);
        mAssetPath = assetPath.toString();

        File downLoad = new File(getRootPath(), "download/");
        checkPath(downLoad);
        mDownLoad = downLoad.toString();

        m_sRdDownLoad = downLoad.toString();

        File mParticle = new File(getRootPath(), "particle/");
        checkPath(mParticle);
        m_sRdParticle = mParticle.toString();

        File specailPath = new File(getRootPath(), "specail/");
        checkPath(specailPath);
        mSpecailPath = specailPath.toString();
        File subPath = new File(getRootPath(), "subs/");
        checkPath(subPath);
        mSubPath = subPath.toString();

        specailPath = new File(getRootPath(), "specail/");
        checkPath(specailPath);
        m_sRdSpecailPath = specailPath.toString();

        File ttfPath = new File(getRootPath(), "ttf/");
        checkPath(ttfPath);
        mTtfPath = ttfPath.toString();

        File themePath = new File(getRootPath(), "theme/");
        checkPath(themePath);
        mThemePath = themePath.toString();

        File faceuPath = new File(getRootPath(), "faceu/");
        checkPath(faceuPath);
        mFaceu = faceuPath.toString();

        File mvPath = new File(getRootPath(), "mv/");
        checkPath(mvPath);
        mMV = mvPath.toString();

        File aePath = new File(getRootPath(), "ae/");
        checkPath(aePath);
        mAE = aePath.toString();

        File filterPath = new File(getRootPath(), "filter/");
        checkPath(filterPath);
        mFilter = filterPath.toString();

        File transitionPath = new File(getRootPath(), "transition/");
        checkPath(transitionPath);
        mTansition = transitionPath.toString();

        File musicPath = new File(getRootPath(), "music/");
        checkPath(musicPath);
        mMusic = musicPath.toString();

        File draftPath = new File(getRootPath(), "draft/");
        checkPath(draftPath);
        mDraft = draftPath.toString();


        File rdAnimPath = new File(getRootPath(), "anim/");
        checkPath(rdAnimPath);
        m_sRdAnim = rdAnimPath.toString();

        File rdFlowerPath = new File(getRootPath(), "sub_flower/");
        checkPath(rdFlowerPath);
        m_sRdFlower = rdFlowerPath.toString();

        File rdAssetPath = new File(getRootPath(), "asset/");
        checkPath(rdAssetPath);
        m_sRdAssetPath = rdAssetPath.toString();

        //thumbnail
        file = new File(getRootPath(), "thumbnail/");
        // The file parameter is reused here for the thumbnail and compress folders; the compress
        // folder backs getImportPath.
        checkPath(file);
        mThumbNail = file.toString();

        file = new File(getRootPath(), "compress/");
        checkPath(file);
        mImportPath = file.toString();
    }

    public static String getThumbNail() {
        return mThumbNail;
    }

    /**
     * Returns null for an empty folder or name; otherwise the canonical form of dir/name, without
     * creating anything.
     */
    public static String getFilePath(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }

        return getFilePath(new File(dir, name));
    }

    /**
     * getCanonicalPath resolves "." and ".." and symbolic links; an IOException is turned into
     * null.
     */
    public static String getFilePath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();

        } catch (IOException e) {
            return null;
        }
    }
}
