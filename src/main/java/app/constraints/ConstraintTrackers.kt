/*
 * Creates one constraint tracker per device condition, each bound to the application context and
 * the shared task executor. The broadcast trackers differ only by their type code.
 */
package app.constraints

import android.content.Context
import app.taskexecutor.TaskExecutor

class ConstraintTrackers(context: Context, taskExecutor: TaskExecutor) {

    // Broadcast tracker types: 0 = battery charging, 1 = battery not low, 2 = storage not low
    val batteryChargingTracker: ConstraintController = BroadcastConstraintTracker(context.applicationContext, taskExecutor, 0)

    val batteryNotLowTracker: BroadcastConstraintTracker = BroadcastConstraintTracker(context.applicationContext, taskExecutor, 1)

    /**
     * Network state uses its own tracker class rather than a broadcast type code.
     */
    val networkStateTracker: ConstraintController = NetworkStateTracker(context.applicationContext, taskExecutor)

    val storageNotLowTracker: ConstraintController = BroadcastConstraintTracker(context.applicationContext, taskExecutor, 2)
}
