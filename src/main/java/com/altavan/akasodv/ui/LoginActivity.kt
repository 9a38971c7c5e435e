/*
 * Drives the email login screen: the user enters an account plus either a password or an emailed
 * code, ticks the agreement box, and the presenter performs the login and reports back through
 * loginSuccess, getVCodeSuccess or onError. initViews routes every click to onClick and starts
 * three debounced text flows that switch the login button on or off, plus a timer that shows the
 * email warning two seconds after each edit. The active mode is kept only in tvLoginType's text,
 * which onClick and the flows compare with R.string.login_pwd. Facebook and WeChat logins use this
 * activity as the ShareSDK listener, and every resume clears the stored token.
 */
package com.altavan.akasodv.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.error.ApiObserver
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat
import com.quararex.datastore.DataStoreUtil
import com.mob.MobSDK
import com.altavan.akasodv.MainActivity
import com.altavan.akasodv.R
import com.altavan.akasodv.common.PrivacyActivity
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.PlatFormItem
import com.altavan.akasodv.common.model.PlatformUser
import com.altavan.akasodv.common.net.UrlConstant
import com.altavan.akasodv.common.net.api.TokenInterceptor
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.LocaleUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.databinding.ActivityLoginBinding
import com.altavan.akasodv.presenter.LoginPresenter
import com.altavan.akasodv.view.LoginView
import java.util.Timer
import java.util.TimerTask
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

class LoginActivity : BaseMvpActivity<LoginView, LoginPresenter, ActivityLoginBinding>(
    ActivityLoginBinding::inflate
), LoginView, View.OnClickListener, PlatformActionListener {


    /**
     * Set in initViews to "zh" or "en" and placed into the privacy and terms URLs, so it must be
     * assigned before any link can be clicked.
     */
    lateinit var language: String

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * Whether the agreement box is ticked. It gates the login button and both social logins, and
     * it starts false on every new activity.
     */
    private var isCheck = false

    /**
     * Holds the one Timer thread that runs the delayed account checks, so onDestroy can cancel
     * whatever checks are still queued.
     */
    private var accountCheckTimer: Timer? = null

    /**
     * Runs the resend countdown for the code button: 120000 ms in 1000 ms steps. It is started
     * only by getVCodeSuccess and is cancelled in onDestroy.
     */
    private val mTimer: CountDownTimer =
        object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 119400 ms remaining is shown as "119s".
                binding.tvGetVCode.text = (millisUntilFinished / 1000).toString() + "s"
            }

            override fun onFinish() {
                // Re-enables the code button that getVCodeSuccess disabled, so a new code can only
                // be requested after the full countdown ends.
                binding.tvGetVCode.isEnabled = true
                binding.tvGetVCode.text = getString(R.string.get_code)
                cancel()
            }
        }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun initViews() {
        intent.getStringExtra("account")?.let { binding.etLoginAccount.setText(it) }
        Handler(Looper.getMainLooper()).postDelayed({
            // Clears the shared token-error flag on the main looper three seconds after the views
            // are set up, not right away.
            ApiObserver.isTokenError = false
        }, 3000)

        val str = LocaleUtils.getLanguage2(this@LoginActivity)
        // Only "zh" and "zh_rTW" map to "zh"; every other value from getLanguage2, including null,
        // becomes "en".
        language = if (str == "zh" || str == "zh_rTW") "zh" else "en"


        // The same "account_num" key is written by loginSuccess, so the last account that logged
        // in is shown again here.
        DataStoreUtil.getData("account_num", "").also {
            if (it.isNotEmpty()) {
                binding.etLoginAccount.setText(it)
            }
        }

        binding.titleBar.setTitle(getString(R.string.login))
        binding.btnLogin.setOnClickListener(this)
        binding.ivFacebook.setOnClickListener(this)
        binding.ivWechat.setOnClickListener(this)
        binding.ivOtherLogin.setOnClickListener(this)
        binding.tvForgetPassword.setOnClickListener(this)
        binding.tvLoginType.setOnClickListener(this)
        binding.tvGetVCode.setOnClickListener(this)
        binding.tvPrivacyPolicy.setOnClickListener(this)
        binding.tvTermsOfService.setOnClickListener(this)
        // One shared Timer runs every check on its own thread; each check moves its view work back
        // to the UI thread with runOnUiThread.
        val timer = Timer().also { accountCheckTimer = it }
        binding.etLoginAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                //每次输入后两秒校验邮箱格式
                LogUtils.d("timer start")
                // Each edit queues a separate task and none is cancelled. Every task reads the
                // field's text when it runs, so the last task to run matches the final text.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            if (!MiscUtils2.isValidEmail(binding.etLoginAccount.text.toString())) {
                                errorTips(true, binding.llLoginMailWarning, binding.etLoginAccount)
                            } else {
                                errorTips(false, binding.llLoginMailWarning, binding.etLoginAccount)
                            }
                        }
                    }
                }, 2000)
            }
        })

        // Ticking the box also reports the policy grant to MobSDK, while unticking only resets the
        // flag and the icon and reports nothing.
        binding.ivCheck.setOnClickListener {
            if (!isCheck) {
                binding.ivCheck.setImageResource(R.drawable.select)
                MobSDK.submitPolicyGrantResult(true)
                isCheck = true
            } else {
                isCheck = false
                binding.ivCheck.setImageResource(R.drawable.not_select)
            }
        }

        // Starts disabled; only the text flows below enable the button, and only after at least
        // 500 ms with no further typing.
        binding.btnLogin.isEnabled = false

        // Validates the account field against the field that the current mode shows: the password
        // in password mode, otherwise a non-empty code.
        lifecycleScope.launch {
            binding.etLoginAccount.onTextChangedFlow()
                .debounce(500L)
                .catch { e ->
                    print(e.message)
                }.flowOn(Dispatchers.IO)
                .collect {
                    if (binding.tvLoginType.text == getString(R.string.login_pwd)) {
                        if (MiscUtils2.isValidEmail(it.toString())
                            && MiscUtils2.isValidPassword(binding.loginPwdView.pwdEditText.text.toString())
                        ) {
                            enableLogin()
                        } else {
                            noEnableLogin()
                        }
                    } else {
                        if (MiscUtils2.isValidEmail(it.toString()) && !binding.etLoginVCode.text.isNullOrEmpty()
                        ) {
                            enableLogin()
                        } else {
                            noEnableLogin()
                        }
                    }
                }
        }

        // Code-field flow: the button is enabled only when the account is a valid email and the
        // code is non-empty. This flow does not look at the mode.
        lifecycleScope.launch {
            binding.etLoginVCode.onTextChangedFlow()
                .debounce(500L)
                .catch { e ->
                    print(e.message)
                }.flowOn(Dispatchers.IO)
                .collect {
                    if (MiscUtils2.isValidEmail(binding.etLoginAccount.text.toString()) && it.toString().isNotEmpty()) {
                        enableLogin()
                    } else {
                        noEnableLogin()
                    }
                }
        }

        // Password-field flow: the button is enabled only for a valid email together with a
        // password that passes isValidPassword. This flow does not look at the mode either.
        lifecycleScope.launch {
            binding.loginPwdView.pwdEditText.onTextChangedFlow()
                .debounce(500L)
                .catch { e ->
                    print(e.message)
                }.flowOn(Dispatchers.IO)
                .collect {
                    if (MiscUtils2.isValidEmail(binding.etLoginAccount.text.toString()) && MiscUtils2.isValidPassword(
                            it.toString()
                        )
                    ) {
                        enableLogin()
                    } else {
                        noEnableLogin()
                    }
                }
        }

        setAgreementSpannable()
    }

    /*
    隐私协议
     */
    private fun setAgreementSpannable() {
        // Builds one line with two clickable spans: the privacy link (type=2) and the terms link
        // (type=1). Both use the language chosen in initViews.
        val spannableString = SpannableStringBuilder()
            .append(getString(R.string.register_agengree_head)).append(" ")
            .append(getString(R.string.privacy_agreement), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.toPrivacyActivity(
                        this@LoginActivity,
                        UrlConstant.BASE_URL + "privacy/upgrade/getPrivacy?type=2&language=$language"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Overrides the default link look so the spans are drawn black and underlined.
                    ds.color = Color.BLACK
                    ds.isUnderlineText = true
                }

            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ").append(getText(R.string.register_agengree_mid))
            .append(" ").append(
                getString(R.string.terms_of_service),
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivacyActivity.toPrivacyActivity(
                            this@LoginActivity,
                            UrlConstant.BASE_URL + "privacy/upgrade/getPrivacy?type=1&language=$language"
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.BLACK
                        ds.isUnderlineText = true
                    }

                },
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        binding.tvAgreement.text = spannableString
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // onClick handlers.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun loginSuccess() {
        //保存用户登录账号
        DataStoreUtil.putData("account_num", binding.etLoginAccount.text.toString())
        // Finishes every tracked activity, including this one, and then opens MainActivity as the
        // only screen left.
        ActivityStack.finishAll()
        ActivityStack.startActivity(this, MainActivity::class.java)
        ToastUtils.showToast(this, getString(R.string.login_success))
    }
    /*
    获取验证码成功
     */
    override fun getVCodeSuccess() {
        // Starts the 120-second countdown and disables the code button; mTimer.onFinish restores
        // the button.
        mTimer.start()
        binding.tvGetVCode.isEnabled = false
    }

    override fun onClick(v: View?) {
        // Every click handled here comes from a listener set in initViews, so v is always one of
        // these views.
        when (v!!.id) {
            R.id.tvPrivacyPolicy -> {
                PrivacyActivity.toPrivacyActivity(
                    this,
                    UrlConstant.BASE_URL + "privacy/upgrade/getPrivacy?type=2&language=$language"
                )
            }
            R.id.tvTermsOfService -> {
                PrivacyActivity.toPrivacyActivity(
                    this,
                    UrlConstant.BASE_URL + "privacy/upgrade/getPrivacy?type=1&language=$language"
                )
            }
            R.id.ivFacebook -> {
                // Both social logins require the agreement box, just like the login button.
                // Without it they only show a toast.
                if(!isCheck){
                    ToastUtils.showToast(this, getString(R.string.login_tip))
                }else{
                    //facebook登录
                    presenter!!.loginToFb(this)
                }
            }
            R.id.ivWechat -> {
                if(!isCheck){
                    ToastUtils.showToast(this, getString(R.string.login_tip))
                }else{
                    //微信登录
                    presenter!!.loginToWx(this)
                }
            }
            R.id.tvForgetPassword -> {
                ActivityStack.startActivity(this,FindPasswordActivity::class.java)
            }
            R.id.tvGetVCode -> {
                // Checks for an empty account before the email format, so no code is requested for
                // a blank or badly formed account.
                if(binding.etLoginAccount.text.toString().isEmpty() || !MiscUtils2.isValidEmail(
                        binding.etLoginAccount.text.toString()
                    )){
                    ToastUtils.showToast(this,getString(R.string.phone_number_email_tips))
                }else{
                    presenter!!.getVCode(binding.etLoginAccount.text.toString(),this)
                }

            }
            R.id.tvLoginType -> {
                //登录方式
                if (binding.tvLoginType.text == getString(R.string.login_pwd)) {
                    //切换为验证码登录
                    binding.llLoginVCode.visibility = View.VISIBLE
                    binding.loginPwdView.visibility = View.GONE
                    binding.tvForgetPassword.visibility = View.GONE
                    binding.tvLoginType.text = getString(R.string.login_code_txt)
                    // In code mode the bottom block is anchored under the email warning because
                    // the password row is gone. Password mode anchors it back under
                    // layoutLoginPwd.
                    binding.layoutLoginBottom.layoutParams =
                        (binding.layoutLoginBottom.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = R.id.llLoginMailWarning
                        }
                    binding.llLoginPwdWarning.layoutParams =
                        (binding.llLoginPwdWarning.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = R.id.llLoginMailWarning
                        }
                    // Posted so tvGetVCode has been measured. The right padding of 20 px plus the
                    // button width keeps the typed code from running under the button.
                    binding.etLoginVCode.post {
                        binding.etLoginVCode.setPadding(ScreenUtils.dip2px( 15f), ScreenUtils.dip2px( 15f), 20+binding.tvGetVCode.measuredWidth, ScreenUtils.dip2px( 15f))
                    }
                    // Hides any warning left over from the other mode, so a password error does
                    // not stay visible after the switch.
                    errorTips(false, binding.llLoginPwdWarning, binding.etLoginVCode)
                } else {
                    //切换为密码登录
                    binding.llLoginVCode.visibility = View.GONE
                    binding.tvForgetPassword.visibility = View.VISIBLE
                    binding.loginPwdView.visibility = View.VISIBLE
                    binding.tvLoginType.text = getString(R.string.login_pwd)
                    binding.layoutLoginBottom.layoutParams =
                        (binding.layoutLoginBottom.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = R.id.layoutLoginPwd
                        }
                    binding.llLoginPwdWarning.layoutParams =
                        (binding.llLoginPwdWarning.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = R.id.llLoginMailWarning
                        }
                    // Clears the shared warning row and restores the normal look of the password
                    // field.
                    errorTips(false, binding.llLoginPwdWarning, binding.loginPwdView.pwdEditText)
                }
            }
            R.id.btnLogin -> {
                // The checks run in a fixed order: agreement, then email, then the input for the
                // current mode. Only the first failure is shown.
                if(!isCheck){
                    ToastUtils.showToast(this, getString(R.string.agree_privacy_tips))
                    return
                }
                if (binding.etLoginAccount.text.isNullOrEmpty() || !MiscUtils2.isValidEmail(
                        binding.etLoginAccount.text.toString()
                    )
                ) {
                    errorTips(true, binding.llLoginMailWarning, binding.etLoginAccount)
                    return
                }
                // Any label other than login_pwd is treated as code mode.
                if (binding.tvLoginType.text != getString(R.string.login_pwd)) {
                    if (binding.etLoginVCode.text.isNullOrEmpty()) {
                        errorTips(true, binding.llLoginPwdWarning, binding.etLoginVCode)
                        // llLoginPwdWarning is shared by both modes, so its message text is set
                        // each time to match the failing field.
                        binding.tvPwdWarning.text = getString(R.string.vcode_empty)
                        return
                    }
                    //验证码登录
                    presenter!!.loginByCode(
                        binding.etLoginAccount.text.toString(),
                        binding.etLoginVCode.text.toString(),
                        this
                    )
                } else {
                    // An empty password also fails here, so the same warning is shown for an empty
                    // password and for a badly formed one.
                    if (binding.loginPwdView.pwdEditText.text.isNullOrEmpty() || !MiscUtils2.isValidPassword(
                            binding.loginPwdView.pwdEditText.text.toString()
                        )
                    ) {
                        errorTips(true, binding.llLoginPwdWarning, binding.loginPwdView.pwdEditText)
                        binding.tvPwdWarning.text = getString(R.string.tips_pwd)
                        return
                    }
                    //密码登录
                    presenter!!.login(
                        binding.etLoginAccount.text.toString(),
                        binding.loginPwdView.pwdEditText.text.toString(),
                        this
                    )
                }
            }
        }
    }

    @ExperimentalCoroutinesApi
    fun EditText.onTextChangedFlow(): Flow<Editable> = callbackFlow {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // trySend does not suspend inside the watcher callback; if the channel refuses the
                // value, the failure's cause, if any, is printed.
                s?.let { trySend(it).onFailure { it?.printStackTrace() } }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        addTextChangedListener(watcher)
        awaitClose { removeTextChangedListener(watcher) }
    }


    /**
     * Shows or hides the given warning container and switches the field between the error colour
     * and background and the normal ones.
     */
    private fun errorTips(isError: Boolean, relativeLayout: LinearLayout, editText: EditText) {
        if (isError) {
            relativeLayout.visibility = View.VISIBLE
            editText.setTextColor(ContextCompat.getColor(this, R.color.red_ff5c49))
            editText.background = ContextCompat.getDrawable(this, R.drawable.shape_bg_f9f8ff_radius_8_error)
        } else {
            relativeLayout.visibility = View.GONE
            editText.setTextColor(ContextCompat.getColor(this, com.dalrivio.lite.R.color.black))
            editText.background = ContextCompat.getDrawable(this, R.drawable.shape_bg_f9f8ff_radius_8)
        }
    }

    /**
     * The button's background and text colour always change together with isEnabled, so its look
     * matches whether it can be pressed.
     */
    fun enableLogin() {
        binding.btnLogin.background = ContextCompat.getDrawable(this, R.drawable.ll_common_bg)
        binding.btnLogin.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.btnLogin.isEnabled = true
    }

    fun noEnableLogin() {
        binding.btnLogin.background = ContextCompat.getDrawable(this, R.drawable.blue_bg_btn)
        binding.btnLogin.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff55))
        binding.btnLogin.isEnabled = false
    }

    /**
     * ShareSDK authorization failure: the throwable's message is shown as a toast.
     */
    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        ToastUtils.showToast(this, throwable!!.message.toString())
    }

    /**
     * Errors from the presenter are shown to the user as a toast.
     */
    override fun onError(message: String) {
        ToastUtils.showToast(this, message)
    }

    /**
     * Copies the authorized platform's id, token, name and icon into a PlatformUser and passes it
     * as JSON to BindAccountActivity, with the matching oauth type. Any other platform name does
     * nothing.
     */
    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>?) {
        val db = platform.db
        val user = PlatformUser()
        user.userID = db.userId
        user.token = db.token
        user.userName = db.userName
        user.userIcon = db.userIcon
        if (platform.name == Facebook.NAME) {
            BindAccountActivity.toBindAccountActivity(this,
                PlatFormItem.FACEBOOK.userOauthType,GsonUtil.toJson(user))
        } else if (platform.name == Wechat.NAME) {
            BindAccountActivity.toBindAccountActivity(this,
                PlatFormItem.WECHAT.userOauthType,GsonUtil.toJson(user))
        }

    }

    /**
     * Cancelled authorization only shows a fixed toast; the screen state stays as it was.
     */
    override fun onCancel(platform: Platform?, i: Int) {
        ToastUtils.showToast(this, "授权取消")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown and the pending account checks so none touches the views after destroy.
        mTimer.cancel()
        // The timer may not exist if initViews never ran, so the call is null-safe.
        accountCheckTimer?.cancel()
    }
    override fun onResume() {
        super.onResume()
        // Clears both the stored token and the interceptor's token each time the screen comes
        // back, so later requests from here go out without the old token.
        DataStoreUtil.clearData("token")
        TokenInterceptor.clearToken();
    }
}
