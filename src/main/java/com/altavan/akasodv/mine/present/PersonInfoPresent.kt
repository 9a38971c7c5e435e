/*
 * Edits, reloads and uploads the current user's profile for a PersonInfoView. setUserInfo stamps
 * the stored user id onto the outgoing field map, so setUserId has to run first, or the initial
 * default id is sent. When the map carries a headImg value, the save's own result is ignored and
 * integralTips fetches the points prompt instead. Otherwise the save's data is reinterpreted as an
 * IntegralTipsModel. Both paths end in setUserInfoSuccess. File uploads go straight to UploadUtils
 * and do not touch the view or the dialog.
 */
package com.altavan.akasodv.mine.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.FileModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.UploadUtils
import com.altavan.akasodv.mine.view.PersonInfoView
import java.io.File

class PersonInfoPresent : BasePresenter<PersonInfoView>() {

    /**
     * This is the id that setUserInfo writes into every update map. It keeps its initial value
     * until setUserId is called.
     */
    private var userId: String = ""

    fun setUserId(uid: String) {
        this.userId = uid
    }

    /**
     * 设置用户信息
     */
    fun setUserInfo(map: HashMap<String, String>, lifecycleOwner: LifecycleOwner) {
        // Writes into the caller's own map, so the map keeps the "id" entry afterwards, and any
        // "id" the caller had put in is overwritten.
        map["id"] = userId
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.setUserInfo(map)
            .compose(RxUtils.handleResponseTransformer())
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<Any>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<Any>) {
                    // A non-empty headImg value means the update included an avatar. In that case
                    // the save's state is never checked, and the flow switches to integralTips.
                    val head = map["headImg"]
                    if (!head.isNullOrEmpty()) {
                        integralTips(lifecycleOwner)
                        // Returning here skips the hideProgressDialog below, so closing the dialog
                        // is left to integralTips' callbacks.
                        return
                    }
                    if (t.state == "200") {
                        // The response data is untyped, so it is serialized back to JSON and
                        // parsed as IntegralTipsModel. If that conversion throws, a default model
                        // with setIsRecordIntegral(0) is reported instead, so the view still gets
                        // its success callback.
                        try {
                            val model: IntegralTipsModel =
                                GsonUtil.fromJson(
                                    GsonUtil.toJson(t.data),
                                    IntegralTipsModel::class.java
                                )
                            mvpView!!.setUserInfoSuccess(model)
                        } catch (e: Exception) {
                            val model = IntegralTipsModel()
                            model.setIsRecordIntegral(0)
                            mvpView!!.setUserInfoSuccess(model)
                        }
                    } else {
                        // On a non-200 state, the string form of the data is passed to the view as
                        // the error text.
                        mvpView!!.onError(t.data.toString())
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    /**
     * 获取积分提示信息
     */
    fun integralTips(lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        // Uses a fixed rule id. This chain has no response-handling transformer, so onNext
        // receives the raw state and checks it itself.
        HttpManager.getInstance().akasoApi.integralTips("2")
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<IntegralTipsModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<IntegralTipsModel>) {
                    if (t.state == "200") {
                        // Reuses setUserInfoSuccess, so the view gets the same callback whether
                        // the tips came from here or from the save's own data.
                        mvpView!!.setUserInfoSuccess(t.data!!)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    fun upload(fileModel: FileModel, uploadProsessListener: UploadUtils.UploadProsessListener) {
        // getFilePath must be non-null. The file name is taken from the last segment of that path
        // and stored on the model before upload, and progress is reported to the given listener.
        val file = File(fileModel.getFilePath()!!)
        fileModel.setFileName(file.name)
        UploadUtils.upload(fileModel, file, uploadProsessListener)
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.userInfo()
            .compose(RxUtils.ioMainTransformer())
            .compose(RxUtils.handleResponseTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<UserModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<UserModel>) {
                    // Any state other than "200" is ignored apart from closing the dialog.
                    if (t.state == "200") {
                        mvpView!!.getUserInfo(t.data!!)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

}
