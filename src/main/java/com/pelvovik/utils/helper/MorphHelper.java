/*
 * Picks the preview and export frame rate for projects that contain imported morph media.
 * fixMorphFps takes the first morph rate it finds, checking the first media of each scene before
 * collage picture-in-picture items. It pushes that rate to the video view and the SDK export
 * config, or resets both to 30 fps when none is found. getImportMorphFps derives the rate from a
 * media's single animation group.
 */
package com.pelvovik.utils.helper;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.VideoOb;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.List;

public class MorphHelper {
    private static final String TAG = "MorphHelper";

    public static final int DEFAULT_EXPORT_FPS = 30;
    public static final int DEFAULT_PREVIEW_FPS = 30;
    public static final int FPS_UNKNOWN = -1;

    /**
     * 当有变声字素材的时候，需要适应他的预览和导出帧率
     * @param sceneList
     * @param pipList
     * @param mVirtualVideoView
     */
    public static int fixMorphFps(List<Scene> sceneList, List<IPip> pipList, VirtualVideoView mVirtualVideoView) {
        // Stays FPS_UNKNOWN until a media yields a rate; later items are then skipped, so the
        // first match decides.
        int fps = FPS_UNKNOWN;
        // 场景中的视频素材
        for (Scene scene:sceneList) {
            if (scene.getAllMedia() == null|| scene.getAllMedia().size() <= 0){
                // 空的场景
                continue;
            }

            // Only the first media of each non-empty scene is checked.
            MediaObject mediaObject = (MediaObject)scene.getAllMedia().get(0);
            if (fps != FPS_UNKNOWN) {
                continue;
            }
            fps = getImportMorphFps(mediaObject);
        }

        // 画中画中的视频素材
        if (fps == FPS_UNKNOWN) {
            for (IPip pip : pipList) {
                // Only CollageInfo items carry a MediaObject to check; other pip types are
                // skipped.
                if (!(pip instanceof CollageInfo)) {
                    continue;
                }
                CollageInfo collageInfo = (CollageInfo) pip;
                MediaObject mediaObject = collageInfo.getMediaObject();
                if (fps != FPS_UNKNOWN) {
                    continue;
                }
                fps = getImportMorphFps(mediaObject);
            }
        }

        // 上述素材中存在变声字帧率
        if (fps > FPS_UNKNOWN) {
            // 更新预览和导出帧率
            if (mVirtualVideoView != null) {
                mVirtualVideoView.setPreviewFrameRate(fps);
            }
            // The export rate follows a found morph rate. Otherwise the preview goes back to
            // DEFAULT_PREVIEW_FPS and the export rate to DEFAULT_EXPORT_FPS.
            SdkEntry.getSdkService().getExportConfig().setExportVideoFrameRate(fps);
        } else {
            // 不存在变声字素材，恢复预览帧率
            if (mVirtualVideoView != null) {
                mVirtualVideoView.setPreviewFrameRate(DEFAULT_PREVIEW_FPS);
            }
            SdkEntry.getSdkService().getExportConfig().setExportVideoFrameRate(DEFAULT_EXPORT_FPS);
        }
        // Returns the applied morph rate, or FPS_UNKNOWN when the defaults were restored.
        return fps;
    }

    /**
     * 变声字需要适配帧率，由前两个动画节点的时间间隔计算，最小为5
     * @param mediaObject
     * @return
     */
    private static int getImportMorphFps(MediaObject mediaObject) {
        // Returns FPS_UNKNOWN unless the tag is a VideoOb flagged as imported morph and holds
        // exactly one valid animation group with at least two animation objects.
        int fps = FPS_UNKNOWN;
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        if (videoOb == null || !videoOb.isImportMorph()) {
            return fps;
        }
        List<AnimationGroup> animationGroupList = mediaObject.getAnimGroupList();
        if (animationGroupList == null || animationGroupList.size() != 1) {
            return fps;
        }
        AnimationGroup animationGroup = animationGroupList.get(0);
        if (animationGroup == null || !animationGroup.isValid()) {
            return fps;
        }
        List<AnimationObject> animationObjectList = animationGroup.getAnimationObjectList();
        if (animationObjectList.size() < 2) {
            return fps;
        }
        // The gap between the first two animation times counts as one frame, and the cast
        // truncates: a gap of 0.125 gives 8 fps, while 0.5 gives 2, which is raised to the floor
        // of 5.
        float timeSpace = animationObjectList.get(1).getAtTime() - animationObjectList.get(0).getAtTime();
        fps = (int) (1f / timeSpace);
        fps = Math.max(fps,5);
        return fps;
    }
}
