/*
 * Sets the activity's dialogType first, then shows a titled dialog with an OK button using the
 * given title and message.
 */
package com.fennetra.viewer.fileaccess.view.activities

import com.fennetra.viewer.R

class ShowDialogTask(private val activity: FileAccessActivity, private val dialogType: FileAccessActivity.DialogType, private val title: String, private val message: String) : Runnable {

    override fun run() {
        activity.dialogType = dialogType
        activity.showTitledDialog(activity, title, message, activity.getString(R.string.ok))
    }
}
