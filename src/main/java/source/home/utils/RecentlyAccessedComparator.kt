/*
 * Comparator ordering HostDetail values by their parsed last session times.
 */
package source.home.utils

import com.fennetra.viewer.broker.model.HostDetail

internal val RECENTLY_ACCESSED_COMPARATOR: (HostDetail, HostDetail) -> Int = { hostDetailOne, hostDetailTwo ->
    HostListUtils.parseLastSessionTime(hostDetailOne)
        ?.compareTo(HostListUtils.parseLastSessionTime(hostDetailTwo))!!
}
