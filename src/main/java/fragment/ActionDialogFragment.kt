package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the bottom-sheet menus (host, group, filter, move and file options). A subclass builds
 * its view in [onCreateView] and fills it in [onViewCreated]; [listener] is the object its choices
 * go to.
 */
abstract class ActionDialogFragment : BottomSheetDialogFragment() {
    var listener: Any? = null

    /** The theme that the subclasses' dialogs are built with. */
    val dialogTheme: Int
        get() = theme

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View

    abstract fun onViewCreated(view: View)

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateView(inflater, container)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    // The names the callers use: x0 closes the menu, Q tells whether it is showing, q0 leaves it
    // closable by back and outside touches, w0 shows it.
    fun x0() = dismiss()

    /** Whether the menu is showing (added to its activity). */
    fun Q(): Boolean = isAdded

    fun q0() {
        isCancelable = true
    }

    fun w0(manager: FragmentManager, tag: String?) = show(manager, tag)
}
