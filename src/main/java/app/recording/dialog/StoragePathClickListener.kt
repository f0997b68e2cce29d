package app.recording.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.ui.binding.TwoFieldFormBaseBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.settings.view.activity.SessionRecordingActivity
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Handles both buttons of the storage path dialog; clickType 0 only dismisses it.
 */
class StoragePathClickListener(
    val owner: StoragePathDialogFragment,
    val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickType) {
            0 -> owner.dismiss()
            else -> {
                // Only this relative name is stored; the shown text prefixes it with the public
                // DCIM directory path.
                val storagePath = owner.binding.inputField.text.toString().trim()
                ViewerUtils.logDebug("Recording Dialog", "storagePath : $storagePath")
                // With no listener nothing is shown or saved, but the dialog still closes.
                if (owner.listener != null) {
                    (owner.listener as SessionRecordingActivity).binding.storagePathText.setText(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
                                + "/" + storagePath
                    )
                    val editor = KeyUtils.securePrefs?.edit()
                    editor?.putString("recordingStoragePath", storagePath)
                    ViewerUtils.logDebug("setRecordingStoragePath: saving $storagePath", "TAG")
                    editor?.apply()
                }
                owner.dismiss()
            }
        }
    }
}

/**
 * Asks for the name of the recordings folder under the public DCIM directory. Its two text
 * buttons close it or save the name and show the full path on the SessionRecordingActivity that
 * opened it.
 */
class StoragePathDialogFragment : DialogFragment() {
    lateinit var binding: TwoFieldFormBaseBinding
    /**
     * The host activity, set on attach; StoragePathClickListener shows the saved path on it.
     */
    var listener: Any? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_recording_files_storage_path, null, false)
        binding.labelText.setOnClickListener(StoragePathClickListener(this, 0))
        binding.titleText.setOnClickListener(StoragePathClickListener(this, 1))
        val dialog = AlertDialog.Builder(requireContext()).setView(binding.root).create()
        dialog.setOnShowListener(DialogShowListener(this, 1))
        return dialog
    }
}
