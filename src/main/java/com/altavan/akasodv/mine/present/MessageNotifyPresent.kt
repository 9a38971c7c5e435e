/*
 * Loads the notification message list for the message view and marks single messages as read. The
 * list request shows a progress dialog and clears it on every outcome. The read request runs in
 * the background and reports nothing to the view.
 */
package com.altavan.akasodv.mine.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.MessageModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.mine.view.MessageNotifyView

class MessageNotifyPresent : BasePresenter<MessageNotifyView>() {
    fun getMessageNotifyList(
        lifecycleOwner: LifecycleOwner,
    ) {
        val map = HashMap<String, String>()
        // The stored language code, defaulting to zh, selects the message language.
        map["language"] = DataStoreUtil.getData("language_code", "zh")
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.messageNotifyList(map)
            .compose(RxUtils.handleResponseTransformer()).compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner)).subscribe(
                object : ApiObserver<BaseResponse<List<MessageModel>>>() {

                    override fun onErrorMsg(errorCode: Int, msg: String?) {
                        mvpView!!.onError(msg!!)
                        mvpView!!.hideProgressDialog()
                    }

                    override fun onNext(t: BaseResponse<List<MessageModel>>) {
                        // A non-200 code leaves the view's list untouched but still hides the
                        // dialog.
                        if (t.code == "200") {
                            mvpView!!.getMessageNotifyList(t.data)
                        }
                        mvpView!!.hideProgressDialog()
                    }
                }
            )
    }

    fun readMessageNotify(
        msgId: Int,
        lifecycleOwner: LifecycleOwner,
    ) {
        // Fire-and-forget: no response transformer is applied, errors are only logged and a
        // successful reply is ignored, so the view is never told the outcome.
        HttpManager.getInstance().akasoApi.readIntegralNotify(msgId)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner)).subscribe(
            object : ApiObserver<BaseResponse<String>>() {

                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.log(msg)
                }

                override fun onNext(t: BaseResponse<String>) {
                }
            }
        )
    }

}
