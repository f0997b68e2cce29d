package app.filetransfer

import com.fennetra.viewer.filetransfer.model.FTData

/** What a file row reports to its screen: a tap, a long press, or a tap on its checkbox. */
interface FileListListener {
    fun onItemClick(position: Int)

    fun onItemClicked(position: Int) = onItemClick(position)

    fun onItemLongClick(position: Int)

    fun onItemSelectionChanged(position: Int, item: FTData?)
}
