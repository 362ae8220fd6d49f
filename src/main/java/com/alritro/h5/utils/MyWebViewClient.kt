/*
 * Decides where WebView navigations go. Payment-app scheme links and browser-bound links leave
 * through an ACTION_VIEW intent, HTTPS is rewritten to HTTP when forceUseHttp is set, and any TLS
 * certificate error cancels the load.
 */
package com.alritro.h5.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

class MyWebViewClient(private val context: Context, private val forceUseHttp: Boolean = false) :
    WebViewClient() {
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // The failing load is dropped with no message to the user.
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // The check uses contains, not startsWith, so the scheme matches anywhere in the URL; true
        // is returned whether or not the app is present, so the WebView never loads the link
        // itself.
        if (url.contains("weixin://")) {
            if (PayUtils.isWeixinAvilible(context)) {
                intentViewUrl(url)
            } else {
                Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
            }
            return true
        }
        if (url.contains("alipays://")) {
            if (PayUtils.isAliPayInstalled(context)) {
                intentViewUrl(url)
            } else {
                Toast.makeText(context, "请先安装支付宝客户端", Toast.LENGTH_SHORT).show()
            }
            return true
        }
        if (url == "http://downloads.example/api/download/page?page_id=33&r=14" || url.startsWith("openinbrowser://"))   //交给外部应用打开
        {
            intentViewUrl(url.replaceFirst("openinbrowser", "http"))
            return true
        }
        return if (forceUseHttp && url.startsWith("https")) {
            view.loadUrl(url.replaceFirst("https", "http"))
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    private fun intentViewUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            // When no app handles the intent, the failure is only logged.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
