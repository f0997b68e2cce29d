package app.fileaccess.adapter

/**
 * A tapped breadcrumb of a file access list: its position and the path it stands for.
 * DownloadPathListener handles onGroupClick; UploadFragmentCallback handles it as navigateToPath.
 */
interface GroupClickListener {
    fun onGroupClick(position: Int, path: String) = navigateToPath(position, path)

    fun navigateToPath(position: Int, path: String) {}
}
