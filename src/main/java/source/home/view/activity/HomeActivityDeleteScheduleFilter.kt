/*
 * Predicate that matches schedulers whose non-null unique id equals the captured scheduler's id; a
 * null captured scheduler matches none.
 */
package source.home.view.activity

import com.fennetra.viewer.broker.model.SchedulerData

class HomeActivityDeleteScheduleFilter(
    private val schedulerData: SchedulerData?
) : (SchedulerData) -> Boolean {
    override fun invoke(it: SchedulerData): Boolean =
        it.schedulerUniqueId != null && it.schedulerUniqueId == schedulerData?.schedulerUniqueId
}
