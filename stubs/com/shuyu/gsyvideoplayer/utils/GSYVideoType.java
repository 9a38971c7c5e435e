// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu:gsyvideoplayer-java, not served): the render
// type; the stand-in player renders into a TextureView, type 0.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    public static final int TEXTURE = 0;

    public static int getRenderType() {
        return TEXTURE;
    }
}
