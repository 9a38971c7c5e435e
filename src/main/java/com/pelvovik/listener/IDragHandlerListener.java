/*
 * Drag handler callbacks for editing by id, preview toggling, adding keyframes, saving, resetting
 * and release.
 */
package com.pelvovik.listener;

public interface IDragHandlerListener {

    void edit(int id, int bindingType);

    void onPreview(boolean isPlay);

    void addKeyframe(boolean bIsChangeKeyFrame);

    boolean editById(int id);

    void release();

    void onSave();

    void onReset();
}
