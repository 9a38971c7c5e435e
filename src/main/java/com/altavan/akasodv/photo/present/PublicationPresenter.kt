/*
 * Sends two network requests for a PublicationView, one for prompt data and one to publish a work.
 * Each shows a progress dialog first and hides it in both the success and the error callback, so a
 * reply on either path closes it. Results reach the view only through its callbacks, and the
 * subscriptions are bound to the given lifecycleOwner.
 */
package com.altavan.akasodv.photo.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.photo.view.PublicationView

class PublicationPresenter :BasePresenter<PublicationView>(){

    /**
     * prompt
     */
    fun integralTips(lifecycleOwner:LifecycleOwner){

        mvpView!!.showProgressDialog()

        val observable =HttpManager.instance.akasoApi.integralTips("6")
        observable.compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object :ApiObserver<BaseResponse<IntegralTipsModel>>(){
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<IntegralTipsModel>) {
                    // A reply with any other state is dropped silently; the view gets no tips, and
                    // only the dialog closes.
                    if (t.state == "200"){
                        mvpView!!.integralTips(t.data)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })

    }


    /**
     * upload
     */

    fun publicationWork(map:Map<String,Any>,lifecycleOwner:LifecycleOwner){


    mvpView!!.showProgressDialog()
    val observable =HttpManager.instance.akasoApi.publicationWork(map)
    observable.compose(RxUtils.handleResponseTransformer())
        .compose(RxUtils.ioMainTransformer())
        .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
        .subscribe(object :ApiObserver<BaseResponse<Any>>(){
            override fun onErrorMsg(errorCode: Int, msg: String?) {
                // On failure the view receives publicationError first, then onError with the
                // message, and then the dialog closes.
                mvpView!!.publicationError()
                mvpView!!.onError(msg!!)
                mvpView!!.hideProgressDialog()
            }

            override fun onNext(t: BaseResponse<Any>) {
                // A non-200 reply reports publicationError without any message, unlike the error
                // callback.
                if (t.state == "200"){
                    mvpView!!.publicationSuccess()
                }else{
                    mvpView!!.publicationError()
                }
                mvpView!!.hideProgressDialog()
            }
        })
    }
}
