package app.action

import app.base.BaseActivity
import app.base.BaseDialogFragment

/** Runs one deferred action of [owner]; [kind] selects it. */
class TaskRunnable(private val owner: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> (owner as BaseActivity).dismissProgressDialog()
            10 -> (owner as BaseDialogFragment).dismissDialog()
        }
    }
}
