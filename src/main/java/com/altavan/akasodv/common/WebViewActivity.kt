/*
 * Shows a web page whose address arrives as an Intent extra, with script-opened windows allowed, a
 * wide viewport fitted to the screen and a transparent background. toWebViewActivity stores the
 * address under LOAD_URL, and initViews logs it, configures settings and the view, then loads. The
 * loading indicator stays until progress reaches 100, and a non-empty page title replaces the
 * title bar text. Unlike the null handling in PrivacyActivity, this screen requires callers to
 * pass a non-null address.
 */
package com.altavan.akasodv.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.databinding.ActivityWebViewBinding
import com.altavan.akasodv.common.utils.LogUtils

class WebViewActivity : BaseActivity<ActivityWebViewBinding>(ActivityWebViewBinding::inflate) {
    companion object {
        private const val LOAD_URL = "load_url"

        fun toWebViewActivity(ctx: Context, url: String?) {
            val intent = Intent(ctx, WebViewActivity::class.java)
            intent.putExtra(LOAD_URL, url)
            ctx.startActivity(intent)

        }
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun initViews() {
        showLoading()

        val url = intent.getStringExtra(LOAD_URL)
        LogUtils.d("加载的URL===$url")

        val webSettings = binding.wbCommon.settings
        webSettings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = true
            displayZoomControls = true
            loadWithOverviewMode = true
            // With loadWithOverviewMode, the page is laid out at its own viewport width and then
            // zoomed out to fit the screen width.
            useWideViewPort = true
            loadWithOverviewMode = true // 缩放至屏幕的大小
            setSupportZoom(false)

            allowFileAccess = true
            setNeedInitialFocus(true)
            loadsImagesAutomatically = true
            defaultTextEncodingName = "UTF-8"
            // Compatibility mode lets a secure page load some insecure subresources under
            // WebView's own policy.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            loadsImagesAutomatically = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        binding.wbCommon.run {
            requestFocusFromTouch()
            isHorizontalFadingEdgeEnabled = true
            isVerticalFadingEdgeEnabled = false
            isVerticalScrollBarEnabled = false
            // A transparent background lets the activity background show through until the page
            // paints.
            setBackgroundColor(Color.TRANSPARENT)
            // A plain WebViewClient keeps link navigation inside this WebView instead of passing
            // it to another app.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // Only the final progress value hides the indicator, posted through
                    // runOnUiThread.
                    if (newProgress == 100) {
                        runOnUiThread {
                            hideLoading()
                        }
                    }
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    // Empty titles are ignored, so the title bar keeps its earlier text.
                    if (!TextUtils.isEmpty(title)) binding.titleBar.setTitle(title)
                }
            }
            addJavascriptInterface(this@WebViewActivity, "android")
        }
        // The address is asserted non-null here, so a missing extra is not handled.
        binding.wbCommon.loadUrl(url!!)
    }

}
