/*
 * Fetches the signed-in user's profile for the mine view and skips the request entirely when
 * nobody is logged in.
 */
package com.altavan.akasodv.mine.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.mine.view.MineView

class MinePresent : BasePresenter<MineView>() {

    fun getUserInfo(lifecycleOwner: LifecycleOwner) {
        // Returning here shows no dialog and calls no view method, so a logged-out view keeps
        // whatever it already displays.
        if (!MiscUtils2.isLoggedIn()) {
            return
        }
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.userInfo()
            .compose(RxUtils.ioMainTransformer())
            .compose(RxUtils.handleResponseTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<UserModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<UserModel>) {
                    // Any reply other than code 200 becomes onError with an empty message; the
                    // dialog is hidden on every path that reaches onNext or onErrorMsg.
                    if (t.code == "200") {
                        mvpView!!.getUserInfo(t.data)
                    } else {
                        mvpView!!.onError("")
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

}
