package app.action

import app.base.BaseActivity
import app.base.BaseDialogFragment
import app.dialog2.SessionDialog
import app.notification.TransferNotifier
import app.ui.binding.InputFieldBinding2
import com.fennetra.viewer.dialog.CredentialsDialog
import com.fennetra.viewer.session.utils.custom.CanvasView
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Runs one deferred action of [owner]; [kind] selects it:
 * - 9: BaseActivity, closes its progress dialog.
 * - 10: BaseDialogFragment, closes its dialog.
 * - 12: CanvasView, after a zoom change: the zoom-out button works only while zoomed in and the
 *   zoom-in button only below the largest zoom.
 * - 21: CredentialsDialog, shortly after it opens: the keyboard opens on the field in use.
 * - 24: SessionDialog (note input), shortly after it opens: the keyboard opens on the note field.
 * - 25: EnhancedWhiteBoardFragment and 26: WhiteBoardFragment, a second after setup: the host is
 *   told that the cursor, the tool highlighted at start, is in use.
 * - 27: TransferNotifier, posts its progress notification.
 */
class TaskRunnable(private val owner: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> (owner as BaseActivity).dismissProgressDialog()
            10 -> (owner as BaseDialogFragment).dismissDialog()
            12 -> {
                val canvas = owner as CanvasView
                val zoomLayout = canvas.activity?.takeIf { it.hasBinding }?.binding?.layoutZoom ?: return
                zoomLayout.btnZoomOut.isEnabled = canvas.zoom > 1.0f
                zoomLayout.btnZoomIn.isEnabled = canvas.zoom < canvas.maxZoom
            }
            21 -> {
                val dialog = owner as CredentialsDialog
                val binding = dialog.binding
                // The key field is disabled while user name and password are asked for.
                val field = if (binding.authKeyInput.isEnabled) binding.authKeyInput else binding.usernameInput
                field.requestFocus()
                ViewerUtils.showKeyboard(dialog.context, field)
            }
            24 -> {
                val dialog = owner as SessionDialog
                val binding = dialog.content as InputFieldBinding2
                ViewerUtils.showKeyboard(dialog.context, binding.inputEditText)
            }
            25 -> (owner as EnhancedWhiteBoardFragment).sendToolSettings("1", false)
            26 -> (owner as WhiteBoardFragment).sendWhiteboardMessage("1", 0, 0, false)
            27 -> (owner as TransferNotifier).postProgress()
        }
    }
}
