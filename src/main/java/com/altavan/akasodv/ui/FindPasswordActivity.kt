/*
 * Drives a two-step password reset screen: first an email and a verification code, then a new
 * password entered twice. The next button's label decides which step a click handles. While it
 * reads the "next" string, a click validates the email and code and asks the presenter to verify
 * them. Once vCodeSuccess relabels the button and shows the password view, a click validates both
 * passwords and submits them with the stored email and code. Two debounced text flows keep the
 * next button enabled only while the email is valid and the code field is nonempty.
 */
package com.altavan.akasodv.ui

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.altavan.akasodv.R
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.widget.CustomPwdEditText
import com.altavan.akasodv.databinding.ActivityFindPasswordBinding
import com.altavan.akasodv.presenter.FindPwdPresent
import com.altavan.akasodv.view.ForgetPwdView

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

class FindPasswordActivity :
    BaseMvpActivity<ForgetPwdView, FindPwdPresent, ActivityFindPasswordBinding>(ActivityFindPasswordBinding::inflate),
    ForgetPwdView {

    /**
     * Holds the included password layout looked up in initViews; vCodeSuccess and the password
     * branch dereference it with !!, so initViews must run before either.
     */
    private var view: View? = null

    /**
     * Captured in vCodeSuccess so the final submission uses the email and code that passed
     * verification, even though those inputs are hidden afterwards.
     */
    private var email = ""
    private var vCode = ""

    /**
     * Counts down 120,000 ms (2 × 60 × 1000) in 1000 ms ticks and shows the whole seconds left;
     * for example, 119,500 ms left displays "119s".
     */
    private val mTimer = object : CountDownTimer((2 * 60 * 1000).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding.tvFindPwdGetCode.text = (millisUntilFinished / 1000).toString() + "s"
        }

        // Re-enables the get-code button and relabels it so the user can request another code.
        override fun onFinish() {
            binding.tvFindPwdGetCode.isEnabled = true
            binding.tvFindPwdGetCode.text = getString(R.string.reget_code)
            cancel()
        }
    }

    override fun createPresenter(): FindPwdPresent {
        return FindPwdPresent()
    }

    override fun onError(result: String) {
        ToastUtils.show(this, result)
    }

    /**
     * Starts the countdown and locks the get-code button until the timer's onFinish releases it.
     */
    override fun getVCodeSuccess() {
        mTimer.start()
        binding.tvFindPwdGetCode.isEnabled = false
    }

    /**
     * Switches to the password step by hiding the email and code inputs and showing the password
     * view. Relabelling the button is what routes later clicks to the password branch.
     */
    override fun vCodeSuccess() {
        email = binding.etFindPwdAccount.text.toString()
        vCode = binding.etFindPwdVCode.text.toString()
        binding.etFindPwdAccount.visibility = View.GONE
        binding.layoutFindPwdVCode.visibility = View.GONE
        view!!.visibility = View.VISIBLE
        binding.btnFindPwdNext.text = getString(com.dalrivio.lite.R.string.sure)
    }

    override fun findPwdSuccess() {
        ToastUtils.show(this, getString(R.string.find_pwd_success))
        finish()
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    /**
     * Cancels the timer so its callbacks do not touch the binding after the activity is destroyed.
     */
    override fun onDestroy() {
        mTimer.cancel()
        super.onDestroy()
    }

    override fun initViews() {
        binding.titleBar.setTitle(getString(R.string.find_pwd))
        view = findViewById(R.id.in_re_pwd)

        val pwdEditText =
            view!!.findViewById<CustomPwdEditText>(R.id.pwd_et_find_password)
        val checkPwdEditText =
            view!!.findViewById<CustomPwdEditText>(R.id.pwd_et_find_check_password)
        // Keep the verification code text clear of the "get code" button drawn over its right edge
        binding.etFindPwdVCode.post {
            // Deferred with post because the button's measuredWidth is zero until layout has run.
            // The extra 10 is raw pixels, unlike the dip-converted sides.
            binding.etFindPwdVCode.setPadding(
                ScreenUtils.dip2px(15f),
                ScreenUtils.dip2px(15f),
                binding.tvFindPwdGetCode.measuredWidth + 10,
                ScreenUtils.dip2px(15f)
            )
        }
        // The button text is the only marker of the current step, so it must match the "next"
        // string exactly for the verify branch to run.
        binding.btnFindPwdNext.setOnClickListener { view ->
            if (binding.btnFindPwdNext.text == getString(R.string.next)) {
                if (!MiscUtils2.isValidEmail(binding.etFindPwdAccount.text.toString())) {
                    ToastUtils.show(this, getString(R.string.enter_email))
                    return@setOnClickListener
                }
                if (binding.etFindPwdVCode.text.isNullOrEmpty()) {
                    ToastUtils.show(this, getString(R.string.input_vcode))
                    return@setOnClickListener
                }
                presenter!!.verifyCode(
                    binding.etFindPwdAccount.text.toString(),
                    binding.etFindPwdVCode.text.toString(),
                    this
                )
            } else {
                // Both entries must pass isValidPassword first, so the mismatch message appears
                // only for two individually valid passwords.
                if (!MiscUtils2.isValidPassword(pwdEditText.pwdEditText.text.toString()) ||
                    !MiscUtils2.isValidPassword(checkPwdEditText.pwdEditText.text.toString())
                ) {
                    ToastUtils.show(this, getString(R.string.repwdhint))
                    return@setOnClickListener
                }
                if (pwdEditText.pwdEditText.text.toString() != checkPwdEditText.pwdEditText.text.toString()) {
                    ToastUtils.show(this, getString(R.string.pwd_error1))
                    return@setOnClickListener
                }
                // Sends the stored email and vCode, not the current text of the now-hidden fields.
                presenter!!.findPwd(
                    email,
                    pwdEditText.pwdEditText.text.toString(),
                    checkPwdEditText.pwdEditText.text.toString(),
                    vCode,
                    this
                )
            }
        }

        binding.tvFindPwdGetCode.setOnClickListener {
            // Blank input fails the first test, so isValidEmail is reached only with nonempty
            // text.
            if (binding.etFindPwdAccount.text.toString().isEmpty() ||
                !MiscUtils2.isValidEmail(binding.etFindPwdAccount.text.toString())
            ) {
                ToastUtils.show(this, getString(R.string.email_error))
                return@setOnClickListener
            }
            presenter!!.getVCode(binding.etFindPwdAccount.text.toString(), this)
        }

        // Starts disabled until one of the flows below sees a valid email together with a nonempty
        // code.
        binding.btnFindPwdNext.isEnabled = false

        lifecycleScope.launch {
            // Each field's flow checks both fields, because an edit to either can change whether
            // the button may be enabled. debounce(500) waits for half a second without typing, so
            // only the last text of a burst is checked.
            binding.etFindPwdAccount.onTextChangedFlow()
                .debounce(500)
                .catch { print(it.message) }
                .flowOn(Dispatchers.IO)
                .collect {
                    if (MiscUtils2.isValidEmail(it.toString()) && !binding.etFindPwdVCode.text.isNullOrEmpty()) {
                        enableLogin()
                    } else {
                        noEnableLogin()
                    }
                }
        }
        lifecycleScope.launch {
            binding.etFindPwdVCode.onTextChangedFlow()
                .debounce(500)
                .catch { print(it.message) }
                .flowOn(Dispatchers.IO)
                .collect {
                    // Mirrors the account flow, reading the email from its field and the code from
                    // the emitted text.
                    if (MiscUtils2.isValidEmail(binding.etFindPwdAccount.text.toString()) && it.isNotEmpty()) {
                        enableLogin()
                    } else {
                        noEnableLogin()
                    }
                }
        }
    }

    @ExperimentalCoroutinesApi
    fun EditText.onTextChangedFlow(): Flow<Editable> = callbackFlow {
        val listener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                s?.let { trySend(it).onFailure { throwable -> throwable?.printStackTrace() } }
            }
        }
        addTextChangedListener(listener)

        awaitClose { removeTextChangedListener(listener) }
    }

    /**
     * Applies the active background and white text, then enables the button, which turns clicks
     * back on.
     */
    private fun enableLogin() {
        binding.btnFindPwdNext.background = ContextCompat.getDrawable(this, R.drawable.round_conner)
        binding.btnFindPwdNext.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.btnFindPwdNext.isEnabled = true
    }

    /**
     * Restores the disabled look and blocks clicks until both fields are valid again.
     */
    private fun noEnableLogin() {
        binding.btnFindPwdNext.background = ContextCompat.getDrawable(this, R.drawable.round_conner_disbale)
        binding.btnFindPwdNext.setTextColor(ContextCompat.getColor(this, R.color.login_button_text))
        binding.btnFindPwdNext.isEnabled = false
    }
}
