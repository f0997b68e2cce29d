/*
 * Applies a user-type response read from the view model's errorMessage field. On success it saves
 * the session and compares the new user type, plan description and compPref with the stored
 * preferences, which may send broadcast 517. showDialog then chooses between rebuilding and
 * showing the host dialog or just hiding the content container. Errors send the 326 broadcast for
 * "IP blocked" and otherwise show an error message.
 */
package source.home.view.activity

import android.view.View
import androidx.databinding.i_2
import androidx.databinding.j_2
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import com.fennetra.viewer.account.model.UserTypeInfo
import com.fennetra.viewer.account.model.UserTypeResponse
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse.Status
import source.home.utils.HostListUtils

/**
 * showDialog only picks the follow-up after a success; the error and exception paths ignore it.
 */
class UserTypeCallback(
    private val homeActivity: HomeActivity,
    private val showDialog: Boolean
) : i_2() {

    override fun a(sender: j_2) {
        val response = homeActivity.mHomeViewModel.errorMessage?.get()
        if (response == null) {
            homeActivity.binding.navigationInclude.contentContainer.visibility = View.GONE
        } else {
        when (response.status) {
            Status.SUCCESS -> {
                if (response.data != null) {
                    // Stored values are read before saveUserSession runs, so the comparisons below
                    // use what was stored before this response arrived.
                    val previousUserType = ViewerUtils.getStringPref("userType", "")
                    val previousPlanDescription = ViewerUtils.getStringPref("planDescription", "")
                    val compPref = ViewerUtils.getStringPref("comp_pref", "")
                    val userTypeResponse = response.data as UserTypeResponse
                    ViewerUtils.saveUserSession(userTypeResponse)
                    val userCompPref = userTypeResponse.message?.userPreferences?.compPref ?: ""
                    val userTypeInfoJson = userTypeResponse.message?.userTypeInfo
                    // Without userTypeInfo no comparison or broadcast happens, although the
                    // session has already been saved.
                    if (userTypeInfoJson != null) {
                        val info = a_2.e(UserTypeInfo::class.java, userTypeInfoJson) as UserTypeInfo
                        val userTypeChanged =
                            !info.userType.equals(previousUserType, ignoreCase = true)
                        val planDesc = !info.planDesc.equals(previousPlanDescription, ignoreCase = true)
                        val isSuperUser = !info.userType.equals("Super Admin", ignoreCase = true)
                        val compPrefNotEmpty = userCompPref.isNotEmpty()
                        val compPrefChanged =
                            !userCompPref.equals(compPref, ignoreCase = true)
                        // Sends 517 when the user type or plan description differs from the stored
                        // value ignoring case. It also sends 517 when the user type is not "Super
                        // Admin" and the new compPref is non-empty and differs from the stored
                        // one. For example, stored "basic" and new "Basic" count as unchanged.
                        if (userTypeChanged || planDesc || (isSuperUser && compPrefNotEmpty && (compPrefChanged))) {
                            homeActivity.sendBroadcastMessage(517)
                        }
                    }
                }
                // The dialog path clears the selection and refreshes the host list first. Host
                // options are rebuilt only when selectedHost is non-null, and hideLoading runs
                // before showHostDialog.
                if (showDialog) {
                    homeActivity.clearSelection()
                    homeActivity.refreshHostList()
                    homeActivity.selectedHost?.let { host ->
                        val hostOptions = HostListUtils.buildHostOptions(
                            hostDetail = host,
                            groupList = homeActivity.allGroupsList,
                            context = homeActivity,
                            isFromHostList = homeActivity.refreshPending
                        )
                        homeActivity.hostListDialog?.setHostList(hostOptions)
                    }
                    homeActivity.hideLoading()
                    homeActivity.showHostDialog()
                } else {
                    homeActivity.binding.navigationInclude.contentContainer.visibility = View.GONE
                }
            }

            Status.ERROR -> {
                homeActivity.binding.navigationInclude.contentContainer.visibility = View.GONE
                val errorMessage =
                    run { response.error.errorList()[0].description }
                homeActivity.logMessage("User Type API Error : $errorMessage")
                // Only an exact, case-sensitive "IP blocked" description sends the same 326
                // broadcast as the allowed-IP check in HomeStateCallback instead of showing an
                // error.
                if (errorMessage != null && errorMessage == "IP blocked") {
                    homeActivity.hideLoading()
                    homeActivity.sendBroadcastMessage(326)
                } else {
                    homeActivity.showErrorMessage(response.error.messageId)
                }
            }

            Status.EXCEPTION -> {
                homeActivity.binding.navigationInclude.contentContainer.visibility = View.GONE
                homeActivity.showErrorMessage(response.error.messageId)
            }
            else -> {
                // No action required for other statuses.
            }
            }
        }
    }
}
