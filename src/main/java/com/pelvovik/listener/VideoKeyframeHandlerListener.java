/*
 * Keyframe callbacks grouped by element kind: stickers, text, word templates, PIP collages, media,
 * filters, MOInfo and music. The setXProgress methods pass a progress value together with the
 * element and its drag view. The addKeyframeX methods take the element and a bIsClickAdd flag, and
 * the media variants also carry an int array.
 */
package com.pelvovik.listener;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.face.FaceView;
import com.alvaza.Music;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

public interface VideoKeyframeHandlerListener {
    void setStickerProgress(int progress, EditDragView editDragStickerView, StickerInfo sticker);

    void setWordProgress(int progress, EditDragView editDragWordView, WordInfo word);

    void setWordExtProgress(int progress, EditDragView editDragWordView, WordInfoExt word);

    void setPIPProgress(int progress, CollageInfo collageInfo, EditDragMediaView editDragMediaView);

    void setMediaProgress(int progress, MediaObject mediaObject, int[] ints, EditDragMediaView editDragMediaView);

    void setMoInfoProgress(int progress, EditDragView editDragStickerView, MOInfo mo);

    void addKeyframeSticker(StickerInfo editDragStickerView, boolean bIsClickAdd);

    void addKeyframeWordTemplate(WordTemplateInfo editDragStickerView, boolean bIsClickAdd);

    void addKeyframeText(WordInfo editDragStickerView, boolean bIsClickAdd);

    void addKeyframeWordExt(WordInfoExt editDragStickerView, boolean bIsClickAdd);

    void addKeyframePIP(CollageInfo editDragStickerView, boolean bIsClickAdd);

    /**
     * Filter keyframes take a whole list of EffectInfo rather than a single element.
     */
    void addKeyframeFilter(ArrayList<EffectInfo> editDragStickerView, boolean bIsClickAdd);

    void addKeyframeMedia(MediaObject editDragStickerView, int[] ints, boolean bIsClickAdd);

    void addKeyframeMoInfo(MOInfo editDragStickerView, boolean bIsClickAdd);

    void addKeyframeMusic(SoundInfo editDragStickerView, boolean bIsClickAdd);

    /**
     * Overloads setStickerProgress on the view type; Java picks the overload by the static type of
     * the second argument.
     */
    void setStickerProgress(int progress, FaceView editDragStickerView,StickerInfo sticker);

    /**
     * Music overload that takes a Music object instead of a SoundInfo.
     */
    void addKeyframeMusic(Music mMusic, boolean bIsClickAdd);
}
