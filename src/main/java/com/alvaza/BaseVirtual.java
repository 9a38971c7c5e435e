/*
 * Holds the editing state that subclasses render: lists of captions, dewatermark objects, doodles,
 * filters, animations and other layers, for a preview editor and an export editor. Each add,
 * update or delete does one of two things. When pipMode is on, it goes to pipBuildHelper or
 * pipManager. Otherwise it edits the matching list and binds or unbinds the object through
 * extEditor or the bound view. New visuals are placed using a fixed layer order, walked by
 * findInsertAt and getInsertAtAfter, and titlingSpEffectOuter changes where captions sit in that
 * order. Subclasses supply reset, snapshots and watermarking, and both release and finalize end in
 * reset.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Pip;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterInterface;
import com.alvaza.models.Watermark;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.BaseObject;
import com.alvaza.models.internal.DewatermarkBlend;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.CaptionSegmentBuilder;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.EditorUtils2;
import com.alvaza.utils.internal.ImageObjectBinder;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.PipBuildHelper;
import com.alvaza.utils.internal.PipMediaBuildHelper;
import com.alvaza.utils.internal.insert.EditorContext;
import com.alvaza.utils.internal.insert.InsertController;
import com.alvaza.utils.internal.extview.ExtEditorBase;
import com.alvaza.utils.internal.pip.PipManager;
import com.alvaza.utils.internal.pip.WatermarkConverter;
import com.alvaza.utils.internal.seo.SeoUtil;
import com.alvaza.utils.internal.seo.VisualGroupListener;
import com.alvaza.utils.internal.seo.VisualListener;

import java.util.ArrayList;
import java.util.List;

/**
 * getInsertAt overrides an interface method, so code holding this object as an interface can ask
 * it for insertion anchors. The unchecked suppression covers casts such as reading models entries
 * as VisualM.
 */
@SuppressWarnings("unchecked")
public abstract class BaseVirtual<E extends ExtEditorBase, X> implements VisualFilterInterface, EditorContext {
    /**
     * Info codes are positive and error codes are negative. WHAT_EDITOR_NO_MEDIA and
     * RESULT_EDITOR_NO_MEDIA share -9, and WHAT_CODE_AUTH_FAILED and RESULT_APPVERIFY_ERROR share
     * -401, so a caller cannot tell those pairs apart by value.
     */
    public static int INFO_WHAT_GET_VIDEO_HIGHTLIGHTS = 201;
    public static final int INFO_WHAT_RESTART_WHILE_AUTO_REPEAT = 202;
    public static final int INFO_WHAT_PLAYBACK_PREPARING = 2;
    public static final int INFO_WHAT_PLAYBACK_FPS = 3;
    public static final int INFO_WHAT_PLAYBACK_FIRST_FRAME = 4;
    public static final int WHAT_INVALID_PARAM = -4;
    public static final int WHAT_INVALID_OPERATION = -2;
    public static final int WHAT_CODE_CORE_INTERNAL = -101;
    public static final int WHAT_CODE_AUTH_FAILED = -401;
    public static final int WHAT_EDITOR_NO_INITIALIZED = -10;
    public static final int WHAT_EDITOR_NO_MEDIA = -9;
    public static final int WHAT_CODE_BUILD_FAILED = -11;
    public static final int WHAT_CORE_API_CALL_FAILED = -7;
    public static int WHAT_EXPORT_CANCEL = -8;
    /**
     * Never assigned in this class, so it holds the int default 0 unless other code sets it.
     */
    public static int RESULT_SUCCESS;
    public final static int RESULT_CORE_ERROR_OPEN_VIDEO_ENCODER = -260;
    public final static int RESULT_CORE_ERROR_OPEN_AUDIO_ENCODER = -261;
    public final static int RESULT_CORE_ERROR_OPEN_VIDEO_DECODER = -262;
    public final static int RESULT_CORE_ERROR_OPEN_AUDIO_DECODER = -263;
    public final static int RESULT_CORE_ERROR_ENCODE_VIDEO = -264;
    public final static int RESULT_CORE_ERROR_ENCODE_AUDIO = -265;
    public final static int RESULT_CORE_ERROR_DECODE_VIDEO = -266;
    public final static int RESULT_CORE_ERROR_DECODE_AUDIO = -267;
    public final static int RESULT_APPVERIFY_ERROR = -401;
    public final static int RESULT_CORE_ERROR_WRITE_FILE = -272;
    public final static int RESULT_CORE_ERROR_UNKNOWN = -257;
    public final static int RESULT_CORE_ERROR_LOAD_IMAGE = -274;
    public final static int RESULT_CORE_ERROR_LOAD_VIDEO = -275;
    public final static int RESULT_CORE_ERROR_LOW_DISK = -281;
    public final static int RESULT_EDITOR_NO_MEDIA = -9;

    /**
     * exportEditor is the only editor that cancelExport and releaseExportEditor touch. Once
     * releaseExportEditor has nulled it, cancelExport does nothing.
     */
    EnhanceVideoEditor previewEditor;
    EnhanceVideoEditor exportEditor;
    public final static float CAPTION_STATIC_SHOW_MIN_DURATION = 2;
    boolean mvFilterEnabled;
    int mvId = 0;
    int volume = 100;

    boolean ready = false;
    float previewAspectRatio = 0;

    E extEditor;
    /**
     * Starts at 0x0 and is read by WatermarkConverter.convert, collectCaptions and
     * syncPreviewSize. A zero height makes the float ratio in syncPreviewSize infinite or NaN
     * rather than throwing.
     */
    Size previewSize = new Size(0, 0);

    /**
     * Layer 0 of the insertion order. findInsertAt anchors on its first element and
     * getInsertAtAfter on its last.
     */
    List<VisualM> visualList = new ArrayList<VisualM>();
    /**
     * Layer 2. Only getFirstVisual, getLastVisual and clearFilters are called on it here, and it
     * must be assigned before those layer lookups reach it.
     */
    PipMediaBuildHelper effectTrack;

    PipManager pipManager;  //画中画

    /**
     * Layers 9 and 10, the last two layers in findInsertAt's walk. A lookup that falls through to
     * them needs both tracks set.
     */
    PipMediaBuildHelper titleTrack;
    PipMediaBuildHelper stickerTrack;
    /**
     * Layer 4. In pip mode it also receives every caption, dewatermark and doodle object instead
     * of the ordinary lists.
     */
    PipBuildHelper pipBuildHelper;
    /**
     * Routes the add, update and delete methods. It is read on every call, so switching it leaves
     * objects in whichever list they were added to.
     */
    boolean pipMode = false;
    /**
     * When true, findInsertAt visits models, blends and doodles before captionSeos. When false,
     * captionSeos come right after the pip layer and doodles are reached only when asked for
     * directly.
     */
    boolean titlingSpEffectOuter;

    /**
     * The visuals that the no-argument applyFilters writes filterConfigs into.
     */
    List<VisualM> filterTargets;
    List<VisualFilterConfig> filterConfigs;
    List<M> models;
    List<AnimationEffects> endAnimations;
    List<AnimationEffects> beginAnimations;
    /**
     * Holds SEO or CaptionSeo entries. findInsertAt, getInsertAtAfter and recycleAssetObject
     * handle only those two types.
     */
    List<Object> captionSeos;
    /**
     * Layer 7. updateDewatermark appends each blend here before it checks the blend's time range.
     */
    List<BlendVisualM> blendVisuals;
    /**
     * Resources that updateEffects converts into endAnimations and beginAnimations. The resource
     * lists themselves are never cleared here.
     */
    List<EffectResource> endEffects;
    List<EffectResource> beginEffects;
    List<Doodle> doodles;
    /**
     * Dewatermark objects in non-pip mode. Their visuals live in blendVisuals or boundEffects,
     * according to what WatermarkConverter bound.
     */
    List<DewatermarkObject> seoEffects;
    List<AnimationEffects> boundEffects;
    /**
     * Caption, CaptionLite and CaptionExt objects in display order. addSubTemplate keeps
     * transparent templates ahead of the first opaque template.
     */
    List<BaseObject> captions;
    CaptionSegmentBuilder captionSegmentBuilder;
    /**
     * Used by the overloads that take no view. Most of them return early when it is null, but
     * getVisualListener and deleteSubtitleObject(CaptionLiteObject) dereference it.
     */
    BaseVirtualView<?> boundView;
    /**
     * CaptionLite objects applied by a mask. clearAll unbinds them separately from captions.
     */
    List<CaptionLiteObject> seoVisuals;
    List<Particle> particles;
    InsertController insertController;

    /**
     * An uninitialized core is only logged, never thrown. All lists are non-null after this. The
     * tracks, pipManager, pipBuildHelper and extEditor are not assigned here and must be set
     * before methods that use them.
     */
    public BaseVirtual() {
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("BaseVirtual", "AlvaZa  not be initialized....");
        }

        mvId = 0;
        volume = 100;

        ready = false;
        filterTargets = new ArrayList<>();
        filterConfigs = new ArrayList<>();
        models = new ArrayList<>();
        endAnimations = new ArrayList<>();
        beginAnimations = new ArrayList<>();

        captionSeos = new ArrayList<>();
        blendVisuals = new ArrayList<>();
        endEffects = new ArrayList<>();
        beginEffects = new ArrayList<>();
        doodles = new ArrayList<>();
        seoEffects = new ArrayList<>();
        boundEffects = new ArrayList<>();

        captions = new ArrayList<>();
        captionSegmentBuilder = new CaptionSegmentBuilder();
        seoVisuals = new ArrayList<>();
        particles = new ArrayList<>();
    }

    /**
     * Only wraps the path in a Music object. Nothing here checks that the file exists.
     */
    public static Music createMusic(String path) {
        return new Music(path);
    }


    /**
     * Replaces filterConfigs with configList's entries in the same order, and a null list leaves
     * it empty. Nothing reaches the visuals until the no-argument applyFilters runs.
     */
    public void applyFilters(List<VisualFilterConfig> configList, boolean update) throws InvalidArgumentException {
        filterConfigs.clear();
        int i = 0;
        while (configList != null && i < configList.size()) {
            filterConfigs.add(configList.get(i));
            i++;
        }
    }


    /**
     * There is no duplicate check in non-pip mode, so adding the same object twice lists it twice.
     * Returns this for chaining.
     */
    public BaseVirtual<E, X> addCaption(CaptionObject captionObject) {

        if (pipMode) {
            pipBuildHelper.addPipToList(captionObject);
        } else {
            captions.add(captionObject);
        }
        return this;
    }

    /**
     * 添加字幕
     *
     * @param captionObject 字幕对象
     */

    public void addCaptionLiteObject(CaptionLiteObject captionObject) {
        // The assert runs only with assertions enabled. Otherwise a null object fails at getPath.
        assert captionObject != null;
        if (TextUtils.isEmpty(captionObject.getPath())) {
            Log.w("BaseVirtual", "Add subtitle failed,path not exists.");
            return;
        }
        if (pipMode) {
            pipBuildHelper.addPipToList(captionObject);
        } else {
            // Lites applied by a mask are kept in seoVisuals, not in captions.
            if (captionObject.isAppliedByMask())
                seoVisuals.add(captionObject);
            else
                captions.add(captionObject);
        }
    }


    /**
     * Only lists the object. Its blend or effect visual is built later by updateDewatermark or
     * collectDewatermarkVisuals.
     */
    public void addDewatermark(DewatermarkObject obj) {
        if (pipMode)
            pipBuildHelper.addPipToList(obj);
        else
            seoEffects.add(obj);
    }

    /**
     * Outside pip mode it returns true only when the doodle was not yet listed. In pip mode it
     * returns pipBuildHelper's result. updateDoodle branches on this value.
     */
    public final boolean addDoodle(Doodle doodle) {

        if (pipMode) {
            return pipBuildHelper.addPipToList(doodle);
        } else if (!doodles.contains(doodle)) {
            doodles.add(doodle);
            return true;
        }
        return false;
    }


    /**
     * Passes a null anchor and update=true. The three-argument addPip lets callers choose both.
     */
    public void addPip(Pip pip) {
        pipManager.addPip(pip, null, true);
    }

    /**
     * 添加动画字幕
     *
     * @param v 动画字幕
     */

    public final BaseVirtual<E, X> addSubTemplate(CaptionExtObject v) {
        if (pipMode) {
            pipBuildHelper.addPipToList(v);
        } else {
            // contains uses equals, so an equal template already listed makes this a no-op that
            // still returns this.
            if (captions.contains(v))
                return this;

            // A transparent template goes just before the first opaque CaptionExtObject, skipping
            // other caption types and other transparent templates. Example: with [Lite, T1
            // transparent, O1 opaque], a new transparent v is inserted at index 2, before O1. With
            // no opaque template present, it falls through to be appended.
            if (v.isTransparent()) {
                for (int i = 0; i < captions.size(); i++) {
                    Object obj = captions.get(i);
                    if (obj instanceof CaptionExtObject) {
                        if (((CaptionExtObject) obj).isTransparent())
                            continue;
                        captions.add(i, v);
                        return this;
                    }
                }
            }
            captions.add(v);
        }
        return this;
    }

    /**
     * Does nothing when no export editor exists, including after releaseExportEditor.
     */
    public void cancelExport() {
        if (exportEditor != null)
            exportEditor.cancelExport();
    }


    /**
     * 删除字幕
     *
     * @param view          当前预览view
     * @param captionObject 删除对象
     */
    public void deleteCaption(BaseVirtualView view, CaptionObject captionObject) {


        // Both arguments must be non-null, even in pip mode where the view is not used.
        if (captionObject == null || view == null)
            return;

        if (pipMode) {
            pipBuildHelper.removePip(captionObject, true);
        } else {
            if (captions.contains(captionObject))
                captions.remove(captionObject);
            // The binding is removed even when captions did not hold the object. captionSeos is
            // passed so the caption's entry there is dropped as well.
            extEditor.removeCaptionBinding(view.getExtVirtualView(), captionObject, captionSeos);
        }
    }

    /**
     * 慎用
     * 删除蒙版动画
     *
     * @param captionTemplate 蒙版动画字幕
     */

    public final void deleteCaptionMask(CaptionExtObject captionTemplate) {
        if (captionTemplate == null)
            return;
        CaptionSeo bind = null;

        if (!pipMode) {
            for (Object obj : captionSeos) {
                if (obj instanceof CaptionSeo) {
                    CaptionSeo tmp = (CaptionSeo) obj;
                    // Only the first CaptionSeo with a matching id is changed, and the template's
                    // id must be non-null. The mask is still removed through extEditor when no
                    // binding matched.
                    if (captionTemplate.getId().equals(tmp.getId())) {
                        bind = tmp;
                        bind.setMaskCaption(null);
                        break;
                    }
                }
            }
        } else {
            // In pip mode the binding comes from the template itself instead of a search of
            // captionSeos.
            bind = captionTemplate.getBindInternalObject();
            if (bind != null) {
                bind.setMaskCaption(null);
            }
        }

        // removeMask runs whether or not a binding was found and cleared above.
        VisualListener visualListener = getVisualListener(captionTemplate);
        extEditor.removeMask(visualListener, captionTemplate);
    }

    /**
     * A null view is allowed. removeDewatermarkBinding then unbinds and releases without touching
     * any view.
     */
    public void deleteDewatermark(BaseVirtualView view, DewatermarkObject object) {
        if (object != null) {
            if (pipMode)
                pipBuildHelper.removePip(object, true);
            else {
                seoEffects.remove(object);
                removeDewatermarkBinding(view, object);
            }
        }
    }

    /**
     * The doodle is recycled and unlisted only when it has an insert visual. The view is refreshed
     * in every case where both arguments are present.
     */
    public final void deleteDoodle(Doodle doodle) {
        if (doodle == null || boundView == null)
            return;

        VisualM visual = doodle.getInsertAtImp();
        if (visual != null) {
            boundView.getExtVirtualView().onRemove(visual, false);
            doodle.recycle();
            doodles.remove(doodle);
        }
        boundView.refresh();

    }

    public void deletePIP(Pip pip, boolean update) {
        pipManager.removePip(pip, update);
    }

    /**
     * Delegates with the stored boundView. In non-pip mode that view must be set, because the
     * two-argument form calls getExtVirtualView on it.
     */
    public void deleteSubtitleObject(CaptionLiteObject object) {
        deleteSubtitleObject(boundView, object);
    }

    public void deleteSubtitleObject(BaseVirtualView view, CaptionLiteObject object) {
        if (object != null) {
            if (pipMode) {
                pipBuildHelper.removePip(object, true);
            } else {
                captions.remove(object);
                extEditor.removeCaptionBinding(view.getExtVirtualView(), object, captionSeos);
            }
        }
    }

    /**
     * The binding is removed before the caption is unlisted. The listener is scene-scoped when the
     * template has an apply scene.
     */
    public final void deleteSubtitleObject(CaptionExtObject object) {
        if (object == null || boundView == null)
            return;
        if (pipMode) {
            pipBuildHelper.removePip(object, true);
        } else {
            extEditor.removeCaptionBinding(getVisualListener(object), object, captionSeos);
            captions.remove(object);
        }
    }

    /**
     * Affects only later calls. Objects already in the ordinary lists or the pip list stay where
     * they are.
     */
    public BaseVirtual<E, X> enablePIPMode(boolean enable) {
        pipMode = enable;
        return this;
    }

    public final void fastCaptionExtObject(CaptionExtObject v) {
        if (pipMode)
            return;//pip蒙版。不支持
        // Uses the same listener choice as deleteCaptionMask, so a scene-bound template gets its
        // mask added to that scene's group.
        VisualListener visualListener = getVisualListener(v);
        extEditor.addMask(visualListener, v);
    }

    /**
     * fast 渲染字幕(无需预览立即刷新)
     *
     * @param object 字幕
     */

    public void fastCaptionLite(CaptionLiteObject object) {
        // There is no pipMode or null check here, so extEditor must be assigned before this is
        // called.
        extEditor.fastCaption(object);
    }


    public void fastCaptionLiteRect(CaptionLiteObject object) {
        extEditor.fastCaptionRect(object);
    }

    /**
     * Same as the three-argument form with emptyvideo=false.
     */
    public static float getMediaInfo(String path, VideoConfig conf) {
        return getMediaInfo(path, conf, false);
    }

    public static float getMediaInfo(String inPath, VideoConfig conf, boolean emptyvideo) {
        return MediaUtils.getMediaInfo(inPath, conf, emptyvideo);
    }

    /**
     * A zero side is replaced from the larger side at 9/16, and the height is zeroed. Example:
     * 1920x0 gives max 1920, width = round(1920/16*9) = 1080, height 0. The Size passed in is
     * changed in place.
     */
    public static float getMediaObjectOutSize(List<Scene> scenes, float duration, Size outSize) {
        if (outSize.getWidth() == 0 || outSize.height == 0) {
            int max = Math.max(outSize.width, outSize.height);
            outSize.width = Math.round(max / 16f * 9f);
            outSize.height = 0;
        }
        return getMediaObjectOutSize(scenes, duration, outSize, false, false);
    }

    public static float getMediaObjectOutSize(List<Scene> scenes, float duration, Size outSize, boolean switchAspect, boolean defaultTransition) {
        return MediaUtils.getMediaObjectOutSize(scenes, duration, outSize, switchAspect);
    }

    /**
     * Seconds are turned into whole milliseconds by truncation. Example: 1.2345 s becomes 1234 ms.
     */
    public static boolean getSnapShot(String path, float time, Bitmap bitmap) {
        return EnhanceVideoEditor.getSnapshot(path, bitmap, (int) (time * 1000), false);
    }

    public static boolean getSnapShot(String path, float time, Bitmap bitmap, boolean recognize) {
        return EnhanceVideoEditor.getSnapshot(path, bitmap, (int) (time * 1000), recognize);
    }

    /**
     * Writes the frame at time to outPath at the given width and height, instead of filling a
     * Bitmap.
     */
    public static boolean getSnapShot(String inPath, String outPath, float time, int width, int height) {
        return EditorUtils2.convertSnapshot(inPath, outPath, time, width, height);
    }

    //-------------------------------------------------finalize---------------------------------------------------------------
    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * Stays 0, as set in the constructor, unless a subclass changes mvId.
     */
    public int getCurrentMVId() {
        return mvId;
    }

    public E getExtVirtual() {
        return extEditor;
    }

    /**
     * Returns the first visual of the nearest later non-empty layer, so a new visual anchored
     * there sits after everything already in the requested layer. Example: getInsertAt(5) skips
     * captionSeos and looks at models or titleTrack first, depending on titlingSpEffectOuter.
     */
    @Override
    public final VisualM getInsertAt(int type) {
        return findInsertAt(type, false);
    }

    /**
     * Returns the last visual of the given layer only, numbered as in findInsertAt, with no
     * fall-through to other layers. It is null for an empty list layer or an unknown type. Types
     * 2, 4, 9 and 10 ask their helpers, which must be set.
     */
    public final VisualM getInsertAtAfter(int type) {


        if (type == 0) {
            if (visualList.size() > 0)
                return visualList.get(visualList.size() - 1);
        } else if (type == 1) {
            if (beginAnimations.size() > 0)
                return beginAnimations.get(beginAnimations.size() - 1);
        } else if (type == 2) {
            return effectTrack.getLastVisual();
        } else if (type == 3) {
            if (endAnimations.size() > 0)
                return endAnimations.get(endAnimations.size() - 1);
        } else if (type == 4) {
            return pipBuildHelper.getLastVisual();
        } else if (type == 5) {
            // A trailing CaptionSeo yields its after-insert visual, not itself. Any other entry
            // type yields null.
            if (captionSeos.size() > 0) {
                Object object = captionSeos.get(captionSeos.size() - 1);
                if (object instanceof SEO)
                    return (SEO) object;
                else if (object instanceof CaptionSeo)
                    return ((CaptionSeo) object).getAfterInsertAt();
            }
        } else if (type == 8) {
            if (doodles.size() > 0) {
                return doodles.get(doodles.size() - 1).getDoodleObject();
            }
        } else if (type == 6) {
            // The element is cast to VisualM, so every entry in models must also be a VisualM.
            if (models != null && models.size() > 0) {
                return (VisualM) models.get(models.size() - 1);
            }
        } else if (type == 7) {
            if (blendVisuals.size() > 0) {
                return blendVisuals.get(blendVisuals.size() - 1);
            }
        } else if (type == 9) {
            return titleTrack.getLastVisual();
        } else if (type == 10) {
            return stickerTrack.getLastVisual();
        }
        return null;
    }


    /**
     * Returns pipBuildHelper's index for the pip, which the update methods treat as not listed
     * when it is negative.
     */
    public int getPipLevel(Pip pip) {
        return pipBuildHelper.indexOfPip(pip);
    }

    /**
     * Defaults to recognize=false, then to Color.BLACK and durationPlay=false through the
     * overloads below.
     */
    public boolean getSnapshot(Context context, float time, Bitmap bitmap) {
        return getSnapshot(context, time, bitmap, false);
    }


    //---------------------------------------------------property----------------------------------------------------------------
    public boolean isEnablePipMode() {
        return pipMode;
    }

    public boolean isEnableTitlingAndSpEffectOuter() {
        return titlingSpEffectOuter;
    }

    public boolean isMVFilterEnabled() {
        return mvFilterEnabled;
    }

    // ----------------------------------------------public  operation-----------------------------------------------------------

    public void clearAll() {
        // Requires pipBuildHelper to be set. Each list's items are released, recycled or unbound
        // before the list is cleared, so the core objects are let go before the references are
        // dropped.
        pipBuildHelper.clearInternalObjects();
        if (filterTargets != null)
            filterTargets.clear();

        filterConfigs.clear();
        if (models != null)
            models.clear();

        for (Doodle doodle : doodles) {
            doodle.recycle();
        }
        doodles.clear();

        for (AnimationEffects effect : boundEffects) {
            effect.release();
        }
        boundEffects.clear();

        for (DewatermarkObject o : seoEffects) {
            o.recycle();
        }
        seoEffects.clear();

        for (VisualM visual : blendVisuals)
            visual.release();
        blendVisuals.clear();

        // Captions lose their internal bindings rather than being released. For a
        // CaptionExtObject, each of its lite captions is unbound one by one.
        for (BaseObject object : captions) {
            if (object instanceof CaptionLiteObject)
                ((CaptionLiteObject) object).bindInternalObject(null);
            else if (object instanceof CaptionObject)
                ((CaptionObject) object).bindInternalObject(null);
            else if (object instanceof CaptionExtObject) {
                List<CaptionLiteObject> list = ((CaptionExtObject) object).getCaptionLiteList();
                for (CaptionLiteObject object1 : list)
                    object1.bindInternalObject(null);
            }
        }
        captions.clear();

        // Each SEO is released and each CaptionSeo recycled. Other entry types are dropped without
        // cleanup.
        for (Object object : captionSeos)
            recycleAssetObject(object);
        captionSeos.clear();
        for (CaptionLiteObject object : seoVisuals)
            object.bindInternalObject(null);
        seoVisuals.clear();
        for (Particle particle : particles)
            particle.recycle();
        particles.clear();
    }

    /**
     * All cleanup is left to the subclass reset. finalize reaches it too, so reset may run more
     * than once.
     */
    public void release() {
        reset();
    }

    /**
     * 调用此方法时添加背景图
     *
     * @param boundView   绑定view
     * @param outSize     outSize
     */
    
    public final void setBGFame(BaseVirtualView boundView, Size outSize) {
        // Acts only when a background path is stored and the view enables its background holder.
        // Otherwise nothing is added.
        String bgPath = CoreConfigStore.getBackgroundPath(); //获取后台图片
        if (!TextUtils.isEmpty(bgPath) && boundView.isEnableViewBGHolder()) {
            try {
                MediaObject mediaObject = new MediaObject(boundView.getContext(), bgPath);
                mediaObject.setClearImageDefaultAnimation(true);
                Rect renderRect = new Rect(0, 0, outSize.width, outSize.height);
                // The image is rendered over the whole output rect, starting at 0,0 and sized to
                // outSize.
                VisualM visualM = ImageObjectBinder.createImageObject(false, mediaObject, renderRect, new Rect(renderRect), 0, false);
                Rect show = new Rect();
                // The show rect is fitted from the image's width-to-height ratio and the output
                // size.
                MiscUtils.fixShowRectByExpanding(((float) visualM.getWidth()) / (float) visualM.getHeight(), outSize.width, outSize.height, show);
                visualM.setShowRect(show);
                visualM.setBackgroundVisible(true);
                boundView.getExtVirtualView().addPending(visualM);
            } catch (InvalidArgumentException e) {
                // A bad background source is only printed, so the preview goes on without a
                // background.
                e.printStackTrace();
            }
        }

    }

    /**
     * Switches findInsertAt between its two layer orders for later lookups. Visuals already placed
     * are not moved here.
     */
    public void setEnableTitlingAndSpEffectOuter(boolean enableTitlingAndSpEffectOuter) {
        titlingSpEffectOuter = enableTitlingAndSpEffectOuter;
    }

    public BaseVirtual<E, X> setMVFilterEnabled(boolean enable) {
        this.mvFilterEnabled = enable;
        return this;
    }


    public void setPreviewAspectRatio(float previewAspectRatio) {
        this.previewAspectRatio = previewAspectRatio;
    }

    /**
     * 字幕特效改变,实时渲染
     *
     * @param o         字幕
     * @param timeMs    边际时间
     * @param srcRatio  原始比例
     */
    public void syncRendererData(CaptionLiteObject o, RectF clipRect, int timeMs, float srcRatio) {
        // Passes the clip rect, edge time and source ratio straight to extEditor, with no pipMode
        // check.
        extEditor.syncRenderer(o, clipRect, timeMs, srcRatio);
    }

    //-----------abstract function----------------------------------------------
    public abstract void applyWatermark(Watermark watermark, EnhanceVideoEditor editor);

    /**
     * The snapshot overloads all end here. The ones without a color pass Color.BLACK, and
     * durationPlay defaults to false.
     */
    public abstract boolean getSnapshot(Context context, float time, Bitmap bitmap, boolean durationPlay, boolean recognize, int color);

    public abstract void reset();

    /**
     * Nulls the field after release, so a second call or a later cancelExport does nothing.
     */
    public void releaseExportEditor() {
        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }
    }
    
    public void updateCaption(BaseVirtualView boundView, CaptionObject captionObject) {
        if (captionObject == null || boundView == null)
            return;
        // In pip mode the caption is re-placed by pipManager with no anchor and update=true.
        if (pipMode) {
            updatePIPInsertAt(captionObject, null, true);
        } else {
            // The caption is listed if missing. Its old binding is removed before the new one is
            // made, so one caption never holds two bindings in captionSeos.
            if (!captions.contains(captionObject))
                captions.add(captionObject);
            extEditor.removeCaptionBinding(boundView.getExtVirtualView(), captionObject, captionSeos);
            // The new binding is anchored at getInsertAt(5), the first visual after the caption
            // layer.
            extEditor.updateCaptionBinding(boundView.getExtVirtualView(), captionObject, captionSeos, getInsertAt(5));
        }
    }

    /**
     * 更新动画字幕
     *
     * @param v              动画字幕
     * @param forceDraw      是否强制刷新
     * @param oldIdxInPiplist pip时需要传入, 覆盖之前老的index
     */

    public final void updateCaptionExtObject(CaptionExtObject v, boolean forceDraw, int oldIdxInPiplist) {
        if (v == null || boundView == null)
            return;

        // A negative index from the caller means look it up. It must be read before
        // addSubTemplate, because the template's current pip position is needed.
        if (pipMode && oldIdxInPiplist < 0)
            oldIdxInPiplist = pipBuildHelper.indexOfPip(v);

        // Lists the template, or adds it to the pip list in pip mode. addSubTemplate ignores a
        // template already in captions.
        addSubTemplate(v);

        VisualListener visualListener = getVisualListener(v);
        if (pipMode) {
            if (oldIdxInPiplist >= 0) {
                // The template is rebound in front of the pip entry that follows its old slot.
                // When nothing follows, it falls back to the first visual after the pip layer.
                int at = oldIdxInPiplist + 1;
                VisualM visualM = pipBuildHelper.visualOf(at);
                if (visualM == null)
                    visualM = this.getInsertAt(4);
                pipBuildHelper.bindPip(visualListener, v, visualM, forceDraw);
            } else {
                pipBuildHelper.addPipAt(v, null, -1, false, 0, forceDraw);
            }

        } else {
            VisualM visualM = null;
            // With forceDraw the existing binding is kept and the anchor is always getInsertAt(5).
            if (!forceDraw) {
                extEditor.removeCaptionBinding(visualListener, v, captionSeos);
                if (v.isTransparent() && captionSeos.size() > 0) {
                    // count the leading captions placed before the first opaque template
                    int predefineIndex = -1;
                    for (int i = 0; i < captions.size(); i++) {
                        Object object = captions.get(i);
                        if (object instanceof CaptionExtObject) {
                            if (((CaptionExtObject) object).isTransparent())
                                predefineIndex++;
                            else
                                break;
                        } else
                            predefineIndex++;
                    }
                    // The index is only used when captionSeos has that many entries. The -1 left
                    // when there are no leading captions is clamped to 0. Example: captions [Lite,
                    // T transparent, O opaque] gives index 1, so captionSeos.get(1) supplies the
                    // anchor if it is a CaptionSeo.
                    if (predefineIndex < captionSeos.size()) {
                        predefineIndex = Math.max(0, predefineIndex);
                        Object object = captionSeos.get(predefineIndex);
                        if (object instanceof CaptionSeo) {
                            visualM = ((CaptionSeo) object).getInsertAt();
                        }
                    }
                }
            }
            // Anchors after all captions when no leading slot was found, or when that entry was
            // not a CaptionSeo.
            if (visualM == null)
                visualM = this.getInsertAt(5);
            extEditor.addCaptionBinding(visualListener, v, captionSeos, visualM, forceDraw);
        }
    }
    //-----------------------------------------------------preview operation-------------------------------------------------------------

    /**
     * 更新蒙版动画字幕
     *
     * @param captionTemplate       蒙版动画字幕
     */
    public final void updateCaptionMask(CaptionExtObject captionTemplate) {
        // Outside pip mode only the first CaptionSeo whose id matches is updated. With no match
        // nothing changes. The template's id must be non-null.
        if (captionTemplate == null)
            return;

        if (!pipMode) {
            for (Object obj : captionSeos) {
                if (obj instanceof CaptionSeo) {
                    CaptionSeo bind = (CaptionSeo) obj;
                    if (captionTemplate.getId().equals(bind.getId())) {
                        VisualListener visualListener = getVisualListener(captionTemplate);
                        VisualM visualM = bind.getInsertAt();
                        extEditor.updateMask(visualListener, captionTemplate, bind, visualM);
                        return;
                    }
                }
            }
        } else {
            CaptionSeo bind = captionTemplate.getBindInternalObject();
            if (bind != null) {
                VisualListener visualListener = getVisualListener(captionTemplate);
                VisualM visualM = bind.getInsertAt();
                extEditor.updateMask(visualListener, captionTemplate, bind, visualM);
            }
        }
    }

    /**
     * 更新/添加去水印对象
     *
     * @param boundView 当前预览view
     * @param object    去水印对象
     */
    
    public void updateDewatermark(BaseVirtualView boundView, DewatermarkObject object) {
        if (object == null || boundView == null)
            return;

        // The pip index is taken before addPipToList, so an object already listed keeps its old
        // position for rebinding below.
        int oldIdxInPiplist = -1;
        if (pipMode)
            oldIdxInPiplist = pipBuildHelper.indexOfPip(object);
        if (pipMode) {
            pipBuildHelper.addPipToList(object);
            if (oldIdxInPiplist >= 0) {
                // Binds in front of the entry after the old slot, or after the pip layer when that
                // slot is the last.
                int at = oldIdxInPiplist + 1;
                VisualM visualM = pipBuildHelper.visualOf(at);
                if (visualM == null)
                    visualM = this.getInsertAt(4);
                pipBuildHelper.bindPip(object, visualM, true);
            } else {
                pipBuildHelper.addPipAt(object, null, -1, false, 0, true);
            }

        } else {

            // Drops any earlier blend or effect first, so repeated updates do not pile up visuals
            // in blendVisuals or boundEffects.
            removeDewatermarkBinding(boundView, object);

            if (!seoEffects.contains(object))
                seoEffects.add(object);
            // Builds the object's bind from previewSize. The bind is then either a
            // DewatermarkBlend or an AnimationEffects, and any other result adds nothing.
            WatermarkConverter.convert(object, previewSize);
            Object bind = object.getBindObject();
            if (bind instanceof DewatermarkBlend) {
                DewatermarkBlend blend = (DewatermarkBlend) bind;
                // The blend is listed even with an empty time range, but it is only shown when its
                // start is before its end. Example: start 2000, end 2000 lists it without adding
                // it to the view.
                blendVisuals.add(blend.getBlend());
                M media = blend.getBlend();
                if (media.getTimelineStart() < media.getTimelineEnd()) {
                    boundView.addVisual(blend.getBlend(),
                            this.getInsertAt(7), false, false);
                }

            } else if (bind instanceof AnimationEffects) {
                AnimationEffects effect = (AnimationEffects) bind;
                boundEffects.add(effect);
                // Both kinds are anchored at getInsertAt(7), the first visual after the blend
                // layer.
                boundView.addVisual(effect,
                        this.getInsertAt(7), false, false);
            }
        }
    }

    public final void updateDoodle(Doodle doodle) {
        if (doodle == null || boundView == null)
            return;
        // The preview size must be set before the doodle is refreshed below.
        doodle.setPreviewSize(boundView.getPreviewWidth(), boundView.getPreviewHeight());
        // A doodle that was newly listed has its visual removed from the ext view before it is
        // refreshed. A doodle already listed skips that step.
        if (addDoodle(doodle)) {
            boundView.getExtVirtualView().onRemove(doodle.getDoodleObject(), false);
        }
        doodle.refreshConfig(false);
        doodle.refresh(false, true);
        boundView.refresh();
    }

    /**
     * Rebuilds the begin and end animation layers from beginEffects and endEffects, with
     * effectTrack's filters cleared first. Old animations are removed from the view and released
     * before the lists are emptied.
     */
    public void updateEffects(BaseVirtualView boundView) {
        effectTrack.clearFilters();
        for (AnimationEffects effect : beginAnimations) {
            boundView.removeVisual(effect, false);
            effect.release();
        }
        beginAnimations.clear();

        for (AnimationEffects effect : endAnimations) {
            boundView.removeVisual(effect, false);
            effect.release();
        }
        endAnimations.clear();

        // All begin effects share one anchor, the first visual after layer 1, since adding to
        // beginAnimations does not change that lookup.
        List<AnimationEffects> fx = convertEffects(beginEffects);
        if (fx.size() > 0) {
            beginAnimations.addAll(fx);
            for (AnimationEffects o : fx) {
                boundView.addVisual(o, getInsertAt(1), false, false);

            }
        }

        fx = convertEffects(endEffects);
        if (fx.size() > 0) {
            endAnimations.addAll(fx);
            for (AnimationEffects o : fx) {
                boundView.addVisual(o, getInsertAt(3), false, false);
            }
        }
        boundView.refresh();
    }

    @Deprecated
    public final void updateMosaic(Doodle mosaic) {

        if (mosaic == null || boundView == null)
            return;
        mosaic.setPreviewSize(boundView.getPreviewWidth(), boundView.getPreviewHeight());
        if (!doodles.contains(mosaic)) {
            // The anchor is taken before the mosaic is put at the front of doodles. Otherwise
            // findInsertAt would return the mosaic itself. It is the current first doodle or a
            // later layer.
            VisualM visual = this.findInsertAt(8, true);
            doodles.add(0, mosaic);
            boundView.getExtVirtualView().onInsert(mosaic.getDoodleObject(), visual, false, false);
        }
        mosaic.refreshConfig(false);

        mosaic.refresh(true, true);
        boundView.refresh();
    }

    /**
     * Synchronized so concurrent re-placements of pips do not interleave on pipManager.
     */
    public synchronized boolean updatePIPInsertAt(Pip pip, Pip after, boolean update) {
        return pipManager.replacePip(pip, after, update);
    }

    public void updatePip(Pip pip) {
        pipManager.refreshPip(pip);
    }

    public void updatePip(Pip pip, boolean update) {
        pipManager.updatePip(pip, update);
    }

    public void updateSubtitleObject(CaptionLiteObject object) {
        updateSubtitleObject(boundView, object);
    }

    public void updateSubtitleObject(BaseVirtualView view, CaptionLiteObject object) {
        if (object == null || view == null)
            return;
        if (pipMode) {
            // A listed subtitle is rebound in front of the entry that follows it, or after the pip
            // layer. An unlisted one is added at that anchor.
            int index = pipBuildHelper.indexOfPip(object);
            VisualM visualM = null;
            if (index >= 0)
                visualM = pipBuildHelper.visualOf(index + 1);
            if (visualM == null)
                visualM = this.getInsertAt(4);
            if (index >= 0) {
                pipBuildHelper.bindPip(object, visualM, true);
            } else {
                pipBuildHelper.addPipAt(object, visualM, -1, false, 0, true);
            }
        } else {
            if (!captions.contains(object))
                captions.add(object);
            extEditor.removeCaptionBinding(view.getExtVirtualView(), object, captionSeos);
            extEditor.updateCaptionBinding(view.getExtVirtualView(), object, captionSeos, getInsertAt(5));
        }
    }

    public boolean addPip(Pip pip, Pip insertAt) {
        return addPip(pip, insertAt, true);
    }

    public boolean addPip(Pip pip, Pip insertAt, boolean update) {
        return pipManager.addPip(pip, insertAt, update);
    }

    public synchronized boolean getSnapshot(Context context, float time, Bitmap bitmap, boolean recognize) {
        return getSnapshot(context, time, bitmap, recognize, Color.BLACK);
    }

    /**
     * Reorders arguments so that durationPlay comes before recognize, as in the abstract
     * signature.
     */
    public synchronized boolean getSnapshot(Context context, float time, Bitmap bitmap, boolean recognize, boolean durationPlay) {
        return getSnapshot(context, time, bitmap, durationPlay, recognize, Color.BLACK);
    }

    public synchronized boolean getSnapshot(Context context, float time, Bitmap bitmap, boolean recognize, int color) {
        return getSnapshot(context, time, bitmap, false, recognize, color);
    }

    /**
     * Pushes filterConfigs into every filter target and commits each one. With no targets nothing
     * happens.
     */
    public void applyFilters() {
        for (VisualM visual : filterTargets) {
            for (int i = 0; i < filterConfigs.size(); ++i) {
                VisualFilterConfig o = filterConfigs.get(i);
                // The third argument is true only for the first config of each visual.
                // commitChanges runs once per visual even when there are no configs.
                visual.insertFilter(o.getId(), o.build(), i == 0);
            }
            visual.commitChanges();
        }
    }

    /**
     * Passes the larger side and the width-to-height ratio. Example: 1280x720 gives 1280 and about
     * 1.778.
     */
    public void syncPreviewSize(BaseVirtualView view) {
        int max = previewSize.max();
        view.applyPreviewSize(max, previewSize.width * 1.0F / previewSize.height, false);
    }

    /**
     * Builds the caption segment list from captions at the current previewSize, using the shared
     * captionSegmentBuilder.
     */
    public List<Object> collectCaptions(boolean update) {
        return SeoUtil.buildSeoList(captions, previewSize, captionSegmentBuilder, update);
    }

    private void recycleAssetObject(Object asset) {
        if (asset instanceof SEO)
            ((SEO) asset).release();
        else if (asset instanceof CaptionSeo) {
            ((CaptionSeo) asset).recycle();
        }
    }

    /**
     * Mutable integer size built on the editor's Size2. Width and height are public fields that
     * set, and getMediaObjectOutSize, change in place.
     */
    @Keep
    public static class Size extends EnhanceVideoEditor.Size2 {
        public Size(EnhanceVideoEditor.Size2 size2) {
            this(size2.width, size2.height);
        }

        public Size(int w, int h) {
            super(w, h);
        }

        public int getHeight() {
            return super.height;
        }

        public int getWidth() {
            return super.width;
        }

        public int max() {
            return Math.max(super.width, super.height);
        }

        /**
         * Ignores a side that is not positive. Example: 1280x720 gives 720, 0x720 gives 720, and
         * 0x0 gives 0.
         */
        public int min() {
            if (super.width > 0 && super.height > 0)
                return Math.min(super.width, super.height);
            if (super.width > 0)
                return super.width;
            return super.height;
        }

        public void set(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "Size w:" + width + ",h:" + height;
        }
    }

    /**
     * Float width and height that can be passed in a Parcel.
     */
    @Keep
    public static class SizeF implements android.os.Parcelable {
        public static final Creator<SizeF> CREATOR = new Creator<SizeF>() {
            public BaseVirtual.SizeF createFromParcel(Parcel parcel) {
                return new BaseVirtual.SizeF(parcel);
            }

            public BaseVirtual.SizeF[] newArray(int i) {
                return new BaseVirtual.SizeF[i];
            }
        };
        private float width;
        private float height;

        public SizeF(float w, float h) {

            width = w;
            height = h;
        }

        public int describeContents() {
            return 0;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public float max() {
            return Math.max(width, height);
        }

        public void set(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            // Starts with Object's default text, the class name and hash, before the two values.
            return super.toString() + " w:" + width + ",h:" + height;
        }

        /**
         * Writes width then height. The Parcel constructor reads them back in the same order, so
         * the two must change together.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeFloat(width);
            parcel.writeFloat(height);
        }

        public SizeF(SizeF in) {
            width = in.width;
            height = in.height;
        }

        public SizeF(Parcel in) {
            width = in.readFloat();
            height = in.readFloat();
        }
    }


    //-------------------------------------------private function-----------------------------------------

    private VisualListener getVisualListener(CaptionExtObject captionTemplate) {
        // A template applied to a scene is handled in that scene's group. Otherwise boundView's
        // ext view is used, which must then be non-null.
        Scene applyScene = captionTemplate.getApplyScene();
        return applyScene != null ? new VisualGroupListener(applyScene.getExtScene().getMGroup()) : this.boundView.getExtVirtualView();
    }

    /**
     * The object is unbound before its old visual is removed and released. Either kind is also
     * dropped from boundEffects or blendVisuals, so clearAll will not release it a second time.
     */
    private void removeDewatermarkBinding(BaseVirtualView boundView, DewatermarkObject object) {
        Object bind = object.getBindObject();
        object.bindInternalObject((DewatermarkBlend) null);
        if (bind instanceof AnimationEffects) {
            AnimationEffects effect = (AnimationEffects) bind;
            boundEffects.remove(effect);
            if (boundView != null)
                boundView.removeVisual(effect, false);
            effect.release();
        } else if (bind instanceof DewatermarkBlend) {
            DewatermarkBlend blend = (DewatermarkBlend) bind;
            if (boundView != null)
                boundView.removeVisual(blend.getBlend(), false);
            blendVisuals.remove(blend.getBlend());
            blend.release();
        }
    }

    /**
     * Rebuilds each object's bind at previewSize and appends its blend or effect to the caller's
     * lists, which must be non-null. The lists are not cleared first, and objects with another
     * bind type are skipped.
     */
    public void collectDewatermarkVisuals(List<BlendVisualM> items, List<AnimationEffects> list) {
        int size = seoEffects.size();
        for (int index = 0; index < size; index++) {
            DewatermarkObject object = seoEffects.get(index);
            WatermarkConverter.convert(object, previewSize);
            Object bind = object.getBindObject();
            if (bind instanceof DewatermarkBlend) {
                items.add(((DewatermarkBlend) bind).getBlend());
            } else if (bind instanceof AnimationEffects) {
                list.add((AnimationEffects) bind);
            }
        }
    }


    /**
     * Returns the converted animations. updateEffects calls size() on the result right away, so it
     * must not be null.
     */
    private List<AnimationEffects> convertEffects(List<EffectResource> effectResources) {
        return EditorUtils2.toAnimations(effectResources);
    }

    /**
     * Finds the anchor visual for a layer. Layers are numbered 0 visualList, 1 beginAnimations, 2
     * effectTrack, 3 endAnimations, 4 pip, 5 captionSeos, 6 models, 7 blendVisuals, 8 doodles,
     * 9 titleTrack, 10 stickerTrack. With findParent false the requested layer is skipped, so the
     * result is the first visual of the nearest later non-empty layer. It is null when no later
     * layer has a visual or the type is unknown.
     */
    public final VisualM findInsertAt(int type, boolean findParent) {
        // Example with titlingSpEffectOuter false and findInsertAt(4, false): the pip layer is
        // skipped, 5 finds captionSeos empty, 6 finds models empty, and 7 returns
        // blendVisuals.get(0).
        if (type == 0) {
            if (findParent && visualList.size() > 0)
                return visualList.get(0);
            else
                return findInsertAt(1, true);
        } else if (type == 1) {
            if (findParent && beginAnimations.size() > 0)
                return beginAnimations.get(0);
            else
                return findInsertAt(2, true);
        } else if (type == 2) {
            VisualM of = null;
            if (findParent) {
                of = effectTrack.getFirstVisual();
            }
            if (of != null)
                return of;
            else
                return findInsertAt(3, true);
        } else if (type == 3) {

            if (findParent && endAnimations.size() > 0)
                return endAnimations.get(0);
            else
                return findInsertAt(4, true);
        } else if (type == 4) {
            VisualM of = null;
            if (findParent) {
                of = pipBuildHelper.getFirstVisual();
            }
            if (of != null)
                return of;

            // The next layer after pip depends on the flag: models when true, captionSeos when
            // false.
            if (this.titlingSpEffectOuter)
                return findInsertAt(6, true);
            else
                return findInsertAt(5, true);
        } else if (type == 6) {

            if (findParent && models != null && models.size() > 0)
                return (VisualM) models.get(0);
            else
                return findInsertAt(7, true);
        } else if (type == 7) {
            // After blends, doodles come next only when the flag is true. Otherwise the walk goes
            // straight to titleTrack.
            if (findParent && blendVisuals.size() > 0)
                return blendVisuals.get(0);
            else if (this.titlingSpEffectOuter)
                return findInsertAt(8, true);
            else
                return findInsertAt(9, true);
        } else if (type == 8) {
            // When the flag is true, captionSeos follow the doodles, so captions sit above doodles
            // in that order.
            if (findParent && doodles.size() > 0)
                return doodles.get(0).getDoodleObject();
            else if (this.titlingSpEffectOuter)
                return findInsertAt(5, true);
            else
                return findInsertAt(9, true);
        } else if (type == 5) {
            // A first entry that is neither SEO nor CaptionSeo is passed over, and the walk goes
            // on as if the layer were empty.
            if (findParent && captionSeos.size() > 0) {
                Object o = captionSeos.get(0);
                if (o instanceof SEO)
                    return (VisualM) o;
                else if (o instanceof CaptionSeo)
                    return ((CaptionSeo) o).getInsertAt();
            }
            if (this.titlingSpEffectOuter)
                return findInsertAt(9, true);
            else
                return findInsertAt(6, true);
        } else if (type == 9) {
            VisualM of = null;
            if (findParent) {
                of = titleTrack.getFirstVisual();
            }
            if (of != null)
                return of;
            else
                return this.findInsertAt(10, true);
        } else if (type == 10) {
            // The last layer. With no sticker visual the lookup ends in null.
            VisualM of = null;
            if (findParent) {
                of = stickerTrack.getFirstVisual();
            }
            if (of != null)
                return of;
        }
        return null;

    }

}
