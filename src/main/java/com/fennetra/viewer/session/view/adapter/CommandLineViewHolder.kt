/*
 * Holds one console row's messageView, found once at creation, for CommandLineAdapter to color and
 * fill.
 */
package com.fennetra.viewer.session.view.adapter

import android.view.View
import android.widget.TextView
import com.fennetra.viewer.R
import util.BaseViewHolder

class CommandLineViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val messageView: TextView = itemView.findViewById(R.id.messageView)!!
}
