/*
 * Re-lays out a media object against its group or image after an edit. refresh, refreshBounds and
 * refreshLayers share one flow: compute a display rect from the anchor, branch on the media type
 * 0, 1 or 2 to bind through ImageObjectBinder and mirror or animate through MirrorHelper, then
 * reset dirty flags. refresh and refreshBounds also apply HDR and fog and then set alpha through
 * applyResult. refreshTiming only binds timing and moves the group timeline. Within each method
 * the media's dirty flag is set from the binder's result before it is read, so the mirror and
 * animation calls depend on that order.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.MediaResult;
import com.alvaza.utils.internal.result.RectResult;

import java.util.List;

public class MediaRefreshUtils {
	private static String TAG = "MediaRefreshUtils";

	/**
	 * Both refresh anchor and bounds
	 * 
	 * @param layers dirty flag set on the groups afterwards
	 */
	public static void refresh(MediaObject media, ImageObject anchorImg, List<ImageObject> refreshMedias,boolean layers) {
		// The media's dirty flag drives this method. It is set from each bind result and later
		// read back as the mirror flag.
		Rect boundsRef;
		int bindMode, rIndex;
		MediaResult mediaResult = null;
		MGroup myGroup = media.getInternalObj().getGroup();
		MGroup group = media.getInternalObj().getGroup();
		boundsRef = media.getInternalObj().getSceneRect();
		RectResult rectResult = null;
		// rectResult is read only in mode 2, and only when an anchor is present, so it is never
		// null where it is used.
		if (anchorImg != null) {
			rectResult = ShowRectCalculator.calculate(false,media, anchorImg, media.getInternalObj().isSingleTrack(), boundsRef, media.getInternalObj().getDisplayRect());
		}

		// The getDuration value is what each applyMirror call here receives as its index argument.
		rIndex = media.getInternalObj().getDuration();
		bindMode = media.getInternalObj().getMediaType();
		// Modes 1 and 0 bind the media's own bound image, not the anchor.
		if (bindMode == 1) {
			ImageObject bindImg;
			bindImg = media.getBindedImageObject();
			if (null != group) {
				mediaResult = ImageObjectBinder.bindGroup(media, group, bindImg, media.getInternalObj().getSceneRect(), media.getInternalObj().getDisplayRect());
				// setDirty must run before the mirror call, because the last argument reads
				// isDirty back and is true only when the binding reported no change.
				media.getInternalObj().setDirty(mediaResult.isChanged());
				// Mode 1 in a group passes !isDirty as the last mirror flag, while mode 0 in a
				// group always passes true.
				MirrorHelper.applyMirror(media, rIndex, group, mediaResult.getBounds(), !media.getInternalObj().isDirty());
			} else {
				// With no group and no bound image nothing is bound, so mediaResult stays null and
				// applyResult takes alpha from the media.
				if (null != bindImg) {
					mediaResult = ImageObjectBinder.bindSingle(media, bindImg, media.getInternalObj().getSceneRect(), media.getInternalObj().getDisplayRect());
					media.getInternalObj().setDirty(mediaResult.isChanged());
					MirrorHelper.applyMirror(media, rIndex, bindImg, mediaResult.getBounds(), true);
				}
			}
		} else if ((bindMode == 0)) {
			ImageObject bindImg;
			bindImg = media.getBindedImageObject();
			if (null != group) {
				mediaResult = ImageObjectBinder.bindGroup(media, group, bindImg, media.getInternalObj().getSceneRect(), media.getInternalObj().getDisplayRect());
				media.getInternalObj().setDirty(mediaResult.isChanged());
				MirrorHelper.applyMirror(media, rIndex, group, mediaResult.getBounds(), true);
			} else {
				if (null != bindImg) {
					mediaResult = ImageObjectBinder.bindSingle(media, bindImg, media.getInternalObj().getSceneRect(), media.getInternalObj().getDisplayRect());
					media.getInternalObj().setDirty(mediaResult.isChanged());
					MirrorHelper.applyMirror(media, rIndex, bindImg, mediaResult.getBounds(), true);
				}
			}
		} else if (bindMode == 2) {
			// Mode 2 does no binding and mirrors straight from the anchor's rect, which leaves
			// mediaResult null.
			if (anchorImg != null) {
				MirrorHelper.applyMirror(media, rIndex, anchorImg, rectResult, !media.getInternalObj().isDirty());
			}
		}
		// The effects run for every mode, and group may be null here.
		LayerEffectHelper.applyHDR(group, media);
		LayerEffectHelper.applyFog(group, media);
		applyResult(mediaResult, media, group, anchorImg, refreshMedias);

		// The anchor's flag is cleared, except in mode 2, where it is set to whether either group
		// reference is null. Without an anchor, each refreshMedias entry is cleared instead.
		if (anchorImg != null) {
			if (bindMode == 2) {
				anchorImg.setDirty((group == null) || (myGroup == null));
			} else
				anchorImg.setDirty(false);
		} else {
			if (refreshMedias != null) {
				for (ImageObject m : refreshMedias) {
					m.setDirty(false);
				}
			}
		}

		// Unlike refreshBounds and refreshLayers, the caller's layers flag decides the groups'
		// dirty state.
		if (null != group) {
			group.setDirty(layers);
		}
		if (null != myGroup) {
			myGroup.setDirty(layers);
		}
	}

	/**
	 * Syncs the parent group's timeline with the media object.
	 */
	public static void refreshTiming(MediaObject mediaObj, ImageObject anchor, List<ImageObject> refreshMedias) {
		// Only mode 1 touches timing. The anchor is bound, and the parent group is repositioned
		// only when the media has no child group. Both groups are always marked dirty.
		int insertTime;
		int duration;
		int bindMode;
		MGroup myGroup = mediaObj.getInternalObj().getGroup();
		MGroup group = mediaObj.getInternalObj().getGroup();
		bindMode = mediaObj.getInternalObj().getMediaType();
		// Timing is applied to the anchor first. The group's timeline moves only when the media
		// has a group and no child group.
		if (bindMode == 1) {
			ImageObjectBinder.applyTiming(mediaObj, anchor);
			if ((myGroup != null) && (mediaObj.getInternalObj().getChildGroup() == null)) {
				// The group gets the timeline ends converted through MiscUtils.s2ms, while
				// setLines below gets the raw values.
				insertTime = MiscUtils.s2ms(mediaObj.getTimelineFrom());
				duration = MiscUtils.s2ms(mediaObj.getTimelineTo());
				mediaObj.getInternalObj().setLines(mediaObj.getTimelineFrom(), mediaObj.getTimelineTo());
				myGroup.setTimelinePosition(insertTime, duration);
			}
		}
		// Dirty handling for the anchor and the list is the same as in refresh.
		if (anchor != null) {
			if (bindMode == 2)
				anchor.setDirty((group == null) || (myGroup == null));
			else
				anchor.setDirty(false);
		} else {
			if (refreshMedias != null) {
				for (ImageObject m : refreshMedias) {
					m.setDirty(false);
				}
			}
		}
		if (group != null)
			group.setDirty(true);
		if (myGroup != null)
			myGroup.setDirty(true);
	}

	/**
	 * Same flow as refresh, with three differences. Mode 1 binds against anchor instead of the
	 * media's bound image. Mode 0 in a group passes !isDirty to mirror. Groups are always marked
	 * dirty.
	 */
	public static void refreshBounds(MediaObject mediaObj, ImageObject anchor, List<ImageObject> refreshMedias) {
		Rect boundsRef;
		int bindMode, rIndex;
		MediaResult mediaResult = null;
		MGroup myGroup = mediaObj.getInternalObj().getGroup();
		MGroup group = mediaObj.getInternalObj().getGroup();
		boundsRef = mediaObj.getInternalObj().getSceneRect();
		RectResult rectResult = null;
		if (anchor != null) {
			rectResult = ShowRectCalculator.calculate(false,mediaObj, anchor, mediaObj.getInternalObj().isSingleTrack(), boundsRef, mediaObj.getInternalObj().getDisplayRect());
		}

		rIndex = mediaObj.getInternalObj().getDuration();
		bindMode = mediaObj.getInternalObj().getMediaType();
		if (bindMode == 1) {
			if (null != group) {
				// The group case passes anchor even when it is null, while the single case
				// requires an anchor.
				mediaResult = ImageObjectBinder.bindGroup(mediaObj, group, anchor, mediaObj.getInternalObj().getSceneRect(), mediaObj.getInternalObj().getDisplayRect());
				mediaObj.getInternalObj().setDirty(mediaResult.isChanged());
				MirrorHelper.applyMirror(mediaObj, rIndex, group, mediaResult.getBounds(), !mediaObj.getInternalObj().isDirty());
			} else {
				if (null != anchor) {
					mediaResult = ImageObjectBinder.bindSingle(mediaObj, anchor, mediaObj.getInternalObj().getSceneRect(), mediaObj.getInternalObj().getDisplayRect());
					mediaObj.getInternalObj().setDirty(mediaResult.isChanged());
					MirrorHelper.applyMirror(mediaObj, rIndex, anchor, mediaResult.getBounds(), true);
				}
			}
		} else if (bindMode == 0) {
			if (null != group) {
				mediaResult = ImageObjectBinder.bindGroup(mediaObj, group, mediaObj.getBindedImageObject(), mediaObj.getInternalObj().getSceneRect(), mediaObj.getInternalObj().getDisplayRect());
				mediaObj.getInternalObj().setDirty(mediaResult.isChanged());
				MirrorHelper.applyMirror(mediaObj, rIndex, group, mediaResult.getBounds(), !mediaObj.getInternalObj().isDirty());
			} else {
				if (null != anchor) {
					// The anchor only gates this branch, and binding and mirroring use the media's
					// bound image.
					mediaResult = ImageObjectBinder.bindSingle(mediaObj, mediaObj.getBindedImageObject(), mediaObj.getInternalObj().getSceneRect(), mediaObj.getInternalObj().getDisplayRect());
					mediaObj.getInternalObj().setDirty(mediaResult.isChanged());
					MirrorHelper.applyMirror(mediaObj, rIndex, mediaObj.getBindedImageObject(), mediaResult.getBounds(), !mediaObj.getInternalObj().isDirty());
				}
			}

		} else if ((bindMode == 2) && (anchor != null)) {
			MirrorHelper.applyMirror(mediaObj, rIndex, anchor, rectResult, !mediaObj.getInternalObj().isDirty());
		}
		LayerEffectHelper.applyHDR(group, mediaObj);
		LayerEffectHelper.applyFog(group, mediaObj);
		applyResult(mediaResult, mediaObj, group, anchor, refreshMedias);
		if (anchor != null) {
			if (bindMode == 2) {
				anchor.setDirty((group == null) || (myGroup == null));
			} else
				anchor.setDirty(false);
		} else {
			if (refreshMedias != null) {
				for (ImageObject m : refreshMedias) {
					m.setDirty(false);
				}
			}
		}

		if (null != group) {
			group.setDirty(true);
		}
		if (null != myGroup) {
			myGroup.setDirty(true);
		}
	}

	/**
	 * Binds with bindWithRects, then animates rects instead of mirroring. In the group cases the
	 * animation runs only when the binding reported no change, while the anchor-only cases always
	 * animate. No effects or alpha are applied, and both groups are always marked dirty.
	 */
	public static void refreshLayers(MediaObject mediaObj, ImageObject anchor, List<ImageObject> refreshMedias) {
		MediaResult mediaResult = null;
		Rect boundsRef;

		int bindMode;
		MGroup myGroup = mediaObj.getInternalObj().getGroup();
		MGroup group = mediaObj.getInternalObj().getGroup();
		boundsRef = mediaObj.getInternalObj().getSceneRect();
		RectResult rectResult = null;
		if (anchor != null) {
			rectResult = ShowRectCalculator.calculate(false,mediaObj, anchor, mediaObj.getInternalObj().isSingleTrack(), boundsRef, mediaObj.getInternalObj().getDisplayRect());
		}

		bindMode = mediaObj.getInternalObj().getMediaType();
		if (bindMode == 1) {
			if (null != group) {
				mediaResult = ImageObjectBinder.bindWithRects(false, mediaObj, anchor, mediaObj.getInternalObj().getSceneRect(), mediaObj.getInternalObj().getDisplayRect(), group);
				mediaObj.getInternalObj().setDirty(mediaResult.isChanged());
				if (!mediaObj.getInternalObj().isDirty())
					MirrorHelper.applyRectAnimation(mediaObj, group, mediaResult.getBounds());
			} else if (null != anchor) {
				mediaResult = ImageObjectBinder.bindWithRects(false, mediaObj, anchor, mediaObj.getInternalObj().getSceneRect(), mediaObj.getInternalObj().getDisplayRect(), anchor);
				mediaObj.getInternalObj().setDirty(mediaResult.isChanged());
				MirrorHelper.applyRectAnimation(mediaObj, anchor, mediaResult.getBounds());
			}
		} else if (bindMode == 0) {
			if (null != group) {
				mediaResult = ImageObjectBinder.bindWithRects(false, mediaObj, anchor, mediaObj.getInternalObj().getSceneRect(), mediaObj.getInternalObj().getDisplayRect(), group);
				mediaObj.getInternalObj().setDirty(mediaResult.isChanged());
				if (!mediaObj.getInternalObj().isDirty())
					MirrorHelper.applyRectAnimation(mediaObj, group, mediaResult.getBounds());
			} else if (null != anchor) {
				mediaResult = ImageObjectBinder.bindWithRects(false, mediaObj, anchor, mediaObj.getInternalObj().getSceneRect(), mediaObj.getInternalObj().getDisplayRect(), anchor);
				mediaObj.getInternalObj().setDirty(mediaResult.isChanged());
				MirrorHelper.applyRectAnimation(mediaObj, anchor, mediaResult.getBounds());
			}
		} else if (bindMode == 2) {
			// Mode 2 animates group, which may be null, with the anchor's computed rect.
			if (anchor != null && !mediaObj.getInternalObj().isDirty())
				MirrorHelper.applyRectAnimation(mediaObj, group, rectResult);
		}
		if (anchor != null) {
			if (bindMode == 2) {
				anchor.setDirty((group == null) || (myGroup == null));
			} else
				anchor.setDirty(false);
		} else {
			if (refreshMedias != null) {
				for (ImageObject m : refreshMedias) {
					m.setDirty(false);
				}
			}
		}
		if (group != null) {
			group.setDirty(true);
		}
		if (myGroup != null) {
			myGroup.setDirty(true);
		}
	}

	/**
	 * Sets alpha according to the bind outcome, and an anchor takes precedence over refreshMedias.
	 * A changed result forces alpha 1 on the anchor or on each listed image, and on the group.
	 */
	private static void applyResult(final MediaResult mediaResult, MediaObject mediaObj, MGroup group, ImageObject anchor, List<ImageObject> refreshMedias) {
		if (null != mediaResult) {
			if (mediaResult.isChanged()) {
				if (anchor != null) {
					MediaUtils.applyAlpha(anchor, 1);
				} else if (refreshMedias != null) {
					for (ImageObject imageObj : refreshMedias) {
						MediaUtils.applyAlpha(imageObj, 1);
					}
				}
				if (group != null) {
					MediaUtils.applyAlpha(group, 1);
				}
			} else {
				// Unchanged result: only the group takes its alpha from the media, and the anchor
				// and list are left alone.
				if (group != null) {
					MediaUtils.applyAlpha(mediaObj, group);
				}
			}
		} else {
			// No bind happened: the anchor, or else each listed image, takes its alpha from the
			// media, and the group is untouched.
			if (anchor != null) {
				MediaUtils.applyAlpha(mediaObj, anchor);
			} else if (refreshMedias != null) {
				for (ImageObject imageObj : refreshMedias) {
					MediaUtils.applyAlpha(mediaObj, imageObj);
				}
			}
		}
	}
}
