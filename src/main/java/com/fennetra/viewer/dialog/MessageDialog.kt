/*
 * Shows a message as a full-screen, transparent, undimmed overlay that back presses and outside
 * taps cannot close; the only click handler set here is ClickAction with action 6 on the icon.
 */
package com.fennetra.viewer.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.WindowManager
import app.base.BaseDialog
import app.click.ClickAction
import app.ui.binding.IconTextBinding

class MessageDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    var binding: IconTextBinding? = null
    var callback: RefreshListener? = null
    var message: SpannableString? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IconTextBinding.inflate(LayoutInflater.from(context))
        setContentView(binding!!.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.let {
            it.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // message is read once here, so it must be set before the first show; later changes do not
        // reach the label.
        binding?.labelTextView?.text = message
        binding?.iconImage?.setOnClickListener(ClickAction(this, 6))
    }
}
