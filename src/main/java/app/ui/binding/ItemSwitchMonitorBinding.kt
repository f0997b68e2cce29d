package app.ui.binding

/** The binding of item_switch_monitor (LevelBinding) under the name that the session code uses. */
typealias ItemSwitchMonitorBinding = LevelBaseBinding
