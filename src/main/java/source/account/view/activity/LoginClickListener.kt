/*
 * Routes clicks on LoginActivity views either to a back press through the activity's dispatcher or
 * to the settings screen, which is opened with IS_FROM_LOGIN set.
 */
package source.account.view.activity

import android.content.Intent
import android.view.View
import com.fennetra.viewer.utils.KeyUtils
import source.settings.view.SettingsActivity

// actionId 0: go back, otherwise: open the settings screen
class LoginClickListener(val activity: LoginActivity, val actionId: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            // Going through the dispatcher lets any registered back callbacks handle the press
            // first.
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> {
                KeyUtils.writeLog("Navigate to Settings Screen")
                activity.startActivity(Intent(activity, SettingsActivity::class.java).apply {
                    putExtra("IS_FROM_LOGIN", true)
                })
            }
        }
    }
}
