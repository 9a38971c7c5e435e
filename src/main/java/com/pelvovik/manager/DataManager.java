/*
 * Static helpers that push editor state into a VirtualVideo. load adds each sound's music and sets
 * the original mix factor. Outside audio-only mode, it then adds every layer from the sorted list
 * through addPip, which dispatches by engine type, followed by the watermark. The copy flag makes
 * it add copies instead of the live objects. The other methods update picture-in-picture media,
 * graffiti and the single watermark, returning silently when the video or item is null.
 */
package com.pelvovik.manager;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Pip;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.List;

/**
 * 把编辑数据（音频、画中画层、水印）放进 VirtualVideo，以及画中画、涂鸦、水印的增删改
 */
public class DataManager {

    /**
     * No instances; all members are static.
     */
    private DataManager() {
    }

    /**
     * 加载编辑数据（场景由调用方先加入）
     *
     * @param mode 2 只重新加载音频，其它加载全部
     */
    public static void loadPreview(VirtualVideo video, EditDataHandler handler, int mode, boolean isAsp) {
        load(video, handler, mode, false);
    }

    /**
     * 同 loadPreview，但加入的是副本：原对象仍属于编辑中的视频（用于截取封面等）
     */
    public static void loadPreviewCopy(VirtualVideo video, EditDataHandler handler, int mode, boolean isAsp) {
        load(video, handler, mode, true);
    }

    private static void load(VirtualVideo video, EditDataHandler handler, int mode, boolean copy) {
        if (video == null || handler == null) {
            return;
        }
        // Only mode 2 clears music; other modes append sounds to whatever the video already holds.
        if (mode == 2) {
            video.clearMusic();
        }
        for (SoundInfo info : handler.getSoundList()) {
            Music music = info.getMusic();
            if (music != null) {
                // A rejected track is logged and skipped, and the remaining tracks still load.
                try {
                    video.addMusic(copy ? music.copy() : music);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        // The mix factor is set even in audio-only mode, before the early return.
        video.setOriginalMixFactor(handler.getFactor());
        if (mode == 2) {
            return;
        }
        // Layers are added in the order getPipSortList returns them.
        for (IPip item : handler.getPipSortList()) {
            // With copy set, each item is copied before its objects are taken, so the editor's own
            // objects stay out of this video.
            IPip pip = copy ? item.copy() : item;
            // Stickers contribute the caption objects that StickerExportHandler.export stored on
            // them; a sticker with no list adds nothing.
            if (pip instanceof StickerInfo) {
                List<CaptionLiteObject> list = ((StickerInfo) pip).getList();
                if (list != null) {
                    for (CaptionLiteObject object : list) {
                        addPip(video, object);
                    }
                }
            } else {
                addPip(video, pip.getPip());
            }
        }
        CollageInfo watermark = handler.getWatermark();
        // The watermark is added only when it has a media object, copied in copy mode.
        if (watermark != null && watermark.getMediaObject() != null) {
            video.setWatermark(copy ? watermark.getMediaObject().copy() : watermark.getMediaObject());
        }
    }

    /**
     * 未 build 的视频：各类对象用各自的添加方法
     */
    private static void addPip(VirtualVideo video, Pip pip) {
        // Checks run in this order, and any other non-null pip goes to the generic addPip with no
        // anchor; null adds nothing.
        if (pip instanceof MediaObject) {
            video.addPIPMediaObject((MediaObject) pip);
        } else if (pip instanceof CaptionLiteObject) {
            video.addCaptionLiteObject((CaptionLiteObject) pip);
        } else if (pip instanceof CaptionExtObject) {
            video.addSubTemplate((CaptionExtObject) pip);
        } else if (pip instanceof Doodle) {
            video.addDoodle((Doodle) pip);
        } else if (pip instanceof Particle) {
            video.addParticle((Particle) pip);
        } else if (pip instanceof DewatermarkObject) {
            video.addDewatermark((DewatermarkObject) pip);
        } else if (pip instanceof EffectInfo) {
            try {
                // A rejected effect is logged and skipped.
                video.addEffect((EffectInfo) pip);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else if (pip != null) {
            video.addPip(pip, null, false);
        }
    }

    public static void upInsertCollage(VirtualVideo video, CollageInfo info) {
        upInsertCollage(video, info, null);
    }

    /**
     * 已有的画中画就地更新，新的插在 next 之前（next 为空时放在最上层）
     */
    public static void upInsertCollage(VirtualVideo video, CollageInfo info, IPip next) {
        if (video == null || info == null || info.getMediaObject() == null) {
            return;
        }
        MediaObject media = info.getMediaObject();
        // Inserting before next is tried first. If next is null, has no pip, or addPip returns
        // false, the media is updated in place instead.
        Pip insertAt = next == null ? null : next.getPip();
        if (insertAt != null && video.addPip(media, insertAt, true)) {
            return;
        }
        video.updatePIPMediaObject(media, true);
    }

    public static void removeCollage(VirtualVideo video, CollageInfo info) {
        removeCollage(video, info, true);
    }

    public static void removeCollage(VirtualVideo video, CollageInfo info, boolean refresh) {
        if (video != null && info != null) {
            // The refresh flag is passed through; the two-argument overload uses true.
            video.deletePIPMediaObject(info.getMediaObject(), refresh);
        }
    }

    public static void updateCollage(VirtualVideo video, List<CollageInfo> list) {
        // A null list is ignored, and items are applied one by one with no anchor.
        if (list == null) {
            return;
        }
        for (CollageInfo info : list) {
            upInsertCollage(video, info);
        }
    }

    /**
     * 涂鸦：没有引擎对象时先创建，再更新（不在视频里时加入）
     */
    public static void upInsertGraffiti(VirtualVideo video, GraffitiInfo info) {
        if (video == null || info == null) {
            return;
        }
        // The engine object is created once. If it is still null, nothing reaches the video.
        if (info.getLiteObject() == null) {
            info.createObject();
        }
        if (info.getLiteObject() != null) {
            video.updateSubtitleObject(info.getLiteObject());
        }
    }

    /**
     * 水印只有一个：插入即替换
     */
    public static void insertWatermark(VirtualVideo video, CollageInfo info) {
        if (video != null && info != null && info.getMediaObject() != null) {
            video.setWatermark(info.getMediaObject());
        }
    }

    public static void updateWatermark(VirtualVideo video, CollageInfo info) {
        // A null info removes the watermark.
        if (info == null) {
            removeWatermark(video, null);
        } else {
            insertWatermark(video, info);
        }
    }

    public static void removeWatermark(VirtualVideo video, CollageInfo info) {
        if (video != null) {
            // The info argument is not read, and the cast selects the MediaObject overload of
            // setWatermark for null.
            video.setWatermark((MediaObject) null);
        }
    }
}
