package app.ui.listeners

import android.app.Dialog
import androidx.fragment.app.Fragment

/**
 * The setting that a ListDialog of SettingsFragment is choosing a value for: the row's title, the
 * SettingsFragment and the ListDialog. SwitchingClickListener kind 2 saves the picked value with
 * it.
 */
class SettingChoice(val settingTitle: String, val fragment: Fragment, val dialog: Dialog)
