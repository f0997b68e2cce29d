package tasks

import com.fennetra.viewer.utils.ViewerUtils
import source.account.view.activity.ForgotPasswordActivity
import source.account.view.activity.LoginBaseActivity
import source.account.view.fragment.LoginFragment2

/**
 * Work posted with a delay by the sign-in screens. kind 2: show the keyboard on the forgot-password
 * email field; 3: the consent time is over, close the consent dialog; 5: show the keyboard on the
 * SSO email field.
 */
class DelayedTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val activity = target as ForgotPasswordActivity
                ViewerUtils.showKeyboard(activity, activity.binding.inputField)
            }
            3 -> (target as LoginBaseActivity).dismissConsentDialog()
            else -> {
                val fragment = target as LoginFragment2
                // The fragment may have left the screen during the delay.
                if (fragment.isAdded) {
                    ViewerUtils.showKeyboard(fragment.requireContext(), fragment.binding.dropdownField)
                }
            }
        }
    }
}
