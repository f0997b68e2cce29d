/*
 * Text watcher that keeps a LoginFragment's submit control and side buttons in step with an input
 * field. Type 0 handles the email field; any other type handles the password field. Each non-empty
 * change enables the loading button only when the fragment's matching value is longer than five
 * characters, and empty text always disables it.
 */
package source.account.view.fragment

import android.view.View
import com.fennetra.viewer.utils.BaseTextWatcher
import com.fennetra.viewer.utils.KeyUtils
import source.account.view.activity.LoginActivity

class ChatInputWatcher(
    val fragment: LoginFragment,
    val type: Int
) : BaseTextWatcher() {
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        when (type) {
            0 -> {
                if (charSequence.isNotEmpty()) {
                    LoginFragment.setLayoutEnabled(
                        fragment.binding.searchField.layoutLoadingBtn,
                        fragment.getEmail().length > 5
                    )
                    fragment.binding.backButton.visibility = View.VISIBLE
                    fragment.binding.divider.visibility = View.VISIBLE
                    fragment.binding.clearButton.visibility = View.GONE
                    KeyUtils.putStringPref(
                        "lookUpEmail",
                        charSequence.toString()
                    )
                } else {
                    // Cleared text disables the button, and lookUpEmail is not rewritten here, so
                    // the last non-empty value stays stored.
                    LoginFragment.setLayoutEnabled(
                        fragment.binding.searchField.layoutLoadingBtn,
                        false
                    )
                    fragment.binding.divider.visibility = View.GONE
                    fragment.binding.backButton.visibility = View.GONE
                    val emailList = (fragment.activity as LoginActivity).emailList

                    // Saved accounts exist: keep the divider and clear button available
                    if (emailList.isNotEmpty()) {
                        fragment.binding.divider.visibility = View.VISIBLE
                        fragment.binding.clearButton.visibility = View.VISIBLE
                    } else {
                        fragment.binding.clearButton.visibility = View.GONE
                    }
                }
            }

            else -> {
                // The password path changes no visibility; it only gates the button on the
                // fragment's password length.
                if (charSequence.isNotEmpty()) {
                    LoginFragment.setLayoutEnabled(
                        fragment.binding.searchField.layoutLoadingBtn,
                        fragment.getPassword().length > 5
                    )
                } else {
                    LoginFragment.setLayoutEnabled(
                        fragment.binding.searchField.layoutLoadingBtn,
                        false
                    )
                }
            }
        }
    }
}
