package app.adapter

import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData

/** The screen that the host rows connect through. */
interface ConnectionState {
    /**
     * Connects to [hostDetail], under the resource and schedule of its group when the list shows
     * scheduled access. [isFromConnectionPool] marks a connection picked from a pool group.
     */
    fun connectToHost(
        hostDetail: HostDetail,
        resourceData: ResourceData?,
        schedulerData: SchedulerData?,
        isFromConnectionPool: Boolean = false
    )
}
