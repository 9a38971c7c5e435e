/*
 * Loads the IntegralInfoModel list and passes it to a PointDetailsView, with a progress dialog
 * shown while the request runs. The request goes through the response and thread transformers and
 * is bound to the caller's lifecycle. Errors are only logged.
 */
package com.altavan.akasodv.home.presenter

import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.IntegralInfoModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.home.view.PointDetailsView
import app.error.ApiObserver

/**
 * 积分详情
 */
class PointDetailsPresenter : BasePresenter<PointDetailsView>() {
    fun integralInfoList(lifecycleOwner: LifecycleOwner) {
        // The dialog is shown before subscribing, and both callbacks close it, so it never stays
        // open after a reply or an error.
        mvpView!!.showProgressDialog()
        HttpManager.instance.akasoApi.integralInfoList()
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<List<IntegralInfoModel>>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<List<IntegralInfoModel>>) {
                    // Only state "200" delivers the list. Any other reply just hides the dialog,
                    // so the view gets no failure callback.
                    if (t.state == "200") {
                        mvpView!!.getIntegralInfoList(t.data!!)
                    }
                    mvpView!!.hideProgressDialog()
                }

            })
    }
}
