/*
 * Shows a web page under a toolbar, taking the page's title and URL from fragment arguments. The
 * arguments must be built with createArguments so that their keys match the private readers.
 * onViewCreated first sets the toolbar title and close action, then configures the WebView and
 * loads the URL. The close button navigates up the back stack.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.flowbinding.throttledClicks
import app.ixretro.di.register.avatar.WebViewBaseFragment
import app.ixretro.presentation.binding.FragmentWebviewBinding

class WebViewFragment : WebViewBaseFragment<FragmentWebviewBinding>() {
    private fun initToolbar(binding: FragmentWebviewBinding) {
        binding.apply {
            // requireArguments throws if the fragment has no arguments; a missing title key yields
            // an empty string.
            tvTitle.text = readTitle(this@WebViewFragment)
            // The clicks are scoped to the view lifecycle, so collection stops when the view is
            // destroyed even though the fragment may outlive it.
            btnClose.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                this@WebViewFragment.findNavController().navigateUp()
            }
        }
    }

    private fun setupWebView(binding: FragmentWebviewBinding) {
        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                allowFileAccess = true
                allowFileAccessFromFileURLs = true
                domStorageEnabled = true
                setAppCacheEnabled(true)
                // Together with loadWithOverviewMode, this lays the page out at its own viewport
                // width and zooms out to fit the screen.
                useWideViewPort = true
                loadWithOverviewMode = true
                loadsImagesAutomatically = true
            }
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webViewClient = WebViewClient()
            // A missing URL argument becomes an empty string and is passed to loadUrl unchanged.
            loadUrl(readUrl(this@WebViewFragment))
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentWebviewBinding =
        FragmentWebviewBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            initToolbar(this)
            setupWebView(this)
        }
    }

    companion object {
        private fun readUrl(fragment: WebViewFragment): String =
            fragment.requireArguments().getString(ARG_URL).orEmpty()

        private fun readTitle(fragment: WebViewFragment): String =
            fragment.requireArguments().getString(ARG_TITLE).orEmpty()

        /**
         * These are the only keys that readUrl and readTitle look up.
         */
        internal fun createArguments(title: String, url: String) = bundleOf(ARG_TITLE to title, ARG_URL to url)

        private const val ARG_TITLE = "arg.title"
        private const val ARG_URL = "arg.url"
    }
}
