/*
 * Holds one row's textView, found once at creation, for StringListAdapter to fill and make
 * clickable.
 */
package com.fennetra.viewer.session.view.adapter

import android.view.View
import android.widget.TextView
import com.fennetra.viewer.R
import util.BaseViewHolder

class StringItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.textView)!!
}
