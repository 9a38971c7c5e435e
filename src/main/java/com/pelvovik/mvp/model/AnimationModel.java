package com.pelvovik.mvp.model;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pelvovik.handler.MediaAnimHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.MediaAnimParam;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and caches the in, out and group animation lists for a media editor, and maps a chosen
 * animation's keyframes onto a MediaObject. initNewAnim must be called first: it sets the callback
 * and the SortModel that later calls rely on, then fetches categories. getAnim serves a cached
 * list at once or finds the category whose name matches the type's label and asks SortModel for
 * its animations, which return through onData into the matching cache. registered marks an
 * animation as downloaded in its cache, and bindAnim turns its keyframes into timed frames sized
 * to the edit area.
 */
public class AnimationModel {
    private Context mContext;
    private SortModel mSortModel;

    /**
     * Keyframe coordinates are in a 1280 by 1280 scene; dividing by these turns them into 0..1
     * fractions.
     */
    private static final float SceneWidth = 1280.0F;
    private static final float SceneHeight = 1280.0F;
    /**
     * Scratch list rebuilt on each getTargetAnimation call from the three caches.
     */
    private final List<AnimInfo> mInfoList = new ArrayList<>();
    /**
     * Shared by every fixAnimationFrame call and reset at the start of each, so frames do not pick
     * up earlier transforms.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Type requested while no categories were loaded; onSort retries it. 0 means nothing is
     * pending.
     */
    private int mType = 0;
    public static final int ANIM_TYPE_IN = 1;
    public static final int ANIM_TYPE_OUT = 2;
    public static final int ANIM_TYPE_GROUP = 3;
    public static final int ANIM_TYPE_OTHER = 4;

    /**
     * Categories from the latest onSort; loadAnim looks up a category id here by its name.
     */
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    private final ArrayList<AnimInfo> mInAnimInfoList = new ArrayList<>();
    private final ArrayList<AnimInfo> mOutAnimInfoList = new ArrayList<>();
    private final ArrayList<AnimInfo> mGroupAnimInfoList = new ArrayList<>();
    private CallBackData mCallBackData;

    public AnimationModel(Context context) {
        this.mContext = context;
    }


    public interface CallBackData {
        void onData(ArrayList<AnimInfo> gameDes, int type);

        void onFailed(final String msg);
    }

    /**
     * 查找目标动画片段
     *
     * @param code 动画名称
     */
    public AnimInfo getTargetAnimation(String code) {
        // Searches in, then out, then group animations, so when names repeat the first list in
        // that order wins; null when no name matches.
        mInfoList.clear();
        mInfoList.addAll(mInAnimInfoList);
        mInfoList.addAll(mOutAnimInfoList);
        mInfoList.addAll(mGroupAnimInfoList);
        int size = mInfoList.size();
        for (int i = 0; i < size; i++) {
            AnimInfo ai = mInfoList.get(i);
            String s = ai.getName();
            if (s.equals(code)) {
                return ai;
            }
        }
        return null;
    }


    public void initNewAnim(String sortId, String type,
                            final CallBackData mCallBackData) {
        // Replaces any earlier callback; the anonymous callback below always reports through the
        // current one.
        this.mCallBackData = mCallBackData;
        mSortModel = new SortModel(mContext, sortId, type, "animate",
                new SortModel.SortAndDataCallBack<AnimInfo>() {

                    @Override
                    public void onData(List<AnimInfo> list, String resType) {
                        // resType must be a numeric string or parseInt throws; values other than
                        // 1, 2 and 3 are ignored and nothing is reported.
                        int type = Integer.parseInt(resType);
                        if (type == ANIM_TYPE_IN) {
                            // The cache is replaced, not merged, and the callback receives the
                            // cached list itself.
                            mInAnimInfoList.clear();
                            mInAnimInfoList.addAll(list);
                            AnimationModel.this.mCallBackData.onData(mInAnimInfoList, type);
                        } else if (type == ANIM_TYPE_OUT) {
                            mOutAnimInfoList.clear();
                            mOutAnimInfoList.addAll(list);
                            AnimationModel.this.mCallBackData.onData(mOutAnimInfoList, type);
                        } else if (type == ANIM_TYPE_GROUP) {
                            mGroupAnimInfoList.clear();
                            mGroupAnimInfoList.addAll(list);
                            AnimationModel.this.mCallBackData.onData(mGroupAnimInfoList, type);
                        }
                    }


                    @Override
                    public void onFailed(String msg) {
                        AnimationModel.this.mCallBackData.onFailed(msg);
                    }

                    @Override
                    public void onSort(ArrayList<ISortApi> list) {
                        // A non-empty result retries the pending type; with mType 0, getAnim does
                        // nothing. An empty result reports a failure with a null message, but only
                        // if a type was pending.
                        mSortList.clear();
                        if (list != null && list.size() > 0) {
                            mSortList.addAll(list);
                            getAnim(mType);
                        } else if (mType != 0) {
                            AnimationModel.this.mCallBackData.onFailed(null);
                        }
                    }

                });
        mSortModel.getApiSort();
    }

    /**
     * Any value other than the three ANIM_TYPE constants is ignored.
     */
    public void getAnim(int type) {
        if (type == ANIM_TYPE_IN) {
            getInAnimInfos();
        } else if (type == ANIM_TYPE_OUT) {
            getOutAnimInfos();
        } else if (type == ANIM_TYPE_GROUP) {
            getGroupAnimInfos();
        }
    }

    /**
     * A non-empty cache is reported synchronously; otherwise loading starts and the result arrives
     * later through onData.
     */
    private void getInAnimInfos() {
        if (mInAnimInfoList.size() > 0) {
            mCallBackData.onData(mInAnimInfoList, ANIM_TYPE_IN);
            return;
        }
        loadAnim(ANIM_TYPE_IN, "入场");
    }

    private void getOutAnimInfos() {
        if (mOutAnimInfoList.size() > 0) {
            mCallBackData.onData(mOutAnimInfoList, ANIM_TYPE_OUT);
            return;
        }
        loadAnim(ANIM_TYPE_OUT, "出场");
    }

    private void getGroupAnimInfos() {
        if (mGroupAnimInfoList.size() > 0) {
            mCallBackData.onData(mGroupAnimInfoList, ANIM_TYPE_GROUP);
            return;
        }
        loadAnim(ANIM_TYPE_GROUP, "组合");
    }


    /**
     * With no categories, this stores the type and fetches categories again, and onSort calls back
     * here once categories arrive. Otherwise it requests animations for the first category whose name equals the label.
     * If no category matches, nothing is called back.
     */
    private void loadAnim(int type, String name) {
        if (mSortList.size() <= 0) {
            mType = type;
            mSortModel.getApiSort();
            return;
        }
        for (int i = 0; i < mSortList.size(); i++) {
            ISortApi sort = mSortList.get(i);
            if (name.equals(sort.getName())) {
                mSortModel.getNewAnim(sort.getId(), type);
                break;
            }
        }

    }

    /**
     * On successful registration the animation is flagged downloaded and its cached entry is
     * replaced; on failure the caches are left unchanged.
     */
    public boolean registered(AnimInfo animInfo) {
        boolean result = TemplateUtils.registeredAnim(animInfo);
        if (result) {
            setAnim(animInfo);
        }
        return result;
    }

    private void setAnim(AnimInfo animInfo) {
        if (animInfo == null)
            return;
        int type = animInfo.getAnimType();
        // Set on the argument before copying, so the cached copy carries the flag too.
        animInfo.setDownloaded(true);
        if (type == ANIM_TYPE_IN) {
            for (int i = 0; i < mInAnimInfoList.size(); i++) {
                // Only the first entry whose code matches is replaced; if none matches, the cache
                // stays unchanged.
                if (mInAnimInfoList.get(i).getCode() == animInfo.getCode()) {
                    mInAnimInfoList.set(i, animInfo.copy());
                    break;
                }
            }
        } else if (type == ANIM_TYPE_OUT) {
            for (int i = 0; i < mOutAnimInfoList.size(); i++) {
                if (mOutAnimInfoList.get(i).getCode() == animInfo.getCode()) {
                    mOutAnimInfoList.set(i, animInfo.copy());
                    break;
                }
            }
        } else if (type == ANIM_TYPE_GROUP) {
            for (int i = 0; i < mGroupAnimInfoList.size(); i++) {
                if (mGroupAnimInfoList.get(i).getCode() == animInfo.getCode()) {
                    mGroupAnimInfoList.set(i, animInfo.copy());
                    break;
                }
            }
        }

    }

    /**
     * 绑定动画
     *
     * @param animInfo    动画信息
     * @param media       要添加动画的媒体
     * @param animParam   动画回显数据
     * @param newDuration 使用新的时长
     * @param padWidth    编辑区域宽度
     * @param padHeight   编辑区域高度
     */
    public void bindAnim(AnimInfo animInfo, MediaObject media, MediaAnimParam animParam, float newDuration, int padWidth, int padHeight) {

        // An animation with no keyframes returns early, leaving the media's animation list and
        // animParam untouched.
        List<AnimInfo.IRect> pointList = animInfo.getList();
        int size = pointList.size();
        if (size == 0)
            return;
        List<AnimationObject> aoList = new ArrayList<>();
        List<MediaAnimParam.IFrame> listFrame = new ArrayList<>();


        // Stretches time so the last keyframe lands on newDuration; e.g. last time 2.0 and
        // newDuration 1.0 give scale 0.5, so a keyframe at 1.0 moves to 0.5.
        float scale = newDuration / pointList.get(size - 1).getTime();
        // The rectangle is used as fractions of the edit area, hence the multiply by pad size to
        // get pixels.
        RectF showRectF = MediaAnimHandler.getShowRectF(media, padWidth, padHeight);
        float showRectWidth = showRectF.width() * padWidth;
        float showRectHeight = showRectF.height() * padHeight;

        // Displayed width-to-height ratio; fixAnimationFrame uses it to derive each frame's height
        // from its width.
        float ratio = showRectWidth / showRectHeight;
        float frameFix = 1.0f;
        // For landscape-rotated media, frames are scaled by padHeight/padWidth, e.g. 720/1280 =
        // 0.5625.
        if (media.checkIsLandRotate()) {  //横向旋转时的动画帧矫正比
            frameFix = padHeight / (float) padWidth;

        }

        for (int i = 0; i < size; i++) {
            AnimInfo.IRect iRect = pointList.get(i);
            float time = iRect.getTime() * scale;
            // Keyframes that fall at or after the media's end are dropped, so the frame list can
            // be shorter than the keyframe list.
            if (time < media.getDuration()) {

                AnimationObject newAnim = new AnimationObject();
                newAnim.setAtTime(time);
                newAnim.setAlpha(media.getAlpha());
                float degree = fixAnimationFrame(i, size, iRect.getPlt(), iRect.getPrt(),
                        iRect.getPlb(), iRect.getPrb(), ratio, padWidth, padHeight, newAnim, frameFix, 0, 0, 0, showRectF);
                aoList.add(newAnim);
                // Pairs each frame's rotation with a copy of the frame, for animParam to display
                // again later.
                listFrame.add(new MediaAnimParam.IFrame(degree, newAnim.copy()));
            }
        }
        // Replaces the media's existing animations and animParam's frames outright instead of
        // appending.
        media.setAnimationList(aoList);
        animParam.setList(listFrame);
    }


    /**
     * 修复动画帧；
     * 在已知动画信息的情况下，计算不同分辨率下的动画帧；
     *
     * @param current     增加或修改的帧索引（）
     * @param pointSize   动画帧(对象)总数
     * @param plt         当前帧的矩形四个顶点；
     * @param prt
     * @param plb
     * @param prb
     * @param ratio       原素材宽高比
     * @param padWidth    编辑区域宽（当前编辑分辨率）
     * @param padHeight   编辑区域高（当前编辑分辨率）
     * @param newAnim     要设置的动画帧对象
     * @param frameFix    动画帧矫正比
     * @param bitmapWidth 从旋转角中减去的角度
     * @param rectX       水平平移量
     * @param rectY       垂直平移量
     * @param showRect    按当前编辑分辨率得出素材正常显示的矩形；
     * @return 当前帧旋转角
     */
    private float fixAnimationFrame
    (int current, int pointSize, PointF plt, PointF prt, PointF plb, PointF prb, float ratio
            , int padWidth, int padHeight, AnimationObject newAnim, float frameFix, int bitmapWidth,
     float rectX, float rectY,RectF showRect) {
        // Only the centre and the rotation come from the keyframe; the frame's size comes from
        // showRect and ratio.
        float degree = 0;
        //求中心点
        float centerX = (float) ((plt.x + prb.x) / SceneWidth);
        float centerY = (float) ((plt.y + prb.y) / SceneHeight);

        PointF center = new PointF(centerX / 2, centerY / 2);

        // A level top edge keeps degree 0. Otherwise the angle comes from the triangle of plt, prt
        // and the point (prt.x, plt.y), and its sign flips when plt lies lower on screen than prt.
        if (plt.y != prt.y) {
            //求角度
            degree = MediaAnimHandler.getDegree(
                    (int) plt.x, (int) plt.y,
                    (int) prt.x, (int) prt.y,
                    (int) prt.x, (int) plt.y);
            degree = (plt.y > prt.y ? -degree : degree);
        }

        // Pixel rectangle of the displayed width, centred on the keyframe centre; e.g. showRect
        // width 0.5, pad 1280x720, ratio 16/9 give width 640, height (int)(640/1.778)=360, left
        // 320 and top 360-180=180 for centre (0.5,0.5).
        float upW = (int) (showRect.width() * padWidth);
        float upH = (center.x * padWidth) - upW / 2;
        float upV = center.y * padHeight;
        float left = upH;
        float top = upV - ((int) (upW / ratio)) / 2f;
        RectF rectF = new RectF(left, top, left + upW, top + (int) (upW / ratio));

        float[] plt_f = new float[2];
        plt_f[0] = rectF.left;
        plt_f[1] = rectF.top;
        float[] prt_f = new float[2];
        prt_f[0] = rectF.right;
        prt_f[1] = rectF.top;
        float[] plb_f = new float[2];
        plb_f[0] = rectF.left;
        plb_f[1] = rectF.bottom;
        float[] prb_f = new float[2];
        prb_f[0] = rectF.right;
        prb_f[1] = rectF.bottom;


        // Rotates about the rectangle's centre, then scales by frameFix and translates; bindAnim
        // passes 0 for bitmapWidth, rectX and rectY, so there only the rotation and the landscape
        // scaling apply.
        matrix.reset();
        matrix.setRotate(degree - bitmapWidth, rectF.centerX(), rectF.centerY());
        if (frameFix != 1)
            matrix.postScale(frameFix, frameFix, rectF.centerX(), rectF.centerY());
        if (rectX != 0.0f || rectY != 0.0f) {
            matrix.postTranslate(rectX, rectY);
        }
        matrix.mapPoints(plt_f, plt_f);
        matrix.mapPoints(prt_f, prt_f);
        matrix.mapPoints(plb_f, plb_f);
        matrix.mapPoints(prb_f, prb_f);
        // Mapped corners are divided back by the pad size, so the frame stores fractions of the
        // edit area.
        PointF plt1 = new PointF(plt_f[0] / padWidth, plt_f[1] / padHeight);
        PointF prt1 = new PointF(prt_f[0] / padWidth, prt_f[1] / padHeight);
        PointF plb1 = new PointF(plb_f[0] / padWidth, plb_f[1] / padHeight);
        PointF prb1 = new PointF(prb_f[0] / padWidth, prb_f[1] / padHeight);
        newAnim.setShowPointFs(plt1, prt1, plb1, prb1);
        // Returns the keyframe angle without the bitmapWidth offset that was applied to the
        // matrix.
        return degree;
    }

    /**
     * Recycles the SortModel but keeps the cached lists; initNewAnim must be called again before
     * further loads.
     */
    public void reset() {
        if (mSortModel != null)
            mSortModel.recycle();
    }
}
