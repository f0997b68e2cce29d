package app.dialog2

import android.view.View

class DismissClickListener(val dialog: SessionDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // A null target skips the request but the dialog still dismisses.
                val helpDialog = dialog.target as HelpDialog?
                helpDialog?.requestSdCardPermission()
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
