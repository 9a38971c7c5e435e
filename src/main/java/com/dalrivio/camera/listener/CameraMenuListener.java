package com.dalrivio.camera.listener;

import android.view.MotionEvent;

import com.alvaza.Music;
import com.pelvovik.ui.GlTouchView;

/**
 * 相机界面底部按钮回调
 *
 */
public interface CameraMenuListener {
    /**
     * 相机界面退出功能
     */
    void onCancel();

    /**
     * 完成相机操作
     */
    void onComplete();

    /**
     * 滤镜设置
     */
    void onFilter();

    /**
     * @return 相机模式
     */
    int getCameraOnlyMode();

    /**
     * 美颜设置
     */
    void onBeautify();

    /**
     * 删除录制的一段视频
     */
    void onDelete();

    /**
     * 切换摄像头
     */
    void onFlip();

    /**
     * 长按视频录制
     */
    boolean onRecorder(MotionEvent event);

    /**
     * 选择音乐
     */
    void onMusic();

    /**
     * 选择音乐
     */
    void onMusic(Music music);

    /**
     * 是否存在录制好的视频段
     */
    int getVideoList();

    /**
     * @param cdTime 拍照倒计时时间
     */
    void onCountDown(int cdTime);

    /**
     * 编修录制视频的播放速度
     *
     * @param speed 播放速度
     */
    void onSpeed(final double speed);

    /**
     * 打开相册
     */
    void onAlbum();

    /**
     * 选择分屏模式，或者拍照
     *
     * @param type 类型
     */
    void onRectOrPhoto(int type);


    /**
     * 模板
     */
    void onTemplate();


    /**
     * 设置粒子效果
     */
    void onParticle();

    /**
     * 得到当前播放控件
     */
    GlTouchView getTouchView();

    /**
     * 退出子页面
     *
     * @return 是否已执行子页面退出功能
     */
    boolean exitChildFragment();

    /**
     * 进入设置页面
     */
    void onSetting();
}
