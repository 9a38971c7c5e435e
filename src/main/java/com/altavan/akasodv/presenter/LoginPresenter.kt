/*
 * Handles sign-in for LoginView in two ways. One is third-party authorization through ShareSDK for
 * Facebook and WeChat; the other is email login against akasoApi, by password or by an emailed
 * code. The social paths hand their results to the caller's PlatformActionListener and only call
 * the view when the client app is missing. The email paths show the progress dialog and bind the
 * request to the LifecycleOwner. On a "200" state they store t.data under the "token" key in
 * DataStoreUtil and then call loginSuccess.
 */
package com.altavan.akasodv.presenter

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.view.LoginView

class LoginPresenter : BasePresenter<LoginView>() {
    /**
     * A null platform is ignored. Any still-valid authorization is cleared first, so showUser
     * always goes through a fresh authorization instead of reusing the stored one.
     */
    private fun authorize(plat: Platform?) {
        if (plat == null) {
            return
        }
        if (plat.isAuthValid) {
            //判断是否是验证授权
            plat.removeAccount(true)
        }
        plat.showUser(null) //授权并获取用户信息
    }

    fun loginToFb(listener: PlatformActionListener) {
        val platf = ShareSDK.getPlatform(Facebook.NAME)
        //回调信息，可以在这里获取基本的授权返回的信息，但是注意如果做提示和UI操作要传到主线程handler里去执行
        platf.platformActionListener = listener
        //关闭sso授权
        platf.SSOSetting(false)
        // The install check reports back through a callback. Authorization starts only when the
        // client is installed. Otherwise the view gets an error message and authorize is never
        // reached, so this path never triggers the listener.
        platf.isClientValid { b1 ->
            if (b1) {
                authorize(platf)
            } else {
                mvpView!!.onError("FaceBook未安装，请先安装APP")
            }
        }
    }

    fun loginToWx(listener: PlatformActionListener) {
        val platf = ShareSDK.getPlatform(Wechat.NAME)
        //回调信息，可以在这里获取基本的授权返回的信息，但是注意如果做提示和UI操作要传到主线程handler里去执行
        platf.platformActionListener = listener
        //关闭sso授权
        platf.SSOSetting(false)
        // Same flow as loginToFb, using the WeChat platform and its own message for when the
        // client is not installed.
        platf.isClientValid { b1 ->
            if (b1) {
                authorize(platf)
            } else {
                mvpView!!.onError("微信未安装，请先安装APP")
            }
        }
    }

    fun getVCode(email: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        // Same request as FindPwdPresent.getVCode, except the second argument is 1 instead of 3.
        // Success is reported without checking state.
        HttpManager.getInstance().akasoApi.sendVCode(email, 1, "")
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

    fun loginByCode(email: String, vCode: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.loginByCode(email, vCode)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.e(msg)
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    // The dialog is hidden before the branch, so it closes whether or not the
                    // state is "200". Only "200" saves the token and reports loginSuccess.
                    mvpView!!.hideProgressDialog()
                    if ("200" == t.state) {
                        // The token is written before loginSuccess is called, so the value is
                        // already in DataStoreUtil when the view reacts.
                        DataStoreUtil.putData("token", t.data)
                        mvpView!!.loginSuccess()
                    } else {
                        mvpView!!.onError(t.message)
                    }
                }
            })
    }

    fun login(email: String, pwd: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        // Unlike loginByCode, password login adds handleResponseTransformer ahead of
        // ioMainTransformer. It still checks for a "200" state itself in onNext.
        HttpManager.getInstance().akasoApi.login(email, pwd)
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
                    mvpView!!.hideProgressDialog()
                    if ("200" == t.state) {
                        DataStoreUtil.putData("token", t.data)
                        mvpView!!.loginSuccess()
                    } else {
                        // Any other state, for example "401", shows t.message and leaves the
                        // stored token unchanged.
                        mvpView!!.onError(t.message)
                    }
                }
            })

    }
}
