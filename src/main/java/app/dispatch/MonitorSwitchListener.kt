package app.dispatch

import com.fennetra.viewer.session.model.SwitchMonitorData

/** Told which monitor was picked in the monitor list of a session. */
interface MonitorSwitchListener {
    fun onMonitorSelected(monitor: SwitchMonitorData)
}
