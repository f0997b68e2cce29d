package androidx.work

import app.adapter.ConnectionState
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData

/**
 * ConnectionState.connectToHost as compiled callers reach it with default arguments: bit 1 of
 * [defaults] leaves resourceData to its default (null), bit 2 schedulerData (null) and bit 3
 * isFromConnectionPool (false). The host menu's Connect passes 8 and the in-session row action 14.
 */
object HostLauncher {
    @JvmStatic
    fun handleHostClick(
        state: ConnectionState,
        hostDetail: HostDetail,
        resourceData: ResourceData?,
        schedulerData: SchedulerData?,
        defaults: Int
    ) {
        state.connectToHost(
            hostDetail,
            if (defaults and 2 != 0) null else resourceData,
            if (defaults and 4 != 0) null else schedulerData
        )
    }
}
