/*
 * Static entry to the editor. It keeps one SdkService and sets up the app context, the work
 * folder, the draft store and the export callback once. Screen-opening methods check the SDK key
 * first, then start activities by intent. Continuing an export sends a local broadcast to the edit
 * screen. Draft methods go through DraftManager. onExportDraft rebuilds a draft into a
 * VirtualVideo and exports it without any screen. initialize is what sets up DraftManager.
 */
package com.pelvovik.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.AlvaZa;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.callback.IExportCallBack;
import com.pelvovik.database.WordData;
import com.pelvovik.demo.text.helper.Audio2TextHelper;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.BasePictureText;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑器入口
 */
public class SdkEntry {

    /**
     * Local-broadcast action that tells the edit screen to export; MSG_EXPORT_WATERMARK is the
     * boolean extra sent with it.
     */
    public static final String MSG_EXPORT = "msg_export";
    public static final String MSG_EXPORT_WATERMARK = "msg_export_watermark";
    /**
     * 打开草稿：编辑界面按此 id 从草稿箱取出草稿
     */
    public static final String INTENT_KEY_DRAFT_ID = "intent_key_draft_id";

    /**
     * Created on the first getSdkService call and shared for the life of the process.
     */
    private static SdkService sdkService;
    /**
     * Set by the first initialize. Later calls return at once, so a different root path or
     * callback passed then is ignored.
     */
    private static boolean mIsInitialized;

    /**
     * 初始化编辑器：工作目录与应用的导出回调；重复调用直接返回
     *
     * @param customRootPath 工作目录，为空时用应用外部文件目录下的 ve
     * @param exportCall     导出前交给应用的回调（如广告）
     */
    public static boolean initialize(Context context, String customRootPath, IExportCallBack exportCall) {
        if (mIsInitialized) {
            return true;
        }
        // Helpers are set up with the application context rather than the caller's context.
        context = context.getApplicationContext();
        AppConfiguration.initContext(context);
        Utils.initialize(context, customRootPath);
        DraftManager.getInstance().init(context);
        WordData.getInstance().init(context);
        SdkEntryHandler.getInstance().setIExportCallBack(exportCall);
        mIsInitialized = true;
        return true;
    }

    public static boolean isInitialized() {
        return mIsInitialized;
    }

    public static SdkService getSdkService() {
        if (null == sdkService) {
            sdkService = new SdkService();
        }
        return sdkService;
    }

    /**
     * 打开编辑器的相册（任意个图片或视频）；SDK 的授权不通过时不打开
     */
    public static void selectMedia(Context context, int requestCode) {
        if (!checkAppKey(context)) {
            return;
        }
        SelectMediaActivity.selectMedia(context, requestCode);
    }

    /**
     * 用图片、视频打开编辑；没有媒体或 SDK 的授权不通过时不打开
     *
     * @param isBook 绘本（模板的自定义绘本）
     */
    public static boolean editMedia(Activity activity, ArrayList<String> mediaList, boolean isBook, int requestCode) {
        // Empty media returns false before the key check, so no key toast is shown for it.
        if (mediaList == null || mediaList.isEmpty() || !checkAppKey(activity)) {
            return false;
        }
        PadEditActivity.onEdit(activity, mediaList, isBook, requestCode);
        return true;
    }

    /**
     * SDK 的授权；不通过时提示用户 SDK 给出的原因
     */
    public static boolean checkAppKey(Context context) {
        if (AlvaZa.checkAppKey(context)) {
            return true;
        }
        // The toast text is the failure message reported by the SDK's auth class.
        Utils.autoToastNormal(context, AlvaZaAuth.exportFailedMsg());
        return false;
    }

    /**
     * 排版（拼图）后编辑：第一个媒体为片段，其余为画中画，带特效与画面比例；SDK 的授权不通过时不打开
     *
     * @param pictureTextList 画中画（CollageInfo）
     * @param asp             画面比例（宽/高）
     */
    public static boolean editTypesetting(Activity activity, ArrayList<Scene> sceneList, ArrayList<BasePictureText> pictureTextList,
                                          ArrayList<ExtEffectInfo> effectList, float asp, int requestCode) {
        if (sceneList == null || sceneList.isEmpty() || !checkAppKey(activity)) {
            return false;
        }
        // Only CollageInfo entries are passed on as picture-in-picture; other BasePictureText
        // types are dropped.
        ArrayList<CollageInfo> collages = new ArrayList<>();
        if (pictureTextList != null) {
            for (BasePictureText pictureText : pictureTextList) {
                if (pictureText instanceof CollageInfo) {
                    collages.add((CollageInfo) pictureText);
                }
            }
        }
        // effectList is put in as given, even when null; asp travels as a float extra.
        Intent intent = AbstractEditActivity.sceneIntent(activity, sceneList)
                .putParcelableArrayListExtra(AbstractEditActivity.EXTRA_COLLAGE_LIST, collages)
                .putParcelableArrayListExtra(AbstractEditActivity.EXTRA_EFFECT_LIST, effectList)
                .putExtra(AbstractEditActivity.EXTRA_ASP, asp);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * 提取音乐：选一个视频，返回路径（album_result）
     */
    public static void extractMusic(Context context, int requestCode) {
        SelectMediaActivity.extractMusic(context, requestCode);
    }

    /**
     * 语音转文字：合并 musics 的声音后交给识别引擎（UIConfiguration 的 asr 模型），结果交给 callback
     *
     * @param showProgress 显示进度框
     */
    public static void extractText(Context context, boolean showProgress, List<Music> musics, TextCallback callback) {
        // Merging, recognition and the optional progress dialog all happen in Audio2TextHelper;
        // its results go to callback.
        new Audio2TextHelper(context, musics, callback).process(showProgress);
    }

    /**
     * 广告等流程结束后继续导出：通知编辑界面开始导出
     */
    public static void onContinueExport(Context context, boolean withWatermark) {
        Intent intent = new Intent(MSG_EXPORT);
        intent.putExtra(MSG_EXPORT_WATERMARK, withWatermark);
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 模板导出：广告等流程结束后继续导出（编辑界面只收 msg_export）
     */
    public static void onContinueExportTemplate(Context context) {
        // Always continues with watermark set to true.
        onContinueExport(context, true);
    }

    /**
     * 草稿箱：全部草稿，最近修改的在前
     */
    public static List<IShortVideoInfo> getDraftList(Context context) {
        return DraftManager.getInstance().getAll();
    }

    /**
     * 按 id 取一个草稿；没有时 null
     */
    public static IShortVideoInfo queryOne(Context context, int id) {
        return DraftManager.getInstance().queryOne(id);
    }

    /**
     * 草稿改名并保存
     */
    public static boolean updateNameDraft(String name, IShortVideoInfo info) {
        // Only ShortVideoInfoImp drafts can be renamed; any other implementation, or an empty
        // name, returns false without saving.
        if (TextUtils.isEmpty(name) || !(info instanceof ShortVideoInfoImp)) {
            return false;
        }
        ShortVideoInfoImp draft = (ShortVideoInfoImp) info;
        draft.setName(name);
        // Success means DraftManager reported at least one row updated.
        return DraftManager.getInstance().update(draft) > 0;
    }

    /**
     * 删除草稿及其文件夹
     */
    public static boolean deleteDraft(Context context, IShortVideoInfo info) {
        // The record is deleted first; the folder is removed only when that delete reports a row.
        // A failed delete leaves the files in place.
        if (info == null || DraftManager.getInstance().delete(info.getId()) <= 0) {
            return false;
        }
        if (!TextUtils.isEmpty(info.getBasePath())) {
            FileUtils.deleteAll(info.getBasePath());
        }
        return true;
    }

    /**
     * 不进编辑界面导出草稿：草稿的片段与各层（同编辑界面的加载）放入新的虚拟视频，按导出配置导出（SDK 的授权不通过时导出结束于失败）
     *
     * @param withWatermark 同 onContinueExport；草稿直接导出时不加水印层
     * @return 导出的文件
     */
    public static String onExportDraft(Context context, IShortVideoInfo info, ExportListener listener,
                                       boolean withWatermark) {
        // Re-reads the draft by id so the stored version is exported, not the caller's object.
        ShortVideoInfoImp draft = info == null ? null : DraftManager.getInstance().queryOne(info.getId());
        if (draft == null || draft.getSceneList() == null || draft.getSceneList().isEmpty()) {
            // A missing or scene-less draft throws instead of returning null.
            throw new InvalidArgumentException("draft none");
        }
        // Restores the draft's data before its scenes and layers are loaded.
        new RestoreShortVideoHelper().restoreData(context, draft);
        EditDataHandler handler = new EditDataHandler(context, null, null);
        handler.setShortVideoInfo(draft);
        VirtualVideo video = new VirtualVideo();
        for (Scene scene : draft.getSceneList()) {
            video.addScene(scene);
        }
        // Loads the draft's layers into the video through the handler, as the edit screen's
        // loading does.
        DataManager.loadPreview(video, handler, 0, false);
        ExportConfiguration exportConfig = getSdkService().getExportConfig();
        VideoConfig videoConfig = new VideoConfig();
        // Prefers the draft's saved proportion. Otherwise it uses preview width over height, for
        // example 1080 × 1920 gives 0.5625. With no preview height, it uses 0.
        float asp = draft.getProportionAsp() > 0 ? draft.getProportionAsp()
                : (draft.getPreviewHeight() > 0 ? 1f * draft.getPreviewWidth() / draft.getPreviewHeight() : 0);
        // The export's minimum side and the aspect ratio together set the output size.
        videoConfig.setAspectRatio(exportConfig.getVideoMinSide(), asp);
        videoConfig.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
        videoConfig.setVideoFrameRate(exportConfig.getVideoFrameRate());
        videoConfig.setBackgroundColor(draft.getBgColor());
        // The output file goes in the export configuration's save folder.
        String path = PathUtils.getDstFilePath(exportConfig.saveDir);
        // Progress and the end of the export, including a failure, come through listener. The
        // returned value is this target path.
        video.export(context, path, videoConfig, listener);
        return path;
    }

    /**
     * 播放草稿：在编辑界面打开
     */
    public static void draftPreview(Activity activity, int id) {
        IShortVideoInfo info = queryOne(activity, id);
        if (info != null) {
            // Request code -1 means no result is delivered back, as with a plain startActivity.
            onEditDraft(activity, info, -1);
        }
    }

    /**
     * 在编辑界面打开草稿；SDK 的授权不通过时不打开，并提示 SDK 给出的原因
     */
    public static boolean onEditDraft(Context context, IShortVideoInfo info, int requestCode) {
        if (info == null || !checkAppKey(context)) {
            return false;
        }
        // The edit screen opens the draft by the id put in INTENT_KEY_DRAFT_ID.
        Intent intent = new Intent().setClassName(context, "com.pelvovik.activity.PadEditActivity");
        intent.putExtra(INTENT_KEY_DRAFT_ID, info.getId());
        // An Activity can receive a result. Any other context needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity, and gets no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
    }
}
