package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.CountDownConfig
import com.altavan.akasodv.device.model.Setting
import io.reactivex.Observable as s_2
import io.reactivex.ObservableSource as x_2

object CountDownConfigSelector : (Setting) -> x_2<out CountDownConfig> {

    override fun invoke(t: Setting): x_2<out CountDownConfig> {
        // Key "0" gives a countdown of 5. Any other key gives 10. Both use false.
        return if (t.params.key != "0")
            s_2.just(CountDownConfig(false, 10))
        else
            s_2.just(CountDownConfig(false, 5))
    }
}
