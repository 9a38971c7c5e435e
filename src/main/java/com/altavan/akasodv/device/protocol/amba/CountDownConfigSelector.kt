/*
 * Turns a Setting into a one-item stream holding a CountDownConfig whose first argument is always
 * false.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.CountDownConfig
import com.altavan.akasodv.device.model.Setting
import io.reactivex.Observable
import io.reactivex.ObservableSource

object CountDownConfigSelector : (Setting) -> ObservableSource<out CountDownConfig> {

    override fun invoke(t: Setting): ObservableSource<out CountDownConfig> {
        // Any key other than the exact string "0" picks 10, and only "0" picks 5.
        return if (t.params.key != "0")
            Observable.just(CountDownConfig(false, 10))
        else
            Observable.just(CountDownConfig(false, 5))
    }
}
