/*
 * Keeps an ordered list of Pip items for one ExtEditorBase and turns each into visuals placed in
 * the editor's playback. Every public operation branches on the concrete type: image, media, three
 * caption kinds, dewatermark, single effect, multiple effects, particle or doodle. bindAll has to
 * run first, because it stores the canvas size, caption builder and filter params that addPipAt,
 * attachPip and EffectBinder read later. After that, addPipAt puts an item in the list and builds
 * its visuals, attachPip moves visuals that already exist to a new anchor, removePip detaches them
 * and drops the item, and unbindPip detaches them but keeps the item's list slot. Several methods
 * lock this helper, and the playback paths also lock the editor.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.annotation.Option;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PEImageObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Pip;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.BaseObject;
import com.alvaza.models.internal.DewatermarkBlend;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.internal.seo.CaptionSeoBinder;
import com.alvaza.utils.internal.seo.CaptionSeoFactory;
import com.alvaza.utils.internal.seo.CaptionSeoVisitor;
import com.alvaza.utils.internal.seo.SeoUtil;
import com.alvaza.utils.internal.seo.VisualGroupListener;
import com.alvaza.utils.internal.seo.VisualListener;
import com.alvaza.utils.internal.pip.MediaBindingUtils;
import com.alvaza.utils.internal.pip.MediaGroupBuilder;
import com.alvaza.utils.internal.pip.EffectBinder;
import com.alvaza.utils.internal.pip.WatermarkConverter;
import com.alvaza.utils.internal.extview.ExtEditorBase;
import com.alvaza.utils.internal.extview.PlaybackHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PipBuildHelper {

    /**
     * Source of the playback, the video objects, the filter params and the base virtual that
     * supplies the default anchor whenever a caller passes no insertAt.
     */
    private final ExtEditorBase editor;

    /**
     * Order matters: getFirstVisual reads index 0, getLastVisual reads the last entry, and
     * unbindPip restores an item to its old index. addPipToList is the only path that checks for
     * duplicates; addPipAt with a non-negative index inserts without checking.
     */
    private List<Pip> pips;
    /**
     * Null until bindAll runs. The doodle branch of addPipAt reads its width and height directly,
     * and it is also passed to caption resolution and watermark conversion.
     */
    private BaseVirtual.Size canvasSize;
    /**
     * Created once per helper and reconfigured by every bindAll through setup, so it works with
     * the current builder, canvas size and filter params.
     */
    private EffectBinder helper;
    /**
     * Filter params taken from the editor on each bindAll and handed to both MediaGroupBuilder and
     * the EffectBinder.
     */
    private MusicFilterParams sceneBinding;
    /**
     * Caption builder from the latest bindAll, used by SeoUtil.resolve and CaptionSeoFactory when
     * captions are added.
     */
    private CaptionSegmentBuilder builder;

    public PipBuildHelper(ExtEditorBase editor) {
        this.editor = editor;
        this.pips = new ArrayList<>();
        this.helper = new EffectBinder(editor);
    }

    /**
     * Resets the internal object of image and media pips only. Every other kind is left as it is,
     * and the list itself is not changed.
     */
    public void clearInternalObjects() {
        for (Pip pip : pips) {
            if (pip instanceof PEImageObject) {
                ((PEImageObject) pip).getInternalObj().reset();
            } else if (pip instanceof MediaObject) {
                ((MediaObject) pip).getInternalObj().reset();
            }
        }
    }

    /**
     * Returns the helper's own list rather than a copy, so anything a caller does to it changes
     * what this helper binds and removes.
     */
    public List<Pip> getPips() {
        return pips;
    }

    /**
     * Resets media internals and empties the list. It does not go through removePip, so no visual
     * is detached from the playback here.
     */
    public void clearPips() {
        releasePips(true);
    }

    /**
     * The source depends on the type of the last pip. Image and media pips use their internal
     * visual target, and dewatermark, doodle and effect pips use getInsertAtImp. Any other pip
     * falls back to its bind object: the last element of a List, the last element of a non-empty
     * list in a HashMap, or a CaptionSeo's getAfterInsertAt. The result is null for an empty list
     * or for any other bind object.
     */
    public VisualM getLastVisual() {
        if (pips.size() == 0) return null;
        VisualM visual = null;
        Pip pip = pips.get(pips.size() - 1);
        if (pip instanceof PEImageObject) {
            visual = ((PEImageObject) pip).getInternalObj().getVisualTarget();
        } else if (pip instanceof MediaObject) {
            visual = ((MediaObject) pip).getInternalObj().getVisualTarget();
        } else if (pip instanceof DewatermarkObject) {
            visual = pip.getInsertAtImp();
        } else if (pip instanceof Doodle) {
            visual = pip.getInsertAtImp();
        } else if (pip instanceof EffectInfo) {
            visual = pip.getInsertAtImp();
        } else if (pip instanceof EffectMultiple) {
            visual = pip.getInsertAtImp();
        } else {
            Object object = pip.getBindObject();
            if (object instanceof List) {
                List temp = (List) object;
                if (temp.size() > 0)
                    visual = (VisualM) temp.get(temp.size() - 1);
            } else if (object instanceof HashMap) {
                List temp = null;
                HashMap<String, List<SEO>> map = (HashMap<String, List<SEO>>) object;
                // Each non-empty value overwrites temp, so the last non-empty list in the
                // HashMap's iteration order wins. That order is not insertion order. With entries
                // a=[x, y] and b=[], the result is y wherever b falls, because empty lists are
                // skipped.
                for (Map.Entry<String, List<SEO>> entry : map.entrySet()) {
                    List<SEO> item = entry.getValue();
                    if (item.size() > 0) {
                        temp = item;
                    }
                }
                if (temp != null && temp.size() > 0) {
                    visual = (VisualM) temp.get(temp.size() - 1);
                }
            } else if (object instanceof CaptionSeo) {
                visual = ((CaptionSeo) object).getAfterInsertAt();
            }
        }
        return visual;
    }

    /**
     * Unlike getLastVisual, every type is read through getInsertAtImp here, with no special case
     * for media or captions.
     */
    public VisualM getFirstVisual() {
        if (pips.size() == 0) return null;
        Pip pip = pips.get(0);
        return pip.getInsertAtImp();
    }

    public VisualM visualOf(int index) {
        // Indexes at or past the end give null. A negative index is not checked and goes straight
        // to pips.get.
        if (index >= pips.size())
            return null;
        Pip pip = pips.get(index);
        return visualOf(pip);
    }

    public VisualM visualOf(Pip pip) {
        VisualM visualM = null;
        if (pip != null) {
            visualM = pip.getInsertAtImp();
        }
        return visualM;
    }

    /**
     * Membership uses the list's equals-based contains. The method returns true only when the pip
     * was actually appended, and false for a pip already present.
     */
    public synchronized boolean addPipToList(Pip pip) {
        boolean result = false;
        if (!pips.contains(pip))
            result = pips.add(pip);
        return result;
    }

    /**
     * Stores the canvas size and caption builder that later addPipAt and attachPip calls use. Call
     * it before adding caption or doodle pips, which read canvasSize. Media internals are released
     * and reset first, while the list itself is kept, and then every pip is rebuilt against the
     * current video objects.
     */
    public void bindAll(Context context, BaseVirtual.Size size, boolean isBg, CaptionSegmentBuilder builder, boolean preview) {
        // This method only configures the helper and rebuilds items; it adds nothing to the list.
        canvasSize = size;
        this.builder = builder;
        List<VideoObject> objects = editor.getVideoObjects();
        sceneBinding = editor.getFilterParams();
        helper.setup(builder, canvasSize, sceneBinding);
        // Media internals are reset before the loop, so MediaGroupBuilder rebuilds image and media
        // pips from a reset state against the current video objects.
        releasePips(false);
        int len = pips.size();
        for (int i = 0; i < len; i++) {
            Pip pip = pips.get(i);
            if (pip instanceof PEImageObject) {
                // Image pips are built through their internal MediaObject, while plain media pips
                // are passed as they are.
                MediaGroupBuilder.build(((PEImageObject) pip).getInternal(), objects, canvasSize, sceneBinding);
            } else if (pip instanceof MediaObject) {
                MediaGroupBuilder.build(((MediaObject) pip), objects, canvasSize, sceneBinding);
            } else if (pip instanceof CaptionLiteObject || pip instanceof CaptionObject || pip instanceof CaptionExtObject) {
                // Captions are resolved here with the caller's preview flag and a final true,
                // whereas addPipAt resolves them with false and false.
                SeoUtil.resolve((BaseObject) pip, size, builder, preview, true);
            } else if (pip instanceof DewatermarkObject) {
                WatermarkConverter.convert(((DewatermarkObject) pip), canvasSize);
            } else if (pip instanceof Doodle) {
                // nothing to prepare
            } else if (pip instanceof EffectInfo) {
                EffectHelper.prepare((EffectInfo) pip);
            } else if (pip instanceof EffectMultiple) {
                EffectHelper.prepare((EffectMultiple) pip);
            } else if (pip instanceof Particle) {
                // nothing to prepare
            }
        }
    }

    /**
     * Does nothing when the editor has no playback. The lock order is this helper first, then the
     * editor, which matches removePip reaching removeMedia.
     */
    private synchronized void bindMediaObject(MediaObject mediaObject, VisualM insertAt, boolean overlap, @Option int item, boolean display) {
        synchronized (editor) {
            PlaybackHolder playback = editor.getPlayback();
            if (playback == null)
                return;
            helper.bindMedia(mediaObject, insertAt, overlap, item, display);
        }
    }

    /**
     * A caption tied to a scene goes to that scene's group. Any other caption goes to the
     * playback. removePip makes the same choice, so removal reaches the listener the caption was
     * added to.
     */
    private VisualListener getVisualListener(CaptionExtObject captionExtObject) {
        Scene scene = captionExtObject.getApplyScene();
        VisualListener listener = null;
        if (scene != null) {
            listener = new VisualGroupListener(scene.getExtScene().getMGroup());
        } else {
            listener = editor.getPlayback();
        }
        return listener;
    }

    public synchronized void addPipAt(Pip pip, VisualM insertAt, int index, boolean overlap, @Option int item, boolean display) {
        // A non-negative index inserts at that position and shifts later items; an index larger
        // than the size makes ArrayList throw. A negative index appends only when the pip is
        // absent. In every case the pip stays in the list even if the binding below adds nothing.
        if (index >= 0)
            pips.add(index, pip);
        else
            addPipToList(pip);
        if (pip instanceof PEImageObject) {
            PEImageObject peImageObject = (PEImageObject) pip;
            MediaObject mediaObject = peImageObject.getInternal();
            bindMediaObject(mediaObject, insertAt, overlap, item, display);
        } else if (pip instanceof MediaObject) {
            MediaObject mediaObject = (MediaObject) pip;
            bindMediaObject(mediaObject, insertAt, overlap, item, display);
        } else if (pip instanceof CaptionLiteObject) {
            CaptionLiteObject liteObject = (CaptionLiteObject) pip;
            // Only a List result is bound. After that, each internal audio object of the caption
            // is added to the playback, and the playback is refreshed once.
            Object object = SeoUtil.resolve(liteObject, canvasSize, builder, false, false);
            if (object instanceof List) {
                List<SEO> list = (List<SEO>) object;
                helper.bindVisual(list, insertAt, overlap, display);
                List<AudioObject> audioObjectList = liteObject.getBindInternalAudioList();
                if (audioObjectList != null) {
                    int size = audioObjectList.size();
                    for (int i = 0; i < size; i++) {
                        AudioObject audioObject = audioObjectList.get(i);
                        editor.getPlayback().addAudio(audioObject);
                    }
                }
                editor.getPlayback().refresh();
            }
        } else if (pip instanceof CaptionExtObject) {
            CaptionExtObject extObject = (CaptionExtObject) pip;
            VisualListener listener = getVisualListener(extObject);
            // With display set, CaptionSeoFactory builds and applies the caption in one step.
            // Otherwise the caption is resolved and its parts are inserted one by one through
            // applySeo. Both paths end with a refresh of the same listener.
            if (display) {
                CaptionSeoFactory.apply(listener, extObject, canvasSize, builder, false);
            } else {
                extObject.getBindInternalObject();
                Object obj = SeoUtil.resolve((BaseObject) pip, canvasSize, builder, false, false);
                applySeo(listener, (CaptionSeo) obj, insertAt, overlap, display);
            }
            listener.refresh();

        } else if (pip instanceof DewatermarkObject) {
            bindDewatermark((DewatermarkObject) pip, insertAt, overlap, display);

        } else if (pip instanceof EffectInfo) {
            EffectInfo info = (EffectInfo) pip;
            // The bind object is expected to be an EffectResource that wraps AnimationEffects; any
            // other inner type is prepared but never bound.
            EffectHelper.prepare(info);
            Object object = info.getBindObject();
            if (object instanceof EffectResource) {
                Object innerObject = ((EffectResource) object).getBindObject();
                if (innerObject instanceof AnimationEffects) {
                    helper.bindVisual((AnimationEffects) innerObject, insertAt, overlap, display);
                }
            }
        } else if (pip instanceof EffectMultiple) {
            EffectMultiple multiple = (EffectMultiple) pip;
            EffectHelper.prepare(multiple);
            Object object = multiple.getBindObject();
            // Each resource's AnimationEffects is bound at the same insertAt with the same overlap
            // flag, so all of them share one anchor.
            if (object instanceof List) {
                List<EffectResource> items = (List<EffectResource>) object;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    Object innerObject = items.get(i).getBindObject();
                    if (innerObject instanceof AnimationEffects) {
                        helper.bindVisual((AnimationEffects) innerObject, insertAt, overlap, display);
                    }
                }
            }
        } else if (pip instanceof Particle) {
            Particle particle = (Particle) pip;
            ParticleEffect effect = particle.getEffect();
            helper.bindVisual(effect, insertAt, overlap, display);
        } else if (pip instanceof Doodle) {
            Doodle doodle = ((Doodle) pip);
            // This reads canvasSize, so a doodle added before bindAll has no size to use. The
            // preview size is set before binding, and the config and view are refreshed after it.
            doodle.setPreviewSize(canvasSize.width, canvasSize.height);
            helper.bindVisual(doodle.getDoodleObject(), insertAt, overlap, display);
            doodle.refreshConfig(false);
            doodle.refresh(false, true);
        }
    }

    public int indexOfPip(Pip pip) {
        // Returns -1 when the pip is not in the list.
        return pips.indexOf(pip);
    }

    /**
     * Parts are inserted in the order mask, caption list, then labels, all against the same
     * insertAt. Lists that are null are skipped.
     */
    private void applySeo(VisualListener listener, CaptionSeo caption, VisualM insertAt, boolean overlap, boolean display) {
        List<SEO> temp = caption.getMaskCaption();
        if (temp != null) {
            for (VisualM visualM : temp) {
                listener.onInsert(visualM, insertAt, overlap, display);
            }
        }
        temp = caption.getCaptionList();
        if (temp != null) {
            for (VisualM visualM : temp) {
                listener.onInsert(visualM, insertAt, overlap, display);
            }
        }
        List<LabelObject> objects = caption.getLabelObjectList();
        if (objects != null) {
            for (VisualM visualM : objects) {
                listener.onInsert(visualM, insertAt, overlap, display);
            }
        }
    }

    private synchronized void bindDewatermark(DewatermarkObject dewatermarkObject, VisualM insertAt, boolean overlap, boolean display) {
        synchronized (editor) {
            PlaybackHolder playback = editor.getPlayback();
            if (playback == null)
                return;
            // The watermark is converted against canvasSize on every bind, before its bind object
            // is read.
            WatermarkConverter.convert(dewatermarkObject, canvasSize);
            Object obj = dewatermarkObject.getBindObject();
            if (obj instanceof DewatermarkBlend) {
                DewatermarkBlend blendObject = (DewatermarkBlend) obj;
                M media = blendObject.getSeo();
                // A blend is bound only when its timeline start comes before its end. Equal start
                // and end, for example both 5, bind nothing.
                if (media.getTimelineStart() < media.getTimelineEnd()) {
                    helper.bindVisual(blendObject.getBlend(), insertAt, overlap, display);
                }
            } else if (obj instanceof AnimationEffects) {
                helper.bindVisual((AnimationEffects) obj, insertAt, overlap, display);
            }
        }
    }

    private boolean updateMediaObject(MediaObject mediaObject, VisualM insertAt, boolean overlap, boolean display) {
        // Fails without changing anything when the media has no visual target yet, so attachPip
        // can only move media that was bound earlier.
        VisualM oldRoot = mediaObject.getInternalObj().getVisualTarget();
        if (oldRoot == null) {
            Log.e("PIPBuildHelper", "updateMediaObject: root is null ");
            return false;
        }
        // The effect list is copied into a new list before reset, so the effects read before reset
        // are the ones reattached afterwards.
        List effectList = mediaObject.getInternalObj().getEffectList();
        if (effectList != null) {
            effectList = new ArrayList<>(effectList);
        }
        mediaObject.getInternalObj().reset();
        // With no anchor given, the root goes after editor.getBaseVirtual().getInsertAtAfter(4),
        // and overlap is forced to true whatever the caller passed.
        if (insertAt == null) {
            insertAt = editor.getBaseVirtual().getInsertAtAfter(4);
            oldRoot.setInsertAt(insertAt, true, display);
        } else {
            oldRoot.setInsertAt(insertAt, overlap, display);
        }
        // Effects are reattached with the caller's overlap flag even when the root itself was
        // forced to overlap true.
        if (effectList != null) {
            MediaBindingUtils.attachEffects(editor, effectList, mediaObject, overlap, display);
        }
        return true;
    }

    /**
     * Returns false when there is no playback, when the pip has no built objects, or when its type
     * is not handled, and true otherwise. With a null insertAt, items are chained: the first goes
     * after the default anchor with overlap true and each later one after the item before it. With
     * a given insertAt, every item goes at that same anchor with the caller's overlap flag.
     */
    public boolean attachPip(Pip pip, VisualM insertAt, boolean overlap, boolean display) {
        synchronized (editor) {
            PlaybackHolder playback = editor.getPlayback();
            if (playback == null)
                return false;
            if (pip instanceof PEImageObject) {
                PEImageObject peImageObject = (PEImageObject) pip;
                MediaObject mediaObject = peImageObject.getInternal();
                return updateMediaObject(mediaObject, insertAt, overlap, display);
            } else if (pip instanceof MediaObject) {
                MediaObject mediaObject = (MediaObject) pip;
                return updateMediaObject(mediaObject, insertAt, overlap, display);
            } else if (pip instanceof CaptionLiteObject) {
                CaptionLiteObject liteObject = (CaptionLiteObject) pip;
                List<SEO> list = liteObject.getBindInternalObject();
                if (list == null)
                    return false;
                if (insertAt == null) {
                    insertAt = editor.getBaseVirtual().getInsertAtAfter(4);
                    // Chaining example: for items [a, b, c], a goes after the default anchor, b
                    // after a and c after b.
                    for (SEO item : list) {
                        item.setInsertAt(insertAt, true, display);
                        insertAt = item;
                    }
                } else {
                    for (SEO item : list) {
                        item.setInsertAt(insertAt, overlap, display);
                    }
                }
            } else if (pip instanceof CaptionExtObject) {
                CaptionExtObject extObject = (CaptionExtObject) pip;
                CaptionSeo captionSeo = extObject.getBindInternalObject();
                if (captionSeo == null)
                    return false;
                List<SEO> mask = captionSeo.getMaskCaption();
                List<SEO> caption = captionSeo.getCaptionList();
                List<LabelObject> label = captionSeo.getLabelObjectList();
                // With no anchor, one chain runs through mask, caption and label items in that
                // order, so the first label follows the last caption item.
                if (insertAt == null) {
                    insertAt = editor.getBaseVirtual().getInsertAtAfter(4);
                    if (mask != null) {
                        for (SEO item : mask) {
                            item.setInsertAt(insertAt, true, display);
                            insertAt = item;
                        }
                    }
                    if (caption != null) {
                        for (SEO item : caption) {
                            item.setInsertAt(insertAt, true, display);
                            insertAt = item;
                        }
                    }
                    if (label != null) {
                        for (LabelObject item : label) {
                            item.setInsertAt(insertAt, true, display);
                            insertAt = item;
                        }
                    }
                } else {
                    if (mask != null) {
                        for (SEO item : mask) {
                            item.setInsertAt(insertAt, overlap, display);
                        }
                    }
                    if (caption != null) {
                        for (SEO item : caption) {
                            item.setInsertAt(insertAt, overlap, display);
                        }
                    }
                    if (label != null) {
                        for (LabelObject item : label) {
                            item.setInsertAt(insertAt, overlap, display);
                        }
                    }
                }
            } else if (pip instanceof CaptionObject) {
                CaptionObject object = (CaptionObject) pip;
                HashMap<String, List<SEO>> list = object.getBindInternalObject();
                if (list == null)
                    return false;
                // Entries come in the HashMap's iteration order, which sets the chain order when
                // no anchor is given. Null or empty lists are skipped.
                Set<Map.Entry<String, List<SEO>>> sets = list.entrySet();
                if (insertAt == null) {
                    insertAt = editor.getBaseVirtual().getInsertAtAfter(4);
                    for (Map.Entry<String, List<SEO>> item : sets) {
                        List<SEO> value = item.getValue();
                        if (value != null && value.size() > 0) {
                            for (SEO items : value) {
                                items.setInsertAt(insertAt, true, display);
                                insertAt = items;
                            }
                        }
                    }
                } else {
                    for (Map.Entry<String, List<SEO>> item : sets) {
                        List<SEO> value = item.getValue();
                        if (value != null && value.size() > 0) {
                            for (SEO items : value) {
                                items.setInsertAt(insertAt, overlap, display);
                            }
                        }
                    }
                }
            } else if (pip instanceof DewatermarkObject) {
                Object object = ((DewatermarkObject) pip).getBindObject();
                if (object instanceof AnimationEffects) {
                    AnimationEffects effects = (AnimationEffects) object;
                    if (insertAt != null)
                        effects.setInsertAt(insertAt, overlap, display);
                    else
                        effects.setInsertAt(editor.getBaseVirtual().getInsertAtAfter(4), true, display);
                } else if (object instanceof DewatermarkBlend) {
                    DewatermarkBlend blendObject = (DewatermarkBlend) object;
                    BlendVisualM blendVisualM = blendObject.getBlend();
                    helper.remove(blendVisualM, false);
                    helper.bindVisual(blendVisualM, insertAt, overlap, display);
                }
            } else if (pip instanceof Doodle) {
                VisualM visualM = pip.getInsertAtImp();
                if (visualM != null) {
                    if (insertAt != null)
                        visualM.setInsertAt(insertAt, overlap, display);
                    else
                        visualM.setInsertAt(editor.getBaseVirtual().getInsertAtAfter(4), true, display);
                }
            } else if (pip instanceof EffectInfo) {
                VisualM visualM = pip.getInsertAtImp();
                if (visualM != null) {
                    if (insertAt != null)
                        visualM.setInsertAt(insertAt, overlap, display);
                    else
                        visualM.setInsertAt(editor.getBaseVirtual().getInsertAtAfter(4), true, display);
                }
            } else if (pip instanceof EffectMultiple) {
                Object object = pip.getBindObject();
                // Returns false for a missing or empty resource list. In the chained case,
                // resources without a visual are skipped and the chain continues from the last one
                // placed.
                if (object == null)
                    return false;
                List<EffectResource> list = (List<EffectResource>) object;
                if (list == null || list.size() == 0)
                    return false;
                int size = list.size();
                if (insertAt == null) {
                    VisualM visualM = editor.getBaseVirtual().getInsertAtAfter(4);
                    for (int i = 0; i < size; i++) {
                        VisualM visual = list.get(i).getInsertAtImp();
                        if (visual != null) {
                            visual.setInsertAt(visualM, true, display);
                            visualM = visual;
                        }
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        VisualM visual = list.get(i).getInsertAtImp();
                        if (visual != null) {
                            visual.setInsertAt(insertAt, overlap, display);
                        }
                    }
                }
            } else if (pip instanceof Particle) {
                VisualM visualM = pip.getInsertAtImp();
                if (visualM != null) {
                    if (insertAt != null)
                        visualM.setInsertAt(insertAt, overlap, display);
                    else
                        visualM.setInsertAt(editor.getBaseVirtual().getInsertAtAfter(4), true, display);
                }
            } else {
                // Types not handled above cause no change and report false.
                return false;
            }
            return true;
        }
    }

    /**
     * For media, the visuals are detached before the item leaves the list; for every other handled
     * type, the item leaves the list first. An unhandled type is only logged, and the list is left
     * as it was.
     */
    public synchronized void removePip(Pip pip, boolean display) {
        if (pip instanceof PEImageObject) {
            PEImageObject peImageObject = (PEImageObject) pip;
            removeMedia(peImageObject.getInternal(), display);
            pips.remove(peImageObject);
        } else if (pip instanceof MediaObject) {
            MediaObject mediaObject = (MediaObject) pip;
            removeMedia(mediaObject, display);
            pips.remove(pip);
        } else if (pip instanceof CaptionLiteObject) {
            pips.remove(pip);
            // A lite caption is released through CaptionSeoBinder against the playback.
            CaptionSeoBinder.releaseLite(editor.getPlayback(), (CaptionLiteObject) pip, null);
        } else if (pip instanceof CaptionExtObject) {
            pips.remove(pip);
            CaptionExtObject captionExtObject = (CaptionExtObject) pip;
            CaptionSeo seo = captionExtObject.getBindInternalObject();
            if (seo != null) {
                // The listener is picked the same way as in addPipAt, so the caption's visuals are
                // visited on the listener they were inserted into. The CaptionSeo is recycled even
                // when no listener is found.
                VisualListener listener = getVisualListener(captionExtObject);
                if (listener != null) {
                    CaptionSeoVisitor.visit(listener, seo, display);
                } else {
                    Log.e("PIPBuildHelper", "deletePip: virtualView is null");
                }
                seo.recycle();
            }
        } else if (pip instanceof CaptionObject) {
            pips.remove(pip);
            HashMap<String, List<SEO>> list = ((CaptionObject) pip).getBindInternalObject();
            // Each list in the map is removed through the EffectBinder, and then the map is
            // cleared.
            if (list != null) {
                Set<Map.Entry<String, List<SEO>>> sets = list.entrySet();
                for (Map.Entry<String, List<SEO>> item : sets) {
                    List<SEO> value = item.getValue();
                    helper.remove(value, display);
                }
                list.clear();
            }
        } else if (pip instanceof DewatermarkObject) {
            pips.remove(pip);
            // The placed visual is removed first; then the bound blend or effects are released and
            // the binding is cleared.
            if (pip.getInsertAtImp() != null)
                helper.remove(pip.getInsertAtImp(), display);
            Object obj = pip.getBindObject();
            if (obj instanceof DewatermarkBlend) {
                DewatermarkBlend blendObject = (DewatermarkBlend) obj;
                blendObject.release();
            } else if (obj instanceof AnimationEffects) {
                AnimationEffects effects = (AnimationEffects) obj;
                effects.release();
            }
            ((DewatermarkObject) pip).bindInternalObject((AnimationEffects) null);
        } else if (pip instanceof EffectInfo) {
            pips.remove(pip);
            VisualM visualM = pip.getInsertAtImp();
            // The visual is removed from display and released, and the binding is then cleared
            // whether or not a visual existed.
            if (visualM != null) {
                helper.remove(visualM, display);
                visualM.release();
            }
            ((EffectInfo) pip).bindInternalObject(null);
        } else if (pip instanceof EffectMultiple) {
            pips.remove(pip);
            EffectMultiple multiple = (EffectMultiple) pip;

            Object obj = pip.getBindObject();
            // Every resource loses its bind object, but only AnimationEffects are removed and
            // released first.
            if (obj instanceof List) {
                List<EffectResource> list = (List<EffectResource>) obj;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    EffectResource item = list.get(i);
                    Object object = item.getBindObject();
                    if (object instanceof AnimationEffects) {
                        AnimationEffects effects = (AnimationEffects) object;
                        helper.remove(effects, display);
                        effects.release();
                    }
                    item.setBindObject(null);
                }
            }
            multiple.bindInternalObject(null);
        } else if (pip instanceof Particle) {
            pips.remove(pip);
            VisualM visualM = pip.getInsertAtImp();
            // The particle is recycled only when it had a placed visual.
            if (visualM != null) {
                helper.remove(visualM, display);
                ((Particle) pip).recycle();
            }
        } else if (pip instanceof Doodle) {
            pips.remove(pip);
            VisualM visualM = pip.getInsertAtImp();
            // The doodle is recycled only when it had a placed visual.
            if (visualM != null) {
                helper.remove(visualM, display);
                ((Doodle) pip).recycle();
            }
        } else {
            Log.e("PIPBuildHelper", "deletePip: " + pip);
        }

    }

    /**
     * Takes the pip's visuals out of the playback (as removePip does) but keeps it at its place
     * in the list, to be bound again.
     */
    public synchronized void unbindPip(Pip pip) {
        // The index is read before removePip drops the item, so the pip goes back at the same
        // position. For [A, B, C], unbinding B gives index 1, then [A, C], then [A, B, C]. Nothing
        // is added when the pip was not in the list or when removePip left it in place.
        int index = pips.indexOf(pip);
        removePip(pip, false);
        if (index >= 0 && !pips.contains(pip)) {
            pips.add(index, pip);
        }
    }

    private synchronized void removeMedia(MediaObject mediaObject, boolean display) {
        // Nothing is detached when the editor has no playback, although removePip still drops the
        // item from the list.
        PlaybackHolder playbackHolder = editor.getPlayback();
        if (playbackHolder == null)
            return;
        MediaBindingUtils.detachMedia(editor, mediaObject, display);
    }

    /**
     * clearPips passes true to empty the list as well, and bindAll passes false to keep the list
     * for rebuilding. In both cases the list is walked while it still holds its items, and
     * clearInternalObjects runs afterwards.
     */
    private void releasePips(boolean clear) {
        for (Pip pip : pips) {
            if (pip instanceof PEImageObject) {
                ((PEImageObject) pip).getInternalObj().reset();
            } else if (pip instanceof MediaObject) {
                ((MediaObject) pip).getInternalObj().reset();
            }
        }
        if (clear)
            pips.clear();
        clearInternalObjects();
    }

    /**
     * These overloads pass their arguments straight to the EffectBinder's edit binding. They do
     * not touch the pip list, so the item is not tracked here unless it was added separately.
     */
    public void bindPip(VisualListener listener, CaptionExtObject object, VisualM visualM, boolean isProcessMode) {
        helper.bindForEdit(listener, object, visualM, isProcessMode);
    }

    public void bindPip(CaptionLiteObject object, VisualM visualM, boolean isProcessMode) {
        helper.bindForEdit(object, visualM, isProcessMode);
    }

    public void bindPip(DewatermarkObject dewatermarkObject, VisualM visualM, boolean isProcessMode) {
        helper.bindForEdit(dewatermarkObject, visualM, isProcessMode);
    }

    public void bindPip(EffectInfo effectInfo, VisualM visualM, boolean isProcessMode) {
        helper.bindForEdit(effectInfo, visualM, isProcessMode);
    }

    public void bindPip(EffectMultiple effectMultiple, VisualM visualM, boolean isProcessMode) {
        helper.bindForEdit(effectMultiple, visualM, isProcessMode);
    }

    public void bindPip(Particle particle, VisualM visualM, boolean isProcessMode) {
        helper.bindForEdit(particle, visualM, isProcessMode);
    }

    public void bindPip(Doodle doodle, VisualM visualM, boolean isProcessMode) {
        helper.bindForEdit(doodle, visualM, isProcessMode);
    }

    /**
     * Media overloads go to bindMedia rather than bindForEdit. The image overload passes the
     * PEImageObject itself, while addPipAt passes its internal MediaObject.
     */
    public void bindPip(MediaObject mediaObject, VisualM visualM, boolean isProcessMode, @Option int option, boolean canTrans) {
        helper.bindMedia(mediaObject, visualM, isProcessMode, option, canTrans);
    }

    public void bindPip(PEImageObject peImageObject, VisualM visualM, boolean isProcessMode, @Option int option, boolean canTrans) {
        helper.bindMedia(peImageObject, visualM, isProcessMode, option, canTrans);
    }

}
