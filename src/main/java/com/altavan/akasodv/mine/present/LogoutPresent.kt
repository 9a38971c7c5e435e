/*
 * Drives account deletion for the logout view in two steps: getVCode asks the server to email a
 * verification code, and logout submits either a password or that code. Both requests pass through
 * RxUtils transformers and are bound to the caller's lifecycleOwner. Results reach the view
 * through success callbacks or onError.
 */
package com.altavan.akasodv.mine.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.mine.view.LogoutView

class LogoutPresent : BasePresenter<LogoutView>() {
    fun getVCode(
        email: String,
        lifecycleOwner: LifecycleOwner,
    ) {
        // A view must be attached before this call, since mvpView is dereferenced with !!. The
        // dialog shown here is hidden on both the success and the error path.
        mvpView!!.showProgressDialog()
        // The language code falls back to zh when none is stored.
        HttpManager.getInstance().akasoApi
            .sendVCode(email, 4, DataStoreUtil.getData("language_code", "zh"))
            .compose(RxUtils.handleResponseTransformer()).compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner)).subscribe(
            object : ApiObserver<BaseResponse<String>>() {

                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.log(msg)
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    mvpView!!.getVCodeSuccess()
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    fun logout(
        logoutWay: String,
        params: String,
        lifecycleOwner: LifecycleOwner,
    ) {
        // Form fields for the request; exactly one credential key is added beside logoutWay.
        val map = HashMap<String, String>()
        map["logoutWay"] = logoutWay
        // logoutWay "0" verifies by password, otherwise by verification code
        if (logoutWay == "0") {
            map["password"] = params
        } else {
            map["verifyCode"] = params
        }
        HttpManager.getInstance().akasoApi.logout(map)
            .compose(RxUtils.handleResponseTransformer()).compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner)).subscribe(
            object : ApiObserver<BaseResponse<String>>(mvpView) {

                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.log(msg)
                    mvpView!!.onError(msg!!)
                }

                override fun onNext(t: BaseResponse<String>) {
                    // Only code 200 reports success; any other code reaches neither logoutSuccess
                    // nor onError, and this request shows no progress dialog.
                    if (t.code == "200") {
                        mvpView!!.logoutSuccess()
                    }
                }
            })
    }

}
