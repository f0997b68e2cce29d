package com.fennetra.viewer.dialog

import android.view.View

class ButtonClickListener(
  private val dialog: ConfirmDialog,
  private val buttonType: Int
) : View.OnClickListener {

  override fun onClick(v: View?) {
    // Type 0 confirms and any other value cancels; both dismiss the dialog.
    when (buttonType) {
      0 -> {
        dialog.listener?.onConfirm()
        dialog.dismiss()
      }
      else -> {
        dialog.listener?.onCancel()
        dialog.dismiss()
      }
    }
  }
}
