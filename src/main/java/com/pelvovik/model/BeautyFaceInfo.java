/*
 * Holds face-shape adjustment values and turns them into an engine face-adjustment filter config,
 * optionally with landmark points for one frame. isAdjust reports whether any value is set;
 * getFiveSensesConfig builds the config from all thirteen.
 */
package com.pelvovik.model;

import android.graphics.PointF;

import com.alvaza.models.VisualFilterConfig;

/**
 * 五官微调的值（脸宽、下巴宽高、眼宽高、眼角、眼距、鼻宽高、嘴宽、上下唇、微笑；0 为不调）
 */
public class BeautyFaceInfo {

    private float faceWidth, chinWidth, chinHeight;
    private float eyeWidth, eyeHeight, eyeSlant, eyeDistance;
    private float noseWidth, noseHeight, mouthWidth, lipUpper, lipLower, smile;

    /**
     * 有一个值不为 0
     */
    public boolean isAdjust() {
        // True as soon as any one of the thirteen values is nonzero; all zero means there is
        // nothing to apply.
        return faceWidth != 0 || chinWidth != 0 || chinHeight != 0
                || eyeWidth != 0 || eyeHeight != 0 || eyeSlant != 0 || eyeDistance != 0
                || noseWidth != 0 || noseHeight != 0 || mouthWidth != 0 || lipUpper != 0
                || lipLower != 0 || smile != 0;
    }

    /**
     * 引擎的五官滤镜：这些值，加上这一帧脸上的点（106 点的人脸模型，取点与拍照时相同）
     *
     * @param aspectRatio 画面宽高比
     */
    public VisualFilterConfig getFiveSensesConfig(float aspectRatio, PointF[] points) {
        VisualFilterConfig.FaceAdjustmentExtra extra = new VisualFilterConfig.FaceAdjustmentExtra()
                .setFaceWidth(faceWidth).setChinWidth(chinWidth).setChinHeight(chinHeight)
                .setEyeWidth(eyeWidth).setEyeHeight(eyeHeight).setEyeSlant(eyeSlant).setEyeDistance(eyeDistance)
                .setNoseWidth(noseWidth).setNoseHeight(noseHeight).setMouthWidth(mouthWidth)
                .setLipUpper(lipUpper).setLipLower(lipLower).setSmile(smile);
        // Points are attached only when the array has at least 106 entries, so every fixed index
        // read below exists. Null or shorter arrays give a config with the values but no points.
        if (points != null && points.length >= 106) {
            extra.setFacePoints(aspectRatio,
                    new PointF[]{points[0], points[4], points[8], points[13]},
                    new PointF[]{points[33], points[28], points[25], points[20]},
                    points[16],
                    new PointF[]{points[47], points[51]},
                    new PointF[]{points[55], points[54], points[53], points[52], points[57], points[56]},
                    new PointF[]{points[58], points[59], points[60], points[61], points[62], points[63]},
                    new PointF[]{points[84], points[86], points[88], points[90], points[92], points[94]},
                    points[98], points[102]);
        }
        // Returned as the VisualFilterConfig the engine takes; the chained setters all filled this
        // same object.
        return extra;
    }
}
