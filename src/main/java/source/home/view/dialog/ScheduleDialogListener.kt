package source.home.view.dialog

/**
 * The screen behind the comment dialog and the scheduled-access alerts: onRefresh runs when an
 * alert is confirmed. It is BaseActivity's RefreshListener.
 */
typealias ScheduleDialogListener = com.fennetra.viewer.dialog.RefreshListener
