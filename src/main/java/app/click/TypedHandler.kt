package app.click

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/**
 * One class served many callbacks, kind selecting which one an instance acts as. Kind 24, the
 * failure of the in-app update check, is the one the app builds; the others were callbacks inside
 * Firebase, Crashlytics and the component runtime, which no app code builds, and are left out.
 */
class TypedHandler(@JvmField val kind: Int) : OnFailureListener {
    /**
     * Kind 24 logs only the message under tag "h".
     */
    override fun onFailure(exc: Exception) {
        Log.e("h", "registerListener. Failure =  " + exc.message)
    }
}
