package source.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import source.home.view.activity.HomeActivity
import source.home.view.dialog.HostListDialog

/** Taps the row of [item] in the host menu (HostListDialog) that a row tap on [home] opened, as a user does. */
fun pickInHostMenu(home: HomeActivity, item: String) {
    val menu = home.supportFragmentManager.findFragmentByTag("Host List Dialog") as HostListDialog
    val list = menu.binding.recyclerView
    fun shows(view: View): Boolean = (view is TextView && view.text.toString() == item) ||
        (view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) })
    (0 until list.childCount).map { list.getChildAt(it) }.first(::shows).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
