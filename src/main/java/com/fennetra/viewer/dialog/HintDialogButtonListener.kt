package com.fennetra.viewer.dialog

import android.view.View
import com.fennetra.viewer.utils.ViewerUtils

class HintDialogButtonListener(
  private val dialog: HintDialog,
  private val buttonType: Int
) : View.OnClickListener {

  override fun onClick(v: View?) {
    when (buttonType) {
      // Dismisses without saving the checkbox state.
      0 -> dialog.dismiss()
      else -> {
        val isChecked = dialog.binding.checkBox.isChecked
        ViewerUtils.putBooleanPref("isShowHintChecked", isChecked)
        // With no session listener, only the preference is saved.
        dialog.sessionListener?.let { listener ->
          val reconnect = listener.reconnectOnFailure
          val activity = listener.activity
          // Mouse buttons show only when reconnecting with the preference on; otherwise they are
          // hidden.
          if (reconnect && ViewerUtils.getBooleanPref("showMouseButtons")) {
            activity.setMouseButtonsVisible(true)
            activity.refreshMouseButtons()
          } else {
            activity.setMouseButtonsVisible(false)
          }
        }
        dialog.dismiss()
      }
    }
  }
}
