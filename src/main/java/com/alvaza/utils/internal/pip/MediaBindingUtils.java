/*
 * Binds a MediaObject's visual group, doodle, animation effects and mask into the host editor's
 * playback, and unbinds or resets them. Each path branches on whether the media's internal object
 * belongs to a Scene: without one, groups go through playback onInsert and onRemove; with one, the
 * scene's own MGroup is edited or locked instead. attachMediaWithEffects runs attachMedia, the
 * doodle insert, attachEffects and refreshMask in that order, and detachMedia always ends by
 * resetting the internal object.
 */
package com.alvaza.utils.internal.pip;

import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.internal.extview.ExtEditorBase;

import java.util.List;

/**
 * 针对 媒体素材 的 绑定/解绑/重置操作 的工具集合 <br>
 * current only use internal .
 */
public class MediaBindingUtils {

    /**
     * Without a playback only the final reset runs. removeGroup goes to onRemove in the sceneless
     * path; in the scene path it becomes the scene group's locked flag, so true leaves that group
     * locked.
     */
    public static void detachMedia(ExtEditorBase host, MediaObject mediaObject, boolean removeGroup) {
        if (host.getPlayback() != null) {
            Scene scene = mediaObject.getInternalObj().getScene();
            if (scene == null) {
                MGroup parent = mediaObject.getInternalObj().getGroup();
                if (parent != null) {
                    // The parent is read before the media's link to it is cleared, so it can be
                    // removed from playback first and relaid out after the media's links to it are
                    // gone.
                    host.getPlayback().onRemove(parent, removeGroup);
                    mediaObject.getInternalObj().setGroup(null);
                    mediaObject.setChildGroup(null);
                    mediaObject.cleanBindImageObjectInternal();
                    parent.relayoutChildren();
                }
            } else {
                MGroup mGroup = scene.getExtScene().getMGroup();
                if (mGroup != null) {
                    // Only the bound image object leaves the scene group; the group itself stays
                    // and is not passed to playback.
                    mGroup.removeChild(mediaObject.getBindedImageObject());
                    mediaObject.cleanBindImageObjectInternal();
                    mediaObject.getInternalObj().setGroup(null);
                    mediaObject.setChildGroup(null);
                    mGroup.setLocked(removeGroup);
                }
            }
            // Runs only when an editor exists, because removeDoodle calls host.getPlayback() without
            // a null check.
            removeDoodle(host, mediaObject, removeGroup);
        }
        // Sits outside the playback check, so the internal object is reset even when no editor was
        // involved.
        mediaObject.getInternalObj().reset();
    }


    public static void removeDoodle(ExtEditorBase host, MediaObject mediaObject,
                                    boolean removeGroup) {
        // Does nothing when there is no doodle or it has no insert point; otherwise
        // host.getPlayback() must be non-null.
        Doodle doodle = mediaObject.getDoodle();
        if (doodle != null && doodle.getInsertAtImp() != null) {
            host.getPlayback().onRemove(doodle.getInsertAtImp(), removeGroup);
        }
    }


    public static void attachMedia(MediaObject mediaObject, ExtEditorBase host,
                                   EnhanceVideoEditor.Size2 previewSize, MusicFilterParams nMusicFilterParams,
                                   VisualM visual, boolean resetParent, boolean locked) {
        // The group is built from the host's video objects in every case, but handed to playback
        // only when there is no scene; with a scene it is locked only when locked is true and is
        // never unlocked here.
        MGroup mGroup = MediaGroupBuilder.build(mediaObject,
                host.getVideoObjects(), previewSize,
                nMusicFilterParams);
        if (mediaObject.getInternalObj().getScene() == null) {
            host.getPlayback().onInsert(mGroup, visual, resetParent, locked);
        } else {
            if (locked) {
                mGroup.setLocked(true);
            }
        }

    }

    public static void attachMediaWithEffects(ExtEditorBase host,
                                              MediaObject mediaObject,
                                              EnhanceVideoEditor.Size2 previewSize,
                                              MusicFilterParams nMusicFilterParams,
                                              VisualM visual, boolean resetParent,
                                              boolean locked, List<AnimationEffects> preEffectsList) {
        attachMedia(mediaObject, host, previewSize, nMusicFilterParams, visual, resetParent, locked);
        Doodle doodle = mediaObject.getDoodle();
        if (doodle != null) {
            doodle.setPreviewSize(previewSize.width, previewSize.height);
            host.getPlayback().onInsert(doodle.getDoodleObject(), visual, resetParent, locked);
            doodle.refreshConfig(false);
            // Unlike attachDoodle, the second refresh flag here is always true rather than the
            // locked value.
            doodle.refresh(true, true);
        }
        // The resetParent value goes into attachEffects' removeGroup parameter, which becomes the
        // third onInsert argument for each effect.
        attachEffects(host, preEffectsList, mediaObject, resetParent, locked);
        refreshMask(mediaObject);
    }

    public static void refreshMask(MediaObject mediaObject) {
        MaskObject maskObject = mediaObject.getMaskObject();
        // The media's mask is refreshed before its caption, and both are skipped when the mask or
        // its caption is missing.
        if (maskObject != null && maskObject.getCaption() != null) {
            mediaObject.refreshMask();
            maskObject.getCaption().refresh(false, false);
        }
    }

    // 加载涂鸦
    public static void attachDoodle(
            ExtEditorBase host, MediaObject mediaObject,
            EnhanceVideoEditor.Size2 previewSize,
            VisualM visual, boolean resetParent, boolean locked) {
        Doodle doodle = mediaObject.getDoodle();
        if (doodle != null) {
            doodle.setPreviewSize(previewSize.width, previewSize.height);
            host.getPlayback().onInsert(doodle.getDoodleObject(), visual, resetParent, locked);
            doodle.refreshConfig(false);
            doodle.refresh(true, locked);
        }
    }


    public static void attachEffects(ExtEditorBase host, List<AnimationEffects> preEffectsList, MediaObject videoObject, boolean removeGroup, boolean locked) {
        if (preEffectsList != null) {
            for (int i = 0, len2 = preEffectsList.size(); i < len2; i++) {
                AnimationEffects effect = preEffectsList.get(i);
                // The bound image object must be a VisualM or this cast throws. A null list skips
                // the loop; otherwise each effect is linked, recorded on the internal object, then
                // inserted into playback at host.getBaseVirtual().getInsertAt(3).
                effect.setLinkedVisual((VisualM) videoObject.getBindedImageObject());
                videoObject.getInternalObj().addAnimation(effect);
                host.getPlayback().onInsert(effect, host.getBaseVirtual().getInsertAt(3),
                        removeGroup, locked);
            }
        }
    }
}
