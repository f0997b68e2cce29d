package com.fennetra.viewer.filetransfer.view.fragment

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.TransferState2
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.KeyUtils
import java.io.File

/** The local tab's listings: the root headings, and the content of one folder. */
class FTTransferDataSource private constructor(private val context: Context) {

    /**
     * Internal storage, then removable volumes, then the standard media folders that hold files.
     * The removable volumes' paths are kept in FTSocket.sdCardPaths.
     */
    fun getDefaultData(): List<FTData> {
        val items = ArrayList<FTData>()
        items.add(heading("Internal Storage", Environment.getExternalStorageDirectory().absolutePath, R.drawable.default_fi_icon_disk))
        FTSocket.sdCardPaths.clear()
        // Up to Q the SD card root comes from KeyUtils; later releases list the storage volumes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            val sdCard = KeyUtils.getExternalStorageRoot(context)
            if (sdCard.isNotEmpty()) {
                FTSocket.sdCardPaths.add(sdCard)
                items.add(heading("SD Card", sdCard, R.drawable.default_fi_icon_sd_card))
            }
        } else {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            for (volume in storageManager.storageVolumes) {
                val path = volume.directory?.absolutePath ?: continue
                if (volume.isRemovable && !volume.isPrimary) {
                    // Descriptions over 20 characters become "SD Card".
                    var name = volume.getDescription(context) ?: ""
                    if (name.length > 20) name = "SD Card"
                    FTSocket.sdCardPaths.add(path)
                    items.add(heading(name, path, R.drawable.default_fi_icon_sd_card))
                }
            }
        }
        addIfNotEmpty(items, "My Music", Environment.DIRECTORY_MUSIC, R.drawable.default_fi_icon_music)
        addIfNotEmpty(items, "My Pictures", Environment.DIRECTORY_PICTURES, R.drawable.default_fi_icon_picture)
        addIfNotEmpty(items, "My Videos", Environment.DIRECTORY_MOVIES, R.drawable.default_fi_icon_video)
        addIfNotEmpty(items, "My Photos", Environment.DIRECTORY_DCIM, R.drawable.default_fi_icon_picture)
        addIfNotEmpty(items, "My Downloads", Environment.DIRECTORY_DOWNLOADS, R.drawable.default_fi_icon_folder_download)
        return items
    }

    /**
     * Folders first, then files, each by name; hidden entries only while FTSocket.showHiddenFiles.
     * Entries already picked are marked selected. The scan stops early once the user has moved to
     * another folder (TransferState2.currentPath).
     */
    fun getLocalFTDirectoryFiles(path: String): List<FTData> {
        if (path.isEmpty()) return emptyList()
        val files = File(path).listFiles() ?: return emptyList()
        val folders = ArrayList<FTData>()
        val plainFiles = ArrayList<FTData>()
        for (file in files) {
            if (TransferState2.currentPath != path) return emptyList()
            if (file.isHidden && !FTSocket.showHiddenFiles) continue
            val data = FTData(
                fileName = file.name,
                filePath = file.path,
                fileSize = file.length(),
                fileLMD = file.lastModified(),
                isDir = file.isDirectory
            )
            if (FTSocket.selectedItems.any { it.filePath.equals(data.filePath, ignoreCase = true) }) {
                data.isItemSelected = true
            }
            if (file.isDirectory) folders.add(data) else plainFiles.add(data)
        }
        folders.sort()
        plainFiles.sort()
        folders.addAll(plainFiles)
        return folders
    }

    private fun heading(name: String, path: String, icon: Int) =
        FTData(fileName = name, filePath = path, isDefaultHeading = true, iconResId = icon)

    private fun addIfNotEmpty(items: ArrayList<FTData>, name: String, directory: String, icon: Int) {
        val path = Environment.getExternalStoragePublicDirectory(directory).absolutePath
        if (KeyUtils.hasFiles(path)) items.add(heading(name, path, icon))
    }

    companion object {
        @Volatile
        private var instance: FTTransferDataSource? = null

        fun getInstance(context: Context): FTTransferDataSource? {
            return instance ?: synchronized(this) {
                instance ?: FTTransferDataSource(context.applicationContext).also { instance = it }
            }
        }
    }
}
