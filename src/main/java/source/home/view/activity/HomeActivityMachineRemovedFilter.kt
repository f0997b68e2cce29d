/*
 * Predicate that matches host details whose machineId equals the given machine ID, ignoring case.
 */
package source.home.view.activity

import com.fennetra.viewer.broker.model.HostDetail

class HomeActivityMachineRemovedFilter(
    private val machineID: String
) : (HostDetail) -> Boolean {
    override fun invoke(detail: HostDetail): Boolean {
        return detail.machineId.equals(machineID, ignoreCase = true)
    }
}
