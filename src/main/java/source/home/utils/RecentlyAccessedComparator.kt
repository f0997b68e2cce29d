package source.home.utils

import com.fennetra.viewer.broker.model.HostDetail

/**
 * Ascending by parsed last session time; a host with no time comes first.
 */
internal val RECENTLY_ACCESSED_COMPARATOR: (HostDetail, HostDetail) -> Int = { hostDetailOne, hostDetailTwo ->
    compareValues(HostListUtils.parseLastSessionTime(hostDetailOne),
        HostListUtils.parseLastSessionTime(hostDetailTwo))
}
