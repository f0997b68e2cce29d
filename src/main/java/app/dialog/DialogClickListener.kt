package app.dialog

import android.view.View
import sheet.ButtonClickListener
import sheet.ChatInputWatcher
import source.home.view.dialog.HostListDialog
import source.home.view.dialog.KeyValueListDialog
import source.home.view.dialog.MoveComputerDialog
import source.home.view.dialog.StringListDialog

/**
 * Shared state callback for several dialogs. Most of them are dismissed when the
 * reported state is 4; the chat input one is cancelled when the state is 5.
 * Any kind not listed below belongs to MoveComputerDialog.
 */
class DialogClickListener(
    val target: Any,
    val dialogKind: Int,
) : ButtonClickListener() {

    override fun onLayout(view: View) {
    }

    /**
     * Only the button value matching the kind acts; every other value is ignored. Each branch
     * casts target without a check, so a mismatched target throws ClassCastException.
     */
    override fun onAction(view: View, button: Int) {
        when (dialogKind) {
            KIND_FILE_OPTIONS -> if (button == 4) (target as FileOptionsDialog).dismiss()
            KIND_CHAT_INPUT -> if (button == 5) (target as ChatInputWatcher).cancel()
            KIND_KEY_VALUE_LIST -> if (button == 4) (target as KeyValueListDialog).dismiss()
            KIND_STRING_LIST -> if (button == 4) (target as StringListDialog).dismiss()
            KIND_HOST_LIST -> if (button == 4) (target as HostListDialog).dismiss()
            else -> if (button == 4) (target as MoveComputerDialog).dismiss()
        }
    }

    companion object {
        /**
         * A kind must match the runtime type of target; unlisted kinds are treated as
         * MoveComputerDialog.
         */
        const val KIND_FILE_OPTIONS = 0
        const val KIND_CHAT_INPUT = 1
        const val KIND_KEY_VALUE_LIST = 2
        const val KIND_STRING_LIST = 3
        const val KIND_HOST_LIST = 4
    }
}
