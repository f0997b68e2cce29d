/*
 * Handles clicks in one of two ways, chosen by kind: 0 opens the AttendedAccessActivity input
 * field's dropdown, and any other value dismisses an AlertDialog.
 */
package source.home.view.activity

import android.app.AlertDialog
import android.view.View

class ActionClickListener(private val target : Any, private val kind : Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The cast throws if target is not this type, so each kind must be paired with the
                // matching target.
                val activity = target as AttendedAccessActivity
                activity.binding.inputField.showDropDown()
            }
            else -> {
                val dialog = target as AlertDialog
                dialog.dismiss()
            }
        }
    }
}
