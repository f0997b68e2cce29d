package A

import android.app.Activity
import androidx.core.app.ActivityCompat

/** ActivityCompat under the name the decompiled callers use. */
object f_2 {
    /** Whether to show the rationale before asking again for [permission]. */
    @JvmStatic
    fun d(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
