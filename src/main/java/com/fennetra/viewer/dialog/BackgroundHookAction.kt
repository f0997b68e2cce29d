package com.fennetra.viewer.dialog

import app.base.BaseActivity

/**
 * Does nothing if the fragment's activity is null or isn't a BaseActivity.
 */
internal class BackgroundHookAction(private val fragment: SingleButtonDialogFragment) : () -> Unit {
  override fun invoke() {
    (fragment.activity as? BaseActivity)?.onBackgroundHook()
  }
}
