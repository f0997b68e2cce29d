/*
 * Handles clicks on the home screen, with the mode fixed at construction choosing the action.
 * Modes 0 and 2 clear the search and navigation search inputs, 1 opens the menu, 3 opens an
 * upgrade page built from stored preferences, and any other value goes back.
 */
package source.home.view.activity

import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils

class HomeClickListener(private val activity: HomeActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> activity.binding.searchInclude.searchInput.setText(null)
            1 -> activity.onMenuButtonClick()
            2 -> activity.binding.navigationInclude.searchInput.setText(null)
            3 -> {
                // Without a network connection only a toast is shown and no preferences are read.
                if (!ViewerUtils.isNetworkConnected(activity)) {
                    ViewerUtils.showToast(activity, R.string.network_not_connected)
                } else {
                    // If accessToken or proxyTopic is unset, the !! throws, the catch swallows it,
                    // and no URL is opened. Both values are trimmed before being placed in the
                    // query string.
                    try {
                        val str: String? = KeyUtils.getStringPref("accessToken", null)
                        val str2: String? = KeyUtils.getStringPref("proxyTopic", null)
                        val str3 = "https://login.vendor.example/portal/auto?token=${
                            str!!.trim()
                        }&op=upgrade&topic=${str2!!.trim()}"
                        ViewerUtils.openUrl(activity, str3)
                    } catch (th: Throwable) {
                    }
                }
            }
            else -> activity.onBackButtonClick()
        }
    }
}
