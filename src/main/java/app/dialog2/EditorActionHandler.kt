package app.dialog2

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.dialog.LoginDialog
import com.fennetra.viewer.dialog.RenameDialog
import source.account.view.activity.ForgotPasswordActivity
import source.account.view.activity.LoginActivity
import source.account.view.activity.TwoFactorAuthActivity
import source.account.view.fragment.LoginFragment2
import source.account.view.fragment.SignUpFragment
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import app.recording.dialog.DialogShowListener
import app.recording.dialog.MultiTextWatcher
import app.ui.binding.InputFieldBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

/**
 * kind decides how target is cast; a kind that does not match target's real type throws
 * ClassCastException.
 */
class EditorActionHandler(
    val target: View.OnCreateContextMenuListener,
    val kind: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        when (kind) {
            0 -> {
                val dialog = target as SubmitDialog
                // Accepts IME_ACTION_DONE (6), or Enter (66) only on ACTION_DOWN (0), so one key
                // press submits once rather than on both down and up.
                val accepts = actionId == 6 || (event != null && event.action == 0 && event.keyCode == 66)
                if (accepts) { dialog.submit(); handled = true }
            }
            1 -> {
                val dialog = target as RenameDialog
                val accepts = actionId == 6 || (event != null && event.action == 0 && event.keyCode == 66)
                if (accepts) { dialog.validateAndSubmit(); handled = true }
            }
            2 -> {
                val dialog = target as SessionDialog
                if (actionId == 6) { dialog.submitNote(); handled = true }
            }
            3 -> {
                val dialog = target as LoginDialog
                // With no action check here, both the down and up events of one Enter press call
                // login.
                val accepts = actionId == 6 || (event != null && event.keyCode == 66)
                if (accepts) { dialog.login(); handled = true }
            }
            4 -> {
                val activity = target as ForgotPasswordActivity
                activity.userName = activity.enteredEmail
                if (ViewerUtils.isArcDevice(activity)) {
                    val accepts = actionId == 6 || (event != null && event.keyCode == 66)
                    // On ARC devices submission waits for ACTION_UP (1). IME_ACTION_DONE with a
                    // null event is still reported handled but never submits.
                    if (accepts && event?.action == 1) activity.invokeForgotPassword()
                    handled = accepts
                } else {
                    val accepts = actionId == 6 || (event != null && event.action == 0 && event.keyCode == 66)
                    if (accepts) activity.invokeForgotPassword()
                    handled = accepts
                }
            }
            5 -> {
                val activity = target as TwoFactorAuthActivity
                val accepts: Boolean
                if (actionId == 6 || (event != null && event.keyCode == 66)) accepts = true else accepts = false
                if (ViewerUtils.isArcDevice(activity)) {
                    if (accepts && event != null && event.action == 1) {
                        // Returns false, leaving the event unhandled, while the fourth button is
                        // not clickable.
                        if (!activity.binding.fourthButton.isClickable()) return false
                        activity.verifyOtp()
                    }
                } else if (accepts) {
                    if (!activity.binding.fourthButton.isClickable()) return false
                    activity.verifyOtp()
                }
                // Reports handled even when the ARC branch skipped verification because the event
                // was not ACTION_UP.
                handled = accepts
            }
            6 -> {
                val fragment = target as LoginFragment2
                // Throws if the fragment is detached or hosted by a different activity type.
                val activity = fragment.activity as LoginActivity
                if (activity.isSubmitKey(actionId, event)) {
                    fragment.submitEmail()
                    handled = true
                }
            }
            7 -> {
                val fragment = target as SignUpFragment
                val activity = fragment.activity as LoginActivity
                if (activity.isSubmitKey(actionId, event)) {
                    fragment.submitSignUp()
                    handled = true
                }
            }
            else -> {
                val dialog = target as CommentDialog
                if (actionId == 6) { dialog.submitComment(); handled = true }
            }
        }
        return handled
    }
}

/**
 * Asks for the name of a new folder, in the same form as RenameDialog, and hands a valid name to
 * [listener].
 */
class SubmitDialog : DialogFragment() {
    var listener: FolderListener? = null
    lateinit var binding: InputFieldBinding
    var alertDialog: AlertDialog? = null

    /** Set once onCreateDialog has run; DialogShowListener reads it while the dialog shows. */
    override fun getDialog(): Dialog = super.getDialog()!!

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /** DialogFragment's dismissInternal under the name LocalFTFragmentRunnable calls; both flags false is a plain dismiss. */
    fun t0(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
        binding = ViewDataBinding.e(LayoutInflater.from(requireContext()), 2131492954, null, false, null) as InputFieldBinding
        builder.setView(binding.e)
        binding.textInputEditText.addTextChangedListener(MultiTextWatcher(binding.textFieldInput, 1))
        binding.labelTextView.text = getString(R.string.menu_add_new_folder_title)
        binding.optionalTextView.text = getString(R.string.add_folder)
        binding.errorTextView.text = getString(R.string.cancel)
        val dialog = builder.create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        binding.optionalTextView.setOnClickListener { submit() }
        binding.errorTextView.setOnClickListener {
            ViewerUtils.hideKeyboard(requireContext(), binding.textInputEditText)
            dismiss()
        }
        dialog.setOnShowListener(DialogShowListener(this, 3))
        alertDialog = dialog
        return dialog
    }

    /** Checks the name as RenameDialog checks a folder name, then passes it on and closes. */
    fun submit() {
        val input = binding.textInputEditText.text.toString().trim()
        val error = when {
            input.isEmpty() -> getString(R.string.folder_name_validation)
            input.any { it in INVALID_CHARS } -> getString(R.string.invalid_name)
            input.all { it == '.' } -> getString(R.string.dot_operation)
            else -> null
        }
        if (error != null) {
            binding.textFieldInput.error = error
            return
        }
        listener?.onFolderCreated(input)
        ViewerUtils.hideKeyboard(requireContext(), binding.textInputEditText)
        dismiss()
    }

    companion object {
        private const val INVALID_CHARS = "><\"/?|:*\\"
    }
}
