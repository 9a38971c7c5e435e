/*
 * Loads the start-page UI model for the splash screen. The request runs between showing and hiding
 * the progress dialog, and on success the logged data is handed to SplashView. On failure the
 * error is only logged and the dialog hidden, so the view never receives a model.
 */
package com.altavan.akasodv.presenter

import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.UiModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.view.SplashView
import app.error.ApiObserver

class SplashPresent : BasePresenter<SplashView>() {
    fun getStartPageUi(lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.startPageUi()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<UiModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.log(msg)
                    // The view gets no error callback here, so the splash screen must cope with
                    // getInitUi never being called.
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<UiModel>) {
                    LogUtils.log(t.data.toString())
                    // The data is forwarded without checking t.state.
                    mvpView!!.getInitUi(t.data)
                    mvpView!!.hideProgressDialog()
                }

            })

    }
}
