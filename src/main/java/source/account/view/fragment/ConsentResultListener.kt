package source.account.view.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import source.account.view.activity.LoginBaseActivity

/**
 * Receives the answer of the consent dialog (key "AGREED") and passes it to the host's login flow
 * listener: Agree sends the consent token the server gave with PROCEED_TO_USER_CONSENT.
 */
class ConsentResultListener(private val fragment: LoginFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val activity = fragment.activity as LoginBaseActivity
        if (result.getBoolean("AGREED")) {
            activity.listener.onConsentAgreed(activity.viewModel.consentToken)
        } else {
            activity.listener.onConsentCancelled()
        }
    }
}
