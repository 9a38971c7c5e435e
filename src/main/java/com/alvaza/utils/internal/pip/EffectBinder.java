/*
 * Rebinds pip content (dewatermarks, media, effects, particles, doodles and captions) to the
 * editor's playback so that edits show in preview. Most bindForEdit overloads read the object's
 * current bind object, clear it, remove and release its old visuals, rebuild the binding, and
 * insert the new visuals relative to the given visual. setup must run first, because the size, the
 * caption segment builder and the filter params are read from its fields. Playback inserts and
 * removals go through remove and bindVisual, which forward to editor.getPlayback().
 */
package com.alvaza.utils.internal.pip;

import android.graphics.Rect;

import com.alvaza.BaseVirtual;
import com.alvaza.annotation.Option;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PEImageObject;
import com.alvaza.models.Particle;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.DewatermarkBlend;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.internal.seo.CaptionSeoBinder;
import com.alvaza.utils.internal.seo.CaptionSeoFactory;
import com.alvaza.utils.internal.seo.CaptionSeoVisitor;
import com.alvaza.utils.internal.seo.SeoUtil;
import com.alvaza.utils.internal.seo.VisualListener;
import com.alvaza.utils.internal.CaptionSegmentBuilder;
import com.alvaza.utils.internal.EffectHelper;
import com.alvaza.utils.internal.ImageObjectBinder;
import com.alvaza.utils.internal.extview.ExtEditorBase;

import java.util.ArrayList;
import java.util.List;

public class EffectBinder {

    private final ExtEditorBase editor;
    /**
     * Stays null until setup is called; the bind methods read these fields without checking.
     */
    private CaptionSegmentBuilder segmentBuilder;
    private BaseVirtual.Size size;
    private MusicFilterParams params;

    public EffectBinder(ExtEditorBase editor) {
        this.editor = editor;
    }

    public void setup(CaptionSegmentBuilder segmentBuilder, BaseVirtual.Size size, MusicFilterParams params) {
        this.segmentBuilder = segmentBuilder;
        this.size = size;
        this.params = params;
    }

    public void bindForEdit(DewatermarkObject dewatermark, VisualM group, boolean notifyUpdate) {
        Object oldBindObject = dewatermark.getBindObject();
        // Clearing first means that if convert binds nothing, for example a mosaic without a lite
        // object, the object ends up unbound instead of still pointing at the binding released
        // below.
        dewatermark.bindInternalObject((DewatermarkBlend) null);
        // Old visuals are removed from playback without notifying before they are released.
        if (oldBindObject instanceof AnimationEffects) {
            AnimationEffects animation = (AnimationEffects) oldBindObject;
            remove(animation, false);
            animation.release();
        } else if (oldBindObject instanceof DewatermarkBlend) {
            DewatermarkBlend blend = (DewatermarkBlend) oldBindObject;
            remove(blend.getBlend(), false);
            blend.release();
        }

        WatermarkConverter.convert(dewatermark, size);

        // convert may leave the bind object null, and then nothing is inserted.
        Object newBindObject = dewatermark.getBindObject();
        if (newBindObject instanceof AnimationEffects) {
            bindVisual((AnimationEffects) newBindObject, group, false, notifyUpdate);
        } else if (newBindObject instanceof DewatermarkBlend) {
            bindVisual(((DewatermarkBlend) newBindObject).getBlend(), group, false, notifyUpdate);
        }
    }

    /**
     * Transition 1 rebinds the media's existing group, or its image object when there is no group,
     * to a full-frame rectangle and dims it. Transition 2 replaces the media's doodle. Any other
     * value detaches the media and reattaches it together with its effects.
     */
    public void bindMedia(MediaObject media, VisualM group, boolean flush, @Option int transition, boolean notifyUpdate) {
        if (transition == 1) {
            MGroup sourceGroup = media.getInternalObj().getGroup();
            EnhanceVideoEditor.Size2 displayRect = this.size;
            // Both the container and its crop copy span the whole size, so a 1280x720 size gives
            // Rect(0, 0, 1280, 720). A separate Rect instance is passed as the crop.
            Rect container = new Rect(0, 0, displayRect.width, displayRect.height);
            if (sourceGroup != null) {
                ImageObjectBinder.bindGroup(media, sourceGroup, media.getBindedImageObject(), container, new Rect(container));
                sourceGroup.setDimmed(true);
            } else {
                ImageObjectBinder.bindSingle(media, media.getBindedImageObject(), container, new Rect(container));
                media.getBindedImageObject().setDimmed(true);
            }
            MediaBindingUtils.refreshMask(media);
        } else if (transition == 2) { //                单独处理
            // The old doodle is removed without notifying before the new one is attached for the
            // same media.
            MediaBindingUtils.removeDoodle(editor, media, false);
            MediaBindingUtils.attachDoodle(editor, media, size, group, flush, notifyUpdate);
            MediaBindingUtils.refreshMask(media);
        } else {
            //清理旧的seo
            List seoList = media.getInternalObj().getAnimationEffects();
            // The copy is taken before detachMedia runs, so the old entries are still passed to
            // attachMediaWithEffects. A null list stays null.
            List oldSeos = seoList != null ? new ArrayList<>(seoList) : seoList;
            // This path passes false where the doodle path passes flush, so flush has no effect
            // for other transition values.
            MediaBindingUtils.detachMedia(editor, media, false);
            MediaBindingUtils.attachMediaWithEffects(editor, media, size, params, group, false, notifyUpdate, oldSeos);
        }
    }

    /**
     * Delegates with the PEImageObject's internal MediaObject, so a pip image follows the same
     * transition rules.
     */
    public void bindMedia(PEImageObject pip, VisualM visualAt, boolean refresh, @Option int trainsition, boolean notifyUpdate) {
        bindMedia(pip.getInternal(), visualAt, refresh,
                trainsition, notifyUpdate);
    }

    /**
     * Only an EffectResource binding carries a visual. Its insert-at visual, if any, is removed
     * and released, EffectHelper.prepare rebuilds the binding, and the new visual is inserted
     * relative to at.
     */
    public void bindForEdit(EffectInfo effectInfo, VisualM at, boolean notifyUpdate) {
        Object oldBindObject = effectInfo.getBindObject();
        effectInfo.bindInternalObject(null);
        if (oldBindObject instanceof EffectResource) {
            VisualM insertAtImp = ((EffectResource) oldBindObject).getInsertAtImp();
            if (insertAtImp != null) {
                remove(insertAtImp, false);
                insertAtImp.release();
            }
        }
        EffectHelper.prepare(effectInfo);
        Object newBindObject = effectInfo.getBindObject();
        if (newBindObject instanceof EffectResource) {
            EffectResource resource = (EffectResource) newBindObject;
            VisualM binded = resource.getInsertAtImp();
            if (binded != null) {
                bindVisual(binded,
                        at,
                        false, notifyUpdate);
            }
        }
    }

    /**
     * Works like the EffectInfo overload, but the binding is a list of EffectResource. Each
     * non-null old visual is removed and released, and each non-null new visual is inserted
     * relative to at in list order.
     */
    public void bindForEdit(EffectMultiple effectMultiple, VisualM at, boolean notifyUpdate) {
        Object oldBindObject = effectMultiple.getBindObject();
        effectMultiple.bindInternalObject(null);
        if (oldBindObject instanceof List) {
            List<EffectResource> resourceList = (List<EffectResource>) oldBindObject;
            // This local size shadows the size field inside the loop.
            for (int i = 0, size = resourceList.size(); i < size; i++) {
                VisualM insertAtImp = resourceList.get(i).getInsertAtImp();
                if (insertAtImp != null) {
                    remove(insertAtImp, false);
                    insertAtImp.release();
                }
            }
        }
        EffectHelper.prepare(effectMultiple);
        Object newBindObject = effectMultiple.getBindObject();
        if (newBindObject instanceof List) {
            List<EffectResource> resourceList = (List<EffectResource>) newBindObject;
            for (int i = 0, size = resourceList.size(); i < size; i++) {
                VisualM binded = resourceList.get(i).getInsertAtImp();
                if (binded != null) {
                    bindVisual(binded,
                            at,
                            false, notifyUpdate);
                }
            }
        }
    }

    /**
     * Only refreshes the particle's config; nothing is inserted into or removed from playback.
     */
    public void bindForEdit(Particle particle, VisualM at, boolean notifyUpdate) {
        particle.refreshConfig();
    }

    /**
     * Sets the doodle's preview size from the size field, then refreshes its config and content;
     * the doodle is not inserted into playback here.
     */
    public void bindForEdit(Doodle doodle, VisualM at, boolean notifyUpdate) {
        EnhanceVideoEditor.Size2 displayRect = this.size;
        doodle.setPreviewSize(displayRect.width, displayRect.height);
        doodle.refreshConfig(false);
        doodle.refresh(false, true);
    }

    /**
     * With notifyUpdate, the factory rebuilds and applies the caption in one call. Otherwise the
     * existing CaptionSeo is visited with false, and a freshly resolved one is visited at at.
     * listener.refresh runs in both cases.
     */
    public void bindForEdit(VisualListener listener, CaptionExtObject extObject, VisualM at, boolean notifyUpdate) {
        if (notifyUpdate) {
            CaptionSeoFactory.apply(listener, extObject, this.size, segmentBuilder, false);
        } else {
            CaptionSeo seo = extObject.getBindInternalObject();
            if (seo != null) {
                CaptionSeoVisitor.visit(listener, seo, false);
            }
            Object result = SeoUtil.resolve(extObject, this.size, segmentBuilder, false, false);
            // resolve may return null; then only the old seo was visited.
            if (result != null) {
                CaptionSeoVisitor.visit(listener, (CaptionSeo) result, at, false, notifyUpdate);
            }
        }
        listener.refresh();
    }

    /**
     * Releases the lite caption's previous playback binding, binds it again at at through a
     * CaptionSeoBinder sized from the size field, then refreshes playback. notifyUpdate is not
     * consulted.
     */
    public void bindForEdit(CaptionLiteObject litCaption, VisualM at, boolean notifyUpdate) {
        BaseVirtual.Size size = this.size;
        CaptionSeoBinder binder = new CaptionSeoBinder(segmentBuilder);
        binder.setSize(size);
        CaptionSeoBinder.releaseLite(editor.getPlayback(), litCaption, null);
        binder.bindLite(editor.getPlayback(), litCaption, null, at);
        editor.getPlayback().refresh();
    }

    /**
     * A null list is ignored, and each entry is removed on its own with the same notify flag.
     */
    public void remove(List<SEO> list, boolean notifyUpdate) {
        if (list != null) {
            for (VisualM visual : list) {
                remove(visual, notifyUpdate);
            }
        }
    }

    public void remove(VisualM visual, boolean notifyUpdate) {
        editor.getPlayback().onRemove(visual, notifyUpdate);
    }

    /**
     * Forwards to playback onInsert, passing disposeOld through; every caller in this class passes
     * false.
     */
    public void bindVisual(VisualM oldVisual, VisualM newVisual, boolean disposeOld, boolean notifyUpdate) {
        editor.getPlayback().onInsert(oldVisual, newVisual, disposeOld, notifyUpdate);
    }

    public void bindVisual(List<SEO> list, VisualM newVisual, boolean disposeOld, boolean notifyUpdate) {
        if (list != null) {
            for (VisualM visual : list) {
                bindVisual(visual, newVisual, disposeOld, notifyUpdate);
            }
        }
    }

}
