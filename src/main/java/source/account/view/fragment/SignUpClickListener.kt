/*
 * Routes each click on the sign-up screen to one action, picked by the integer clickAction fixed
 * at construction. 0 submits the form. 1 to 3 start Apple, Google or Microsoft sign-in through the
 * hosting LoginActivity. Any other value toggles password visibility. SignUpFragment attaches one
 * instance per view, and the listener reads and writes that fragment's binding and passwordVisible
 * flag directly, so it may only fire once the fragment's view exists.
 */
package source.account.view.fragment

import android.text.Selection
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import androidx.core.content.ContextCompat
import source.account.view.activity.LoginActivity

//Click Listener Class
class SignUpClickListener(val fragment: SignUpFragment, val clickAction: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        when (clickAction) {
            0 -> {
                KeyUtils.writeLog("invokeSignUpAPI clicked")
                fragment.submitSignUp()
            }


            // Apple and Microsoft check connectivity first and show a snackbar instead when
            // offline, while Google goes straight on. Every sign-in branch casts the host to
            // LoginActivity, so any other host throws ClassCastException.
            1 -> {
                if (!ViewerUtils.isNetworkConnected(fragment.requireActivity())) {
                    ViewerUtils.showSnackbar(fragment.binding.root, R.string.please_check_your_internet_connection)
                } else {
                    KeyUtils.writeLog("onClick: Sign-In using Apple")
                    (fragment.activity as LoginActivity).signInWith("apple")
                }
            }
            2 -> {
                KeyUtils.writeLog("onClick: Sign-In using Google")
                (fragment.activity as LoginActivity).startGoogleSignIn(true)
            }
            3 -> {
                if (!ViewerUtils.isNetworkConnected(fragment.requireActivity())) {
                    ViewerUtils.showSnackbar(fragment.binding.root, R.string.please_check_your_internet_connection)
                } else {
                    KeyUtils.writeLog("onClick: Sign-In using MS")
                    (fragment.activity as LoginActivity).signInWith("microsoft")
                }
            }

            // Toggles the password visibility
            else -> {
                // The flag and the icon stay in step. Plain text (a null transformation) shows the
                // hide icon, and masked text shows the show icon.
                if (!fragment.passwordVisible) {
                    fragment.passwordVisible = true
                    fragment.binding.button.setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.passsword_hide_icon
                        )
                    )
                    fragment.binding.editText.transformationMethod = null
                } else {
                    fragment.passwordVisible = false
                    fragment.binding.button.setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.passsword_show_icon
                        )
                    )
                    fragment.binding.editText.transformationMethod = PasswordTransformationMethod()
                }

                // Puts the cursor at the end of the text after the display change; when the text
                // is null it goes to position 0.
                Selection.setSelection(
                    fragment.binding.editText.text, fragment.binding.editText.text?.length ?: 0
                )
            }
        }
    }
}
