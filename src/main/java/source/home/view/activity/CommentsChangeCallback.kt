/*
 * Reacts to notifications for the comments screen by mode. Mode 0 reads the view model's
 * lastUpdated response and loads the fetched comment list. Mode 1 reads selectedItem and inserts
 * one newly added comment. Any other mode calls notifyChange on the target as b_2. Both response
 * modes first call refreshUi and then branch on the response status. Failures post an
 * ActionRunnable with a localized failure string to the UI thread. A mode 0 success also posts an
 * ActivityActionRunnable that schedules end notifications.
 */
package source.home.view.activity

import android.view.View
import androidx.databinding.b_2
import androidx.databinding.i_2
import androidx.databinding.j_2
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.Error
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import app.dispatch.ActionRunnable
import api.TypedApiResponse
import source.home.model.CommentsData
import source.home.model.CommentsResponse

/**
 * The target is untyped, so mode fixes both the branch and the type target is cast to. A creator
 * that pairs them wrongly gets a ClassCastException on the first cast.
 */
class CommentsChangeCallback(private val target: Any, private val mode: Int) : i_2() {

    override fun a(sender: j_2) {
        when (mode) {
            0 -> {
                // If lastUpdated or its value is null, all status handling is skipped, but
                // refreshUi still runs.
                val it: TypedApiResponse<*>? =
                    (target as CommentsActivity).mViewModel.lastUpdated?.get() as TypedApiResponse<*>?
                (target as CommentsActivity).refreshUi()
                if (it != null) {
                    when (it.status) {
                        APIResponse.Status.SUCCESS -> {
                            // With an empty message list nothing is added and the tab bar is made
                            // visible. The scheduling runnable is posted after either branch.
                            if ((it.data as CommentsResponse).message.isNotEmpty()) {
                                val messages = (it.data as CommentsResponse).message
                                // Each server message maps to a CommentsData holding first name,
                                // description, date and proxy topic, in server order. For example,
                                // 5 messages give a list of 5 sized up front.
                                val newComments = ArrayList<CommentsData>(messages.size)
                                for (message in messages) {
                                    newComments.add(
                                        CommentsData(
                                            message.noteOwnerFirstName,
                                            message.noteDesc,
                                            message.noteDate,
                                            message.noteOwnerProxyTopic
                                        )
                                    )
                                }
                                // While isDialogShowing is true, existing comments are cleared and
                                // the flag is reset, so this load replaces the list. Later loads,
                                // and loads with the flag false, append after the existing
                                // entries.
                                if ((target as CommentsActivity).isDialogShowing) {
                                    (target as CommentsActivity).comments.clear()
                                    (target as CommentsActivity).commentsAdapter?.d()
                                    (target as CommentsActivity).isDialogShowing = false
                                }
                                (target as CommentsActivity).comments.addAll(newComments)
                                (target as CommentsActivity).showLatestComment()
                            } else {
                                (target as CommentsActivity).binding.tabBar.setVisibility(View.VISIBLE)
                            }
                            (target as CommentsActivity).runOnUiThread(
                                ActivityActionRunnable(
                                    target as CommentsActivity,
                                    true
                                )
                            )
                        }
                        // Only the first error's description is logged. The user sees the generic
                        // action_failed string rather than the server text.
                        APIResponse.Status.BUSINESS_ERROR -> {
                            ViewerUtils.logDebug(
                                "Comments Error message " + (it.error.errors()
                                    .get(0) as Error).description, "TAG"
                            )
                            (target as CommentsActivity).runOnUiThread(
                                    ActionRunnable(
                                        26,
                                        target as CommentsActivity,
                                        (target as CommentsActivity).getString(R.string.action_failed)
                                    )
                                )
                        }
                        // A transport-level ERROR shows the same action_failed string but logs
                        // nothing. Any other status in mode 0 does nothing beyond refreshUi.
                        APIResponse.Status.ERROR -> {
                            (target as CommentsActivity).runOnUiThread(
                                    ActionRunnable(
                                        26,
                                        target as CommentsActivity,
                                        (target as CommentsActivity).getString(R.string.action_failed)
                                    )
                                )
                        }
                        else -> {
                        }
                    }
                }
            }
            1 -> {
                val it: TypedApiResponse<*>? =
                        (target as CommentsActivity).mViewModel.selectedItem?.get() as TypedApiResponse<*>?
                (target as CommentsActivity).refreshUi()
                if (it != null) {
                    when (it.status) {
                        APIResponse.Status.SUCCESS -> {
                            (target as CommentsActivity).isAscending = true
                            ViewerUtils.showToast(target as CommentsActivity, R.string.comment_added)
                            val message3 = (it.data as CommentsResponse).message.first()
                            (target as CommentsActivity).comments.add(
                                0,
                                CommentsData(
                                    message3.noteOwnerFirstName,
                                    message3.noteDesc,
                                    message3.noteDate,
                                    message3.noteOwnerProxyTopic
                                )
                            )
                            (target as CommentsActivity).showLatestComment()
                        }
                        // A business error logs the first error's description and shows
                        // comment_not_added.
                        APIResponse.Status.BUSINESS_ERROR -> {
                            ViewerUtils.logDebug(
                                "Add Comments Error message " + (it.error.errors()
                                    .get(0) as Error).description, "TAG"
                            )
                            (target as CommentsActivity).runOnUiThread(
                                    ActionRunnable(
                                        26,
                                        target as CommentsActivity,
                                        (target as CommentsActivity).getString(R.string.comment_not_added)
                                    )
                                )
                        }
                        // Unlike the business error branch, this logs the localized text behind
                        // error.messageRes. The user still sees comment_not_added.
                        APIResponse.Status.ERROR -> {
                            ViewerUtils.logDebug(
                                "Add Comments exception message " + (target as CommentsActivity).getString(
                                    it.error.messageRes
                                ), "TAG"
                            )
                            (target as CommentsActivity).runOnUiThread(
                                    ActionRunnable(
                                        26,
                                        target as CommentsActivity,
                                        (target as CommentsActivity).getString(R.string.comment_not_added)
                                    )
                                )
                        }
                        else -> {
                            (target as CommentsActivity).runOnUiThread(
                                    ActionRunnable(
                                        26,
                                        target as CommentsActivity,
                                        (target as CommentsActivity).getString(R.string.comment_not_added)
                                    )
                                )
                        }
                    }
                }
            }
            else -> (target as b_2).notifyChange()
        }
    }
}
