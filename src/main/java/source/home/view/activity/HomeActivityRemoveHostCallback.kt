/*
 * Handles the response to a remove-host request for HomeActivity. It logs the status and
 * description and, when the description reports a deleted host, broadcasts a MachineRemoved
 * message over the broker socket. A null status is ignored, and any other non-success status shows
 * the response's error message.
 */
package source.home.view.activity

import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import result.ApiResult
import app.broker.BrokerSocketListener
import source.home.model.RemoveHostMachineResponse

class HomeActivityRemoveHostCallback(
    private val activity: HomeActivity,
    private val groupId: Ref.ObjectRef<String>
) : (ApiResult) -> Unit {
    override fun invoke(response: ApiResult) {
        activity.printLog("Remove host machine API response status =  ${response.status}")
        when (response.status) {
            APIResponse.Status.SUCCESS -> {
                 val desc = (response.body as RemoveHostMachineResponse).message?.desc
                 activity.printLog("Remove Host Machine DESC = $desc")
                    // A SUCCESS status alone is not enough: the description must contain this
                    // exact text before anything is broadcast.
                    if (!desc.isNullOrEmpty() && desc.contains(
                            "Success: Host Deleted"
                        )
                    ) {
                        // The activity's selected host must still be set here; the !! throws if it
                        // is null.
                        val hostDetail = activity.selectedHostDetail!!
                        // Broadcast the removal to the other viewers while the broker socket is active
                        if (BrokerSocketListener.sessionActive) {
                            // The message has this shape: message_type MESSAGE_BROADCAST, and
                            // message_details with type MachineRemoved and a host_details array
                            // holding one object with the proxy topic, group, viewer type, device
                            // model name and machine id.
                            try {
                                val jsonhostdetail = JSONObject()
                                jsonhostdetail.put("proxy_topic", hostDetail.username)
                                jsonhostdetail.put("group_info", groupId.element)
                                jsonhostdetail.put("viewer_type", "4")
                                jsonhostdetail.put(
                                    "viewer_name",
                                    ViewerUtils.getDeviceModelName(false)
                                )
                                jsonhostdetail.put("machine_id", hostDetail.machineId)
                                val message_details = JSONObject()
                                message_details.put("type", "MachineRemoved")
                                val jsonArray = JSONArray()
                                jsonArray.put(jsonhostdetail)
                                message_details.put("host_details", jsonArray)
                                val json = JSONObject()
                                json.put("message_details", message_details)
                                json.put("message_type", "MESSAGE_BROADCAST")
                                BrokerSocketListener.log("Machine Removed json data : $json")
                                BrokerSocketListener.sendMessage(json.toString())
                            } catch (e: Exception) {
                                // Failures while building or sending the message are printed and
                                // dropped, so the callback never rethrows them.
                                e.printStackTrace()
                            }
                        }

                }
            }

            null -> {}

            else -> {
                activity.showErrorMessage(response.error.message)
            }
        }

    }


}
