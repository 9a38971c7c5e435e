/*
 * Runs speech recognition over a project's audio and turns the result into subtitle or lyric
 * items. Each request first passes the guard in aiIdentify. onAi then gathers scene media,
 * picture-in-picture media and music into one VirtualVideo, builds a key string from MD5 hashes of
 * those items, and starts an AsrTask. The task's callbacks lead to resultSuccess, which converts
 * each ResultText into a WordInfoExt through the video listener's editor, or to resultError. Both
 * results clear mAsrTask and the keep-screen-on flag. mAsrTask is the shared state that refuses a
 * second request while one runs, and setListener must be called first or every request is refused.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.asr.AsrManager;
import com.pelvovik.asr.IAsr;
import com.pelvovik.handler.task.AsrTask;
import com.pelvovik.handler.task.TaskListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CustomException;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.whisper.ResultText;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/*****************************************
 * <p>文字处理器</p>
 **********************
 */
public class EditTextHandler {

    private static final String TAG = "EditTextHandler";

    /**
     * Set on each request that passes the guard and handed back unchanged in onSuccess; the lyrics
     * path always sets it to false.
     */
    private boolean mIsClear = false;//是否清空原始字幕
    /**
     * Non-null only while a recognition is running, and aiIdentify treats it as the busy flag; it
     * is reset to null on success, on error, and when the task fails to start.
     */
    private AsrTask mAsrTask;

    /**
     * Read once at construction and passed to AsrManager.createAsr for every request, so a later
     * config change needs a new handler.
     */
    private final String mWhisperModel;

    public EditTextHandler(Context context,
                           VideoHandlerListener listener) {
        mContext = context;
        mVideoListener = listener;
        mWhisperModel = SdkEntry.getSdkService().getUIConfig().getAsrModel();
    }

    private OnTextListener mListener;

    /**
     * Codes sent through onHideAI: AI_HIDE_ING when a request starts, and on failure whatever code
     * the CustomException carries, which may also be -1 or a code reported by the task.
     */
    public final static int AI_SHOW = 0;//显示
    public final static int AI_HIDE_ING = 1;//隐藏中
    public final static int AUDIO_NONE = 2;//无声音
    public final static int AUDIO_TASK = 3;//已有任务
    public final static int AI_HIDE_NUMBER = 4;//识别成功
    public final static int AUTH_FAILURE = 5;//鉴权码错误
    public final static int EXPORT_AUDIO = 6;//导出音频失败
    public final static int ASR_CANCEL = 7;//取消识别
    public final static int ASR_MODEL = 8;//模型错误


    /**
     * Has no message handling of its own; it is only used to post the delayed alpha update in
     * resultSuccess, on the looper of the thread that built this handler.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private final Context mContext;
    private final VideoHandlerListener mVideoListener;

    /**
     * Callbacks for the screen that hosts recognition: results, UI hide codes, and registration of
     * the running task so the host can track it.
     */
    public interface OnTextListener {

        void onSuccess(ArrayList<WordInfoExt> list, boolean isClear);

        void onHideAI(int hideCode);//隐藏

        void registerTask(AsrTask task);

        void unRegisterTask(AsrTask task);

    }

    public void setListener(OnTextListener listener) {
        this.mListener = listener;
    }

    public void release() {

    }

    /**
     * 识别前置操作
     *
     * @return 是否需要拦截
     */
    private boolean aiIdentify() {
        // The busy check comes first, so a repeated tap only shows the in-progress message and
        // does not touch the listener or the network check.
        if (mAsrTask != null) {
            onToast("识别中...");
            return true;
        }
        if (mContext == null || mListener == null) {
            onToast(R.string.unknown_mistake);
            return true;
        }
        // A result of 0 from the network check is treated as offline and the request is refused.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onToast(R.string.please_check_network);
            return true;
        }
        // Reached only after every check passes; returning false lets the caller go on, and any
        // later failure sends a second onHideAI code through resultError.
        mListener.onHideAI(AI_HIDE_ING);
        return false;
    }

    /**
     * @param clear    是否清空原来字幕
     * @param language 语言类型
     */
    public void aiIdentifySubtitles(List<Scene> sceneList,
                                    List<CollageInfo> pipList,
                                    List<SoundInfo> soundList,
                                    boolean clear,
                                    String language,
                                    float step) {
        if (aiIdentify()) return;
        // Stored only after the guard, so a refused request does not change the flag of a
        // recognition that is already running.
        this.mIsClear = clear;
        onAi(sceneList, pipList, soundList, language, step);
    }

    /**
     * @param language 语言类型
     */
    public void aiIdentifyLyrics(ArrayList<SoundInfo> list,
                                 String language, float step) {
        if (aiIdentify()) return;
        mIsClear = false;
        // Only the sound list is passed on; a null or empty list reports AUDIO_NONE without
        // building a video.
        if (list != null && list.size() > 0) {
            onAi(null, null, list, language, step);
        } else {
            resultError(new CustomException(AUDIO_NONE, mContext.getString(R.string.error_music_none)));
        }
    }

    private void onAi(List<Scene> sceneList,
                      List<CollageInfo> pipList,
                      List<SoundInfo> soundList,
                      String language, float step) {
        // Becomes true if the first media of any scene has audio, if any PIP media has audio, or
        // if any music is accepted.
        boolean hasAudio = false;//是否有音频
        VirtualVideo virtualVideo = new VirtualVideo();
        StringBuilder sceneUUid = new StringBuilder();
        if (sceneList != null) {
            for (Scene scene : sceneList) {

                // Only the first media object of each scene is checked, so every scene must hold
                // at least one media.
                MediaObject mediaObject = scene.getAllMedia().get(0);
                if (!hasAudio && mediaObject.isHasAudio()) hasAudio = true;

                // The key is the concatenated hashes in scene, PIP, sound order; for example, two
                // scenes and one music give three hashes plus the extension, and the same content
                // in the same order gives the same string.
                sceneUUid.append(MD5.getMD5(scene.toString()));
                virtualVideo.addScene(scene);
            }
        }
        if (pipList != null) {
            for (CollageInfo info : pipList) {
                if (!hasAudio && info.getMediaObject().isHasAudio()) hasAudio = true;

                sceneUUid.append(MD5.getMD5(info.toString()));
                virtualVideo.addPIPMediaObject(info.getMediaObject());
            }
        }
        if (soundList != null) {
            for (SoundInfo info : soundList) {
                try {
                    // The hash is appended before addMusic, so music that addMusic rejects still
                    // changes the key.
                    sceneUUid.append(MD5.getMD5(info.toString()));
                    virtualVideo.addMusic(info.getMusic());
                    // Music counts as audio only when addMusic accepted it.
                    hasAudio = true;
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!hasAudio) {//无音频
            resultError(new CustomException(AUDIO_NONE, "none_audio"));
            return;
        }

        // A fresh recognizer is created per request from the configured model and the requested
        // language.
        final IAsr asr = AsrManager.createAsr(mWhisperModel, language);

        //拼装文件路径
        sceneUUid.append("." + AsrManager.getAudioExtension(asr));
        // The key string with the recognizer's audio extension is handed to the task as its path
        // argument.
        mAsrTask = new AsrTask(mContext, asr, virtualVideo, sceneUUid.toString(), step);

        // Progress is ignored; on completion the subtitle list is read back from mAsrTask.
        mAsrTask.addState(new TaskListener() {
            @Override
            public void progress(float v) {
            }

            @Override
            public void complete() {
                resultSuccess(mAsrTask.getSubtitleList());//生成歌词文字成功
            }

            @Override
            public void error(CustomException e) {
                resultError(e);
            }
        });
        // The screen is kept on only when the context is an Activity; keepScreenOff clears the
        // flag in both result paths.
        if (mContext instanceof Activity)//是否亮屏
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When startTask returns false, the request ends with AUDIO_TASK and the busy flag is
        // released so the user can retry.
        if (mAsrTask.startTask()) {
            mListener.registerTask(mAsrTask);
        } else {
            resultError(new CustomException(AUDIO_TASK, mContext.getString(R.string.unknown_mistake)));
            mAsrTask = null;
        }
    }

    //识别成功
    private void resultSuccess(ArrayList<ResultText> list) {
        // An empty recognition result is reported as an error with code -1.
        if (list.size() > 0) {

            ArrayList<WordInfoExt> items = new ArrayList<>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Only the first item is passed true for the last argument; items that convert to
                // null are skipped, so items can be shorter than list.
                WordInfoExt ext = list.get(i).getSubtitle(mVideoListener.getEditorVideo(),
                        mVideoListener.getEditor(), i == 0);
                if (ext != null)
                    items.add(ext);
            }
            // After 500 ms, if the first item's temp alpha equals 0.01f, its caption alpha is set
            // to 1 and it is refreshed with false.
            mHandler.postDelayed(() -> {
                if (items.size() > 0) {
                    WordInfoExt info = items.get(0);
                    if (info.getTempAlpha() == 0.01f) {
                        info.getCaptionItem().setAlpha(1f);
                        info.refresh(false);
                    }
                }
            }, 500);

            // Order: the screen flag is cleared, the listener gets the items and unregisters the
            // task, and only then is the busy flag released.
            keepScreenOff();
            mListener.onSuccess(items, mIsClear);
            mListener.unRegisterTask(mAsrTask);
            mAsrTask = null;
        } else {//识别为空
            resultError(new CustomException(-1, "data empty"));
        }
    }

    //识别失败
    public void resultError(CustomException e) {
        // Without a listener, the task and screen flag are still cleared; a null exception skips
        // the code and toast but still unregisters the task.
        if (mListener != null) {
            if (e != null) {
                mListener.onHideAI(e.getCode());
                onToast(e.getMessage());
            }
            mListener.unRegisterTask(mAsrTask);
        }
        mAsrTask = null;
        keepScreenOff();
    }

    private void keepScreenOff() {
        if (mContext instanceof Activity)
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Both overloads do nothing when the context is null; this one takes a string resource id and
     * the other a plain message.
     */
    private void onToast(int resId) {
        if (mContext != null)
            SysAlertDialog.showAutoHideDialog(mContext, 0,
                    resId, 0);
    }

    private void onToast(String msg) {
        if (mContext != null)
            SysAlertDialog.showAutoHideDialog(mContext, "", msg,
                    0);
    }

}
