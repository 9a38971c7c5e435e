/*
 * Runs the email sign-up screen, which collects an email, a verification code and a password typed
 * twice, and passes them to RegisterPresent. Edits in any field restart one shared two-second
 * timer; when it fires, it re-checks the fields on the UI thread and turns the register button on
 * or off. Requesting a code goes through the presenter, and getVCodeSuccess starts a 120-second
 * countdown that keeps the code button locked. Registering also needs the agreement icon ticked
 * and two matching valid passwords. On success the screen opens LoginActivity and closes itself.
 */
package com.altavan.akasodv.ui

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mob.MobSDK
import com.altavan.akasodv.common.PrivacyActivity
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.net.UrlConstant
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.LocaleUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.widget.CustomPwdEditText
import com.altavan.akasodv.databinding.ActivityRegisterBinding
import com.altavan.akasodv.presenter.RegisterPresent
import com.altavan.akasodv.view.RegisterView
import com.altavan.akasodv.R
import java.util.Timer
import java.util.TimerTask

class RegisterActivity : BaseMvpActivity<RegisterView, RegisterPresent, ActivityRegisterBinding>(
    ActivityRegisterBinding::inflate
), RegisterView {
    /**
     * Tracks the agreement icon's state. The register click handler refuses to proceed while this
     * is false.
     */
    private var isCheck = false

    /**
     * The four password views below are looked up in initViews from a nested layout, so they stay
     * null until then. The many !! uses elsewhere rely on initViews having run first.
     */
    private var etPassword: CustomPwdEditText? = null
    private var checkPassword: CustomPwdEditText? = null
    private var tvPwdWarnings: TextView? = null
    private var ivPwdWarnings: ImageView? = null
    /**
     * Set in initViews to either "zh" or "en" and appended to both agreement links built in
     * setAgreementSpannable.
     */
    lateinit var language: String
    /**
     * One debounce timer shared by all four text watchers. Each edit cancels it and schedules a
     * new one, so an edit in any field also cancels a check still pending from another field.
     */
    private var timer: Timer? = null

    /**
     * 120s得请求发送验证码时间
     */
    private val mTimer: CountDownTimer = object : CountDownTimer(120 * 1000L, 1000) {
        // Integer division drops the fraction, so 119500 ms remaining shows as "119s".
        override fun onTick(millisUntilFinished: Long) {
            binding.tvGetCode.setText((millisUntilFinished / 1000).toString() + "s")
        }

        // Restores the label and re-enables the button that getVCodeSuccess disabled, so the user
        // can request another code.
        override fun onFinish() {
            binding.tvGetCode.isEnabled = true
            binding.tvGetCode.text = getString(R.string.Get_code)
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
        binding.titleBar.setTitle(getString(R.string.email_register))
        val localeLanguage = LocaleUtils.getLanguage2(this)
        // Only "zh" and "zh_rTW" map to "zh". For example, a locale language of "fr" yields "en".
        language =
            if (localeLanguage == "zh" || localeLanguage == "zh_rTW") "zh" else "en"

        // The password fields live inside a nested layout
        val view = findViewById<View>(R.id.layout_password)
        etPassword = view.findViewById(R.id.pwd_et_find_password)
        checkPassword = view.findViewById(R.id.pwd_et_find_check_password)
        tvPwdWarnings = view.findViewById(R.id.tv_password_tips)
        ivPwdWarnings = view.findViewById(R.id.warn_iv)
        // Starts disabled. Only isEnableRegisterBtn or the register click's error path enable it
        // again.
        binding.btnRegister.isEnabled = false
        checkPassword!!.pwdEditText.setHint(getString(R.string.register_confirm_password_hint))
        // Runs after layout, so the code button has a real measured width. The field's right
        // padding leaves room for that button, e.g. a 200 px button gives 220 px of padding.
        binding.etCode.post {
            binding.etCode.setPadding(
                ScreenUtils.dip2px(15f),
                ScreenUtils.dip2px(15f),
                binding.tvGetCode.measuredWidth + 20,
                ScreenUtils.dip2px(15f)
            )
        }
        initEditListener()
        binding.tvGetCode.setOnClickListener {
            // An empty or invalid email shows a toast and stops here, so no code request is sent.
            if (binding.etEmail.text.toString().isEmpty() || !MiscUtils2.isValidEmail(binding.etEmail.text.toString())) {
                return@setOnClickListener ToastUtils.showToast(
                    this@RegisterActivity,
                    getString(R.string.login_1)
                )
            }
            presenter!!.getVCode(binding.etEmail.text.toString(), this)
        }
        binding.ivAgree.setOnClickListener {
            // Toggles the tick image. The policy grant is reported to MobSDK only when the box
            // goes from unticked to ticked.
            if (!isCheck) {
                binding.ivAgree.setImageResource(R.mipmap.select)
                MobSDK.submitPolicyGrantResult(true)
                isCheck = true
            } else {
                isCheck = false
                binding.ivAgree.setImageResource(R.mipmap.unselect)
            }
        }
        // Must run after language is assigned above, because the link URLs read it.
        setAgreementSpannable()
    }

    private fun initEditListener() {
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // java.util.Timer runs its task on a background thread, so the view work is wrapped in
            // runOnUiThread. The check only happens once typing pauses for 2000 ms.
            override fun afterTextChanged(s: Editable?) {
                LogUtils.d("timer start")
                timer?.cancel()
                timer = Timer()
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            // Only this email watcher updates the email warning icon, text color
                            // and background. The other watchers only re-evaluate the button.
                            if (!MiscUtils2.isValidEmail(binding.etEmail.text.toString())) {
                                binding.ivEmailWarnings.visibility = View.VISIBLE
                                binding.etEmail.setTextColor(
                                    ContextCompat.getColor(
                                        this@RegisterActivity,
                                        R.color.err_red
                                    )
                                )
                                binding.etEmail.background =
                                    ContextCompat.getDrawable(
                                        this@RegisterActivity,
                                        R.drawable.edittext_dark_red_bg
                                    )
                            } else {
                                binding.ivEmailWarnings.visibility = View.GONE
                                binding.etEmail.setTextColor(
                                    ContextCompat.getColor(
                                        this@RegisterActivity,
                                        R.color.black
                                    )
                                )
                                binding.etEmail.background =
                                    ContextCompat.getDrawable(
                                        this@RegisterActivity,
                                        R.drawable.edittext_dark_bg
                                    )
                            }
                            isEnableRegisterBtn(binding.etEmail.text.toString())
                        }
                    }
                }, 2000)
            }
        })
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same debounce as the email watcher, but it only re-evaluates the register button.
            // The email text is passed in because isEnableRegisterBtn validates it.
            override fun afterTextChanged(s: Editable?) {
                LogUtils.d("timer start")
                timer?.cancel()
                timer = Timer()
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            isEnableRegisterBtn(binding.etEmail.text.toString())
                        }

                    }
                }, 2000)
            }
        })
        etPassword?.pwdEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                LogUtils.d("timer start")
                timer?.cancel()
                timer = Timer()
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            isEnableRegisterBtn(binding.etEmail.text.toString())
                        }

                    }
                }, 2000)
            }
        })
        checkPassword?.pwdEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                LogUtils.d("timer start")
                timer?.cancel()
                timer = Timer()
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            isEnableRegisterBtn(binding.etEmail.text.toString())
                        }

                    }
                }, 2000)
            }
        })
        binding.btnRegister.setOnClickListener {
            // The agreement tick is checked first. Without it, a toast is shown and no password
            // validation happens.
            if (!isCheck) {
                return@setOnClickListener ToastUtils.showToast(
                    this,
                    getString(R.string.read_agree_policy)
                )
            }

            // Success needs both entries to pass isValidPassword and to be equal as strings. The
            // warning views are then reset to their neutral style before register() sends the
            // request.
            if (MiscUtils2.isValidPassword(etPassword!!.pwdEditText.text.toString()) && MiscUtils2.isValidPassword(
                    checkPassword!!.pwdEditText.text.toString()
                )
                && etPassword!!.pwdEditText.text.toString() == checkPassword!!.pwdEditText.text.toString()
            ) {
                ivPwdWarnings!!.visibility = View.GONE
                tvPwdWarnings!!.text = getString(R.string.pwd_warnings)
                tvPwdWarnings!!.setTextColor(ContextCompat.getColor(this, R.color.gray))
                checkPassword!!.pwdEditText.setHintTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.gray
                    )
                )
                checkPassword!!.pwdEditText.background =
                    ContextCompat.getDrawable(this, R.drawable.edittext_dark_bg)
                register()
            } else {
                // Picks the error text. If both entries are valid but differ, pwd_disagree is
                // shown. If either one is invalid, password_hint is shown, even if they also
                // differ.
                if (MiscUtils2.isValidPassword(etPassword!!.pwdEditText.text.toString()) && MiscUtils2.isValidPassword(
                        checkPassword!!.pwdEditText.text.toString()
                    )
                ) {
                    tvPwdWarnings!!.text = getString(R.string.pwd_disagree)
                } else {
                    tvPwdWarnings!!.text = getString(R.string.password_hint)
                }
                tvPwdWarnings!!.setTextColor(ContextCompat.getColor(this, R.color.err_red))
                ivPwdWarnings!!.visibility = View.VISIBLE
                checkPassword!!.pwdEditText.setHintTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.err_red
                    )
                )
                checkPassword!!.pwdEditText.background =
                    ContextCompat.getDrawable(this, R.drawable.edittext_dark_red_bg)
                binding.btnRegister.isEnabled = true
                binding.btnRegister.setTextColor(ContextCompat.getColor(this, R.color.gray))
                binding.btnRegister.background =
                    ContextCompat.getDrawable(this, R.drawable.btn_gray_bg)
            }

        }

    }

    /**
     * Enables the button only when v is a valid email, the code is non-empty and both password
     * fields are non-empty. Password rules and matching are checked only on click.
     */
    fun isEnableRegisterBtn(v: String) {
        if (MiscUtils2.isValidEmail(v) && binding.etCode.text!!.isNotEmpty() && !etPassword!!.pwdEditText.text.isNullOrEmpty()
            && !checkPassword!!.pwdEditText.text.isNullOrEmpty()
        ) {
            binding.btnRegister.isEnabled = true
            binding.btnRegister.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.btnRegister.background = ContextCompat.getDrawable(this, R.drawable.btn_blue_bg)
        } else {
            binding.btnRegister.isEnabled = false
            binding.btnRegister.setTextColor(ContextCompat.getColor(this, R.color.gray))
            binding.btnRegister.background = ContextCompat.getDrawable(this, R.drawable.btn_gray_bg)
        }
    }

    /**
     * The first password field is sent. The confirmation entry was already checked to be equal by
     * the click handler.
     */
    private fun register() {
        presenter!!.register(
            binding.etEmail.text.toString(),
            etPassword!!.pwdEditText.text.toString(),
            binding.etCode.text.toString(),
            this
        )
    }


    /**
     * Builds "agreement text, privacy link, 'and', user agreement link" with single spaces between
     * them. Each link span covers only its own appended text because of SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private fun setAgreementSpannable() {
        val builder =
            SpannableStringBuilder().append(getString(R.string.agreement_login)).append(" ")
                .append(getString(R.string.privacy_policy_guide), object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The privacy policy link uses type=2, while the user agreement link below
                        // uses type=1. Both add the current language.
                        PrivacyActivity.toPrivacyActivity(
                            this@RegisterActivity,
                            UrlConstant.BASE_URL + "privacy/upgrade/getPrivacy" + "?type=2" + "&language=${language}"
                        )
                    }

                    // Overrides the default link styling with a fixed color and an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#FF000000")
                        ds.isUnderlineText = true
                    }
                }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ").append(getText(R.string.and))
                .append(" ")
                .append(getString(R.string.user_agreement_guide), object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivacyActivity.toPrivacyActivity(
                            this@RegisterActivity,
                            UrlConstant.BASE_URL + "privacy/upgrade/getPrivacy" + "?type=1" + "&language=${language}"
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#FF000000")
                        ds.isUnderlineText = true
                    }
                }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvAgreement.text = builder
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Cancels the countdown and any pending debounce task so that neither one touches views after
     * the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimer.cancel()
        timer?.cancel()
    }

    override fun createPresenter(): RegisterPresent {
        return RegisterPresent()
    }

    override fun onError(result: String) {
        ToastUtils.showToast(this, result)
    }

    /**
     * Called by the presenter after a code is sent. The button stays disabled until the
     * countdown's onFinish.
     */
    override fun getVCodeSuccess() {
        mTimer.start()
        binding.tvGetCode.isEnabled = false
        ToastUtils.showToast(this, getString(R.string.login_2))
    }

    override fun registerSuccess(integralTips: IntegralTipsModel) {
        // A points toast appears only when isRecordIntegral is exactly 1, e.g. the tips text
        // followed by "+10" for a quantity of 10. The success toast is shown either way.
        if (integralTips.isRecordIntegral == 1) {
            ToastUtils.showToast(
                this,
                getString(R.string.tips) + "+" + integralTips.integralQuantity
            )
        }
        ToastUtils.showToast(this, getString(R.string.login_3))
        // Opens the login screen and finishes this one, so Back does not return to the completed
        // form.
        ActivityStack.startActivity(this, LoginActivity::class.java)
        finish()
    }
}
