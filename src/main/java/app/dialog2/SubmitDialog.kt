package app.dialog2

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
 * Asks for the name of a new folder, in the same form as RenameDialog, and hands a valid name to
 * [listener].
 */
class SubmitDialog : DialogFragment() {
    var listener: FolderListener? = null
    lateinit var binding: InputFieldBinding
    var alertDialog: AlertDialog? = null

    override fun onDetach() {
        super.onDetach()
        listener = null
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
