/*
 * Rebuilds the runtime state of an imported editing draft so that its clips, captions, effects,
 * masks and overlays can be played again. restoreData re-applies the caption objects and then runs
 * restoreData2, which re-registers transitions, clip animations, effect filters and masks with
 * their managers. It then writes the ids they return back onto the media objects and overlay
 * entries. restoreData2 touches overlays only through the draft's pip list, which the static
 * restoreData2PipList fills in a fixed order. upgradeTone maps colour-grading values from an older
 * range, and restoreTemplate scales template stickers, captions and collages to a given video size
 * and binds them to scenes.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.database.EffectData;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.manager.MaskManager;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.ZOrderOnTop;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.subtitle.SubTemplateInfo;
import com.pelvovik.model.subtitle.SubTemplateManager;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.AnimationModel;
import com.pelvovik.utils.net.StickerUtils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 导入草稿，恢复实例对象。
 */
public class RestoreShortVideoHelper {

    private static final String TAG = "RestoreShortVideoHelper";

    /**
     * Entry point for a whole draft: plain captions first, then the ending caption, then the scene
     * and pip pass in restoreData2.
     */
    public void restoreData(Context context, ShortVideoInfoImp shortVideoInfoImp) {

        restoreWord(shortVideoInfoImp.getWordInfoList());

        // The ending caption is optional, and applyWord returns at once when it is null.
        applyWord(shortVideoInfoImp.getEndingText());

        restoreData2(context, shortVideoInfoImp);
    }

    /**
     * Unlike applyWord, this does not check its argument for null, so the draft must supply a
     * list, even an empty one.
     */
    public void restoreWord(List<WordInfo> wordInfoList) {
        for (WordInfo wordInfo : wordInfoList) {
            applyWord(wordInfo);
        }
    }

    /**
     * Re-applies a caption object when any of its pieces has neither image bytes nor a file path.
     * The check runs once per piece, so a caption with three such pieces has apply(false) called
     * three times. A failed apply is only printed, and the remaining pieces are still checked.
     */
    private void applyWord(WordInfo wordInfo) {
        if (wordInfo == null) {
            return;
        }
        // A non-null WordInfo is expected to carry a caption object, because the next line
        // dereferences it without a check.
        final CaptionObject captionObject = wordInfo.getCaptionObject();
        List<CaptionLiteObject> list = captionObject.getList();
        if (list != null && list.size() > 0) {
            for (CaptionLiteObject liteObject : list) {
                if (liteObject.getBytes() == null && TextUtils.isEmpty(liteObject.getPath())) {
                    try {
                        captionObject.apply(false);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Makes one pass over the scenes and then one over the pip list, all through a single
     * AnimationModel. Every animation is registered there, and the ids it assigns become the
     * values set on clips and overlays.
     */
    public void restoreData2(Context context, final ShortVideoInfoImp shortVideoInfoImp) {

        // One model is created per call and shared by every registerAnim call below.
        AnimationModel mAnimationModel = new AnimationModel(context);

        List<Scene> mSceneList = shortVideoInfoImp.getSceneList();

        if (mSceneList != null && mSceneList.size() > 0) {
            int size = mSceneList.size();
            for (int i = 0; i < size; i++) {
                Scene scene = mSceneList.get(i);

                // Each scene's transition is re-registered before its clip is handled, whether or
                // not the clip has animations.
                TransitionManager.getInstance().recoverTransition(context, scene.getTransition());

                List<MediaObject> mediaList = scene.getAllMedia();
                // Only the first media object of a scene is restored here; animations, effects and
                // masks on any later media in the same scene are left as loaded.
                MediaObject mediaObject = mediaList.get(0);

                if (mediaObject != null) {
                    // The clip's tag is cast to VideoOb, so a tag of any other type throws a
                    // ClassCastException here. A null tag just skips the animation step.
                    VideoOb videoOb = (VideoOb) mediaObject.getTag();
                    if (videoOb != null) {
                        AnimInfo animInfo = videoOb.getInAnimInfo();
                        if (animInfo != null) {//入场
                            // The animation id passed here comes from registerAnim, so a custom
                            // paint attached to the AnimInfo takes the place of the AnimInfo's own
                            // id. Type 1 is used for the entry animation.
                            mediaObject.setAnimation(1,
                                    registerAnim(animInfo, mAnimationModel), animInfo.getAnimDuration());
                        }

                        animInfo = videoOb.getOutAnimInfo();
                        if (animInfo != null) {//出场
                            mediaObject.setAnimation(2,
                                    registerAnim(animInfo, mAnimationModel), animInfo.getAnimDuration());
                        }
                        // The group animation is applied with type 2, the same type value the exit
                        // animation uses above.
                        animInfo = videoOb.getGroupAnimInfo();//组合
                        if (animInfo != null) {
                            mediaObject.setAnimation(2,
                                    registerAnim(animInfo, mAnimationModel), animInfo.getAnimDuration());
                        }
                    }
                    // Each effect on the clip gets its filter id recomputed, because ids
                    // registered in an earlier session are not reused.
                    ArrayList<EffectInfo> effectInfoArrayList = mediaObject.getEffectInfos();
                    if (effectInfoArrayList != null && effectInfoArrayList.size() > 0) {
                        for (EffectInfo effectInfo : effectInfoArrayList) {
                            Object tag = effectInfo.getTag();
                            if (tag instanceof EffectsTag) {
                                EffectsTag effectsTag = (EffectsTag) tag;
                                // Only freeze-frame effects are resolved through the effect
                                // database here. Any other tagged effect on the clip is
                                // registered again through restoreEffectId.
                                if ("定格".equals(effectsTag.getEffectType())) {//仅针对定格
                                    // The effect database is looked up by the tag's URL. On a hit,
                                    // the effect manager is initialised with that record and the
                                    // record's core filter id is used.
                                    EffectFilterInfo effectFilterInfo = EffectData.getInstance().queryOne(effectsTag.getUrl());
                                    if (effectFilterInfo != null) {
                                        EffectManager.getInstance().init(effectFilterInfo);
                                        effectInfo.setFilterId(effectFilterInfo.getCoreFilterId());
                                    } else {
                                        // With no database record, the effect is registered again
                                        // from its local file and whatever id that returns is
                                        // stored, even if registration yields no usable id.
                                        int filterId = TemplateUtils.registeredEffect(effectsTag.getLocalPath());
                                        effectInfo.setFilterId(filterId);
                                    }
                                } else {
                                    restoreEffectId(effectInfo);
                                }

                            } else {
                                //兼容其他的应用到视频的filter
                                restoreEffectId(effectInfo);
                            }
                        }
                    }

                    // A mask's id is resolved first by name from the mask manager, and only then
                    // by registering files.
                    MaskObject localMaskObject = mediaObject.getMaskObject();
                    if (localMaskObject != null) {
                        int filterId = MaskManager.getInstance().getRegistered(localMaskObject.getName());
                        // Only a positive id counts as already registered; zero or a negative
                        // value falls through to registering from files.
                        if (filterId > 0) {
                            localMaskObject.setMaskId(filterId);
                        } else {
                            // The media path is tried first and the local path only when that
                            // returns 0. The result is stored even if both attempts return 0.
                            filterId = TemplateUtils.registeredMask(localMaskObject.getMediaPath());
                            if (filterId == 0) {
                                filterId = TemplateUtils.registeredMask(localMaskObject.getLocalPath());
                            }
                            localMaskObject.setMaskId(filterId);
                        }
                    }
                }
            }
        }

        // Each pip entry is handled by its runtime type, and entries of any type not matched below
        // are left untouched.
        for (IPip iPip : shortVideoInfoImp.getPipList()) {
            if (iPip instanceof CollageInfo) {
                restoreCollage((CollageInfo) iPip, mAnimationModel);

            } else if (iPip instanceof WordInfoExt) {
                WordInfoExt _wordInfoExt = (WordInfoExt) iPip;
                AnimInfo animIn = _wordInfoExt.getAnimIn();
                if (animIn != null) {
                    registerAnim(animIn, mAnimationModel);
                }
                AnimInfo animOut = _wordInfoExt.getAnimOut();
                if (animOut != null) {
                    registerAnim(animOut, mAnimationModel);
                }
                AnimInfo animGroup = _wordInfoExt.getAnimGroup();
                if (animGroup != null) {
                    registerAnim(animGroup, mAnimationModel);
                }
                // The three main animations are set back together after registration, including
                // any that are null.
                _wordInfoExt.setAnim(animIn, animOut, animGroup);

                // Advanced animations are keyed by an integer. Each one is registered and then set
                // back under the same key.
                HashMap<Integer, AnimInfo> mAnimInList = _wordInfoExt.getAnimList();
                if (mAnimInList.size() > 0) {
                    for (Map.Entry<Integer, AnimInfo> entry : mAnimInList.entrySet()) {
                        AnimInfo animInfo = entry.getValue();
                        registerAnim(animInfo, mAnimationModel);
                        _wordInfoExt.setAdvanceAnim(entry.getKey(), animInfo);
                    }
                }

                // A caption bound to a scene is re-attached to the first scene whose identifier
                // equals its stored key; with no match it stays unbound.
                if (_wordInfoExt.isBindScene() && mSceneList != null) {
                    String key = _wordInfoExt.getIdentifierScene();
                    for (Scene scene : mSceneList) {
                        if (key.equals(scene.identifier)) {
                            _wordInfoExt.setApplyScene(scene, true);
                            break;
                        }
                    }
                }

            } else if (iPip instanceof WordTemplateInfo) {
                WordTemplateInfo _wordInfoExt = (WordTemplateInfo) iPip;

                // All three keyed animation maps are registered before refreshAnim, so that the
                // refresh sees the new ids.
                HashMap<Integer, AnimInfo> mAnimInList = _wordInfoExt.getAnimInList();
                if (mAnimInList.size() > 0) {
                    for (Map.Entry<Integer, AnimInfo> entry : mAnimInList.entrySet()) {
                        registerAnim(entry.getValue(), mAnimationModel);
                    }
                }
                HashMap<Integer, AnimInfo> mAnimOutList = _wordInfoExt.getAnimOutList();
                if (mAnimOutList.size() > 0) {
                    for (Map.Entry<Integer, AnimInfo> entry : mAnimOutList.entrySet()) {
                        registerAnim(entry.getValue(), mAnimationModel);
                    }
                }
                HashMap<Integer, AnimInfo> mAnimGroupList = _wordInfoExt.getAnimGroupList();
                if (mAnimGroupList.size() > 0) {
                    for (Map.Entry<Integer, AnimInfo> entry : mAnimGroupList.entrySet()) {
                        registerAnim(entry.getValue(), mAnimationModel);
                    }
                }
                // Runs even when all three maps are empty.
                _wordInfoExt.refreshAnim();

                if (_wordInfoExt.isBindScene() && mSceneList != null) {
                    String key = _wordInfoExt.getIdentifierScene();
                    for (Scene scene : mSceneList) {
                        if (key.equals(scene.identifier)) {
                            _wordInfoExt.setApplyScene(scene, true);
                            break;
                        }
                    }
                }
            } else if (iPip instanceof StickerInfo) {
                // Stickers register their three animations and then call animInfoAll, which
                // receives no ids from this method.
                StickerInfo _wordInfoExt = (StickerInfo) iPip;
                AnimInfo animInfo = _wordInfoExt.getInAnimInfo();
                if (animInfo != null) {
                    registerAnim(animInfo, mAnimationModel);
                }
                animInfo = _wordInfoExt.getOutAnimInfo();
                if (animInfo != null) {
                    registerAnim(animInfo, mAnimationModel);
                }
                animInfo = _wordInfoExt.getGroupAnimInfo();
                if (animInfo != null) {
                    registerAnim(animInfo, mAnimationModel);
                }
                _wordInfoExt.animInfoAll();
            } else if (iPip instanceof ExtEffectInfo) {
                // Standalone effects resolve their filter id the same way as tagged clip effects
                // that are not freeze-frames.
                restoreEffectId((ExtEffectInfo) iPip);
            }
        }
    }

    /**
     * Does nothing unless the effect's tag is an EffectsTag, so untagged effects keep their
     * current filter id.
     */
    private void restoreEffectId(EffectInfo extEffectInfo) {
        Object tag = extEffectInfo.getTag();
        if (tag instanceof EffectsTag) {
            EffectsTag effectsTag = (EffectsTag) tag;
            String url = effectsTag.getUrl();
            // An empty URL, or the literal text "null", sends the effect to its local file. For
            // example, url "null" leads to registeredEffect(localPath), while any other non-empty
            // URL is looked up in the effect manager.
            if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                // The manager's result is stored as is, with no fallback to the local file if the
                // URL is not registered.
                int filterId = EffectManager.getInstance().getRegistered(url);
                extEffectInfo.setFilterId(filterId);
            } else {
                int filterId = TemplateUtils.registeredEffect(effectsTag.getLocalPath());
                extEffectInfo.setFilterId(filterId);
            }
        }
    }

    /**
     * Registers the animation and, if present, its custom paint. The returned id is the paint's
     * when a paint exists and the animation's otherwise, so callers that set a clip animation use
     * the paint id.
     */
    private int registerAnim(AnimInfo animInfo, AnimationModel mAnimationModel) {
        mAnimationModel.registered(animInfo);
        AnimInfo paint = animInfo.getCustomPaint();
        if (paint != null) {
            mAnimationModel.registered(paint);
            return paint.getAnimId();
        }
        return animInfo.getAnimId();
    }

    /**
     * Performs the same animation and mask steps as the scene pass, for the media object held by a
     * collage. Effects on that media are not revisited.
     */
    private void restoreCollage(CollageInfo mCollageInfo, AnimationModel mAnimationModel) {
        MediaObject mediaObject = mCollageInfo.getMediaObject();
        // This dereferences the collage's media object without a null check and casts its tag to
        // VideoOb.
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        if (videoOb != null) {
            //设置动画
            AnimInfo animInfo = videoOb.getInAnimInfo();
            if (animInfo != null) {//入场
                mediaObject.setAnimation(1,
                        registerAnim(animInfo, mAnimationModel), animInfo.getAnimDuration());
            }

            animInfo = videoOb.getOutAnimInfo();
            if (animInfo != null) {//出场
                mediaObject.setAnimation(2,
                        registerAnim(animInfo, mAnimationModel), animInfo.getAnimDuration());
            }
            animInfo = videoOb.getGroupAnimInfo();//组合
            if (animInfo != null) {
                mediaObject.setAnimation(2,
                        registerAnim(animInfo, mAnimationModel), animInfo.getAnimDuration());
            }
        }

        // Uses the same mask id lookup as the scene pass: a positive registered id by name, else
        // the media path, else the local path.
        MaskObject localMaskObject = mediaObject.getMaskObject();
        if (localMaskObject != null) {
            int filterId = MaskManager.getInstance().getRegistered(localMaskObject.getName());
            if (filterId > 0) {
                localMaskObject.setMaskId(filterId);
            } else {
                filterId = TemplateUtils.registeredMask(localMaskObject.getMediaPath());
                if (filterId == 0) {
                    filterId = TemplateUtils.registeredMask(localMaskObject.getLocalPath());
                }
                localMaskObject.setMaskId(filterId);
            }
        }
    }

    /**
     * Appends the draft's overlay collections to its pip list in a fixed order, which is also the
     * order restoreData2 later walks. The list is not cleared first, so a second call adds every
     * item again.
     */
    public static void restoreData2PipList(final ShortVideoInfoImp shortVideoInfoImp) {
        if (shortVideoInfoImp.mExtEffectInfos != null && shortVideoInfoImp.mExtEffectInfos.size() > 0) {
            for (ExtEffectInfo obj : shortVideoInfoImp.mExtEffectInfos) {
                // Effects with apply range 1 and no picture-in-picture media object go first. An
                // effect with range 1 that does have such a media object is not added anywhere in
                // this method.
                if (obj.getApplyRange() == 1
                        && obj.getPIPMediaobject() == null) {
                    shortVideoInfoImp.getPipList().add(obj);
                }
            }
        }
        //再添加多图
        int collageSize = shortVideoInfoImp.getCollageInfos().size();
        // Collages follow the first group of effects.
        for (int index = 0; index < collageSize; index++) {
            shortVideoInfoImp.getPipList().add(shortVideoInfoImp.getCollageInfos().get(index));
        }
        //再添加多图特效
        int extEffectInfoSize = shortVideoInfoImp.getFilterInfos().size();
        // Then the entries from the draft's filter list.
        for (int i = 0; i < extEffectInfoSize; i++) {
            shortVideoInfoImp.getPipList().add(shortVideoInfoImp.getFilterInfos().get(i));
        }
        // Effects with apply range 0 come next; ranges other than 0 and 1 are never added.
        if (shortVideoInfoImp.mExtEffectInfos != null && shortVideoInfoImp.mExtEffectInfos.size() > 0) {
            for (final ExtEffectInfo extEffectInfo : shortVideoInfoImp.mExtEffectInfos) {
                if (extEffectInfo.getApplyRange() == 0) {
                    shortVideoInfoImp.getPipList().add(extEffectInfo);
                }
            }
        }
        // Captions, stickers, graffiti, doodles and particles are appended last by the overload
        // below.
        restoreData2PipList(
                shortVideoInfoImp.getWordTemplateList(),
                shortVideoInfoImp.getWordNewList(),
                shortVideoInfoImp.getStickerList(),
                shortVideoInfoImp.getGraffitiList(),
                shortVideoInfoImp.getMOInfos(),
                shortVideoInfoImp.getDoodleList(),
                shortVideoInfoImp.getParticleList(),
                shortVideoInfoImp.getPipList());

        // Logs each pip entry with its index and the total, for example "3/12", after the list is
        // built.
        int pipSize = shortVideoInfoImp.getPipList().size();

        for (int i = 0; i < pipSize; i++) {
            Log.e("RestoreShortVideoHelper", "restoreData2PipList: " + i + "/" + pipSize + " " + shortVideoInfoImp.getPipList().get(i));
        }
    }

    /**
     * 将旧版本的调色参数换算到新的取值范围
     */
    public static void upgradeTone(IMediaParamImp mediaParamImp) {
        if (mediaParamImp != null) {
            // Contrast in the old range [0, 2] is shifted down by 1 into [-1, 1], so 1.5 becomes
            // 0.5. NaN or values outside [0, 2] are left as they are.
            if (!Float.isNaN(mediaParamImp.getContrast()) && 0f <= mediaParamImp.getContrast()
                    && mediaParamImp.getContrast() <= 2f) {
                mediaParamImp.setContrast(mediaParamImp.getContrast() - 1f);
            }
            // Saturation uses the same mapping as contrast, so 0 becomes -1 and 2 becomes 1.
            if (!Float.isNaN(mediaParamImp.getSaturation()) && 0f <= mediaParamImp.getSaturation()
                    && mediaParamImp.getSaturation() <= 2f) {
                mediaParamImp.setSaturation(mediaParamImp.getSaturation() - 1f);
            }
            if (!Float.isNaN(mediaParamImp.getShadowsValue()) && 0f <= mediaParamImp.getShadowsValue()
                    && mediaParamImp.getShadowsValue() <= 1f) {
                mediaParamImp.setShadowsValue(mediaParamImp.getShadowsValue());
            }
            // The vignette is converted only when a vignette id is set, meaning not -1, and the
            // value lies in [0, 1].
            if (-1 != mediaParamImp.getVignetteId() && !Float.isNaN(mediaParamImp.getVignette())
                    && 0f <= mediaParamImp.getVignette() && mediaParamImp.getVignette() <= 1f) {
                // The values 0 and 0.5 both map to 0. The exact float comparison means values very
                // close to 0.5 still take the formula and come out close to 0.
                if (mediaParamImp.getVignette() != 0.5f && mediaParamImp.getVignette() != 0f) {
                    // Maps [0, 1] onto [-0.75, 0.75] around 0.5. For example, 0.8 gives (0.3 /
                    // 0.5) * 0.75 = 0.45, 0.2 gives -0.45, and 1 gives 0.75.
                    mediaParamImp.setVignette((mediaParamImp.getVignette() - 0.5f) / 0.5f * 0.75f);
                } else {
                    mediaParamImp.setVignette(0f);
                }
            }
        }
    }

    /**
     * Null or empty lists are skipped, so any of the source lists may be null, but pipList must
     * not be.
     */
    private static void restoreData2PipList(
            ArrayList<WordTemplateInfo> wordTemplateList,
            ArrayList<WordInfoExt> wordNewList,
            ArrayList<StickerInfo> stickerList,
            ArrayList<GraffitiInfo> graffitiList,
            List<MOInfo> moInfos,
            List<DoodleInfo> doodleList,
            ArrayList<ParticleInfo> particleList,
            List<IPip> pipList) {
        // Word templates, new captions, stickers and graffiti are gathered through their common
        // ZOrderOnTop type before being added. Their relative order is kept: all templates first,
        // then captions, then stickers, then graffiti.
        List<ZOrderOnTop> zOrderOnTopList = new ArrayList<>();

        if (wordTemplateList != null && wordTemplateList.size() > 0) {
            for (WordTemplateInfo sub : wordTemplateList) {
                zOrderOnTopList.add(sub);//字模板
            }
        }
        if (wordNewList != null && wordNewList.size() > 0) {
            for (WordInfoExt sub : wordNewList) {
                zOrderOnTopList.add(sub);//新字幕
            }
        }
        if (stickerList != null && stickerList.size() > 0) {
            for (StickerInfo sub : stickerList) {
                zOrderOnTopList.add(sub);//贴纸
            }
        }
        if (graffitiList != null && graffitiList.size() > 0) {
            for (GraffitiInfo sub : graffitiList) {
                zOrderOnTopList.add(sub);//涂鸦
            }
        }

        int zOrderOnTopListSize = zOrderOnTopList.size();
        for (int i = 0; i < zOrderOnTopListSize; i++) {
            ZOrderOnTop sub = zOrderOnTopList.get(i);
            Log.e(TAG, "restoreData2PipList: " + i + ">" + zOrderOnTopList.size() + " " + sub);
            // Each gathered item is cast to IPip, so one that does not implement it throws a
            // ClassCastException. The null check only drops null entries taken from the source
            // lists.
            IPip iPip = (IPip) sub;
            if (iPip != null) {
                pipList.add(iPip);
            }
        }

        // Doodles go after all of the z-ordered overlays.
        if (doodleList != null && doodleList.size() > 0) {
            for (DoodleInfo subtitleInfo : doodleList) {
                pipList.add(subtitleInfo);
            }
        }


        // Particles are appended last.
        if (particleList != null && particleList.size() > 0) {
            for (ParticleInfo particleInfo : particleList) {
                pipList.add(particleInfo);
            }
        }
    }

    /**
     * Fits a template-based draft to a concrete video size and binds its overlays to the given
     * virtual video and preview view. The steps are independent except that each one reads lists
     * from the data handler, and word templates with no readable config are removed from that
     * handler's list.
     */
    public void restoreTemplate(Context context, VirtualVideo mVirtualVideo, VirtualVideoView mVVAsset,
                                EditDataHandler dataHandler, List<Scene> mSceneList, int videoWidth, int videoHeight) {
        // The shared style helper is initialised with the video size even when no data handler is
        // supplied.
        CommonStyleUtils.init(videoWidth, videoHeight);

        if (dataHandler == null) {
            return;
        }

        if (mSceneList != null && mSceneList.size() > 0) {
            for (Scene scene : mSceneList) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                MediaObject background = scene.getBackground();
                // Blur is applied only when a scene's background uses the same file as its first
                // clip. The blur level comes from the scene's ExtSceneParam tag, or 1 when the tag
                // is null.
                if (background != null && background.getMediaPath().equals(mediaObject.getMediaPath())) {
                    ExtSceneParam extSceneParam = (ExtSceneParam) scene.getTag();
                    Utils.backgroundBlur(mediaObject, background, extSceneParam != null ? extSceneParam.getBgBlur() : 1, videoWidth, videoHeight);
                }
            }
        }

        ArrayList<StickerInfo> stickerInfos = dataHandler.getStickerInfo();
        if (stickerInfos != null && stickerInfos.size() > 0) {
            for (StickerInfo stickerInfo : stickerInfos) {
                // Only stickers still marked as template are rescaled. setTemplate(false) at the
                // end of the loop means a repeated call skips them.
                if (!stickerInfo.isTemplate()) {
                    continue;
                }
                // When the style is found, its config.json is read from the style's local folder
                // and the sticker's style id is replaced by the style's pid.
                StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(stickerInfo.getStyleId(), stickerInfo.getResourceId());
                if (styleInfo != null) {
                    String parentPath = styleInfo.mlocalpath;
                    CommonStyleUtils.getConfig(new File(parentPath, "config.json"), styleInfo);
                    stickerInfo.setStyleId(styleInfo.pid);
                }

                // The stored rectangle holds fractions of the frame and becomes pixels here. For
                // example, left 0.25 at width 1080 becomes 270, and bottom 0.5 at height 1920
                // becomes 960.
                RectF rectF = stickerInfo.getRectOriginal();
                stickerInfo.setRectOriginal(new RectF(rectF.left * videoWidth, rectF.top * videoHeight,
                        rectF.right * videoWidth, rectF.bottom * videoHeight));
                // The preview aspect is width over height, such as 1080 / 1920 = 0.5625. The
                // multiply by 1f keeps integer division from truncating it to 0.
                stickerInfo.setPreviewAsp(videoWidth * 1f / videoHeight);
                stickerInfo.setParent(videoWidth, videoHeight);
                stickerInfo.setTemplate(false);
            }
            // The export handler is given every sticker in the list, not only those rescaled
            // above.
            StickerExportHandler stickerExportHandler = new StickerExportHandler(context, stickerInfos, videoWidth, videoHeight);
            stickerExportHandler.export(null);
        }

        ArrayList<MOInfo> maskList = dataHandler.getMaskList();
        if (maskList != null && maskList.size() > 0) {
            for (MOInfo moInfo : maskList) {
                // A failure on one mask item is printed and the loop moves on to the next item.
                try {
                    moInfo.getObject().setVirtualVideo(mVirtualVideo, mVVAsset);
                    moInfo.getObject().setParentSize(videoWidth, videoHeight);
                    moInfo.getObject().quitEditCaptionMode(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }


        ArrayList<WordInfoExt> wordInfoExtList = dataHandler.getWordNewList();
        if (wordInfoExtList != null && wordInfoExtList.size() > 0) {
            for (WordInfoExt wordInfoExt : wordInfoExtList) {
                wordInfoExt.setVirtualVideo(mVirtualVideo, mVVAsset);
                // Every caption is bound to the video, but only template captions get the aspect
                // ratio, scale correction to the preview size and scene binding.
                if (wordInfoExt.isTemplate()) {
                    wordInfoExt.setPreviewAsp(videoWidth * 1f / videoHeight);
                    wordInfoExt.correctScale(mVVAsset.getPreviewWidth(), mVVAsset.getPreviewHeight());
                    if (wordInfoExt.isBindScene() && mSceneList != null) {
                        String key = wordInfoExt.getIdentifierScene();
                        for (Scene scene : mSceneList) {
                            if (key.equals(scene.identifier)) {
                                wordInfoExt.setApplyScene(scene, true);
                                break;
                            }
                        }
                    }
                }
            }
        }

        ArrayList<WordTemplateInfo> wordInfoList = dataHandler.getWordTemplateList();
        if (wordInfoList != null && wordInfoList.size() > 0) {
            // An explicit iterator is used so that entries can be removed safely while looping.
            Iterator<WordTemplateInfo> mIter = wordInfoList.iterator();
            WordTemplateInfo sub;
            SubTemplateInfo subTemplateInfo;
            while (mIter.hasNext()) {
                subTemplateInfo = null;
                sub = mIter.next();
                sub.setVirtualVideo(mVirtualVideo, mVVAsset);
                sub.setPreviewAsp(videoWidth * 1f / videoHeight);
                // The template config is parsed only when a local path is set. An empty path
                // leaves subTemplateInfo null, and the entry is removed from the handler's list.
                if (!TextUtils.isEmpty(sub.getLocalPath())) {
                    subTemplateInfo = SubTemplateManager.getInstance().parsingConfig(sub.getLocalPath());
                }
                if (subTemplateInfo == null) {
                    mIter.remove();
                } else {
                    sub.recoverTemplate(subTemplateInfo);
                }
                // The scene binding step also runs for an entry that was just removed from the
                // list.
                if (sub.isBindScene() && mSceneList != null) {
                    String key = sub.getIdentifierScene();
                    for (Scene scene : mSceneList) {
                        if (key.equals(scene.identifier)) {
                            sub.setApplyScene(scene, true);
                            break;
                        }
                    }
                }
            }
        }

        WordInfo endingText = dataHandler.getEndingText();
        if (endingText != null) {
            try {
                // The caption's show rectangle is read before the caption is attached to the
                // video. Its height is later treated as a fraction of the video height.
                RectF rectF = endingText.getCaptionObject().getShowRectF();
                endingText.getCaptionObject().setVirtualVideo(mVirtualVideo, mVVAsset);
                StyleInfo styleInfo = SubUtils.getInstance().getStyleInfo(endingText.getStyleId());
                if (styleInfo != null) {
                    String parentPath = styleInfo.mlocalpath;
                    CommonStyleUtils.getConfig(new File(parentPath, "config.json"), styleInfo);
                    double srcHeight = styleInfo.srcHeight;
                    // When the style config gives no source height, the height of the first frame
                    // image is read instead. inJustDecodeBounds fills only the image dimensions
                    // and does not load pixels.
                    if (srcHeight == 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(styleInfo.frameArray.valueAt(0).pic, options);
                        srcHeight = options.outHeight;
                    }
                    // The scale factor is the caption's height in pixels over the style's source
                    // height. For example, 0.1 * 1920 / 96 = 2.0.
                    float disf = (float) (rectF.height() * videoHeight / srcHeight);
                    endingText.setDisf(disf);
                    Utils.setCaptionStyle(styleInfo, endingText);
                }
                // The centre comes from the rectangle read before any style was applied, and is
                // set whether or not a style was found.
                endingText.getCaptionObject().setCenter(new PointF(rectF.centerX(), rectF.centerY()));
                endingText.getCaptionObject().apply();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }

        List<CollageInfo> collageList = dataHandler.getCollageList();
        // The collage list is dereferenced without a null check. The block runs only when there
        // are both scenes and collages.
        if (mSceneList != null && mSceneList.size() > 0 && collageList.size() > 0) {
            for (CollageInfo collageInfo : collageList) {
                String lastSceneId = collageInfo.getBindSceneId();
                // Only collages that have a stored scene id and are not yet bound are matched.
                // Each one is linked to the first scene with that identifier.
                if (!TextUtils.isEmpty(lastSceneId) && !collageInfo.isBindScene()) {
                    for (Scene scene : mSceneList) {
                        if (lastSceneId.equals(scene.identifier)) {
                            collageInfo.setBindScene(scene);
                            break;
                        }
                    }
                }
            }
        }
    }
}
