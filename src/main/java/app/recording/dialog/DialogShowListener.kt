/*
 * Applies dialog-specific setup at the moment a dialog is shown, with the integer `type` given at
 * construction choosing which concrete fragment `target` is cast to. `type` and `target` must
 * agree, or the cast throws ClassCastException. Cases 0, 1 and 3–6 make the dialog dismissible by
 * back press and outside tap, and some also prepare a text field or title. Case 2, cases 7–9 and
 * the fallback treat the shown dialog as a bottom sheet: they clear its frame background, fetch
 * its BottomSheetBehavior and register a DialogClickListener tagged with a per-dialog code.
 */
package app.recording.dialog

import android.content.DialogInterface
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog.FileOptionsDialog
import app.dialog.FileOptionsSheetDialog
import app.dialog.DialogClickListener
import app.dialog2.SubmitDialog
import app.dialog2.EditorActionHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.ChoiceDialog
import com.fennetra.viewer.dialog.InteractionSettingsDialog
import com.fennetra.viewer.dialog.RenameDialog
import source.home.view.dialog.StringListDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import source.home.view.dialog.KeyValueListDialog
import source.home.view.dialog.HostListDialog
import source.home.view.dialog.MoveComputerDialog

/**
 * `type` is a branch code from 0 to 9; any other value falls to the `else` branch. For example,
 * `type = 7` requires a KeyValueListDialog as `target`.
 */
class DialogShowListener(val target: DialogFragment, val type: Int) :
    DialogInterface.OnShowListener {
    /**
     * The `dialog` argument is read only by the bottom-sheet branches; the other branches reach
     * their dialog through `target`.
     */
    override fun onShow(dialog: DialogInterface?) {
        when (type) {
            0 -> {
                val d = target as RecordingSizeDialogFragment
                // The safe calls make this a no-op when the fragment currently has no dialog.
                d.dialog?.setCancelable(true)
                d.dialog?.setCanceledOnTouchOutside(true)
            }

            1 -> {
                val d = target as StoragePathDialogFragment
                d.dialog?.setCancelable(true)
                d.dialog?.setCanceledOnTouchOutside(true)
            }

            2 -> {
                val d = target as FileOptionsDialog
                // This branch needs the specific FileOptionsSheetDialog class, while cases 7
                // onward accept any BottomSheetDialog.
                val bottomSheetDialog = dialog as FileOptionsSheetDialog
                // Clearing the frame's background lets the sheet's own layout background show. It
                // is skipped if there is no window or no such view.
                bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                // If this lookup finds nothing, the behavior setup below is skipped, although the
                // background step above may already have run.
                val sheet = bottomSheetDialog
                    .findViewById<android.widget.FrameLayout>(R.id.design_bottom_sheet)
                if (sheet != null) {
                    // BottomSheetBehavior.from throws IllegalArgumentException if the view is not
                    // a CoordinatorLayout child carrying a BottomSheetBehavior.
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.I(0)
                    behavior.J(BottomSheetBehavior.STATE_EXPANDED)
                    // The second argument tells DialogClickListener which dialog it serves. This
                    // file uses codes 0 and 2 through 5.
                    val callback = DialogClickListener(d, 0)
                    // The warning is written on every show of this dialog.
                    Log.w(
                        "BottomSheetBehavior",
                        "BottomSheetBehavior now supports multiple callbacks. `setBottomSheetCallback()` removes all existing callbacks, including ones set internally by library authors, which may result in unintended behavior. This may change in the future. Please use `addBottomSheetCallback()` and `removeBottomSheetCallback()` instead to set your own callbacks."
                    )
                    // Replace all existing callbacks with this one
                    val callbacks = behavior.W
                    // After clearing, exactly one entry remains, so repeated shows do not pile up
                    // listeners.
                    callbacks.clear()
                    callbacks.add(callback)
                }
            }

            3 -> {
                val d = target as SubmitDialog
                // Here `dialog` is used without a safe call, unlike cases 0 and 1.
                d.dialog.setCancelable(true)
                d.dialog.setCanceledOnTouchOutside(true)
                // Code 0 marks the submit input; the rename branch passes 1.
                d.binding.input.setOnEditorActionListener(EditorActionHandler(d, 0))
            }

            4 -> {
                val d = target as InteractionSettingsDialog
                d.dialog.setCancelable(true)
                d.dialog.setCanceledOnTouchOutside(true)
            }

            5 -> {
                val d = target as ChoiceDialog
                d.alertDialog.setCancelable(true)
                d.alertDialog.setCanceledOnTouchOutside(true)
                // The title is recoloured only when `d.N()` returns true.
                if (d.N()) {
                    // The platform's `alertTitle` id is resolved by name at runtime. If no
                    // matching view is found, `tv` is null and the colour stays unchanged.
                    val titleId = d.alertDialog.context.resources
                        .getIdentifier("android:id/alertTitle", null, null)
                    val tv = d.alertDialog.findViewById<TextView>(titleId)
                    tv?.setTextColor(d.H().getColor(R.color.theme_brand_primary))
                }
            }

            6 -> {
                val d = target as RenameDialog
                d.alertDialog.setCancelable(true)
                d.alertDialog.setCanceledOnTouchOutside(true)
                // The original name is written back on every show, replacing any earlier edits.
                d.binding.nameInput.setText(d.originalName)
                d.binding.nameInput.requestFocus()
                if (d.isDirectory) {
                    d.binding.nameInput.selectAll()
                } else {
                    // For "report.final.pdf", `dot` is 12, so characters 0 to 12 ("report.final")
                    // are selected. For ".bashrc" (`dot` 0) or "notes" (`dot` -1), the whole name
                    // is selected.
                    val dot = d.originalName.lastIndexOf('.')
                    d.binding.nameInput.setSelection(0, if (dot > 0) dot else d.originalName.length)
                }
                // Pressing the keyboard action key in the name field is routed to
                // EditorActionHandler with code 1.
                d.binding.nameInput.setOnEditorActionListener(EditorActionHandler(d, 1))
            }

            7 -> {
                val d = target as KeyValueListDialog
                val bottomSheetDialog = dialog as BottomSheetDialog
                bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                val sheet = bottomSheetDialog
                    .findViewById<android.widget.FrameLayout>(R.id.design_bottom_sheet)
                if (sheet != null) {
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.I(0)
                    behavior.J(BottomSheetBehavior.STATE_EXPANDED)
                    // Unlike case 2, the listener is passed through `behavior.w` and `W` is not
                    // cleared first.
                    behavior.w(DialogClickListener(d, 2))
                }
            }

            8 -> {
                val d = target as StringListDialog
                val bottomSheetDialog = dialog as BottomSheetDialog
                bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                val sheet = bottomSheetDialog
                    .findViewById<android.widget.FrameLayout>(R.id.design_bottom_sheet)
                if (sheet != null) {
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.I(0)
                    behavior.J(BottomSheetBehavior.STATE_EXPANDED)
                    // Code 3 identifies the string-list sheet to the shared listener.
                    behavior.w(DialogClickListener(d, 3))
                }
            }

            9 -> {
                val d = target as HostListDialog
                val bottomSheetDialog = dialog as BottomSheetDialog
                bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                val sheet = bottomSheetDialog
                    .findViewById<android.widget.FrameLayout>(R.id.design_bottom_sheet)
                if (sheet != null) {
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.I(0)
                    behavior.J(BottomSheetBehavior.STATE_EXPANDED)
                    // Code 4 identifies the host-list sheet.
                    behavior.w(DialogClickListener(d, 4))
                }
            }

            else -> {
                // Every unmatched `type`, including negative values or values above 9, ends up
                // here and casts `target` to MoveComputerDialog.
                val d = target as MoveComputerDialog
                val bottomSheetDialog = dialog as BottomSheetDialog
                bottomSheetDialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                val sheet = bottomSheetDialog
                    .findViewById<android.widget.FrameLayout>(R.id.design_bottom_sheet)
                if (sheet != null) {
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.I(0)
                    behavior.J(BottomSheetBehavior.STATE_EXPANDED)
                    // Code 5 identifies the move sheet.
                    behavior.w(DialogClickListener(d, 5))
                }
            }
        }
    }
}
