package com.fennetra.viewer.fileaccess.view.fragments

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SearchEditorActionListener(private val fragment: DownloadFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Accepts both the keyboard search action and a hardware Enter key. Returning true
        // consumes the event.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            fragment.performSearch()
            true
        } else false
    }
}
