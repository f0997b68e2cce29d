package source.home.utils

import com.fennetra.viewer.broker.model.HostDetail

/**
 * Lists kept between calls: the hosts with a last session time from the latest recently
 * accessed pass (HostListUtils.getRecentlyAccessedList).
 */
object DefaultLists {
    private var hostsWithTimeStamps: MutableList<HostDetail> = ArrayList()

    fun setHostsWithTimeStamps(hosts: MutableList<HostDetail>) {
        hostsWithTimeStamps = hosts
    }

    fun getHostsWithTimeStamps(): MutableList<HostDetail> = hostsWithTimeStamps
}
