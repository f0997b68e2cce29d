package details

/** The host details dialog: SessionDialog's HomeActivity form (mode 4), reading hostDetail. */
typealias HostDetailsDialog = app.dialog2.SessionDialog
