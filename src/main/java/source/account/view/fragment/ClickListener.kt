/*
 * Click listener shared by LoginFragment2's controls, dispatching on type: 0 validates, 1 sets the
 * shared state to WELCOME and shows a new LoginFragment, 2 clears input, and any other value opens
 * the dropdown.
 */
package source.account.view.fragment

import android.view.View
import source.account.view.activity.LoginActivity

class ClickListener(val fragment: LoginFragment2, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> fragment.validate()
            1 -> {
                LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
                (fragment.activity as LoginActivity).showFragment(LoginFragment.newInstance(null))
            }
            2 -> fragment.clearInput()
            else -> fragment.binding.dropdownField.showDropDown()
        }
    }
}
