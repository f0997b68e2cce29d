/*
 * Handles editor actions on login fields. Action 0 runs validateAndLogin and any other action runs
 * validateAndLookUpEmail, each only when the key event qualifies.
 */
package source.account.view.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import source.account.view.activity.LoginActivity

class LoginFragmentEditorActionListener (private val fragment: LoginFragment, private val action:Int ) : TextView.OnEditorActionListener{
    override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        return when(action){
            0 ->{
                var result = false
                if ((fragment.activity as LoginActivity).isSubmitKey(
                        i,
                        keyEvent
                    )
                ) {
                    // Returning true marks the event as consumed, while false leaves it to the
                    // default editor handling.
                    result = true
                    fragment.validateAndLogin()

                }
                result
            }

            else ->{
                var result = false
                // Besides isSubmitKey, the email path also accepts the Done and Go IME actions, so
                // those keys trigger a lookup even when isSubmitKey rejects them.
                if ((fragment.activity as LoginActivity).isSubmitKey(
                        i,
                        keyEvent
                    ) || i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_GO
                ) {
                    result = true

                    fragment.validateAndLookUpEmail()
                }
                result
            }

        }
    }
}
