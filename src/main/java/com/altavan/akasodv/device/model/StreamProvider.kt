package com.altavan.akasodv.device.model

import com.evsalor.pancam.customer.stream.ICatchIStreamProvider

/**
 * 预览流的帧来源（交给解码线程）
 */
class StreamProvider(val provider: ICatchIStreamProvider)
