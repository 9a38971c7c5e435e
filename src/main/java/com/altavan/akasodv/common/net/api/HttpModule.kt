package com.altavan.akasodv.common.net.api

import com.altavan.akasodv.common.net.UrlConstant
import com.altavan.akasodv.common.utils.GsonUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jaxb.JaxbConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class HttpModule {

    /**
     * Timeout in seconds for connect, read and write on every client built here; converted with
     * toLong at each use.
     */
    private val DEFAULT_TIMEOUT = 20

    /**
     * 提供 Retrofit 实例
     */
    fun provideAkasoRetrofit(client: OkHttpClient): Retrofit {

        val retrofit = Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.createGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(UrlConstant.BASE_URL)
            .build()
        return retrofit
    }

    /**
     * 提供设备 OkHttpClient 实例
     */
    fun provideDeviceOkHttpClient(): OkHttpClient {
        //日志拦截器
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // 添加 HTTP 拦截器
        return OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()
    }


    /**
     * Converters are tried in the order added: Scalars takes String and primitive bodies, and only
     * other types reach JAXB, which maps XML to annotated classes.
     */
    fun provideDeviceRetrofit(client: OkHttpClient): Retrofit {
        val retrofit = Retrofit.Builder()
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(JaxbConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("http://192.168.0.1")
            .build()
        return retrofit
    }

    /**
     * 提供 Retrofit 实例
     */
    fun provideDownloadRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
        // No converter factory is added, so only Retrofit's built-in ones apply and download
        // methods must use types such as ResponseBody.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addNetworkInterceptor { chain ->
                val request: Request = chain.request()
                    .newBuilder()
                    .addHeader("Connection", "close")
                    .build()
                // As a network interceptor this runs on each request actually sent, redirects
                // included, and the Connection: close header asks the peer to end the connection
                // after the response instead of keeping it pooled.
                chain.proceed(request)
            }
            .build()
        val retrofit = builder
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("http://192.168.0.1")
            .build()
        return retrofit
    }


    /**
     * 提供 OkHttpClient 实例
     */
    fun provideOkHttpClient(): OkHttpClient {
        // 创建日志拦截器；不记录请求，以免密码、令牌等写入日志
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // Application interceptors run in the order added, so the logging interceptor sees each
        // request before TokenInterceptor does and its response after.
        val okHttpClient =
            OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(TokenInterceptor())
                .build()

        return okHttpClient
    }
}
