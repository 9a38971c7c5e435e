/*
 * Shows the app's About screen with the installed version name and lets the user check for an
 * update. Tapping the check button calls getAppVersion, which asks the server for the latest
 * version and compares its version code with the installed one. A higher server code sends the
 * user to the store listing through toUpdate and toGooglePlay. An error, an equal or lower code,
 * or a failed comparison all show the same toast.
 */
package com.altavan.akasodv.mine.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.model.AppVersionBean
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.AppUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.ActivityAboutBinding
import app.error.ApiObserver

class AboutActivity :
    BaseActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {

    private fun getAppVersion() {
        showLoading()

        // Requests with argument 1 and the saved language code, falling back to "en". The request
        // runs on an IO thread, its result arrives on the main thread, and the subscription ends
        // when the activity is destroyed.
        HttpManager.getInstance()
            .akasoApi
            .getAppVersion(1, DataStoreUtil.getData("language_code", "en"))
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(this))
            .subscribe(object : ApiObserver<AppVersionBean>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    ToastUtils.showToast(this@AboutActivity, getString(R.string.string_89))
                    hideLoading()
                }

                override fun onNext(appVersionBean: AppVersionBean) {
                    hideLoading()
                    // Any other response code only hides the loading indicator and shows no toast.
                    if (appVersionBean.code == 200) {
                        try {
                            val code = AppUtils.getVersionCode(this@AboutActivity)
                            // toInt throws on a non-numeric version code, which lands in the catch
                            // below. For example, server 12 against installed 11 opens the store,
                            // while 11 against 11 shows the toast.
                            if (appVersionBean.retEntity.versionCode.toInt() > code)
                                toUpdate()
                            else ToastUtils.showToast(this@AboutActivity, getString(R.string.string_89))
                        } catch (e: Exception) {
                            ToastUtils.showToast(this@AboutActivity, getString(R.string.string_89))
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    private fun toGooglePlay() {
        try {
            val uri = "market://details?id=${packageName}"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            // Restricting the intent to the Play Store package makes startActivity throw when that
            // app is absent, which triggers the browser fallback below.
            intent.setPackage("com.android.vending")
            startActivity(intent)
        } catch (e: Exception) {
            // 如果 Google Play 商店不可用，则使用浏览器打开
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.altavan.akasodv")
            startActivity(intent)
        }
    }

    private fun toUpdate() {
        toGooglePlay()
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.cptAbout.setTitle(getString(R.string.about))
        binding.tvAboutVersionName.text =
            getString(R.string.version_name) + "V" + AppUtils.getVersionName(this)

        binding.btnCheckUpdate.setOnClickListener {
            getAppVersion()
        }
    }
}
