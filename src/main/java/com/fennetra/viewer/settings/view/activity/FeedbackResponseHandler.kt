/*
 * Turns the feedback API answer into the UI result: without a body the form is unlocked through
 * setLoading(false) and a failure snackbar shows; with any body a toast confirms and the activity
 * closes.
 */
package com.fennetra.viewer.settings.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import api.ApiResponse

internal class FeedbackResponseHandler(private val activity: FeedbackActivity) :
    (ApiResponse) -> Unit {
    override fun invoke(response: ApiResponse) {
        if (response.body == null) {
            activity.setLoading(false)
            ViewerUtils.showSnackbar(activity.binding.root, R.string.feedback_api_failure)
        } else {
            ViewerUtils.showToast(activity, R.string.feedback_sent)
            activity.finish()
        }
    }
}
