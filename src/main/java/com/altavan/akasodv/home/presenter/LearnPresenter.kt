/*
 * Fetches the tutorial list, the device list, a single support tutorial by id, and points tips,
 * and passes each result to a LearnView. A progress dialog is shown around every request. Each
 * request is run through the thread transformer and bound to the given lifecycle, and only
 * getTutorialList also applies the shared response handler. Results reach the view only when state
 * is "200". In other cases, getTutorialList reports an empty error, while the other three just
 * close the dialog. Errors from those three are only logged.
 */
package com.altavan.akasodv.home.presenter

import androidx.lifecycle.LifecycleOwner
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.TutorialsModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.home.view.LearnView
import app.error.ApiObserver

class LearnPresenter : BasePresenter<LearnView>() {
    fun getTutorialList(
        lifecycleOwner: LifecycleOwner
    ) {
        mvpView!!.showProgressDialog()
        // Same request and callbacks as HomePresenter.getTutorialList, with the language code
        // lower-cased the same way.
        HttpManager.instance.akasoApi.getTutorialList(DataStoreUtil.getData("language_code","en").lowercase())
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<List<TutorialsModel>>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.onError(msg!!)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<List<TutorialsModel>>) {
                    mvpView!!.hideProgressDialog()
                    if (t.state == "200") {
                        mvpView!!.getTutorialListSuccess(t.data!!)
                    } else {
                        mvpView!!.onError("")
                    }
                }
            })
    }

    /**
     * This overload requests the device list and hands it to getDeviceListSuccess. The overload
     * taking supportId loads a single tutorial instead.
     */
    fun getSupportTutorialList(
        lifecycleOwner: LifecycleOwner
    ) {
        mvpView!!.showProgressDialog()
        // Only the thread transformer is applied, so the reply reaches onNext unchanged and the
        // state check there is its only filter.
        HttpManager.instance.akasoApi.getDeviceList()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<List<TutorialsModel>>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<List<TutorialsModel>>) {
                    if (t.state == "200") {
                        mvpView!!.getDeviceListSuccess(t.data!!)
                    }
                    // The dialog closes after any reply, so a non-200 state ends silently with no
                    // error shown.
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    fun getSupportTutorialList(
        supportId: String,
        lifecycleOwner: LifecycleOwner
    ) {
        mvpView!!.showProgressDialog()
        HttpManager.instance.akasoApi.getSupportTutorialList(
            supportId,DataStoreUtil.getData("language_code","zh")
        ).compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<TutorialsModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<TutorialsModel>) {
                    if (t.state == "200") {
                        mvpView!!.getSupportTutorialListSuccess(t.data!!)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    // 获取积分提示
    fun integralTips(lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        // The argument "9" is fixed, so callers cannot vary it.
        HttpManager.instance.akasoApi.integralTips("9")
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(
                object : ApiObserver<BaseResponse<IntegralTipsModel>>() {
                    override fun onErrorMsg(errorCode: Int, msg: String?) {
                        LogUtils.logError(msg)
                        mvpView!!.hideProgressDialog()
                    }

                    override fun onNext(t: BaseResponse<IntegralTipsModel>) {
                        if (t.state == "200") {
                            // !! throws if a 200 reply carries null data. HomePresenter.collect
                            // substitutes an empty model in that case, but this method does not.
                            mvpView!!.integralTips(t.data!!)
                        }
                        mvpView!!.hideProgressDialog()
                    }

                })
    }

}
