/*
 * Lays out a project's scenes as grouped visuals on a timeline. The constructor takes the scenes,
 * the shared video object list and the music parameters from the editor base, and resets every
 * media. buildVisuals walks the scenes and calls buildScene for each one. buildScene calls
 * buildMedia for each media, and buildMedia uses prepareMedia to create and bind the media's image
 * object and an optional child group. Each scene that builds any visual adds one MGroup to the
 * returned list, placed after the previous one. Speed-range effects (SLOW through REVERSE by enum
 * order) are applied per media and once for the whole storyboard.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;
import android.util.Log;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.MediaResult;
import com.alvaza.utils.internal.extview.ExtEditorBase;

import java.util.ArrayList;
import java.util.List;

public class BuildHelper
{
    private final String tag = "BuildHelper";
    private EnhanceVideoEditor.Size2 viewSize;
    /**
     * Shared list. prepareMedia appends unmuted video objects that carry audio to it, and it is
     * handed to createBGColorImageObject for each scene.
     */
    private List<VideoObject> videoObjects;
    private MusicFilterParams musicParams;
    private List<Scene> scenes;
    private List<EffectResource> effects;
    /**
     * Only isUseTrimRange is read from it. That flag picks whether the first scene's fragment
     * source duration or end time sets where the first group begins.
     */
    private AEFragmentTimelineBuilder timelineBuilder;
    private boolean fitAspect;
    private float aspectRatio;
    /**
     * Checked before each scene against the end laid out so far, so the scene that crosses the cap
     * is still built in full.
     */
    private int limitMs;
    public static final int MIN_DURATION_MS = MiscUtils.s2ms(0.05F);

    public BuildHelper(EnhanceVideoEditor.Size2 viewSize, float aspectRatio,
            boolean fitAspect, int limitMs, AEFragmentTimelineBuilder timelineBuilder,
            List<EffectResource> effects, ExtEditorBase extEditorBase)
    {
        this.viewSize = viewSize;
        this.aspectRatio = aspectRatio;
        this.fitAspect = fitAspect;
        this.limitMs = limitMs;
        videoObjects = extEditorBase.getVideoObjects();
        musicParams = extEditorBase.getFilterParams();
        scenes = extEditorBase.getScenes();
        this.timelineBuilder = timelineBuilder;
        this.effects = effects;
        // Clears the internal state of every media before any layout. A scene with a null media
        // list is skipped.
        if (null != scenes) {
            for (Scene scene : scenes) {
                List<MediaObject> mediaList = scene.getAllMedia();
                if (mediaList != null) {
                    for (MediaObject media : mediaList) {
                        media.getInternalObj().reset();
                    }
                }
            }
        }
    }

    public List<VisualM> buildVisuals(boolean hierarchyFirst,boolean collageFirst)
    {
        // Advances only when a first scene without media is skipped, so every later scene passes
        // this same start to its media; group placement comes from duration instead.
        int sceneStartMs = 0;
        List<VisualM> storyboardList = new ArrayList<>();
        final int sceneCount = scenes.size();
        // carries the end of the previous scene group into the next scene
        int duration = 0;
        for (int i = 0; i < sceneCount; i++) {
            Scene scene = scenes.get(i);
            // A limitMs of 0 means no limit. duration holds the end of the scene groups
            // laid out so far.
            if (limitMs != 0 && limitMs <= duration)
                break;
            List<MediaObject> mediaObjects = scene.getAllMedia();
            // The first AE fragment of the first scene fixes where the first group begins.
            // Example: a fragment worth 2000 ms in a scene without media sets duration and
            // sceneStartMs to 2000, builds nothing, and the next group starts at 2000. With media,
            // this scene's own group starts at 2000 while its media start at 0.
            if (i == 0) {
                if (mediaObjects == null || mediaObjects.size() == 0) {
                    List<AeFragTimeLineInfo> timeLineInfos =scene.getAllAEFragmentList();
                    if (timeLineInfos != null && timeLineInfos.size() > 0) {
                        AeFragTimeLineInfo info = timeLineInfos.get(0);
                        if (timelineBuilder.isUseTrimRange())
                            duration = MiscUtils.s2ms(info.getSourceDuration());
                        else
                            duration = MiscUtils.s2ms(info.getEndTime());
                        sceneStartMs += duration;
                    }
                    continue;
                } else {
                    List<AeFragTimeLineInfo> timeLineInfos =scene.getAllAEFragmentList();
                    if (timeLineInfos != null && timeLineInfos.size() > 0) {
                        AeFragTimeLineInfo info = timeLineInfos.get(0);
                        // A null first fragment leaves duration at 0.
                        if (null != info) {
                            if (timelineBuilder.isUseTrimRange())
                                duration = MiscUtils.s2ms(info.getSourceDuration());
                            else
                                duration = MiscUtils.s2ms(info.getEndTime());
                        }
                    }
                }
            } else {
                // Later scenes without media leave duration unchanged, so the next group follows
                // the last built one directly.
                if (mediaObjects == null || mediaObjects.size() == 0) {
                    continue;
                }

            }
            // The returned end becomes the start of the next scene's group. A scene that builds
            // nothing returns its start unchanged.
            duration = buildScene(scene, sceneStartMs, hierarchyFirst, collageFirst, duration, storyboardList);
        }

        // Only the first speed-range effect is applied to the whole storyboard, with no media and
        // aspect 0; any later ones are ignored.
        for (EffectResource effect : effects) {
            if (effect.getEffectType().ordinal() >= EffectType.SLOW.ordinal()
                    && effect.getEffectType().ordinal() <= EffectType.REVERSE.ordinal()) {
                VideoObjectUtils.applyEffect(null, 0, effect, storyboardList,
                        effect.getExtraArgs());
                break;
            }
        }
        return storyboardList;
	}

	private void applyAspect(float aspect, Rect rect)
	{
		// Aspects within 0.001 of the project aspect count as equal and leave the rect untouched.
		// A project aspect of -1, or fitAspect off, also skips the clip.
		final double aspectTolerance = 0.001;
		if (!(Math.abs(aspect - aspectRatio) <= aspectTolerance)) {
			if (fitAspect && aspectRatio != -1.0F)
				MiscUtils.fixClipRect(aspect, viewSize.width, viewSize.height, rect);
		}
	}

	public Rect sceneRect(Scene scene)
	{
		PermutationMode permutationMode = scene.getPermutationMode();

		// Starts as the whole view. Only combination-mode scenes with a positive display aspect
		// get clipped; e.g. an aspect of 1.0 in a 16:9 view differs by more than 0.001 and goes to
		// fixClipRect when fitting is on.
		Rect rect = new Rect(0, 0, viewSize.width, viewSize.height);
		if (permutationMode == PermutationMode.COMBINATION_MODE) {
			if (scene.getDisAspectRatio() > 0) {
				applyAspect(scene.getDisAspectRatio(), rect);
			}
		}
		return rect;

	}

    // Returns the end of the scene group on the timeline.
    public int buildScene(Scene scene, int startTimeMs, boolean hierarchyFirst, boolean collageFirst, int groupStartMs, List<VisualM> storyboardList)
    {
        PermutationMode permutationMode = scene.getPermutationMode();
        Rect sceneRect = sceneRect(scene);
        // The rect is stored on the scene before any media is built, and it is the pasterRect each
        // buildMedia call receives.
        scene.getExtScene().setSceneRect(sceneRect);
        List<VisualM> imageVisuals = new ArrayList<>();
        List<MediaObject> mediaObjects = scene.getAllMedia() ;
        final int mediaCount = mediaObjects.size();
        List<VisualM> groups = new ArrayList<>();
        int maxTimelineMs = 0;
        // Media with a child group go to groups and the rest go to imageVisuals; only the first
        // media is flagged as the start of its chain.
        for (int j = 0; j < mediaCount; j++) {
            MediaObject media = mediaObjects.get(j);
            int mediaDurationMs = buildMedia(media, startTimeMs, permutationMode,
                    hierarchyFirst, sceneRect, groups, 0, imageVisuals, j == 0);
            // Set after each media, overriding the flag buildMedia left, so later reads see every
            // media of this scene as dirty.
            media.getInternalObj().setDirty(true);
            // Combination mode stacks media, so the scene lasts as long as its longest; other
            // modes add the values up. Example: media ending at 3000 and 2000 give 3000 in
            // combination mode and 5000 otherwise.
            if (permutationMode == PermutationMode.COMBINATION_MODE) {
                maxTimelineMs = Math.max(maxTimelineMs, mediaDurationMs);
            } else {
                maxTimelineMs += mediaDurationMs;
            }
        }

        MGroup visual;
        int visualEndMs;

        // If any media (or effect visual) landed in imageVisuals, the group is built from that
        // list alone, and its length is the summed or maximum media value.
        if (imageVisuals.size() > 0) {
            ImageObject imageObject = scene.getExtScene().createBGColorImageObject(scene,
                    hierarchyFirst, collageFirst, 0, maxTimelineMs, sceneRect,
                    permutationMode, videoObjects, musicParams);
            if (imageObject != null)
                imageVisuals.add(0, imageObject);
            visual = new MGroup(imageVisuals);
            visual.setSamePath(allSamePath(imageVisuals));

            visualEndMs = groupStartMs + maxTimelineMs;
            visual.setTimelinePosition(groupStartMs, visualEndMs);
            if (!hierarchyFirst)
                scene.getExtScene().setMGroup(visual);
            storyboardList.add(visual);
        } else if (groups.size() > 0) {

            ImageObject imageObject = scene.getExtScene().createBGColorImageObject(scene,
                    hierarchyFirst, collageFirst, 0, maxTimelineMs, sceneRect,
                    permutationMode, videoObjects, musicParams);
            if (imageObject != null)
                groups.add(0, imageObject);
            visual = new MGroup(groups);
            // Measured after the background image is inserted, so its timeline end counts too; the
            // group ends at the latest child end shifted by groupStartMs.
            int maxlayer = maxLayer(groups);
            visualEndMs = maxlayer + groupStartMs;
            visual.setTimelinePosition(groupStartMs, visualEndMs);
            if (!hierarchyFirst) {
                mediaObjects.get(0).getInternalObj().setGroup(visual);
                scene.getExtScene().setMGroup(visual);
            }
            storyboardList.add(visual);

        } else {
            // With nothing to group, no group is added and the scene takes no time.
            Log.e(tag, "doScene: >> " + imageVisuals.size());
            visualEndMs = groupStartMs;
        }
        return visualEndMs;
    }

    /**
     * Latest timeline end among the layers, 0 for an empty list; start times are not considered.
     */
    private int maxLayer( List<VisualM> layers)
    {
        int max = 0;
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            max = Math.max(max, layers.get(i).getTimelineEnd());
        }
        return max;
    }

    /**
     * True only for two or more items whose first is a VideoObject and whose paths all equal that
     * first path. A single item, or a first item that is not a video, gives false.
     */
    private boolean allSamePath(List<VisualM> visualList)
    {

        int size = visualList.size();

        if (size > 1) {
            Object obj = visualList.get(0);
            if (obj instanceof VideoObject)
            {
                VideoObject video = (VideoObject) obj;
                String path = video.getPath();

                for (int i = 1; i < size; i++) {
                    if (!path.equals(visualList.get(i).getPath())) {
                        return false;
                    }

                }

                return true;
            }

        }

        return false;
    }

    /**
     * Builds one media and files its visual: a child group goes to storyboardList, otherwise the
     * bound image goes to floorList, followed by any speed-effect visuals. Returns the visual's
     * timeline end rather than its length, e.g. a media placed from 1000 to 3000 returns 3000.
     * minimumZ is not read here.
     */
    public int buildMedia(MediaObject mediaObject, int startTimeMs,
            PermutationMode permutationMode, boolean hierarchyFirst, Rect pasterRect,
            List<VisualM> storyboardList, int minimumZ, List<VisualM> floorList,
            boolean first)
    {

        final ExtMediaObject extMediaObject = mediaObject.getInternalObj();
        int order = 0;
        extMediaObject.setOrder(order);
        boolean hasEffect = false;
        List<EffectInfo> effects = mediaObject.getEffectInfos();
        List<VisualM> bottomVisualList = null;
        // Only the presence of a SLOW..REVERSE effect info is checked here. The effects applied
        // further down come from the internal effect list.
        if (effects != null && effects.size() > 0) {
            int size = effects.size();
            for (int i = 0; i < size; i++) {
                EffectInfo info = effects.get(i);
                EffectType effectType = info.getEffectType();
                if (effectType != null && effectType.ordinal() >= EffectType.SLOW.ordinal()
                        && effectType.ordinal() <= EffectType.REVERSE.ordinal()) {
                    bottomVisualList = new ArrayList<>();
                    hasEffect = true;
                    break;
                }
            }
        }
        Rect viewRect = new Rect(0, 0, viewSize.width, viewSize.height);
        MediaResult result = prepareMedia(hierarchyFirst, mediaObject, pasterRect, viewRect,
                videoObjects);

        int durationMs = 0;
        // Decides whether the group or the bare image object is timed, mirrored and filed below.
        final MGroup pasterVisual = extMediaObject.getChildGroup();
        if (pasterVisual != null) {
            if (first) {
                pasterVisual.setFirstInChain(true);
            }
            durationMs = pasterVisual.getTimelineEnd();
            // For a group, mirroring depends on the dirty flag as it stands before this build
            // changes it. Alpha is applied only when binding reported no change.
            MirrorHelper.applyMirror(mediaObject, durationMs, pasterVisual, result.getBounds(),
                    !extMediaObject.isDirty());
            if (!result.isChanged())
                MediaUtils.applyAlpha(mediaObject, pasterVisual);
        } else {
            final ImageObject imageObject = mediaObject.getBindedImageObject();
            if (first) {
                imageObject.setFirstInChain(true);
            }
            durationMs = imageObject.getTimelineEnd();
            MirrorHelper.applyMirror(mediaObject, durationMs, imageObject, result.getBounds(),
                    true);
            MediaUtils.applyAlpha(mediaObject, imageObject);
        }
        // Only linear mode gives the media a span; in other modes its lines start and end at
        // startTimeMs.
        int endTimeMs = permutationMode == PermutationMode.LINEAR_MODE
                ? startTimeMs + durationMs : startTimeMs;

        // Under hierarchyFirst the child group is detached from the media but still filed below.
        // Otherwise the dirty flag records whether binding changed the media.
        if (hierarchyFirst) {
            mediaObject.setChildGroup(null);
        } else {
            extMediaObject.setDirty(result.isChanged());
            if (pasterVisual != null)
                pasterVisual.markAttached(true);
        }
        if (pasterVisual != null)
            storyboardList.add(pasterVisual);
        else
            floorList.add(mediaObject.getBindedImageObject());

        // Lines are stored converted from the millisecond times.
        extMediaObject.setLines(MiscUtils.ms2s(startTimeMs), MiscUtils.ms2s(endTimeMs));
        if (hasEffect) {
            List<EffectResource> effectResources = extMediaObject.getEffectList();
            if (effectResources != null) {

                int size = effectResources.size();
                if (size > 0) {
                    // Width over height of the paster rect, e.g. 1080 by 1920 gives 0.5625. The +
                    // 0.0f forces float division.
                    float aspectRatio = (float) pasterRect.width()
                            / (pasterRect.height() + 0.0f);
                    for (int i = 0; i < size; i++) {
                        EffectResource effectResource = effectResources.get(i);
                        if (effectResource.getEffectType().ordinal() >= EffectType.SLOW.ordinal()
                                && effectResource.getEffectType().ordinal() <= EffectType.REVERSE
                                        .ordinal()) {
                            VideoObjectUtils.applyEffect(mediaObject, aspectRatio,
                                    effectResource,
                                    bottomVisualList,
                                    effectResource.getExtraArgs());
                        }

                    }
                }
            }

            // Effect visuals join floorList even when the media itself went to a child group. A
            // non-empty floorList steers buildScene to its floor-list branch.
            floorList.addAll(bottomVisualList);
        }
        return durationMs;
    }

    /**
     * Creates and binds the media's image object and, when a child group is enabled, wraps it in a
     * new MGroup. It times whichever of the two is outermost and stores that group, or null, on
     * the media. Returns the binding result, whose bounds and change flag buildMedia uses.
     */
    private MediaResult prepareMedia(boolean hierarchyFirst, MediaObject mediaObject,
            Rect pasterRect,
            Rect viewRect, List<VideoObject> videoObjects)
    {
        ImageObject imageObject = ImageObjectBinder.createImageObject(hierarchyFirst, mediaObject,
                pasterRect, viewRect,
                0, false);

        List<AnimationGroup> animationList = mediaObject.getAnimGroupList();
        if (null != animationList && animationList.size() > 0) {
            mediaObject.enableChildGroup(true);
        }

        // A missing media always disables the child group, even when it has animation groups.
        if (imageObject.isMediaMissing()) {
            mediaObject.enableChildGroup(false);
        }
        MGroup pasterVisual = null;
        MediaResult result;

        if (mediaObject.isChildGroupEnabled()) {
            pasterVisual = new MGroup();
            // The binder targets the group or the image object itself, whichever will carry the
            // timeline.
            result = ImageObjectBinder.bindWithRects(hierarchyFirst, mediaObject, imageObject,
                    pasterRect, viewRect, pasterVisual);
        } else {
            result = ImageObjectBinder.bindWithRects(hierarchyFirst, mediaObject, imageObject,
                    pasterRect, viewRect, imageObject);
        }

        if (imageObject.isMediaMissing()) {
            MirrorHelper.applyRectAnimation(mediaObject, imageObject, result.getBounds());
        }

        if (pasterVisual != null) {
            // A dirty media drops the image rotation; otherwise the group shows the media's angle.
            if (mediaObject.getInternalObj().isDirty())
                imageObject.setRotation(0);
            else
                pasterVisual.setShowAngle(mediaObject.getShowAngle());
            pasterVisual.addChild(imageObject);
            // A from/to range with from before to wins. An empty or inverted range falls back to 0
            // through the media duration, e.g. from 2 to 2 with duration 5 places it at 0 to
            // s2ms(5).
            if (mediaObject.getTimelineFrom() < mediaObject.getTimelineTo()) {
                pasterVisual.setTimelinePosition(
                        MiscUtils.s2ms(mediaObject.getTimelineFrom()),
                        MiscUtils.s2ms(mediaObject.getTimelineTo()));
            } else {
                pasterVisual.setTimelinePosition(0, MiscUtils.s2ms(mediaObject.getDuration()));
            }
        } else {
            if (mediaObject.getTimelineFrom() < mediaObject.getTimelineTo()) {
                imageObject.setTimelinePosition(
                        MiscUtils.s2ms(mediaObject.getTimelineFrom()),
                        MiscUtils.s2ms(mediaObject.getTimelineTo()));
            } else {
                imageObject.setTimelinePosition(0, MiscUtils.s2ms(mediaObject.getDuration()));
            }
        }
        // Overwrites any earlier group, so a media without one ends up with null.
        mediaObject.setChildGroup(pasterVisual);

        // Only unmuted video objects get mixing settings and join the shared videoObjects list;
        // muted ones are only flagged.
        if (mediaObject.isHasAudio() && imageObject instanceof VideoObject) {
            VideoObject videoObject = (VideoObject) imageObject;
            videoObject.setMuted(mediaObject.isAudioMute());
            if (!mediaObject.isAudioMute()) {
                videoObject.setMixMode(2);
                MusicAudioObjectFactory.applyFilter(videoObject, mediaObject, musicParams);
                videoObject.setFactor(mediaObject.getMixFactor());
                videoObject.setMixFactorCurve(MusicAudioObjectFactory.toMixFactorBytes(mediaObject
                        .getMixFactorPoints()));
                videoObjects.add(videoObject);
            }
        }
        return result;
    }

}
