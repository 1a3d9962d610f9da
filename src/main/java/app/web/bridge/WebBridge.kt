package app.web.bridge

import android.webkit.JavascriptInterface

/**
 * callBack is a var, so the close target can be replaced after the bridge is exposed to the page.
 */
class WebBridge(var callBack: CloseCallback) {
    // Called from JavaScript in the loaded page.
    @JavascriptInterface
    fun close_aa(){
        callBack.onClose()
    }
}
