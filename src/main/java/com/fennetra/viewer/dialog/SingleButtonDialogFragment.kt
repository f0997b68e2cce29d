/*
 * Shows a non-cancelable, single-button message dialog built from the fragment arguments
 * "arg_title", "arg_message" and "arg_button_text". A missing title hides the title view, a
 * missing message becomes empty text, and missing button text falls back to "OK". If arguments is
 * null, all three defaults apply. The button's click goes through ClickAction with this fragment.
 */
package com.fennetra.viewer.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.click.ClickAction
import com.fennetra.viewer.R
import app.ui.binding.FooterBinding

class SingleButtonDialogFragment : DialogFragment() {
    // Run when the button is pressed, before the dialog closes.
    var onButtonClick: (() -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a callback assigned before attach and fills in the default only when none is set.
        // A fragment recreated by the system starts with null, so it gets the default.
        onButtonClick = onButtonClick ?: BackgroundHookAction(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = layoutInflater
        val binding = FooterBinding.inflate(inflater)

        val dialog = Dialog(requireContext(), R.style.DialogTransparentTheme).apply {
            setContentView(binding.root)
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            val title = arguments?.getString("arg_title")
            val message = arguments?.getString("arg_message") ?: ""
            val buttonText = arguments?.getString("arg_button_text") ?: "OK"  // Default to "OK"

            binding.titleText.apply {
                if (!title.isNullOrEmpty()) {
                    text = title
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            binding.footerText.text = message

            binding.subtitleText.apply {
                text = buttonText
                setOnClickListener(ClickAction(this@SingleButtonDialogFragment, 8))
            }
        }

        return dialog
    }
}
