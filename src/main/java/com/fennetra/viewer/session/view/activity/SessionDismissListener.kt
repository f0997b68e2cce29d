/*
 * Notifies the activity that the hint dialog was dismissed, for any dismissal of the dialog it is
 * attached to.
 */
package com.fennetra.viewer.session.view.activity

import android.content.DialogInterface

class SessionDismissListener(private val activity: SessionActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        activity.onHintDialogDismissed()
    }
}
