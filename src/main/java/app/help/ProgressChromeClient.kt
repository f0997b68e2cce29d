/*
 * Shows or hides the web help fragment's progress bar from WebView load progress: it is shown at
 * 0, hidden at 100, and left as it is for any value in between.
 */
package app.help

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressChromeClient(private val fragment: WebHelpFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress == 0) {
            fragment.binding.progressBar.visibility = View.VISIBLE
        } else if (newProgress == 100) {
            fragment.binding.progressBar.visibility = View.GONE
        }
    }
}
