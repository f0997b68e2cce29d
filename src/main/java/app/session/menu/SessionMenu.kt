package app.session.menu

/** The whiteboard's tool-options popup is menu.SettingsDialog. */
typealias SessionMenu = menu.SettingsDialog
