/*
 * Applies a fixed set of WebView settings and wipes stored WebView data. initWebSettings enables
 * script, DOM storage, databases, app cache, file access and geolocation, turns off caching of
 * network loads and mixed content, and calls setAllowUniversalAccessFromFileURLs by reflection.
 * cleanWebViewCache clears web storage and cookies, empties cache, history and form data through a
 * throwaway WebView, then deletes the files under the cache directory's WebView folder.
 */
package com.alritro.h5.utils

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import java.io.File
import java.lang.reflect.InvocationTargetException

object WebViewUtils {
    fun initWebSettings(context: Context, webView: WebView) {
        val settings = webView.settings
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(false)
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(false)
        settings.setAppCacheEnabled(true)
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.setMediaPlaybackRequiresUserGesture(false)
        settings.setGeolocationEnabled(true)
        // Long.MAX_VALUE places no cap on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
        // getDir creates the private directory if it is missing, and Android names it with an app_
        // prefix.
        val geolocationDatabasePath = context
            .getDir("geolocation", Context.MODE_PRIVATE)
            .path
        settings.setGeolocationDatabasePath(geolocationDatabasePath)
        //设置缓存模式,LOAD_NO_CACHE 不使用缓存,只从网络获取数据。
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.pluginState = WebSettings.PluginState.ON_DEMAND // 设置多媒体资源
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Pages loaded from file URLs cannot read other file URLs.
        settings.allowFileAccessFromFileURLs = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
        // Any of the four caught exceptions is printed, and setup continues with that setting left
        // as it was.
        try {
            val method = settings.javaClass.getMethod(
                "setAllowUniversalAccessFromFileURLs",
                Boolean::class.javaPrimitiveType
            )
            method.invoke(settings, false)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }

    // 清除应用内的webview存储、cookie与缓存
    fun cleanWebViewCache(appContext: Context) {
        WebStorage.getInstance().deleteAllData()
        // 清除cookie
        val cookieManager = CookieManager.getInstance()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The callbacks are empty, so this method does not wait for cookie removal to
            // complete.
            cookieManager.removeSessionCookies(ValueCallback<Boolean> {})
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(ValueCallback<Boolean> {})
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) cookieManager.flush()
        // A throwaway WebView clears the cache, history and form data and is then destroyed;
        // creating it needs the main thread.
        val webView = WebView(appContext)
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
        webView.destroy()
        clearCacheFolder(appContext.cacheDir)
    }

    /**
     * Deletes everything inside cacheDir/WebView but keeps that folder, and returns how many plain
     * files were deleted. walkBottomUp empties subfolders before deleting them. Example: for
     * WebView/a and WebView/s/b, b goes before s, a and s are deleted too, and the result is 2.
     */
    fun clearCacheFolder(dir: File?): Int {
        var deletedFiles = 0
        if (dir != null && dir.isDirectory) {
            try {
                // A null listFiles result makes !! throw; the catch swallows that and any later
                // error, and the count so far is returned.
                for (child in dir.listFiles()!!) {
                    if (child.isDirectory && child.name == "WebView") {
                        for (file in child.walkBottomUp().filter { it != child }) {
                            val isFile = file.isFile
                            // isFile is read before delete, because a deleted file no longer
                            // reports as a file.
                            if (file.delete() && isFile) deletedFiles++
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        return deletedFiles
    }
}
