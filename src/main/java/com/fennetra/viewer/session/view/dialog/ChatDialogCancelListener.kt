/*
 * Sends a cancel of the chat sheet, from back press or an outside touch, to
 * ChatDialog.closeDialog, so the host also gets status -2.
 */
package com.fennetra.viewer.session.view.dialog

import android.content.DialogInterface

class ChatDialogCancelListener(
    private val dialog: ChatDialog
) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        dialog.closeDialog()
    }
}
