/*
 * Loads and edits interest tags and labels for an AddTagView. interestList and labelList each zip
 * a system request with a custom request and put the system entries into a private list. They then
 * parse the custom JSON into more entries plus a public id-to-name map and push the merged list to
 * the view. The other methods each send one add or delete request and report success only when the
 * response state is "200". Every method shows the progress dialog first and hides it in both the
 * success and error callbacks, and each request is bound to the given LifecycleOwner until
 * destroy.
 */
package com.altavan.akasodv.photo.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.LabelModel
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.photo.view.AddTagView
import io.reactivex.Observable
import org.json.JSONArray

class AddTagPresenter : BasePresenter<AddTagView>() {

    /**
     * Interest names, system entries first and then custom ones; interestList clears and rebuilds
     * it.
     */
    private val mList = ArrayList<String>()
    /**
     * System labels followed by custom labels; labelList clears and rebuilds it.
     */
    private val mLabels = ArrayList<LabelModel>()

    /**
     * Maps custom interest ids to names, filled only from the custom part of interestList, so
     * system interests never appear here.
     */
    val interestMap = HashMap<Int, String>()
    /**
     * Maps custom label ids (kept as strings) to names, filled by labelList.
     */
    val labelMap = HashMap<String, String>()

    /**
     * Reverse lookup over interestMap that scans every entry without stopping, so with duplicate
     * names the last match in HashMap order wins; e.g. {3:"Hiking"} gives 3 for "Hiking" and -1
     * for any name not present.
     */
    fun getKey(value: String): Int {
        var key = -1
        for (keys in interestMap.keys) {
            if (interestMap[keys] == value) {
                key = keys
            }
        }
        return key
    }

    /**
     * 获取兴趣标签
     */
    fun interestList(lifecycleOwner: LifecycleOwner) {
        // Both caches are reset so that repeated calls don't append duplicate entries.
        if (mList.isNotEmpty()) {
            mList.clear()
        }
        interestMap.clear()

        mvpView!!.showProgressDialog()
        //系统兴趣标签
        val sysInterest = HttpManager.getInstance().akasoApi.systemInterest()
        //用户自定义标签
        val customInterest = HttpManager.getInstance().akasoApi.customInterest()

        // zip emits only after both requests succeed; if either fails, the error callback runs and
        // the view gets no list.
        Observable.zip(sysInterest, customInterest) { t1, t2 ->
            val interestList = t1.data
            mList.addAll(interestList)

            // A null custom payload becomes an empty string, so the subscriber skips parsing and
            // sends only the system names.
            val customInterestModel = t2.data ?: ""
            customInterestModel
        }.compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe({
                // The payload is converted back to JSON and read as an array whose elements need a
                // "name" string and an integer "id"; e.g. system ["Travel"] plus
                // [{"id":7,"name":"Diving"}] gives ["Travel","Diving"] and {7:"Diving"}.
                if (it.toString().isNotEmpty()) {
                    val jsonArray = JSONArray(GsonUtil.toJson(it))
                    val customList = ArrayList<String>()
                    var key = 0
                    for (i in 0 until jsonArray.length()) {
                        val name = jsonArray.getJSONObject(i).getString("name")
                        customList.add(jsonArray.getJSONObject(i).getString("name"))
                        key = jsonArray.getJSONObject(i).getInt("id")
                        interestMap[key] = name
                    }
                    //添加自定义兴趣
                    mList.addAll(customList)
                }
                // The view receives the presenter's own list object, so a later interestList call
                // clears and refills what the view holds.
                mvpView!!.getInterestList(mList)
                mvpView!!.hideProgressDialog()
            }, {
                LogUtils.error(it.message)
                mvpView!!.hideProgressDialog()
            })
    }

    /**
     * Adds a label; on state "200" the view gets back the submitted name, not server data, and any
     * other state only closes the dialog.
     */
    fun setCustomLabel(name: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.addLabel(name)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<Any>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<Any>) {
                    if (t.state == "200") {
                        mvpView!!.customInterestSuccess(name)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    /**
     * Same flow as setCustomLabel but through setCustomUserInterest; both report success through
     * customInterestSuccess.
     */
    fun setCustomTag(name: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.setCustomUserInterest(name)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    if (t.state == "200") {
                        mvpView!!.customInterestSuccess(name)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    /**
     * Requests system labels, passing the token read from DataStoreUtil.
     */
    fun systemTag(lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.systemTag(DataStoreUtil.getData("token", ""))
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<List<LabelModel>>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<List<LabelModel>>) {
                    // An empty list still prints as "[]", so this check passes and the view
                    // receives the empty list.
                    if (t.state == "200" && t.data.toString().isNotEmpty()) {
                        mvpView!!.getSystemList(t.data)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    /**
     * On state "200" the view receives the response's data string, not the id that was sent.
     */
    fun delInterestForId(id: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.delInterestCustom(id)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    if (t.state == "200") {
                        mvpView!!.delInterestSuccess(t.data)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    /**
     * This shares the delInterestSuccess callback with delInterestForId, so the callback alone
     * doesn't show which kind of deletion finished.
     */
    fun delLabelForId(id: String, lifecycleOwner: LifecycleOwner) {
        mvpView!!.showProgressDialog()
        HttpManager.getInstance().akasoApi.delLabel(id)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    mvpView!!.hideProgressDialog()
                }

                override fun onNext(t: BaseResponse<String>) {
                    if (t.state == "200") {
                        mvpView!!.delInterestSuccess(t.data)
                    }
                    mvpView!!.hideProgressDialog()
                }
            })
    }

    /**
     * 获取自定义标签
     */
    fun labelList(lifecycleOwner: LifecycleOwner) {
        // Both caches are reset first so that repeated loads don't duplicate labels.
        mLabels.clear()
        labelMap.clear()

        mvpView!!.showProgressDialog()
        //系统兴趣标签
        val sysInterest = HttpManager.getInstance().akasoApi.systemTag(DataStoreUtil.getData("token", ""))
        //用户自定义标签
        val customInterest = HttpManager.getInstance().akasoApi.getUserLabel()

        Observable.zip(sysInterest, customInterest) { t1, t2 ->
            val interestList = t1.data
            mLabels.addAll(interestList)

            val customInterestModel = t2.data ?: ""
            customInterestModel
        }.compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe({
                // Unlike interestList, ids are read as strings here; e.g.
                // [{"id":"12","name":"Sunset"}] adds a LabelModel and puts "12" → "Sunset" into
                // labelMap.
                if (it.toString().isNotEmpty()) {
                    val jsonArray = JSONArray(GsonUtil.toJson(it))
                    val customList = ArrayList<LabelModel>()

                    for (i in 0 until jsonArray.length()) {
                        val labelModel = LabelModel()
                        labelModel.id = jsonArray.getJSONObject(i).getString("id")
                        labelModel.name = jsonArray.getJSONObject(i).getString("name")
                        customList.add(labelModel)
                        labelMap[labelModel.id] = labelModel.name
                    }
                    //添加自定义兴趣
                    mLabels.addAll(customList)
                }
                // The merged list reaches the view after any custom labels are appended.
                mvpView!!.getSystemList(mLabels)
                mvpView!!.hideProgressDialog()
            }, {
                // On failure only the dialog closes; the view is not sent a list and keeps
                // whatever it showed before.
                LogUtils.error(it.message)
                mvpView!!.hideProgressDialog()
            })
    }

}
