/*
 * Shows a web page whose address arrives as an Intent extra, in a WebView with scripts enabled. A
 * loading indicator stays up until the page reports full progress, and the page title replaces the
 * title bar text. toPrivacyActivity stores the address under LOAD_URL and initViews reads it back,
 * sets up settings and callbacks, then loads. With no address, nothing loads and the indicator is
 * hidden at once.
 */
package com.altavan.akasodv.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.databinding.ActivityWebViewBinding

class PrivacyActivity : BaseActivity<ActivityWebViewBinding>(ActivityWebViewBinding::inflate) {
    companion object {
        private const val LOAD_URL = "load_url"

        /**
         * url may be null, and initViews then skips loading and only hides the indicator.
         */
        fun toPrivacyActivity(ctx: Context, url: String?) {
            val intent = Intent(ctx, PrivacyActivity::class.java)
            intent.putExtra(LOAD_URL, url)
            ctx.startActivity(intent)

        }
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun initViews() {
        // The indicator is cleared either by the progress callback reaching 100 or by the
        // null-address branch at the end of this method.
        showLoading()

        val url = intent.getStringExtra(LOAD_URL)
        val webSettings = binding.wbCommon.settings
        webSettings.apply {
            allowFileAccess = true
            setNeedInitialFocus(true)
            loadsImagesAutomatically = true
            defaultTextEncodingName = "UTF-8"
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            loadsImagesAutomatically = true
            javaScriptEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN//设置适应
            loadWithOverviewMode = true
        }
        binding.wbCommon.run {
            requestFocusFromTouch()
            isHorizontalFadingEdgeEnabled = true
            isVerticalFadingEdgeEnabled = false
            isVerticalScrollBarEnabled = false
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // Progress rises toward 100 as the page loads, so the indicator stays visible
                    // through partial loads and is hidden only at 100, posted through
                    // runOnUiThread.
                    if (newProgress == 100) {
                        runOnUiThread {
                            hideLoading()
                        }
                    }
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    // Empty titles are ignored, so the title bar keeps whatever text it already
                    // had.
                    if (!TextUtils.isEmpty(title)) binding.titleBar.setTitle(title)
                }
            }
            addJavascriptInterface(this@PrivacyActivity, "android")
        }
        // loadUrl returns Unit, which is never null, so the right side of the elvis runs only when
        // url is null; for example, no extra leads straight to hideLoading.
        url?.let { binding.wbCommon.loadUrl(it) } ?: hideLoading()
    }
}
