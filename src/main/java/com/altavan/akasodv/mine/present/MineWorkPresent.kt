/*
 * Loads one page of the user's collected works of a given type for the mine work view, showing a
 * progress dialog while the request runs.
 */
package com.altavan.akasodv.mine.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.WorkCollectModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.mine.view.MineWorkView

class MineWorkPresent : BasePresenter<MineWorkView>() {

    fun getWorkCollectList(
        pageNum: Int, pageSize: Int, type: Int, lifecycleOwner: LifecycleOwner,
    ) {
        mvpView!!.showProgressDialog()
        // Paging values are sent as strings while type stays an Int; the caller chooses pageNum
        // and pageSize, and the subscription is bound to lifecycleOwner through
        // RxUtils.bindUntilDestroy.
        HttpManager.getInstance().akasoApi
            .getWorkCollectList(
                pageNum.toString(), pageSize.toString(), type
            ).compose(RxUtils.ioMainTransformer()).compose(RxUtils.handleResponseTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner)).subscribe(
                object : ApiObserver<BaseResponse<WorkCollectModel>>() {

                    override fun onErrorMsg(errorCode: Int, msg: String?) {
                        mvpView!!.onError(msg!!)
                        mvpView!!.hideProgressDialog()
                    }

                    override fun onNext(t: BaseResponse<WorkCollectModel>) {
                        // A non-200 code delivers nothing to the view and raises no error; it only
                        // hides the dialog.
                        if (t.code == "200") {
                            mvpView!!.getWorkCollectList(t.data)
                        }
                        mvpView!!.hideProgressDialog()
                    }
                }
            )
    }

}
