/*
 * Glide model loader that claims any model ending in the thumbnail suffix and serves it with an
 * AmbaThumbDataFetcher, keyed by the model's hash. Its Factory returns a new loader on each build
 * call.
 */
package com.altavan.akasodv.device.utils.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

class AmbaThumbLoader :
    ModelLoader<String, ByteBuffer> {

    override fun handles(model: String): Boolean {
        // There is no path-prefix check here, unlike in AmbaImgLoader, so any string with this
        // ending is taken.
        return model.endsWith(".hyt_amba_thumb")
    }

    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer> {// 这里返回缩略图数据
        return ModelLoader.LoadData(ObjectKey(model.hashCode()), AmbaThumbDataFetcher(model))
    }

    class Factory : ModelLoaderFactory<String, ByteBuffer> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, ByteBuffer> {
            return AmbaThumbLoader()
        }

        override fun teardown() {
        }
    }


}
