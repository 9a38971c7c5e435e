/*
 * Sends feedback text plus image paths that were already uploaded to the server, and reports the
 * outcome to a FeedBackView. The request is a flat string map. A progress dialog is shown while it
 * runs, and the call is bound to the caller's lifecycle.
 */
package com.altavan.akasodv.home.presenter

import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.FileModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.home.view.FeedBackView
import app.error.ApiObserver

class FeedBackPresenter : BasePresenter<FeedBackView>() {
    fun feedBack(content: String, list: List<FileModel>, lifecycleOwner: LifecycleOwner) {
        val map = HashMap<String, String>()
        map["content"] = content
        map["language"] = "ZH"
        // Image keys start at 1, so two files give imgUrl1 and imgUrl2. Every file must have
        // uploadPath set, or !! throws before any request is sent.
        for (i in list.indices) {
            map["imgUrl" + (i + 1)] = list[i].uploadPath!!
        }
        mvpView!!.showProgressDialog()
        HttpManager.instance.akasoApi.feedBack(map)
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    // Only state "200" counts as success. Any other state just closes the dialog
                    // without calling onError.
                    if (t.state == "200") {
                        mvpView!!.feedBackSuccess()
                    }
                    mvpView!!.hideProgressDialog()
                }

            })
    }
}
