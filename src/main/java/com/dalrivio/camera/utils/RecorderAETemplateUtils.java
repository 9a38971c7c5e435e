/*
 * Applies an AE template to the recorder and loads its fragment data first when that is needed.
 * load either loads the fragment asynchronously through AEFragmentUtils or reuses one already
 * stored on the template. In both cases it sets the camera media on the template and then calls
 * changeAETemplate, which clears the recorder's resources and adds the fragment, backgrounds,
 * blend effects and music. The listener is told of success or failure, and recycle clears the
 * resources and particle effects when the template is no longer needed.
 */
package com.dalrivio.camera.utils;

import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.Log;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.BackgroundMedia;

import java.util.Arrays;

/**
 * AE 模板工具类
 */
public class RecorderAETemplateUtils {
    private static final String TAG = "RecorderAETemplateUtils";

    /**
     * The clear always runs first. A null template, or one whose fragment is still null, therefore
     * leaves the recorder with its resources cleared and nothing added.
     */
    public static void changeAETemplate(AETemplateInfo templateInfo) {
        RecorderCore.clearAllResource(templateInfo != null);
        if (templateInfo != null && templateInfo.getAEFragmentInfo() != null) {
            RecorderCore.addAEFragment(templateInfo.getAEFragmentInfo());
            for (BackgroundMedia media : templateInfo.getBackground()) {
                MediaObject mediaObject = media.toMediaObject();
                // Background media and blend effects are both forced to software decoding before
                // they are added.
                mediaObject.setForceSWDecoder(true);
                RecorderCore.addBackgroundMediaObject(mediaObject);
            }
            for (BlendEffectObject effectObject : templateInfo.getBlendEffectObject()) {
                effectObject.setForceSWDecoder(true);
                RecorderCore.addBlendEffect(effectObject);
            }
            Music music = templateInfo.getMusic();
            if (music != null) {
                // Music is set to repeat, so it loops instead of stopping at its end.
                music.setEnableRepeat(true);
                RecorderCore.addMusic(music);
            }
        }
    }

    /**
     * 加载模板
     *
     * @param aeTemplateInfo 模板数据
     */
    public static void load(AETemplateInfo aeTemplateInfo, final LoadListener loadListener) {
        if (aeTemplateInfo != null && !TextUtils.isEmpty(aeTemplateInfo.getDataPath())) {
            // A template keeps its fragment after the first load, so later calls take the else
            // branch and skip reading the data path.
            if (aeTemplateInfo.getAEFragmentInfo() == null) {
                //先设置相机媒体再加载
                aeTemplateInfo.setMediaObjects(Arrays.asList(RecorderCore.getCameraMedia()));

                try {
                    AEFragmentUtils.load(aeTemplateInfo.getDataPath(), new AEFragmentUtils.AEFragmentListener() {
                        @Override
                        public void onLoadComplete(AEFragmentInfo fragmentInfo) {
                            // The callback stores the fragment before applying the template, so
                            // changeAETemplate sees a non-null fragment and adds the template's
                            // content.
                            aeTemplateInfo.setAEFragmentInfo(false, fragmentInfo);
                            changeAETemplate(aeTemplateInfo);
                            if (loadListener != null) {
                                loadListener.onLoadComplete(aeTemplateInfo);
                            }
                        }

                        @Override
                        public void onLoadFailed(int status, String msg) {
                            Log.e(TAG, "Load ae template failed.code:" + status + ",info:" + msg);
                            if (loadListener != null) {
                                loadListener.onLoadFailed(msg);
                            }
                        }
                    });
                } catch (InvalidArgumentException e) {
                    if (loadListener != null) {
                        loadListener.onLoadFailed(e.getMessage());
                    }
                }
            } else {
                aeTemplateInfo.setMediaObjects(Arrays.asList(RecorderCore.getCameraMedia()));
                // The stored fragment is passed back through setAEFragmentInfo after the camera
                // media has been replaced.
                aeTemplateInfo.setAEFragmentInfo(false, aeTemplateInfo.getAEFragmentInfo());
                changeAETemplate(aeTemplateInfo);
                if (loadListener != null) {
                    loadListener.onLoadComplete(aeTemplateInfo);
                }
            }
        } else {
            // A null template or an empty data path only clears the recorder, and no listener
            // method is called.
            changeAETemplate(aeTemplateInfo);
        }
    }

    /**
     * 回收资源
     */
    public static void recycle() {
        // Passes false where changeAETemplate passes whether a template is present, then also
        // removes particle effects, which changeAETemplate does not touch.
        RecorderCore.clearAllResource(false);
        RecorderCore.clearParticleEffects();
    }

    /**
     * 加载资源监听
     */
    public interface LoadListener {
        void onLoadComplete(AETemplateInfo aeTemplateInfo);

        void onLoadFailed(String msg);
    }
}
