package app.recording.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.ui.binding.InputDialogBaseBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.settings.view.activity.SessionRecordingActivity
import com.fennetra.viewer.utils.KeyUtils

/**
 * Handles both buttons of the recording size dialog; clickType 0 closes it without saving
 * anything.
 */
class FolderSizeClickListener(
    val owner: RecordingSizeDialogFragment,
    val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickType) {
            0 -> owner.dismiss()
            else -> {
                // Strip leading zeros but keep a single "0"
                val recordingSize = owner.binding.inputField.text.toString().replaceFirst("^0+(?!$)".toRegex(), "")
                (owner.listener as SessionRecordingActivity).binding.folderSizeText.setText(
                    recordingSize
                )
                // Empty input stays empty and "0050" is shown and stored as "50".
                KeyUtils.securePrefs?.edit()?.putString("recordingFolderSize", recordingSize)?.apply()
                owner.dismiss()
            }
        }
    }
}

/**
 * Asks for the size of the recordings folder. The negative button closes it; the positive button
 * saves the number and shows it on the SessionRecordingActivity that opened it.
 */
class RecordingSizeDialogFragment : DialogFragment() {
    lateinit var binding: InputDialogBaseBinding
    /**
     * The host activity, set on attach; FolderSizeClickListener shows the saved size on it.
     */
    var listener: Any? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_recording_file_size, null, false)
        binding.negativeButton.setOnClickListener(FolderSizeClickListener(this, 0))
        binding.positiveButton.setOnClickListener(FolderSizeClickListener(this, 1))
        val dialog = AlertDialog.Builder(requireContext()).setView(binding.root).create()
        dialog.setOnShowListener(DialogShowListener(this, 0))
        return dialog
    }
}
