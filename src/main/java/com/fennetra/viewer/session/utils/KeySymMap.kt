package com.fennetra.viewer.session.utils

import android.view.KeyEvent

/**
 * Android key codes as the X11 keysyms the host's key messages carry (the modifier buttons send
 * the same values: 65505 Shift, 65507 Control, 65513 Alt, 65515 Super).
 */
object KeySymMap {
    private val keySyms = mapOf(
        KeyEvent.KEYCODE_DPAD_UP to 0xff52,
        KeyEvent.KEYCODE_DPAD_DOWN to 0xff54,
        KeyEvent.KEYCODE_DPAD_LEFT to 0xff51,
        KeyEvent.KEYCODE_DPAD_RIGHT to 0xff53,
        KeyEvent.KEYCODE_ENTER to 0xff0d,
        KeyEvent.KEYCODE_NUMPAD_ENTER to 0xff0d,
        KeyEvent.KEYCODE_DEL to 0xff08,
        KeyEvent.KEYCODE_FORWARD_DEL to 0xffff,
        KeyEvent.KEYCODE_TAB to 0xff09,
        KeyEvent.KEYCODE_ESCAPE to 0xff1b,
        KeyEvent.KEYCODE_SPACE to 0x20,
        KeyEvent.KEYCODE_MOVE_HOME to 0xff50,
        KeyEvent.KEYCODE_MOVE_END to 0xff57,
        KeyEvent.KEYCODE_PAGE_UP to 0xff55,
        KeyEvent.KEYCODE_PAGE_DOWN to 0xff56,
        KeyEvent.KEYCODE_INSERT to 0xff63,
        KeyEvent.KEYCODE_SHIFT_LEFT to 0xffe1,
        KeyEvent.KEYCODE_SHIFT_RIGHT to 0xffe2,
        KeyEvent.KEYCODE_CTRL_LEFT to 0xffe3,
        KeyEvent.KEYCODE_CTRL_RIGHT to 0xffe4,
        KeyEvent.KEYCODE_ALT_LEFT to 0xffe9,
        KeyEvent.KEYCODE_ALT_RIGHT to 0xffea,
        KeyEvent.KEYCODE_META_LEFT to 0xffeb,
        KeyEvent.KEYCODE_META_RIGHT to 0xffec,
    )

    /** 0 when the key code has no keysym of its own (printable keys go by their character). */
    fun fromKeyCode(keyCode: Int): Int {
        keySyms[keyCode]?.let { return it }
        if (keyCode in KeyEvent.KEYCODE_F1..KeyEvent.KEYCODE_F12) return 0xffbe + (keyCode - KeyEvent.KEYCODE_F1)
        return 0
    }

    /** The keysym of a key event: a special key's, else its character's (Unicode keysyms above Latin-1). */
    fun fromKeyEvent(event: KeyEvent): Int {
        val special = fromKeyCode(event.keyCode)
        if (special != 0) return special
        val character = event.unicodeChar
        if (character <= 0) return 0
        return fromCharacter(character)
    }

    fun fromCharacter(character: Int): Int = if (character < 0x100) character else 0x01000000 + character
}
