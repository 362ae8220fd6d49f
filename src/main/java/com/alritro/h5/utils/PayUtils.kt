/*
 * Reports whether apps for two payment URL schemes are on the device; MyWebViewClient checks these
 * before sending such a link out.
 */
package com.alritro.h5.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object PayUtils {
    fun isAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(
            context
                .packageManager
        )
        return componentName != null
    }

    fun isWeixinAvilible(context: Context): Boolean { // 获取packagemanager
        val packageManager = context.packageManager // 获取所有已安装程序的包信息
        // Scans every installed package for one hard-coded name, and the first match returns true.
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }
}
