/*
 * Runnable that carries one of two deferred jobs, fixed by the constructor used. Sequence 0
 * prepares SessionActivity's loading screen. Sequence 1 has HomeActivity unregister its
 * device-check receiver and then either disconnect from or connect to a host. The shared fields
 * hold constructor arguments whose meaning depends on the sequence, so run() casts target and
 * payload back to the types that constructor accepted.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View
import app.base.BaseActivity
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.ViewerUtils
import source.home.view.activity.HomeActivity

class SessionViewTask : Runnable {
    val target: BaseActivity
    val payload: Any
    val showPanel: Boolean
    val showAlternate: Boolean
    val sequence: Int

    /**
     * For sequence 0, showPanel toggles the progress view, showAlternate picks the alternate
     * layout group, and the payload string becomes the message text.
     */
    constructor(activity: SessionActivity, initialMode: Boolean, isChildWindow: Boolean, password: String) {
        sequence = 0
        target = activity
        showPanel = initialMode
        showAlternate = isChildWindow
        payload = password
    }

    /**
     * For sequence 1, showPanel true disconnects the host, while false connects it with
     * showAlternate passed through.
     */
    constructor(activity: HomeActivity, disconnect: Boolean, receiver: HostDetail, disconnectWithPrompt: Boolean) {
        sequence = 1
        target = activity
        showPanel = disconnect
        payload = receiver
        showAlternate = disconnectWithPrompt
    }

    override fun run() {
        val alternate = showAlternate
        val primary = showPanel
        val data = payload
        val root = target

        when (sequence) {
            0 -> {
                val host = root as SessionActivity
                host.hideKeyboard()

                // The keyboard is hidden first, and the keypad is shown again only if the activity
                // flagged it as requested.
                if (host.isKeypadRequested) {
                    host.showKeypad()
                }

                host.binding.loadingLayout.root.visibility = View.VISIBLE
                host.binding.layoutArrowKeys.root.visibility = View.GONE

                if (primary) {
                    host.binding.loadingLayout.progressView.visibility = View.VISIBLE
                    host.startProgressAnimation()
                } else {
                    host.binding.loadingLayout.progressView.visibility = View.INVISIBLE
                }

                if (alternate) {
                    host.binding.loadingLayout.alternateGroup.visibility = View.VISIBLE
                    host.binding.loadingLayout.primaryGroup.visibility = View.GONE
                } else {
                    host.binding.loadingLayout.alternateGroup.visibility = View.GONE
                    host.binding.loadingLayout.primaryGroup.visibility = View.VISIBLE
                }

                ViewerUtils.prepareLoadingScreen()
                host.binding.loadingLayout.backgroundImage.setImageResource(2131231213)
                host.binding.loadingLayout.messageText.text = data as String
                host.binding.loadingLayout.hostNameText.text = host.mHostDetail.getHostName()

                // A null host OS reaches the else branch and gets the default icon.
                val hostOs = host.mHostDetail.getHostOs() ?: ""

                /* Pick the icon matching the host OS type. */
                host.binding.loadingLayout.hostOsImage.setImageResource(
                    when (hostOs) {
                        "1" -> 2131231121
                        "2" -> 2131231120
                        "3" -> 2131231118
                        "6" -> 2131231119
                        else -> 2131231116
                    }
                )
            }

            else -> {
                val host = root as HomeActivity
                val receiver = data as HostDetail

                // Unregistering happens before the connect or disconnect call, and only when a
                // receiver is set.
                host.deviceCheckReceiver?.let { host.unregisterReceiver(it) }

                if (primary) {
                    host.disconnectHost(receiver)
                } else {
                    host.connectToHost(alternate, receiver)
                }
            }
        }
    }
}
