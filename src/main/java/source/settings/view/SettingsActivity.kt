/*
 * Shows a settings screen inside a toolbar layout and picks which settings fragment fills its
 * content frame from a boolean intent extra. onCreate inflates the layout, titles the toolbar,
 * reads the flag, then commits one replace transaction.
 */
package source.settings.view

import app.base.BaseActivity
import app.ui.binding.ToolbarHolderBinding

import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.fennetra.viewer.R

class SettingsActivity : BaseActivity() {
    
    /**
     * Stays false when the intent has no extras or lacks the IS_FROM_LOGIN key.
     */
    var fromLogin = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist first because the toolbar passed to setupToolbar comes from it.
        val binding: ToolbarHolderBinding = DataBindingUtil.setContentView(this, R.layout.holder_toolbar)

        setupToolbar(binding.toolbar.toolbar, getString(R.string.Settings))

        // Check if opened from login activity
        fromLogin = intent?.extras?.getBoolean("IS_FROM_LOGIN") ?: false
        
        // Load appropriate fragment based on navigation source
        if (fromLogin) {
            // If opened from login, show SettingsListFragment
            val settingsListFragment = SettingsListFragment()
            // Replace leaves only this fragment in frameContent, dropping whatever was there.
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContent, settingsListFragment)
                .commit()
        } else {
            // Otherwise, show SettingsFragment
            val settingsFragment = SettingsFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContent, settingsFragment)
                .commit()
        }

    }

}
