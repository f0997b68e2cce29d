/*
 * Launches two concurrent coroutines in the receiver scope, so that the displayed and original
 * lists are each processed against the same selected names, with neither waiting for the other.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.model.FTData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal inline fun CoroutineScope.updateDataList(
    fragment: RemoteFTFragment,
    displayedFiles: List<FTData>,
    selectedRemoteFiles: Set<String>,
    originalFiles: List<FTData>
) {
    launch {
        fragment.processList(displayedFiles, selectedRemoteFiles)
    }

    launch {
        fragment.processList(originalFiles, selectedRemoteFiles)
    }
}
