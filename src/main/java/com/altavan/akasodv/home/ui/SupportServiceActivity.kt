/*
 * Builds the support and contact screen, whose rows change with the stored language code.
 * initViews first gives every row a default title and text. The language branch then replaces
 * text, hides rows and attaches click handlers: email through initEmail, a clipboard-then-launch
 * flow through weChatClick, a phone call behind a permission request, or a web link. setListener
 * runs last and wires the feedback, FAQ and customer-service rows for every language.
 * onRequestPermissionsResult forwards results to PermissionUtils, which is how the phone-call
 * callback is reached.
 */
package com.altavan.akasodv.home.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.WebViewActivity
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.net.api.TokenInterceptor
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.PermissionUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.common.utils.ZendeskUtils
import com.altavan.akasodv.home.R
import com.altavan.akasodv.home.databinding.ActivitySupportServiceBinding

class SupportServiceActivity :
    BaseActivity<ActivitySupportServiceBinding>(ActivitySupportServiceBinding::inflate) {

    private fun goWeChat() {
        // The intent is built from a custom scheme and started directly; weChatClick checks that
        // the package is installed before calling this.
        val uri: Uri = Uri.parse("weixin://")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun initEmail() {
        binding.emailLinkItem.visibility = View.VISIBLE
        binding.emailLinkItem.setItemTitle(getString(R.string.email))
        binding.emailLinkItem.setItemContent("cs@acme.example")
        binding.emailLinkItem.setOnClickListener {
            val uri1: Uri = Uri.parse("mailto:cs@acme.example")
            // ACTION_SENDTO with a mailto URI limits the matching activities to email handlers.
            val it = Intent(Intent.ACTION_SENDTO)
            it.data = uri1
            // A null result means no app can take the intent, so a toast is shown instead of
            // starting the chooser.
            if (it.resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(it, "Acme FeedBack"))
            } else {
                ToastUtils.showToast(this, getString(R.string.sorry_eamil_not_install))
            }
        }
    }

    private fun weChatClick() {
        if (MiscUtils2.isAppInstalled(this, "com.tencent.mm")) {
            val cmb: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The text is copied before the launch so the user can paste it in the other app.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", "Acme"))
            goWeChat()
        } else {
            ToastUtils.showToast(this, getString(R.string.string_33))
        }
    }

    override fun initViews() {
        // The value read here decides which branch below applies. Any code that matches no branch
        // keeps the default texts, and the phone row gets no click handler.
        val lan = DataStoreUtil.getData("language_code", "en")
        binding.titleBar.setTitle(getString(R.string.service_nand_support))
        binding.customerServiceItem.setItemTitle(getString(R.string.online_service))
        binding.customerServiceItem.setItemContent(getString(R.string.string_01))
        binding.phoneLinkItem.setItemTitle(getString(R.string.string_02))
        binding.phoneLinkItem.setItemContent(getString(R.string.string_01))
        binding.helpFaqItem.setItemTitle(getString(R.string.string_03))
        binding.feedBackItem.setItemTitle(getString(R.string.feed_back))
        // The contact options offered depend on the app language.
        when (lan) {
            "zh_rTW", "zh" -> {
                binding.customerServiceItem.setVisibility(View.GONE)
                binding.phoneLinkItem.setItemTitle(getString(R.string.wx))
                binding.phoneLinkItem.setItemContent(getString(R.string.string_25))
                binding.phoneLinkItem.setOnClickListener {
                    // The dialog only confirms; copying and launching happen in weChatClick when
                    // the user accepts.
                    CenterTipsDialog.newBuilder()
                        .setTitle("\u524d\u5f80\u5fae\u4fe1")
                        .setContent("\u5df2\u590d\u5236\u3010Acme\u3011,\u8bf7\u524d\u5f80\u5fae\u4fe1\u5173\u6ce8\u516c\u4f17\u53f7")
                        .setListener(object : CenterTipsDialog.TipsListener {
                            override fun ok(view: CenterTipsDialog) {
                                // weChatClick runs before dismiss, so its toast for a missing app
                                // still appears over this activity.
                                weChatClick()
                                view.dismiss()
                            }

                            override fun cancel(view: CenterTipsDialog) {
                                view.dismiss()
                            }
                        }).build(this)
                        .show(supportFragmentManager, "WECHAT")
                }
            }

            "en" -> {
                initEmail()
                binding.customerServiceItem.setItemContent("Mon-Fri 9am-5pm (EST)")
                binding.phoneLinkItem.setItemContent("Mon-Fri 9am-5pm (EST)")
                binding.phoneLinkItem.setOnClickListener {
                    // The result comes back through onRequestPermissionsResult below, which hands
                    // it to the same PermissionUtils instance so one of these callbacks runs.
                    PermissionUtils.getInstance().request(this,
                        arrayOf(Manifest.permission.CALL_PHONE),
                        object : PermissionUtils.PermissionCallback {
                            override fun forbitPermissons() {
                                ToastUtils.showToast(
                                    this@SupportServiceActivity,
                                    getString(R.string.string_32)
                                )
                            }

                            override fun passPermissons() {
                                // The call is placed only after the permission has been granted.
                                MiscUtils2.callPhone("18005550100", this@SupportServiceActivity)
                            }
                        })
                }
            }

            "ja" -> {
                initEmail()
                // The row keeps its phone-link slot but is retitled, and its click opens a web
                // link instead of dialing.
                binding.phoneLinkItem.setItemTitle("Line")
                binding.customerServiceItem.setItemContent("\u5fdc\u7b54\u6642\u9593\uff1a10\uff1a00\uff5e19\uff1a00 \u6708\u66dc\u65e5\u304b\u3089\u91d1\u66dc\u65e5\u307e\u3067")
                binding.phoneLinkItem.setItemContent("\u5fdc\u7b54\u6642\u9593\uff1a10\uff1a00\uff5e19\uff1a00 \u6708\u66dc\u65e5\u304b\u3089\u91d1\u66dc\u65e5\u307e\u3067")
                binding.phoneLinkItem.setOnClickListener {
                    val uri =
                        Uri.parse("https://lin.ee/Example1")
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }

            "fr", "de", "it", "es" -> {
                initEmail()
                // These languages offer only email and the handlers from setListener.
                binding.phoneLinkItem.setVisibility(View.GONE)
            }
        }
        // This runs after the branch, so the customer-service handler is attached even where the
        // branch hid that row.
        setListener()
    }

    private fun setListener() {
        binding.feedBackItem.setOnClickListener {
            // Users who are not logged in get a prompt, and return@setOnClickListener leaves only
            // this lambda, so FeedBackActivity never starts for them.
            if (!MiscUtils2.isLoggedIn()) {
                UtilsKt.showNoLoginTips(supportFragmentManager, this)
                return@setOnClickListener
            }
            ActivityStack.startActivity(this, FeedBackActivity::class.java)
        }
        binding.helpFaqItem.setOnClickListener {
            WebViewActivity.toWebViewActivity(
                this,
                "https://support.acme.example/hc/en-us?app_token=" + TokenInterceptor.getToken()
            )
        }
        binding.customerServiceItem.setOnClickListener {
            ZendeskUtils.startMessageChat(this)
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // super is called first, then the result is passed to PermissionUtils so the pending
        // request's callback can fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
