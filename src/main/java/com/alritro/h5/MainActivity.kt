/*
 * Hosts a full-screen WebView that shows an H5 page after a Channel implementation logs the user
 * in. onCreate sets up the window and WebView, then starts the channel, which answers through the
 * IChannelCallback methods: init success schedules login, login success builds and loads the page
 * URL, and logout blanks the page and logs in again. Lifecycle, intent, result, configuration and
 * permission events go to the channel right after each super call, while the back key goes only to
 * the channel.
 */
package com.alritro.h5

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import com.alritro.base.Channel
import com.alritro.base.IChannelCallback
import com.alritro.base.util.EncodingUtils
import com.alritro.base.util.ResUtils
import com.alritro.channelh5.ChannelImpl
import com.alritro.h5.utils.MyWebViewClient
import com.alritro.h5.utils.WebViewUtils

class MainActivity : Activity(), IChannelCallback {
    private lateinit var webView: WebView
    /**
     * Created during construction, so ChannelImpl gets this activity before onCreate has run.
     */
    private val channel: Channel = ChannelImpl(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Hides the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them briefly
        // and they hide again.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        //全面屏适配，要求API28以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            // Content may extend into a display cutout on the short screen edges; assigning the
            // attributes back is what applies the change.
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        super.onCreate(savedInstanceState)
        // The layout and the WebView are resolved by the names "activity_main" and "wv" through
        // ResUtils.
        setContentView(ResUtils.getLayoutId(this, "activity_main"))
        webView = findViewById(ResUtils.getId(this, "wv"))
        // This must run before the channel starts, because init success leads to login and then to
        // webView.loadUrl.
        initWebView()

        channel.onCreate(this, savedInstanceState)
        channel.init(this)
    }

    //初始化WebView
    private fun initWebView() {
        // WebViewUtils.initWebSettings runs after these lines, so where both set the same option,
        // its value is the one kept.
        val settings = this.webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        WebViewUtils.initWebSettings(applicationContext, webView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // Remote debugging of page contents is on only when the app is marked debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.isFocusable = true
        webView.isDrawingCacheEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // isForceUseHttp is read once here, and the client keeps that value for the life of this
        // WebView.
        webView.webViewClient = MyWebViewClient(this, channel.isForceUseHttp(this))
        webView.loadUrl("about:blank")
    }

    companion object {
        private const val TAG = "MainActivity"
    }

    override fun onInitSuccess() {
        Log.d(TAG, "onInitSuccess: ")
        // Login runs 300 ms later on the main thread through the WebView's handler, not inside
        // this callback.
        webView.postDelayed({ channel.login(this@MainActivity) }, 300)
    }

    override fun onInitFailed(msg: String?) {
        Log.d(TAG, "onInitFailed: $msg")
    }

    override fun onLoginSuccess(userId: String, params: Map<String, String>?) {
        Log.d(TAG, "onLoginSuccess: ")
        val query = EncodingUtils.mapToString(params, "=", "&")
        // Choosing and loading the URL run on the UI thread, where WebView calls belong; the query
        // above is built on whatever thread called back.
        runOnUiThread {
            var url = channel.getFixedUrl(this@MainActivity)
            // A non-empty fixed URL is used as it is. Otherwise the URL is built: with forced HTTP
            // off, symbol "s" and brappid "7", it is https plus the fixed home path, then
            // "s/brappid/7?", then the query joined by EncodingUtils with "=" and "&".
            if (TextUtils.isEmpty(url)) {
                val brappid = channel.getBrAppId(this@MainActivity)
                val scheme = if (channel.isForceUseHttp(this@MainActivity)) "http" else "https"
                url = scheme + "://club.game.example/ps/home/" +
                        channel.getSymbol() + "/brappid/" + brappid + "?" + query
            }
            Log.d(TAG, "onLoginSuccess: $url")
            webView.loadUrl(url)
            // Page scripts reach H5EventHandler, which holds this activity and the channel, under
            // the name "micro".
            webView.addJavascriptInterface(H5EventHandler(this@MainActivity, channel), "micro")
        }
    }

    override fun onLoginFailed(msg: String?) {
        Log.d(TAG, "onLoginFailed: $msg")
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLoggedOut() {
        Log.d(TAG, "onLoggedOut: ")
        // After 300 ms the page is blanked so the old session's page stops, and then login starts
        // again, which leads back to onLoginSuccess.
        webView.postDelayed({
            webView.loadUrl("about:blank")
            channel.login(this@MainActivity)
        }, 300)
    }

    override fun onPaySuccess() {
        Log.d(TAG, "onPaySuccess: ")
    }

    override fun onPayFailed(msg: String?) {
        Log.d(TAG, "onPayFailed: ")
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPayCanceled(msg: String?) {
        Log.d(TAG, "onPayCanceled: ")
    }

    override fun onExited() {
        finish()
    }

    /**
     * The positive button finishes the activity, and the negative button only closes the dialog.
     */
    override fun onExitWithGameDialog() {
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("确定要退出吗？")
            .setPositiveButton(
                "确定"
            ) { dialog, which -> finish() }
            .setNegativeButton(
                "取消"
            ) { dialog, which -> }.show()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        channel.onNewIntent(this, intent)
    }

    override fun onStart() {
        super.onStart()
        channel.onStart(this)
    }

    override fun onResume() {
        super.onResume()
        channel.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        channel.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        channel.onStop(this)
    }

    override fun onRestart() {
        super.onRestart()
        channel.onRestart(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        channel.onDestroy(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here and never reaches super, so the activity does not finish on its
        // own; the channel alone decides what back does.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_DOWN)) {
            channel.onBackPressed(this)
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        channel.onActivityResult(this, requestCode, resultCode, data)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        channel.onConfigurationChanged(this, newConfig)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        channel.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
