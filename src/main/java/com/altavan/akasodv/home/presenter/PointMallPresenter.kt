/*
 * Backs the points mall screen with two independent requests, each following the same flow: show
 * the view's progress dialog, call one endpoint on HttpManager's api, apply
 * RxUtils.ioMainTransformer, pass the lifecycle owner to RxUtils.bindUntilDestroy, then hide the
 * dialog in both the error and success callbacks. integralGood hands the goods list to the view,
 * while integralSummary also applies handleResponseTransformer and reads two fields from an
 * untyped payload. mvpView is dereferenced with !! throughout, so a view must be attached when a
 * method is called and when its callbacks run.
 */
package com.altavan.akasodv.home.presenter

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.MallGoodModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.Logger2
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.home.view.PointMallView
import org.json.JSONObject

class PointMallPresenter : BasePresenter<PointMallView>() {

    fun integralGood(lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.integralGood()
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<List<MallGoodModel>>>() {
                // errorCode is ignored; only msg is logged, and the view gets no data.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    Logger2.error(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<List<MallGoodModel>>) {
                    // Only a state of exactly "200" forwards data; any other state just hides the
                    // dialog.
                    if (t.state == "200") {
                        mvpView!!.getIntegralGood(t.data)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    fun integralSummary(lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.integralSummary()
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<Any>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    Logger2.error(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<Any>) {
                    if (t.state == "200") {
                        // The summary payload is untyped; re-serialize it to read its fields
                        val json = JSONObject(GsonUtil.toJson(t.data))
                        // getInt accepts a numeric value or numeric string and throws
                        // JSONException if total is absent or not numeric.
                        val total = json.getInt("total")
                        val firstExpireDate = json.getString("firstExpireDate")
                        // total reaches the view as text, so 150 becomes "150".
                        mvpView!!.getIntegral(total.toString(), firstExpireDate)

                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }
}
