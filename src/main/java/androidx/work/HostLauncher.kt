package androidx.work

import app.adapter.ConnectionState
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData

/**
 * The session button of a host row. [defaults] is the mask of the arguments the caller left at
 * their defaults (14: resource, schedule and the connection-pool flag), so the host is connected
 * without a group's resource or schedule.
 */
object HostLauncher {
    @JvmStatic
    fun handleHostClick(
        screen: ConnectionState,
        hostDetail: HostDetail,
        resourceData: ResourceData?,
        schedulerData: SchedulerData?,
        defaults: Int
    ) {
        screen.connectToHost(hostDetail, resourceData, schedulerData)
    }
}
