/*
 * Routes a bottom-sheet state change to the dismiss method of the dialog this callback was built
 * for, picked by the integer kind given at construction. The target is cast to the class its kind
 * names on every state change, so the target must be an instance of that class or the cast throws.
 */
package app.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import source.home.view.dialog.HostListDialog
import source.home.view.dialog.KeyValueListDialog
import source.home.view.dialog.MoveComputerDialog
import source.home.view.dialog.StringListDialog

/**
 * Bottom-sheet state callback of several dialogs: each is dismissed when its sheet reports
 * STATE_COLLAPSED (4). Any kind not listed below belongs to MoveComputerDialog.
 */
class DialogClickListener(
    val target: Any,
    val dialogKind: Int,
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Slide offsets are ignored; only the settled state matters.
     */
    override fun onSlide(view: View, slideOffset: Float) {
    }

    /**
     * The second argument carries the new sheet state, and any value other than 4 leaves the
     * dialog open.
     */
    override fun onStateChanged(view: View, button: Int) {
        when (dialogKind) {
            KIND_FILE_OPTIONS -> if (button == 4) (target as FileOptionsDialog).dismiss()
            KIND_KEY_VALUE_LIST -> if (button == 4) (target as KeyValueListDialog).dismiss()
            KIND_STRING_LIST -> if (button == 4) (target as StringListDialog).dismiss()
            KIND_HOST_LIST -> if (button == 4) (target as HostListDialog).dismiss()
            else -> if (button == 4) (target as MoveComputerDialog).dismiss()
        }
    }

    companion object {
        /**
         * The values skip 1, so a kind of 1 also reaches the else branch.
         */
        const val KIND_FILE_OPTIONS = 0
        const val KIND_KEY_VALUE_LIST = 2
        const val KIND_STRING_LIST = 3
        const val KIND_HOST_LIST = 4
    }
}
