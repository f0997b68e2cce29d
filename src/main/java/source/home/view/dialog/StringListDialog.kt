/*
 * Bottom-sheet menu that shows a title and the entries of the app_interface string array. The
 * entries are copied into a mutable list for a ContentAdapter, and row clicks go through
 * ItemClickListener with code 23. The dialog itself is a GroupsMoreOptionsSheetDialog whose show
 * event goes to DialogShowListener with code 8.
 */
package source.home.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.ContentAdapter
import app.ui.binding.RecyclerTextBaseBinding
import app.click.ItemClickListener
import com.fennetra.viewer.R
import app.recording.dialog.DialogShowListener
import fragment.ActionDialogFragment
import source.home.view.dialog.GroupsMoreOptionsSheetDialog
import source.home.view.activity.GroupActionListener

class StringListDialog : ActionDialogFragment() {
    lateinit var binding: RecyclerTextBaseBinding
    var activityRef: GroupActionListener? = null
    var title = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = RecyclerTextBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        binding.textView.text = title
        val viewType = resources.getStringArray(R.array.app_interface)
        // The resource array is copied into a mutable list, which is the type ContentAdapter
        // receives here.
        val logList: MutableList<String> = viewType.toMutableList()
        val adapter = ContentAdapter(requireContext(), logList, ItemClickListener(this, 23))
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = GroupsMoreOptionsSheetDialog(requireContext(), dialogTheme)
        dialog.setOnShowListener(DialogShowListener(this, 8))
        return dialog
    }
}
