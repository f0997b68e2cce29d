/*
 * Carries out one delete, create or rename request on a child of an SD card document tree and
 * reports the result to the fragment. The storage work runs on the caller's dispatcher, and every
 * fragment callback is switched to the main thread. After the chosen action, the fragment's list
 * is refreshed; if the block throws, a plain refresh is requested instead.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.provider.DocumentsContract
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment.SDCardOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.SdCardDocument

suspend fun sdCardEditAction(
    type: LocalFTFragment.SDCardOptions,
    file: SdCardDocument,
    fileName: String,
    value: String,
    fragment: LocalFTFragment
){
    try {
        when (type) {
            SDCardOptions.DELETE -> {
                // The target is looked up by fileName in the parent. If no child matches, nothing
                // is deleted and only the list refresh below runs.
                val mFile: SdCardDocument? = file.findDocument(fileName)
                if (mFile!= null) {
                    try {
                    DocumentsContract.deleteDocument(mFile.context.contentResolver, mFile.uri)
                }catch (e: Exception){
                    // a failed delete is ignored; the UI is refreshed anyway
                }
                    withContext(Dispatchers.Main) {
                        fragment.sdCardDeleted()
                    }
                }
            }
            SDCardOptions.CREATE -> {
                // For CREATE the new name comes from value, not fileName. If a child with that
                // name already exists, nothing is created and the fragment is told it exists.
                val mFile: SdCardDocument? = file.findDocument(value)
                if (mFile==null){
                    file.createDocument(value)
                    withContext(Dispatchers.Main) {
                        fragment.sdCardFolderCreated(value)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        fragment.sdCardFolderExists()
                    }
                }
            }
            SDCardOptions.RENAME -> {
                val mFile: SdCardDocument? = file.findDocument(fileName)
                if (mFile != null) {
                    try{
                        val mUri = DocumentsContract.renameDocument(mFile.context.contentResolver, mFile.uri, value)
                        if (mUri != null) {
                            // renameDocument may return a new URI, and storing it keeps mFile
                            // pointing at the renamed document.
                            mFile.uri = mUri
                        }
                    }catch (e: Exception){
                        // a failed rename is ignored; the UI is refreshed anyway
                    }
                    withContext(Dispatchers.Main) {
                        fragment.sdCardRenamed()
                    }
                }
            }
            else -> {}
        }
        withContext(Dispatchers.Main) {
            fragment.sdCardRefreshList()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            fragment.sdCardRefresh()
        }
    }
}
