/*
 * Hands every model of a built project to one sink. applyVisual queues each model on a
 * PlaybackHolder when the renderer was constructed with one, otherwise adds it to the editor as a
 * data source, and drops nulls. addVisuals covers grouped timeline items, particles, scene intros
 * and outros, media, pips and a custom draw model. addEffects covers theme and blend visuals,
 * caption and SEO bindings and inserted media; addAudios and addDoodles cover the rest. addVisuals
 * records the latest group end in maxLayer, which applyMV uses to stretch empty audio, so it has
 * to run first.
 */
package com.alvaza.utils.internal;

import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.CoreHelper;
import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PEImageObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Pip;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.DewatermarkBlend;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.models.theme.ThemeInfo3;
import com.alvaza.models.theme.ThemeTransform;
import com.alvaza.utils.internal.seo.CaptionSeoFactory;
import com.alvaza.utils.internal.extview.PlaybackHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EffectRenderer {
    /**
     * Each constructor sets only one of playbackHolder and editor; the other stays null.
     */
    private PlaybackHolder playbackHolder;
    private EnhanceVideoEditor editor;
    /**
     * Latest timeline end among the grouped items from the last addVisuals call; 0 until then.
     */
    private int maxLayer;

    public EffectRenderer(EnhanceVideoEditor editor) {
        this.editor = editor;
    }

    public EffectRenderer(PlaybackHolder holder) {
        playbackHolder = holder;
    }

    /**
     * Objects of other types are ignored, and SEOs without a positive span are dropped by
     * applySeo.
     */
    private void applyBindings(List<Object> list) {
        if (list == null)
            return;
        for (Object obj : list) {
            if (obj instanceof SEO) {
                applySeo((SEO) obj);
            } else if (obj instanceof CaptionSeo) {
                applyCaptionSeo((CaptionSeo) obj);
            }

        }
    }

    private void applyAudioList(List<AudioObject> audios) {
        if (audios == null)
            return;
        for (AudioObject audioObject : audios) {
            applyVisual(audioObject);
        }

    }

    public boolean hasPlayback() {
        return playbackHolder != null;
    }
    public int getMaxLayer() {
        return maxLayer;
    }
    private void applySeoList(List<SEO> seos) {
        if (seos == null)
            return;
        for (SEO seo : seos) {
            applySeo(seo);
        }
    }

    /**
     * Every list argument must be non-null, since each is iterated directly. Items reach the sink
     * in a fixed order: groups, particles, intros, media, outros, pips, then the custom draw
     * model.
     */
    public void addVisuals(List<VisualM> groupedItems,
                          List<AnimationEffects> sceneIntro, List<MediaObject> medias,
                          List<AnimationEffects> sceneOutro, CustomDrawM customDrawM,
                          List<Particle> particles, List<Pip> pipList, float viewWidth,
                          float viewHeight, BaseVirtual baseVirtual, BaseVirtualView baseVirtualView) {

        int maxLayer = 0;
        for (VisualM image : groupedItems) {
            applyVisual(image);
            // The latest end is kept, not a sum: groups ending at 4000 and 7000 give 7000.
            maxLayer = Math.max(image.getTimelineEnd(), maxLayer);
        }
        // Replaced on each call, not merged with an earlier value.
        this.maxLayer = maxLayer;
        for (Particle particle : particles) {
            applyVisual(particle.getEffect(hasPlayback()));
        }
        for (AnimationEffects effect : sceneIntro) {
            applyVisual(effect);
        }

        for (MediaObject mediaObject : medias) {
            applyMedia(mediaObject, viewWidth, viewHeight, baseVirtual, baseVirtualView, false);
        }

        for (AnimationEffects animationEffects : sceneOutro) {
            applyVisual(animationEffects);
        }


        applyPips(pipList, viewWidth, viewHeight,baseVirtual,baseVirtualView);

        if (customDrawM != null)
            applyVisual(customDrawM);

    }

    private void applyMedia(MediaObject mediaObject, float viewWidth, float viewHeight, BaseVirtual baseVirtual,BaseVirtualView baseVirtualView, boolean pip) {
        // A media of no scene is a group of its own on the timeline; one of a scene is already in
        // the scene's group.
        if (mediaObject.getInternalObj().getScene() == null) {
            applyVisual(mediaObject.getInsertAtImp());
        }
        if (pip) {
            MaskObject maskMovie = mediaObject.getMaskObject();
            if (maskMovie != null) {
                CaptionExtObject captionObject = maskMovie.getCaption();
                if (captionObject != null) {
                    // A rejected argument is swallowed, so the caption is still turned into SEOs
                    // and applied.
                    try {
                        captionObject.setVirtualVideo(baseVirtual, baseVirtualView);
                        captionObject.setTimeline(mediaObject.getTimelineFrom(),mediaObject.getTimelineTo());
                    } catch (InvalidArgumentException e) {
                    }
                    // The view size is truncated to whole pixels, and the third argument is true
                    // only when there is no playback holder.
                    CaptionSeo captionSeo = CaptionSeoFactory.create(captionObject, new BaseVirtual.Size((int) viewWidth, (int) viewHeight), !hasPlayback(), true);
                    applyCaptionSeo(captionSeo);
                }
            }
        }
        Doodle doodle = mediaObject.getDoodle();

        if (doodle != null) {
            applyDoodle(doodle, viewWidth, viewHeight);
        }

    }

    private void applyPips(List<Pip> pipList,float viewWidth,float viewHeight,BaseVirtual baseVirtual,BaseVirtualView baseVirtualView) {
        // The first matching instanceof branch handles the pip; a type matched by none is only
        // logged.
        for (Pip info : pipList) {
            if (info instanceof PEImageObject) {
                applyMedia(((PEImageObject) info).getInternal(), viewWidth, viewHeight,baseVirtual,baseVirtualView,true);
            } else if (info instanceof MediaObject) {
                applyMedia((MediaObject) info, viewWidth, viewHeight,baseVirtual,baseVirtualView,true);
            } else if (info instanceof CaptionLiteObject) {
                CaptionLiteObject captionPIP = (CaptionLiteObject) info;
                List<SEO> seoList = captionPIP.getBindInternalObject();
                List<AudioObject> audios = captionPIP.getBindInternalAudioList();
                applySeoList(seoList);
                applyAudioList(audios);
            } else if (info instanceof CaptionObject) {
                // Every named SEO list of the caption is applied, and each SEO still goes through
                // the span check.
                for (Map.Entry<String, List<SEO>> entry : ((CaptionObject) info).getBindInternalObject().entrySet()) {
                    applySeoList(entry.getValue());
                }
            } else if (info instanceof CaptionExtObject) {
                applyCaptionSeo(((CaptionExtObject) info).getBindInternalObject());
            } else if (info instanceof DewatermarkObject) {
                // A blend applies its SEO and an animation effect is applied directly; any other
                // bound object is skipped.
                Object dewatermarkObject = info.getBindObject();
                if (dewatermarkObject instanceof DewatermarkBlend) {
                    applySeo(((DewatermarkBlend) dewatermarkObject).getSeo());
                } else {
                    if (dewatermarkObject instanceof AnimationEffects)
                        applyVisual((AnimationEffects) dewatermarkObject);
                }
            } else if (info instanceof EffectInfo) {
                Object effectResource = info.getBindObject();
                if (effectResource instanceof EffectResource) {
                    applyVisual(((EffectResource) effectResource).getInsertAtImp());
                }
            } else if (info instanceof EffectMultiple) {
                Object effectMultiple = info.getBindObject();
                // Only a List bound object is read, and each element is taken as an
                // EffectResource.
                if (effectMultiple instanceof List) {
                    List<EffectResource> effects = (List<EffectResource>) effectMultiple;
                    int size = effects.size();
                    for (int i = 0; i < size; i++) {
                        applyVisual(effects.get(i).getInsertAtImp());
                    }
                }
            } else if (info instanceof Particle) {
                applyVisual(((Particle) info).getEffect(hasPlayback()));
            } else if (info instanceof Doodle) {
                // Same steps as applyDoodle.
                Doodle doodle = (Doodle) info;
                applyVisual(doodle.getDoodleObject());
                doodle.setPreviewSize(viewWidth, viewHeight);
                doodle.refreshConfig(true);
            } else
                Log.e("DataHelper", "addPipList: " + info);

        }
    }

    public void addDoodles(List<Doodle> list, float viewWidth, float viewHeight) {
        for (Doodle doodle : list) {
            applyDoodle(doodle, viewWidth, viewHeight);
        }
    }

    private void applyDoodle(Doodle doodle, float viewWidth, float viewHeight) {
        applyVisual(doodle.getDoodleObject());
        doodle.setPreviewSize(viewWidth, viewHeight);
        doodle.refreshConfig(true);
    }

    public void addEffects(boolean hierarchyFirst, int themeIndex, boolean supportsFilter, int durationMs, List<M> models,
                              boolean filtersEnabled, List<BlendEffectObject> blendEffectObjects, List<VisualFilterConfig> filterConfigs,
                              List<AnimationEffects> animationEffectsList, List<BlendVisualM> head,
                              List<BlendVisualM> tail, List<Object> list,
                              List<T> tObjects, List<MediaObject> videos, List<MediaObject> images) {
        // hierarchyFirst only swaps whether theme visuals or bindings reach the sink first; both
        // always run.
        if (hierarchyFirst) {
            applyMV(themeIndex, models, supportsFilter, durationMs, filtersEnabled, blendEffectObjects, head, tail, animationEffectsList, filterConfigs);
            applyBindings(list);
        } else {
            applyBindings(list);
            applyMV(themeIndex, models, supportsFilter, durationMs, filtersEnabled, blendEffectObjects, head, tail, animationEffectsList, filterConfigs);
        }
        // T models come next, then the inserted video media, then the inserted image media.
        for (T visual : tObjects) {
            applyVisual(visual);
        }
        for (MediaObject media : videos) {
            applyVisual(media.getInsertAtImp());
        }

        for (MediaObject media : images) {
            applyVisual(media.getInsertAtImp());
        }
    }

    /**
     * The first list is applied in full before the second; both must be non-null.
     */
    public void addAudios(List<AudioObject> list, List<AudioObject> list1) {
        for (AudioObject audioObject : list) {
            applyVisual(audioObject);
        }
        for (AudioObject audioObject : list1) {
            applyVisual(audioObject);
        }
    }

    private void applyLabels(List<LabelObject> list) {
        if (list == null)
            return;
        for (LabelObject labelObject : list) {
            applyVisual(labelObject);
        }
    }

    private void applySeo(SEO seo) {
        // Only SEOs whose start is strictly before their end are applied, e.g. 1000 to 1000 is
        // skipped.
        if (seo.getTimelineStart() < seo.getTimelineEnd()) {
            applyVisual(seo);
        }
    }

    /**
     * Mask captions go before the caption SEOs and the labels.
     */
    private void applyCaptionSeo(CaptionSeo captionSeo) {
        applySeoList(captionSeo.getMaskCaption());
        applySeoList(captionSeo.getCaptionList());
        applyLabels(captionSeo.getLabelObjectList());

    }

    private void applyMV(int themeIndex, List<M> models,
                         boolean supportsFilter, int durationMs,
                         boolean applyFilters, List<BlendEffectObject> blendEffectObjects,
                         List<BlendVisualM> head, List<BlendVisualM> tail, List<AnimationEffects> animationEffectsList,
                         List<VisualFilterConfig> filterConfigs) {

        ThemeInfo3 mv = null;
        // Index 0 builds a fresh theme from the blend effect objects; any other index asks
        // CoreHelper for the current theme. A null theme skips straight to the head, tail and
        // animation visuals.
        if (themeIndex == 0) {
            mv = new ThemeInfo3();
            ThemeTransform transform = ThemeTransform.getInstance();
            transform.parseBlendEffects(mv, blendEffectObjects);
        } else
            mv = CoreHelper.getCurrentMV(themeIndex);

        if (mv != null) {
            ArrayList<M> visuals = mv.toMediaObjects(true, supportsFilter, durationMs);

            if (visuals != null) {
                // The theme visuals are appended to models, and the loop then applies every model,
                // including those the caller put there before.
                models.addAll(visuals);
                for (M obj : models) {
                    if (obj instanceof AudioObject && getMaxLayer() > 0) {
                        // An audio with a 0 to 0 timeline is stretched over the grouped timeline,
                        // e.g. to 0 to 7000 when maxLayer is 7000. Without an earlier addVisuals,
                        // maxLayer is 0 and the audio keeps its empty span.
                        if (obj.getTimelineStart() == obj.getTimelineEnd() && obj.getTimelineEnd() == 0) {
                            obj.setTimelinePosition(0, getMaxLayer());
                        }
                    }
                    applyVisual(obj);
                }

                // Filters go over all models, not only the theme's.
                applyFilters(applyFilters, models, filterConfigs);
            }
        }
        // Applied whether or not a theme was found.
        for (BlendVisualM visual : head) {
            applyVisual(visual);
        }
        for (BlendVisualM visual : tail) {
            applyVisual(visual);
        }
        for (AnimationEffects visual : animationEffectsList) {
            applyVisual(visual);
        }
    }

    public void applyFilters(boolean applyFilters, List<M> timeline,
                             List<VisualFilterConfig> filterConfigs) {
        // filterConfigs must be non-null once any VisualM is present; models that are not visuals
        // are skipped.
        if (applyFilters && timeline != null && timeline.size() > 0) {
            for (M object : timeline) {
                if (object instanceof VisualM) {
                    VisualM visual = (VisualM) object;
                    // Only the first config passes true to insertFilter. Every visual is refreshed,
                    // even when there are no configs.
                    for (int i = 0; i < filterConfigs.size(); i++) {
                        VisualFilterConfig config = filterConfigs.get(i);
                        visual.insertFilter(config.getId(), config.build(), i == 0);
                    }
                    visual.commitChanges();
                }
            }
        }
    }

    public void applyVisual(M visual) {
        if (visual == null)
            return;
        // A null is ignored, e.g. a media whose getInsertAtImp returns null adds nothing.
        if (playbackHolder != null)
            playbackHolder.addPending(visual);
        else
            editor.addDataSource(visual);
    }
}
