/*
 * Base activity that builds its ViewBinding from the constructor-supplied block and makes its root
 * the content view. It then sets a transparent status bar and runs initPresenter before initViews.
 * Finally it records itself in ActivityStack and, if asked, registers with EventBus. Before any of
 * this, attachBaseContext applies the saved locale to the configuration. One lazily created
 * progress Alert backs all the loading methods. onDestroy dismisses it and undoes the
 * ActivityStack entry and the EventBus registration.
 */
package com.altavan.akasodv.common.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.LocaleUtils
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.common.widget.Alert
import org.greenrobot.eventbus.EventBus

/**
 * Activity基类
 */
abstract class BaseActivity<V : ViewBinding> (open val block: (LayoutInflater) -> V) : AppCompatActivity(){


    /**
     * Inflated on first access, which happens in onCreate through setContentView.
     */
    val binding:V by lazy {
        block(layoutInflater)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // 设置状态栏颜色为透明
        StatusBarUtils.setTransparentStatusBar(window,Build.VERSION.SDK_INT,true)

        // The presenter is set up before initViews, so subclasses such as BaseMvpActivity already
        // have it attached while wiring views.
        initPresenter()
        initViews()
        ActivityStack.activities.add(this)
        // isRegisterEventBus must give the same answer here and in onDestroy, because unregister
        // is called only when it returns true.
        if(isRegisterEventBus()){
            EventBus.getDefault().register(this)
        }
    }

    abstract fun initViews()

    open fun initPresenter(){}

    open fun isRegisterEventBus() = false

    public override fun attachBaseContext(base: Context) {
        val resources: Resources = base.resources
        //切换语言
        val configuration: Configuration = resources.configuration
        val targetLocale = LocaleUtils.getSavedLocale()
        var language = LocaleUtils.prefs.getInt(
            "set_language",
            0
        )
        // When set_language is 0 (also the default when nothing is stored), the resolved locale's
        // language code is written to DataStore under language_code.
        if(language == 0){
            DataStoreUtil.putData("language_code",targetLocale.language)
        }
        configuration.setLocale(targetLocale)
        val newContext = base.createConfigurationContext(configuration)
        // Any override configuration applied to this wrapper is first overwritten with the
        // locale-bearing configuration, so the chosen locale is not replaced by it.
        val wrapContext = object : ContextThemeWrapper(
            newContext,
            android.R.style.Theme
        ) {
            override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
                overrideConfiguration?.setTo(configuration)
                super.applyOverrideConfiguration(overrideConfiguration)
            }
        }
        super.attachBaseContext(wrapContext)
    }


    public override fun onDestroy() {
        super.onDestroy()
        ActivityStack.activities.remove(this)
        if (loading != null && loading!!.isShow) {
            loading!!.dissmiss()
        }
        if(isRegisterEventBus()){
            EventBus.getDefault().unregister(this)
        }
    }

    private var loading: Alert? = null

    open fun showLoading() {
        // No dialog is shown or changed once the activity is finishing.
        if (isFinishing) {
            return
        }
        if ( loading == null) {
            // Built with outside-touch cancel off on the first call; later calls only reshow the
            // same dialog if it is hidden.
            loading = Alert(this).builder(Alert.Type.PROGRESS).setCanceledOnTouchOutside(false)
                .setProgressTextGone()
            loading!!.show()
        } else {
            if (!loading!!.isShow) loading!!.show()
        }
    }

    open fun hideLoading() {
        if (isFinishing) {
            return
        }
        if (loading != null && loading!!.isShow) {
            loading!!.dissmiss()
        }
    }

    /**
     * Shares the same Alert as showLoading, so the first of the two to run decides how the dialog
     * was built.
     */
    open fun showNotCancelLoading() {
        if (isFinishing) {
            return
        }
        if (loading == null) {
            loading = Alert(this).builder(Alert.Type.PROGRESS).setCanceledOnTouchOutside(false)
                .setProgressTextGone()
            loading!!.show()
        } else {
            if (!loading!!.isShow) loading!!.show()
        }
    }


}
