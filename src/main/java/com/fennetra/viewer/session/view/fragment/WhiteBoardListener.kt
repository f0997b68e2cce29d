package com.fennetra.viewer.session.view.fragment

/** The screen that holds a whiteboard; told when the whiteboard closes. */
interface WhiteBoardListener {
    fun onWhiteboardClosed()
}
