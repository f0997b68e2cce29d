package com.fennetra.viewer.fileaccess.view.fragments

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadClickListener(
    private val fragment: UploadFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.apply {
                // Ignore repeated taps within 400 ms
                if (SystemClock.elapsedRealtime() - pendingTimestamp < 400L) return@apply
                // Only accepted taps move the timestamp: taps at 0, 300 and 600 ms run the first
                // and third.
                pendingTimestamp = SystemClock.elapsedRealtime()

                exitSelectionMode()
                // The upload runs on Dispatchers.Default, and its job is kept in uploadJob.
                uploadJob = CoroutineScope(Dispatchers.Default).launch { upload() }
            }
            1 -> fragment.apply {
                exitSelectionMode()
                selectAllItems(false)
            }
            else -> fragment.apply {
                showNoFiles()
            }
        }
    }
}
