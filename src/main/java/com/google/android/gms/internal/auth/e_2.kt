package com.google.android.gms.internal.auth

import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessData

/**
 * Comparator picked by kind. Kind 11 orders hosts by lowercase host name, a null name first, the
 * same way HostListUtils orders groups.
 */
class e_2(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            6 -> compareValues((b as FileAccessData).fileType == 1, (a as FileAccessData).fileType == 1)
            11 -> compareValues((a as HostDetail).hostName?.lowercase(), (b as HostDetail).hostName?.lowercase())
            else -> throw UnsupportedOperationException("Comparator kind $kind")
        }
    }
}
