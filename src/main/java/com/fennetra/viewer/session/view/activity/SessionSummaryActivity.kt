/*
 * Shows a session summary screen and saves session notes. onCreate reads the customer name,
 * connection id and session id from the launching intent, shows a greeting and the time elapsed
 * since SessionSocket's last frame, and passes container clicks to ActivityClickListener with code
 * 1. saveSessionNotes sends the notes through the view model's API and reacts to the returned
 * status. progressDialog3 is the state shared with the sessionDialog property.
 */
package com.fennetra.viewer.session.view.activity

import android.os.Bundle
import android.text.Html
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.ui.binding.ToolbarLayoutBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.SessionNoteBody
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.dialog.SessionNotesCallback
import com.fennetra.viewer.session.viewmodel.SessionViewModel
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import app.dialog2.SessionDialog
import network.enqueueToLiveData
import java.util.Date

class SessionSummaryActivity : BaseActivity(), SessionNotesCallback {
    lateinit var binding: ToolbarLayoutBinding
    var customerName = ""
    var connectionId = ""
    var progressDialog3: SessionDialog? = null
    /** The notes dialog, opened from the summary's button. */
    var sessionDialog: SessionDialog?
        get() = progressDialog3
        set(value) {
            progressDialog3 = value
        }
    var sessionId: String = ""
    lateinit var mViewModel: SessionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.toolbar_layout)

        setupToolbar(binding.toolbar.container, getString(R.string.session_summarybtn))
        mViewModel = ViewModelProvider(this)[SessionViewModel::class.java]

        // Without extras, all three ids stay as empty strings.
        val b = intent?.extras
        if (b != null) {
            customerName = b.getString("CUSTOMER_NAME", "")
            connectionId = b.getString("CONNECTION_ID", "")
            sessionId = b.getString("SESSION_ID", "")
        }
        // An empty name uses the message with no argument; otherwise the name is wrapped in bold
        // tags and passed as the argument to summary_msg2.
        binding.titleView.text = if (customerName.isEmpty()) {
            Html.fromHtml(getString(R.string.summary_msg))
        } else {
            val finalcustomerName = "<b>$customerName</b> "
            Html.fromHtml(getString(R.string.summary_msg2, finalcustomerName))
        }
        val time: Long = Date().time - (SessionSocket.lastFrameTimestamp)
        // For example, a 125000 ms gap gives 125 seconds and shows "2 mins  5 secs", while 45000
        // ms shows only "45 secs".
        binding.subtitleView.text = if ((time / 1000) / 60 > 0) "${((time / 1000) / 60)} mins  ${((time / 1000) % 60)} secs" else "${((time / 1000) % 60)} secs"
        binding.container.setOnClickListener(ActivityClickListener(this, 1))

    }

    /**
     * Saves the session notes to the server through an API call.
     */
    override fun saveSessionNotes(notes: String) {
        // Combines the stored access token and proxy topic with the ids read in onCreate.
        val sessionNoteBody = SessionNoteBody(
            KeyUtils.getAccessToken(),
            KeyUtils.getProxyTopic(),
            sessionId,
            connectionId,
            notes
        )
        val l = mViewModel.apiInterface.value.saveSessionNote(sessionNoteBody)
        mViewModel.liveData = l.enqueueToLiveData(mViewModel)
        // The observer is tied to this activity's lifecycle, so results arriving after it is
        // destroyed are not handled.
        mViewModel.liveData?.observe(this) {
            when (it.status) {
                APIResponse.Status.SUCCESS -> {
                    progressDialog3?.dismiss()
                    ViewerUtils.showToast(this, R.string.note_saved)
                    finish()
                }

                else -> {
                    // On any status other than success the dialog stays open with its progress
                    // hidden.
                    progressDialog3?.setProgressVisible(false)
                    ViewerUtils.showSnackbar(binding.root, R.string.close_failed)
                }
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
