package app.ui.listeners

import com.fennetra.viewer.dialog.ListDialog
import source.settings.view.SettingsFragment

/**
 * The setting that a ListDialog of SettingsFragment is choosing a value for: the row's title, the
 * fragment and the dialog. SwitchingClickListener kind 2 saves the picked value with it.
 */
class SettingChoice(val settingTitle: String, val fragment: SettingsFragment, val dialog: ListDialog)
