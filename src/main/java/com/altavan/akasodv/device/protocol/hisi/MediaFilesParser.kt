/*
 * Reads the file count from a listing reply into the shared IntRef, then requests the media in
 * index ranges and merges every batch into one stream.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.common.model.DeviceMediaModel

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * 根据文件数量分批获取媒体文件
 */
internal class MediaFilesParser(
    private val count: Ref.IntRef,
    private val protocol: HisiProtocol
) : (String) -> ObservableSource<out List<DeviceMediaModel>> {
    override fun invoke(response: String): ObservableSource<out List<DeviceMediaModel>> {
        // Throws if count= is missing or not an integer.
        count.element = protocol.getRegexStr(response, "count=\"(.*?)\"")!!.toInt()
        if (count.element == 0) {
            return Observable.just(ArrayList())
        }
        val list = ArrayList<Observable<List<DeviceMediaModel>>>()
        var index = 0
        var end = 4
        list.add(protocol.getMedias(index, end))
        // The first range is 0..4, and each later range starts one past the previous end and ends
        // six higher, so count 12 gives 0..4, 5..10 and 11..16.
        while (end < count.element) {
            index = end + 1
            end += 6
            list.add(protocol.getMedias(index, end))
        }
        return Observable.mergeArray(*list.toTypedArray())

    }
}
