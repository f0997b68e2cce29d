package app.base

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDialog

/** The app's dialogs: an AppCompat dialog in the given theme. */
open class BaseDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId) {

    /**
     * Called on every dismiss, a cancel included, besides any dismiss listener set on the dialog.
     */
    open fun onDismiss(dialog: DialogInterface?) {
    }

    override fun dismiss() {
        super.dismiss()
        onDismiss(this)
    }

    /**
     * The owning screen passes its new configuration here, for dialogs whose content depends on it.
     */
    open fun updateConfig(configuration: Configuration) {
    }
}
