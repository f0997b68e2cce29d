package app.base

import androidx.appcompat.app.ActionBar

/**
 * A screen's support action bar under the names some screens set it up with: text is the title,
 * progress the elevation, and setSelected shows the up (back) button.
 */
class ActionBarTitle(private val actionBar: ActionBar) {
    var text: CharSequence?
        get() = actionBar.title
        set(value) {
            actionBar.title = value
        }

    var progress: Float
        get() = actionBar.elevation
        set(value) {
            actionBar.elevation = value
        }

    fun setSelected(selected: Boolean) = actionBar.setDisplayHomeAsUpEnabled(selected)
}
