package app.recording.dialog

import android.os.Environment
import android.view.View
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
            0 -> owner.dialog.dismiss()
            else -> {
                // Only this relative name is stored; the shown text prefixes it with the public
                // DCIM directory path.
                val storagePath = owner.binding.storagePathInput.text.toString().trim()
                ViewerUtils.logDebug("Recording Dialog", "storagePath : $storagePath")
                // With no listener nothing is shown or saved, but owner.t0 still runs.
                if (owner.listener != null) {
                    (owner.listener as SessionRecordingActivity).binding.storagePathText.setText(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
                                + "/" + storagePath
                    )
                    val editor = KeyUtils.securePrefs.edit()
                    editor.putString("recordingStoragePath", storagePath)
                    ViewerUtils.logDebug("setRecordingStoragePath: saving $storagePath", "TAG")
                    editor.apply()
                }
                owner.t0(false, false)
            }
        }
    }
}
