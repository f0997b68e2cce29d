package app.recording.dialog

import android.view.View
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
            0 -> owner.dialog.dismiss()
            else -> {
                // Strip leading zeros but keep a single "0"
                val recordingSize = owner.binding.folderSizeInput.text.toString().replaceFirst("^0+(?!$)".toRegex(), "")
                (owner.listener as SessionRecordingActivity).binding.folderSizeText.setText(
                    recordingSize
                )
                // Empty input stays empty and "0050" is shown and stored as "50".
                KeyUtils.securePrefs.edit().putString("recordingFolderSize", recordingSize).apply()
                owner.dialog.dismiss()
            }
        }
    }
}
