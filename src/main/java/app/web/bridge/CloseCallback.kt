/*
 * Callback that WebBridge runs when the page's script calls close_aa.
 */
package app.web.bridge

interface CloseCallback {
    fun onClose()
}
