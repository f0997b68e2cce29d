package com.fennetra.viewer.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.BaseDialog
import app.ui.binding.StatsRowBinding

class ConfirmDialog(context: Context) : BaseDialog(context, 2131886375) {

  private var message = ""
  private var negativeText = ""
  private var positiveText = ""
  lateinit var binding: StatsRowBinding

  var listener: ActionCallback? = null
  private var title: String? = null
  private var largeText = false

  /**
   * Call before the dialog is shown, because onCreate reads these fields only once.
   */
  fun setContent(
    title: String?,
    message: String,
    positiveText: String,
    negativeText: String,
    largeText: Boolean
  ) {
    this.title = title
    this.message = message
    this.positiveText = positiveText
    this.negativeText = negativeText
    this.largeText = largeText
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = StatsRowBinding.inflate(LayoutInflater.from(context))
    this.binding = binding
    setContentView(binding.root)
    // Only the two buttons can close it; back and outside touches are ignored.
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    // The title row is hidden when the title is null or empty.
    if (title.isNullOrEmpty()) {
      binding.unitText.visibility = View.GONE
    } else {
      binding.unitText.visibility = View.VISIBLE
    }
    binding.valueText.visibility = View.VISIBLE
    binding.unitText.text = title
    binding.footerText.text = message
    binding.valueText.text = positiveText
    binding.labelText.text = negativeText
    if (largeText) {
      binding.footerText.setLineSpacing(3.0f, 1.2f)
      binding.footerText.textSize = 17.0f
    }
    // The positive button reports confirm and the negative reports cancel.
    binding.valueText.setOnClickListener(ButtonClickListener(this, 0))
    binding.labelText.setOnClickListener(ButtonClickListener(this, 1))
  }
}
