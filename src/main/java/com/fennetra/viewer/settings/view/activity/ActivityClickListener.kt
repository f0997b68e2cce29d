/*
 * Handles taps for two screens, picking its action from the integer given at construction rather
 * than from the tapped view. Codes 0 and 1 open the storage-path and folder-size dialogs, and code
 * 2 flips the auto-recording switch, all on a SessionRecordingActivity. Any other code treats the
 * activity as a FeedbackActivity and submits feedback. That path checks its inputs in order, then
 * builds a device report, uploads it in the background and sends it through the view model.
 */
package com.fennetra.viewer.settings.view.activity

import android.os.Build
import android.view.View
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.recording.dialog.RecordingSizeDialogFragment
import app.recording.dialog.StoragePathDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The activity must be the type that each code casts to, or the cast throws ClassCastException.
 */
class ActivityClickListener(private val activity: BaseActivity, private val method: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (method) {
            0 -> {
                val recordingPath: StoragePathDialogFragment =
                    StoragePathDialogFragment()
                recordingPath.show((activity as SessionRecordingActivity).supportFragmentManager,
                    "Custom Recording Storage Path Dialog")
            }

            1 -> {
                val recordingSize: RecordingSizeDialogFragment =
                    RecordingSizeDialogFragment()
                recordingSize.show((activity as SessionRecordingActivity).supportFragmentManager,
                    "Custom Recording Folder Size Dialog")
            }

            2 -> {
                // Only the checked state changes here; the activity's checked-change listener then
                // saves it, so tapping the row and tapping the switch are stored the same way.
                val autoRecording =
                    (activity as SessionRecordingActivity).binding.autoRecordingSwitch
                autoRecording.isChecked =
                    !activity.binding.autoRecordingSwitch.isChecked
            }

            else -> {
                // Email is checked first, then the feedback text, then connectivity. Each failed
                // check sets an error on its input, focuses it and clears the error icon, then
                // stops, so only the first problem is shown.
                if (!ViewerUtils.isValidEmail((activity as FeedbackActivity).getEmail())) {
                    activity.binding.nameLayout.error = activity.getString(R.string.text_sso_email_address_error)
                    activity.binding.nameInput.requestFocus()
                    activity.binding.nameLayout.errorIconDrawable = null
                } else if (activity.getFeedback().isEmpty()) {
                    activity.binding.emailLayout.error =
                        activity.getString(R.string.feedback_desc_error)
                    activity.binding.emailInput.requestFocus()
                    activity.binding.emailLayout.errorIconDrawable = null
                } else if (!ViewerUtils.isNetworkConnected(activity)) {
                    ViewerUtils.showSnackbar(activity.binding.root, R.string.text_message_no_internet)
                } else {
                    activity.setLoading(true)
                    ViewerUtils.hideKeyboard(activity, activity.getCurrentFocus())
                    val appVersionName = ViewerUtils.getAppVersionName(activity)
                    val publicIpAddress = KeyUtils.getStringPref("remotePublicIP", "")
                    ViewerUtils.getAppName()
                    val feedbackContent = buildString {
                        append("FenneTra Android version : $appVersionName\n")
                        append("Device name :  ${Build.MANUFACTURER}\n")
                        append("Device PublicIP : $publicIpAddress\n")
                        append("Device model :  ${Build.MODEL}\n")
                        append("Device Version : ${Build.VERSION.RELEASE}\n")
                        append("Device CPU arch :  ${System.getProperty("os.arch")}\n")
                        append("User's email : " + activity.getEmail() + " \n")
                        append("User's technical issues/comments/suggestions : " + activity.getFeedback() + "\n\n")
                        append("\n")
                    }
                    val currentTime = Calendar.getInstance().time
                    // Reports are grouped by day: the folder name is the day, month and four-digit
                    // year with no separators. filePath adds a millisecond timestamp, so reports
                    // from the same day get separate names.
                    val folderName = SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(currentTime)
                    ViewerUtils.getAppName()
                    val filePath = "${folderName}/RPCViewer_${System.currentTimeMillis()}"

                    // The upload runs on a new IO scope that is not awaited, so the submission
                    // below goes ahead without waiting for it.
                    CoroutineScope(Dispatchers.IO).launch {
                    activity.uploadErrorReport(activity, feedbackContent, filePath)
                    }

                    // The text sent to the server is the report followed by the full upload
                    // location, so the submitted feedback points to the uploaded file.
                    val displayPath = feedbackContent + "Error Report Path :" + "/fennetra-winunattended-logs/Android/FenneTra/" + filePath
                   activity.viewModel.callSubmitFeedback(activity.getEmail(),
                        displayPath, appVersionName, activity.getFeedback())
                    // Results reach onFeedbackResponse only while the activity's lifecycle lets
                    // LiveData deliver them.
                    activity.viewModel.feedbackLiveData?.observe(activity) { response ->
                        activity.onFeedbackResponse(response)
                    }
                }
            }
        }
    }
}
