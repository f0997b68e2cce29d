package app.session.menu

/**
 * Receives the whiteboard tool choices from the options popup (menu.SettingsDialog). Both
 * whiteboards implement the same five callbacks but under their own names: the phone one
 * (WhiteBoardFragment) sends tool messages and ignores the full draw settings, the tablet one
 * (EnhancedWhiteBoardFragment) sends its full draw settings and ignores tool messages. The popup
 * calls the first name of each pair; its default passes the call on to both names, so it reaches
 * whichever one the fragment overrides.
 */
interface ToolSelectionListener {
    /** A tool message: type, colour, width, touch. The phone whiteboard sends it to the host. */
    fun sendWhiteboardMessage(type: String, dx: Int, dy: Int, flag: Boolean) {
        onToolChanged(type, dx, dy, flag)
    }

    /** The tablet whiteboard's name for [sendWhiteboardMessage]. */
    fun onToolChanged(type: String, widthPercent: Int, opacityPercent: Int, fill: Boolean) {}

    /** The popup changed something; [key] is the tool type of the panel. */
    fun onSettingsChanged(
        key: String, changed: Boolean, color: Int, eraserWidth: Int, penWidth: Int,
        selectedIndex: Int, leftToRight: Boolean, frameRate: Int, toggleOne: Boolean,
        toggleTwo: Boolean, toggleThree: Boolean, selection: Int, firstLabel: String, secondLabel: String
    ) {
        applyDrawSettings(
            key, changed, color, eraserWidth, penWidth, selectedIndex, leftToRight, frameRate,
            toggleOne, toggleTwo, toggleThree, selection, firstLabel, secondLabel
        )
        onWhiteboardSettings(
            key, changed, color, eraserWidth, penWidth, selectedIndex, leftToRight, frameRate,
            toggleOne, toggleTwo, toggleThree, selection, firstLabel, secondLabel
        )
    }

    /** The tablet whiteboard's name for [onSettingsChanged]. */
    fun applyDrawSettings(
        type: String, touchEnabled: Boolean, color: Int, width: Int, opacity: Int,
        fillColor: Int, fillEnabled: Boolean, textSize: Int, textBold: Boolean, textItalic: Boolean,
        textUnderline: Boolean, alignment: Int, tFont: String, tSize: String
    ) {}

    /** The phone whiteboard's name for [onSettingsChanged]. */
    fun onWhiteboardSettings(
        type: String, colorChanged: Boolean, width: Int, height: Int,
        x: Int, y: Int, zoom: Boolean, rotation: Int,
        enabled: Boolean, hidden: Boolean, mirrored: Boolean,
        alpha: Int, tFont: String, tSize: String
    ) {}

    /** An entry of the popup's dropdown was picked. */
    fun onToolSelected(item: String) {
        onToolAction(item)
        onMenuItemSelected(item)
    }

    /** The tablet whiteboard's name for [onToolSelected]. */
    fun onToolAction(action: String?) {}

    /** The phone whiteboard's name for [onToolSelected]. */
    fun onMenuItemSelected(item: String) {}

    /** A colour was picked in the popup. */
    fun setToolColor(colorInt: Int) {
        onStrokeWidthChanged(colorInt)
    }

    /** The phone whiteboard's name for [setToolColor]. */
    fun onStrokeWidthChanged(width: Int) {}

    /** The tool type of the highlighted tool ("2" pen, "3" eraser ...); the popup reports under it. */
    fun getToolType(): String = getTitle()

    /** The phone whiteboard's name for [getToolType]. */
    fun getTitle(): String = ""
}
