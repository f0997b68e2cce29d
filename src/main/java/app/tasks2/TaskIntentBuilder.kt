package app.tasks2

import android.content.Intent
import android.os.Bundle

/**
 * Builds the intent that ViewerUtils.openUrl starts for a page (kind 6, the only one called): an
 * ACTION_VIEW intent with the Custom Tabs session extra and no session, which a browser that
 * supports Custom Tabs opens as a tab and any other browser as a plain page. The caller sets the
 * page address as the intent's data.
 */
class TaskIntentBuilder(val kind: Int) {

    fun build(): CustomTab {
        val extras = Bundle()
        extras.putBinder(EXTRA_SESSION, null)
        return CustomTab(Intent(Intent.ACTION_VIEW).putExtras(extras), null)
    }

    /** The intent to start, and the start-animation options (none are set). */
    class CustomTab(val intent: Intent, val startAnimationBundle: Bundle?)

    companion object {
        const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
    }
}
