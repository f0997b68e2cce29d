package app.action

import android.app.Activity
import androidx.core.app.ActivityCompat

object PermissionUtils {
    /** Whether the app should explain [permission] before it asks for it again. */
    @JvmStatic
    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
