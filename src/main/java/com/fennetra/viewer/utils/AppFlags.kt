package com.fennetra.viewer.utils

import java.util.regex.Pattern

/** Process-wide flags and patterns shared by the session, home and rename screens. */
object AppFlags {
    /**
     * Mouse (capture) mode of the session: touches move a cursor on the host instead of clicking
     * where the finger is.
     */
    @JvmField
    var captureEnabled = false

    /** The session being started came from the attended-access screen. */
    @JvmField
    var IS_ATTENDED_ACCESS = false

    /** Characters a computer name may hold when the host does not take Unicode names. */
    @JvmField
    val PATTERN: Pattern = Pattern.compile("^[A-Za-z0-9 ._()'-]+$")

    /** The same rule for names typed on the home screen. */
    @JvmField
    val hostNamePattern: Pattern = PATTERN
}
