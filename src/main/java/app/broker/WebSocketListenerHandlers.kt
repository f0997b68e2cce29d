package app.broker

import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ScheduleHostDetails

/** Receives what the broker socket reports; BrokerSocketListener calls it from its socket thread. */
interface WebSocketListenerHandlers {
    fun updateViewerData(hostList: MutableList<HostDetail>, isIncremental: Boolean)

    fun updateBrokerName(message: String)

    fun setScheduleHostDetails(scheduleHostList: MutableList<ScheduleHostDetails>)

    fun showNotification(hostList: MutableList<HostDetail>)

    fun refreshListener()

    fun continueConnection()

    fun hideProgressDialog()

    fun logError(message: String)
}
