package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.MultiTypeAdapter
import app.fileaccess.adapter.HostOptionClickListener
import app.recording.dialog.DialogShowListener
import com.fennetra.viewer.R
import app.ui.binding.RecyclerTextViewBaseBinding
import com.fennetra.viewer.fileaccess.model.FileAccessMoreOptionsData
import fragment.ActionDialogFragment

class FileOptionsDialog(
    val baseActivity: Context,
    listener: Any?,
    val optionsType: Int,
    val fileName: String,
) : ActionDialogFragment(), HostOptionClickListener {

    init {
        // The fragment that asked for the options; the chosen option goes back to it.
        this.listener = listener
    }

    lateinit var binding: RecyclerTextViewBaseBinding
    lateinit var multiTypeAdapter: MultiTypeAdapter

    // The tag the dialog is shown under: the fragment's own, null until it has been shown.
    val dialogTag: String? get() = tag

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The binding must be set here, because onViewCreated reads it and lateinit throws if it is
        // still unset.
        binding = RecyclerTextViewBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        binding.textView.text = fileName
        // Selecting the title lets a long name scroll when the view uses marquee ellipsizing.
        binding.textView.isSelected = true
        val list = ArrayList<FileAccessMoreOptionsData>()
        // The ids 1, 2 and 3 tell the rows apart, and the list order is the display order.
        list.add(FileAccessMoreOptionsData(1, this.baseActivity.getString(R.string.details)))
        list.add(FileAccessMoreOptionsData(2, this.baseActivity.getString(R.string.refresh)))
        list.add(FileAccessMoreOptionsData(3, this.baseActivity.getString(R.string.close)))
        multiTypeAdapter = MultiTypeAdapter(list, baseActivity, this)
        binding.recyclerView.adapter = multiTypeAdapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val autoCloseSelectionDialog: Dialog = FileOptionsSheetDialog(requireContext(), dialogTheme)
        // The show listener is attached before the dialog is returned, so it also runs on the
        // first show.
        autoCloseSelectionDialog.setOnShowListener(
            DialogShowListener(
            this, 2))
        return autoCloseSelectionDialog
    }
}
