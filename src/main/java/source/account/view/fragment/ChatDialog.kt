/*
 * Back-press handler for a LoginFragment: on the shared WELCOME screen state it finishes the
 * hosting LoginActivity, otherwise it returns the fragment to WELCOME.
 */
package source.account.view.fragment

import androidx.activity.OnBackPressedCallback
import source.account.view.activity.LoginActivity

class ChatDialog(val fragment: LoginFragment) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (LoginFragment.screenState == LoginFragment.LoginScreenState.WELCOME) {
            (fragment.activity as LoginActivity).finish()
        } else {
            fragment.setLoginScreenState(LoginFragment.LoginScreenState.WELCOME, false)
        }
    }
}
