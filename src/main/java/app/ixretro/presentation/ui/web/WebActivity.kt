/*
 * Displays a single URL in a bare WebView that fills the activity.
 */
package app.ixretro.presentation.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows one web page, e.g. the address read from a QR code in a chat image.
 */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // The URL extra is required; start always supplies it, and an intent without it throws
        // here.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL)!!)
    }

    companion object {
        private const val EXTRA_URL = "arg.url"

        /**
         * The only entry point that builds the intent with the URL extra.
         */
        fun start(context: Context, url: String) =
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(EXTRA_URL, url))
    }
}
