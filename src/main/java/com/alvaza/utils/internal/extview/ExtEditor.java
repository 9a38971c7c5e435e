/*
 * Connects ExtEditorBase's scenes and video objects to one VirtualVideoView and its
 * EnhancePlaybackView. bind stores both views and registers this editor as the playback view's
 * media-status listener. addGroup and removeGroup then bind or unbind MGroups on that playback
 * view, and getPlayback hands out the video view's ext virtual view. Methods that touch the
 * playback view do nothing while it is null. The mix-factor setters write straight into the base
 * class's scene and video-object lists.
 */
package com.alvaza.utils.internal.extview;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.internal.CaptionSegmentBuilder;

import java.util.List;

public class ExtEditor extends ExtEditorBase {


    /**
     * customDraw is the anchor that addGroup binds groups under; while it is null, addGroup does
     * nothing.
     */
    public void setCustomDraw(CustomDrawM obj) {
        this.customDraw = obj;
    }

    private CustomDrawM customDraw;

    public ExtEditor(VirtualVideo video, CaptionSegmentBuilder segmentBuilder) {
        super(segmentBuilder, video);
    }


    public void removeGroup(MGroup group) {
        if (this.playbackView != null && group != null) {
            // true is the auto-apply flag of unbindVisual.
            this.playbackView.unbindVisual(group, true);
        }
    }

    @Override
    public PlaybackHolder getPlayback() {
        if (this.videoView != null) {
            // The video view's ext virtual view must be a BackgroundSceneHolder, else this cast
            // throws.
            return (BackgroundSceneHolder) videoView.getExtVirtualView();
        }

        return null;
    }


    private VirtualVideoView videoView;


    /**
     * Registers this editor as the status listener, so onSource is only called
     * after a non-null view is bound.
     */
    public synchronized void bind(VirtualVideoView videoView, EnhancePlaybackView playbackView) {
        this.videoView = videoView;
        this.playbackView = playbackView;

        // With a null playback view, both views are still stored but no listener is registered.
        if (this.playbackView != null) {
            this.playbackView.setMediaObjectStatusUpdatedListener(this);
        }
    }


    public void addGroup(MGroup group) {
        if (this.playbackView != null && this.customDraw != null && group != null) {
            // Each group is locked in position and size before it is bound under customDraw.
            group.setLocked(true);
            group.setSizeLocked(true);
            this.playbackView.bindVisual(group, customDraw, false, true);
        }
    }


    /**
     * Set the mix factor of the video objects whose path equals the id. <br/>
     * <br/>
     * 设置利用率
     *
     * @param id        The id to match. 待设置利用率的对象的id
     * @param mixFactor The mix factor. 利用率
     */
    public void setVideoFactor(String id, int mixFactor) {
        // id must not be null, since equals is called on it. Every video object whose path matches
        // gets the factor, not only the first.
        for (int i = 0; i < videoObjects.size(); i++) {
            VideoObject obj = videoObjects.get(i);

            if (id.equals(obj.getPath())) {
                obj.setFactor(mixFactor);
            }

        }
    }

    /**
     * Scenes go first, then video objects. Each media object or VideoObject whose factor differs
     * is set to mixFactor. Null scenes and empty media lists are skipped.
     */
    public void setMixFactorAll(int mixFactor) {
        // update the media of each scene
        for (int i = 0; i < scenes.size(); i++) {
            Scene scene = scenes.get(i);
            if (scene != null) {
                final List<MediaObject> media = scene.getAllMedia();
                if (media.size() != 0) {
                    for (int j = 0, size = media.size(); j < size; j++) {
                        final MediaObject obj = media.get(j);
                        if (obj.getMixFactor() != mixFactor) {
                            obj.setMixFactor(mixFactor);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < videoObjects.size(); i++) {
            final VideoObject obj = videoObjects.get(i);
            if (obj.getFactor() != mixFactor) {
                obj.setFactor(mixFactor);
            }
        }
    }

}
