/*
 * Lets the user edit an invitation message and either copy it to the clipboard or pass it to the
 * system share sheet. onCreate fills the input from a stored preference or, when nothing usable is
 * stored, from a template string with one substring colored green. Both buttons go through
 * onClick, which rejects a blank trimmed message and spaces out repeated taps with one shared
 * lastClickTime.
 */
package source.home.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import app.ui.binding.SearchBarBinding2
import androidx.core.content.ContextCompat
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.view.fragments.InputTextWatcher
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils

class InviteUserActivity : BaseActivity(), View.OnClickListener {

    private companion object {
        const val INITIAL_VALUE = 0
    }

    lateinit var binding : SearchBarBinding2
    /**
     * Shared by both buttons: a copy at time t blocks a share until t plus 1000 ms, and a share at
     * t blocks a copy until t plus 600 ms.
     */
    private var lastClickTime = INITIAL_VALUE.toLong()
    public override fun onCreate(savedInstanceState : Bundle?) {

        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this@InviteUserActivity, R.layout.activity_invite_access) as SearchBarBinding2

        // Portrait is forced only on devices that are neither tablets nor ARC devices; the rest
        // keep free rotation.
        if(!isTablet() && !ViewerUtils.isArcDevice(this@InviteUserActivity))
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setToolbar(binding.toolbar)

        // soundViewHelper can be null, in which case the toolbar title setup is skipped.
        soundViewHelper?.also {
            it.text = getString(R.string.invite_user)
            it.progress = INITIAL_VALUE.toFloat()
            it.setSelected(true)
        }
        binding.negativeButton.setOnClickListener(this@InviteUserActivity)
        binding.positiveButton.setOnClickListener(this@InviteUserActivity)
        binding.inputField.setOnTouchListener(InviteTouchListener(this@InviteUserActivity))
        binding.inputField.addTextChangedListener(InputTextWatcher(this@InviteUserActivity, 7))

        // The empty default means a missing preference takes the same template branch as a blank
        // one.
        val savedMessage = KeyUtils.getStringPref("attendedInviteMessage", "")
        if(savedMessage.isNullOrBlank()) {
            val initialText = SpannableString(resources.getString(R.string.invite_access_text))
            // The span covers the 21 characters of the searched substring, starting where indexOf
            // finds it.
            val startIndex = initialText.indexOf("access.portal.example")
            initialText.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@InviteUserActivity,
                R.color.text_color_green)), startIndex, startIndex + 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.inputField.setText(initialText)
        }
        else {
            // This stored marker stands for a message the user deliberately left empty, so it
            // yields an empty field instead of the template.
            if(savedMessage == "#100#") // Prefered empty string
                binding.inputField.setText("")
            else// Preference has some useful string
                binding.inputField.setText(savedMessage)
        }
    }
    override fun onClick(view : View) {
        when(view.id) {
            R.id.positiveButton -> {
                // Tapping at 10000 ms and again at 10400 ms gives a gap of 400, below 600, so the
                // second tap is silently ignored before the text is even checked.
                if( ( SystemClock.elapsedRealtime() - lastClickTime ) < 600)
                    return
                if(KeyUtils.getTrimmedText(binding.inputField).isEmpty()) {
                    val message = getString(R.string.invite_error_1)
                    ViewerUtils.showToastMessage(this@InviteUserActivity, message)
                    return
                }
                // The time is stored only after the message passes the check, so taps on an empty
                // message never start the wait.
                lastClickTime = SystemClock.elapsedRealtime()
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The trimmed text is copied, so leading and trailing whitespace in the field is
                // dropped.
                val clip = ClipData.newPlainText("inviteMessage", KeyUtils.getTrimmedText(binding.inputField))
                clipboard.setPrimaryClip(clip)
                ViewerUtils.showToastMessage(this@InviteUserActivity, "Copied to clipboard")
            }

            R.id.negativeButton -> {
                // Unlike copy, share checks for an empty message before the time gap, so an empty
                // message always shows the error.
                if(KeyUtils.getTrimmedText(binding.inputField).isEmpty()) {
                    val message = getString(R.string.invite_error_2)
                    ViewerUtils.showToastMessage(this@InviteUserActivity, message)
                    return
                }
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000L) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_SUBJECT, "HostLink Attended Access Invitation")
                        putExtra(Intent.EXTRA_TEXT, KeyUtils.getTrimmedText(binding.inputField))
                        type = "text/plain"
                    }
                    // A chooser is used so the user picks the target app; the subject line is the
                    // same fixed text every time.
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_client_link_external)))
                }
            }
        }
    }
}
