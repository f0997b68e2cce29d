/*
 * Runs the two buttons of the move-computer menu. Action 0 closes the menu through the owner's
 * cancel. Any other action sends the selected group's name and the listener's payload to the
 * repository's move call. The reply is wrapped as an observable field, stored on the home view
 * model and watched by a HomeStateCallback, so the home screen reacts when the reply arrives.
 * Nothing is sent without a selected group, without a listener, with an empty group name, or when
 * the network is down; only the last case shows a toast.
 */
package source.home.view.dialog

import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import source.home.view.activity.HomeActivity
import source.home.view.activity.HomeStateCallback
import util.AppUtils

class GroupSelectClickListener(val owner: MoveComputerDialog, val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> owner.onCancel()
            else -> {
                val group = owner.selectedGroup
                if (group != null) {
                    val listener = owner.activityRef
                    if (listener != null) {
                        // A null group name becomes "" and is stored on the activity before the
                        // empty check below, so an empty name is still recorded even though no
                        // request goes out.
                        val groupName = group.groupName ?: ""
                        // The listener's host must be a HomeActivity; the cast throws otherwise.
                        val activity = listener.host as HomeActivity
                        activity.selectedGroupName = groupName
                        if (groupName.isNotEmpty()) {
                            if (ViewerUtils.isNetworkAvailable(activity)) {
                                activity.showProgressDialog(activity, activity.getString(R.string.please_wait))
                                val model = activity.mHomeViewModel
                                // The payload must be a String for this cast; it is passed as the
                                // last argument of the move call, after the session token and
                                // group name.
                                val field = AppUtils.enqueueToObservableField(
                                    model.repository.moveComputer(
                                        KeyUtils.getAccountId(),
                                        KeyUtils.getSessionToken(),
                                        groupName,
                                        listener.payload as String
                                    ),
                                    model
                                )
                                // Replaces the view model's field, so callbacks attached to an
                                // earlier field no longer see new results.
                                model.pcCount = field
                                field.addOnPropertyChangedCallback(HomeStateCallback(activity, 4))
                            } else {
                                ViewerUtils.showToast(activity, R.string.no_internet_connection)
                            }
                        }
                    }
                }
            }
        }
    }
}
