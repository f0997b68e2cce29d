/*
 * Handles the consent dialog's two buttons. Mode 0 records agreement and any other mode records
 * refusal. Both paths set the shared agreedState, post a fragment result under the dialog's TAG
 * carrying an AGREED flag, then dismiss the dialog.
 */
package source.account.view

import android.view.View
import androidx.core.os.bundleOf
import source.account.view.activity.LoginBaseActivity

class ConsentClickListener(private val dialog: ConsentScreenDialog,
                           private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> { // Agree button
                dialog.loginViewModel.agreedState.value = true
                dialog.parentFragmentManager.setFragmentResult(
                    ConsentScreenDialog.TAG, bundleOf("AGREED" to true))
                dialog.dismiss()
            }
            else -> { // Cancel button
                // Refusal also flags consent as pending on the host, so this cast requires the
                // dialog to be shown by a LoginBaseActivity.
                val activity = dialog.activity as LoginBaseActivity
                activity.consentPending = true
                dialog.loginViewModel.agreedState.value = false
                dialog.parentFragmentManager.setFragmentResult(
                    ConsentScreenDialog.TAG, bundleOf("AGREED" to false))
                dialog.dismiss()
            }
        }
    }
}
