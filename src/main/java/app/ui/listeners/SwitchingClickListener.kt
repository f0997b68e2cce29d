/*
 * Turns one click into one of several screen-specific actions, chosen by the task number fixed at
 * construction. Each branch casts owner and data to the types it expects, reads state from the
 * owning adapter, fragment or activity, and calls back into it. Many branches then close a dialog
 * or popup, or redraw a row. If owner or data does not match the task's expected types, the cast
 * throws when the click happens. Any task outside 1 to 7 falls through to the login email branch.
 */
package app.ui.listeners

import android.app.AlertDialog
import android.os.SystemClock
import android.view.View
import android.view.View.OnClickListener
import androidx.work.HostLauncher
import app.adapter.HostGroupAdapter
import app.adapter.OptionsAdapter
import app.ui.binding.SearchToolbarBinding
import app.filetransfer.FileListAdapter
import app.recording.dialog.ListData
import app.session.menu.SelectionListener
import app.session.menu.SessionMenu
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.dialog.ListDialog
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.adapter.IconTextListAdapter
import com.fennetra.viewer.session.view.adapter.StringListAdapter
import com.fennetra.viewer.utils.BindingViewHolder
import com.fennetra.viewer.utils.BoundViewHolder
import com.fennetra.viewer.utils.KeyUtils
import settings.SettingsData
import source.account.view.activity.LoginActivity
import source.account.view.activity.LoginBaseActivity
import source.account.view.fragment.LoginFragment
import source.settings.view.SettingsFragment

// One listener class shared by several screens; task selects what owner and data are. (Task 0,
// Snackbar's own action wrapper, is left out: Snackbar.setAction does that.)
class SwitchingClickListener(val task: Int, val owner: Any, val data: Any) :
    OnClickListener {

    override fun onClick(view: View) {
        when (task) {
            1 -> {
                val adapter = owner as HostGroupAdapter
                val hostdetail = data as HostDetail
                val context = adapter.activity
                if (context != null) {
                    // The host is passed on with two null arguments and the constant 14. Nothing
                    // happens if the adapter currently has no activity.
                    HostLauncher.handleHostClick(context, hostdetail, null, null, 14)
                }
            }

            2 -> {
                val adapter = owner as OptionsAdapter
                val item = data as ListData
                val listener = adapter.owner as SettingChoice?
                if (listener != null) {
                    val f = listener.fragment as SettingsFragment
                    val text = f.getString(R.string.run_in_background)
                    val selectedText = listener.settingTitle
                    // The dialog's title picks the preference key: the background-run title stores
                    // the item ID under "RunInBackground", and the session-quality title stores it
                    // under "sessionQuality". Any other title stores nothing, but the row below is
                    // still updated.
                    if (selectedText == text) {
                        KeyUtils.putIntPref(item.itemID, "RunInBackground")
                    } else if (selectedText == f.getString(R.string.session_quality)) {
                        KeyUtils.putIntPref(item.itemID, "sessionQuality")
                    }
                    // pendingPosition must still point at the settings row that opened the dialog.
                    // That row's side heading takes the chosen item's text, and only that row is
                    // redrawn before the dialog closes.
                    val setting = f.items[f.pendingPosition] as SettingsData
                    setting.sideHeading = item.content
                    val settingsAdapter = f.mAdapter
                    settingsAdapter.notifyItemChanged(f.pendingPosition)
                    (listener.dialog as ListDialog).dismiss()
                }
            }

            3 -> {
                val adapter = owner as FileListAdapter
                val holder = data as BindingViewHolder
                // Clicks less than 500 ms after the last accepted one are dropped. For example,
                // after a click is accepted at 10,000 ms, a tap at 10,400 is ignored, while one at
                // 10,500 passes and resets lastUpdate.
                if (SystemClock.elapsedRealtime() - adapter.lastUpdate >= 500L) {
                    adapter.lastUpdate = SystemClock.elapsedRealtime()
                    adapter.listener.onItemClicked(holder.bindingPosition)
                }
            }

            4 -> {
                val adapter = owner as StringListAdapter
                val item: String = data as String
                adapter.onItemClick.invoke(item)
            }

            5 -> {
                val adapter = owner as OptionsAdapter
                val holder = data as BoundViewHolder
                val i = holder.bindingPosition
                // adapter.items must be an IntArray here. The listener receives the int stored at
                // the holder's position, together with that same position.
                val data1 = (adapter.items as IntArray)[i]
                val j = holder.bindingPosition
                val listener = adapter.owner as SelectionListener
                listener.onItemSelected(data1, j)
            }

            6 -> {
                val adapter = owner as IconTextListAdapter
                val holder = data as BoundViewHolder
                val listener = adapter.listener
                val item: String = adapter.currentItems[holder.bindingPosition]
                val i = holder.bindingPosition
                val menuView = listener.menuView
                // The chosen index goes into the shared SessionSocket field before the menu view
                // is notified with "8". The popup is dismissed afterwards, only if one exists.
                SessionSocket.selectedMenuIndex = i
                menuView.notifyChanged("8")
                menuView.popupWindow?.dismiss()
            }

            7 -> {
                val activity = owner as LoginBaseActivity
                // The activity's listener is confirmed first, and only then is the dialog passed
                // in as data dismissed.
                activity.getListener().onConfirmed()
                val dialog = data as AlertDialog
                dialog.dismiss()
            }

            else -> {
                val screenState = LoginFragment.screenState
                val binding = owner as SearchToolbarBinding
                val fragment = data as LoginFragment
                // The trimmed search text is saved under "lookUpEmail" and the activity's SSO flag
                // is cleared before validateAndLookUpEmail runs, so both are already set when it
                // starts.
                KeyUtils.putStringPref("lookUpEmail", binding.searchInput.text.toString().trim())
                val data2 = fragment.activity
                (data2 as LoginActivity).isSsoUser = false
                fragment.validateAndLookUpEmail()
            }
        }
    }
}
