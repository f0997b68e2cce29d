/*
 * Runs a five-minute countdown (300000 ms, ticking every 1000 ms) for an entered code on
 * TwoFactorAuthActivity. Each tick rewrites the footer with the given message, a bold mm:ss value
 * and the expiry text. On finish the footer becomes a button wired to TwoFactorAuthClickListener
 * action 1, and the input and submit controls are locked.
 */
package source.account.view.activity

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

class TwoFactorAuthTimer(private val activity: TwoFactorAuthActivity, private val message: String) :
    CountDownTimer(300000L, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the sub-second part: 125400 ms left gives 125 seconds, 2 minutes
        // and 5 remaining seconds, shown as 02:05.
        val seconds = (millisUntilFinished / 1000).toInt()
        val minutes = seconds / 60

        val mins = String.format("%02d", minutes)
        val secs = String.format("%02d", seconds - (minutes * 60))
        val messageTime = String.format("%s:%s", mins, secs)

        // The text is parsed as HTML so that the b tags render the time in bold.
        activity.binding.footerText. text = Html.fromHtml(
            message + " <b>" + messageTime + "</b>  " + activity.getString(
                R.string.expired_link
            )
        )
    }


    // Code expired: offer a resend and lock the input
    @Suppress("DEPRECATION")
    override fun onFinish() {
        ViewerUtils.hideKeyboard(activity, activity.binding.inputField)
        activity.binding.footerText. isClickable = true
        activity.binding.footerText. setText(R.string.resend_code_title)
        activity.binding.footerText. background = ResourcesCompat.getDrawable(
            activity.binding.footerText.resources, com.fennetra.viewer.R.drawable.bg_button, null
        )
        activity.binding.footerText. setTextColor(Color.WHITE)
        activity.binding.footerText. setOnClickListener(
            TwoFactorAuthClickListener(
                activity,
                1
            )
        )
        // Clearing the text and removing focus, focusability and click handling stops any further
        // entry into the field.
        val editText: EditText = activity.binding.inputField
        editText.text = null
        editText.clearFocus()
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isClickable = false
        editText.isLongClickable = false
        val resendCode: TextView = activity.binding.thirdButton
        resendCode.setTextColor(resendCode.resources.getColor(R.color.textColorDeactivated))
        resendCode.isEnabled = false
        // Compared by reference against the DAY constant; any other state picks the night colour.
        val isPositiveTheme = activity.onDayNightStateChanged === TwoFactorAuthActivity.OnDayNightStateChanged.DAY

        activity.binding.footerLayout. setBackgroundColor(
            activity.resources.getColor(
                if (isPositiveTheme) R.color.appColorThree else
                    R.color.appColorFour
            )
        )

        // Submitting is disabled and greyed out, so no code can be sent after the countdown ends.
        val submitButton: View = activity.binding.fourthButton
        submitButton.isEnabled = false
        submitButton.setBackgroundColor(submitButton.resources.getColor(R.color.textColorDeactivated))

        val viewButton: TextView = activity.binding.secondButton
        viewButton.setTextColor(activity.resources.getColor(R.color.colorPrimary))

        ViewerUtils.hideKeyboard(activity, activity.binding.inputField)
    }
}
