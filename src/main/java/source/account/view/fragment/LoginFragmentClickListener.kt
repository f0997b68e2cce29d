/*
 * Dispatches clicks on the login screen to LoginFragment according to an integer action given at
 * construction. Actions cover validating and logging in, masking or revealing queryField, a
 * sign-up type dialog, the searchInput drop-down, resetting the email field, and Apple, Google or
 * Microsoft sign-in. The masking toggle keeps its state in fragment.isFromSso and works on the
 * fragment's binding views. Google sign-in is delegated to the hosting LoginActivity, while Apple
 * and Microsoft go through the fragment.
 */
package source.account.view.fragment

import android.text.Editable
import android.text.Selection
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils
import source.account.view.activity.LoginActivity

class LoginFragmentClickListener(private val fragment: LoginFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {

            0 -> {
                KeyUtils.writeLog("invokeLoginAPI clicked")
                fragment.validateAndLogin()
            }

            1 ->{

                // fragment.isFromSso serves as the visibility flag here: false means masked. A
                // click reveals queryField and sets ic_eye on voiceButton, and the next click
                // masks it again with ic_eye_off.
                if (!fragment.isFromSso) {
                    fragment.isFromSso = true
                    fragment.binding.voiceButton. setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment. requireContext(),
                            com.fennetra.viewer.R.drawable.ic_eye
                        )
                    )
                    fragment.binding.queryField. transformationMethod = null
                } else {
                    fragment.isFromSso = false
                    fragment.binding.voiceButton. setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment. requireContext(),
                            com.fennetra.viewer.R.drawable.ic_eye_off
                        )
                    )
                    fragment.binding.queryField. transformationMethod =
                        PasswordTransformationMethod()
                }

                // The selection is set to the text length so the cursor sits at the end after the
                // switch. For example, "abcd" puts it at index 4.
                val edittext: Editable? = fragment.binding.queryField.text
                Selection.setSelection(
                    edittext,
                    fragment.binding.queryField.text.toString().length
                )
            }

            2 -> {
                // The dialog is titled signup_title and lists the entries of the sign_up_types
                // string array.
                fragment.showListDialog(
                    fragment.getString(R.string.signup_title),
                    fragment.resources.getStringArray(R.array.sign_up_types)
                )
            }

            3 -> {
                fragment.binding.searchInput.showDropDown()

            }

            4 -> {
                fragment.resetEmailField(false)
            }

            5 ->{
                KeyUtils.writeLog("onClick: Sign-In using Apple")
                // Apple and Microsoft both call startSsoLogin with a provider string, whereas
                // Google is handed to the activity.
                fragment.startSsoLogin("apple")


            }

            // The cast throws if the fragment's activity is null or is not a LoginActivity.
            6 ->{
                KeyUtils.writeLog("onClick: Sign-In using Google")
                (fragment.activity as LoginActivity).startGoogleSignIn(false)

            }

            else ->{
                // Any action not matched above, including 7 or a negative value, starts Microsoft
                // sign-in.
                KeyUtils.writeLog("onClick: Sign-In using MS")
                fragment.startSsoLogin("microsoft")

            }


        }
    }

}
