/*
 * Turns caption model objects into SEO render items and attaches them to, or detaches them from, a
 * playback or visual listener. Each caption lite keeps its generated SEO list through
 * bindInternalObject. A CaptionObject keeps a map from keyOf of each lite to that lite's list, and
 * a CaptionExtObject is expanded into a CaptionSeo through CaptionSeoFactory. Binding inserts only
 * items whose timeline start is before their end. Releasing clears the stored reference first,
 * then removes items from the listener and the caller's bindList and releases them. setSize should
 * be called before building, because SeoUtils builders and property updates receive the stored
 * size.
 */
package com.alvaza.utils.internal.seo;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.utils.internal.CaptionSegmentBuilder;
import com.alvaza.utils.internal.SeoUtils;
import com.alvaza.utils.internal.extview.PlaybackHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CaptionSeoBinder {
    /**
     * Render size passed to SeoUtils and CaptionSeoFactory; it stays null until setSize is called.
     */
    private BaseVirtual.Size size;
    /**
     * Builds and updates segmented SEO lists for non-animated lites, and applies static rects to
     * bound lists.
     */
    private CaptionSegmentBuilder segmentBuilder;

    public CaptionSeoBinder(CaptionSegmentBuilder segmentBuilder) {
        this.segmentBuilder = segmentBuilder;
    }

    /**
     * Chooses the build path: animated lites go through SeoUtils.buildSeoList with the size, and
     * all others go through segmentBuilder.
     */
    private boolean isAnimated(CaptionLiteObject lite) {
        return lite.isAnimTypeByAnimationList();
    }

    public void setSize(BaseVirtual.Size size) {
        this.size = size;
    }

    /**
     * Identity key for a lite in a CaptionObject's map: the byte array as rendered by
     * Arrays.toString (for example {1, 2} gives "[1, 2]"), or the path when there are no bytes.
     * Lites with equal bytes or equal paths share a key, so a later map entry overwrites an
     * earlier one.
     */
    public static String keyOf(CaptionLiteObject lite) {
        return lite.getBytes() != null ? Arrays.toString(lite.getBytes()) : lite.getPath();
    }

    /**
     * 翻转字幕
     */
    public void applyFlip(CaptionLiteObject lite, boolean silent) {
        // Flip only: force is false, so existing keyframes stay and only the flip type is
        // reapplied to each bound item.
        update(lite, silent, false);
    }

    /**
     * 字幕正在编辑中
     */
    public void applyEdit(CaptionLiteObject lite, boolean silent) {
        // Editing: force is true, so keyframes are cleared and all properties are rebuilt from the
        // lite.
        update(lite, silent, true);
    }


    /**
     * Builds SEOs for every lite, stores them on the object keyed by keyOf, appends them to
     * bindList, and only after the map is stored inserts each item into the holder. A null holder
     * returns before anything is built or stored.
     */
    public void bindObject(PlaybackHolder playbackHolder, CaptionObject object, List<Object> bindList, VisualM apply) {
        if (playbackHolder == null) {
            return;
        }
        // A linked map keeps insertion order, so items are inserted in the order of
        // object.getList().
        LinkedHashMap<String, List<SEO>> map = new LinkedHashMap<>();
        List<SEO> seoItems;
        for (CaptionLiteObject lite : object.getList()) {
            if (isAnimated(lite)) {
                seoItems = SeoUtils.buildSeoList(lite, size);
            } else {
                seoItems = segmentBuilder.build(lite);
            }
            map.put(keyOf(lite), seoItems);
            bindList.addAll(seoItems);
        }
        object.bindInternalObject(map);
        for (Map.Entry<String, List<SEO>> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            for (SEO item : entry.getValue()) {
                bindSeo(playbackHolder, item, apply);
            }
        }
    }

    /**
     * 已经绑定了，为每个字幕对象生成一个段落
     */
    public void refreshBindings(CaptionObject object) {
        // Reuses the SEOs stored by bindObject instead of rebuilding them. Each map key is matched
        // back to its lite by keyOf, and keys with no matching lite are skipped.
        Map map1 = object.getBindInternalObject();
        if (map1 instanceof Map) {
            Set<Map.Entry> entries = map1.entrySet();
            for (Map.Entry entry : entries) {
                CaptionLiteObject lite = findByKey(object.getList(), (String) entry.getKey());
                if (lite != null) {
                    // Animated lites have their properties reapplied per item with group mode off;
                    // other lites are updated through segmentBuilder.apply with silent false.
                    if (isAnimated(lite)) {
                        for (SEO item : (List<SEO>) entry.getValue()) {
                            SeoUtils.applyProperties(item, lite, size);
                            item.setGroupMode(false);
                        }
                    } else
                        segmentBuilder.apply(lite, (List<SEO>) entry.getValue(), false);
                }
            }
        }
    }

    /**
     * Passes the lite's bound SEOs, the target rect, the width and the rotation to
     * segmentBuilder.applyStatic; a lite with no bound list is left alone.
     */
    public void applyRect(CaptionLiteObject captionLite, RectF fp, int width, float captionRotation) {
        if (captionLite != null) {
            List<SEO> seoInternalObject = captionLite.getBindInternalObject();
            if (seoInternalObject != null) {
                segmentBuilder.applyStatic(seoInternalObject, fp, width, captionRotation);
            }
        }
    }

    /**
     * @param silent 提示不要需要进行一次预览刷新
     * @param force  是否需要刷新内容
     */
    private void update(CaptionLiteObject captionLite, boolean silent, boolean force) {
        // Works only on a lite that was bound earlier; a lite whose stored list is null is
        // ignored.
        if (captionLite != null) {
            List<SEO> seoInternalObject = captionLite.getBindInternalObject();
            if (seoInternalObject != null) {
                if (force) {
                    for (SEO item : seoInternalObject) {
                        // Clearing keyframes first means applyProperties starts each item with no
                        // previous keyframes.
                        item.setKeyFrames(null);
                        SeoUtils.applyProperties(item, captionLite, size);
                    }
                } else {
                    for (SEO item : seoInternalObject) {
                        SeoUtils.applyFlipType(captionLite.getFlipType(), item);
                    }
                }
                // Runs for both paths, after the per-item update, with the caller's silent flag.
                segmentBuilder.apply(captionLite, seoInternalObject, silent);
            }
        }
    }

    /**
     * Reapplies an already bound ext through CaptionSeoFactory with autoApply true, so existing
     * keyframes are kept, then refreshes the listener.
     */
    public void applyExt(VisualListener listener, CaptionExtObject captionExt) {
        if (listener == null || captionExt == null) {
            return;
        }
        CaptionSeoFactory.apply(listener, captionExt, size, segmentBuilder, true);
        listener.refresh();
    }

    /**
     * 释放一个节点中的数据
     */
    public void releaseObject(PlaybackHolder playbackHolder, CaptionObject object, List<Object> bindList) {
        // The object's map reference is cleared before items are released, so
        // getBindInternalObject returns null afterwards.
        if (playbackHolder == null) {
            return;
        }
        HashMap<String, List<SEO>> bindInternalObject = object.getBindInternalObject();
        if (bindInternalObject != null) {
            object.bindInternalObject(null);
            for (Map.Entry<String, List<SEO>> entry : bindInternalObject.entrySet()) {
                if (entry == null) {
                    continue;
                }
                // releaseSeo drops each item from bindList and the holder and releases it; each
                // emptied list, and then the map, is cleared after that.
                for (SEO item : entry.getValue()) {
                    releaseSeo(playbackHolder, bindList, item);
                }
                entry.getValue().clear();
            }
            bindInternalObject.clear();
        }
    }

    /**
     * Linear search that returns the first lite whose keyOf equals key, or null. TextUtils.equals
     * treats two nulls as equal.
     */
    private CaptionLiteObject findByKey(List<CaptionLiteObject> list, String key) {
        CaptionLiteObject item;
        int size1 = list.size();
        for (int i = 0; i < size1; i++) {
            item = list.get(i);
            if (TextUtils.equals(keyOf(item), key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Always uses SeoUtils.buildSeoList with no animation check, then adds the lite's audio
     * objects to the holder and refreshes it.
     */
    public void bindLite(PlaybackHolder playbackHolder, CaptionLiteObject lite, List<Object> bindList, VisualM apply) {
        if (playbackHolder == null) {
            return;
        }
        List<SEO> seoItems = SeoUtils.buildSeoList(lite, size);
        // bindList may be null here; the lite still gets its SEOs stored and inserted.
        if (bindList != null) {
            bindList.addAll(seoItems);
        }
        lite.bindInternalObject(seoItems);
        for (SEO item : seoItems) {
            bindSeo(playbackHolder, item, apply);
        }
        List<AudioObject> audioObjects = lite.getBindInternalAudioList();
        if (audioObjects != null) {
            int size1 = audioObjects.size();
            for (int i = 0; i < size1; i++) {
                playbackHolder.addAudio(audioObjects.get(i));
            }
        }
        playbackHolder.refresh();
    }

    /**
     * 绑定一个场景的蒙版信息
     */
    public void bindMask(VisualListener listener, CaptionExtObject ext, CaptionSeo seo, VisualM apply) {
        // Builds fresh mask SEOs from getMaskLiteObject(true), inserts them, and stores them on
        // both the mask lite and the given CaptionSeo. seo must be non-null whenever a mask
        // exists.
        if (listener == null || ext == null) {
            return;
        }
        CaptionLiteObject mask = ext.getMaskLiteObject(true);
        if (mask != null) {
            List<SEO> seos = SeoUtils.buildSeoList(mask, size);
            mask.bindInternalObject(seos);
            for (SEO seo1 : seos) {
                bindSeo(listener, seo1, apply);
            }
            seo.setMaskCaption(seos);
        }
    }

    /**
     * Reverse of bindMask: clears the mask lite's stored list, removes each item from the listener
     * with autoApply false, then empties the list. ext must not be null.
     */
    public void unbindMask(VisualListener listener, CaptionExtObject ext) {
        if (listener == null) {
            return;
        }
        CaptionLiteObject mask = ext.getMaskLiteObject(false);
        if (mask != null) {
            List<SEO> seos = mask.getBindInternalObject();
            if (seos != null) {
                mask.bindInternalObject(null);
                for (SEO seo : seos) {
                    listener.onRemove(seo, false);
                }
                seos.clear();
            }
        }
    }


    /**
     * 绑定字幕Ext
     *
     * @param fromScene 是否是场景模式，不需要重新创建数据了
     */
    public void bindExt(VisualListener listener, CaptionExtObject ext, List<Object> bindList, VisualM apply, boolean fromScene) {
        // With fromScene set, the existing bindings are only reapplied, and keyframes are cleared
        // because autoApply is false. Otherwise a new CaptionSeo is created, its mask, caption and
        // label items are inserted in that order, and the CaptionSeo itself goes into bindList.
        if (listener == null) {
            return;
        }
        if (fromScene) {
            CaptionSeoFactory.apply(listener, ext, size, segmentBuilder, false);
        } else {
            // isWriteList and ignoreHidden are both false here.
            CaptionSeo seo = CaptionSeoFactory.create(ext, size, false, false);
            List<SEO> maskCaption = seo.getMaskCaption();
            if (maskCaption != null && maskCaption.size() > 0) {
                for (SEO item : maskCaption) {
                    bindSeo(listener, item, apply);
                }
            }
            List<SEO> list = seo.getCaptionList();
            if (list != null && list.size() > 0) {
                for (SEO item : list) {
                    bindSeo(listener, item, apply);
                }
            }
            ArrayList<LabelObject> labelList = seo.getLabelObjectList();
            if (labelList != null && labelList.size() > 0) {
                for (LabelObject item : labelList) {
                    bindSeo(listener, item, apply);
                }
            }
            // 需要放置到字幕列表中
            bindList.add(seo);
        }
        listener.refresh();
    }

    /**
     * 取消绑字幕Ext
     */
    public void unbindExt(VisualListener listener, CaptionExtObject ext, List<Object> bindList) {
        // Removes mask, caption and label items from the listener in that order, clearing the
        // stored references of the mask and caption lites; the ext's label list is left as it is.
        if (listener == null) {
            return;
        }
        CaptionLiteObject mask = ext.getMaskLiteObject(false);
        if (mask != null) {
            List<SEO> seos = mask.getBindInternalObject();
            if (seos != null) {
                mask.bindInternalObject(null);
                for (SEO seo : seos) {
                    listener.onRemove(seo, false);
                }
                seos.clear();
            }
        }
        List<CaptionLiteObject> captionList = ext.getCaptionLiteList(false);
        if (captionList != null && captionList.size() > 0) {
            List<SEO> seos;
            for (CaptionLiteObject item : captionList) {
                seos = item.getBindInternalObject();
                if (seos != null) {
                    item.bindInternalObject(null);
                    for (SEO seo : seos) {
                        listener.onRemove(seo, false);
                    }
                    seos.clear();
                }
            }
        }

        List<LabelObject> labelList = ext.getLabelObjectList(false);
        if (labelList != null && labelList.size() > 0) {
            for (LabelObject label : labelList) {
                listener.onRemove(label, false);
            }
        }

        // Removes the first CaptionSeo whose id equals the ext's id. The loop breaks right after
        // remove, so the for-each iterator is not advanced over the changed list.
        for (Object o : bindList) {
            if (!(o instanceof CaptionSeo)) {
                continue;
            }
            CaptionSeo seo = (CaptionSeo) o;
            if (seo.getId().equals(ext.getId())) {
                bindList.remove(seo);
                break;
            }
        }
    }

    /**
     * Detaches a lite bound by bindLite: clears its stored list, releases each SEO, and removes
     * its audio objects from the holder.
     */
    public static void releaseLite(PlaybackHolder playbackHolder, CaptionLiteObject lite, List<Object> bindList) {
        if (playbackHolder == null) {
            return;
        }
        List<SEO> bindInternalObject = lite.getBindInternalObject();
        if (bindInternalObject != null) {
            lite.bindInternalObject(null);
            for (SEO item : bindInternalObject) {
                releaseSeo(playbackHolder,bindList,item);
            }
            if (bindList != null) {
                bindList.remove(bindInternalObject);
            }
            bindInternalObject.clear();
        }
        List<AudioObject> aos = lite.getBindInternalAudioList();
        if (aos != null) {
            int size1 = aos.size();
            for (int i = 0; i < size1; i++) {
                playbackHolder.removeAudio(aos.get(i));
            }
        }
    }

    /**
     * Items whose start is not before their end were skipped by bindSeo, so only these with a
     * positive span are removed from the holder. Every non-null item is still dropped from
     * bindList and released.
     */
    private static void releaseSeo(PlaybackHolder playbackHolder, List<Object> bindList, SEO item) {
        if (item != null) {
            if (bindList != null) {
                bindList.remove(item);
            }
            if (item.getTimelineStart() < item.getTimelineEnd()) {
                if (playbackHolder != null) {
                    playbackHolder.onRemove(item, false);
                }
            }
            item.release();
        }
    }

    /**
     * Inserts with silent and autoApply false. A null item, or one whose start is not before its
     * end, is skipped; for example, start 500 and end 500 is skipped.
     */
    private void bindSeo(VisualListener listener, VisualM item, VisualM apply) {
        if (listener == null) {
            return;
        }
        if (item != null && item.getTimelineStart() < item.getTimelineEnd()) {
            listener.onInsert(item, apply, false, false);
        }
    }

}
