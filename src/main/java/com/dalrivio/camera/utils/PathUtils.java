/*
 * Resolves the app's working folders under one root directory, creates them, and builds file paths
 * and timestamped file names inside them. initialize must run first: it checks storage permission
 * when the root lies outside the app's external data folder, then setPath creates each subfolder
 * and stores its path in static fields. Until then those fields, and every getter that returns
 * them, are null. Other helpers pick DCIM/ve or app folders depending on SDK level, search a
 * folder tree for a config file by name, and delete temp files by prefix.
 */
package com.dalrivio.camera.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

public class PathUtils {
    private static String mRootPath;
    private static String mTempPath;
    private static String mVideoPath;
    private static String mImagePath;
    private static String mAssetPath;
    private static String m_sRdAssetPath;
    private static String mSubPath;
    private static String mSpecailPath;
    private static String m_sRdSpecailPath;
    private static String mDownLoad;
    private static String m_sRdDownLoad;
    private static String mTtfPath;
    private static String mThemePath;
    private static String mMV;
    private static String mAE;
    private static String m_sRdParticle;
    private static String mFilter;
    private static String mTansition;
    private static String mMusic;
    private static String m_sRdMusic;
    private static String m_sRdAnim;
    private static String m_sRdFlower;
    private static String mImportPath;
    public static final String ROOTNAME = "ve";
    public final static String TEMP = "temp";
    public static final String TEMP_RECORDING = "recording_";
    public static final String TEMP_RECORDVIDEO = "record_";
    public static final String TEMP_WORD = "word_";
    public static final String TEMP_THUMBNAIL = "Temp_thumbnail_";
    /**
     * 源文件查找应用层输入路径，根目录下compress目录
     *
     * @return 源文件路径
     */
    public static final String getImportPath() {
        return mImportPath;
    }

    /**
     * SD卡存储的视频临时文件路径
     *
     * @return 视频路径
     */
    public static final String getVideoPath() {
        return mVideoPath;
    }

    /**
     * SD卡存储的图片临时文件路径
     *
     * @return 图片路径
     */
    public static final String getImagePath() {
        return mImagePath;
    }

    /**
     * SD卡存储的临时文件路径
     *
     * @return 临时路径
     */
    public static final String getTempPath() {
        return mTempPath;
    }

    /**
     * SD卡存储的根路径
     *
     * @return 根路径
     */
    public static final String getRootPath() {
        return mRootPath;
    }

    /**
     * 资源文件路径
     *
     * @return 资源文件路径
     */
    public static String getAssetPath() {
        return mAssetPath;
    }

    public static String getRdSpecialPath() {
        return m_sRdSpecailPath;
    }

    public static String getSpecialPath() {
        return mSpecailPath;
    }

    public static String getSubPath() {
        return mSubPath;
    }

    public static String getRdDownLoad() {
        return m_sRdDownLoad;
    }

    /**
     * 下载资源主路径
     *
     * @return 下载资源主路径
     */
    public static String getDownLoadDirName() {
        return mDownLoad;
    }

    /**
     * 字体路径
     *
     * @return 字体路径
     */
    public static final String getTtfPath() {
        return mTtfPath;
    }

    /**
     * 获取RD特效下载目录
     *
     * @param key String
     * @return 特效打包下载目录
     */
    public static String getRdDownLoad(String key) {
        // A null key is replaced by Utils.getUUID(). The folder name is the key's decimal
        // hashCode, e.g. "a" gives 97, so the result is the canonical form of download/97.
        // Different keys with equal hashes share a folder.
        String res = key == null ? Utils.getUUID() : key;
        return getFilePath(m_sRdDownLoad, String.valueOf(res.hashCode()));

    }

    /**
     * 获取配置文件并且读取String
     *
     * @param filePath 文件路径 可为配置文件path 或 文件夹path
     * @param name     可为null  用来和路径组成一个具体路径
     * @return 文件String内容
     */
    public static String readFile(final String filePath, final String name) {
        // An empty path returns null. A path that is a file is read directly and name is ignored.
        // Otherwise getConfigPath searches the folder for a file whose name contains name.
        if (TextUtils.isEmpty(filePath))
            return null;
        File dir = new File(filePath);

        if (dir.isFile()) {
            String sz = FileUtils.readTxtFile(dir);
            return sz;
        }
        String configPath = getConfigPath(filePath, name);
        if (configPath == null)
            return null;
        return FileUtils.readTxtFile(configPath);
    }

    /**
     * 相对路径，比如是：DCIM/ve
     *
     * @return 相对路径
     */
    public static String getRerativePath() {
        // Environment.DIRECTORY_DCIM is "DCIM", so this yields "DCIM/ve".
        return Environment.DIRECTORY_DCIM + "/" + ROOTNAME;
    }

    /**
     * 获取dcim/ve 的外置存储绝对路径
     * 需要android 存储权限
     */
    public static String getVEDCIM() {
        // The folder is not created here; callers such as getTempFileNameForSdcard create it
        // through checkPath.
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), ROOTNAME).getAbsolutePath();
    }


    public static String getMVPath() {
        return mMV;
    }

    public static String getAEPath() {
        return mAE;
    }

    public static String getParticle(String key) {
        // An empty key becomes "particle" plus Utils.getId(). As in getRdDownLoad, the child
        // folder name is the string's hashCode, which may be negative, e.g. "-5".
        String res = TextUtils.isEmpty(key) ? ("particle" + Utils.getId()) : key;
        return getFilePath(m_sRdParticle, String.valueOf(res.hashCode()));
    }

    public static String getFilterPath(String key) {
        // Returns null when key is empty or when initialize has not set the filter folder.
        return getFilePath(mFilter, key);
    }

    public static String getFilterPath() {
        return mFilter;
    }

    public static String getTransitionPath() {
        return mTansition;
    }

    /**
     * 本地音乐路径
     *
     * @return 本地音乐路径
     */
    public static String getMusic() {
        return mMusic;
    }

    /**
     * 内置音乐路径
     *
     * @param name 指定音乐名
     * @return 音乐路径
     */
    public static String getMusicPath(String name) {
        // An empty name falls back to "ve". The file is the MD5 helper's output for the name plus
        // ".mp3", inside the same music folder that getMusic returns.
        String _name = TextUtils.isEmpty(name) ? "ve" : name;
        return getFilePath(m_sRdMusic, MD5.getMD5(_name) + ".mp3");
    }

    public static String getRdAssetPath() {
        return m_sRdAssetPath;
    }

    public static String getAnimPath(String key) {
        // An empty key returns the anim folder itself. Otherwise the child is named by the MD5
        // helper's output, with no extension.
        if (!TextUtils.isEmpty(key)) {
            return getFilePath(m_sRdAnim, MD5.getMD5(key));
        }
        return m_sRdAnim;
    }

    /**
     * Returns file unchanged when name is empty or file is a regular file. Only a directory is
     * searched. A path that does not exist also reaches the scan, where listFiles gives null and
     * the result is null.
     */
    public static String getConfigPath(final String file, final String name) {
        if (TextUtils.isEmpty(file))
            return null;
        if (TextUtils.isEmpty(name)) {
            return file;
        }
        File f = new File(file);
        if (f.isFile()) {
            return file;
        }
        // The depth starts at 0, so the search covers the folder and two levels of subfolders
        // below it.
        String configPath = scanConfigPath(f, name, 0);

        return configPath;
    }

    /**
     * A null result from getConfigPath is passed through as null. Otherwise the folder that holds
     * the found file is returned.
     */
    public static String getConfigParentPath(final String file, final String name) {
        String config = getConfigPath(file, name);
        if (config != null) {
            File f = new File(config);


            return f.getParent();
        }
        return config;

    }

    /**
     * 在目录下扫描文件
     *
     * @param dir  用来搜索的目录
     * @param name 用来构成文件名
     * @param k    递归深度（最大3）
     * @return 返回name构成的文件名
     */
    private static String scanConfigPath(File dir, final String name, int k) {
        // With k starting at 0, the calls at k = 0, 1 and 2 list files, and the call at k = 3
        // returns at once. For dir, dir/a and dir/a/b, the files are checked, and dir/a/b/c is
        // not.
        if (dir == null)
            return null;
        if (TextUtils.isEmpty(name))
            return null;
        if (k >= 3)
            return null;
        if (dir.isFile()) {
            String fileName = dir.getName();
            // The match is a substring test, so name "config" matches "config.json" and also
            // "myconfig.bak".
            if (isContains(fileName, name)) {
                return getFilePath(dir);

            }
            return null;
        }
        // All files in this folder are checked before any subfolder, so a shallow match wins over
        // a deeper one. Order among siblings follows listFiles, which guarantees no order.
        File[] files = dir.listFiles();
        String key = null;
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    String fileName = f.getName();
                    if (isContains(fileName, name)) {
                        key = getFilePath(f);
                        return key;
                    }
                }
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    key = scanConfigPath(f, name, k + 1);
                    if (!TextUtils.isEmpty(key)) {
                        return key;
                    }
                }
            }
        }
        // Reaching here means nothing matched, or the folder could not be listed, so key is still
        // null.
        return key;

    }

    /**
     * False when either string is null or empty, so an empty name never matches.
     */
    private static boolean isContains(String src, String str) {
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(str)) {
            return src.contains(str);
        }
        return false;
    }

    /**
     * 获取文件路径
     *
     * @param filePath 文件路径
     * @param name     文件名
     * @return 文件路径 返回null表示无效 基本不会出现
     */
    public static String getFilePath(String filePath, String name) {
        // Null is returned for an empty part, and also when filePath is null before initialize.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(name))
            return null;
        File file = new File(filePath, name);
        return getFilePath(file);
    }

    public static String getFilePath(File file) {
        if (file == null)
            return null;
        String path = null;
        // getCanonicalPath resolves ".." and symbolic links. On IOException, path stays null and
        // null is returned.
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
        }
        return path;
    }

    public static void checkPath(File file) {
        checkPath(file, false);
    }

    /**
     * Creates the folder and any missing parents. A ".nomedia" file is the Android marker that
     * tells media scanners to skip a folder. isMedia true deletes the marker so its files show in
     * galleries, and false creates it to hide them.
     */
    public static void checkPath(File file,
                                 boolean isMedia) {
        if (!file.exists()) {
            file.mkdirs();
        }

        File n = new File(file, ".nomedia");
        if (isMedia) {
            if (n.exists())
                n.delete();
        } else {
            if (!n.exists())
                try {
                    n.createNewFile();
                } catch (IOException ex) {
                }
        }
    }

    public static String getTempFileNameForSdcard(String prefix,
                                                  String ext) {
        // Uses the temp folder, so initialize must have run. new File with a null path throws
        // NullPointerException.
        return getTempFileNameForSdcard(mTempPath, prefix, ext);
    }

    public static String getTempFileNameForSdcard(String path,
                                                  String prefix, String ext) {
        return getTempFileNameForSdcard(path, prefix, ext, false);
    }

    public static String getTempFileNameForSdcard(String path,
                                                  String prefix, String ext,
                                                  boolean isVisible) {
        // The name carries a timestamp to the second. Two calls with the same folder, prefix and
        // extension in the same second return the same path.
        File dir = new File(path);
        checkPath(dir, isVisible);
        return new File(dir, getDisplayName(prefix, ext)).toString();
    }


    /**
     * get ttf pats
     *
     * @param name 字体名
     * @return 字体路径
     */
    public static String getTTFNameForSdcard(String name) {
        return getDownLoadFileNameForSdcard(name, "ttf");
    }

    public static String getDownLoadFileNameForSdcard(String name, String ext) {
        File dir = new File(getDownLoadDirName());
        checkPath(dir);
        // With name "Roboto" and ext "ttf", this gives "Roboto_.ttf" in the download folder.
        // Calling again with the same name returns the same path.
        return new File(dir, String.format("%s_.%s", name, ext)).toString();
    }

    public static String getIMGFileNameForDCIM() {
        // Visible in galleries, because isVisible true removes any ".nomedia" in DCIM/ve.
        return getTempFileNameForSdcard(getVEDCIM(), "IMG", "jpg", true);
    }

    /**
     * delet file
     *
     * @param file file
     */
    public static void deleteFile(String file) {
        File mFile = new File(file);
        // Only regular files are deleted. A folder path is left as is.
        if (mFile.isFile() && mFile.exists()) {
            mFile.delete();
        }
    }

    /**
     * get display name
     *
     * @param prefix prefix
     * @param ext    ext
     * @return display name
     */
    public static String getDisplayName(String prefix, String ext) {
        // Gives prefix, underscore, a "yyyyMMdd_kkmmss" timestamp and the extension. With "VIDEO"
        // and "mp4", that is VIDEO_ followed by the timestamp and ".mp4".
        return String.format("%s_%s.%s", prefix, DateFormat.format("yyyyMMdd_kkmmss", new Date()), ext);
    }

    /**
     * display name
     *
     * @return display name
     */
    public static String createVideoDisplayName() {
        return getDisplayName("VIDEO", "mp4");
    }

    public static String createVideoDisplayName(String ext) {
        return getDisplayName("VIDEO", ext);
    }

    /**
     * create mp3 name
     *
     * @return display name
     */
    public static String createAudioDisplayName() {
        return getDisplayName("AUDIO", "mp3");
    }

    public static String createAudioDisplayName(String ext) {
        return getDisplayName("AUDIO", ext);
    }

    /**
     * create gif name
     *
     * @return display name
     */
    public static String createGifDisplayName() {
        return getDisplayName("GIF", "gif");
    }

    /**
     * An empty path falls back to the public DCIM/ve folder. Both branches make the folder visible
     * to media scanners.
     */
    public static String getMp3(String path) {
        if (!TextUtils.isEmpty(path)) {
            return getTempFileNameForSdcard(path, "AUDIO", "mp3", true);
        }
        return getTempFileNameForSdcard(getVEDCIM(), "AUDIO", "mp3", true);
    }

    public static String getMp3(String path, String extension) {
        if (!TextUtils.isEmpty(path)) {
            return getTempFileNameForSdcard(path, "AUDIO", extension, true);
        }
        return getTempFileNameForSdcard(getVEDCIM(), "AUDIO", extension, true);
    }

    private static String getMp4FileNameForDCIM() {
        return getTempFileNameForSdcard(getVEDCIM(), "VIDEO", "mp4", true);
    }

    /**
     * On Android 10 (Q) and later, path is ignored and a hidden file in the app's videos folder is
     * used. Earlier versions use path, or DCIM/ve when it is empty, made visible.
     */
    public static String getDstFilePath(String path) {
        int now = Build.VERSION.SDK_INT;
        if (now >= Build.VERSION_CODES.Q) {
            return getMp4FileNameForSdcard();
        }

        if (!TextUtils.isEmpty(path)) {
            return PathUtils.getTempFileNameForSdcard(path, "VIDEO", "mp4", true);
        }
        return getMp4FileNameForDCIM();
    }

    /**
     * Uses the default hidden mode, so the videos folder keeps its ".nomedia" marker.
     */
    public static String getTranscodFileNameForSdcard(String ext) {
        return getTempFileNameForSdcard(getVideoPath(), "VIDEO", ext);
    }

    public static String getMp4FileNameForSdcard() {
        return getTempFileNameForSdcard(getVideoPath(), "VIDEO", "mp4");
    }

    public static String getEditPicture() {
        int now = Build.VERSION.SDK_INT;
        if (now >= Build.VERSION_CODES.Q) {
            // isVisible true deletes the ".nomedia" that setPath put in the temp folder. After
            // this call the temp folder is no longer hidden from media scanners.
            return getTempFileNameForSdcard(getTempPath(), "IMG", "jpg", true);
        }
        return PathUtils.getTempFileNameForSdcard(getVEDCIM(), "IMG", "jpg", true);
    }

    public static String getGIF(String path) {
        int now = Build.VERSION.SDK_INT;
        if (now >= Build.VERSION_CODES.Q) {
            // On Q and later, path is ignored and the file goes to the hidden videos folder.
            return getTempFileNameForSdcard(getVideoPath(), "GIF", "gif");
        }
        if (!TextUtils.isEmpty(path)) {
            return PathUtils.getTempFileNameForSdcard(path, "GIF", "gif", true);
        }
        return PathUtils.getTempFileNameForSdcard(PathUtils.getVEDCIM(), "GIF", "gif", true);
    }

    /**
     * 截图保存路径
     *
     * @param isDCIM 是否保存到DCIM/ve
     * @return 图片路径
     */
    public static String getShotPath(boolean isDCIM) {
        // false uses the hidden shotImages folder. setPath places that folder under the app's
        // external DCIM files folder, not under the root.
        if (isDCIM) {
            return getIMGFileNameForDCIM();
        }
        return getTempFileNameForSdcard(getImagePath(), "IMG", "jpg");
    }

    public static boolean fileExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * 初始化各目录路径
     *
     * @param context Context
     * @param rootDir 目标文件夹
     */
    @SuppressLint("NewApi")
    public static void initialize(Context context, File rootDir) {
        // The permission check runs only when a root is given. checkSelfPermission exists from API
        // level 23.
        if (rootDir != null) {
            File files = context.getExternalFilesDir(null);
            // 不在应用私有目录下时需要存储权限
            if (files == null || !rootDir.getAbsolutePath().startsWith(files.getParent())) {
                int per = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (per != PackageManager.PERMISSION_GRANTED) {
                    // Paths are first set to the default "ve" folder, so they are usable if the
                    // caller catches the error. IllegalAccessError is an Error, not an Exception.
                    setPath(context, context.getExternalFilesDir("ve"));
                    throw new IllegalAccessError("Can`t get WRITE_EXTERNAL_STORAGE permission. " +
                            rootDir.getAbsolutePath());
                }
            }
        }
        // A null root falls back to the app's external "ve" folder. If getExternalFilesDir returns
        // null, setPath leaves every path unchanged.
        setPath(context, rootDir == null ? context.getExternalFilesDir("ve") : rootDir);
    }

    /**
     * A null context or root returns early and leaves all fields as they were, null on first use.
     */
    private static void setPath(Context context, File rootDir) {
        if (context == null) {
            return;
        }
        if (rootDir == null) {
            return;

        }
        // Each checkPath call here uses the hidden mode, so the root and every subfolder get a
        // ".nomedia" marker. File drops the trailing slash, so "videos/" under "/r" is stored as
        // "/r/videos".
        checkPath(rootDir);
        mRootPath = rootDir.toString();
        File f = new File(mRootPath, "videos/");
        checkPath(f);
        mVideoPath = f.toString();


        f = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "shotImages/");
        checkPath(f);
        mImagePath = f.toString();

        f = new File(mRootPath, "temp/");
        checkPath(f);
        mTempPath = f.toString();

        f = new File(mRootPath, "asset/");
        checkPath(f);
        mAssetPath = f.toString();

        f = new File(mRootPath, "download/");
        checkPath(f);
        mDownLoad = f.toString();
        // Both download fields name one folder. The two "specail/" fields, the two "asset/" fields
        // and the two "music/" fields are likewise the same folder.
        m_sRdDownLoad = f.toString();

        //粒子

        f = new File(mRootPath, "particle/");
        checkPath(f);
        m_sRdParticle = f.toString();

        f = new File(mRootPath, "specail/");
        checkPath(f);
        mSpecailPath = f.toString();

        f = new File(mRootPath, "subs/");
        checkPath(f);
        mSubPath = f.toString();

        f = new File(mRootPath, "specail/");
        checkPath(f);
        m_sRdSpecailPath = f.toString();

        f = new File(mRootPath, "ttf/");
        checkPath(f);
        mTtfPath = f.toString();

        f = new File(mRootPath, "theme/");
        checkPath(f);
        mThemePath = f.toString();

        f = new File(mRootPath, "mv/");
        checkPath(f);
        mMV = f.toString();

        f = new File(mRootPath, "ae/");
        checkPath(f);
        mAE = f.toString();

        //滤镜路径
        f = new File(mRootPath, "filter/");
        checkPath(f);
        mFilter = f.toString();

        //转场路径
        f = new File(mRootPath, "transition/");
        checkPath(f);
        mTansition = f.toString();

        f = new File(mRootPath, "music/");
        checkPath(f);
        mMusic = f.toString();

        f = new File(mRootPath, "anim/");
        checkPath(f);
        m_sRdAnim = f.toString();

        //花字
        f = new File(mRootPath, "sub_flower/");
        checkPath(f);
        m_sRdFlower = f.toString();

        f = new File(mRootPath, "asset/");
        checkPath(f);
        m_sRdAssetPath = f.toString();

        f = new File(mRootPath, "compress/");
        checkPath(f);
        mImportPath = f.toString();

        f = new File(mRootPath, "music/");
        checkPath(f);
        m_sRdMusic = f.toString();
    }

    /**
     * Deletes entries whose names start with "temp" in any case, or with the thumbnail, record_,
     * recording_ or word_ prefixes, or with lowercase "cover". "TEMP_a.jpg" is deleted but
     * "Cover.jpg" is kept. File.delete removes a matching folder only if it is empty.
     */
    public static void clearTemp() {
        if (!TextUtils.isEmpty(mTempPath)) {
            File tmp = new File(mTempPath);
            if (tmp.exists()) {
                File[] fs = tmp.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return (name.toLowerCase().startsWith("temp".toLowerCase()) ||
                                name.startsWith(TEMP_THUMBNAIL) ||
                                name.startsWith(TEMP_RECORDVIDEO) ||
                                name.startsWith(TEMP_RECORDING) ||
                                name.startsWith(TEMP_WORD) ||
                                name.startsWith("cover".toLowerCase()));
                    }
                });
                if (fs != null) {
                    for (int k = 0; k < fs.length; k++) {
                        fs[k].delete();
                    }
                }
            }
        }

    }

    /**
     * The prefix test is case-sensitive, and an empty prefix matches every entry in the temp
     * folder. The temp path must be set by initialize first.
     */
    public static void cleanTempFilesByPrefix(final String strPrefix) {
        File file = new File(PathUtils.getTempPath());
        File[] files = file.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {

                if (name.startsWith(strPrefix)) {
                    return true;
                }
                return false;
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
}
