/*
 * Forwards each call to the held provider, exposing its video format, whether it carries audio,
 * and its next video frame; the format and frame may be null.
 */
package com.altavan.akasodv.device.model

import com.evsalor.pancam.customer.stream.ICatchIStreamProvider
import com.evsalor.reliant.customer.type.ICatchFrameBuffer
import com.evsalor.reliant.customer.type.ICatchVideoFormat

/**
 * 预览流的帧来源（交给解码线程）
 */
class StreamProvider(val provider: ICatchIStreamProvider) {

    fun getVideoFormat(): ICatchVideoFormat? = provider.videoFormat

    fun containsAudioStream(): Boolean = provider.containsAudioStream()

    fun getNextVideoFrame(): ICatchFrameBuffer? = provider.nextVideoFrame
}
