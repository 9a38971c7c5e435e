/*
 * Keeps the playback timeline in step with the editor's ordered scene list when scenes are
 * inserted, removed, resized or refreshed. Each scene owns an MGroup in visualList at the same
 * index as the scene in the editor, and a scene's transition is a paired visual linking its group
 * to the next one. Every change detaches the transitions it affects, repositions groups, shifts
 * all later groups by the length change, and then rebuilds transitions against the new positions.
 * needCommit is passed only to the last playback call or used for one refresh at the end, so inner
 * steps run uncommitted.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.extview.ExtEditorBase;
import com.alvaza.utils.internal.extview.PlaybackHolder;

import java.util.List;

public class ApplySceneHandler {

    private com.alvaza.models.internal.Refreshable refresher;

    private BaseVirtual virtual;

    private ExtEditorBase editor;

    private PlaybackHolder playback;

    private List<VisualM> visualList;


    public ApplySceneHandler(BaseVirtual baseVirtual, ExtEditorBase extEditor, com.alvaza.models.internal.Refreshable refresher, List<VisualM> visuals
            , PlaybackHolder holder) {
        virtual = baseVirtual;

        editor = extEditor;

        playback = holder;

        visualList = visuals;

        this.refresher = refresher;
    }

    /**
     * Removes the scene's transition visual from playback and clears its reference, so a stale
     * transition never points at a moved or removed group; does nothing when the scene has none.
     */
    private void detachTransition(Scene scene, boolean needCommit) {
        T transition = scene.getExtScene().getTransition();
        if (transition != null) {
            removeTransitionVisual(transition, needCommit);
            scene.getExtScene().setTransition(null);
        }
    }

    /**
     * Returns false, changing nothing, when playback cannot build a group for the scene; any index
     * at or past the end appends.
     */
    public boolean insertScene(Scene scene, int index, boolean needCommit) {


        MGroup group = playback.createGroup(scene, index, false);
        if (group == null)
            return false;

        int size = visualList.size();

        // Appending places the group right after the last visual: if it ends at 8000 and the group
        // spans 0..3000, the group becomes 8000..11000.
        if (index >= size) {
            editor.addScene(scene);

            VisualM insert;
            if (size > 0) {
                insert = visualList.get(size - 1);
                int start = insert.getTimelineEnd();
                int diff = group.getTimelineEnd() - group.getTimelineStart();

                group.setTimelinePosition(start, start + diff);
            } else {
                // if is first scene
                insert = editor.getBaseVirtual().getInsertAt(0);
            }

            addVisualPair(group, insert, false, needCommit);
            visualList.add(group);
            // The former last scene now has a successor, so its transition toward the new group is
            // built.
            if (size > 0)
                attachTransition(size - 1, (Scene) editor.getScenes().get(size - 1), false);

        } else {
            // Mid-list insert: the new group takes the start of the visual currently at index and
            // is placed before it, pushing it and every later group back by the new group's
            // length.
            editor.getScenes().add(index, scene);

            Scene preScene = null;
            if (index - 1 >= 0) {
                preScene = (Scene) editor.getScenes().get(index - 1);
                // The previous scene's transition targeted the visual now displaced, so it is
                // removed and rebuilt toward the new group below.
                detachTransition(preScene, false);
            }

            VisualM insert = visualList.get(index);
            int start = insert.getTimelineStart();
            int end = start + group.getTimelineEnd() - group.getTimelineStart();

            group.setTimelinePosition(start, end);
            addVisualPair(group, insert, false, needCommit);

            visualList.add(index, group);
            // Index + 1 is the former occupant of index; shiftScenes also rebuilds the transitions
            // of the shifted scenes.
            shiftScenes(index + 1, end - start);

            attachTransition(index, scene, false);
            if (preScene != null) {
                size = visualList.size();
                if (size > index)
                    createTransition(preScene.getExtScene().getMGroup(), visualList.get(index), preScene, false);
                else
                    Log.e("ApplySceneHandler", "addScene: size: " + size + ", insert:" + insert);
            }
        }

        if (needCommit)
            refresher.refresh();

        return true;
    }

    public boolean removeScene(Scene scene, boolean needCommit) {
        if (scene == null)
            return false;

        // A scene without a group is not on the timeline, so nothing is removed and false is
        // returned.
        MGroup mg = scene.getExtScene().getMGroup();
        if (mg == null) {

            return false;
        }

        int index = editor.indexOfScene(scene);

        if (index >= 0) {

            Scene preScene = null;
            if (index - 1 >= 0) {
                preScene = (Scene) editor.getScenes().get(index - 1);
                // The previous scene's transition ends on the group being removed and has to go
                // before that group does.
                detachTransition(preScene, false);
            }

            detachTransition(scene, needCommit);

            // In overlap mode a non-blink transition makes neighbouring groups overlap, so the gap
            // closes by the group length minus the transition time: group 0..5000 with transition
            // time 1000 gives delta -4000; without overlap, or for blink transitions, delta is
            // -5000.
            int transTime = 0;
            Transition t = scene.getTransition();
            if (t != null
                    && CoreHelper.isOverlap()
                    && t.getType() != TransitionType.TRANSITION_BLINK_BLACK
                    && t.getType() != TransitionType.TRANSITION_BLINK_WHITE) {
                transTime = MiscUtils.s2ms(scene.getTransition().getDuration());
            }
            int delta = -(mg.getTimelineEnd() - mg.getTimelineStart() - transTime);

            // Order matters: the group leaves playback and visualList, is released and unlinked,
            // and only then is the scene removed from the editor, so index now points at the
            // following scene for the shift.
            removeVisual(mg, needCommit);
            visualList.remove(mg);


            mg.release();
            scene.getExtScene().setMGroup(null);
            editor.removeScene(scene);


            shiftScenes(index, delta);

            // shiftScenes starts at index and so skips the previous scene, whose transition to the
            // new neighbour is rebuilt here; when the last scene was removed, there is no
            // neighbour and no transition.
            if (index < editor.getScenes().size()) {
                MGroup next = ((Scene) editor.getScenes().get(index)).getExtScene().getMGroup();
                if (preScene != null && preScene.getTransition() != null) {
                    createTransition(preScene.getExtScene().getMGroup(), next, preScene, false);
                }
            }
            if (needCommit)
                refresher.refresh();


            // After the refresh, the first media object's changes are committed even when
            // needCommit is false.
            if (scene.getAllMedia().size() > 0) {
                MediaObject mediaObject = (MediaObject) scene.getAllMedia().get(0);
                mediaObject.getInternalObj().commitChanges();
            }
        }

        return true;
    }

    /**
     * Returns false only when the scene has no ext scene or no group; a scene not in the editor is
     * ignored and still reports true.
     */
    public boolean updateScene(Scene scene, boolean needCommit) {
        if (scene.getExtScene() == null) {
            Log.e("ApplySceneHandler", "updateScene:  getExtScene() is null   ");
            return false;
        }

        int index = editor.indexOfScene(scene);
        if (index >= 0) {

            MGroup mg = scene.getExtScene().getMGroup();
            if (mg == null) {
                Log.e("ApplySceneHandler", "updateSceneTimeline: group is null ");

                return false;
            }

            int newTime = MiscUtils.s2ms(scene.getTimeLineDuation());
            int oldStart = mg.getTimelineStart();
            int oldEnd = mg.getTimelineEnd();
            int oldTime = oldEnd - oldStart;
            if (oldTime != newTime) {
                detachTransition(scene, false);
                // Example: group 0..4000 with a new duration of 6000 gives delta 2000, so the
                // group becomes 0..6000 and each later group moves 2000 later.
                int delta = newTime - oldTime;
                // Each child is reset to span 0..media duration; children inside nested groups
                // also get the media's trim range applied first.
                if (scene.getAllMedia().size() > 0) {
                    MediaObject media = (MediaObject) scene.getAllMedia().get(0);

                    int duration = MiscUtils.s2ms(media.getDuration());
                    for (int i = 0; i < mg.childCount(); i++) {
                        VisualM tmp = mg.getChild(i);
                        if (tmp instanceof MGroup) {
                            MGroup mm = (MGroup) tmp;

                            for (int j = 0; j < mm.childCount(); j++) {
                                VisualM visualM = mm.getChild(j);
                                applyTrim(visualM, media, duration);
                            }

                            mm.setTimelinePosition(0, duration);
                        } else
                            tmp.setTimelinePosition(0, duration);
                    }
                }
                mg.setTimelinePosition(oldStart, oldEnd + delta);

                mg.invalidate(false);
                shiftScenes(index + 1, delta);

                attachTransition(index, scene, false);

            } else
                LogUtil.i("ApplySceneHandler", "updateSceneTimeline: " + oldTime + "==" + newTime + "   " + index);

            if (needCommit)
                refresher.refresh();
        }
        return true;
    }

    /**
     * Two passes: the first moves every group from startIndex on by delta and detaches its
     * transition; the second rebuilds transitions only after all groups have moved, so both ends
     * of each transition sit at shifted positions. An exception during rebuilding is printed and
     * swallowed, leaving the moves in place.
     */
    private void shiftScenes(int startIndex, int delta) {
        int len = editor.getScenes().size();
        for (int i = startIndex; i < len; i++) {
            Scene o = (Scene) editor.getScenes().get(i);
            MGroup mg = o.getExtScene().getMGroup();
            mg.setTimelinePosition(mg.getTimelineStart() + delta, mg.getTimelineEnd() + delta);
            mg.invalidate();

            detachTransition(o, false);
        }
        try {
            len = editor.getScenes().size();
            for (int i = startIndex; i < len; i++) {
                Scene fromScene = (Scene) editor.getScenes().get(i);
                int next = i + 1;

                // The last scene has no next visual and gets no transition.
                if (next < visualList.size()) {
                    createTransition(fromScene.getExtScene().getMGroup(), visualList.get(next), fromScene, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean removeTransitionVisual(T transition, boolean needCommit) {
        return playback.removePairedVisual(transition, needCommit);
    }

    /**
     * Decides whether a scene can be rebound in place or must be rebuilt: meb becomes true when
     * the media is dirty (the flag is cleared here) or, for a single-child group, when crop,
     * rotation, show angle or flip differ from the media.
     */
    public boolean refreshScene(Scene scene, boolean needCommit) {
        if (scene.getExtScene() == null) {
            Log.e("ApplySceneHandler", "updateScene:  getExtScene() is null   ");
            return false;
        }
        int index = editor.indexOfScene(scene);
        if (index >= 0) {

            MGroup mg = scene.getExtScene().getMGroup();
            if (mg == null) {
                return false;
            }

            int newTime = MiscUtils.s2ms(scene.getTimeLineDuation());

            boolean meb = false;
            if (scene.getAllMedia().size() > 0) {
                MediaObject mo = (MediaObject) scene.getAllMedia().get(0);
                if (mo.getInternalObj().isDirty()) {
                    mo.getInternalObj().clearDirty();
                    meb = true;
                } else if (mg.childCount() == 1) {
                    VisualM vm = mg.getChild(0);
                    int angle, mirror;
                    // For a nested group, flip and angle come from the outer group while crop and
                    // rotation are read from its first child.
                    if (vm instanceof MGroup && ((MGroup) vm).childCount() > 0) {
                        mirror = vm.getFlip();
                        angle = vm.getShowAngle();
                        vm = ((MGroup) vm).getChild(0);
                    } else {
                        mirror = vm.getFlip();
                        angle = vm.getShowAngle();
                    }

                    Rect rect = vm.getCropRect();
                    Rect clipRect = mo.getClipRect();
                    // A null or empty clip rect skips the crop comparison; a later rotation
                    // mismatch can still set meb.
                    if (clipRect != null && !clipRect.isEmpty()) {
                        meb = !rect.equals(clipRect);
                    }
                    if (vm.getRotation() != mo.getAngleInternal()) {
                        meb = true;
                    }

                    // Angle and flip are compared only when crop and rotation already match.
                    if (!meb) {
                        if (angle == mo.getShowAngle()
                                && MirrorHelper.matchesFlip(mirror, mo.getFlipType())) {

                        } else
                            meb = true;
                    }
                }
            }


            // Same length and unchanged media: the existing group is rebound and only its
            // transition is rebuilt.
            if (mg.getTimelineEnd() - mg.getTimelineStart() == newTime && !meb) {
                detachTransition(scene, false);

                playback.bindGroup(scene, mg, false);
                attachTransition(index, scene, false);

            } else {
                // rebuild the scene when its duration or media settings changed
                removeScene(scene, false);
                // Otherwise the scene is removed and reinserted at the same index, which
                // recomputes its group, positions, later shifts and neighbouring transitions.
                insertScene(scene, index, false);
            }
            if (needCommit)
                refresher.refresh();
        }
        return true;
    }

    /**
     * Video visuals always take the media trim; a motion image takes it only when start < end and
     * end does not pass its intrinsic duration; other visuals keep their range.
     */
    private void applyTrim(VisualM visualM, MediaObject media, int duration) {
        if (visualM instanceof VideoObject) {
            visualM.setClipRange(MiscUtils.s2ms(media.getTrimStart()), MiscUtils.s2ms(media.getTrimEnd()));
        } else {
            if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE
                    && media.isMotionImage()) {
                float start = media.getTrimStart();
                float end = media.getTrimEnd();
                float mDuration = media.getMotionIntrinsicDuration();
                if (start < end && end <= mDuration)
                    visualM.setClipRange(MiscUtils.s2ms(start), MiscUtils.s2ms(end));
            }
        }
    }

    /**
     * Links visualList[index] to visualList[index + 1] only when the scene has a transition and a
     * next visual exists.
     */
    private void attachTransition(int index, Scene scene, boolean needCommit) {
        int next = index + 1;
        if (scene.getTransition() != null && next < visualList.size()) {
            createTransition(visualList.get(index), visualList.get(next), scene, needCommit);
        }
    }

    private void createTransition(VisualM from, VisualM to, Scene scene, boolean needCommit) {
        // A null result from buildTransition adds nothing.
        T transition = EditorUtils2.buildTransition(scene, from, to, scene.getTransition(), CoreHelper.isOverlap());
        if (transition != null) {
            // The transition goes before the virtual's insert point 1 when there is one, otherwise
            // it is added without a position.
            VisualM insert = virtual.getInsertAt(1);
            if (insert != null) {
                addPairedAt(transition, insert, false, needCommit);
            } else
                addPaired(transition, needCommit);

        }
    }

    private boolean addVisualPair(VisualM visual, VisualM insert, boolean isAppend, boolean needCommit) {
        return playback.onInsert(visual, insert, isAppend, needCommit);
    }

    private boolean removeVisual(VisualM visual, boolean needCommit) {
        return playback.onRemove(visual, needCommit);
    }

    private boolean addPaired(T visual, boolean needCommit) {
        return playback.updatePairedVisual(visual, needCommit);
    }


    private boolean addPairedAt(T visual, VisualM insert, boolean isAppend, boolean needCommit) {
        return playback.updatePairedVisual(visual, insert, isAppend, needCommit);
    }


}
