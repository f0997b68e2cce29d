/*
 * Packs one of two deferred UI actions into a Runnable. The constructor used picks the action by
 * setting completionMode and stores its two arguments in untyped fields, which run() casts back.
 * Mode 0 marks the activity's dialog type as MIC_IN_USE and then shows a message dialog. Mode 1
 * chooses one of two drawables as a view's background.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View
import androidx.core.content.ContextCompat

internal class MicDialogOrBackgroundRunnable : Runnable {
    private val firstValue: Any
    private val secondValue: Any
    /**
     * Set only by the constructors: 0 goes with two Strings and 1 with two Views, so the casts in
     * run() rely on this pairing.
     */
    private val completionMode: Int
    private val sessionContext: SessionActivity

    constructor(
        toolbarView: View,
        mMicView: View,
        sessionContext: SessionActivity,
    ) {
        this.completionMode = 1
        this.firstValue = toolbarView
        this.secondValue = mMicView
        this.sessionContext = sessionContext
    }

    constructor(
        sessionContext: SessionActivity,
        title: String,
        message: String,
    ) {
        this.completionMode = 0
        this.sessionContext = sessionContext
        this.firstValue = title
        this.secondValue = message
    }

    override fun run() {
        when (this.completionMode) {
            0 -> {
                val title: String = this.firstValue as String
                val message: String = this.secondValue as String
                // The type is set before the call, so it already reads MIC_IN_USE while
                // showMessageDialog runs.
                sessionContext.dialogType = SessionActivity.DialogType.MIC_IN_USE
                sessionContext.showMessageDialog(
                    sessionContext,
                    title,
                    message,
                    sessionContext.getString(2131821099)
                )
            }

            else -> {
                val toolbarView: View = this.firstValue as View
                val mMicView: View = this.secondValue as View
                // Uses equality, so passing the same view twice gives the first drawable and any
                // other pair gives the second.
                if (toolbarView == mMicView) {
                    toolbarView.background = ContextCompat.getDrawable(sessionContext, 2131230894)
                } else {
                    toolbarView.background = ContextCompat.getDrawable(sessionContext, 2131230926)
                }
            }
        }
    }
}
