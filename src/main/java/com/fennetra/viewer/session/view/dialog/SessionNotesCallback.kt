package com.fennetra.viewer.session.view.dialog

/** Receives the text of the session-notes dialog. */
interface SessionNotesCallback {
    fun saveSessionNotes(notes: String)
}
