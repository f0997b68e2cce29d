package app.help

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.ui.binding.WebViewBinding
import androidx.work.x_2
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import boundary.BoundaryInterfaceReflector
import webkitcompat.WebViewDarkModeCompat
import webkitinternal.WebViewFeatureSupport
import webkitinternal.WebViewFactoryProvider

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
        // Only the night bits of uiMode are compared, so other mode flags do not affect the check.
        val isDarkTheme =
            binding.webView.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        if (isDarkTheme) {
            if (x_2.i("ALGORITHMIC_DARKENING")) {
                val settings = binding.webView.settings
                // When support is missing this throws and does not fall back to the FORCE_DARK
                // branch.
                if (!WebViewFeatureSupport.algorithmicDarkening.isSupported()) {
                    throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                }
                (BoundaryInterfaceReflector.castTo(
                    WebSettingsBoundaryInterface::class.java,
                    (WebViewFactoryProvider.instance.compatConverter as WebkitToCompatConverterBoundaryInterface).convertSettings(settings)
                ) as WebSettingsBoundaryInterface)
                    .setAlgorithmicDarkeningAllowed(isDarkTheme)
            } else if (x_2.i("FORCE_DARK")) {
                WebViewDarkModeCompat.enable(binding.webView.getSettings())
            }
        }
        // Without arguments nothing is loaded and JavaScript and the chrome client are left unset.
        val bundle = arguments
        if (bundle != null) {
            // A missing "url" argument becomes an empty string, so loadUrl is never passed null.
            val videoURL = bundle.getString("url") ?: ""
            binding.webView.settings.javaScriptEnabled = true
            // The client keeps this fragment so it can reach binding and the progress bar.
            binding.webView.webChromeClient = ProgressChromeClient(this)
            binding.webView.loadUrl(videoURL)
        }
    }


}
