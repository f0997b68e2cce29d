/*
 * Handles clicks for InteractionSettingsDialog: codes 0 and 1 pick trackpad or one-finger
 * interaction and swap which checkbox is visible, and any other code saves the choices and closes
 * the dialog. The picked mode is held in the owner's interactionKey between clicks, so the save
 * branch stores whatever was last picked.
 */
package com.fennetra.viewer.dialog

import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils
import settings.SettingsData

class SettingsClickListener(val owner: InteractionSettingsDialog, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                owner.interactionKey = owner.getString(R.string.settings_item_trackpad)
                owner.applyInteractionMode(owner.interactionKey)
                // Trackpad hides the mouse-buttons box and shows the single-pan box. One-finger does the reverse.
                owner.binding.firstCheckBox.visibility = View.GONE
                owner.binding.secondCheckBox.visibility = View.VISIBLE
            }

            1 -> {
                owner.interactionKey = owner.getString(R.string.settings_item_one_finger)
                owner.applyInteractionMode(owner.interactionKey)
                owner.binding.firstCheckBox.visibility = View.VISIBLE
                owner.binding.secondCheckBox.visibility = View.GONE
            }

            else -> {
                // Store the chosen options and update the matching settings row
                KeyUtils.putStringPref("settingsInteraction", owner.interactionKey)
                // HintDialog reads these keys: showMouseButtons in onDismiss and
                // settingsInteraction in refreshScreens.
                KeyUtils.putBooleanPref("showMouseButtons", owner.binding.firstCheckBox.isChecked)
                KeyUtils.putBooleanPref("single_pan_mode", owner.binding.secondCheckBox.isChecked)

                val settingsView = owner.settingsView
                val updatedValue = owner.interactionKey

                val fragment = settingsView.fragment
                // pendingSettingsActionPosition must point at a SettingsData row; only that row is
                // redrawn.
                val itemAtPosition = fragment.items[fragment.pendingSettingsActionPosition] as SettingsData
                itemAtPosition.sideHeading = updatedValue!!
                fragment.mAdapter.notifyItemChanged(fragment.pendingSettingsActionPosition)

                owner.dismiss()
            }
        }
    }
}
