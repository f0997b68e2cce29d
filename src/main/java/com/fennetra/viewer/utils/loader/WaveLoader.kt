package com.fennetra.viewer.utils.loader

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The loading indicator that the loader layouts hold. Its callers only inflate it and show or hide
 * it, so it needs no members beyond the view constructors that inflation uses.
 */
class WaveLoader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
