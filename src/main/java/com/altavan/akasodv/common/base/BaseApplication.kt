/*
 * Sets up the app process. attachBaseContext wraps the base context in the chosen language and
 * installs MultiDex. onCreate stores the instance and its application context in companion fields
 * for global access. It then initialises crash handling, routing and BLE.
 */
package com.altavan.akasodv.common.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.altavan.akasodv.common.utils.LocaleUtils
import com.clj.fastble.BleManager

/**
 * BaseApplication
 */
open class BaseApplication : Hilt_BaseApplication() {

    companion object{
        /**
         * lateinit, so reading appContext or app before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mAppContext: Context
        lateinit var mApp: BaseApplication

        val appContext:Context
            get() = mAppContext

        val app:Application
            get() = mApp
    }

    override fun onCreate() {
        super.onCreate()
        mAppContext = applicationContext
        mApp = this
        CrashHandler.getInstance().init(this)
        AppRoutes.init(this)
        BleManager.getInstance().init(this)
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(
            LocaleUtils.wrapContext(
                base,
                LocaleUtils.getLanguage2(base)
            )
        )
        MultiDex.install(this)
    }
}
