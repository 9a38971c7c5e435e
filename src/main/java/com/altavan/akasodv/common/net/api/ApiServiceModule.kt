/*
 * Builds each API interface from a Retrofit passed in: AkasoApi and DownloadApi use it as given,
 * while the device APIs derive a copy through newBuilder that keeps its client, converters and
 * call adapters but points at a fixed device address.
 */
package com.altavan.akasodv.common.net.api

import com.altavan.akasodv.common.device.DeviceAddress
import com.altavan.akasodv.common.utils.GsonUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 依赖注入
 */

class ApiServiceModule {

    /**
     * 提供AkasoApi 接口的实例
     */
    fun provideAkasoApi(retrofit: Retrofit): AkasoApi {
        return retrofit.create(AkasoApi::class.java)
    }

    /**
     * 提供DownloadAPI 接口的实例
     */
    fun provideDownloadApi(retrofit: Retrofit): DownloadApi {
        return retrofit.create(DownloadApi::class.java)
    }

    /**
     * 提供 HisiDVApi 接口的实例
     */
    fun provideHisiDVApi(retrofit: Retrofit): HisiDVApi {
        return retrofit.newBuilder().baseUrl(DeviceAddress.url("http://192.168.0.1")).build()
            .create(HisiDVApi::class.java)
    }

    /**
     * 提供IcatchApi 接口的实例
     */
    fun provideIcatchV77Api(retrofit: Retrofit): IcatchV77Api {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        // The copy swaps in a client with 120-second timeouts that logs full bodies; the added
        // Gson converter is appended after the copied factories, and Retrofit uses the first
        // factory that accepts a type.
        return retrofit.newBuilder()
            .baseUrl(DeviceAddress.url("http://192.168.169.1"))
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.createGson()))
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build()
            )
            .build()
            .create(IcatchV77Api::class.java)
    }

    /**
     * 提供NovatekApi 接口的实例
     */
    fun provideNovatekApi(retrofit: Retrofit): NovatekApi {
        return retrofit.newBuilder().baseUrl("http://192.168.0.254").build()
            .create(NovatekApi::class.java)
    }
}
