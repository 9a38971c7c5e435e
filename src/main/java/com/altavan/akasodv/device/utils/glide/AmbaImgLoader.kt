/*
 * Glide model loader that claims full-size image paths under the device's SD folder and serves
 * each one with a new AmbaImgDataFetcher. The nested Factory returns a new loader on each build
 * call.
 */
package com.altavan.akasodv.device.utils.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

class AmbaImgLoader : ModelLoader<String, ByteBuffer> {
    //src的来源匹配  /tmp/SD0/AMBA/AKASO/
    override fun handles(model: String): Boolean {
        // Thumbnail paths are excluded so they go to AmbaThumbLoader: "/tmp/SD0/AMBA/AKASO/a.jpg"
        // matches here, but "/tmp/SD0/AMBA/AKASO/a.jpg.hyt_amba_thumb" does not.
        return model.startsWith("/tmp/SD0/AMBA/AKASO/") && !model.endsWith(".hyt_amba_thumb")
    }

    //构建要传递给AmbaImgDataFetcher的数据源
    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer> {// 这里返回原始图片数据
        // The key is the path's hash alone, and width, height and options are ignored.
        return ModelLoader.LoadData(ObjectKey(model.hashCode()), AmbaImgDataFetcher(model))
    }

    class Factory : ModelLoaderFactory<String, ByteBuffer> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, ByteBuffer> {
            return AmbaImgLoader()
        }

        override fun teardown() {
        }
    }
}
