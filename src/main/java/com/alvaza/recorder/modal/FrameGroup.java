/*
 * Puts the visuals of several frames into one MGroup layer and sets the group as each frame's
 * parent. The group starts hidden, and clear and relayout run on the preview handler's thread like
 * the other setters.
 */
package com.alvaza.recorder.modal;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.recorder.RecorderPreviewUtil;

import java.util.ArrayList;
import java.util.List;

public class FrameGroup extends Frame {
    public FrameGroup(VisualM visual, RecorderPreviewUtil previewUtil) {
        super(visual, previewUtil);
        this.setVisible(false);
    }

    /**
     * Children follow the order of the arguments; no frames gives an empty group. Parents are set
     * only after the group is built.
     */
    public static FrameGroup create(RecorderPreviewUtil previewUtil, Frame... frames) {
        List<VisualM> frameList = new ArrayList<>();
        for (Frame frame : frames) {
            frameList.add(frame.getInternal());
        }

        FrameGroup frameGroup = new FrameGroup(new MGroup(frameList), previewUtil);
        for (Frame frame : frames) {
            frame.setParent(frameGroup);
        }
        return frameGroup;
    }

    /**
     * Takes every child out of the group, on the preview handler's thread.
     */
    public FrameGroup clear() {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (visual instanceof MGroup) {
                    ((MGroup) visual).clearChildren();
                }
            }
        });
        return this;
    }

    /**
     * Asks the MGroup to lay out its children again; nothing happens if the visual is not an
     * MGroup.
     */
    public FrameGroup relayout() {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (visual instanceof MGroup) {
                    ((MGroup) visual).relayoutChildren();
                }
            }
        });
        return this;
    }
}
