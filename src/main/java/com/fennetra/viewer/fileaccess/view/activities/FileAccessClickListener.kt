package com.fennetra.viewer.fileaccess.view.activities

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Generic click handler for FileAccessActivity UI elements.
 *
 * Actions:
 * 0 — Cancel uploads
 * 1 — Cancel downloads
 * other — Request storage permission / open app details settings
 */
class FileAccessClickListener(
    private val activity: FileAccessActivity,
    private val taskId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (taskId) {
            0 -> activity.cancelUploads()
            1 -> activity.cancelDownloads()
            else -> {
                // Set by PermissionResultCallback when no rationale is to be shown. The user is
                // then sent to this app's details page in settings instead of getting a new
                // request.
                if (activity.pendingPermissionReturn) {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    // The "package" scheme with the package name selects this app's own settings
                    // page.
                    intent.data = Uri.fromParts(
                        "package", activity.packageName, null)
                    activity.startActivity(intent)
                } else {
                    activity.requestStoragePermission()
                }
            }
        }
    }
}
