/*
 * Bottom-sheet filter menu that lists five fixed choices: all computers, online, offline, in
 * session and sort by name. The row at selectedIndex is marked in an OptionsAdapter, and row
 * clicks go through ItemClickListener with code 22. When the sheet closes, whatever selectedIndex
 * then holds is passed to the home screen. This applies the filter whether or not the user picked
 * a row.
 */
package source.home.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.OptionsAdapter
import app.ui.binding.RecyclerTextBinding
import app.click.ItemClickListener
import com.fennetra.viewer.R
import com.fennetra.viewer.session.view.activity.ProxyDelegate
import app.recording.dialog.DialogShowListener
import fragment.ActionDialogFragment
import source.home.view.dialog.KeyValueListSheetDialog
import source.home.model.KeyValueData
import source.home.view.activity.HomeActivity

class KeyValueListDialog : ActionDialogFragment() {
    lateinit var binding: RecyclerTextBinding
    var activityRef: ProxyDelegate? = null
    /**
     * Position in the list built in onViewCreated: 0 all computers, 1 online, 2 offline, 3 in
     * session, 4 sort by name. Set it before showing to mark the current filter.
     */
    var selectedIndex: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = RecyclerTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        binding.textView.text = requireContext().getString(R.string.filter)
        // The order of these adds defines the indices that selectedIndex and applyFilter use, so
        // reordering them changes which filter an index means.
        val contentList: ArrayList<Any?> = arrayListOf()
        // Each entry pairs a string resource id, used as the key, with its localized text.
        contentList.add(KeyValueData(R.string.filter_all_computers, getString(R.string.filter_all_computers)))
        contentList.add(KeyValueData(R.string.online, getString(R.string.online)))
        contentList.add(KeyValueData(R.string.offline, getString(R.string.offline)))
        contentList.add(KeyValueData(R.string.in_session, getString(R.string.in_session)))
        contentList.add(KeyValueData(R.string.action_sort_name, getString(R.string.action_sort_name)))
        val adapter = OptionsAdapter(requireContext(), contentList, selectedIndex, ItemClickListener(this, 22))
        binding.recyclerView.adapter = adapter
    }

    // The picked filter (or the one kept, when the menu is closed without a pick) goes to the home
    // screen that opened the menu.
    override fun onDismiss(dialog: DialogInterface) {
        // The base dismissal runs first; the filter is applied afterwards and only when the
        // listener is a HomeActivity.
        super.onDismiss(dialog)
        (listener as? HomeActivity)?.applyFilter(selectedIndex)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = KeyValueListSheetDialog(requireContext(), dialogTheme)
        dialog.setOnShowListener(DialogShowListener(this, 7))
        return dialog
    }
}
