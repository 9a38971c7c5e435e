/*
 * Loads the points task list for PointTaskView: it shows the progress dialog, requests
 * integralTaskList, applies handleResponseTransformer and ioMainTransformer, and passes the
 * lifecycle owner to bindUntilDestroy. On state "200" the DataBean goes to getTaskList, and the
 * dialog is hidden on both error and success. mvpView is accessed with !!, so a view must be
 * attached throughout.
 */
package com.altavan.akasodv.home.presenter

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.PointTaskModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.Logger2
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.home.view.PointTaskView

class PointTaskPresenter : BasePresenter<PointTaskView>() {

    fun integralTaskList(lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.integralTaskList()
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<PointTaskModel.DataBean>>() {
                // Only msg is logged and errorCode is dropped, so the view learns of a failure
                // only when the dialog closes.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    Logger2.error(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<PointTaskModel.DataBean>) {
                    // Any state other than "200" skips getTaskList but still hides the dialog.
                    if (t.state == "200") {
                        mvpView!!.getTaskList(t.data)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }
}
