/*
 * Exposes native actions to page JavaScript; Android only lets scripts call methods marked
 * @JavascriptInterface, and goBack closes the hosting WebViewActivity.
 */
package com.brinorel.setting.ui.web

import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.LogUtils
import com.github.lzyzsd.jsbridge.webview.WebViewActivity

class AndroidToJs(val webActivity: WebViewActivity) {

    fun onJsFunctionCalled(tag: String) {
        LogUtils.d("================js onJsFunctionCalled $tag")
    }
    @JavascriptInterface
    fun goBack() {
        LogUtils.d("================js callNative.goBack")
        webActivity.finish()
    }

    /**
     * Annotated so scripts can read the object's name.
     */
    @JavascriptInterface
    override fun toString(): String {
        return "AndroidToJs"
    }
}
