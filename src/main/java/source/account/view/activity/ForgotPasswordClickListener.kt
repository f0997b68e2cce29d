/*
 * Handles taps on the forgot-password screen; each button gets its own listener, and actionId
 * decides whether it backs out, clears the input or submits the typed email.
 */
package source.account.view.activity

import android.view.View

// actionId 0: go back, 1: clear the input field, otherwise: submit the entered email
class ForgotPasswordClickListener(val activity: ForgotPasswordActivity, val actionId: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> activity.onBackPressed()
            1 -> {
                // Focus is dropped and then taken back before the field is emptied, so the cursor
                // stays in the now blank input.
                activity.binding.inputField.apply {
                    clearFocus()
                    requestFocus()
                    setText(null)
                }
            }
            else -> {
                activity.userName = activity.getEnteredEmail()
                activity.invokeForgotPassword()
            }
        }
    }
}
