/*
 * Applies one home view model response to HomeActivity, chosen by the callbackId fixed at
 * construction. Ids 1, 2 and 4 hand their response to HomeActivity.handleApiResponse with an
 * action tag. Id 0 refills the resource and scheduler lists, and id 3 refills the group list. Any
 * other id checks the saved remote public IP against the returned allowed-IP list. Every branch
 * switches on the response status, and the work is done by changing the activity's shared lists,
 * flags and views, then calling its refresh methods.
 */
package source.home.view.activity

import android.view.View
import androidx.databinding.i_2
import androidx.databinding.j_2
import com.fennetra.viewer.broker.model.AccessListResponseModel
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse.Status
import common.AddressRange
import network.Ipv4Subnet
import source.home.model.GroupsResponse
import source.home.model.IPControlResponse

// callbackId selects which view-model response this callback reacts to
class HomeStateCallback(
    private val homeActivity: HomeActivity,
    private val callbackId: Int
) : i_2() {

    /**
     * The sender argument is not read; the branch depends only on callbackId.
     */
    override fun a(sender: j_2) {
        when (callbackId) {
            0 -> {
                val response = homeActivity.mHomeViewModel.footerText?.get()
                // The container is hidden and the loading flag reset before the null check, so a
                // null response still ends the loading state.
                homeActivity.binding.navigationInclude.contentContainer.visibility = View.GONE
                homeActivity.loadingInProgress = false
                if (response == null) {
                    homeActivity.logMessage("ERROR -> Access API response is null")
                    homeActivity.showToast("Error loading your schedule list. Please try again")
                    return
                } else {
                when (response.status) {
                    Status.SUCCESS -> {
                        // The data is cast to AccessListResponseModel; a null message leaves both
                        // lists empty below.
                        val data = (response.data as AccessListResponseModel).message

                        val resources: java.util.ArrayList<ResourceData> = data?.resourceList ?: arrayListOf()
                        // The list is cleared and refilled rather than reassigned, so the same
                        // list object on the activity stays in use with the new contents.
                        homeActivity.resourceList.clear()
                        homeActivity.resourceList.addAll(resources)

                        val schedulers: java.util.ArrayList<SchedulerData> =
                            data?.schedulerList ?: arrayListOf()
                        homeActivity.schedulerList.clear()
                        homeActivity.schedulerList.addAll(schedulers)
                        // This overwrites any previous time zone, with null when the message is
                        // missing.
                        homeActivity.userTimeZone = data?.userTimeZone
                        // A pending refresh runs refreshSchedules(false) before the scheduler view
                        // is redrawn.
                        if (homeActivity.refreshPending) {
                            homeActivity.refreshSchedules(false)
                        }
                        homeActivity.refreshSchedulerView()

                    }

                    Status.ERROR -> {
                        // The first error's description is shown, or the fallback string resource
                        // when that description is null.
                        val errorMessage =
                            response.error.errorList()[0].description ?: homeActivity.getString(
                                2131821514
                            )
                        // An error text containing "Canceled User" clears the isLoggedIn
                        // preference, and the toast is still shown afterward.
                        if (errorMessage.contains("Canceled User")) {
                            ViewerUtils.putBooleanPref("isLoggedIn", false)
                        }
                        homeActivity.showToast(errorMessage)
                    }

                    Status.EXCEPTION -> {
                        // On exception, only the scheduler list is emptied; the resource list
                        // keeps its previous contents.
                        homeActivity.schedulerList.clear()
                        homeActivity.refreshSchedules(false)
                    }

                    else -> {

                    }
                }
                }
            }

            1 -> {
                val response = homeActivity.mHomeViewModel.avatarUrl?.get()
                // The response from avatarUrl is handled under the "ADD" tag.
                HomeActivity.handleApiResponse(homeActivity, response, "ADD")
            }

            2 -> {
                val response = homeActivity.mHomeViewModel.userEmail?.get()
                // The response from userEmail is handled under the "DELETE" tag.
                HomeActivity.handleApiResponse(homeActivity, response, "DELETE")
            }

            3 -> {
                val response = homeActivity.mHomeViewModel.title?.get()
                // Unlike the case 0 branch, a null groups response is only logged and shows no
                // toast.
                if (response == null) {
                    homeActivity.logMessage("ERROR -> Groups API response is null")
                    homeActivity.binding.navigationInclude.contentContainer.visibility = View.GONE
                    return
                }
                when (response.status) {
                    Status.SUCCESS -> {
                        val dataResponse = response.data as GroupsResponse
                        // Null groups become an empty list, so the group view is still redrawn,
                        // now with no entries.
                        val groups = dataResponse.groups ?: arrayListOf()
                        homeActivity.groupList.clear()
                        homeActivity.groupList.addAll(groups)
                        homeActivity.refreshGroupView()
                    }

                    Status.ERROR -> {
                        // The ERROR path follows the same rule as case 0, with the first
                        // description or the fallback string and the "Canceled User" logout flag.
                        homeActivity.binding.navigationInclude.contentContainer.visibility = View.GONE
                        val errorMessage =
                            response.error.errorList()[0].description ?: homeActivity.getString(
                                2131821514
                            )
                        if (errorMessage.contains("Canceled User")) {
                            ViewerUtils.putBooleanPref("isLoggedIn", false)
                        }
                        homeActivity.showToast(errorMessage)
                    }

                    Status.EXCEPTION -> {
                        homeActivity.binding.navigationInclude.contentContainer.visibility = View.GONE
                        // On exception, the message comes from the error's messageId resource
                        // rather than from a description.
                        val errorMessage = homeActivity.getString(response.error.messageId)
                        homeActivity.showToast(errorMessage)
                    }

                    else -> {
                        // No action required for other statuses.
                    }
                }
            }

            4 -> {
                // The response from pcCount is handled under the "MOVE" tag.
                val response = homeActivity.mHomeViewModel.pcCount?.get()
                HomeActivity.handleApiResponse(homeActivity, response, "MOVE")
            }

            else -> {
                // Allowed IP list check against the saved remote public IP
                val response = homeActivity.mHomeViewModel.subtitle?.get()
                // A null response here is ignored with no log or message.
                if (response != null) {
                    when (response.status) {
                        Status.SUCCESS -> {
                            val dataResponse = response.data as IPControlResponse
                            val message = dataResponse.message
                            homeActivity.logMessage("Allowed IPs SUCCESS Response : $message")
                            // A null message shows the fallback string as info, and no IP check
                            // runs.
                            if (message == null) {
                                homeActivity.run {
                                    showInfo(getString(2131821514))
                                }
                            } else {
                                // The preference defaults to the empty string, so a missing saved
                                // IP counts as empty and skips the scan.
                                val remotePublicIP = ViewerUtils.getStringPref("remotePublicIP", "")
                                homeActivity.logMessage("Saved Remote Public IP  = $remotePublicIP")
                                val allowedIPsList = message.whitelistedIpaddress
                                homeActivity.logMessage(
                                    "Whitelisted IP Address List : $allowedIPsList"
                                )
                                var ipMatchFound = false
                                // Entries are scanned only when the list is non-empty and a saved
                                // IP exists. Otherwise ipMatchFound stays false.
                                if (allowedIPsList.isNotEmpty() && !remotePublicIP.isNullOrEmpty()) {
                                    // Entries that contain "/" after trimming are treated as CIDR
                                    // blocks; all other entries are compared directly with the
                                    // saved IP.
                                    for (strAddress in allowedIPsList.toTypedArray()) {
                                        if (strAddress.trim().contains("/")) {
                                            val ipVal = strAddress.trim()
                                            // Walk the addresses the CIDR block covers, stopping at the saved IP
                                            val ipSubnetAddresses = Ipv4Subnet(ipVal)
                                            val addressRange = AddressRange(ipSubnetAddresses, 4)
                                            // A range with a count of zero is skipped without
                                            // walking it.
                                            val len = addressRange.count()
                                            if (len != 0) {
                                                val subnet = addressRange.owner as Ipv4Subnet
                                                // Every address from lowest to highest, inclusive,
                                                // is formatted from its octets and compared to the
                                                // saved IP as an exact string.
                                                var j = addressRange.lowest()
                                                while (j <= addressRange.highest()) {
                                                    if (Ipv4Subnet.formatAddress(subnet, Ipv4Subnet.toOctets(subnet, j)) == remotePublicIP) {
                                                        ipMatchFound = true
                                                        break
                                                    }
                                                    ++j
                                                }
                                            }
                                            // A match inside a block ends the outer loop, so no
                                            // further entries are checked.
                                            if (ipMatchFound) {
                                                break
                                            }
                                        } else if (strAddress.trim().equals(
                                                remotePublicIP,
                                                ignoreCase = true
                                            )
                                        ) {
                                            ipMatchFound = true
                                            break
                                        }
                                    }
                                }
                                homeActivity.logMessage(
                                    "Whitelisted IP Address matched ?: $ipMatchFound"
                                )
                                // The broadcast is sent only when a scan actually ran and found
                                // nothing; an empty list or no saved IP never triggers it.
                                if (!ipMatchFound && !remotePublicIP.isNullOrEmpty() && allowedIPsList.isNotEmpty()) {
                                    homeActivity.logMessage("Block Remote IP Broadcast message sent ")
                                    homeActivity.sendBroadcastMessage(326)
                                }
                            }
                        }

                        Status.ERROR -> {
                            // ERROR and EXCEPTION are handled the same way: both log the messageId
                            // and pass it to showErrorMessage.
                            homeActivity.logMessage(
                                "Allowed IPs ERROR Response : ${response.error.messageId}"
                            )
                            homeActivity.showErrorMessage(response.error.messageId)
                        }

                        Status.EXCEPTION -> {
                            homeActivity.logMessage(
                                "Allowed IPs EXCEPTION Response : ${response.error.messageId}"
                            )
                            homeActivity.showErrorMessage(response.error.messageId)
                        }

                        else -> {
                            // No action required for other statuses.
                        }
                    }
                }
            }
        }
    }
}
