/*
 * Gives app code one shared HttpManager whose properties fetch each API interface from the Hilt
 * singleton component through ApiServiceEntryPoint.
 */
package com.altavan.akasodv.common.net.api

import com.altavan.akasodv.common.base.BaseApplication
import dagger.hilt.android.EntryPointAccessors
import kotlin.LazyThreadSafetyMode

class HttpManager {
    /**
     * The companion sets mApiServiceEntryPoint from BaseApplication.appContext when first touched,
     * so that context must exist before any HttpManager use.
     */
    companion object {
        //	    单例 类
        @get:JvmName("instance")
        val instance: HttpManager by lazy(mode = LazyThreadSafetyMode.NONE) { HttpManager() }

        /**
         * The instance getter is renamed to instance() for Java so it does not clash with this
         * method's getInstance() signature.
         */
        @JvmStatic
        fun getInstance(): HttpManager = instance

        // 实例化 ApiServiceEntryPoint 接口(通过Hilt提供的EntryPointAccessors方式获取实现 ApiServiceEntryPoint 接口的实例)
        private var mApiServiceEntryPoint = EntryPointAccessors.fromApplication(
            BaseApplication.appContext, ApiServiceEntryPoint::class.java
        )
    }

    val akasoApi: AkasoApi
        get() = mApiServiceEntryPoint.getGetAkasoApi()

    val hisiApi: HisiDVApi
        get() = mApiServiceEntryPoint.getGetHisiAPI()

    val icatchApi: IcatchV77Api
        get() = mApiServiceEntryPoint.getGetIcatchApi()

    val novatekApi: NovatekApi
        get() = mApiServiceEntryPoint.getGetNovatekAPI()

    val downloadApi: DownloadApi
        get() = mApiServiceEntryPoint.getGetDownloadAPI()

}
