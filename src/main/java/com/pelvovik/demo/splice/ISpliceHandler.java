package com.pelvovik.demo.splice;

/**
 * 拼图界面：版式、比例、混合（SpliceModeFragment），当前格的旋转、替换、镜像（DataHandler 的弹窗）
 */
public interface ISpliceHandler {
    /**
     * @param index 版式的序号
     */
    void onMode(int index, SpliceModeInfo spliceModeInfo);

    /**
     * @param proportion 画面比例（宽/高）
     */
    void onProportion(float proportion);

    /**
     * @param blend 混合程度 0~1
     */
    void onBlend(float blend);

    void onRotate();

    void onReplace();

    void onMirrorH();

    void onMirrorV();

    float getProportion();

    int getCheckedModeIndex();

    float getBlend();
}
