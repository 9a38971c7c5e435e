/*
 * Loads the home screen's banners, moments and tutorials, and posts collect requests, handing each
 * result to a HomeView. Each call takes an observable from the shared API and applies the response
 * and thread transformers. It then binds the call to the given lifecycle and subscribes an
 * ApiObserver whose onNext checks for state "200" before passing data on. The banner and tutorial
 * requests read the stored language_code, defaulting to "en". The callbacks dereference mvpView
 * with !!, so the view must still be attached when results arrive.
 */
package com.altavan.akasodv.home.presenter

import androidx.lifecycle.LifecycleOwner
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.BannerModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.MomentsNetModel
import com.altavan.akasodv.common.model.TutorialsModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.home.view.HomeView
import app.error.ApiObserver
import java.util.Locale

/**
 * 首页
 */
class HomePresenter : BasePresenter<HomeView>() {

    fun getBannerUi(lifecycleOwner: LifecycleOwner) {
        // Upper-cased with Locale.ROOT so the result does not depend on the device locale; the
        // default "en" is sent as "EN".
        val language=DataStoreUtil.getData("language_code","en")
        HttpManager.instance.akasoApi.bannerUi(language.uppercase(Locale.ROOT))
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner)).subscribe(object :
                ApiObserver<BaseResponse<List<BannerModel.FileParams>>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.onError(msg!!)
                }

                override fun onNext(t: BaseResponse<List<BannerModel.FileParams>>) {
                    if (t.state == "200") {
                        mvpView!!.getBanner(t.data!!)
                    } else {
                        // A non-200 state reaches the view as onError with an empty message, not
                        // the server's text.
                        mvpView!!.onError("")
                    }
                }
            })
    }


    fun getMomentsUi(lifecycleOwner: LifecycleOwner) {
        // The two transformers are applied in the reverse order from the other requests in this
        // class.
        HttpManager.instance.akasoApi.momentsUi()
            .compose(RxUtils.ioMainTransformer())
            .compose(RxUtils.handleResponseTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(
                object : ApiObserver<BaseResponse<MomentsNetModel.DataBean>>() {
                    override fun onErrorMsg(errorCode: Int, msg: String?) {
                        mvpView!!.onError(msg!!)
                    }

                    override fun onNext(t: BaseResponse<MomentsNetModel.DataBean>) {
                        if (t.state == "200") {
                            mvpView!!.getMoments(t.data!!)
                        } else {
                            mvpView!!.onError("")
                        }
                    }
                })
    }


    // 获取教程
    fun getTutorialList(lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        // Kotlin's lowercase() is locale-invariant, so a stored "EN" is sent as "en", the opposite
        // case to the banner request.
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
                    // The dialog is hidden before the state check, so it closes on every reply,
                    // whether it succeeded or not.
                    mvpView!!.hideProgressDialog()
                    if (t.state == "200") {
                        mvpView!!.getTutorialListSuccess(t.data!!)
                    } else {
                        mvpView!!.onError("")
                    }
                }
            })
    }

    // 收藏
    fun collect(
        userId: String, fromWorkId: String, type: Int,
        lifecycleOwner: LifecycleOwner,
    ) {
        mvpView!!.showProgressDialog()
        HttpManager.instance.akasoApi.collect(userId, fromWorkId, type)
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<IntegralTipsModel>>() {
                // Failures are logged and shown as a toast instead of going to the view's onError.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    ToastUtils.showToast(BaseApplication.appContext,msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<IntegralTipsModel>) {
                    mvpView!!.hideProgressDialog()
                    if (t.state == "200") {
                        // A 200 reply with no data still counts as success and passes an empty
                        // IntegralTipsModel, so the view always gets a non-null model. Non-200
                        // replies only close the dialog.
                        if (t.data != null){
                            mvpView!!.collectSuccess(t.data!!)
                        }else{
                            mvpView!!.collectSuccess(IntegralTipsModel())
                        }

                    }
                }
            })
    }
}
