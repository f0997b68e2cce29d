/*
 * Adds the login menu to a login or forgot-password screen, and opens the settings screen, marked
 * with IS_FROM_LOGIN, when its settings item is picked.
 */
package source.account.view.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils
import source.settings.view.SettingsActivity

// kind 0: host is a ForgotPasswordActivity, otherwise a LoginActivity
class LoginMenuProvider(val host: BaseActivity, val kind: Int) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.login_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Only the settings item is consumed; returning false for any other item leaves it to
        // other handlers.
        if (menuItem.itemId == R.id.settingsMenuItem) {
            when (kind) {
                0 -> {
                    // kind must match the host's real type, since the cast throws otherwise; both
                    // branches then start the same settings intent.
                    host as ForgotPasswordActivity
                    KeyUtils.writeLog("Navigate to Settings Screen")
                    host.startActivity(Intent(host, SettingsActivity::class.java).apply {
                        putExtra("IS_FROM_LOGIN", true)
                    })
                }
                else -> {
                    host as LoginActivity
                    KeyUtils.writeLog("Navigate to Settings Screen")
                    host.startActivity(Intent(host, SettingsActivity::class.java).apply {
                        putExtra("IS_FROM_LOGIN", true)
                    })
                }

            }
            return true
        }
        return false
    }
}
