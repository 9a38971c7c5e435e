/*
 * Integer request codes shared by the clip demo code.
 */
package com.dalrivio.lite.demo.cliputil;

public interface Const {


    int REQUESTCODE_FOR_APPEND_TH = 30;
    /**
     * 选择视频
     */
    int REQUEST_CLIP_MEDIA = 713;

}
