/*
 * Shows the WebViewActivity progress indicator while a page loads in the WebView and hides it when
 * loading finishes.
 */
package source.account.view.activity

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class WebPageViewClient(private val activity: WebViewActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.binding.progress.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.binding.progress.visibility = View.GONE
    }

    @Suppress("deprecation")
    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest?
    ): Boolean {
        // Returning false lets the WebView load every requested URL itself instead of handing it
        // to another app.
        return false
    }
}
