/*
 * Routes an adapter-view item click by the integer kind: 0 casts target to SessionMenu, 1 to
 * LoginFragment, and any other value to LoginFragment2, so a kind that doesn't match the target's
 * class throws ClassCastException at the cast. The menu branch passes the item's text to its
 * callback and then closes its popup. Both fragment branches compare the clicked string with one
 * string resource. On a match they clear their input and ask the LoginActivity for its confirm
 * dialog; otherwise they copy the item into the input.
 */
package app.session.menu

import android.view.View
import android.widget.AdapterView
import com.fennetra.viewer.utils.ViewerUtils
import source.account.view.activity.LoginActivity
import source.account.view.fragment.LoginFragment
import source.account.view.fragment.LoginFragment2

/**
 * Item click listener shared by the session menu and the login fragments' dropdowns;
 * [kind] selects how [target] handles the clicked item.
 */

class DropdownItemClickListener(
    val target: Any,
    val kind: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        adapterView: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        when (kind) {
            0 -> (target as SessionMenu).apply {
                val item: String = adapterView.getItemAtPosition(position).toString()
                callback?.onToolSelected(item)
                // The callback runs before the popup is dismissed, and popupWindow must already be
                // non-null when an item is clicked.
                popupWindow!!.dismiss()
            }

            1 -> (target as LoginFragment) .apply{
                // A null or empty item is ignored, so clicking such an entry changes neither the
                // field nor the dialog.
                val itemAtPosition = adapterView.getItemAtPosition(position) as String?
                if (itemAtPosition != null && !itemAtPosition.isEmpty()) {
                    // The match ignores case, so any casing of that resource's text takes the
                    // confirm path instead of filling the field.
                    if (itemAtPosition.equals(this.getString(2131820864), ignoreCase = true)) {
                        ViewerUtils.hideKeyboard(  requireContext(),
                            this.requireActivity().currentFocus)
                        binding.searchInput.setText(null as CharSequence?)
                        (this.activity as LoginActivity).showConfirmDialog()
                    } else {
                        binding.searchInput.setText(itemAtPosition)
                        binding.searchInput.clearFocus()
                    }
                }
            }
            else -> (target as LoginFragment2).apply {
                val itemAtPosition: Any? =
                    adapterView.getItemAtPosition(position)
                if (itemAtPosition != null && !(itemAtPosition as CharSequence).isEmpty()) {
                    if ((itemAtPosition as String).equals(
                            this.getString(2131820864),
                            true
                        )
                    ) {
                        ViewerUtils.hideKeyboard(
                            this.requireContext(), this.requireActivity().getCurrentFocus()
                        )
                        binding.dropdownField.setText(null as CharSequence?)
                        (this.activity as LoginActivity).showConfirmDialog()
                    } else {
                        binding.dropdownField.setText(itemAtPosition)
                        binding.dropdownField.clearFocus()
                        // Unlike the LoginFragment branch, the keyboard is shown again after the
                        // field takes the item and loses focus.
                        ViewerUtils.showKeyboard(
                            this.requireContext(), this.requireActivity().getCurrentFocus()
                        )
                    }
                }
            }
        }
    }
}
