/*
 * Fetches account configuration, the device firmware catalogue and integral notices from the HTTP
 * API for the main screen. The first two methods only subscribe on the io scheduler and write
 * their results into DataStoreUtil, not to the view, so other code reads them back by key. The two
 * integral methods pass through the response-handling and io/main transformers and send their data
 * to MainView. Every chain is bound with RxUtils.bindUntilDestroy to the LifecycleOwner the caller
 * passes in. The methods share no fields and need no call order.
 */
package com.altavan.akasodv.presenter

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.AccountConfig
import com.altavan.akasodv.common.model.FirmwareVersionBean
import com.altavan.akasodv.common.model.IntegralExpiredModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.view.MainView
import io.reactivex.schedulers.Schedulers
import app.error.ApiObserver

class MainPresent : BasePresenter<MainView>() {

    fun getAccountConfig(lifecycleOwner: LifecycleOwner) {
        HttpManager.getInstance().akasoApi.getAccountConfig("S3", "YOUR_CONFIG_KEY")
            .subscribeOn(Schedulers.io())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe({ model: BaseResponse<List<AccountConfig>> ->
                model.data?.let {
                    // Only the first element of the returned list is read, and any later entries
                    // are ignored.
                    val data = it[0]
                    // The pair is stored under two fixed keys, so each successful call overwrites
                    // the values saved by the previous one.
                    DataStoreUtil.putData("wms_key", data.configKey)
                    DataStoreUtil.putData("aws_secret_key", data.configValue)
                }
            }, Throwable::printStackTrace)
    }

    fun getDeviceFirmwareList(lifecycleOwner: LifecycleOwner) {
        // The stored language code selects the catalogue, and "zh" is used when no code has been
        // saved yet.
        HttpManager.getInstance().akasoApi.getDeviceAllFirmware(DataStoreUtil.getData("language_code", "zh"))
            .subscribeOn(Schedulers.io())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe({ model: List<FirmwareVersionBean> ->
                val listRead = arrayListOf<FirmwareVersionBean>()
                model.forEach {
                    // An entry is kept only if all four of md5check, version_name, model and src
                    // are non-empty. For example, three entries with one missing src leave two in
                    // the saved list.
                    if (!TextUtils.isEmpty(it.md5check) && !TextUtils.isEmpty(it.version_name) && !TextUtils.isEmpty(
                            it.model
                        ) && !TextUtils.isEmpty(it.src)
                    ) {
                        listRead.add(it)
                    }
                }
                // The filtered list replaces the stored JSON on every success. If no entry passes
                // the filter, the key is overwritten with the serialized empty list.
                DataStoreUtil.putData("firmware_list", GsonUtil.toJson(listRead))
            }, Throwable::printStackTrace)
    }

    fun integralExpiredTips(lifecycleOwner: LifecycleOwner) {
        HttpManager.getInstance().akasoApi.getIntegralExpiredNotify()
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<List<IntegralExpiredModel>>>() {
                // Failures are passed on to the view as a message, and nothing is written to
                // storage.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.onError(msg!!)
                }

                override fun onNext(t: BaseResponse<List<IntegralExpiredModel>>) {
                    // The state is compared as the string "200". Any other state is dropped
                    // without telling the view.
                    if (t.state == "200") {
                        mvpView!!.integralMsgNotify(t.data)
                    }

                }

            })
    }

    fun integralTips(lifecycleOwner: LifecycleOwner) {
        // The argument is passed as a string, not a number.
        HttpManager.getInstance().akasoApi.integralTips("10")
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<IntegralTipsModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.onError(msg!!)
                }

                override fun onNext(t: BaseResponse<IntegralTipsModel>) {
                    // As in integralExpiredTips, a non-"200" state produces no view callback.
                    if (t.state == "200") {
                        mvpView!!.integralTips(t.data)
                    }
                }

            })
    }
}
