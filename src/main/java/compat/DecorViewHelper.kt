package compat

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

/** Settings of a window's decor view that need API 26. */
object DecorViewHelper {
    /** Light navigation bar, with dark buttons, under the app's light screens. */
    @RequiresApi(Build.VERSION_CODES.O)
    fun configure(decorView: View) {
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
}
