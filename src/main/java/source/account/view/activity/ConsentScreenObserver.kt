package source.account.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

/* Reacts to connection changes while the consent screen is shown: when connected it either dismisses the consent dialog (no network) or re-sends the consent, when disconnected it informs the user if a consent is still pending */
internal class ConsentScreenObserver(private val activity: LoginBaseActivity) :
    (Boolean?) -> Unit {
    override fun invoke(connectionState: Boolean?) {
        // A null state is not allowed here; the !! throws before either branch runs.
        if (connectionState!!) {
            if (!ViewerUtils.isNetworkConnected(activity)) {
                ViewerUtils.showToast(activity, R.string.network_not_available)
                activity.dismissConsentDialog()
            } else {
                // Drops every pending callback on the handler before the consent is sent again.
                activity.handler.removeCallbacksAndMessages(null)

                val consentDialog = activity.supportFragmentManager.findFragmentByTag("ConsentDialog")
                if (consentDialog != null && consentDialog.isAdded) {
                    activity.listener.onConsentAgreed(activity.viewModel.consentToken)
                }
            }
        } else {
            if (activity.consentPending) {
                // Pending callbacks are cleared only while a consent is still pending; otherwise a
                // disconnect does nothing.
                activity.handler.removeCallbacksAndMessages(null)
                ViewerUtils.showToastMessage(activity, activity.getString(R.string.connecting_to_remote_computer))
            }
        }
    }
}
