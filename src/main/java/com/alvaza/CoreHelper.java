/*
 * Holds process-wide engine state in static fields and exposes static entry points for
 * initialization, MV package registration, font lookup, custom filters and global settings.
 * initialize starts native support through MediaUtils, then the editor utilities, recorder and
 * editor, clears the MV and font caches, marks the core initialized and saves the credentials so
 * BaseVirtualView can restore them through CoreConfigStore. Registered MVs live in themeList and
 * are found by id; fonts are a name-to-path map plus a path-to-Typeface cache, and recycle clears
 * all three. The nested provider opens content URIs as raw file descriptors for the editor.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.internal.CoreConfig;
import com.alvaza.models.theme.ThemeInfo2;
import com.alvaza.models.theme.ThemeInfo3;
import com.alvaza.models.theme.ThemeTransform;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.TextRenderer;
import com.alvaza.utils.internal.filter.FilterAssetLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public final class CoreHelper {
    /**
     * 默认MV ID
     */
    public static final int DEFAULT_MV_ID = 0;
    /**
     * Tag handed to LogUtil and used for the version log line in initialize.
     */
    private static String logTag = "AlvaZa";
    /**
     * Set from the auth argument of initialize and read back only through isForceSWDecoder here.
     */
    private static boolean forceSwDecoder = false;
    /**
     * Set to true only on the successful path of initialize; nothing in this class sets it back to
     * false.
     */
    private static boolean initialized;
    /**
     * Has to be set through setPluginKit before initialize, which passes it to MediaUtils.init.
     */
    private static File pluginKit;
    private static LoadLibraryMode loadLibraryMode = LoadLibraryMode.Default;
    // 已注册的MV
    private static ArrayList<ThemeInfo2> themeList = new ArrayList<>();
    /**
     * Font name to file path, filled by registerTTF and read by getTTF.
     */
    private static HashMap<String, String> ttfPaths = new HashMap<>();
    /**
     * File or asset path to loaded Typeface; failed lookups are never cached.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * Raw value as set; getAEImageSizeLimit clamps it on each read.
     */
    private static int aeImageSizeLimit = 1280;
    /**
     * Read by BaseVirtualView's constructor and passed to its playback view.
     */
    private static int swDecoderArea = 2092800;
    private static boolean supportedCpu;
    private static boolean overlap;
    /**
     * Default 0.1, replaceable through setGlobalFilterFeatherX with no range enforced.
     */
    private static float globalFilterFeatherX = 0.1f;
    /**
     * Assigned when initialize registers the text renderer feature, so it is null before that and
     * recycle skips it.
     */
    private static TextRenderer floatResource;

    static {
        // CPU detection runs once at class load; initialize returns early without error when the
        // result is unsupported.
        CpuInfoReader.readCpuAllInfo();
        supportedCpu = CpuInfoReader.isSupportedCPU();
    }

    /**
     * Empties the MV list and sends an option value to the editor; called from recycle.
     */
    private static void resetMvState() {
        if (themeList != null) {
            themeList.clear();
        }

        EnhanceVideoEditor.setOption(0xff);
    }

    public static int getAEImageSizeLimit() {
        // Clamps to 720 through 4096 on read, so 500 gives 720, 5000 gives 4096 and the default
        // stays 1280.
        return Math.max(720, Math.min(4096, aeImageSizeLimit));
    }

    /**
     * get the registered MV object
     *
     * @param mvId mv id
     * @return the MV object matched the ID
     */
    public static ThemeInfo3 getCurrentMV(int mvId) {
        // DEFAULT_MV_ID always yields null, even if a registered entry had id 0.
        if (mvId == DEFAULT_MV_ID) {
            return null;
        }
        if (themeList == null) {
            return null;
        }
        ThemeInfo2 tmp = null;
        boolean exist = false;
        // Linear scan for the first entry with a matching id; exist keeps the last scanned entry
        // from being returned when nothing matched.
        for (int i = 0, len = themeList.size(); i < len; i++) {
            tmp = themeList.get(i);
            if (tmp.getId() == mvId) {
                exist = true;
                break;
            }
        }
        if (exist) {
            return tmp.getInfo();
        }
        return null;
    }

    /**
     * @return see the param {@link #setGlobalFilterFeatherX(float)}
     */
    public static float getGlobalFilterFeatherX() {
        return globalFilterFeatherX;
    }

    /**
     * 获取媒体占位文件目录
     *
     * @see #setMediaPlaceHolderPath(String)
     */
    public static String getMediaPlaceHolderPath() {
        return EnhanceVideoEditor.getPlaceholderPath();
    }

    /**
     * 该方法用于根据给定的path，识别其对应的媒体类型.<br>
     *
     * @param path
     * @return 媒体类型
     */
    public static String getMimeType(String path) {
        return EditorUtils.getMimeType(path);
    }

    public static int getSWDecoderArea() {
        return swDecoderArea;
    }

    public static String getTTF(String key) {
        if (ttfPaths.containsKey(key)) {
            return ttfPaths.get(key);
        }
        return null;
    }

    /**
     * Returns a cached Typeface for the path or loads one; empty paths and paths FileUtils cannot
     * find return null without being cached.
     */
    public static Typeface getTTFace(String ttfPath) {
        Typeface tf;
        if (typefaceCache.containsKey(ttfPath) == false) {
            if (TextUtils.isEmpty(ttfPath)) {
                return null;
            }
            if (FileUtils.isExist(EnhanceVideoEditor.getContext(),ttfPath) == false) {
                return null;
            }
            if (ttfPath.startsWith("asset://")) {
                String assetPath = ttfPath.replaceFirst("asset:///", "");
                assetPath = assetPath.replaceFirst("asset://", "");
                tf = Typeface.createFromAsset(EnhanceVideoEditor.getContext()
                        .getAssets(), assetPath);
            } else {
                // Any other path is treated as a file system path.
                tf = Typeface.createFromFile(ttfPath);
            }
            typefaceCache.put(ttfPath, tf);
            return typefaceCache.get(ttfPath);
        }
        return typefaceCache.get(ttfPath);
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static String getVersion() {
        return "2.3.23850DALRIVIO_PRO_Lite";
    }

    /**
     * Get the version coding
     *
     * @return Version coding
     */
    public static int getVersionCode() {
        return 165;
    }

    /**
     * 核心初始化，初始化失败时抛出异常
     *
     * @param context
     * @param alvazaLicence
     * @param appKey
     * @param appSecret
     * @param debug     debug 模式
     * @throws InitializeException
     */
    public static void initialize(Context context,
                                  String alvazaLicence,
                                  String appKey,
                                  String appSecret,
                                  boolean debug)
            throws InitializeException {
        // Chains to the six-argument overload with no extra key, which in turn passes auth as
        // false.
        initialize(context, alvazaLicence, appKey, appSecret, null, debug);
    }

    public static boolean isForceSWDecoder() {
        return forceSwDecoder;
    }

    /**
     * 引擎是否已经初始化
     *
     * @return true：已初始化 false：未初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 是否库是外部通过LoadLibMode 加载
     *
     * @return true：外部加载
     */
    public static boolean isLoadLibrayExternal() {
        return loadLibraryMode == LoadLibraryMode.External;
    }

    public static boolean isOverlap() {
        return overlap;
    }

    /**
     * 是否支持该CPU 架构
     *
     * @return 是否支持
     */
    public static boolean isSupportCPUArch() {
        return supportedCpu;
    }

    /**
     * 缓存清理 <br>
     *
     * @param cleanGLCode true ：清理本地资源 false：保留
     */
    public static void recycle(boolean cleanGLCode) {
        // MVs and both font maps are always cleared; native resources are released only when the
        // core is initialized and cleanGLCode is true.
        resetMvState();
        ttfPaths.clear();
        typefaceCache.clear();
        if (isInitialized() && cleanGLCode) {
            MediaUtils.recycleNative();
        }
        if (floatResource != null) {
            floatResource.clearCache();
        }
    }

    /**
     * 注册自定义滤镜
     *
     * @param context 上下文
     * @param vfxPath 滤镜路径
     * @return Filter ID {@link #unregisterCustomFilter(int)}
     */
    public static int registerCustomFilter(Context context, String vfxPath) {
        // Hands the context and path to the editor's probe call and returns its int unchanged.
        return EnhanceVideoEditor.probeDuration(context, vfxPath);
    }

    /**
     * 注册MV资源包，并返回该资源包配置信息
     *
     * @param mvFile 压缩包 zip
     * @return MV信息 失败则返回null
     * @throws JSONException 数据解析异常
     * @throws IOException                       文件打开异常
     */
    public static MVInfo registerMV(String mvFile) throws JSONException, IOException {
        // An empty path returns null without touching the cache.
        if (TextUtils.isEmpty(mvFile)) {
            return null;
        }
        // The cache folder is named after the path string's hash, so the same path string maps to
        // the same folder on every call.
        String id = Integer.toString(mvFile.hashCode());
        File packDir = new File(MediaUtils.getMVCacheDir() + "/" + id);
        String path = null;
        ThemeInfo2 tmp = null;
        // The cache is reused only when the folder exists and the cache record accepts the
        // folder's modification time and then the first listed entry's; that entry's path becomes
        // the MV root.
        boolean exist = packDir.isDirectory();
        boolean noFail = exist
                && MediaUtils.isCacheValid(id, packDir.lastModified());
        if (noFail) {
            File[] files = packDir.listFiles();
            if (files != null) {
                path = files[0].getAbsolutePath();
                noFail = MediaUtils.isCacheValid(id, files[0].lastModified());
            }
        }
        // On a valid cache the package is parsed from the cached folder; on any miss the folder is
        // deleted, the zip is unpacked into it and parsed, and a cache record is saved.
        if (noFail) {
            if (!TextUtils.isEmpty(path)) {
                tmp = new ThemeInfo2();
                tmp.setKey(path);
                ThemeInfo3 install = new ThemeInfo3();
                install.setRootDir(tmp.getKey());
                ThemeTransform.getInstance().parse(install, tmp, tmp.getKey());
            }
        } else {
            FileUtils.deleteAll(packDir);
            // 不存在时，创建解压
            String decompressPath = FileUtils.unzip(mvFile, packDir.getAbsolutePath());
            File decompressDir = new File(decompressPath);
            if (decompressDir.isDirectory()) {
                tmp = new ThemeInfo2();
                tmp.setKey(decompressDir.getAbsolutePath());
                ThemeInfo3 install = new ThemeInfo3();
                install.setRootDir(tmp.getKey());
                ThemeTransform.getInstance().parse(install, tmp, tmp.getKey());
                MediaUtils.saveCacheRecord(id);
            }
        }
        // A second ThemeInfo3 is parsed from the root directory with its id set to the root path's
        // hash; the earlier parse result's width and height are divided by 1000 and stored as last
        // and head durations, so 2500 becomes 2.5.
        if (tmp != null) {

                    /* 获取MV基本信息*/
            ThemeInfo3 result = new ThemeInfo3();
            result.setRootDir(tmp.getKey());
            result.setId(result.getRootDir().hashCode());
            result.setName(tmp.getName());
            ThemeTransform.getInstance().parse(result, result.getRootDir());
            ThemeInfo3 tr = tmp.getInfo();
            if (tr != null) {
                tmp.setLastDuration(tr.getWidth() / 1000f);
                tmp.setHeadDuration(tr.getHeight() / 1000f);
            }
            tmp.setInfo(result);
            // Added only if no registered MV already has this id, so registering the same package
            // twice keeps one list entry but still returns the new object.
            if (themeList != null
                    && getCurrentMV(tmp.getId()) == null) {
                themeList.add(tmp);
            }
        }
        // Null when the unzip result is not a directory or a valid cache had no entries.
        return tmp;
    }

    /**
     * 注册TTF字体
     *
     * @param ttfName    ttf文件的名字
     * @param ttfAbsPath 路经
     * @throws IOException
     */
    public static void registerTTF(String ttfName, String ttfAbsPath)
            throws IOException {
        // Empty arguments, missing files and zero-length files are ignored silently; an existing
        // name is overwritten.
        if (TextUtils.isEmpty(ttfName) || TextUtils.isEmpty(ttfAbsPath)) {
            return;
        }

        File file = new File(ttfAbsPath);
        if (!file.exists() || file.length() <= 0) {
            return;
        }
        ttfPaths.put(ttfName, ttfAbsPath);
    }

    /**
     * 设置图片大小限制，生效范围为720-4096，默认1280
     */
    public static void setAEImageSizeLimit(int aeImageSizeLimit) {
        // Stored unclamped; the 720 to 4096 range is applied in getAEImageSizeLimit.
        CoreHelper.aeImageSizeLimit = aeImageSizeLimit;
    }

    /*
        改变全局滤镜的羽化。
        默认的羽化是0.1 。

        @param feather
     */
    public static void setGlobalFilterFeatherX(float feather) {
        CoreHelper.globalFilterFeatherX = feather;
    }

    /**
     * 装载模式
     *
     * @param mode 模式
     */
    public static void setLoadLibraryMode(LoadLibraryMode mode) {
        // Null keeps the current mode; initialize reads the mode, so it has to be set before that
        // call.
        if (mode == null) {
            return;
        }
        loadLibraryMode = mode;
    }

    /**
     * 设置媒体占位文件目录，需保证该目录可读写
     *
     * @param dirPath 目录路径
     */
    public static void setMediaPlaceHolderPath(String dirPath) {
        // Delegates using the editor's stored context.
        setMediaPlaceHolderPath(EnhanceVideoEditor.getContext(), dirPath);
    }

    /**
     * 设置是否开启叠加
     *
     * @param overlap
     */
    public static void setOverlap(boolean overlap) {
        CoreHelper.overlap = overlap;
    }

    /**
     * 设置插件库所在的目录
     *
     * @param path 插件库目录
     */
    public static void setPluginKit(File path) {
        pluginKit = path;
    }

    /**
     * set the max area that software decoder can recognized.
     *
     * @param area 最大阈值
     */
    public static void setSWDecoderArea(int area) {
        // Stored raw; BaseVirtualView reads it when a view is constructed.
        swDecoderArea = area;
    }

    /**
     * 取消注册所有的自定义滤镜。<br>
     * 注意：渲染时，请不要调用此接口！！！
     *
     * @return true：设置成功 false：设置失败
     */
    public static boolean unregisterAllCustomFilters() {
        return EnhanceVideoEditor.clearFilters();
    }

    /**
     * 取消注册指定的自定义滤镜。<br>
     * 注意：渲染时，请不要调用此接口！！！
     *
     * @param id 滤镜ID
     * @return true：成功 false：失败
     */
    public static boolean unregisterCustomFilter(int id) {
        return EnhanceVideoEditor.removeFilter(id);
    }

    /**
     * @param context
     * @param alvazaLicence
     * @param appKey
     * @param appSecret
     * @param otherKey
     * @param debug
     * @throws InitializeException
     */
    public static void initialize(Context context,
                                  String alvazaLicence,
                                  String appKey,
                                  String appSecret,
                                  String otherKey,
                                  boolean debug)
            throws InitializeException {
        initialize(context, alvazaLicence, appKey, appSecret, otherKey, debug, false);
    }

    public static int registerCustomFilter(Context context, VisualCustomFilter customFilter) {
        // Returns -1 for a null filter, otherwise the editor's registration result.
        if (customFilter != null) {
            return EnhanceVideoEditor.registerFilter(customFilter.getFilterInternl());
        }
        return -1;
    }

    /**
     * @see #setMediaPlaceHolderPath(String)
     */
    public static void setMediaPlaceHolderPath(Context context, String dirPath) {
        // Applies the directory to the editor and persists it through CoreConfigStore.
        EnhanceVideoEditor.setMediaPlaceHolderPath(dirPath);
        CoreConfigStore.saveMediaPlaceHolderPath(context, dirPath);
    }

    /**
     * @param context
     * @param alvazaLicence
     * @param appKey
     * @param appSecret
     * @param otherKey
     * @param debug
     * @param auth
     * @throws InitializeException
     */
    public static void initialize(Context context,
                                  String alvazaLicence,
                                  String appKey,
                                  String appSecret,
                                  String otherKey,
                                  boolean debug,
                                  boolean auth)
            throws InitializeException {


        try {
            final Context ctx = context.getApplicationContext();
            CoreUtils.init(ctx);
            // An unsupported CPU only logs a warning and returns; initialized stays false and
            // nothing is thrown.
            if (!supportedCpu) {
                LogUtil.w("Cpu architecture not be supported.");
                return;
            }
            // A repeated call does not reinitialize; it only passes a non-empty otherKey to the
            // auth layer when the main auth is already set up.
            if (isInitialized()) {
                if (!TextUtils.isEmpty(otherKey)) {
                    if (AlvaZaAuth.isMainIsInited()) {
                        AlvaZaAuth.initOther(otherKey);
                    }
                }
                LogUtil.w("CoreHelper be initialized.................");
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                throw new InitializeException(
                        "CoreHelper initialize failed, AppKey invalid");
            }
            RecorderCore.setDebugable(debug);
            LogUtil.enableDebug(debug);
            LogUtil.setTag(logTag);

            Log.i(logTag, "initialize version:" + getVersion());

            // MediaUtils is initialized first because the editor utilities take its library config
            // and the recorder takes its root directory path.
            MediaUtils.init(ctx, alvazaLicence, pluginKit, isLoadLibrayExternal());
            EditorUtils.init(ctx, debug, MediaUtils.getEditorLibraryConfig());
            RecorderCore.initialize(ctx, appKey, appSecret, otherKey, MediaUtils.getRootDirPath(), true);
            EnhanceVideoEditor.init(ctx, ctx.getPackageName(), getVersion(), ctx.getPackageName(), "");
            // Caches are emptied and the flag is set only after the native parts have started; the
            // saved config is what CoreConfigStore.restore reads when BaseVirtualView finds the
            // core uninitialized.
            themeList.clear();
            ttfPaths.clear();
            typefaceCache.clear();
            forceSwDecoder = auth;
            initialized = true;
            CoreConfigStore.save(ctx, new CoreConfig(alvazaLicence, appKey, appSecret, otherKey, auth));
            VideoConfig.checkEncoderProfile();
            EnhanceVideoEditor.registerFeature(new UriDescriptorProvider(ctx));
            EnhanceVideoEditor.registerFeature(floatResource = new TextRenderer());
            FilterAssetLoader.load(ctx);

        } catch (UnsatisfiedLinkError e) {
            throw new InitializeException("Library .so load failed.", e);
        } catch (Exception e) {
            throw new InitializeException(e);
        }
    }

    public enum LoadLibraryMode {
        Default, // 默认模式
        External, // 外部加载模式
    }

    public static class UriDescriptorProvider implements EnhanceVideoEditor.FilterFeature {

        private Context context;

        public UriDescriptorProvider(Context context) {
            this.context = context;
        }

        @Override
        public int getId() {
            // Fixed feature id 1 reported to the editor.
            return 1;
        }

        @Override
        public Object handle(int mode, int param, Object arg) {
            // Only String arguments that parse as a Uri are handled; anything else returns null.
            if (arg instanceof String) {
                String str = (String) arg;
                Uri uri = EditorUtils.parseUri(str);
                if (uri != null) {
                    String fdMode;
                    // Bit 0x02 wins over 0x01: mode 3 or 2 opens "rw", mode 1 opens "w", mode 0
                    // opens "r".
                    if ((mode & 0x02) == 0x02) {
                        fdMode = "rw";
                    } else if ((mode & 0x01) == 0x01) {
                        fdMode = "w";
                    } else {
                        fdMode = "r";
                    }
                    // A URI the content resolver cannot open yields null instead of an exception.
                    try {
                        ParcelFileDescriptor pd =
                                context.getContentResolver().openFileDescriptor(uri, fdMode);
                        if (pd != null) {
                            // detachFd hands ownership of the raw descriptor to the caller as a
                            // Long, so the receiver has to close it; the ParcelFileDescriptor no
                            // longer does.
                            return (long) pd.detachFd();
                        }
                    } catch (FileNotFoundException e) {
                    }
                }
            }

            return null;
        }
    }
}
