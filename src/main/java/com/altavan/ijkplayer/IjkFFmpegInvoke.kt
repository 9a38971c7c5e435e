/*
 * Native bindings whose ijkffmpegCmd library loads once, on first access to this object.
 */
package com.altavan.ijkplayer

import com.altavan.ijkplayer.bean.VideoInfo

object IjkFFmpegInvoke {

    init {
        System.loadLibrary("ijkffmpegCmd")
    }

    external fun getVideoInfo(filePath: String): VideoInfo

    /**
     * Calls are serialised on this object's monitor, so conversions never overlap.
     */
    @Synchronized
    external fun idrFrameToJpeg(idrBuffer: ByteArray): ByteArray

}
