/*
 * Settings screen with rows for language, privacy policy, cache clearing, about, personal info,
 * account deletion and sign-out. initViews sets every title and click handler, and initCacheClear,
 * initAbout and initPersonInfo each set up one row. The MVP view callbacks only show or hide
 * loading and toast errors, and getUserInfo does nothing. Signing out wipes DataStore but keeps
 * the language code, clears the token, finishes all activities and routes to "/app/splash". The
 * sign-out button is shown or hidden once, from the login state at initViews time.
 */
package com.altavan.akasodv.mine.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.PrivacyActivity
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.net.UrlConstant
import com.altavan.akasodv.common.net.api.TokenInterceptor
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.CacheUtils
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.LocaleUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.ActivityMineSettingBinding
import com.altavan.akasodv.mine.present.MinePresent
import com.altavan.akasodv.mine.view.MineView
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @Desc : 设置页面
 */
class MineSettingActivity : BaseMvpActivity<MineView, MinePresent, ActivityMineSettingBinding>(
    ActivityMineSettingBinding::inflate
), MineView,
    View.OnClickListener {

    /**
     * Sets the title of the about row and opens AboutActivity on tap.
     */
    private fun initAbout() {
        binding.aboutAkasoItem.setItemTitle(getString(R.string.about_akaso))
        //关于我们
        binding.aboutAkasoItem.setOnClickListener {
            ActivityStack.startActivity(this, AboutActivity::class.java)
        }
    }

    /**
     * The cache size is read once here and again after each clear; it is not refreshed between
     * those two points.
     */
    private fun initCacheClear() {
        binding.clearCacheItem.setItemTitle(getString(R.string.clear_cache))
        binding.clearCacheItem.setItemRightText(CacheUtils.getTotalCacheSize(this))

        // Clearing waits for confirmation; cancel only dismisses the dialog.
        binding.clearCacheItem.setOnClickListener {
            CenterTipsDialog.Builder().setTips(getString(R.string.tips))
                .setContent(getString(R.string.string_27))
                .setListener(object : CenterTipsDialog.TipsListener {
                    override fun cancel(view: CenterTipsDialog?) {
                        view?.dismiss()
                    }

                    // Clears first and then measures again, so the row shows whatever size remains
                    // after clearing.
                    override fun ok(view: CenterTipsDialog?) {
                        CacheUtils.clearAppCache(this@MineSettingActivity)
                        binding.clearCacheItem.setItemRightText(
                            CacheUtils.getTotalCacheSize(this@MineSettingActivity))
                        view?.dismiss()
                    }
                })
                .build(this).show(supportFragmentManager, "TTT")
        }
    }


    /**
     * Login is checked on every tap, not just at setup, so a login made later is seen without
     * rebuilding the row.
     */
    private fun initPersonInfo() {
        binding.personInfoItem.setItemTitle(getString(R.string.person_info))
        binding.personInfoItem.setOnClickListener {
            if (!MiscUtils2.isLoggedIn()) {
                // 弹出对话框
                UtilsKt.showNoLoginTips(supportFragmentManager, this)
            } else {
                PersonInfoActivity.toPersonInfoActivity(this)
            }
        }
    }

    /**
     * Empty, so user info sent by the presenter is ignored on this screen.
     */
    override fun getUserInfo(userModel: UserModel) {
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun initViews() {
        // Pads the container by the navigation bar insets on all four sides, so content is not
        // drawn under the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.settingContainer) { view, insets ->
            // 获取当前设备的导航栏的高度
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(
                navigationBars.left,
                navigationBars.top,
                navigationBars.right,
                navigationBars.bottom
            )
            // Returned without being consumed, so child views still receive the same insets.
            insets
        }

        binding.titleBar.setTitle(getString(R.string.setting))

        // 设置数据
        binding.languageSettingItem.setItemTitle(getString(R.string.language_setting))
        binding.privacyAgreementItem.setItemTitle(getString(R.string.privacy_policy_1))

        val language = LocaleUtils.getLanguage2(this)
        // Only "zh" and "zh_rTW" map to "zh"; any other code, for example "fr", asks for the
        // English policy.
        val lang = if (language.equals("zh") || language.equals("zh_rTW")) "zh" else "en"
        // 隐私协议
        binding.privacyAgreementItem.setOnClickListener {
            // The URL is BASE_URL followed by the policy path, with type=2 and the language from
            // above in the query.
            PrivacyActivity.toPrivacyActivity(
                this, UrlConstant.BASE_URL + "privacy/upgrade/getPrivacy?type=2&" + "language=" + lang
            )
        }
        binding.languageSettingItem.setOnClickListener {
            ActivityStack.startActivity(this, MineLanguageSettingActivity::class.java)
        }

        initCacheClear()
        initAbout()
        initPersonInfo()
        binding.clearAccountButton.setOnClickListener(this)
        // Decided only here, so if the login state changes, the button does not update until
        // initViews runs again.
        if (MiscUtils2.isLoggedIn()) {
            binding.loginOutButton.visibility = View.VISIBLE
            binding.loginOutButton.setOnClickListener(this)
        } else {
            binding.loginOutButton.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Dispatches on view id; v!! throws if a null view is passed, and an id that matches
        // neither branch does nothing.
        when (v!!.id) {
            R.id.btn_mine_login_out -> {
                CenterTipsDialog.Builder().setTips(getString(R.string.tips))
                    .setContent(getString(R.string.string_28))
                    .setListener(object : CenterTipsDialog.TipsListener {
                        override fun cancel(view: CenterTipsDialog?) {
                            view!!.dismiss()
                        }

                        override fun ok(view: CenterTipsDialog?) {
                            view!!.dismiss()
                            // The language is read before clearData and written back afterwards;
                            // if this order were swapped, sign-out would reset the language to the
                            // default.
                            val currentLanguage =
                                DataStoreUtil.getData("language_code", "en")
                            DataStoreUtil.clearData()
                            TokenInterceptor.clearToken()
                            DataStoreUtil.putData("language_code", currentLanguage)
                            // All tracked activities are finished before the splash route opens,
                            // so the user cannot go back into the signed-out session.
                            ActivityStack.finishAll()
                            ARouter.getInstance().build("/app/splash").navigation()
                            LogUtils.log("当前设置的语言是======>$currentLanguage")
                        }
                    })
                    .build(this).show(supportFragmentManager, "TCZH")
            }

            // Account deletion goes through a warning screen first instead of acting here.
            R.id.btn_mine_clear_accout -> {
                ActivityStack.startActivity(this, LogoutWarnActivity::class.java)
            }
        }
    }


    override fun onError(result: String) {
        ToastUtils.showToast(this, result)
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun createPresenter(): MinePresent {
        return MinePresent()
    }

    companion object {
        private const val USER_INFO = "user_info"
        const val ACCOUNT = "account"

        /**
         * Puts the user model, which may be null, into a Bundle, and stores that Bundle as an
         * extra under the same USER_INFO key. A reader must get the Bundle first and then the
         * serializable inside it.
         */
        fun toMineSettingActivity(ctx: Context, userModel: UserModel?) {
            val bundle = Bundle()
            bundle.putSerializable(USER_INFO, userModel)
            val it = Intent(ctx, MineSettingActivity::class.java)
            it.putExtra(USER_INFO, bundle)
            ctx.startActivity(it)
        }
    }


}
