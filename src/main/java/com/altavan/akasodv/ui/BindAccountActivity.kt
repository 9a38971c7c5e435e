/*
 * Lets a user who signed in through a third-party platform attach an email address or phone
 * number, then logs them in. toBindAccountActivity passes the bind type and a JSON-encoded
 * PlatformUser as extras. initViews reads those extras and sets the title and hint for the chosen
 * platform. It also watches the input through a debounced text Flow, enabling the bind button only
 * while the text is valid. Pressing the button sends the platform identity plus the entered value
 * to the server; on success it saves the token and restarts the app at MainActivity.
 */
package com.altavan.akasodv.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.MainActivity
import com.altavan.akasodv.R
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.PlatFormItem
import com.altavan.akasodv.common.model.PlatformUser
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.databinding.ActivityBindAccountBinding
import com.altavan.akasodv.presenter.CommonPresent
import app.error.ApiObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Implements BaseView itself, so it is both the MVP view and the activity; the presenter comes
 * from createPresenter.
 */
class BindAccountActivity : BaseMvpActivity<BaseView, CommonPresent, ActivityBindAccountBinding>(
    ActivityBindAccountBinding::inflate
),
    BaseView {


    companion object {
        private const val BIND_TYPE = "bind_type"
        private const val BIND_MODEL = "bind_model"

        /**
         * The model string must be JSON that GsonUtil can map to PlatformUser, because initViews
         * parses it back with that class.
         */
        fun toBindAccountActivity(context: Context, bindType: Int, model: String) {
            val intent = Intent(context, BindAccountActivity::class.java)
            intent.putExtra(BIND_TYPE, bindType)
            intent.putExtra(BIND_MODEL, model)
            context.startActivity(intent)
        }
    }


    override fun initViews() {
        // Defaults to 0 when the extra is absent. The branches below compare this against each
        // platform's userOauthType, so a type matching neither platform gets no title, hint or
        // input watcher, though the button listener is still attached.
        val bindType = intent.getIntExtra(BIND_TYPE, 0)
        var user = GsonUtil.fromJson(intent.getStringExtra(BIND_MODEL), PlatformUser::class.java)
        if (bindType == PlatFormItem.FACEBOOK.userOauthType) {
            binding.titleBar.setTitle(getString(R.string.bind_email))
            binding.etBindAccount.hint = getString(R.string.bind_fb_hint)

            lifecycleScope.launch {
                binding.etBindAccount.onTextChangedFlow()
                    .debounce(500) // 防抖动时间
                    .catch { e ->
                        // 处理异常
                        print(e.message)
                    }
                    .flowOn(Dispatchers.IO)
                    .collect { text ->
                        if (MiscUtils2.isValidEmail(binding.etBindAccount.text.toString()) && text.isNotEmpty()) {
                            enableLogin()
                        } else {
                            noEnableLogin()
                        }
                    }
            }

        } else if (bindType == PlatFormItem.WECHAT.userOauthType) {
            binding.titleBar.setTitle(getString(R.string.bind_phone_num))
            binding.etBindAccount.hint = getString(R.string.bind_wx_hint)

            lifecycleScope.launch {
                binding.etBindAccount.onTextChangedFlow()
                    .debounce(500) // 防抖动时间
                    .catch { e ->
                        // 处理异常
                        print(e.message)
                    }
                    .flowOn(Dispatchers.IO)
                    .collect { text ->
                        if (text.isNotEmpty() && MiscUtils2.isValidPhone(binding.etBindAccount.text.toString())) {
                            enableLogin()
                        } else {
                            noEnableLogin()
                        }
                    }
            }

        }
        // Uses the bind type from the intent, not the validated text, to decide which field the
        // request carries.
        binding.btnBind.setOnClickListener {
            loginByThree(user, bindType)
        }
    }

    /**
     * The enabled and disabled looks are changed together with isEnabled, so the button never
     * appears active while it ignores clicks, or the reverse.
     */
    fun enableLogin() {
        binding.btnBind.background = ContextCompat.getDrawable(this, R.drawable.btn_main_container)
        binding.btnBind.setTextColor(ContextCompat.getColor(this, R.color.color_t))
        binding.btnBind.isEnabled = true
    }

    fun noEnableLogin() {
        binding.btnBind.background = ContextCompat.getDrawable(this, R.drawable.btn_main_no_container)
        binding.btnBind.setTextColor(ContextCompat.getColor(this, R.color.color_t_no))
        binding.btnBind.isEnabled = false
    }

    /**
     * Left empty, so presenter errors produce no visible feedback here.
     */
    override fun onError(result: String) {
    }

    /**
     * Emits the edit text's content each time it changes, until the collector stops.
     */
    @ExperimentalCoroutinesApi
    fun EditText.onTextChangedFlow(): Flow<Editable> = callbackFlow {
        // Only afterTextChanged emits, sending the live Editable, so each collector reads the
        // current content at collection time.
        val watcher = object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // trySend does not suspend, which suits the main-thread callback. If the send
                    // fails, for example because the channel is closed, the cause is printed and
                    // the change is dropped.
                    trySend(it).onFailure { e -> e?.printStackTrace() }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        addTextChangedListener(watcher)
        // Keeps the flow open until its collector is cancelled, then detaches the watcher so the
        // EditText stops referencing the closed channel.
        awaitClose { removeTextChangedListener(watcher) }
    }

    override fun createPresenter(): CommonPresent {
        return CommonPresent()
    }

    override fun showProgressDialog() {
    }

    override fun hideProgressDialog() {
    }

    /**
     * Sends deviceNo, openId, userOauthType and name every time. It adds email for Facebook or
     * phoneNumber for WeChat, both taken from the same input field.
     */
    private fun loginByThree(user: PlatformUser, userOauthType: Int) {
        showLoading()
        val emailCount = binding.etBindAccount.text.toString()

        val params = HashMap<String, String>()
        params["deviceNo"] = MiscUtils2.getAndroidId(this)!!
        params["openId"] = user.userID
        params["userOauthType"] = userOauthType.toString()
        params["name"] = user.userName
        if (userOauthType == PlatFormItem.FACEBOOK.userOauthType) {
            params["email"] = emailCount
        } else if (userOauthType == PlatFormItem.WECHAT.userOauthType) {
            params["phoneNumber"] = emailCount
        }
        // ioMainTransformer is applied to the request, and bindUntilDestroy ties the subscription
        // to this activity's lifetime; both are project helpers.
        HttpManager.getInstance().akasoApi
            .loginByThree(params)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(this))
            .subscribe(object : ApiObserver<BaseResponse<String>>() {
                override fun onNext(t: BaseResponse<String>) {
                    hideLoading()
                    // Success is recognised only by the state string "200". On any other state,
                    // data is treated as the message to show the user.
                    if (t.state == "200") {
                        DataStoreUtil.putData("token", t.data)
                        DataStoreUtil.putData("account_num", emailCount)
                        // The stack is finished before MainActivity starts, so the new screen is
                        // not closed along with the login screens.
                        ActivityStack.finishAll()
                        ActivityStack.startActivity(
                            this@BindAccountActivity,
                            MainActivity::class.java
                        )
                        ToastUtils.showToast(
                            this@BindAccountActivity,
                            getString(R.string.login_success)
                        )
                    } else {
                        ToastUtils.showToast(this@BindAccountActivity, t.data)
                    }
                }
                // Transport or API failures log the message, show it as a toast and clear the
                // loading indicator. Nothing is stored in this case.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    LogUtils.logError(msg)
                    ToastUtils.showToast(this@BindAccountActivity, msg)
                    hideLoading()
                }
            })
    }

}
