package app.dialog2

/** Told the name of the folder that SubmitDialog asked for. */
interface FolderListener {
    fun onFolderCreated(folderName: String)
}
