/*
 * Builds the default listing of storage roots and common media folders, then puts it into
 * fileItems and shows it. "Internal Storage" always comes first. SD card entries follow, taken
 * from KeyUtils up to Android Q and from StorageManager volumes on newer releases. Music,
 * Pictures, Movies, DCIM and Downloads come last, and each is added only when KeyUtils.hasFiles
 * reports content. The list is built on the caller's dispatcher, and only showDefaultListing is
 * switched to the Main dispatcher.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.TransferState2
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LocalFTFragment.buildDefaultListing() {
    // With no attached activity, the function returns and leaves fileItems and the screen
    // unchanged.
    val context = activity ?: return
    // Entries are first collected into a local list, so fileItems is replaced in a single step at
    // the end rather than filled piece by piece.
    val pasteItemCount = ArrayList<FTData>()

    pasteItemCount.add(
        FTData(
            "Internal Storage",
            filePath = Environment.getExternalStorageDirectory().absolutePath,
            isDefaultHeading = true,
            iconResId = R.drawable.default_fi_icon_disk
        )
    )

    // Up to Q the SD card root comes from KeyUtils. Newer releases read
    // StorageVolume.getDirectory, which needs API 30.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        // The root is looked up twice, once for the check and once more for the path.
        if (KeyUtils.getExternalStorageRoot(context).isNotEmpty()) {
            pasteItemCount.add(
                FTData(
                    "SD Card",
                    filePath = KeyUtils.getExternalStorageRoot(context),
                    isDefaultHeading = true,
                    iconResId = R.drawable.default_fi_icon_sd_card
                )
            )
        }
    } else {
        val sm = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        for (storageVolume in sm.storageVolumes) {
            // Volumes whose directory is null are skipped, so they never appear in the listing.
            val path = storageVolume.directory?.absolutePath ?: continue
            var item = storageVolume.getDescription(context)
            // A null description becomes an empty string, so the log line and the length check
            // below both work.
            if (item == null) {
                item = ""
            }

            ViewerUtils.logDebug(
                "Name of the external storage device ${item} and length is ${item.length}",
                TransferState2.TAG
            )

            // Only removable, non-primary volumes are listed, because the primary storage is
            // already present as "Internal Storage".
            if (storageVolume.isRemovable && !storageVolume.isPrimary) {
                // A long label is replaced by a fixed name. For example, a 25-character
                // description becomes "SD Card", while a 12-character one is kept.
                if (item.length > 20) {
                    item = "SD Card"
                }

                pasteItemCount.add(
                    FTData(
                        item,
                        filePath = path,
                        isDefaultHeading = true,
                        iconResId = R.drawable.default_fi_icon_sd_card
                    )
                )
            }
        }
    }


    // The same path variable is reused for each public folder, and every folder is checked
    // separately with hasFiles.
    var path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath

    if (KeyUtils.hasFiles(path)) {
        pasteItemCount.add(
            FTData("My Music", filePath = path, isDefaultHeading = true, iconResId = R.drawable.default_fi_icon_music)
        )
    }


    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath

    if (KeyUtils.hasFiles(path)) {
        pasteItemCount.add(
            FTData("My Pictures", filePath = path, isDefaultHeading = true, iconResId = R.drawable.default_fi_icon_picture)
        )
    }


    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath

    if (KeyUtils.hasFiles(path)) {
        pasteItemCount.add(
            FTData("My Videos", filePath = path, isDefaultHeading = true, iconResId = R.drawable.default_fi_icon_video)
        )
    }

    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath

    if (KeyUtils.hasFiles(path)) {
        pasteItemCount.add(
            FTData("My Photos", filePath = path, isDefaultHeading = true, iconResId = R.drawable.default_fi_icon_picture)
        )
    }


    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

    if (KeyUtils.hasFiles(path)) {
        pasteItemCount.add(
            FTData("My Downloads", filePath = path, isDefaultHeading = true, iconResId = R.drawable.default_fi_icon_folder_download)
        )
    }

    // The old entries are cleared and the new ones added, so fileItems ends up holding exactly the
    // list built here.
    fileItems.clear()
    fileItems.addAll(pasteItemCount)

    // showDefaultListing runs on the main thread, and only after fileItems has been fully
    // replaced.
    withContext(Dispatchers.Main) {
        showDefaultListing()
    }
}
