/*
 * Runs deferred work on a LoginFragment. Task 0 brings the login screen back to a consistent state
 * and sets resultsLayout visibility by device type. Any other task raises the keyboard for
 * queryField. It reads the shared LoginFragment.screenState and the host LoginActivity's
 * isSsoUser, together with remember-me preferences.
 */
package source.account.view.fragment

import android.view.View
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import source.account.view.activity.LoginActivity

/**
 * Type 0 restores the login screen state, and any other value shows the keyboard on queryField.
 * Both do nothing unless fragment.isAdded is true.
 */
class LoginFragmentUpdater(private val fragment: LoginFragment, private val typeOfTask: Int) : Runnable{


    override fun run() {
        when(typeOfTask){
            0->{
                if (fragment.isAdded) {
                    // In SSO state, a user the activity does not flag as isSsoUser gets the saved
                    // state restored. An SSO user falls through to the checks below.
                    if ((LoginFragment.screenState == LoginFragment.LoginScreenState.SSO) && !(fragment.activity as LoginActivity).isSsoUser) {


                        fragment.restoreScreenState()
                    } else {
                        if (LoginFragment.screenState != LoginFragment.LoginScreenState.FORGOT_PASSWORD) {
                            // isRemembered needs all three: LOGIN state, remember-me checked and
                            // the isLoggedIn pref set. For example, LOGIN with remember-me on but
                            // isLoggedIn false gives WELCOME.
                            val isRemembered: Boolean =
                                (LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN) && (KeyUtils.isRememberMeChecked() && KeyUtils.getBooleanPref(
                                    "isLoggedIn"))

                            // A state that is not remembered, such as SSO for an SSO user or
                            // SIGNUP-like states other than FORGOT_PASSWORD, is reset to WELCOME.
                            fragment.setLoginScreenState(
                                if (isRemembered)
                                    LoginFragment.screenState

                                else LoginFragment.LoginScreenState.WELCOME,
                                false
                            )
                        } else {
                            fragment.restoreScreenState()
                        }
                    }
                    // This runs after either state path, so tablets always end with resultsLayout
                    // visible and phones with it gone.
                    if (ViewerUtils.isTablet(fragment. requireContext())) {
                        fragment.binding.resultsLayout. visibility = View.VISIBLE
                    } else {
                        fragment.binding.resultsLayout. visibility = View.GONE
                    }
                }

            }

            else ->{
                if (fragment.isAdded) {
                    // The isAdded check keeps requireContext from throwing when the fragment has
                    // been detached before this Runnable runs.
                    ViewerUtils.showKeyboard(fragment. requireContext(),fragment.binding.queryField)
                }
            }
        }
    }
}
