package source.home.view.dialog

import android.app.Dialog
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
import source.home.view.dialog.KeyValueListSheetDialog as ChatDialogClickListener
import source.home.model.KeyValueData

class KeyValueListDialog : ActionDialogFragment() {
    lateinit var binding: RecyclerTextBinding
    var activityRef: ProxyDelegate? = null
    var selectedIndex: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = RecyclerTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        binding.textView.text = requireContext().getString(R.string.filter)
        // Each row pairs a string resource ID with its resolved text, in a fixed display order.
        val contentList: ArrayList<KeyValueData> = arrayListOf()
        contentList.add(KeyValueData(R.string.format_list, getString(R.string.format_list)))
        contentList.add(KeyValueData(R.string.connection, getString(R.string.connection)))
        contentList.add(KeyValueData(R.string.history, getString(R.string.history)))
        contentList.add(KeyValueData(R.string.chatbox, getString(R.string.chatbox)))
        contentList.add(KeyValueData(R.string.comment, getString(R.string.comment)))
        // The row at selectedIndex is shown as chosen, so selectedIndex must be set before the
        // view is created.
        val adapter = OptionsAdapter(requireContext(), contentList, selectedIndex, ItemClickListener(this, 22))
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ChatDialogClickListener(requireContext(), dialogTheme)
        // Each dialog passes its own code to DialogShowListener and ItemClickListener.
        dialog.setOnShowListener(DialogShowListener(this, 7))
        return dialog
    }
}
