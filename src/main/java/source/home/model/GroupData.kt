/*
 * Models one group that Gson reads from team_id, team_name and team_computer, plus client state:
 * its hosts, an expansion flag, resource and scheduler data, and a connected-machine count.
 */
package source.home.model

import com.google.gson.annotations.SerializedName
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData

data class GroupData(
    @SerializedName("team_id") val groupID: String? = null,
    @SerializedName("team_name") var groupName: String? = null,
    @SerializedName("team_computer") val groupComputer: Int = 0,
    var hostList : MutableList<HostDetail> = mutableListOf(),
    var isExpanded: Boolean = false,
    var resourceData : ResourceData? = null,
    var schedulerData : SchedulerData? = null,
    var groupConnectMachineCount : Int = 0
) {

    /**
     * Returns hostList itself, not a copy.
     */
    fun getChildList(): List<HostDetail> = hostList

    /** [isExpanded], as HostListUtils names it. */
    @set:JvmName("assignExpanded")
    var expanded: Boolean
        get() = isExpanded
        set(value) {
            // Writes through, so expanded and isExpanded always agree.
            isExpanded = value
        }

    /**
     * Constant false, whatever isExpanded holds.
     */
    fun isInitiallyExpanded() = false
}
