/*
 * Bottom-sheet dialog that shows a title over a list of host options. onViewCreated builds a
 * MultiTypeAdapter over hostList and routes item clicks through ItemClickListener with code 24.
 * setHostList can run before or after the view exists. It refills the same list object in place,
 * so the adapter built later still sees the data. The adapter is notified only once it has been
 * created.
 */
package source.home.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.MultiTypeAdapter
import app.ui.binding.RecyclerPanelBinding3
import app.click.ItemClickListener
import com.fennetra.viewer.broker.model.HostDetail
import source.home.model.HostOptionsData
import app.recording.dialog.DialogShowListener
import fragment.ActionDialogFragment
import source.home.view.dialog.HostListSheetDialog
import source.home.view.activity.HostMenuHandler

class HostListDialog : ActionDialogFragment() {
    lateinit var binding: RecyclerPanelBinding3
    var activityRef: HostMenuHandler? = null
    /**
     * This same list instance is handed to the adapter, so replace its contents rather than
     * assigning a new list, or the adapter keeps showing the old one.
     */
    var hostList = mutableListOf<HostOptionsData>()
    var hostDetail: HostDetail? = null
    var mAdapter: MultiTypeAdapter? = null
    var title = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = RecyclerPanelBinding3.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        binding.titleText.text = title
        // The title is set selected so that a TextView with marquee ellipsizing can scroll a long
        // title.
        binding.titleText.isSelected = true
        mAdapter = MultiTypeAdapter(requireContext(), hostList, ItemClickListener(this, 24))
        binding.recyclerView.adapter = mAdapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = HostListSheetDialog(requireContext(), dialogTheme)
        dialog.setOnShowListener(DialogShowListener(this, 9))
        return dialog
    }

    fun setHostList(list: ArrayList<HostOptionsData>) {
        hostList.clear()
        hostList.addAll(list)
        // Safe-call: before onViewCreated there is no adapter yet, and the refilled list is simply
        // picked up when it is built.
        mAdapter?.notifyDataSetChanged()
    }
}
