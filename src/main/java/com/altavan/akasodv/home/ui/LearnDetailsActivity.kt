/*
 * Renders a tutorial's HTML, passed as an intent extra, in a WebView with JavaScript, zoom and
 * wide-viewport settings. initViews shows the loading indicator and configures the WebView. It
 * then attaches clients that hide the indicator at full progress and copy non-empty page titles
 * into the title bar. Finally it loads the string as HTML data, and when the extra is absent
 * nothing is loaded.
 */
package com.altavan.akasodv.home.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.databinding.ActivityWebViewBinding
import com.altavan.akasodv.common.utils.CenterTipsDialog

/**
 *某个装置的安装教程详情
 */
class LearnDetailsActivity : BaseActivity<ActivityWebViewBinding>(ActivityWebViewBinding::inflate) {

    companion object {

        private const val LOAD_URL = "load_url"
        /**
         * The parameter is named url, but LearnActivity passes HTML content, which initViews loads
         * as markup rather than as an address.
         */
        fun toLearnDetailsActivity(ctx: Context, url: String?) {
            ctx.startActivity(Intent(ctx, LearnDetailsActivity::class.java).apply {
                putExtra(LOAD_URL, url)
            })
        }

    }

    private fun escape2Html(str: String): String {
        return str.replace("/&(?!#?\\w+;)/g : /&/g", "&amp;", false)
            .replace("/&lt;/g", "<", false)
            .replace("/&gt;/g", ">", false)
            .replace("/&quot;/g", "", false)
            .replace("/&#39;/g", "'", false)
            .replace("/&amp;nbsp;/g", "\\u3000", false)
            .replace("/&lt;/g", "<br>", false)
            .replace("/\\n/g", "<", false)
            .replace("/<img src=\"\\//g", "<img src=\"&#x2F;", false)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initViews() {
        // Paired with hideLoading in onProgressChanged, which runs once progress reaches 100.
        showLoading()
        val testData = intent.getStringExtra(LOAD_URL)
        binding.wbCommon.settings.apply {
            javaScriptEnabled = true
            // A fixed 100 percent text zoom keeps page text at its authored size whatever the
            // system font scale is.
            textZoom = 100
            builtInZoomControls = false
            //支持通过JS打开新窗口
            javaScriptCanOpenWindowsAutomatically = true;    //支持通过JS打开新窗口
            displayZoomControls = true;     //设置是否使用屏幕上的缩放控件
            loadWithOverviewMode = true;
            // Wide viewport together with overview mode lays the page out at its declared width,
            // then zooms out to fit the screen.
            useWideViewPort = true;// 设置缩放至屏幕的大小
            setLoadWithOverviewMode(true);
            setSupportZoom(true); //支持缩放，默认为true。
            allowFileAccess = true; //允许访问文件
            setNeedInitialFocus(true);
            setLoadsImagesAutomatically(true);  //支持自动加载图片
            defaultTextEncodingName = "UTF-8";//设置编码格式
            setMixedContentMode(0);
            loadsImagesAutomatically = true;
            javaScriptCanOpenWindowsAutomatically = true;
        }

        binding.wbCommon.requestFocusFromTouch()
        binding.wbCommon.isHorizontalFadingEdgeEnabled = true
        binding.wbCommon.isVerticalFadingEdgeEnabled = false
        binding.wbCommon.isVerticalScrollBarEnabled = false
        // Scripts in file URL pages may not read other files or other origins, while
        // allowFileAccess set above stays on.
        binding.wbCommon.settings.allowFileAccessFromFileURLs = false
        binding.wbCommon.settings.allowUniversalAccessFromFileURLs = false
        binding.wbCommon.settings.blockNetworkImage = false
        // Replaces the mode 0 set in the apply block above, because the last assignment wins.
        binding.wbCommon.settings.mixedContentMode = 2
        binding.wbCommon.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                CenterTipsDialog.newBuilder()
                    .setTips(getString(R.string.tips))
                    .setContent("SSL authentication failed. Do you want to continue accessing?")
                    .setListener(object : CenterTipsDialog.TipsListener {
                        override fun cancel(view: CenterTipsDialog?) {
                            handler.cancel()
                            view?.dismiss()
                        }

                        override fun ok(view: CenterTipsDialog?) {
                            handler.proceed()
                            view?.dismiss()
                        }
                    })
            }

        }

        binding.wbCommon.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    // Only progress 100 hides the indicator, and the hide is posted to the UI
                    // thread.
                    runOnUiThread {
                        hideLoading()
                    }
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Empty titles are ignored, so the title bar keeps its current text.
                if (!TextUtils.isEmpty(title)) {
                    binding.titleBar.setTitle(title)
                }
            }
        }

        // Exposes this activity to page scripts under the name "android".
        binding.wbCommon.addJavascriptInterface(this@LearnDetailsActivity, "android")
        testData?.let {
            // loadDataWithBaseURL treats the string as document content of type text/html in
            // UTF-8. The base URL only sets the origin for resolving relative links, and no
            // history URL is given.
            binding.wbCommon.loadDataWithBaseURL(
                "http://xxxx.com",
                it,
                "text/html",
                "UTF-8",
                null
            )

        }

    }


}
