/*
 * Removes a row from SettingsFragment's list after an activity returns, but only when battery
 * optimizations are then reported as ignored. The fragment's pendingPosition, items and mAdapter
 * are the state shared with it.
 */
package source.settings.view

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fennetra.viewer.utils.ViewerUtils

class ItemRemovalCallback(val fragment: SettingsFragment) : ActivityResultCallback<ActivityResult> {

    // drops the pending row once the check passes on return
    override fun onActivityResult(result: ActivityResult) {
        // A pending position of 0 or below leaves the list untouched.
        if (fragment.pendingPosition > 0) {
            if (ViewerUtils.isIgnoringBatteryOptimizations2(fragment.requireContext())
            ) {
                fragment.items.removeAt(fragment.pendingPosition)
                fragment.mAdapter.notifyItemRangeRemoved(fragment.pendingPosition, 1)
            }
        }
    }

}
