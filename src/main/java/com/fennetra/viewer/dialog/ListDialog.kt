package com.fennetra.viewer.dialog

import app.adapter.OptionsAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseDialog
import settings.SettingsChoice
import com.fennetra.viewer.R
import app.ui.binding.RecyclerWithTextBinding

/**
 * Title, items, mode and transferHelper are read once in onCreate, so they must be set before the
 * first show(). mode is the value shown as chosen; transferHelper is told the choice.
 */
class ListDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    constructor(context: Context) : this(context, R.style.DialogTheme)

    var transferHelper: Any? = null
    var mode: Int = 0
    var title: String? = null
    var items: List<Any>? = null

    fun setListener(listener: SettingsChoice) {
        transferHelper = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = RecyclerWithTextBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The title goes into emptyView, so that view shows the heading text.
        binding.emptyView.text = this.title
        binding.recyclerView.adapter = OptionsAdapter(this.context, this.items ?: emptyList(), this.mode, this.transferHelper)
    }

    /**
     * selected is the stored choice's id; the list marks the item with that id.
     */
    fun setData(title: String?, selected: Int, items: List<Any>?) {
        this.title = title
        this.mode = selected
        this.items = items
    }

    fun setListener(listener: Any?) {
        transferHelper = listener
    }
}
