/*
 * Starts the app after a launch screen. It applies the stored language, waits 500 ms on the main
 * thread, then routes onward and closes itself. On the GOOGLE channel the main screen opens
 * directly. On other channels the main screen opens only once "is_agree_privacy" is true, with
 * MobSDK initialized just before; otherwise the privacy agreement screen opens.
 */
package com.altavan.akasodv.ui

import com.quararex.datastore.DataStoreUtil
import com.mob.MobSDK
import com.altavan.akasodv.MainActivity
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.LocaleUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.databinding.ActivityGuidePageBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class GuidePageActivity : BaseActivity<ActivityGuidePageBinding>(ActivityGuidePageBinding::inflate) {

    /**
     * start the app
     */
    private fun start() {
        // Falls back to "en" when no language code has been stored yet.
        var code = DataStoreUtil.getData("language_code", "en")
        LocaleUtils.setLanguage(this, code, false)
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .`as`(
                RxUtils.bindUntilDestroy(this)
            ).subscribe {
                if (UtilsKt.productFlavorsChannel() == UtilsKt.Channel.GOOGLE) {
                    ActivityStack.startActivity(this, MainActivity::class.java)
                } else {
                    if (DataStoreUtil.getData("is_agree_privacy", false)) {
                        MobSDK.init(this)
                        ActivityStack.startActivity(this, MainActivity::class.java)
                    } else {
                        ActivityStack.startActivity(this, PrivacyAgreeActivity::class.java)
                    }
                }
                // finish runs after every branch, so the guide page never remains behind the
                // screen it opened.
                finish()
            }
    }

    override fun initViews() {
        start()
    }
}
