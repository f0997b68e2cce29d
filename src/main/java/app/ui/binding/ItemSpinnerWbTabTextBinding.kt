package app.ui.binding

/** The binding of item_spinner_wb_tab_text (TextPanelBinding2) under the name that the session code uses. */
typealias ItemSpinnerWbTabTextBinding = LinearTextBinding
