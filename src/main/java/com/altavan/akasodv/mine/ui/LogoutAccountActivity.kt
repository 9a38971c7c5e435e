/*
 * Closes the current account once the user proves ownership, either with a verification code
 * requested for the stored account number or with the password. Tapping the check link swaps which
 * of the code row and the password field is visible. That visibility decides which credential and
 * type flag the confirm button sends to LogoutPresent. The presenter calls back getVCodeSuccess,
 * which starts a 120-second countdown on the code button, and logoutSuccess, which wipes stored
 * data and opens the splash route.
 */
package com.altavan.akasodv.mine.ui

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.net.api.TokenInterceptor
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.ActivityLogoutAccountBinding
import com.altavan.akasodv.mine.present.LogoutPresent
import com.altavan.akasodv.mine.view.LogoutView
import com.alibaba.android.arouter.launcher.ARouter

class LogoutAccountActivity :
    BaseMvpActivity<LogoutView, LogoutPresent, ActivityLogoutAccountBinding>(ActivityLogoutAccountBinding::inflate),
    LogoutView, View.OnClickListener {

    override fun createPresenter() = LogoutPresent()

    /**
     * Filled from the "account_num" store entry in initViews and sent with every code request.
     */
    private var account = ""

    // 验证码倒计时
    private val mTimer = object : CountDownTimer(120000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds are shown with the remainder dropped. For example, 119500 ms reads
            // 119s.
            binding.tvLogoutGetVCode.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            // Re-enables the button that getVCodeSuccess disabled, so another code can be
            // requested.
            binding.tvLogoutGetVCode.isEnabled = true
            binding.tvLogoutGetVCode.text = getString(R.string.get_v_code)
            cancel()
        }
    }

    override fun getVCodeSuccess() {
        // The countdown starts and the button is disabled only after the presenter reports
        // success, so a failed request leaves the button usable.
        mTimer.start()
        binding.tvLogoutGetVCode.isEnabled = false
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.cptLogout.setTitle(getString(R.string.account_check))
        account = DataStoreUtil.getData("account_num", "")
        binding.tvThisAccount.text = getString(R.string.now_account, account)
        binding.tvLogoutPasswordCheck.setOnClickListener(this)
        binding.tvLogoutGetVCode.setOnClickListener(this)
        binding.btnLogout.setOnClickListener(this)
        // post runs after layout, when the code button has a measured width. The right padding is
        // that width plus 10 raw pixels, so typed text does not run under the button.
        binding.etLogoutVCode.post {
            with(binding.etLogoutVCode) {
                setPadding(
                    ScreenUtils.dip2px(15f),
                    ScreenUtils.dip2px(15f),
                    binding.tvLogoutGetVCode.measuredWidth + 10,
                    ScreenUtils.dip2px(15f)
                )
            }
        }
    }

    override fun logoutSuccess() {
        ToastUtils.showToast(this, getString(R.string.logout_success))
        // Closes the activities tracked by ActivityStack, then opens the splash route.
        ActivityStack.finishAll()
        ARouter.getInstance().build("/app/splash").navigation()
        // The language code is read before clearData and written back afterward, so the chosen
        // language survives the wipe. "en" is used when none was stored.
        val languageCode = DataStoreUtil.getData("language_code", "en")
        // 清除个人信息
        DataStoreUtil.clearData()
        TokenInterceptor.clearToken()
        DataStoreUtil.putData("language_code", languageCode)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_logout_password_check -> {
                // Swaps the two modes: when the code row is visible, the password field replaces
                // it, and the reverse.
                if (binding.rlLogout.visibility == View.VISIBLE) {
                    binding.pwdEtLogoutPassword.visibility = View.VISIBLE
                    binding.rlLogout.visibility = View.GONE
                } else {
                    binding.pwdEtLogoutPassword.visibility = View.GONE
                    binding.rlLogout.visibility = View.VISIBLE
                }
            }
            R.id.btn_logout -> {
                // The visible mode decides the request: type "1" with the code, or type "0" with
                // the password. Empty input only shows a toast.
                if (binding.rlLogout.visibility == View.VISIBLE) {
                    // 手机验证
                    if (binding.etLogoutVCode.text.toString().isEmpty()) {
                        ToastUtils.showToast(this, getString(R.string.please_input_v_code))
                    } else {
                        presenter!!.logout("1", binding.etLogoutVCode.text.toString(), this)
                    }
                } else {
                    // 密码验证
                    if (binding.pwdEtLogoutPassword.pwdEditText.text.toString().isEmpty()) {
                        ToastUtils.showToast(this, getString(R.string.please_input_pwd))
                    } else {
                        presenter!!.logout("0", binding.pwdEtLogoutPassword.pwdEditText.text.toString(), this)
                    }
                }
            }
            R.id.tv_logout_get_v_code -> {
                // The button stays enabled until getVCodeSuccess disables it, so repeated taps
                // before a reply each send a request.
                presenter!!.getVCode(account, this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps further ticks and onFinish from updating the views after the screen is
        // destroyed.
        mTimer.cancel()
    }

    override fun onError(result: String) {
        ToastUtils.showToast(this, result)
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }
}
