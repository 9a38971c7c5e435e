/*
 * Runs the password reset flow for ForgetPwdView in three steps: request an emailed code, check
 * that code, then submit the new password together with the code. Each call shows the progress
 * dialog and sends its request through HttpManager's akasoApi. Each stream is bound to the given
 * LifecycleOwner through RxUtils.bindUntilDestroy. Every success and error path ends by hiding the
 * dialog. A view must be attached before any of these calls, because mvpView is dereferenced with
 * !!.
 */
package com.altavan.akasodv.presenter

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.view.ForgetPwdView

class FindPwdPresent : BasePresenter<ForgetPwdView>() {
    fun getVCode(email: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        // Unlike verifyCode and findPwd, this chain runs handleResponseTransformer before
        // ioMainTransformer, and onNext reports success without checking state. LoginPresenter
        // sends the same request with 1 as the second argument, where this one passes 3.
        HttpManager.getInstance().akasoApi.sendVCode(email, 3, "")
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<String?>?>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.e(msg)
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String?>) {
                    mvpView!!.getVCodeSuccess()
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    fun verifyCode(email: String, verifyCode: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.verifyCode(email, verifyCode, 3)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.e(msg)
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    // The state is compared as the string "200". Any other value, for example
                    // "500", sends t.message to onError instead of calling vCodeSuccess. The
                    // dialog is hidden in both branches.
                    if ("200" == t.state) {
                        mvpView!!.vCodeSuccess()
                    } else {
                        mvpView!!.onError(t.message)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    fun findPwd(
        email: String,
        pwd: String,
        checkPwd: String,
        verifyCode: String,
        lifecycleOwner: LifecycleOwner
    ) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.forgetPwd(email, pwd, checkPwd, verifyCode)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                // Unlike getVCode and verifyCode, this error handler passes the message straight
                // to the view without logging it.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    // Only a "200" state calls findPwdSuccess. Any other state passes the server's
                    // message to onError, and the dialog is hidden afterward either way.
                    if ("200" == t.state) {
                        mvpView!!.findPwdSuccess()
                    } else {
                        mvpView!!.onError(t.message)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }
}
