package androidx.fragment.app

import android.content.Context
import android.widget.Toast
import api.ApiClient
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

/**
 * The "Help" row of both settings lists. It opens the support page (R.string.support_page on the
 * service's site), as the sign-in screen's contact support link does: only with a network,
 * otherwise a short toast.
 */
object N_2 {
    @JvmStatic
    fun h(context: Context) {
        if (ViewerUtils.isNetworkConnected(context)) {
            ViewerUtils.openUrl(context, ApiClient.pageUrl(context.getString(R.string.support_page)))
        } else {
            Toast.makeText(context, context.getString(R.string.toast_message_disconnected), Toast.LENGTH_SHORT).show()
        }
    }
}
