/*
 * Shows the session-recording settings from stored preferences and wires each setting row to
 * ActivityClickListener. The auto-recording switch writes its state back to preferences whenever
 * it changes.
 */
package com.fennetra.viewer.settings.view.activity

import android.os.Bundle
import android.os.Environment
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.ui.binding.SessionRecordingBinding

class SessionRecordingActivity : BaseActivity() {

    companion object {
        const val REQUEST_CODE = 0
    }

    lateinit var binding: SessionRecordingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_session_recording)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.text_session_recording_head))

        // folderSize is null when securePrefs is null; otherwise it is the stored value, or "0" if
        // nothing is stored.
        var folderSize = KeyUtils.securePrefs?.getString("recordingFolderSize", "0")
        binding.folderSizeText.text = folderSize
        ViewerUtils.logDebug("Session Recording Folder Size $folderSize","TAG")

        val storagePath = KeyUtils.securePrefs?.getString("recordingStoragePath", "FenneTra")
        // The stored value is a folder name under the public DCIM directory, so the default gives
        // the DCIM absolute path followed by "/FenneTra".
        val fullRecordingPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath +
            "/" +
            storagePath

        binding.storagePathText.text = fullRecordingPath
        // The listener is attached before the saved state is applied, so restoring true at startup
        // also goes through it. It stores the switch state that ScreenRecorder reads.
        binding.autoRecordingSwitch.setOnCheckedChangeListener { _, isChecked ->
            KeyUtils.putBooleanPref("isAutoRecording", isChecked)
        }
        if (KeyUtils.getBooleanPrefWithDefault("isAutoRecording", false)) {
            binding.autoRecordingSwitch.isChecked = true
        }
        // Codes 0, 1 and 2 select the storage-path dialog, the size dialog and the switch toggle
        // in ActivityClickListener, which casts this activity back to SessionRecordingActivity.
        binding.storagePathLayout.setOnClickListener(ActivityClickListener(this, 0))
        binding.folderSizeLayout.setOnClickListener(ActivityClickListener(this, 1))
        binding.autoRecordingLayout.setOnClickListener(ActivityClickListener(this, 2))
    }

}
