/*
 * Dialog that shows a fixed header, a footer line and a list of options built from items, with
 * selectedPosition passed to the adapter as the current choice. The caller must set items,
 * selectedPosition, footerText and onSelected before the dialog is first shown, because onCreate
 * reads them once while it builds the views. A tap on a row reports its position through
 * onSelected.
 */
package com.fennetra.viewer.session.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.OptionsAdapter
import app.base.BaseDialog
import app.ui.binding.ContentBinding
import com.fennetra.viewer.R

class AutoCloseSelectionDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {
    var items: List<String>? = null
    var selectedPosition: Int = 0
    var footerText: String? = null
    var onSelected: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ContentBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        binding.footerText.text = footerText
        binding.headerText.text = context.getString(R.string.auto_close_notification)

        // A null items list gives an empty list. If onSelected is null, the tapped position is
        // dropped.
        val adapter = OptionsAdapter(context, items ?: emptyList(), selectedPosition) { pos ->
            onSelected?.invoke(pos)
        }

        val layoutManager = LinearLayoutManager(context)
        binding.itemList.apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
    }
}
