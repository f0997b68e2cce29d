package app.session.menu

/**
 * Receives the whiteboard tool choices: the simple whiteboard sends tool messages, the enhanced one
 * sends its full draw settings, and the options popup (menu.SettingsDialog) reports its changes.
 */
interface ToolSelectionListener {
    fun sendWhiteboardMessage(type: String, dx: Int, dy: Int, flag: Boolean) {}

    fun applyDrawSettings(
        type: String, touchEnabled: Boolean, color: Int, width: Int, opacity: Int,
        fillColor: Int, fillEnabled: Boolean, textSize: Int, textBold: Boolean, textItalic: Boolean,
        textUnderline: Boolean, alignment: Int, tFont: String, tSize: String
    ) {}

    /**
     * The options popup changed something ([key] names the panel). The pen goes to the host again
     * with the new colour and width.
     */
    fun onSettingsChanged(
        key: String, changed: Boolean, color: Int, eraserWidth: Int, penWidth: Int,
        selectedIndex: Int, leftToRight: Boolean, frameRate: Int, toggleOne: Boolean,
        toggleTwo: Boolean, toggleThree: Boolean, selection: Int, firstLabel: String, secondLabel: String
    ) {
        sendWhiteboardMessage("2", color, penWidth, true)
    }

    /** An entry of the popup's dropdown was picked. */
    fun onToolSelected(item: String) {}
}
