package settings

import android.app.Dialog
import androidx.fragment.app.Fragment

/**
 * A choice list of the settings screen open in a ListDialog: its title (run in background or
 * session quality), the settings screen whose row shows the choice, and the dialog. A tapped
 * choice is saved under the preference the title names, shown in the row, and the dialog closed.
 */
class SettingsChoice(val settingTitle: String, val fragment: Fragment, val dialog: Dialog)
