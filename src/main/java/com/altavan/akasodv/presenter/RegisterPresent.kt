/*
 * Drives the registration screen: it requests an email verification code and then submits the
 * registration. Each method shows the progress dialog before the request and hides it in both its
 * error and success callbacks, so every outcome clears the dialog. Neither chain uses
 * handleResponseTransformer. Only register checks the response state itself.
 */
package com.altavan.akasodv.presenter

import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.view.RegisterView
import app.error.ApiObserver

class RegisterPresent : BasePresenter<RegisterView>() {

    //获取验证码
    fun getVCode(email: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        // Email, the fixed value 2 and an empty string are passed to sendVCode as they stand.
        HttpManager.getInstance().akasoApi.sendVCode(email, 2, "")
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                // The message is logged and also shown through the view before the dialog is
                // hidden.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.log(msg)
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    // Success is reported for any response that reaches onNext, because t.state is
                    // not inspected here.
                    mvpView!!.getVCodeSuccess()
                    mvpView!!.hideProgressDialog()
                }

            })

    }

    //注册
    fun register(
        email: String,
        password: String,
        verifyCode: String,
        lifecycleOwner: LifecycleOwner
    ) {
        mvpView!!.showProgressDialog()
        // The API takes the verification code before the password, which is the reverse of this
        // method's parameter order.
        HttpManager.getInstance().akasoApi.register(email, verifyCode, password)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<IntegralTipsModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.log(msg)
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<IntegralTipsModel>) {
                    // The dialog is hidden before the branch, so both outcomes below clear it.
                    mvpView!!.hideProgressDialog()
                    if (t.state == "200") {
                        mvpView!!.registerSuccess(t.data)
                    } else {
                        // A non-"200" state is shown using the server's own message.
                        mvpView!!.onError(t.message)
                    }
                }

            })

    }
}
