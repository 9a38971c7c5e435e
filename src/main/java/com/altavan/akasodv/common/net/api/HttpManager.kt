package com.altavan.akasodv.common.net.api

import com.altavan.akasodv.common.base.BaseApplication
import dagger.hilt.android.EntryPointAccessors
import kotlin.LazyThreadSafetyMode

class HttpManager {
    companion object {
        //	    单例 类
        val instance: HttpManager by lazy(mode = LazyThreadSafetyMode.NONE) { HttpManager() }

        // 实例化 ApiServiceEntryPoint 接口(通过Hilt提供的EntryPointAccessors方式获取实现 ApiServiceEntryPoint 接口的实例)
        private var mApiServiceEntryPoint = EntryPointAccessors.fromApplication(
            BaseApplication.appContext, ApiServiceEntryPoint::class.java
        )
    }

    fun getAkasoApi(): AkasoApi {
        return mApiServiceEntryPoint.getGetAkasoApi()
    }

    fun getHisiApi(): HisiApi {
        return mApiServiceEntryPoint.getGetHisiAPI()
    }

    fun getIcatchApi(): IcatchApi {
        return mApiServiceEntryPoint.getGetIcatchApi()
    }

    fun getNovatekApi(): NovatekApi {
        return mApiServiceEntryPoint.getGetNovatekAPI()
    }

    fun getDownloadApi(): DownloadAPI {
        return mApiServiceEntryPoint.getGetDownloadAPI()
    }

}
