/*
 * Fetches the topic list for a TopicView using the caller's query map, showing a progress dialog
 * until a reply arrives. The data is passed to getTopicList only when the state is 200.
 */
package com.altavan.akasodv.photo.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.TopicModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.photo.view.TopicView

class TopicPresenter :BasePresenter<TopicView>(){

    fun topicList(map:Map<String,String>, lifecycleOwner: LifecycleOwner){

        mvpView!!.showProgressDialog()

        val observable =HttpManager.instance.akasoApi.topicList(map)
        observable.compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<TopicModel>>(){
                // Failures are not reported to the view; it only sees the dialog close, the same
                // as for a non-200 reply.
                override fun onErrorMsg(errorCode: Int, msg: String?) {


                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<TopicModel>) {
                    if (t.state == "200"){
                        mvpView!!.getTopicList(t.data)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })

    }
}
