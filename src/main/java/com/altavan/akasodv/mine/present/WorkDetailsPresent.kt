/*
 * Drives a work-details screen: it loads a work, collects it, deletes it and fetches a points
 * prompt, reporting each result through WorkDetailsView. The first three wrap their request in the
 * progress dialog and bind it to the lifecycle owner. integralTips is also bound to the owner but
 * runs without any dialog. Delete shows a fixed failure message on both a non-200 state and a
 * transport error. Load and collect only close the dialog on failure, and integralTips only logs.
 */
package com.altavan.akasodv.mine.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.WorkDetailsModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.mine.view.WorkDetailsView

class WorkDetailsPresent : BasePresenter<WorkDetailsView>() {
    /**
     * 收藏
     */
    fun collect(userId: String, fromWorkId: String, type: Int, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        // The user id, work id and type are passed to the API unchanged; this class does not
        // interpret the type.
        HttpManager.getInstance().akasoApi.collect(userId, fromWorkId, type)
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(
                RxUtils.bindUntilDestroy(lifecycleOwner)
            )
            .subscribe(object : ApiObserver<BaseResponse<IntegralTipsModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<IntegralTipsModel>) {
                    // On success, collectSuccess is called first. The points prompt follows only
                    // when the response actually carries data, so a 200 response with no data
                    // still counts as collected.
                    if (t.state == "200") {
                        mvpView!!.collectSuccess()
                        t.data?.let {
                            mvpView!!.integralTips(it)
                        }
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    /**
     * 删除作品
     */
    fun delWorkDetails(id: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.delWorkDetails(id)
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(
                RxUtils.bindUntilDestroy(lifecycleOwner)
            )
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    // The fixed message replaces whatever the error supplied; the original text
                    // only reaches the log.
                    mvpView!!.onError("删除失败!")
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    if (t.state == "200") {
                        mvpView!!.delSuccess()
                    } else {
                        mvpView!!.onError("删除失败!")
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }


    /**
     * 作品详情
     */
    fun getWorkDetails(workId: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.workDetails(workId)
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(
                RxUtils.bindUntilDestroy(lifecycleOwner)
            )
            .subscribe(object : ApiObserver<BaseResponse<WorkDetailsModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    // Errors here only close the dialog, so the view is never told that the load
                    // failed.
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<WorkDetailsModel>) {
                    // The dialog is hidden before the state check. The view therefore receives the
                    // details after the dialog has closed, and a non-200 state only closes it.
                    mvpView!!.hideProgressDialog()
                    if (t.state == "200") {
                        mvpView!!.getWorkDetails(t.data!!)
                    }
                }
            })
    }


    /**
     * 获取积分提示信息
     */
    fun integralTips(ruleId: String, lifecycleOwner: LifecycleOwner) {
        // Shows no progress dialog, and the chain has no response-handling transformer, so every
        // state reaches onNext.
        HttpManager.getInstance().akasoApi.integralTips(ruleId)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<IntegralTipsModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                }

                override fun onNext(t: BaseResponse<IntegralTipsModel>) {
                    // Non-200 states are dropped without notice, and errors above are only logged.
                    if (t.state == "200") {
                        mvpView!!.integralTips(t.data!!)
                    }
                }
            })
    }

}
