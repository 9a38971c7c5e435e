/*
 * Static editing helpers. They render one frame of a Scene to a temporary JPEG and wrap an image
 * as a 3-second MediaObject. They re-insert a picture-in-picture collage next to its successor in
 * sort order. They also point matching effects at a replacement pip MediaObject.
 */
package com.pelvovik.utils.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class EditHelper {


    /**
     * 获取冻结的帧
     */
    public static String createFreezePath(Context context, float ratio, Scene mediaObject, float time) {

        // Width starts at the export's minimum video side and grows by ratio only when ratio > 1;
        // height is width / ratio. Example: side 720 with ratio 16/9 gives 1280x720, and ratio 0.5
        // gives 720x1440.
        int cutSize = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
        if (ratio > 1) {
            cutSize = (int) (cutSize * ratio);
        }

        Bitmap bitmap = Bitmap.createBitmap(cutSize, (int) (cutSize / ratio), Bitmap.Config.ARGB_8888);

        // A separate VirtualVideo holding only this scene renders the snapshot.
        VirtualVideo virtualVideo = new VirtualVideo();
        virtualVideo.addScene(mediaObject);
        boolean resust = virtualVideo.getSnapshot(context, time, bitmap, true);
        String imagepath = null;

        // A failed snapshot writes no file and returns null.
        if (resust) {
            imagepath = PathUtils.getTempFileNameForSdcard("freeze", "jpg");
            BitmapUtils.saveBitmapToFile(bitmap, imagepath);
        }
        // Recycled on both paths, after saving when the snapshot succeeded.
        bitmap.recycle();
        return imagepath;
    }

    /**
     * 生成冻结图片
     */
    public static MediaObject createMediaFreeze(String imagepath) {
        // Returns null when MediaObject rejects the path.
        MediaObject mediaObject = null;
        try {

            mediaObject = new MediaObject(imagepath);
            mediaObject.setIntrinsicDuration(3f);
            mediaObject.setClearImageDefaultAnimation(true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        return mediaObject;
    }

    /**
     * 替换片中画
     */
    public static void replacePipMedia(EditDataHandler handler, CollageInfo collageInfo, VirtualVideo virtualVideo) {
        // next is the item right after collageInfo in the pip sort list. It is null when
        // collageInfo is last or not in the list.
        int index = handler.getPipSortList().indexOf(collageInfo);
        IPip next = null;
        if (index >= 0 && index < handler.getPipSortList().size() - 1) {
            next = handler.getPipSortList().get(index + 1);
        }
        DataManager.upInsertCollage(virtualVideo, collageInfo, next);
    }


    /**
     * For untagged effects, matches compare the pip media's id with the collage id. Tagged effects
     * are matched by the tag's pipId. Effects without pip media are skipped. Matches get
     * mediaObject and are then pushed to the video one by one. A null or empty list does nothing.
     */
    public static void updateEffectOnPip(ArrayList<ExtEffectInfo> addEffectList, MediaObject mediaObject, CollageInfo
            collageInfo, VirtualVideo mVirtualVideo) {
        if (addEffectList != null && addEffectList.size() > 0) {
            int pipId = collageInfo.getId();

            List<ExtEffectInfo> replaceEffects = new ArrayList<>();
            for (ExtEffectInfo effect : addEffectList) {
                MediaObject aMediaobject = effect.getPIPMediaobject();
                if (aMediaobject != null) {
                    // The cast assumes every tag is an EffectsTag or null.
                    EffectsTag infoTag = ((EffectsTag) effect.getTag());
                    if (infoTag == null) {
                        if (aMediaobject.getId() == pipId) {
                            effect.setPIPMediaobject(mediaObject);
                            replaceEffects.add(effect);
                        }
                    } else {
                        //通过infoTag中的pipId来判断他是否为本地pip
                        if (infoTag.getPipId() == collageInfo.getId()) {
                            effect.setPIPMediaobject(mediaObject);
                            replaceEffects.add(effect);
                        }
                    }
                }
            }

            if (replaceEffects.size() > 0) {

                for (ExtEffectInfo replaceEffect : replaceEffects) {
                    mVirtualVideo.updatePip(replaceEffect);
                }

            }

        }
    }
}
