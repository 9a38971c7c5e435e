/*
 * A PlaybackHolder that turns a Scene into a background MGroup. createGroup has the VirtualVideo's
 * helper build the scene, then passes the result to bindGroup. bindGroup adds the scene's bound
 * object and a background-colour image object to the group and sets its locked state. createGroup
 * returns null until setVirtualVideo has supplied a VirtualVideo, and bindGroup also reads that
 * VirtualVideo.
 */
package com.alvaza.utils.internal.extview;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.ExtScene;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class BackgroundSceneHolder extends PlaybackHolder {
	private VirtualVideo virtualVideo;

	private String viewName = "ExtVirtualVideoView";

	public BackgroundSceneHolder(VirtualVideoView videoView, EnhancePlaybackView playbackView) {
		super(playbackView);
	}

	public void setVirtualVideo(VirtualVideo vv) {
		this.virtualVideo = vv;
	}

	@Override
	public MGroup createGroup(final Scene scene, final int width, boolean showSelector) {
		if (scene != null && virtualVideo != null) {
			List<VisualM> tempList = new ArrayList<VisualM>();

			if (scene != null) {
				// buildScene fills tempList, and its first entry is then cast to MGroup, so an
				// entry of any other type throws ClassCastException.
				virtualVideo.helper.buildScene(scene, 0, false, false, 0, tempList);
			}

			// list 只有1个元素
			final MGroup group = (MGroup) tempList.get(0);
			bindGroup(scene, group, showSelector);
			return group;
		}

		return null;
	}

	@Override
	public void bindGroup(Scene scene, MGroup group, boolean showSelector) {
		if (group == null)
			return;

		// MiscUtils.s2ms converts the scene duration, and the result is the end of the background
		// object's time span, which starts at 0.
		int videoDuration = MiscUtils.s2ms(scene.getDuration());

		ExtScene extScene = scene.getExtScene();
		final VisualM bindObj = extScene.getBindImageObject();
		if (bindObj != null) {
			group.addChild(bindObj);
		}

		// getExtVirtual must return an ExtEditor or this cast throws; that editor's video objects
		// and filter params are passed into the background object.
		final ImageObject bgColorObj = extScene.createBGColorImageObject(scene, false, false,  0, videoDuration, extScene.getSceneRect(), scene.getPermutationMode(), ((ExtEditor) virtualVideo.getExtVirtual()).getVideoObjects(), virtualVideo.getExtVirtual().getFilterParams());
		
		if (bgColorObj != null) {
			// The second argument is whatever child the group finds for id 0, so the background is
			// added relative to that child.
			group.addChild(bgColorObj, group.findChildById(0));
		}

		group.setLocked(showSelector);

		// destroy bind object
		if (bindObj != null) {
			bindObj.release();
		}
	}

}
