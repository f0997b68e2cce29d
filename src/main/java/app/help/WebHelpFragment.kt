/*
 * Shows a WebView that loads the URL from the "url" argument, with JavaScript on and a
 * ProgressChromeClient toggling the progress bar. The binding is public so that client can reach
 * it, and it is set only in onCreateView.
 */
package app.help

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.ui.binding.WebViewBinding
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

/********
 * Help activity web fragment
 */

class WebHelpFragment : BaseDialogFragment() {
    lateinit var binding: WebViewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The mask keeps only the night bits of uiMode.
        val isDarkTheme =
            binding.webView.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        if (isDarkTheme) {
            // Algorithmic darkening is tried first and FORCE_DARK only as a fallback; on light
            // themes neither is touched, so the WebView keeps its defaults.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(binding.webView.settings, isDarkTheme)
            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(binding.webView.settings, WebSettingsCompat.FORCE_DARK_ON)
            }
        }
        val bundle = arguments
        // Without arguments nothing is loaded and no client is set; a missing "url" key falls back
        // to an empty string.
        if (bundle != null) {
            val videoURL = bundle.getString("url") ?: ""
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.webChromeClient = ProgressChromeClient(this)
            binding.webView.loadUrl(videoURL)
        }
    }


}
