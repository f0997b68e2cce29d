package androidx.work

import app.adapter.ConnectionState
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData

/** HostLauncher under the name the host menu calls it by: j is handleHostClick. */
object x_2 {
    @JvmStatic
    fun j(
        state: ConnectionState,
        hostDetail: HostDetail,
        resourceData: ResourceData?,
        schedulerData: SchedulerData?,
        defaults: Int
    ) = HostLauncher.handleHostClick(state, hostDetail, resourceData, schedulerData, defaults)
}
