/*
 * Builds the MGroup that places a MediaObject on the timeline. An image or video object is created
 * for the full size rectangle, and a video with unmuted audio is configured and appended to
 * musicList. When child grouping is enabled, which a primary or secondary image forces, the object
 * is wrapped in a locked parent group together with those layers; otherwise it is bound alone.
 * Mirror, alpha and the timeline range are then applied, and the result is added to the scene's
 * group or to a new group, which is stored on the media's internal object and returned.
 */
package com.alvaza.utils.internal.pip;

import android.graphics.Rect;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.ImageObjectBinder;
import com.alvaza.utils.internal.LayerEffectHelper;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.MirrorHelper;
import com.alvaza.utils.internal.MusicAudioObjectFactory;
import com.alvaza.utils.internal.result.MediaResult;

import java.util.List;

public class MediaGroupBuilder {

    public static MGroup build(MediaObject mediaObject, List<VideoObject> musicList, EnhanceVideoEditor.Size2 setup, MusicFilterParams audioFilterParams) {
        Rect container = new Rect(0, 0, setup.width, setup.height);
        Rect crop = new Rect(container);
        ImageObject visualObject = ImageObjectBinder.createImageObject(false, mediaObject, container, crop, 1, false);
        List<AnimationGroup> list = mediaObject.getAnimGroupList();
        // A non-empty animation group list makes the visual static with a fixed crop, and on the
        // parent path it passes false to applyMirror.
        boolean hasAnimation = list != null && list.size() > 0;
        if (mediaObject.isHasAudio() && visualObject instanceof VideoObject) {
            VideoObject object = (VideoObject) visualObject;

            // Mix mode is first set from the independent-mix flag (2 or 0) but is overwritten with
            // 2 when the audio is not muted, so only a muted video can keep mode 0.
            object.setMixMode(mediaObject.isIndependentMixFactor() ? 2 : 0);
            object.setMuted(mediaObject.isAudioMute());
            if (!mediaObject.isAudioMute()) {
                object.setMixMode(2);

                MusicAudioObjectFactory.applyFilter(object, mediaObject, audioFilterParams);

                object.setFactor(mediaObject.getMixFactor());
                object.setAudioFade(MiscUtils.s2ms(mediaObject.getAudioFadeIn()), MiscUtils.s2ms(mediaObject.getAudioFadeOut()));
                // Only unmuted video objects are collected into musicList; muted ones are
                // configured but not added.
                musicList.add(object);
            }
        }
        ImageObject header = mediaObject.getInternalObj().getPrimaryImage();
        if (header != null) {
            // A header or trailer enables child grouping, and the parent.addChild calls below rely
            // on this, because parent is created only when child grouping is enabled.
            mediaObject.enableChildGroup(true);
        }
        ImageObject trailer = mediaObject.getInternalObj().getSecondaryImage();
        if (trailer != null) {
            mediaObject.enableChildGroup(true);
        }
        if (hasAnimation) {
            visualObject.setAnimType(VisualM.AnimationType2.STATIC);
            visualObject.setCrop(new Rect(crop), new Rect(crop));
        }
        MGroup parent = null;
        MediaResult result;
        if (mediaObject.isChildGroupEnabled()) {
            parent = new MGroup();
            parent.setLocked(true);
            // Float division gives the aspect ratio, for example 1280 / 720.0 ≈ 1.778; without the
            // + 0.0f, integer division would give 1.
            parent.setFixedRatio(setup.width / (setup.height + 0.0f));

            result = ImageObjectBinder.bindGroup(mediaObject, parent, visualObject, container, crop);
            parent.addChild(visualObject);
        } else {
            result = ImageObjectBinder.bindSingle(mediaObject, visualObject, container, crop);
        }
        if (header != null) {
            LayerEffectHelper.configureLayer(visualObject, header, mediaObject.getHDR());
            parent.addChild(header);
            mediaObject.getInternalObj().setPrimaryImage(header);
        }
        if (trailer != null) {
            LayerEffectHelper.configureLayer(visualObject, trailer, mediaObject.getFog());
            parent.addChild(trailer);
            mediaObject.getInternalObj().setSecondaryImage(trailer);
        }
        if (header != null || trailer != null) {
            // The receiver is updated only when a header or trailer was attached.
            mediaObject.getInternalObj().updateReceiver();
        }
        // The child group is cleared before rebuilding and set again only on the parent path, so a
        // single-object build leaves it null.
        mediaObject.setChildGroup(null);
        int startMs = MiscUtils.s2ms(mediaObject.getTimelineFrom());
        int endMs = MiscUtils.s2ms(mediaObject.getTimelineTo());
        int duration = endMs - startMs;
        mediaObject.getInternalObj().setLines(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
        if (parent != null) {
            MirrorHelper.applyMirror(mediaObject, duration, parent, result.getBounds(), !hasAnimation);
        } else {
            MirrorHelper.applyMirror(mediaObject, duration, visualObject, result.getBounds(), true);
        }
        // Alpha is applied only when binding reported no change, and that changed flag is also
        // stored as the internal object's dirty state.
        if (!result.isChanged()) {
            if (parent != null) {
                MediaUtils.applyAlpha(mediaObject, parent);
            } else {
                MediaUtils.applyAlpha(mediaObject, visualObject);
            }
        }
        mediaObject.getInternalObj().setDirty(result.isChanged());
        Scene scene = mediaObject.getInternalObj().getScene();
        MGroup group;
        // With a scene, the scene's own MGroup is reused and the parent is clipped to its time
        // range; without one, a new group spans startMs to endMs.
        if (scene != null) {
            group = scene.getExtScene().getMGroup();
        } else {
            group = new MGroup();
            group.setFixedRatio(setup.width / (setup.height + 0.0f));
            group.setTimelinePosition(startMs, endMs);
        }
        if (parent != null) {
            if (scene != null) {
                clipToScene(group, mediaObject, parent);
            }
            mediaObject.setChildGroup(parent);
            group.addChild((VisualM) parent);
        } else {
            group.addChild(visualObject);
            if (header != null) {
                group.addChild(header);
            }
            if (trailer != null) {
                group.addChild(trailer);
            }
        }
        mediaObject.getInternalObj().setGroup(group);
        return group;
    }

    /**
     * Turns the media's timeline into a position relative to the scene group, clamped to between 0
     * and the scene length. For a scene from 10000 to 20000 ms and media whose s2ms ends are 8000
     * and 15000, the result is 0 to 5000. A negative start, or a start not before the end, spans
     * the whole scene.
     */
    private static void clipToScene(MGroup scene, MediaObject media, MGroup group) {
        int sceneMinMs = scene.getTimelineStart();
        int sceneMaxMs = scene.getTimelineEnd();
        if (media.getTimelineFrom() >= 0 && media.getTimelineFrom() < media.getTimelineTo()) {
            group.setTimelinePosition(
                    Math.max(0, MiscUtils.s2ms(media.getTimelineFrom()) - sceneMinMs),
                    Math.min(sceneMaxMs - sceneMinMs, MiscUtils.s2ms(media.getTimelineTo()) - sceneMinMs));
        } else {
            group.setTimelinePosition(0, sceneMaxMs - sceneMinMs);
        }
    }

}
