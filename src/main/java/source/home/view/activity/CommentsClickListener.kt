/*
 * Handles the three clickable actions of the comments screen, with the constructor's kind deciding
 * which one runs: 0 posts the typed comment, 1 opens a dialog to add or edit the note, and any
 * other value pops up the full note when its text view is cut short. Every branch reads or writes
 * state held on the CommentsActivity, such as its binding, view model, notes and dialog.
 */
package source.home.view.activity

import android.app.AlertDialog
import android.text.method.ScrollingMovementMethod
import android.view.View
import app.ui.binding.TwoLineTextBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import network.enqueueToObservableField

/**
 * kind is fixed for the life of the instance, so each button needs its own listener built with the
 * matching value.
 */
class CommentsClickListener(private val activity : CommentsActivity , private val kind : Int) :
    View.OnClickListener {


    override fun onClick(view: View) {
        when(kind){
            0 -> {
                // When offline nothing is sent and the typed text stays in the field.
                if (!ViewerUtils.isNetworkConnected(activity)) {
                    ViewerUtils.showSnackbar(activity.binding.root, R.string.network_error)

                } else {
                    val comment = KeyUtils.getTrimmedText(activity.binding.queryInput)

                    // Rejected text is left in place with the error shown on the field, and no
                    // request is made.
                    if((KeyUtils.containsUnknownScript(comment))){
                        activity.binding.queryInput.error = activity.getString(R.string.keyboard_error)

                    }
                    else {
                        activity.showAlert(activity,
                            activity.getString(R.string.saving_message))
                        activity.viewModel.apply {
                            val list =
                                repository.postMessage(
                                    KeyUtils.getAccessToken(),
                                    KeyUtils.getProxyTopic(),
                                    activity.hostDetail.machineId,
                                    comment
                                )
                            // Each post puts a new observable field in selectedItem and attaches a
                            // mode 1 callback to it; fields from earlier posts keep whatever
                            // callbacks they already had.
                            selectedItem = list.enqueueToObservableField(this)
                            selectedItem.addOnPropertyChangedCallback(
                                CommentsChangeCallback(
                                    activity,
                                    mode = 1
                                )
                            )

                        }
                        // The field is cleared as soon as the request is queued, not when it
                        // succeeds, so a failed post still loses the typed text.
                        activity.binding.queryInput.setText("")

                    }
                }
            }

            1 -> {
                // A null and an empty notes value both give the add title; only non-empty notes
                // give the edit title.
                val title = if (activity.notes?.isNotEmpty() == true)
                    activity.getString(R.string.edit_comment)
                else
                    activity.getString(R.string.add_comment)
                activity.dialog = CommentDialog(activity)
                // The dialog is prefilled from the text shown in emptyTitle, not from notes
                // directly.
                val message = activity.binding.emptyTitle.text.toString()
                activity.dialog.setCommentMessage(title, message)
                activity.dialog.listener = activity
                activity.dialog.show()
            }

            else -> {
                // layout stays null until the view has been measured and laid out, and a click
                // before then does nothing.
                val layout = activity.binding.emptyTitle.layout ?: return
                val lineCount = layout.lineCount
                // The popup opens only when the last visible line is ellipsized, for example five
                // lines of notes in a two-line view, where line index 1 reports a nonzero ellipsis
                // count.
                if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                    val binding : TwoLineTextBinding =
                        TwoLineTextBinding.inflate(activity.layoutInflater)
                    binding.subtitleView.text = activity.notes
                    binding.subtitleView.movementMethod = ScrollingMovementMethod()
                    val dialog : AlertDialog = AlertDialog.Builder(activity)
                        .setView(binding.root)
                        .create()
                    dialog.show()
                    dialog.getWindow()?.setBackgroundDrawableResource(R.drawable.loader_background)
                    // Tapping the title row is what closes the popup.
                    binding.titleView.setOnClickListener {
                        dialog.dismiss() }
                }
            }

        }

    }
}
