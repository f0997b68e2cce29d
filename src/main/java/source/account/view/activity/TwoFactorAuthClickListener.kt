/*
 * Turns clicks on the two-factor screen into calls on TwoFactorAuthActivity. Each instance is
 * built with a fixed integer action that picks the behaviour. Codes 0 and 5 return to login, and
 * 1, 3 and 4 call onResetCodeClick. Code 2 verifies the code only when online, code 6 flips input
 * masking, and any other value opens the support page. All state lives on the activity: the
 * masking flag is activity.isResendPending, and the views come from activity.binding.
 */
package source.account.view.activity

import android.text.Editable
import android.text.Selection
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils

/**
 * The action is not range-checked, so any value outside 0 to 6 reaches the else branch.
 */
class TwoFactorAuthClickListener(
    private val activity: TwoFactorAuthActivity,

    private val action: Int) : View.OnClickListener{

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.navigateToLogin(true)
            }

            1 -> {
                // The non-null assertion throws a NullPointerException if onClick receives a null
                // view.
                activity. onResetCodeClick(view!!)
            }

            2 -> {
                // When there is no connection, verifyOtp is not called and a disconnected toast is
                // shown instead.
                if (ViewerUtils.isNetworkConnected(activity))
                    activity.verifyOtp()
                else
                    ViewerUtils.showToast(activity, R.string.toast_message_disconnected)
            }

            3 -> {
                activity. onResetCodeClick(view!!)
            }

            4 -> {
                activity. onResetCodeClick(view!!)
            }

            5 -> {
                activity.navigateToLogin(true)
            }

            6 -> {
                // Toggle whether the entered text is shown in plain text
                if (!activity.isResendPending) {
                    activity.isResendPending = true
                    activity.binding.iconButton.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            activity.getResources(),
                            com.fennetra.viewer.R.drawable.ic_eye,
                            null
                        )
                    )
                    activity.binding.inputField.transformationMethod = null

                } else {
                    activity.isResendPending = false
                    activity.binding.iconButton.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            activity.getResources(),
                            com.fennetra.viewer.R.drawable.ic_eye_off,
                            null
                        )
                    )
                    activity.binding.inputField.transformationMethod = PasswordTransformationMethod()
                }

                // The cursor is moved to the end of the text after the transformation changes. For
                // a 6-character entry it lands at index 6.
                val edittext: Editable? = activity.binding.inputField.text
                Selection.setSelection(edittext, activity.binding.inputField.text.toString().length)

            }

            else -> {
                KeyUtils.writeLog("contact_support clicked")
                // Offline, the same disconnected message is shown with a direct Toast rather than
                // ViewerUtils.showToast.
                if (ViewerUtils.isNetworkConnected(activity)) {
                    ViewerUtils.openUrl(activity, "https://www.company.example/support")
                } else {
                    Toast.makeText(activity, activity.getString(R.string.toast_message_disconnected), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
