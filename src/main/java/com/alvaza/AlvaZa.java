package com.alvaza;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.exception.InitializeException;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.theme.ThemeInfo3;
import com.alvaza.utils.internal.CoreConfigStore;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/**
 * 通用配置
 */
public final class AlvaZa {
    /**
     * VECore的载入模式
     */
    public enum LoadLibraryMode {
        /**
         * 默认模式，由VECore完成加载
         */
        Default,
        /**
         * 由外部加载
         */
        External
    }

    public static final int DEFAULT_MV_ID = 0;

    /**
     * 检查授权是否可用
     *
     * @param context 上下文
     * @return 授权可用返回true
     */
    public static boolean checkAppKey(Context context) {
        // The code is read once and then compared several times, so every branch sees the same
        // value.
        int enableEditorBase = AlvaZaAuth.enableEditorBase();
        if (enableEditorBase == 0) {
            return true;
        }
        // This is only reached when the base feature is not 0. A result of 0 from either feature
        // is enough to report the key as usable.
        if (AlvaZaAuth.enablePEAdv() == 0) {
            return true;
        }
        // Only 1, -1 and -2 are treated as failures, and each logs its own message. Any other
        // non-zero code falls through to the final return and counts as available.
        if (enableEditorBase == 1) {
            Log.e("AlvaZa", "This feature has expired, please contact us!");
            return false;
        }
        if (enableEditorBase == -1) {
            Log.e("AlvaZa", "This feature is not yet available!");
            return false;
        }
        if (enableEditorBase == -2) {
            Log.e("AlvaZa", "This feature not initialized");
            return false;
        }
        return true;
    }

    /**
     * MV和贴纸遮罩为透明时SDK内部处理方式
     *
     * @param overlap 是否叠加
     */
    public static void setOverlap(boolean overlap) {
        CoreHelper.setOverlap(overlap);
    }

    /**
     * 是否将MV、贴纸/花字 ID开头为透明作为透明处理
     *
     * @return 是否将MV、贴纸/花字 ID开头为透明作为透明处理
     */
    public static boolean isOverlap() {
        return CoreHelper.isOverlap();
    }


    /**
     * AlvaZa 初始化
     *
     * @param context               上下文
     * @param serialNum             序列号 如果自己管理SO，可不传
     * @param dirPlugin             插件文件夹，如果自己管理SO，可不传
     * @param strNativeLibraryDir   库文件路径，如果自己管理SO，可不传
     * @param saveConfigurationInfo 是否保存配置信息  如果自己管理SO，可不传
     * @throws InitializeException 初始化失败
     */
    public static void initialize(Context context, String serialNum,
                                  String dirPlugin, String strNativeLibraryDir,
                                  boolean saveConfigurationInfo)
            throws InitializeException {
        // This overload has no font directory, so it passes null for dirFont. It calls the
        // CoreHelper.initialize overload that has no isAPGFrame argument.
        CoreHelper.initialize(context, serialNum, dirPlugin, strNativeLibraryDir, null,
                saveConfigurationInfo);
    }

    /**
     * AlvaZa 初始化
     *
     * @param context               上下文
     * @param serialNum             序列号
     * @param dirPlugin             插件文件夹
     * @param strNativeLibraryDir   库文件路径
     * @param dirFont               自定义字体目录
     * @param saveConfigurationInfo 是否保存配置信息
     * @throws InitializeException 初始化失败
     */
    public static void initialize(Context context, String serialNum,
                                  String dirPlugin, String strNativeLibraryDir, String dirFont,
                                  boolean saveConfigurationInfo)
            throws InitializeException {
        // Same as the full overload, with isAPGFrame fixed to false.
        CoreHelper.initialize(context, serialNum, dirPlugin, strNativeLibraryDir, dirFont,
                saveConfigurationInfo, false);
    }

    /**
     * AlvaZa 初始化
     *
     * @param context               上下文
     * @param serialNum             序列号 如果自己管理SO，可不传
     * @param dirPlugin             插件文件夹，如果自己管理SO，可不传
     * @param strNativeLibraryDir   库文件路径，如果自己管理SO，可不传
     * @param dirFont               自定义字体目录
     * @param saveConfigurationInfo 是否保存配置信息  如果自己管理SO，可不传
     * @throws InitializeException 初始化失败
     */
    public static void initialize(Context context, String serialNum,
                                  String dirPlugin, String strNativeLibraryDir, String dirFont,
                                  boolean saveConfigurationInfo, boolean isAPGFrame)
            throws InitializeException {
        // All initialize overloads delegate to CoreHelper, so initialization state and failures
        // come from there.
        CoreHelper.initialize(context, serialNum, dirPlugin, strNativeLibraryDir,
                dirFont, saveConfigurationInfo, isAPGFrame);
    }


    /**
     * 获取AE图片原始大小限制
     *
     * @return 横纵拉伸大小底线
     */
    public static int getAEImageSizeLimit() {
        return CoreHelper.getAEImageSizeLimit();
    }

    /**
     * 设置AE图片原始大小限制.横纵平均拉伸大小.例如原始图片大小为512*512.如果设置为256.则图层大小为256*256
     *
     * @param limit 横纵拉伸大小底线.
     */
    public static void setAEImageSizeLimit(int limit) {
        // The limit is stored globally in CoreHelper and is not checked here.
        CoreHelper.setAEImageSizeLimit(limit);
    }

    /**
     * 将ttf文件路径注册给指定字体名称，可供C侧检索
     *
     * @param fontFamily 字体名称
     * @param ttfTile    路径地址
     */
    public static void registerTTF(String fontFamily, String ttfTile)
            throws IOException {
        // The path is stored under fontFamily so that native code can look the font up by that
        // name. IOException from CoreHelper is passed straight through.
        CoreHelper.registerTTF(fontFamily, ttfTile);
    }

    /**
     * 获取当前ttf字体路径
     *
     * @param fontFamily 字体名称
     * @return 字体路径
     */
    public static String getTTF(String fontFamily) {
        return CoreHelper.getTTF(fontFamily);
    }

    /**
     * 获取指定字体名称对应的Typeface
     *
     * @param fontFamily 字体名称
     * @return Typeface
     */
    public static Typeface getTTFace(String fontFamily) {
        return CoreHelper.getTTFace(fontFamily);
    }

    /**
     * 是否初始化，必须初始化，才可以使用其它功能
     */
    public static boolean isInitialized() {
        return CoreHelper.isInitialized();
    }

    /**
     * 获取此时版本号（major.minor.patch）
     *
     * @return 版本号
     */
    public static String getVersion() {
        return CoreHelper.getVersion();
    }


    /**
     * 获取当前版本号
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        return CoreHelper.getVersionCode();
    }


    /**
     * 设置插件库路由
     *
     * @param file 插件目录
     */
    public static void setPluginKit(File file) {
        CoreHelper.setPluginKit(file);
    }

    /**
     * 获取图片占位符路径
     *
     * @return 图片占位符路径
     */
    public static String getMediaPlaceHolderPath() {
        return CoreHelper.getMediaPlaceHolderPath();
    }

    /**
     * 设置图片占位符路径
     *
     * @param path 图片占位符路径
     */
    public static void setMediaPlaceHolderPath(String path) {
        CoreHelper.setMediaPlaceHolderPath(path);
    }

    /**
     * 设置图片占位符路径
     *
     * @param context 上下文
     * @param path    图片占位符路径
     */
    public static void setMediaPlaceHolderPath(Context context, String path) {
        // This is the Context-taking variant of the setter above. Both go to CoreHelper.
        CoreHelper.setMediaPlaceHolderPath(context, path);
    }


    /**
     * 获取MV最新接口
     */
    public static ThemeInfo3 getCurrentMV(int sdkVersion) {
        // sdkVersion is passed through unchanged to CoreHelper.
        return CoreHelper.getCurrentMV(sdkVersion);
    }

    /**
     * 注册/更新MV
     *
     * @param mvPath MV文件或者MV文件目录
     * @return MV信息
     * @throws JSONException MV配置解析异常
     * @throws IOException
     */
    public static MVInfo registerMV(String mvPath)
            throws JSONException, IOException {
        return CoreHelper.registerMV(mvPath);
    }


    /**
     * 获取全局滤镜羽化X轴值
     */
    public static float getGlobalFilterFeatherX() {
        return CoreHelper.getGlobalFilterFeatherX();
    }

    /**
     * 设置全局滤镜羽化X轴值
     *
     * @param featherX 羽化值
     */
    public static void setGlobalFilterFeatherX(float featherX) {
        CoreHelper.setGlobalFilterFeatherX(featherX);
    }

    /**
     * 设置SO加载模式
     *
     * @param loadLibraryMode SO加载模式
     */
    public static void setLoadLibraryMode(LoadLibraryMode loadLibraryMode) {
        // This maps the public enum onto CoreHelper's own enum. Only External selects external
        // loading; Default and null both become Default.
        CoreHelper.setLoadLibraryMode(loadLibraryMode == LoadLibraryMode.External
                ? CoreHelper.LoadLibraryMode.External
                : CoreHelper.LoadLibraryMode.Default);
    }

    /**
     * 查询SO加载模式
     *
     * @return 是否由外部加载SO库
     */
    public static boolean isLoadLibrayExternal() {
        return CoreHelper.isLoadLibrayExternal();
    }

    /**
     * 回收SDK方法
     *
     * @param loadLibrary 是否回收SDK其余一切资源
     */
    public static void recycle(boolean loadLibrary) {
        // The flag is passed straight to CoreHelper.recycle and is not interpreted here.
        CoreHelper.recycle(loadLibrary);
    }

    /**
     * 判断CPU方案是否被支持
     *
     * @return 是否支持该芯片架构
     */
    public static boolean isSupportCPUArch() {
        return CoreHelper.isSupportCPUArch();
    }

    /**
     * 是否强制使用软解码
     */
    public static boolean isForceSWDecoder() {
        return CoreHelper.isForceSWDecoder();
    }

    /**
     * 设置软解码面积
     *
     * @param area 面积
     */
    public static void setSWDecoderArea(int area) {
        CoreHelper.setSWDecoderArea(area);
    }

    /**
     * 获取软解码面积
     */
    public static int getSWDecoderArea() {
        return CoreHelper.getSWDecoderArea();
    }

    /**
     * 注册自定义效果
     *
     * @param visualCustomFilter 自定义效果
     * @return 对应的id
     */
    public static int registerCustomFilter(final Context context, final VisualCustomFilter visualCustomFilter) {
        // The returned id is the value to pass to unregisterCustomFilter later.
        return CoreHelper.registerCustomFilter(context, visualCustomFilter);
    }

    /**
     * 根据配置文件注册自定义效果
     *
     * @param configFile 配置文件
     * @return 对应的id
     */
    public static int registerCustomFilter(final Context context, final String configFile) {
        return CoreHelper.registerCustomFilter(context, configFile);
    }

    /**
     * 根据id取消注册自定义效果
     *
     * @param uid 自定义效果id
     * @return true通知成功,
     */
    public static boolean unregisterCustomFilter(int uid) {
        return CoreHelper.unregisterCustomFilter(uid);
    }

    /**
     * 注销注册自定义效果
     *
     * @return true 成功注销注册表
     */
    public static boolean unregisterAllCustomFilters() {
        return CoreHelper.unregisterAllCustomFilters();
    }

    /**
     * 获取Mime type
     *
     * @param mime 输入
     * @return Mime type
     */
    public static String getMimeType(String mime) {
        return CoreHelper.getMimeType(mime);
    }


    /**
     * 设置浮层容器底图路径
     *
     * @param context
     * @param viewID  底图文件
     */
    public static void setViewFrameHolderPath(Context context, String viewID) {
        // Unlike the other setters, this one stores its value through CoreConfigStore, which takes
        // the Context.
        CoreConfigStore.setViewFrameHolderPath(context, viewID);
    }
}
