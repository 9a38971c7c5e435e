package com.altavan.akasodv.common.net.api

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * 用于获取不同的 API 实现的接口，用于注入到其他类中。
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ApiServiceEntryPoint {
    //返回一个Akaso相关的Api接口实例
    fun getGetAkasoApi(): AkasoApi
    //返回一个Hisi相关的Api接口实例
    fun getGetHisiAPI(): HisiDVApi
    //返回一个Icatch相关的Api接口实例
    fun getGetIcatchApi(): IcatchV77Api
    //返回一个Novatek相关的Api接口实例
    fun getGetNovatekAPI(): NovatekApi
    //返回一个Download相关的Api接口实例
    fun getGetDownloadAPI(): DownloadApi
}
