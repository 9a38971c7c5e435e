/*
 * Loads another user's profile and their paged collection of works for an OtherUserView. Each
 * request shows a progress dialog first and hides it in both the success and the error callback.
 * Both requests pass through the same chain: I/O-to-main scheduling, the shared response
 * transformer, then a binding that ends the subscription when the given lifecycle owner is
 * destroyed. The view must be attached before either call, because mvpView is dereferenced with !!
 * throughout.
 */
package com.altavan.akasodv.mine.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.model.WorkCollectModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.mine.view.OtherUserView

class OtherUserPresent : BasePresenter<OtherUserView>() {


    /**
     * 他人信息
     */
    fun getOtherUserInfo(targetId: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.otherUserInfo(targetId)
            .compose(RxUtils.ioMainTransformer())
            .compose(RxUtils.handleResponseTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<UserModel>>() {
                override fun onNext(t: BaseResponse<UserModel>) {
                    // Only the state "200" counts as success. Any other state reaches the view as
                    // an error with an empty message.
                    if (t.state == "200") {
                        mvpView!!.getUserInfo(t.data!!)
                    } else {
                        mvpView!!.onError("")
                    }
                    // Runs after either branch, so the dialog closes whether the profile was
                    // delivered or an error was reported.
                    mvpView!!.hideProgressDialog()
                }

                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    // Transport or handler errors pass the supplied message straight to the view
                    // and then close the dialog.
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }
            })
    }


    /**
     * 他人作品集
     */
    fun getWorkCollectList(pageNum: Int, pageSize: Int, targetId: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        // The page number and page size are sent as their decimal string forms, so 2 and 20 become
        // "2" and "20".
        HttpManager.getInstance().akasoApi.getTargetWorkList(pageNum.toString(), pageSize.toString(), targetId)
            .compose(RxUtils.ioMainTransformer())
            .compose(RxUtils.handleResponseTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<WorkCollectModel>>() {
                override fun onNext(t: BaseResponse<WorkCollectModel>) {
                    // A non-200 state is dropped silently here, unlike the profile request; the
                    // view only has its dialog hidden.
                    if (t.state == "200") {
                        mvpView!!.getWorkCollectList(t.data!!)
                    }
                    mvpView!!.hideProgressDialog()
                }

                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }
            })
    }

}
