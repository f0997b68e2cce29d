package app.ui.listeners

/**
 * The setting that a ListDialog of SettingsFragment is choosing a value for (the row's title, the
 * SettingsFragment and the ListDialog): the same class as settings.SettingsChoice, which
 * SettingsFragment hands the dialog. SwitchingClickListener kind 2 saves the picked value with it.
 */
typealias SettingChoice = settings.SettingsChoice
