/*
 * Predicate that matches groups whose groupID equals the captured object's teamId, ignoring letter
 * case.
 */
package source.home.view.activity

import com.fennetra.viewer.broker.model.HostDetailObject
import source.home.model.GroupData

class HomeActivityGroupDetailsFilter(
    private val data: HostDetailObject
) : (GroupData) -> Boolean {
    override fun invoke(it: GroupData): Boolean {
        return it.groupID.equals(data.teamId, ignoreCase = true)
    }
}
