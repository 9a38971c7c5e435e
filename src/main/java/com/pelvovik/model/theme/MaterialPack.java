/*
 * Holds a theme pack: an ordered list of scenes plus timed resources (picture-in-picture collages,
 * filters, effects, stickers, text, doodles, masks, particles) that are stamped as copies into an
 * editing project held by EditDataHandler. themeApply pairs pack scenes with the project's scenes
 * by index, copies per-scene settings across and records how much each scene was stretched.
 * themeHeadOrFoot inserts the pack's scenes before or after the project's scenes instead. Both
 * then call addResources, which copies each resource, tags it with the theme id, remaps its time
 * range through getTimeLine when stretch factors exist, shifts it by offsetTime, clips it to the
 * project length and hands it to the handler. The parcel form puts a version tag and the three
 * newer lists first so that older tagless data can still be read.
 */
package com.pelvovik.model.theme;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.SimpleAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 素材包
 */
public class MaterialPack implements Parcelable {
  /**
   * 序列化版本标记
   * */
  private final static  String VER_TAG="221202MaterialPack";
  // 初始0
  private final static int VER =0;
  /**
   * Scene order defines the pack timeline: scene i starts where scene i-1 ends, and every
   * per-scene array here (scale factors, getTimeList) is indexed in the same order.
   */
  private List<Scene> sceneList = new ArrayList<>();//场景List
  private ArrayList<CollageInfo> collageList = new ArrayList<CollageInfo>();//视频画中画List
  private ArrayList<FilterInfo> filterList= new ArrayList<FilterInfo>();//滤镜List
  private ArrayList<ExtEffectInfo> effectList =  new ArrayList<>();//画面特效 List
  private ArrayList<StickerInfo> stickerList = new ArrayList<StickerInfo>();//贴图List(画中画)
  private ArrayList<WordInfoExt> wordInfoList = new ArrayList<WordInfoExt>();//文字List
  private ArrayList<DoodleInfo> doodleList = new ArrayList<>();//涂鸦List
  private ArrayList<MOInfo> moList = new ArrayList<>();//蒙版等List
  private ArrayList<ParticleInfo> particleList = new ArrayList<>();
  /**
   * width and height act as aspect multipliers: sceneResources scales a show rectangle's width by
   * width and its height by height to get the real target aspect.
   */
  private float width;//素材包比例
  private float height;//素材包比例

  /**
   * Built on the first getTimeList call from the scenes present at that moment and reused
   * afterwards; readFromParcel does not set it, so a parcelled pack computes it afresh.
   */
  private ArrayList<PackTimeLine> timeLineList=null;// 场景时间轴
  /**
   * Sums scene durations in list order, e.g. scenes of 2 s and 3 s give 5 s; an empty pack gives
   * 0.
   */
  public float getDuration() {
    if (sceneList.size() > 0) {
      float i = 0;
      for (int j = 0; j < sceneList.size(); j++) {
        i += sceneList.get(j).getDuration();

      }
      return i;
    }
    return 0;
  }
  /**
   * Entries are back-to-back [from, to) spans, e.g. durations 2 and 3 give [0,2] and [2,5];
   * getTimeLine relies on this order to find the scene holding a time.
   */
  public ArrayList<PackTimeLine>getTimeList(){
    if(timeLineList==null){
      timeLineList=new ArrayList<>();
      float cur_time=0;
      for (Scene media: this.sceneList) {
        timeLineList.add(new PackTimeLine(cur_time,cur_time+media.getDuration()));

        cur_time += media.getDuration();
      }
    }
    return timeLineList;
  }
  public int getNum() {
    return sceneList.size();
  }
  /**
   * Only the aspect is set here; every resource list starts empty and is filled by the caller or
   * by readFromParcel.
   */
  public MaterialPack(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public List<Scene> getSceneList() {
    return sceneList;
  }

  public ArrayList<CollageInfo> getCollageList() {
    return collageList;
  }
  public ArrayList<WordInfoExt> getWordInfoList() {
    return wordInfoList;
  }
  public ArrayList<StickerInfo> getStickerList() {
    return stickerList;
  }
  public ArrayList<FilterInfo> getFilterList() {
    return filterList;
  }
  public ArrayList<ExtEffectInfo> getEffectList() {
    return effectList;
  }
  public ArrayList<DoodleInfo> getDoodleList() {
    return doodleList;
  }
  public ArrayList<MOInfo> getMoList() {
    return moList;
  }
  public ArrayList<ParticleInfo> getParticleList() {
    return particleList;
  }
  /**
   *
   * @param handler 操作的实体类
   * @return 返回的时长
   */
  public float themeApply(EditDataHandler handler,int themeId,List<Scene> dstScenes,float offsetTime) {
    // Only the first min(pack, project) scenes are paired by index; unpaired project scenes are
    // left untouched, and unpaired pack scenes keep a factor of 1 so the array still matches
    // sceneList length, which getTimeLine requires.
    int sceneSize= Math.min(sceneList.size(),dstScenes.size());
    float[] scaleArray=new float[sceneList.size()];
    Arrays.fill(scaleArray,1);
    float duration=0;
    for(int i=0;i<sceneSize;i++) {
      Scene srcScene = sceneList.get(i);
      Scene dstScene=dstScenes.get(i);
      // The returned duration is the summed length of the paired project scenes, not the pack
      // length.
      duration+=dstScene.getDuration();
      sceneResources(srcScene,dstScene,themeId);
      // Stretch factor is project length over pack length, e.g. a 2 s pack scene laid on a 3 s
      // clip gives 1.5; resources inside that scene are later stretched by the same factor.
      scaleArray[i]= dstScene.getDuration() / srcScene.getDuration();
      // Checked after sceneResources, so it only fires when neither the project scene nor its pack
      // scene had a transition; the copy of the first pack scene's transition is tagged with the
      // theme id like any other.
      if(i==sceneSize-1&&dstScene.getTransition()==null){
        // 最后一个场景没有转场时沿用首个场景的转场
        Transition transition = sceneList.get(0).getTransition();
        if(transition!=null) {
          Transition copy = transition.copy();
          TransitionTagInfo transTag;
          if (copy.getTag() instanceof TransitionTagInfo) {
            transTag = (TransitionTagInfo) copy.getTag();
          } else {
            transTag = new TransitionTagInfo();
            copy.setTag(transTag);
          }
          transTag.setThemeId(themeId);
          dstScene.setTransition(copy);
        }
      }
    }
    // The project length is converted from milliseconds to seconds and becomes the clipping limit
    // for every copied resource.
    addResources(handler,dstScenes, Utils.ms2s(handler.getEditingVideoDuration()),themeId,offsetTime,scaleArray);
    return duration;
  }

  /**
   *
   * @param sceneList 全部资源 包含 原素材和模板 场景 杂糅在一起
   */
  public float themeHeadOrFoot (EditDataHandler smartBean, List<Scene> sceneList, int themeId, float offsetTime) {
    float delay = 0;
    int  size = this.sceneList.size();
    // Each pack scene is stamped with the theme id: a new ExtSceneParam is attached when there is
    // no tag, an existing ExtSceneParam is updated, and any other tag type is left as it is.
    if(size>0) {
      for (int i = 0; i < this.sceneList.size(); i++) {
        Scene scene = this.sceneList.get(i);
        Object tag = scene.getTag();
        if (tag == null) {
          ExtSceneParam param = new ExtSceneParam();
          scene.setTag(param);
          param.setThemeId(themeId);
        }else if(tag instanceof ExtSceneParam){
          ((ExtSceneParam)tag).setThemeId(themeId);
        }
        // With offsetTime at or below zero, inserting at index i keeps the pack scenes in their
        // own order at the front; otherwise they are appended after the project scenes. The pack's
        // own Scene objects are inserted, so pack and project share them.
        if(offsetTime <= 0) sceneList.add(i, scene);
        else sceneList.add(scene);
        delay += scene.getDuration();
      }
    }
    // The clipping limit is the editing duration plus the inserted length, and a null scale array
    // means resource times are only shifted by offsetTime, never stretched. The return value is
    // the inserted length.
    addResources(smartBean,sceneList, Utils.ms2s(smartBean.getEditingVideoDuration())+delay,themeId, offsetTime,null);
      return delay;
  }

  /** 场景中附带的素材*/
  private void sceneResources(Scene srcScene, Scene dstScene, int themeId) {
    // A background media is copied and given a VideoOb tag (built from its path when absent)
    // carrying the theme id before it replaces the project scene's background.
    MediaObject srcBackground = srcScene.getBackground();
    if (srcBackground != null) {
      MediaObject bg = srcBackground.copy();
      VideoOb vob;
      if (bg.getTag() instanceof VideoOb) {
        vob = (VideoOb) bg.getTag();
      } else {
        vob = VideoOb.createVideoOb(bg.getMediaPath());
        bg.setTag(vob);
      }
      vob.setThemeId(themeId);
      dstScene.setBackground(bg);
    }else{
      // Without background media, only a black colour is passed on; any other colour leaves the
      // project scene's background as it was.
      int backGroundColor = srcScene.getBackgroundColor();
      if(Color.BLACK==backGroundColor){
        dstScene.setBackground(backGroundColor);
      }
    }
    // The transition is copied, never shared, and its TransitionTagInfo (created when missing)
    // carries the theme id.
    Transition st = srcScene.getTransition();
    if (st != null) {
      Transition copy = st.copy();
      TransitionTagInfo transTag;
      if (copy.getTag() instanceof TransitionTagInfo) {
        transTag = (TransitionTagInfo) copy.getTag();
      } else {
        transTag = new TransitionTagInfo();
        copy.setTag(transTag);
      }
      transTag.setThemeId(themeId);
      dstScene.setTransition(copy);
    }
    // 视频
    MediaObject src = srcScene.getAllMedia().get(0);
    // Only the first media of each scene is matched; both scenes need at least one media, since
    // get(0) throws on an empty list.
    MediaObject dst = dstScene.getAllMedia().get(0);
    if (src != null && dst != null) {
      VideoOb vob;
      if (dst.getTag() instanceof VideoOb) {
        vob = (VideoOb) dst.getTag();
      } else {
        // A missing VideoOb is built from the project media's trim bounds, so the animation infos
        // below always have a target.
        vob = new VideoOb(dst.getTrimStart(), dst.getTrimEnd(),
                dst.getTrimStart(), dst.getTrimEnd(),
                dst.getTrimStart(), dst.getTrimEnd(), 0, null,1);
        dst.setTag(vob);
      }
      //取Obj的动画Tag，设置动画Obj
      VideoOb sob;
      // The pack media's VideoOb, when present, holds the animation details that are copied
      // across; without it only the animation id and duration move over.
      if (src.getTag() instanceof VideoOb) {
        sob = (VideoOb) src.getTag();
      } else {
        sob = null;
      }
      // 1: 入场动画
      SimpleAnimation in = src.getAnimation(1);
      // Slot 1 is the entry animation; the theme id is written onto the pack's own AnimInfo before
      // copying, and the group animation is copied only when an entry animation exists.
      if (in != null) {
        if (sob != null) {
        AnimInfo animInfo = sob.getInAnimInfo();
        if (animInfo != null) {
          animInfo.setThemeId(themeId);
            AnimInfo copy = animInfo.copy();
            vob.setInAnimInfo(copy);
          }
          AnimInfo gAnimInfo = sob.getGroupAnimInfo();
          if (gAnimInfo != null) {
            gAnimInfo.setThemeId(themeId);
            AnimInfo gCopy = gAnimInfo.copy();
            vob.setGroupAnimInfo(gCopy);
          }
        }
        dst.setAnimation(1,in.getAnimId(),in.getDuration());
      }
      // 2: 出场动画
      SimpleAnimation out = src.getAnimation(2);
      // Slot 2 is the exit animation, handled like the entry one but with no group animation.
      if (out != null) {
        if (sob != null) {

          AnimInfo animInfo = sob.getOutAnimInfo();
          if (animInfo != null) {
            animInfo.setThemeId(themeId);
            AnimInfo copy = animInfo.copy();
            vob.setOutAnimInfo(copy);
          }
        }
        dst.setAnimation(2,out.getAnimId(),out.getDuration());
      }
      // Mask, chroma key and effects are copied element by element; an empty effect list on the
      // pack media leaves the project media's effects unchanged, while alpha is always
      // overwritten.
      MaskObject mask = src.getMaskObject();
      if (mask != null) dst.setMaskObject(mask.copy());
      VisualFilterConfig.ChromaKey ck = src.getChromaKey();
      if (ck != null) dst.setChromaKey(ck.copy());
      dst.setAlpha(src.getAlpha());
      ArrayList<EffectInfo> dstEffects = src.getEffectInfos();
      if (dstEffects.size() > 0) {
        ArrayList<EffectInfo> tmpList = new ArrayList<>();
        for (int i = 0; i < dstEffects.size(); i++) {
          tmpList.add(dstEffects.get(i).copy());
        }
        dst.setEffectInfos(tmpList);
      }
      // 补齐区域
      RectF dstRectF = src.getShowRectF();
      // Target aspect of the pack's show rectangle in real units, using the pack's width and
      // height as multipliers.
      float dstRatio = dstRectF.width() * width / (dstRectF.height() * height);
      RectF ff = dst.getClipRectF();
      float srcRatio;
      // An empty clip rectangle means no crop, so the media's own pixel size gives its aspect.
      if (ff.isEmpty()) {//未裁剪时用媒体自身宽高
        srcRatio = (float) dst.getWidth() / dst.getHeight();
      } else {
        srcRatio = ff.width() / ff.height();
      }
      float w, h;
      // The rectangle grows along one axis so the media covers the target while keeping its own
      // aspect, centred on the target. E.g. a square target 0.5×0.5 with media aspect 2 gives w =
      // 2/1×0.5 = 1.0 and h = 0.5, i.e. a centred 1.0×0.5 rectangle.
      if (srcRatio > dstRatio) {
        w = srcRatio / dstRatio * dstRectF.width();
        h = dstRectF.height();
      } else {
        w = dstRectF.width();
        h = dstRatio / srcRatio * dstRectF.height();
      }
      w /= 2f;
      h /= 2f;
      dst.setShowRectF(new RectF(dstRectF.centerX() - w, dstRectF.centerY() - h,
              dstRectF.centerX() + w, dstRectF.centerY() + h));
      dst.setShowAngle(src.getShowAngle());
    }
  }
  /**
   * Second-based overload; it always uses the proportional mapping.
   */
  private float[] getTimeLine(float[] scaleArray,float start,float end){
    return getTimeLine(scaleArray,true,start,end);
  }
  /**
   * Millisecond overload: converts to seconds, maps, and converts both ends back to milliseconds.
   */
  private int[] getTimeLine(float[] scaleArray, int start, int end) {
    int[] ret=new int[2];
    float[] rets = getTimeLine(scaleArray, Utils.ms2s(start),Utils.ms2s(end));
    ret[0]=Utils.s2ms(rets[0]);
    ret[1]=Utils.s2ms(rets[1]);
    return ret;
  }
  /**
   * 按各场景的缩放比例换算素材包内的时间区间
   */
  private float[] getTimeLine(float[] scaleArray, boolean isIn,float start, float end) {

    // Maps a pack time range onto the stretched timeline. The start is found in the first scene
    // ending after it, the end in the first scene ending after it; each becomes the scaled length
    // of earlier scenes plus its offset in that scene. E.g. spans [0,2],[2,5] with factors 1.5 and
    // 2 map [1,3] to [1.5, 3+1×2] = [1.5,5]. With the factor array length differing from the scene
    // count, the range is returned unchanged.
    ArrayList<PackTimeLine> timeLineList = getTimeList();
    if (timeLineList.size() == scaleArray.length) {
      ArrayList<PackTimeLine> packArray = timeLineList;
      int i = 0;
      float b = -1;
      int size = packArray.size();
      float srcDuration=0;
      float dstDuration = -1;
      for (;i< size;i++) {
        PackTimeLine scene = packArray.get(i);
        float scale=scaleArray[i];
        if (b<0&&scene.getLineTo() > start) {//<0表示起点尚未确定
          // In the non-proportional mode the start keeps its unscaled distance to its scene's
          // stretched end, and the end keeps its unscaled distance from its scene's start.
          if (isIn)
            b=srcDuration+(start-scene.getLineFrom())*scale;//在这期间所有的片段时长都按比例计算时长
          else b = srcDuration+start-scene.getLineFrom()+scene.getDuration()*(scale-1);
        }
        if (scene.getLineTo() > end)  {
          if(isIn)
            dstDuration=srcDuration+(end - scene.getLineFrom())*scale;
          else dstDuration = srcDuration+end - scene.getLineFrom();
          break;
        }
        srcDuration =srcDuration+ (scene.getDuration()*scale);// 目标时长

      }
      // An end past the last scene maps to the full stretched length; a start past the last scene
      // leaves the -1 marker in the result.
      if(dstDuration<0){
        dstDuration=srcDuration;
      }
      return  new float[]{b, dstDuration};
    }
    return  new float[]{start, end};
  }

  /**
   *
   * @param pipId srcCollageInfo.getId();
   * @param dstCollageInfo
   * @param effectInfos current collections of video effects
   */
  private void effectBindCollage(int pipId, CollageInfo dstCollageInfo, ArrayList<ExtEffectInfo> effectInfos){
    // Moves an effect bound to the source collage onto the new copy when the effect starts inside
    // the copy's [start, end) window (milliseconds converted to seconds). The loop stops at the
    // first match, so each call rebinds one effect at most, and the changed pip id keeps that
    // effect from matching the same source again unless the new id equals the old one.
    for (EffectInfo effectInfo: effectInfos) {
      if (effectInfo.getPIPMediaobject()==null) continue;
      if (effectInfo.getTag() instanceof EffectsTag) {
          EffectsTag effectsTag =(EffectsTag) effectInfo.getTag();
          if (effectsTag.getPipId()==pipId&&
                  effectInfo.getStartTime() >= Utils.ms2s(dstCollageInfo.getStart())&&
                  effectInfo.getStartTime() < Utils.ms2s(dstCollageInfo.getEnd())
          ){
            effectInfo.setPIPMediaobject(dstCollageInfo.getMediaObject());
            effectsTag.setPipId(dstCollageInfo.getId());
            break;
          }
      }
    }

  }


  /**
   *
   * @param dstSceneId     srcCollageInfo.getBindSceneId();
   * @param dstScenes sceneList
   */
  private Scene getBindScene(String dstSceneId,List<Scene> dstScenes) {
// Finds the pack scene whose identifier matches and returns the project scene at the same index;
// an empty id, a null list or no match gives null.
Scene dstCollageScene=null;
    if(TextUtils.isEmpty(dstSceneId)||dstScenes==null||sceneList==null)
      return dstCollageScene;
    for (int i = 0; i < sceneList.size()&&i<dstScenes.size(); i++) {
      String scene = sceneList.get(i).identifier;
      if(dstSceneId.equals(scene)){
        dstCollageScene=dstScenes.get(i);
        break;
      }
    }
    return dstCollageScene;
  }

  private void addResources(EditDataHandler smartBean,
                            List<Scene> sceneList,
                            float totalDuration,
                            int themeId,
                            float offsetTime, float[] scaleArray) {
    // 特效线
    ArrayList tmpEffectList=new ArrayList<>();
    // Effects are handled first so that the collage pass below can rebind effects attached to
    // collages through tmpEffectList.
    for (ExtEffectInfo effectInfo: effectList) {
      EffectInfo copy = effectInfo.copy();

      EffectsTag effectsTag;
      if (copy.getTag() instanceof EffectsTag) {
        effectsTag = (EffectsTag) copy.getTag();
      } else {
        // A missing tag is replaced by a default EffectsTag so the theme id and fresh id can
        // always be set.
        effectsTag = new EffectsTag("", "无效果", null, Utils.getId());
        copy.setTag(effectsTag);
      }
      effectsTag.setThemeId(themeId);
      effectsTag.setId(Utils.getRandomId());

      // Time ranges are stretched only when the factor array matches the pack's scene count;
      // themeHeadOrFoot passes null, so its resources are only shifted.
      if (scaleArray != null&&scaleArray.length == this.sceneList.size()) {
        // Effects in one specific category use the non-proportional mapping; all others scale with
        // their scenes.
        float[] timeLine = this.getTimeLine(scaleArray,!("59827403".equals(effectsTag.getCategory())),effectInfo.getStartTime(), effectInfo.getEndTime());
        copy.setTimelineRange(timeLine[0],timeLine[1]);
      }
      copy.offset(offsetTime);
      // Each resource type below follows the same filter after shifting: drop it if it starts at
      // or after the project end, cut its end to the project end, then drop it if what remains is
      // nearly empty.
      if (totalDuration<=copy.getStartTime())   continue;
      if(copy.getEndTime()>totalDuration) copy.setTimelineRange(copy.getStartTime(),totalDuration);
      if(copy.getEndTime()-copy.getStartTime()<0.01f) continue;
      tmpEffectList.add(copy);
      ((ArrayList) smartBean.getEffectList()).add(copy);
    }
    // 画中画
    ArrayList<CollageInfo> tmpCollageInfos=new ArrayList<>();
    // Every kept collage copy gets a new id and theme id, is bound to a project scene and may take
    // over one effect bound to its source collage.
    for(CollageInfo srcCollageInfo : this.collageList) {
      CollageInfo copy = srcCollageInfo.copy();
      copy.setThemeId(themeId);
      copy.setId(Utils.getId());
      if (scaleArray != null&&scaleArray.length == this.sceneList.size()) {

        MediaObject mediaObject= srcCollageInfo.getMediaObject();
        float timelineFrom = mediaObject.getTimelineFrom();
        float timelineTo = mediaObject.getTimelineTo();
        float[] timeLine = this.getTimeLine(scaleArray,timelineFrom,timelineTo);
        int times = 0;
        // A video collage is repeated at its own length to fill the stretched range; startIndex
        // moves each repeat from its original start to the mapped start. E.g. original start 1,
        // mapped [1,8], length 2: times = 3, repeats at 1, 3 and 5 plus offsetTime, and the
        // leftover 1 s is handled below.
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
          // 视频按原时长重复铺满缩放后的区间
          float startIndex = mediaObject.getTimelineFrom() - timeLine[0];
          float duration = mediaObject.getDuration();

          times =(int) ( (timeLine[1]-timeLine[0])/duration);
          for(int i=0;i<times;i++){
            CollageInfo copy1 = srcCollageInfo.copy();
            copy1.setThemeId(themeId);
            copy1.setId(Utils.getId());
            copy1.offset((offsetTime + duration * i)-startIndex);
            if(copy1.getMediaObject().getTimelineTo()>totalDuration) copy1.updateLineTime(copy1.getMediaObject().getTimelineFrom(),totalDuration);
            if(copy1.getMediaObject().getDuration()<=0.01f) continue;
            tmpCollageInfos.add(copy1);
            copy1.setBindScene(getBindScene(copy1.getBindSceneId(),sceneList));//有可能为空表现在播放区域不可见
            //处理关联画中画的特效
            effectBindCollage(srcCollageInfo.getId(),copy1,tmpEffectList);


          }
        }
        // Leftover after the full repeats; for non-video collages times is 0, so this is the whole
        // mapped range. In the example the remainder [1,2] is shifted by 6 to [7,8]; with mapped
        // [1,7] nothing remains and the collage itself is skipped.
        float curTimelineTo = timeLine[1] - mediaObject.getDuration() * times;
        if(curTimelineTo<=timeLine[0])
          continue;
        copy.updateLineTime(timeLine[0],curTimelineTo);

        copy.offset((offsetTime + mediaObject.getDuration() * times));
      }else copy.offset(offsetTime );
      if(totalDuration<=copy.getMediaObject().getTimelineFrom()) continue;
      if(copy.getMediaObject().getTimelineTo()>totalDuration) copy.updateLineTime(copy.getMediaObject().getTimelineFrom(),totalDuration);
      if(copy.getMediaObject().getDuration()<=0.01f) continue;
      //处理关联画中画的特效
      effectBindCollage(srcCollageInfo.getId(),copy,tmpEffectList);
      tmpCollageInfos.add(copy);
      copy.setBindScene(getBindScene(copy.getBindSceneId(),sceneList));//有可能为空表现在播放区域不可见
    }
    // New theme collages are placed ahead of the project's existing ones, and the handler receives
    // the combined list.
    tmpCollageInfos.addAll(smartBean.getCollageList());//已有的画中画视频

    smartBean.setCollageList(tmpCollageInfos);

    // 原有文字线
    for (WordInfoExt list:wordInfoList) {
      // Text times are in milliseconds, so the int overload of getTimeLine is used and the project
      // end is converted with s2ms when clipping.
      WordInfoExt copy = list.copy();
        copy.setThemeId(themeId);
        copy.setId(Utils.getRandomId());
        if (scaleArray != null&&scaleArray.length == this.sceneList.size()) {
          int timeline[] = this.getTimeLine(scaleArray, list.getStart(), list.getEnd());
          copy.setTimeline(timeline[0],timeline[1]);
        }
      copy.offset(offsetTime);
      if (Utils.ms2s(copy.getStart())>=totalDuration)
        continue;
      if(Utils.ms2s(copy.getEnd())>totalDuration) copy.setTimeline(copy.getStart(),Utils.s2ms(totalDuration));
      if(copy.getDuration()<10) continue;
        smartBean.getWordNewList().add(copy);
    }
    // 贴图线
    for (StickerInfo stickerInfo: this.stickerList) {
      // Stickers follow the text pattern: millisecond times, clipped to the project end, and
      // dropped below a duration of 10.
      StickerInfo copy = stickerInfo.copy();
      copy.setThemeId(themeId);
      copy.setId(Utils.getRandomId());
      if (scaleArray != null&&scaleArray.length == this.sceneList.size()) {
        int timeline[] = this.getTimeLine(scaleArray, stickerInfo.getStart(), stickerInfo.getEnd());
        copy.setTimelineRange(timeline[0],timeline[1]);
      }
      // Sticker, filter and mask offsets take milliseconds, so offsetTime is converted.
      copy.offset(Utils.s2ms((offsetTime) ));
      if (Utils.ms2s(copy.getStart())>=totalDuration)
        continue;
      if(Utils.ms2s(copy.getEnd())>totalDuration) copy.setTimelineRange(copy.getStart(),Utils.s2ms(totalDuration));
      if(copy.getDuration()<10) continue;
      smartBean.getStickerInfo().add(copy);
    }
    // 滤镜线
   for (FilterInfo filterInfo: this.filterList) {
      // Filters map through the millisecond overload but are dropped only below a duration of
      // 0.01.
      FilterInfo copy = filterInfo.copy();
      copy.setThemeId(themeId);
      copy.setId(Utils.getRandomId());
      if (scaleArray != null&&scaleArray.length == this.sceneList.size()) {
        int[] timeLine = this.getTimeLine(scaleArray,filterInfo.getStartTime(), filterInfo.getEndTime());
        copy.setLineTime(timeLine[0],timeLine[1]);
      }
     copy.offset(Utils.s2ms(offsetTime));
     if (Utils.ms2s(copy.getStartTime())>=totalDuration)
       continue;
     if(Utils.ms2s(copy.getEndTime())>totalDuration) copy.setLineTime(copy.getStartTime(),Utils.s2ms(totalDuration));
     if(copy.getDuration()<0.01f) continue;
     smartBean.getFilterList().add(copy);
    }
    // 涂鸦线
    for (DoodleInfo doodleInfo: this.doodleList) {
      // Doodle times are in seconds and go through the float overload; copy.setId() is called
      // without an argument.
      DoodleInfo copy = doodleInfo.copy();
      copy.setThemeId(themeId);
      copy.setId();
      if (scaleArray != null&&scaleArray.length == this.sceneList.size()) {
        float[] timeLine = this.getTimeLine(scaleArray,doodleInfo.getTimeLineStart(), doodleInfo.getTimeLineEnd());
        copy.setTimeLine(timeLine[0],timeLine[1]);
      }
      copy.offset(offsetTime);
      // 进行片段过滤
      if (copy.getTimeLineStart()>=totalDuration)
        continue;
      if(copy.getTimeLineEnd()>totalDuration) copy.setTimeLine(copy.getTimeLineStart(),totalDuration);
      if(copy.getDuration()<0.01f) continue;

      smartBean.getDoodleList().add(copy);
    }
    // 蒙版
    for (MOInfo moInfo: moList) {
      // Mask times are truncated to int before the millisecond overload, so fractional parts are
      // lost.
      MOInfo copy = moInfo.copy();
      copy.setThemeId(themeId);
      copy.setId(Utils.getId());
      if (scaleArray != null&&scaleArray.length == this.sceneList.size()) {

        int timelineFrom =(int) moInfo.getTimeLineFrom();
        int timelineTo =(int) moInfo.getTimeLineTo();
        int[] timeLine = this.getTimeLine(scaleArray,timelineFrom,timelineTo);
        copy.setTimelineRange(timeLine[0],timeLine[1]);
      }
      copy.offset(Utils.s2ms(offsetTime));
      // 进行片段过滤
      if (Utils.ms2s(copy.getTimeLineFrom())>=totalDuration)
        continue;
      if(Utils.ms2s(copy.getTimeLineTo())>totalDuration) copy.setTimelineRange(copy.getTimeLineFrom(),Utils.s2ms(totalDuration));
      if(copy.getDuration()<10) continue;

      smartBean.getMaskList().add(copy);
    }
    // 粒子
    for (ParticleInfo particleInfo: particleList) {
      // Particle times are in seconds and go through the float overload, like doodles.
      ParticleInfo copy = particleInfo.copy();
      copy.setThemeId(themeId);
      copy.setId(Utils.getId());
      if (scaleArray != null&&scaleArray.length == this.sceneList.size()) {
        float timelineFrom = particleInfo.getTimelineStart();
        float timelineTo = particleInfo.getTimelineEnd();
        float[] timeLine = this.getTimeLine(scaleArray,timelineFrom,timelineTo);
        copy.setTimeline(timeLine[0],timeLine[1]);
      }
      copy.offset(offsetTime);
      if (copy.getTimelineStart()>=totalDuration)
        continue;
      if(copy.getTimelineEnd()>totalDuration) copy.setTimeline(copy.getTimelineStart(),totalDuration);
      if(copy.getDuration()<0.01f) continue;
      smartBean.getParticleList().add(copy);
    }

  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Field order is the parcel format: version tag, version number and the doodle, mask and
   * particle lists first, then the older layout; readFromParcel must read in exactly this order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(VER_TAG);
    dest.writeInt(VER);
    dest.writeTypedList(doodleList);
    dest.writeTypedList(moList);
    dest.writeTypedList(particleList);
    dest.writeFloat(width);
    dest.writeFloat(height);
    dest.writeTypedList(sceneList);
    dest.writeTypedList(collageList);
    dest.writeTypedList(filterList);
    dest.writeTypedList(effectList);
    dest.writeTypedList(stickerList);
    dest.writeTypedList(wordInfoList);
  }

  public MaterialPack(Parcel parcel) {
     readFromParcel(parcel);
  }
  /**
   * The read position is saved first: when the leading string is not the version tag, the position
   * is rewound so tagless data is read from the aspect onward, and the doodle, mask and particle
   * lists keep their empty initial values. The version number is read but not used.
   */
  public void readFromParcel(Parcel dest) {
    int currentPosition=dest.dataPosition();
    boolean hasVer=VER_TAG.equals(dest.readString());
    if(hasVer) {
       dest.readInt();
       doodleList = dest.createTypedArrayList(DoodleInfo.CREATOR);
       moList= dest.createTypedArrayList(MOInfo.CREATOR);
       particleList = dest.createTypedArrayList(ParticleInfo.CREATOR);
    }
    else dest.setDataPosition(currentPosition);// 没有版本标记的旧数据 回退读取位置
    width = dest.readFloat();
    height = dest.readFloat();
    sceneList = dest.createTypedArrayList(Scene.CREATOR);
    collageList = dest.createTypedArrayList(CollageInfo.CREATOR);
    filterList = dest.createTypedArrayList(FilterInfo.CREATOR);

    effectList = dest.createTypedArrayList(ExtEffectInfo.CREATOR);
    stickerList = dest.createTypedArrayList(StickerInfo.CREATOR);
    wordInfoList = dest.createTypedArrayList(WordInfoExt.CREATOR);
  }

  /**
   * Creator used by Parcel to rebuild packs through the Parcel constructor.
   */
  public static final Creator<MaterialPack> CREATOR = new Creator<MaterialPack>() {

    public MaterialPack createFromParcel(Parcel parcel) {
      return new MaterialPack(parcel);
    }

    public MaterialPack[] newArray(int size) {
      return new MaterialPack[size];
    }
  };
}
